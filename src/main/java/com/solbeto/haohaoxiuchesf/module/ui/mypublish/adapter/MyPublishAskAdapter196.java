/*
 * Binds a list of QXRAskA190102 posts into rows built from item_lv_askanswer, reusing each row's
 * inflated views through a ViewHolder stored as the view's tag. getView fills a row from the
 * item's string fields and wires the avatar, image grid, collect, share and praise areas to
 * excuterQXRItem. excuterQXRItem passes a numeric mark and the item to the AdapterCommonListener
 * given to setListener. The list is the shared state: setDataList, addDataList and clear change
 * it, and newChangCollect and newChangPraise flip an item's flags and call notifyDataSetChanged so
 * visible rows re-bind. setSelectPos picks one row whose name is drawn in red.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.face.EmojiFaceManager;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.NoShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPublishAskAdapter196 extends BaseAdapter implements View.OnClickListener {

	private Context context;
	Bitmap icon = null; // 图片
	Bitmap icons[] = null;
	private List<QXRAskA190102> qxraskaList;

	/**
	 * Fallback drawable for the avatar loader; getView resets it per row because the no-picture
	 * branch overwrites it.
	 */
	private int ImageOnFail = R.drawable.imagehead;

	/**
	 * Position whose name is shown in red; the starting value of -1 matches no row, so nothing is
	 * highlighted until setSelectPos is called.
	 */
	private int selectPos = -1;

	private AdapterCommonListener<QXRAskA190102> listener;

	public MyPublishAskAdapter196(Context context) {
		super();
		this.context = context;
		qxraskaList = new ArrayList<QXRAskA190102>();
	}

	/**
	 * Keeps the caller's list by reference without calling notifyDataSetChanged, so later
	 * setDataList or clear calls change that same list.
	 */
	public void NewQXRAskAAdapter(Context context, List<QXRAskA190102> list) {
		this.context = context;
		this.qxraskaList = list;
	}

	/**
	 * Redraws only when the position really changes, so repeated calls with the same position cost
	 * nothing.
	 */
	public void setSelectPos(int position) {
		if (selectPos != position) {
			selectPos = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		icons = new Bitmap[qxraskaList == null ? 0 : qxraskaList.size()];
		return qxraskaList == null ? 0 : qxraskaList.size();
	}

	@Override
	public QXRAskA190102 getItem(int position) {
		return qxraskaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	NoShowImageAdapter noshowImageAdapter;

	/**
	 * Caches each row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView topimage; // 置顶
		CircleImageView showimager; // 头像
		TextView hostinfo; // 名字
		TextView hosttime; // 时间
		TextView count; // 评论数
		TextView tity; // 标题
		TextView askcontent; // 内容
		TextView dengji; // 等级
		TextView tv_title_tips;// 标题悬赏
		GridView mGirdView; // 图片Gridview
		TextView conutpic;// 图片数量
		ImageView shouc_no; // 收藏
		HorizontalScrollView hsl_imager;
		LinearLayout image_list;
		LinearLayout shouc;
		LinearLayout share;
		LinearLayout good;
		TextView ian_count;// 点赞数量
		TextView rank; // 级别
		ImageView iv_reward;// 是否悬赏
		ImageView iv_official;
		ImageView show_good;
		ImageView headlist_identified;// 认证图标
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		QXRAskA190102 app = getItem(position);
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once; otherwise the holder comes from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_askanswer,
					null);
			viewHolder = new ViewHolder();

			viewHolder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);

			viewHolder.hsl_imager = (HorizontalScrollView) convertView
					.findViewById(R.id.hsl_imager_list);
			viewHolder.image_list = (LinearLayout) convertView
					.findViewById(R.id.Layout_image_list);
			viewHolder.topimage = (ImageView) convertView
					.findViewById(R.id.topimage);
			viewHolder.showimager = (CircleImageView) convertView
					.findViewById(R.id.showimager);
			viewHolder.hostinfo = (TextView) convertView
					.findViewById(R.id.hostinfo);
			viewHolder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.tv_title_tips = (TextView) convertView
					.findViewById(R.id.tv_title_tips);
			viewHolder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			viewHolder.askcontent = (TextView) convertView
					.findViewById(R.id.contents);
			viewHolder.dengji = (TextView) convertView
					.findViewById(R.id.tv_dengji);
			viewHolder.mGirdView = (GridView) convertView
					.findViewById(R.id.id_gridView_repy);

			viewHolder.conutpic = (TextView) convertView
					.findViewById(R.id.tv_conutpic);
			viewHolder.ian_count = (TextView) convertView
					.findViewById(R.id.tv_dian_zan);
			viewHolder.shouc_no = (ImageView) convertView
					.findViewById(R.id.iv_shouc_no);
			viewHolder.shouc = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_sc);
			viewHolder.share = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_share);
			viewHolder.good = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_good);
			viewHolder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			viewHolder.iv_reward = (ImageView) convertView
					.findViewById(R.id.iv_reward);
			viewHolder.iv_official = (ImageView) convertView
					.findViewById(R.id.iv_official);
			viewHolder.headlist_identified = (ImageView) convertView
					.findViewById(R.id.imv_headlist_identified);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tity.setTag(position);
		// Must come before the avatar branch: showCircleImageView writes a new value into this
		// field, and without the reset the next row's fallback would be the previous row's.
		ImageOnFail = R.drawable.imagehead;
		// Only the exact string "1" shows the verified badge; null or any other value hides it.
		if (app.getIdentified() != null && app.getIdentified().equals("1")) {
			viewHolder.headlist_identified.setVisibility(View.VISIBLE);
		} else {
			viewHolder.headlist_identified.setVisibility(View.GONE);

		}
		String istop = app.getIstop();
		if (istop != null && !istop.equals("")) {
			if (istop.equals("istop")) {
				viewHolder.topimage.setVisibility(View.VISIBLE);
				viewHolder.topimage.setBackgroundResource(R.drawable.topimage);
			}

		} else {
			viewHolder.topimage.setVisibility(View.GONE);
		}

		String Userpic = app.getUserpic();
		// With a picture path, the full URL is the server image prefix plus that path; with none,
		// showCircleImageView draws the avatar from the user id.
		if (Userpic != null && !Userpic.equals("")) {
			String iconUrl = NetInterface.SERVER_IMG_PRE + app.getUserpic();
			getImageViewLoa(viewHolder.showimager, iconUrl, ImageOnFail);
		} else {
			ImageOnFail = ResultAdapterShow.showCircleImageView(
					viewHolder.showimager, app.getUserid());
		}

		if (app.getUsernick() != null && !app.getUsernick().equals("")) {
			viewHolder.hostinfo.setText(app.getUsernick());
		} else {
			// Default nickname used when usernick is null or empty.
			viewHolder.hostinfo.setText("汽修人");
		}
		ResultAdapterShow.showGradeView(context, viewHolder.dengji,
				qxraskaList.get(position).getGrade());

		viewHolder.hosttime.setText(app.getPosttime());
		viewHolder.count.setText(app.getMessages() + "");

		// Both branches set the same title; only the reward tip's visibility depends on reward
		// being "1".
		if (app.getReward() != null && app.getReward().equals("1")) {
			viewHolder.tv_title_tips.setVisibility(View.VISIBLE);
			viewHolder.tity.setText(EngineUtil.getHadoneShow(context,
					app.getTitle()));
		} else {
			viewHolder.tv_title_tips.setVisibility(View.GONE);
			viewHolder.tity.setText(EngineUtil.getHadoneShow(context,
					app.getTitle()));
		}

		EmojiFaceManager.getInstance().setEmojiText(context, app.getContext(),
				viewHolder.askcontent);

		// Listeners are replaced on every bind so that, on a recycled row, the captured position
		// is the current one and not the row's earlier position.
		viewHolder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了头像");
				excuterQXRItem(4, getItem(position));
			}
		});

		// For rows other than the selected one the color is reset to 0xff333333, so a recycled row
		// does not keep the red text.
		if (selectPos == position) {
			viewHolder.hostinfo.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			viewHolder.hostinfo.setTextColor(0xff333333);
		}

		// The grid shows whenever the media count is not null and not "0"; for example "2" shows
		// the grid but no count label, since that label needs more than 3.
		if (app.getMedias() != null && !app.getMedias().equals("0")) {

			noshowImageAdapter = new NoShowImageAdapter(context, qxraskaList
					.get(position).getMedialist());
			viewHolder.mGirdView.setAdapter(noshowImageAdapter);
			viewHolder.mGirdView.setVisibility(View.VISIBLE);

			// Any cell tap reports mark 88 with the row's item; which cell was tapped is not
			// passed on.
			viewHolder.mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int arg2, long arg3) {
							excuterQXRItem(88, getItem(position));
						}
					});
		} else {
			viewHolder.mGirdView.setVisibility(View.GONE);
		}

		int Medias = 0;
		// A null or non-numeric count makes parseInt throw NumberFormatException, which is caught
		// here, so Medias stays 0 and the count label is hidden.
		try {
			Medias = Integer.parseInt(app.getMedias());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// For example "5" parses to 5 and shows "5张"; "3" parses to 3 and hides the label.
		if (Medias > 3) {
			viewHolder.conutpic.setVisibility(View.VISIBLE);
			viewHolder.conutpic.setText(app.getMedias() + "张");
		} else {
			viewHolder.conutpic.setVisibility(View.GONE);
		}

		if (app.getCollect() != null && app.getCollect().equals("1")) {
			viewHolder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			viewHolder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}
		if (app.getMypraise() != null && app.getMypraise().equals("1")) {
			viewHolder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			viewHolder.show_good.setBackgroundResource(R.drawable.get_good);

		}

		// Praises is shown as stored after "赞 "; null shows "赞 0".
		if (app.getPraises() != null) {
			viewHolder.ian_count.setText("赞 " + app.getPraises());
		} else {
			viewHolder.ian_count.setText("赞 0");
		}

		// An empty or null rank name falls back to official flag "0" and rank "婴儿"; the rank view
		// is visible in both branches.
		if (app.getRankname() != null && !app.getRankname().equals("")) {
			viewHolder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(viewHolder.rank, app.getOfficial(),
					app.getRankname());
		} else {
			viewHolder.rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(viewHolder.rank, "0", "婴儿");
		}

		// The reward icon shows only for a non-empty value other than "0".
		if (app.getRewardata() != null && !app.getRewardata().equals("")) {
			if (app.getRewardata().equals("0")) {
				viewHolder.iv_reward.setVisibility(View.GONE);
			} else {
				viewHolder.iv_reward.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.iv_reward.setVisibility(View.GONE);
		}

		ResultAdapterShow.showGuanFang(viewHolder.iv_official, getItem(
				position).getOfficial());

		// Marks 10, 11 and 12 stand for collect, share and praise taps; together with 4 for the
		// avatar and 88 for the grid they are the codes the listener receives.
		viewHolder.shouc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				excuterQXRItem(10, getItem(position));
			}
		});
		viewHolder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				excuterQXRItem(11, getItem(position));
			}

		});
		viewHolder.good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	 * Calls made before setListener are dropped without error.
	 */
	private void excuterQXRItem(int mark, QXRAskA190102 app) {
		if (listener != null) {
			listener.click(mark, app);
		}
	}

	/**
	 * Uses the same drawable as the placeholder while loading, for an empty URL and on failure.
	 * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory per avatar,
	 * and images are cached both in memory and on disk.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

	}

	/**
	 * Toggle rule: "0" becomes "1", any other value becomes "0", and null also becomes "0"; the
	 * item is changed in place and the rows are redrawn.
	 */
	public void newChangCollect(QXRAskA190102 app) {
		String collect = "0";
		if (app.getCollect() != null) {
			if (app.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		app.setCollect(collect);
		notifyDataSetChanged();
	}

	/**
	 * Flips mypraise like newChangCollect, then moves the count the same way: "0" with praises "7"
	 * gives "1" and "8", while "1" with "7" gives "0" and "6". A null count is left as is.
	 */
	public void newChangPraise(QXRAskA190102 app) {
		String mypraise = "0";
		if (app.getMypraise() != null) {
			if (app.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		app.setMypraise(mypraise);

		if (mypraise.equals("0")) {
			if (app.getPraises() != null) {
				app.setPraises((Integer.parseInt(app.getPraises()) - 1) + "");
			}
		} else {
			if (app.getPraises() != null) {
				app.setPraises((Integer.parseInt(app.getPraises()) + 1) + "");
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Clears the current list and copies the new items into it, so the adapter keeps its own list
	 * object and the given list is not kept.
	 */
	public void setDataList(List<QXRAskA190102> list) {

		if (qxraskaList != null && !qxraskaList.isEmpty()) {
			qxraskaList.clear();
		}
		this.qxraskaList.addAll(list);

		this.notifyDataSetChanged();
	}

	/**
	 * Appends items for paging and redraws; if the current list is null, nothing happens.
	 */
	public void addDataList(List<QXRAskA190102> list) {
		if (qxraskaList != null) {
			this.qxraskaList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list without calling notifyDataSetChanged, so the caller must notify or follow
	 * with setDataList for the view to update.
	 */
	public void clear() {
		if (qxraskaList != null) {
			qxraskaList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click that reaches this method does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
