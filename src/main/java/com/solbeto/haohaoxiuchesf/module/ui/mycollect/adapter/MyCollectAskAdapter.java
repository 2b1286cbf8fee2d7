/*
 * Binds a list of question entries into rows inflated from item_lv_askanswer, filling in avatar,
 * nickname, grade, badges, an image grid and the collect and praise icons for each entry. Taps on
 * the avatar (4), image grid (88), collect (10), share (11) and praise (12) pass a type code and
 * the row's entry through excuterQXRItem to an AdapterCommonListener. The caller can then use
 * newChangCollect or newChangPraise to flip that entry's state in place and redraw. Rows come from
 * qxraskaList, which setDataList replaces and addDataList extends. selectPos marks one row whose
 * nickname is drawn in red.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.NoShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAskAdapter extends BaseAdapter implements
		OnClickListener {
	Bitmap icon = null;
	/**
	 * Reallocated on every getCount call to match the current list size.
	 */
	Bitmap[] icons = null;
	/**
	 * Fallback avatar drawable. getView resets it on each bind, and showCircleImageView's return
	 * value can replace it.
	 */
	private int ImageOnFail = R.drawable.imagehead;// 默认图片
	/**
	 * -1 means no row is highlighted; getView compares it with each row position.
	 */
	private int selectPos = -1;
	private AdapterCommonListener<QXRAskA190102> listener;

	public AdapterCommonListener<QXRAskA190102> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<QXRAskA190102> listener) {
		this.listener = listener;
	}

	/**
	 * Refreshes only when the position actually changes, so repeated calls with the same value
	 * trigger no redraw.
	 */
	public void setSelectPos(int pos) {
		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}

	private List<QXRAskA190102> qxraskaList;
	private Context context;

	/**
	 * Starts with an empty ArrayList, so setDataList and addDataList can add to it straight away.
	 */
	public MyCollectAskAdapter(Context context) {
		super();
		this.context = context;
		qxraskaList = new ArrayList<QXRAskA190102>();

	}

	/**
	 * Swaps in the caller's list reference without calling notifyDataSetChanged; later setDataList
	 * and clear calls modify that same list.
	 */
	public void NewQXRAskAAdapter(Context context,
			List<QXRAskA190102> qxraskaList) {
		this.context = context;
		this.qxraskaList = qxraskaList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		icons = new Bitmap[qxraskaList == null ? 0 : qxraskaList.size()];
		return qxraskaList == null ? 0 : qxraskaList.size();
	}

	@Override
	public QXRAskA190102 getItem(int position) {

		return qxraskaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the ID, so IDs follow positions rather than entries.
		return position;
	}

	NoShowImageAdapter noshowImageAdapter;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final QXRAskA190102 item = getItem(position);
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in a ViewHolder stored as
		// the tag; a recycled row reads the holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_askanswer,
					null);
			holder = new ViewHolder();
			holder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);
			holder.hsl_imager = (HorizontalScrollView) convertView
					.findViewById(R.id.hsl_imager_list);
			holder.image_list = (LinearLayout) convertView
					.findViewById(R.id.Layout_image_list);
			holder.topimage = (ImageView) convertView
					.findViewById(R.id.topimage);
			holder.showimager = (CircleImageView) convertView
					.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView
					.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tv_title_tips = (TextView) convertView
					.findViewById(R.id.tv_title_tips);

			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) convertView
					.findViewById(R.id.contents);
			// 等级
			holder.dengji = (TextView) convertView
					.findViewById(R.id.tv_dengji);
			holder.mGirdView = (GridView) convertView
					.findViewById(R.id.id_gridView_repy);
			holder.conutpic = (TextView) convertView
					.findViewById(R.id.tv_conutpic);
			holder.ian_count = (TextView) convertView
					.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView
					.findViewById(R.id.iv_shouc_no);
			holder.shouc = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_good);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);

			holder.iv_reward = (ImageView) convertView
					.findViewById(R.id.iv_reward);
			holder.iv_official = (ImageView) convertView
					.findViewById(R.id.iv_official);
			holder.headlist_identified = (ImageView) convertView
					.findViewById(R.id.imv_headlist_identified);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tity.setTag(position);

		// Reset here so a recycled row does not keep a fallback drawable chosen while binding a
		// previous entry.
		ImageOnFail = R.drawable.imagehead;
		// 是否认证
		if (item.getIdentified() != null
				&& item.getIdentified().equals("1")) {
			holder.headlist_identified.setVisibility(View.VISIBLE);
		} else {
			holder.headlist_identified.setVisibility(View.GONE);
		}

		// 是否置顶：istop置顶
		String istop = item.getIstop();
		// Only the exact value "istop" shows the pin icon; null, empty or any other value hides
		// it.
		if (istop != null && !istop.equals("")) {

			if (istop.equals("istop")) {
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			} else {
				holder.topimage.setVisibility(View.GONE);
			}
		} else {
			holder.topimage.setVisibility(View.GONE);
		}

		// 用户的头像，如果有设置就显示自己的，如果没设置就显示一个默认的
		final String Userpic = item.getUserpic();
		if (Userpic != null && !Userpic.equals("")) {

			// The avatar URL is the server image prefix joined to the entry's stored picture path.
			String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
		} else {

			// With no picture set, showCircleImageView draws the avatar from the user id, and its
			// return value becomes the fallback for the rest of this bind.
			ImageOnFail = ResultAdapterShow.showCircleImageView(
					holder.showimager, item.getUserid());
		}

		if (item.getUsernick() != null && !item.getUsernick().equals("")) {
			holder.hostinfo.setText(item.getUsernick());
		} else {
			holder.hostinfo.setText("汽修人");
		}
		ResultAdapterShow.showGradeView(context, holder.dengji,
				qxraskaList.get(position).getGrade());

		holder.hosttime.setText((item.getPosttime()));
		holder.count.setText(item.getMessages() + "");

		// Both branches set the same title text; only the tip label's visibility depends on reward
		// being "1".
		if (item.getReward() != null && item.getReward().equals("1")) {
			holder.tv_title_tips.setVisibility(View.VISIBLE);
			holder.tity.setText(EngineUtil.getHadoneShow(context,
					item.getTitle()));

		} else {
			holder.tv_title_tips.setVisibility(View.GONE);
			holder.tity.setText(EngineUtil.getHadoneShow(context,
					item.getTitle()));

		}
		// 问题的内容
		holder.askcontent.setText(item.getContext());

		// Listeners are re-created on every bind so the captured position matches the row
		// currently shown.
		holder.showimager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了头像");
				excuterQXRItem(4,getItem(position));
			}
		});

		// 选中项的昵称标红
		if (selectPos == position) {
			// A colour is set in both branches, so a recycled row never keeps the red from an
			// earlier selection.
			holder.hostinfo.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.hostinfo.setTextColor(0xff333333);
		}

		// 图片
		if (item.getMedias() != null && !item.getMedias().equals("0")) {
			// A new grid adapter is built on each bind from the entry's media list.
			noshowImageAdapter = new NoShowImageAdapter(context,
					qxraskaList.get(position).getMedialist());
			holder.mGirdView.setAdapter(noshowImageAdapter);
			holder.mGirdView.setVisibility(View.VISIBLE);

			holder.mGirdView
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Any grid cell reports code 88 with the row's entry, not the index of
							// the tapped image.
							excuterQXRItem(88, getItem(position));
						}
					});

		} else {
			holder.mGirdView.setVisibility(View.GONE);
		}
		int Medias = 0;
		// A null or non-numeric media count throws a NumberFormatException, which is caught here
		// and leaves Medias at 0. For example, "5" shows "5张", while "3" or "abc" hides the label.
		try {
			Medias = Integer.parseInt(item.getMedias());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (Medias > 3) {
			holder.conutpic.setVisibility(View.VISIBLE);
			holder.conutpic.setText(item.getMedias() + "张");
		} else {

			holder.conutpic.setVisibility(View.GONE);
		}

		if (item.getCollect() != null && item.getCollect().equals("1")) {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}

		if (item.getMypraise() != null && item.getMypraise().equals("1")) {
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}
		// 赞 个数
		if (item.getPraises() != null) {
			holder.ian_count.setText("赞 " + item.getPraises());
		} else {
			holder.ian_count.setText("赞 0");
		}

		// 排名栏
		if (item.getRankname() != null && !item.getRankname().equals("")) {
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, item.getOfficial(),
					item.getRankname());
		} else {
			// The rank label is visible in both branches; without a rank name it falls back to
			// official "0" with the label "婴儿".
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, "0", "婴儿");
		}

		// 是否有赏金
		if (item.getRewardata() != null && !item.getRewardata().equals("")) {
			// The reward badge is hidden for a null, empty or "0" value.
			if (item.getRewardata().equals("0")) {
				holder.iv_reward.setVisibility(View.GONE);
			} else {
				holder.iv_reward.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iv_reward.setVisibility(View.GONE);
		}
		// 是否是官方
		ResultAdapterShow.showGuanFang(holder.iv_official, getItem(
				position).getOfficial());

		// 收藏
		holder.shouc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterQXRItem(10, getItem(position));
			}
		});

		// 分享
		holder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterQXRItem(11, getItem(position));
			}
		});

		// 点赞
		holder.good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterQXRItem(12, getItem(position));
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so clicks routed to this listener have no effect.
		switch (v.getId()) {
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		LinearLayout image_list, good, shouc;
		ImageView topimage, show_good, shouc_no, iv_official, iv_reward,
				headlist_identified;
		HorizontalScrollView hsl_imager;
		CircleImageView showimager;
		TextView hostinfo, hosttime, count, ian_count, tity, askcontent,
				conutpic, tv_title_tips, dengji, rank;
		GridView mGirdView;

		LinearLayout share;
	}

	/**
	 * 点击处理
	 * 
	 * @param type
	 * @param item
	 */
	private void excuterQXRItem(int type, QXRAskA190102 item) {
		// Does nothing when no listener has been set.
		if (listener != null) {
			listener.click(type, item);
		}
	}

	/**
	 * 获取头像
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// One drawable is used as the placeholder, the empty-URI image and the failure image.
		// Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
		// four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

	}

	/**
	 * 收藏
	 * 
	 * @param qxrAskA2
	 */
	public void newChangCollect(QXRAskA190102 qxrAskA2) {
		// 是否收藏
		String collect = "0";
		// Toggles the flag: "0" becomes "1", any other non-null value becomes "0", and null
		// becomes "0". The entry is changed in place, so the row redraws only if this object is in
		// the list.
		if (qxrAskA2.getCollect() != null) {
			if (qxrAskA2.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}

		qxrAskA2.setCollect(collect);
		notifyDataSetChanged();

	}

	/**
	 * 点赞
	 * 
	 * @param qxrAskA2
	 */
	public void newChangPraise(QXRAskA190102 qxrAskA2) {
		String mypraise = "0";
		// Uses the same toggle as collect and then adjusts the count to match. For example,
		// mypraise "0" with praises "7" becomes "1" and "8".
		if (qxrAskA2.getMypraise() != null) {
			// 0是未操作过 1是点过赞
			if (qxrAskA2.getMypraise().equals("0")) {
				mypraise = "1";

			} else {
				mypraise = "0";
			}
		}
		qxrAskA2.setMypraise(mypraise);

		if (mypraise.equals("0")) {
			if (qxrAskA2.getPraises() != null) {
				// A non-numeric praise count makes parseInt throw; a null count is left unchanged.
				qxrAskA2.setPraises((Integer
						.parseInt(qxrAskA2.getPraises()) - 1)
						+ "");
			}
		} else {
			if (qxrAskA2.getPraises() != null) {
				qxrAskA2.setPraises((Integer
						.parseInt(qxrAskA2.getPraises()) + 1)
						+ "");
			}

		}
		notifyDataSetChanged();
	}

	/**
	 * 为List赋值
	 * 
	 * @param list
	 */
	public void setDataList(List<QXRAskA190102> list) {
		// Copies the elements of the given list rather than keeping its reference; passing a null
		// list makes addAll throw.
		if (qxraskaList != null && !qxraskaList.isEmpty())
			qxraskaList.clear();
		qxraskaList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 为List添加值
	 * 
	 * @param list
	 */
	public void addDataList(List<QXRAskA190102> list) {
		// Nothing is added and no redraw happens while the list is null.
		if (qxraskaList != null) {
			qxraskaList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 清空资源
	 */
   public void clear(){
	// Does not call notifyDataSetChanged, so attached views keep showing the old rows until the
	// next refresh.
	if(qxraskaList!=null){
		qxraskaList.clear();
	}
   }

}
