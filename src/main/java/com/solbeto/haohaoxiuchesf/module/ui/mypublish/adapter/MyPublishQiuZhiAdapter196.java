/*
 * Binds a list of Job196 records to rows inflated from item_lv_job3, showing avatar, nickname,
 * post time, level, city, experience, a grade badge, pinned and verified markers, and the collect
 * and praise state. getView reuses rows through a ViewHolder kept in each row's tag. The avatar is
 * loaded from a server URL through Universal Image Loader or, when there is none, replaced by a
 * colour chosen from the user id. Clicks on the avatar, collect, share and praise areas go with a
 * numeric type code to the AdapterCommonListener supplied by the caller. newChangCollect and
 * newChangPraise flip flags on an item in place and redraw, while setDataList and addDataList
 * replace or extend the adapter's own list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
	private List<Job196> mList;
	private Context context;
	/**
	 * Placeholder and failure drawable for avatar loads; it is shared across rows, so getView
	 * resets it before each row.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * Position whose nickname is drawn in red; -1 matches no row.
	 */
	private int selectPos = -1;

	private AdapterCommonListener<Job196> listener;

	public void setSelectPos(int selectPos) {
		// Redraws only on a real change, so setting the same position again costs no relayout.
		if (this.selectPos != selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}

	public MyPublishQiuZhiAdapter196(Context context) {
		this.context = context;
		mList = new ArrayList<Job196>();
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
		ViewHolder holder;
		// A fresh row looks up every child view once and stores them in the tag; a recycled row
		// reads them back and skips findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_job3, null);
			holder = new ViewHolder();

			holder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);
			holder.topimage = (ImageView) convertView.findViewById(
					R.id.topimage);
			holder.showimager = (CircleImageView) convertView
					.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.jibie = (TextView) convertView.findViewById(R.id.textvjb);
			holder.city = (TextView) convertView.findViewById(R.id.textvcity);
			holder.jingyan = (TextView) convertView.findViewById(R.id.textvjy);
			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
			holder.ian_count = (TextView) convertView
					.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView
					.findViewById(R.id.iv_shouc_no);
			holder.shouc = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_sc); //收藏
			holder.share = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_share); //分享
			holder.good = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_good); //点赞
			holder.headlist_identified = (ImageView)convertView.findViewById(R.id.imv_headlist_identified);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty or null flag hides the pinned marker; only the exact string "istop" shows it.
		String istop = getItem(position).getIstop();
		if(istop==null|| istop.equals("")){
			holder.topimage.setVisibility(View.GONE);
		}else if(istop.equals("istop")) {
			holder.topimage.setVisibility(View.VISIBLE);
			holder.topimage.setBackgroundResource(R.drawable.topimage);
		}

		// Only the exact string "1" shows the verified badge.
		if(getItem(position).getIdentified()!=null && getItem(position).getIdentified().equals("1")){
			holder.headlist_identified.setVisibility(View.VISIBLE);
		}else{
			holder.headlist_identified.setVisibility(View.GONE);
		}


		// 加载图片开始、、、、、、、、、、、、、、、、、、、、、、、、、、、、、
		ImageOnFail = R.drawable.imagehead;
		// A non-empty picture name is joined to the server image prefix and loaded with the
		// current placeholder.
		String Userpic = getItem(position).getUserpic();
		if (Userpic != null && !Userpic.equals("")) {
			String iconUrl = NetInterface.SERVER_IMG_PRE + Userpic;
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
		}else{
			// 无头像时按用户id选择默认头像颜色
			String userid = getItem(position).getUid();
			int uid = 0 ;
			// Cancels any load still pending on this recycled view, so an image requested for an
			// earlier row cannot later replace the default colour.
			ImageLoader.getInstance().cancelDisplayTask(holder.showimager);
			if (userid != null && !userid.equals("")) {
				// The uid must be an integer string; for example uid 23 gives 23 % 7 = 2, which
				// picks indigo, and an empty id gives 0, which picks blue.
				uid = Integer.parseInt(userid);
			}
			switch (uid % 7) {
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
		// 加载图片结束、、、、、、、、、、、、、、、、、、、、、、、、、、、、、

		
		if(getItem(position).getUsernick()!=null &&  !getItem(position).getUsernick().equals("")){
			holder.hostinfo.setText(getItem(position).getUsernick());
		}else{
			holder.hostinfo.setText("游客");
		}
		holder.hosttime.setText(getItem(position).getPosttime());
		holder.count.setText(getItem(position).getMessages());
		holder.jibie.setText(getItem(position).getLevel());
		holder.city.setText(getItem(position).getCity());
		holder.jingyan.setText(getItem(position).getExperience());
		int grade = 0 ;
		String gradestr  = getItem(position).getGrade();
		// An empty or null grade counts as 0 and shows "L0"; a non-integer grade string throws.
		if(gradestr!=null && !gradestr.equals("")){
			grade = Integer.parseInt(getItem(position).getGrade());
		}
		// Grades up to 50 show as "L" plus the grade in one of three colour bands, so 40 shows
		// "L40" in the 34 to 50 colour. Above 50 the badge restarts as "V", so 55 shows "V5".
		if (grade <= 16) {
			holder.dengji.setText("L" + grade);
			holder.dengji.setTextColor(context.getResources().getColor(
					R.color.level_1_16));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else if (grade <= 33) {
			holder.dengji.setText("L" + grade);
			holder.dengji.setTextColor(context.getResources().getColor(
					R.color.level_16_33));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else if (grade <= 50) {
			holder.dengji.setText("L" + grade);
			holder.dengji.setTextColor(context.getResources().getColor(
					R.color.level_34_50));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else {
			holder.dengji.setText("V" + (grade - 50));
			holder.dengji.setTextColor(context.getResources().getColor(
					R.color.level_vip_1_10));
			holder.dengji.getPaint().setFakeBoldText(true);
		}

		// 头像点击监听
		final Job196 info = getItem(position);
		holder.showimager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了头像");
				// Type 4 tells the listener the avatar was tapped; the item is looked up by
				// position when the click happens.
				excuterJobItem(4, getItem(position));
			}
		});

		if (selectPos == position) {
			holder.hostinfo.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			// Every other row gets a fixed colour back, because a recycled row may still carry the
			// red of the selected one.
			holder.hostinfo
					.setTextColor(-13421773);
		}

		// Only the exact string "1" counts as collected; null or any other value shows the empty
		// icon.
		if (getItem(position).getCollect() != null
				&& getItem(position).getCollect().equals("1")) {// 是否收藏，1=是，0=否
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}

		if (getItem(position).getMypraise() != null
				&& getItem(position).getMypraise().equals("1")) {// 是否点赞，1=是，0=否
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}

		// A null count is shown as 0.
		if (getItem(position).getPraises() != null) {
			holder.ian_count.setText("赞 " + getItem(position).getPraises());
		} else {
			holder.ian_count.setText("赞 " + "0");
		}

		// 收藏
		holder.shouc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Type 10 is the collect action.
				excuterJobItem(10, getItem(position));

			}
		});

		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type 11 is the share action.
				excuterJobItem(11, getItem(position));
			}
		});

		holder.good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Type 12 is the praise action.
				excuterJobItem(12, getItem(position));
			}
		});

		return convertView;
	}

	public AdapterCommonListener<Job196> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<Job196> listener) {
		this.listener = listener;
	}

	private void excuterJobItem(int type, Job196 job) {
		// With no listener set, clicks are silently dropped.
		if (listener != null) {
			listener.click(type, job);
		}
	}

	class ViewHolder {
		ImageView topimage;// 置顶
		CircleImageView showimager;
		ImageView show_good; // 赞
		TextView hostinfo;
		TextView hosttime; // 时间
		TextView count;
		TextView jibie; // 级别
		TextView city; // 城市
		TextView jingyan; // 经验
		TextView dengji; // 等级
		TextView ian_count; // 赞数
		ImageView shouc_no; // 收藏
		LinearLayout shouc;
		LinearLayout share;
		LinearLayout good;
		ImageView headlist_identified;//认证图片
	}

	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {

		// The same drawable serves as the loading stub, the empty-URI image and the failure image.
		// Results are cached in memory and on disk, and RGB_565 stores two bytes per pixel with no
		// alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	public void newChangCollect(Job196 item) {
		// A null flag stays "0", "0" turns into "1", and anything else turns into "0".
		String collect = "0";
		if (item.getCollect() != null) {
			if (item.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		// The item is changed in place, so the row redraws with the new icon after
		// notifyDataSetChanged.
		item.setCollect(collect);
		notifyDataSetChanged();
	}

	public void newChangPraise(Job196 item) {
		String mypraise = "1";
		// A null flag is treated as not praised and turns into "1". An exact "0" turns into "1",
		// and any other value turns into "0".
		if (item.getMypraise() != null) {
			if (item.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		// For example, mypraise "1" with praises "5" turns into mypraise "0" and praises "4",
		// while mypraise "0" with praises "5" turns into "1" and "6".
		item.setMypraise(mypraise);
		String praises = item.getPraises() != null ? item.getPraises() : "0";
		if (mypraise.equals("0")) {
			// This assumes praises holds an integer string. A null count counts as 0, as getView
			// shows "赞 0" for it; a non-numeric value throws here.
			item.setPraises(Integer.parseInt(praises) - 1 + "");
		} else {
			item.setPraises(Integer.parseInt(praises) + 1 + "");
		}

		notifyDataSetChanged();
	}

	public void setDataList(List<Job196> list) {
		// The elements are copied into the adapter's own list, so the caller's list object is not
		// kept.
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current items, for example for a further loaded page; positions of the
	 * existing rows stay the same.
	 */
	public void addDataList(List<Job196> list) {
		if (mList != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		// The list view is notified at once so that its item count matches the adapter.
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}
}
