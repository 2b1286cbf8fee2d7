/*
 * Binds a list of ask posts held as QXRAskA190102 entries into rows inflated from
 * item_lv_askanswer_195, one ViewHolder per recycled row view. getView fills each row from its
 * item's string fields: pin, avatar, nickname and medal, grade, rank, reward, media grid, collect
 * and praise state. Row taps are not handled here; they are forwarded as integer tags with the
 * item to the AdapterCommonListener set through setListener. newChangCollect and newChangPraise
 * flip an item's state in place, and the list-changing methods update the shared qxraskaList; each
 * of these then calls notifyDataSetChanged so getView redraws from the new values.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

public class MyPublishAskAdapter196 extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private Animation mAnimation;
	/**
	 * The adapter owns this list and never reassigns it; setDataList and addDataList copy the
	 * caller's entries into it, so later changes to the caller's list do not reach the adapter.
	 */
	private List<QXRAskA190102> qxraskaList = new ArrayList<QXRAskA190102>();
	Bitmap icon = null;
	// 显示图片数组
	Bitmap icons[] = null;
	// 显示加载图片
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * getView creates a new adapter for each row that has media, so this field only holds the one
	 * bound most recently.
	 */
	NoShowImageAdapter noshowImageAdapter;
	private AdapterCommonListener<QXRAskA190102> listener;

	/**
	 * -1 means no row is highlighted, since list positions start at 0.
	 */
	private int selectPos = -1;

	public MyPublishAskAdapter196(Context context) {
		this.context = context;
	}

	/**
	 * Refreshes only when the position actually changes, so setting the same position again does
	 * not redraw the list.
	 */
	public void setSelectPos(int pos) {
		if (this.selectPos != pos) {
			this.selectPos = pos;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		icons = new Bitmap[qxraskaList.size()];
		return qxraskaList == null ? 0 : qxraskaList.size();
	}

	@Override
	public QXRAskA190102 getItem(int position) {
		return qxraskaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final QXRAskA190102 item = getItem(position);
		// A new row view has its child views looked up once and kept in a ViewHolder stored as the
		// view's tag. A recycled row reuses that holder, so every field set below must be set on
		// every bind.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_lv_askanswer_195, null);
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
			holder.medal = (TextView) convertView.findViewById(R.id.tv_medal);
			holder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tv_title_tips = (TextView) convertView
					.findViewById(R.id.tv_title_tips);
			holder.address_txt = (TextView) convertView
					.findViewById(R.id.address_txt);
			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) convertView
					.findViewById(R.id.contents);
			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);// 等级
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

		// The title view carries the row's current position in its tag, refreshed on each bind.
		holder.tity.setTag(position);

		// Reset on every bind because the no-avatar branch below overwrites this field with the
		// drawable id returned by showCircleImageView. Without the reset, the next row with an
		// avatar URL would use that value as its placeholder.
		ImageOnFail = R.drawable.imagehead;
		if (item.getIdentified() != null && item.getIdentified().equals("1")) {
			/* 用户已认证 */
			holder.headlist_identified.setVisibility(View.VISIBLE);
		} else {
			holder.headlist_identified.setVisibility(View.GONE);
		}

		holder.address_txt.setText(Html.fromHtml(context.getString(
				R.string.addr_str_item, item.getHometown(), item.getCity(),
				item.getLevel())));
		// 置顶
		String istop = getItem(position).getIstop();
		// Only a non-empty pin value other than "0" shows the pin badge; null, "" and "0" all hide
		// it.
		if (istop != null && !istop.equals("")) {
			if (!istop.equals("0")) {
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			} else {
				holder.topimage.setVisibility(View.GONE);
			}
		} else {
			holder.topimage.setVisibility(View.GONE);
		}

		// 头像
		String Userpic = getItem(position).getUserpic();
		// A non-empty userpic is a path appended to SERVER_IMG_PRE and loaded through the image
		// loader. Otherwise ResultAdapterShow draws the avatar from the user id.
		if (Userpic != null && !Userpic.equals("")) {
			String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
		} else {
			ImageOnFail = ResultAdapterShow.showCircleImageView(
					holder.showimager, getItem(position).getUserid());
		}

		String nick = null;
		// A null or empty nickname falls back to the fixed default name before the nickname and
		// medal are shown.
		if (item.getUsernick() != null && !item.getUsernick().equals("")) {
			nick = item.getUsernick();
		} else {
			nick = "汽修人";
		}
		ResultAdapterShow.showNickMedal(holder.hostinfo, nick, holder.medal,
				item.getMedal());

		// 等级
		ResultAdapterShow.showGradeView(context, holder.dengji,
				qxraskaList.get(position).getGrade());

		// 时间
		holder.hosttime.setText(item.getPosttime());
		// 消息数
		holder.count.setText(item.getMessages() + "");
		/*---------------------------标题、内容、多媒体----------------*/
		// 是不是悬赏
		if (item.getReward() != null && item.getReward().equals("1")) {
			// Only a reward value of "1" shows the title tip; the title text is built the same way
			// in both branches.
			holder.tv_title_tips.setVisibility(View.VISIBLE);
			holder.tity.setText(EngineUtil.getHadoneShow(context,
					item.getTitle()));
		} else {
			holder.tv_title_tips.setVisibility(View.GONE);
			holder.tity.setText(EngineUtil.getHadoneShow(context,
					item.getTitle()));
		}
		holder.askcontent.setText(item.getContext());
		// Click tags sent to the listener: 4 for avatar, 88 for any media cell, 10 for collect, 11
		// for share and 12 for praise. Each handler captures this bind's position and is replaced
		// on every bind, so a recycled row reports its current item.
		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("******************", "点击了头像");
				excuterQXRItem(4, getItem(position));
			}
		});
		// 选中项的高亮标记
		if (selectPos == position) {
			// Non-selected rows get an explicit colour so a recycled view that was highlighted
			// does not stay red.
			holder.hostinfo.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.hostinfo.setTextColor(0xFF333333);
		}
		// A null or "0" media count hides the grid. Any other value gets a fresh grid adapter over
		// the item's media list.
		if (item.getMedias() == null || item.getMedias().equals("0")) {
			holder.mGirdView.setVisibility(View.GONE);
		} else {
			noshowImageAdapter = new NoShowImageAdapter(context,
					qxraskaList.get(position).getMedialist());
			holder.mGirdView.setAdapter(noshowImageAdapter);
			holder.mGirdView.setVisibility(View.VISIBLE);
			// 多媒体点击响应
			holder.mGirdView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// 触发多媒体点击的响应
							excuterQXRItem(88, getItem(position));
						}
					});
		}
		/*---展示媒体的数量显示和圆点的显示--------------------*/
		int Medias = 0;
		// A null or non-numeric media count makes parseInt throw a NumberFormatException, which is
		// caught here, leaving Medias at 0 so the count label stays hidden. For example, "5" shows
		// "5张" while "3" hides the label.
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

		// Only "1" counts as collected and only "1" as praised; any other value, including null,
		// shows the unset icon.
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
		if (item.getPraises() != null) {
			holder.ian_count.setText("赞 " + item.getPraises());
		} else {
			holder.ian_count.setText("赞 0");
		}
		/* 头衔显示 */
		if (getItem(position).getRankname() == null
				|| getItem(position).getRankname().equals("")) {
			// The rank view is always shown. A missing rank name falls back to official flag "0"
			// with the default name "婴儿".
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, "0", "婴儿");

		} else {
			holder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(holder.rank, getItem(position)
					.getOfficial(), getItem(position).getRankname());

		}

		// The reward icon only marks that a reward exists; it is hidden for null, "" and "0".
		if (item.getRewardata() == null || item.getRewardata().equals("")) {
			holder.iv_reward.setVisibility(View.GONE);
		} else {
			// 这里不显示真正的悬赏内容。只表示有悬赏
			if (item.getRewardata().equals("0")) {
				holder.iv_reward.setVisibility(View.GONE);
			} else {
				holder.iv_reward.setVisibility(View.VISIBLE);
			}

		}
		/* 官方显示 */
		ResultAdapterShow.showGuanFang(holder.iv_official, getItem(position)
				.getOfficial());

		// 给点赞，分享，收藏设定监听
		holder.shouc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterQXRItem(10, getItem(position));
			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterQXRItem(11, getItem(position));
			}
		});
		holder.good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterQXRItem(12, getItem(position));
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView topimage, show_good, iv_reward, iv_official,
				headlist_identified;
		CircleImageView showimager;
		HorizontalScrollView hsl_imager;
		LinearLayout image_list, shouc, share, good;
		TextView hostinfo, medal, hosttime, count, tity, askcontent, address_txt,
				tv_title_tips, dengji, conutpic, ian_count, rank;// 等级

		ImageView shouc_no;

		GridView mGirdView;
	}

	/**
	 * Plays the list animation only the first time an item is bound, then clears the item's
	 * isFirstIn flag so scrolling back to it does not animate again.
	 */
	private void setItemAnimation(View convertView, QXRAskA190102 item) {
		if (((QXRAskA190102) item).isFirstIn) {
			convertView.startAnimation(getAnimation());
			((QXRAskA190102) item).isFirstIn = false;
		}
	}

	private Animation getAnimation() {
		// The animation is loaded once on first use and the same instance is reused for every row.
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
		}
		return mAnimation;
	}

	public AdapterCommonListener<QXRAskA190102> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<QXRAskA190102> listener) {
		this.listener = listener;
	}

	private void excuterQXRItem(int tag, QXRAskA190102 item) {
		// Clicks are silently dropped while no listener is set.
		if (listener != null) {
			listener.click(tag, item);
		}
	}

	// 加载网络图片
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// The given drawable is used as placeholder, empty-URL image and failure image alike.
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of ARGB_8888's 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)
				.cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/*----------收藏逻辑--------------*/
	public void newChangCollect(QXRAskA190102 qxrAskA2) {
		// 0代表否，1代表收藏状态。
		String collect = "0";
		// Toggles the collect flag: "0" becomes "1", any other non-null value becomes "0", and
		// null becomes "0". The item is changed in place, so the change shows only if it is the
		// same object held in the list.
		if (qxrAskA2.getCollect() != null) {
			// 当前未收藏
			if (qxrAskA2.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		qxrAskA2.setCollect(collect);
		notifyDataSetChanged();
	}

	/*----------点赞逻辑------------*/
	public void newChangPraise(QXRAskA190102 qxrAskA2) {
		// 0代表否，1代表赞过状态。
		String mypraise = "0";
		// Toggles the praise flag the same way and moves the praise count with it. For example,
		// mypraise "0" with praises "7" becomes "1" and "8", and toggling again gives "0" and "7".
		// A null count is left unchanged.
		if (qxrAskA2.getMypraise() != null) {
			// 当前未赞
			if (qxrAskA2.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		qxrAskA2.setMypraise(mypraise);
		// 点赞数量的变化
		if (mypraise.equals("0")) {// 取消赞
			if (qxrAskA2.getPraises() != null) {
				int count = Integer.parseInt(qxrAskA2.getPraises());
				count--;
				qxrAskA2.setPraises(count + "");
			}
		} else {// 赞
			if (qxrAskA2.getPraises() != null) {
				int count = Integer.parseInt(qxrAskA2.getPraises());
				count++;
				qxrAskA2.setPraises(count + "");
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * 更新列表
	 * 
	 * @param list
	 */
	public void setDataList(List<QXRAskA190102> list) {
		// Replaces the contents rather than the list object, so the adapter keeps its own list.
		if (qxraskaList != null && !qxraskaList.isEmpty()) {
			qxraskaList.clear();
		}
		qxraskaList.addAll(list);

		notifyDataSetChanged();
	}

	/**
	 * 添加到列表
	 * 
	 * @param list
	 */
	public void addDataList(List<QXRAskA190102> list) {
		// Appends after the existing rows, as when a further page of results is loaded.
		if (qxraskaList != null) {
			qxraskaList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空列表
	 * 
	 */
	public void clear() {
		// Empties the list so getCount returns 0 and the list view shows no rows.
		if (qxraskaList != null) {
			qxraskaList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
