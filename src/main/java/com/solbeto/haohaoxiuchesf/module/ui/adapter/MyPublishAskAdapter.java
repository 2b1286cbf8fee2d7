/*
 * Backs a list of asked questions: getView binds each QXRAskA190102 into a recycled row layout and
 * wires the row's avatar, image grid, collect, share and praise controls to excuterQXRItem, which
 * passes a numeric type code and the item to an AdapterCommonListener. The host screen fills the
 * list with setDataList or addDataList and flips collect or praise flags locally with
 * newChangCollect or newChangPraise. Each of these changes the items and then calls
 * notifyDataSetChanged so the rows rebind. selectPos marks one row, whose nickname is drawn in
 * red.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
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
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPublishAskAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	/**
	 * Backing list; the constructor starts it empty, while NewQXRAskAAdapter stores the caller's
	 * list reference itself, so later clears and appends act on that same list.
	 */
	private List<QXRAskA190102> qxraskaList;
	Bitmap icon = null;
	Bitmap[] icons = null;
	private int ImageOnFail = R.drawable.imagehead;
	NoShowImageAdapter noshowImageAdapter;
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setSelectPos is called.
	 */
	private int selectPos = -1;
	/**
	 * Receives every row click as a type code plus item; while null, clicks do nothing.
	 */
	private AdapterCommonListener<QXRAskA190102> listener;

	public MyPublishAskAdapter(Context nContext) {
		context = nContext;
		qxraskaList = new ArrayList<QXRAskA190102>();
	}

	/**
	 * A plain method, not a constructor: it swaps context and list but does not notify, so the
	 * caller must refresh the view itself.
	 */
	public void NewQXRAskAAdapter(Context nContext,
			List<QXRAskA190102> nqxraskaList) {
		context = nContext;
		qxraskaList = nqxraskaList;
	}

	/**
	 * Redraws only when the selection actually moves, so repeated taps on the same row cost
	 * nothing.
	 */
	public void setSelectPos(int pos) {
		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		icons = new Bitmap[qxraskaList.size()];
		return qxraskaList == null ? 0 : qxraskaList.size();
	}

	@Override
	public QXRAskA190102 getItem(int arg0) {
		return qxraskaList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are just positions, so they change when items are inserted or removed.
		return arg0;
	}

	/**
	 * Caches the row's child views, found once per inflated layout and kept in the row's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {

		GridView mGirdView;
		TextView conutpic;
		LinearLayout image_list;
		TextView askcontent;
		TextView ian_count;
		ImageView show_good;
		ImageView shouc_no;
		TextView tity;

		TextView hostinfo, hosttime, count;

		ImageView headlist_identified; // 所有界面认证图标
		HorizontalScrollView hsl_imager;
		ImageView topimage;
		CircleImageView showimager;
		LinearLayout share;
		LinearLayout shouc;
		LinearLayout good;
		TextView tv_title_tips;
		TextView dengji;

		TextView rank;
		ImageView iv_reward, iv_official;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		QXRAskA190102 item = getItem(position);
		// A recycled row keeps all state from the item it last showed, which is why every
		// visibility, text, colour and listener below is set again on each bind.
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
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);

			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tv_title_tips = (TextView) convertView
					.findViewById(R.id.tv_title_tips);
			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);

			holder.askcontent = (TextView) convertView
					.findViewById(R.id.contents);

			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);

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
		// Reset each bind because the no-picture branch below overwrites this field with a
		// per-user fallback; without the reset, that fallback would carry over as the loading and
		// failure image for the next row.
		ImageOnFail = R.drawable.imagehead;
		// 认证图标
		if (item.getIdentified() != null && item.getIdentified().equals("1")) {
			holder.headlist_identified.setVisibility(View.VISIBLE);
		} else {
			holder.headlist_identified.setVisibility(View.GONE);
		}
		// Only the exact value "istop" shows the pin image; null or empty hides it.
		String istop = item.getIstop();
		if (istop == null || istop.equals("")) {

			holder.topimage.setVisibility(View.GONE);
		} else if (istop.equals("istop")) {

			holder.topimage.setVisibility(View.VISIBLE);
			holder.topimage.setBackgroundResource(R.drawable.topimage);
		}
		// With a picture path, the URL is SERVER_IMG_PRE followed by the path and is loaded
		// asynchronously; without one, ResultAdapterShow fills the avatar from the user id and
		// returns the drawable kept in ImageOnFail.
		String Userpic = item.getUserpic();
		if (Userpic != null && !Userpic.equals("")) {

			String iconUrl = NetInterface.SERVER_IMG_PRE
					+ item.getUserpic();
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
		} else {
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

		holder.hosttime.setText(item.getPosttime());
		holder.count.setText(item.getMessages() + "");
		// Both branches set the title the same way; the reward flag "1" only toggles the tips
		// label.
		if (item.getReward() != null && item.getReward().equals("1")) {
			holder.tv_title_tips.setVisibility(View.VISIBLE);
			holder.tity.setText(EngineUtil.getHadoneShow(context,
					item.getTitle()));
		} else {
			holder.tv_title_tips.setVisibility(View.GONE);
			holder.tity.setText(EngineUtil.getHadoneShow(context,
					item.getTitle()));
		}
		holder.askcontent.setText(item.getContext());

		// 点击头像触发事件
		holder.showimager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("******************", "点击了头像");
				excuterQXRItem(4, getItem(position));

			}
		});

		// 选中项的昵称标红
		if (selectPos == position) {
			holder.hostinfo.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.hostinfo.setTextColor(Color.parseColor("#333333"));
		}

		// A null or "0" media count hides the grid; otherwise a fresh NoShowImageAdapter is built
		// from the item's media list on every bind.
		if (item.getMedias() == null || item.getMedias().equals("0")) {
			// 隐藏提问图片
			holder.mGirdView.setVisibility(View.GONE);
		} else {
			// 显示提问图片
			noshowImageAdapter = new NoShowImageAdapter(context,
					qxraskaList.get(position).getMedialist());
			holder.mGirdView.setAdapter(noshowImageAdapter);

			holder.mGirdView.setVisibility(View.VISIBLE);
			// Any cell in the grid sends type 88 with the whole item, not the index of the tapped
			// image.
			holder.mGirdView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					excuterQXRItem(88, getItem(position));
				}
			});
		}

		// Stays 0 when parsing fails, for example a null count throws NumberFormatException, a
		// RuntimeException, so the count label is hidden. Example: "5" parses to 5, which is above
		// 3, so "5张" shows; "3" hides it.
		int Medias = 0;
		try {
			Medias = Integer.parseInt(item.getMedias()); // 解析int类型数据出错，给予捕获
		} catch (RuntimeException ex) {
			ex.printStackTrace();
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

		// A null praise count is shown as 0.
		if (item.getPraises() != null) {
			holder.ian_count.setText("赞 " + item.getPraises());
		} else {
			holder.ian_count.setText("赞 0");
		}

		// The rank label is always visible; with no rank name it falls back to official flag "0"
		// and the label "婴儿".
		if (item.getRankname() != null && !item.getRankname().equals("")) {
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, item.getOfficial(),
					item.getRankname());
		} else {
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank,
					"0", "婴儿");
		}

		// The reward icon shows only for a non-empty value other than "0".
		if (item.getRewardata() != null && !item.getRewardata().equals("")) {
			if (item.getRewardata().equals("0")) {
				holder.iv_reward.setVisibility(View.GONE);
			} else {
				holder.iv_reward.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iv_reward.setVisibility(View.GONE);
		}
		ResultAdapterShow.showGuanFang(holder.iv_official, getItem(position)
				.getOfficial());

		// Type codes forwarded to the listener: 10 collect, 11 share, 12 praise (4 avatar, 88
		// image grid above).
		holder.shouc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterQXRItem(10, getItem(position));

			}
		});
		holder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterQXRItem(11, getItem(position));

			}
		});

		holder.good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterQXRItem(12, getItem(position));

			}
		});

		return convertView;
	}
	

	public AdapterCommonListener<QXRAskA190102> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<QXRAskA190102> listener) {
		this.listener = listener;
	}

	/**
	 * Single dispatch point for all row clicks; it is a no-op when no listener is set.
	 */
	private void excuterQXRItem(int type,QXRAskA190102 item){
		if(listener!=null){
			listener.click(type, item);
		}
	}

	/**
	 * 图片加载缓冲封装
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// 实例化加载图片配置对象
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				// 加载中的图片
				.showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)
				// 加载失败显示的图片
				.cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	// 更改收藏状态
	public void newChangCollect(QXRAskA190102 qxrAskA2) {
		String ordinCollec = "0";
		if (qxrAskA2.getCollect() != null) {
			if (qxrAskA2.getCollect().equals("0")) {
				ordinCollec = "1";
			} else {
				ordinCollec = "0";
			}
		}
		qxrAskA2.setCollect(ordinCollec);
		notifyDataSetChanged();

	}

	/**
	 * Flips mypraise the same way and moves the count with it. Example: mypraise "0" with praises
	 * "7" gives "1" and "8"; liking again gives "0" and "7". A null count is left alone, and a
	 * non-numeric count throws NumberFormatException.
	 */
	public void newChangPraise(QXRAskA190102 qxrAskA2) {
		String ordinPraise = "0";
		if (qxrAskA2.getMypraise() != null) {
			if (qxrAskA2.getMypraise().equals("0")) {
				ordinPraise = "1";
			} else {
				ordinPraise = "0";
			}
		}
		qxrAskA2.setMypraise(ordinPraise);
		if (ordinPraise != null) {
			if (ordinPraise.equals("0")) {
				if (qxrAskA2.getPraises() != null) {
					qxrAskA2.setPraises(Integer.parseInt(qxrAskA2.getPraises())
							- 1 + "");
				}
			} else {
				if (qxrAskA2.getPraises() != null) {
					qxrAskA2.setPraises(Integer.parseInt(qxrAskA2.getPraises())
							+ 1 + "");
				}
			}
		}
		notifyDataSetChanged();

	}

	/**
	 * 替换数据
	 */
	public void setDataList(List<QXRAskA190102> list) {
		// Empties the current list before adding, so the result holds only the new items, e.g. 20
		// old plus 10 new leaves 10.
		if (qxraskaList != null && !qxraskaList.isEmpty()) {
			qxraskaList.clear();
		}
		qxraskaList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 加载数据
	 */
	public void addDataList(List<QXRAskA190102> list) {
		// Appends for paging, keeping existing rows; nothing happens when there is no backing
		// list.
		if (qxraskaList != null) {
			qxraskaList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Does not notify, so the list view is not told the data is gone until the next
	 * notifyDataSetChanged.
	 */
	public void clear() {
		if (qxraskaList != null) {
			qxraskaList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_item_qxr_sc:

			break;
		case R.id.rl_item_qxr_share:

			break;
		case R.id.rl_item_qxr_good:
			break;
			
		}

	}
}
