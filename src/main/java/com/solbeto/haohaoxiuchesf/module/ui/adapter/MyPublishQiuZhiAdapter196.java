/*
 * Binds a list of Job196 posts to rows inflated from one item layout, reusing each row's views
 * through a ViewHolder kept in the row's tag. For each row, getView sets the pin and verified
 * icons, the avatar, the nickname, the time, reply, level, city and experience texts, a grade
 * badge, and the collect and praise states. The avatar is either loaded by Universal Image Loader
 * from the server prefix plus the user's picture path, or taken from seven colored drawables
 * picked by user id. Taps are passed to an AdapterCommonListener as integer codes. The items live
 * in mList, which setDataList, addDataList and clear change before refreshing the list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPublishQiuZhiAdapter196 extends BaseAdapter {
	Bitmap icon = null;
	private Context context;
	private List<Job196> mList;
	private int ImageOnFail = R.drawable.imagehead;// 默认头像
	/**
	 * Position whose nickname is drawn in red; -1 matches no row, so no row is highlighted.
	 */
	private int selectPos = -1;
	private AdapterCommonListener<Job196> listener;

	public MyPublishQiuZhiAdapter196(Context context) {
		this.context = context;
		mList = new ArrayList<Job196>();
	}

	/**
	 * Refreshes only when the position really changes, which avoids a redraw of every visible row
	 * on repeated taps.
	 */
	public void setSelectPos(int pos) {
		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Job196 getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// A new row is built only when no recycled view is offered; finding the children once
			// here and keeping them in the holder saves the findViewById lookups on later binds.
			convertView = View.inflate(context, R.layout.item_lv_job3_195, null);
			holder = new ViewHolder();

			holder.show_good = (ImageView) convertView.findViewById(R.id.iv_showgood_no);
			// 头像右上角图标
			holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
			// 头像
			holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
			// 发起人与时间
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			// 回复数
			holder.count = (TextView) convertView.findViewById(R.id.count);
			// 级别和城市

			holder.jibie = (TextView) convertView.findViewById(R.id.textvjb);
			holder.city = (TextView) convertView.findViewById(R.id.textvcity);
			// 经验信息
			holder.jingyan = (TextView) convertView.findViewById(R.id.textvjy);
			// 等级
			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);

			holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);
			holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
			// 认证
			holder.headlist_identified = (ImageView) convertView.findViewById(R.id.imv_headlist_identified);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置是否置顶
		String istop = getItem(position).getIstop();
		// Only a non-empty value other than "0" shows the pin icon; null, "" and "0" hide it. Both
		// branches must set visibility because a recycled row may keep the previous row's state.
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
		// The verified badge appears only for the exact string "1".
		if (getItem(position).getIdentified() != null && getItem(position).getIdentified().equals("1")) {
			holder.headlist_identified.setVisibility(View.VISIBLE);
		} else {
			holder.headlist_identified.setVisibility(View.GONE);
		}
		// 头像处理
		ImageOnFail = R.drawable.imagehead;
		String Userpic = getItem(position).getUserpic();
		int randomint = 0;
		// With a picture path, the image is loaded asynchronously and the default head stands in
		// while loading or on failure.
		if (Userpic != null && !Userpic.equals("")) {
			String tempStr = NetInterface.SERVER_IMG_PRE + Userpic;
			getImageViewLoa(holder.showimager, tempStr, ImageOnFail);
		} else {
			// 没有头像时按用户id选一个彩色默认头像
			String userid = getItem(position).getUid();
			if (userid != null && !userid.equals("")) {
				// The user id must be a numeric string or parseInt throws; an empty or null id
				// leaves 0, which selects blue.
				randomint = Integer.parseInt(userid);
			}

			// A recycled view may still have a pending download from the row it showed before, and
			// that download would replace the color set here.
			ImageLoader.getInstance().cancelDisplayTask(holder.showimager);
			// The color depends only on the id modulo 7, so one user always gets the same color;
			// for example uid "23" gives 23 % 7 = 2, which is indigo.
			switch (randomint % 7) {
			case 0:
				holder.showimager.setImageResource(R.drawable.blue);
				ImageOnFail = R.drawable.blue;
				break;
			case 1:
				holder.showimager.setImageResource(R.drawable.green);
				ImageOnFail = R.drawable.green;
				break;
			case 2:
				holder.showimager.setImageResource(R.drawable.indigo);
				ImageOnFail = R.drawable.indigo;
				break;
			case 3:
				holder.showimager.setImageResource(R.drawable.orange);
				ImageOnFail = R.drawable.orange;
				break;
			case 4:
				holder.showimager.setImageResource(R.drawable.purple);
				ImageOnFail = R.drawable.purple;
				break;
			case 5:
				holder.showimager.setImageResource(R.drawable.red);
				ImageOnFail = R.drawable.red;
				break;
			case 6:
				holder.showimager.setImageResource(R.drawable.yellow);
				ImageOnFail = R.drawable.yellow;
				break;
			}
		}
		// 设置发起人
		if (getItem(position).getUsernick() != null && !getItem(position).getUsernick().equals("")) {
			holder.hostinfo.setText(getItem(position).getUsernick());
		} else {
			holder.hostinfo.setText("汽修人");
		}
		// 设置日期/回复数/级别/城市
		holder.hosttime.setText(getItem(position).getPosttime());
		holder.count.setText(getItem(position).getMessages());
		holder.jibie.setText(getItem(position).getLevel());
		holder.city.setText(getItem(position).getCity());
		holder.jingyan.setText(getItem(position).getExperience());
		// An empty or null grade counts as 0 and shows "L0"; a non-numeric grade throws in
		// parseInt.
		int dengji = 0;
		if (getItem(position).getGrade() != null && !getItem(position).getGrade().equals("")) {
			dengji = Integer.parseInt(getItem(position).getGrade());
		}
		// Grades up to 50 show as "L" plus the grade in one of three colors (0–16, 17–33, 34–50);
		// above 50 the badge becomes a VIP "V" level, so grade 57 shows "V7".
		if (dengji <= 16) {
			holder.dengji.setText("L" + dengji);
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_1_16));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else if (dengji <= 33) {
			holder.dengji.setText("L" + dengji);
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_16_33));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else if (dengji <= 50) {
			holder.dengji.setText("L" + dengji);
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_34_50));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else {
			holder.dengji.setText("V" + (dengji - 50));
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_vip_1_10));
			holder.dengji.getPaint().setFakeBoldText(true);
		}

		getItem(position);
		// Listeners are set again on every bind, so on a recycled row each one captures the
		// current position rather than the one the row showed before. Code 4 reports an avatar
		// tap.
		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了头像");
				excuterJobItem(4, getItem(position));
			}
		});
		// 设置用户昵称颜色
		if (selectPos == position) {
			holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			// Rows that are not selected return to a fixed dark gray (opaque 0x333333), undoing a
			// red highlight left on a recycled row.
			holder.hostinfo.setTextColor(0xff333333);
		}
		// Collected and praised states are shown only for the exact value "1"; any other value,
		// including null, shows the empty icons.
		if (getItem(position).getCollect() != null && getItem(position).getCollect().equals("1")) {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}
		if (getItem(position).getMypraise() != null && getItem(position).getMypraise().equals("1")) {
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}
		// A null praise count is shown as zero instead of the text "null".
		if (getItem(position).getPraises() != null) {
			holder.ian_count.setText("赞 " + getItem(position).getPraises());
		} else {
			holder.ian_count.setText("赞 0");
		}
		// 收藏

		holder.shouc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterJobItem(10, getItem(position));
			}
		});
		// 分享

		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterJobItem(11, getItem(position));
			}
		});

		// 赞
		holder.good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterJobItem(12, getItem(position));
			}
		});

		return convertView;
	}

	class ViewHolder {
		// 头像框
		ImageView topimage;
		CircleImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView count;

		TextView jibie;
		TextView city;
		TextView jingyan;
		TextView dengji;
		// 点赞，收藏
		ImageView shouc_no;
		ImageView show_good;
		TextView ian_count;
		LinearLayout shouc, good, share;
		// 认证图标
		ImageView headlist_identified;
	}

	/**
	 * Plays the shared list animation the first time an item is shown, then clears the item's
	 * isFirstIn flag so scrolling back does not replay it.
	 */
	private void setItemAnimation(View convertView, Job196 vo) {
		if (vo.isFirstIn) {
			Animation animation = getAnimation();
			convertView.startAnimation(animation);
			vo.isFirstIn = false;
		}
	}

	private Animation mAnimation;

	/**
	 * Loaded lazily once and then reused for every row.
	 */
	private Animation getAnimation() {
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
		}
		return mAnimation;
	}

	public AdapterCommonListener<Job196> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<Job196> listener) {
		this.listener = listener;
	}

	/**
	 * Taps are dropped while no listener is set.
	 */
	private void excuterJobItem(int type, Job196 item) {
		if (listener != null) {
			listener.click(type, item);
		}
	}

	/**
	 * The same resource serves as the loading, empty-URI and failure image. Memory and disk
	 * caching avoid new downloads when rows scroll back into view, and RGB_565 takes 2 bytes per
	 * pixel instead of 4, without alpha.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(ImageOnFail) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(ImageOnFail) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在数据卡中
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * 在我的发布管理中收藏发生了改变
	 */
	public void newChangCollect(Job196 newJob) {

		// Toggles the item's collect flag: "0" becomes "1", any other non-null value becomes "0",
		// and null stays "0". The passed item itself is changed, and the refresh redraws the
		// icons.
		String collect = "0";
		if (newJob.getCollect() != null) {
			if (newJob.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		newJob.setCollect(collect);
		notifyDataSetChanged();
	}

	/**
	 * 在我的发布管理中点赞发生了改变
	 */
	public void newChangPraise(Job196 newJob) {

		// Toggles the praise flag the same way as the collect flag; a null flag becomes "0", so
		// the count below is then lowered by one, for example "3" becomes "2".
		String mypraise = "0";
		if (newJob.getMypraise() != null) {
			if (newJob.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		newJob.setMypraise(mypraise);

		// Adjusts the count by one to match the new flag, for example "5" becomes "4" when
		// un-praising. A null praises value counts as 0; a non-numeric value throws here.
		int praises = newJob.getPraises() != null ? Integer.parseInt(newJob.getPraises()) : 0;
		if (mypraise.equals("0")) {
			newJob.setPraises(praises - 1 + "");
		} else {
			newJob.setPraises(praises + 1 + "");
		}
		notifyDataSetChanged();
	}

	public void setDataList(List<Job196> list) {
		// Replaces the contents rather than the list object; the list passed in must be non-null,
		// since addAll reads it.
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current items, for example when the next page arrives, so existing
	 * positions keep their items.
	 */
	public void addDataList(List<Job196> list) {
		if (mList != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list and refreshes, so the view then shows no rows.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

}
