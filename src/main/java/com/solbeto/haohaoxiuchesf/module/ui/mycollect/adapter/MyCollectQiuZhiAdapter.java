/*
 * Adapts a list of Job196 entries to rows of the item_lv_job3 layout. Each row shows a pin marker,
 * a verified badge, an avatar (a remote image or a colour picked from the uid), the nickname, a
 * level badge, and collect and praise state. Taps on the avatar, collect, share and praise areas
 * send codes 4, 10, 11 and 12 with the row's item to an optional AdapterCommonListener. The owner
 * can then call newChangCollect or newChangPraise to flip that item's local state and redraw. The
 * backing list and selectPos are shared state read by getView.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter;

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
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.AdapterCommonListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectQiuZhiAdapter extends BaseAdapter {
	private Context context;
	private List<Job196> mList;


	Bitmap icon = null;
	/**
	 * Placeholder drawable for the avatar. getView resets it to imagehead for every row and the
	 * colour branch overwrites it, so a row with a picture URL always loads with imagehead as its
	 * stub and fallback.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	private AdapterCommonListener<Job196> listener;
	// 记录选中位置
	private int selectPos = -1;

	/**
	 * Redraws only when the position actually changes; the matching row's nickname turns red in
	 * getView.
	 */
	public void setSelectPos(int pos) {
		if (this.selectPos != pos) {
			this.selectPos = pos;
			notifyDataSetChanged();
		}

	}

	public MyCollectQiuZhiAdapter(Context context) {
		super();
		this.context = context;
		// The list is created here and never reassigned, so the null checks in the setters below
		// always pass.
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once, then kept in the tag. A recycled
		// row reuses the holder, so anything bound below keeps its previous value unless that
		// row's branch sets it again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_job3, null);
			holder = new ViewHolder();
			holder.show_good = (ImageView) convertView.findViewById(R.id.iv_showgood_no);
			holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
			holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);

			holder.jibie = (TextView) convertView.findViewById(R.id.textvjb);
			holder.city = (TextView) convertView.findViewById(R.id.textvcity);
			holder.jingyan = (TextView) convertView.findViewById(R.id.textvjy);
			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
			holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);

			holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);
			holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
			holder.headlist_identified = (ImageView) convertView.findViewById(R.id.imv_headlist_identified);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**置顶显示*/
		String istop = getItem(position).getIstop();
		// A null or empty flag hides the pin marker. Only the exact value "istop" shows it.
		if (istop == null || istop.equals("")) {
			holder.topimage.setVisibility(View.GONE);
		} else {
			if(istop.equals("istop")){
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			}
		}
		/**认证显示**/
		if(getItem(position).getIdentified()!=null&&getItem(position).getIdentified().equals("1")){
			holder.headlist_identified.setVisibility(View.VISIBLE);
		}else{
			holder.headlist_identified.setVisibility(View.GONE);
		}
		ImageOnFail = R.drawable.imagehead;
		String Userpic = getItem(position).getUserpic();
		// With no picture path, the avatar is a solid colour chosen by uid % 7. For example, uid
		// "23" gives 23 % 7 = 2, which is indigo. An empty uid stays 0 and gives blue, and a
		// non-numeric uid makes parseInt throw.
		if (Userpic == null || Userpic.equals("")) {
			int uid = 0;
			String userid = getItem(position).getUid();
			if (userid == null || userid.equals("")) {

			} else {
				uid = Integer.parseInt(userid);
			}

			// Cancels any pending image load on this recycled view so it cannot overwrite the
			// colour set below.
			ImageLoader.getInstance().cancelDisplayTask(holder.showimager);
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

		} else {
			// The stored path is appended to the server image prefix.
			String iconUrl = NetInterface.SERVER_IMG_PRE + Userpic;
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
		}

		if(getItem(position).getUsernick()!=null&&!getItem(position).getUsernick().equals("")){
			holder.hostinfo.setText(getItem(position).getUsernick());
		}else{
			// Shown when the nickname is null or empty.
			holder.hostinfo.setText("游客");
		}
		holder.hosttime.setText(getItem(position).getPosttime());

		holder.count.setText(getItem(position).getMessages());
		holder.jibie.setText(getItem(position).getLevel());
		holder.city.setText(getItem(position).getCity());
		holder.jingyan.setText(getItem(position).getExperience());

		// An empty grade counts as 0 and a non-numeric one makes parseInt throw. Grades up to 16,
		// 17 to 33 and 34 to 50 show "L" plus the grade in three colours. Above 50 the badge shows
		// "V" plus the excess, so 57 shows "V7".
		int grade = 0;
		if (getItem(position).getGrade() == null || getItem(position).getGrade().equals("")) {
			grade = 0;
		} else {
			grade = Integer.parseInt(getItem(position).getGrade());
		}
		if (grade <= 16) {
			holder.dengji.setText("L" + grade);
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_1_16));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else if (grade > 16 && grade <= 33) {
			holder.dengji.setText("L" + grade);
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_16_33));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else if (grade > 33 && grade <= 50) {
			holder.dengji.setText("L" + grade);
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_34_50));
			holder.dengji.getPaint().setFakeBoldText(true);
		} else {
			holder.dengji.setText("V" + (grade - 50));
			holder.dengji.setTextColor(context.getResources().getColor(R.color.level_vip_1_10));
			holder.dengji.getPaint().setFakeBoldText(true);
		}
		final Job196 item = getItem(position);

		// Listeners are rebuilt on every bind so they capture this call's position rather than the
		// one a recycled row was first built for.
		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("******************","点击了头像");
				excuterJobItem(4, getItem(position));
			}
		});

		// The selected row's nickname is red and every other row uses dark grey, which is reset
		// explicitly because rows are recycled.
		if (selectPos == position) {
			holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.hostinfo.setTextColor(0xff333333);
		}
		// 收藏
		if (getItem(position).getCollect() != null && getItem(position).getCollect().equals("1")) {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}

		// 点赞
		if (getItem(position).getMypraise() != null && getItem(position).getMypraise().equals("1")) {
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}

		// 点赞数
		if (getItem(position).getPraises() != null) {
			holder.ian_count.setText("赞 " + getItem(position).getPraises());
		} else {
			holder.ian_count.setText("赞 0");
		}

		// Codes 10, 11 and 12 identify collect, share and praise to the listener, which decides
		// what each does.
		holder.shouc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterJobItem(10, getItem(position));
			}

		});

		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterJobItem(11, getItem(position));
			}
		});
		holder.good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterJobItem(12, getItem(position));
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView topimage;
		CircleImageView showimager;
		TextView hostinfo, hosttime, count;
		TextView jibie;
		TextView city;
		TextView jingyan;
		TextView dengji;

		ImageView shouc_no, show_good,headlist_identified;
		TextView ian_count;
		LinearLayout shouc, share, good;
	}

	public AdapterCommonListener<Job196> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<Job196> listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	private void excuterJobItem(int type, Job196 job) {
		if (listener != null) {
			listener.click(type, job);
		}
	}

	/**
	 * One drawable serves as the loading stub, the empty-URI image and the failure image. Results
	 * are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4, at the cost
	 * of alpha.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(ImageOnFail)// 设置图片下载期间显示的图片
			.showImageForEmptyUri(ImageOnFail)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(ImageOnFail)// 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * Toggles the flag: "0" becomes "1", and any other non-null value becomes "0". A null flag
	 * also becomes "0". The item is changed in place, so the redraw shows it only if this is the
	 * same object held in the list.
	 */
	public void newChangCollect(Job196 item) {
		String collect = "0";
		if (item.getCollect() != null) {
			if (item.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		item.setCollect(collect);
		notifyDataSetChanged();
	}

	/**
	 * Same toggle as collect, with the count moved to match. For example, flag "0" with count "5"
	 * becomes "1" and "6". A null flag becomes "0" and the count drops by one.
	 */
	public void newChangPraise(Job196 item) {
		String mypraise = "0";
		if (item.getMypraise() != null) {
			if (item.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		item.setMypraise(mypraise);

		int praises = item.getPraises() == null ? 0 : Integer.parseInt(item.getPraises());
		if (mypraise.equals("0")) {
			// A null count is taken as 0. A non-numeric count makes parseInt
			// throw. The count moves by one in step with the toggled flag.
			item.setPraises(praises - 1 + "");
		} else {

			item.setPraises(praises + 1 + "");
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents of the list the adapter owns; it does not keep the caller's list, so
	 * later changes to the argument are not seen. A null argument throws from addAll.
	 */
	public void setDataList(List<Job196> list) {
		if (mList != null) {
			if (!mList.isEmpty()) {
				mList.clear();
			}
		}
		mList.addAll(list);
		notifyDataSetChanged();

	}

	/**
	 * Appends after the current rows and redraws.
	 */
	public void addDataList(List<Job196> list) {
		if (mList != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike the other mutators, this does not call notifyDataSetChanged, so the caller must
	 * trigger the redraw.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
		}
	}
}
