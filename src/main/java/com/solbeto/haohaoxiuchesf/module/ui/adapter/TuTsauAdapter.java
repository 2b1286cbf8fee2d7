/*
 * Feeds a list of TuTsau posts into rows of the item_lv_tutsau layout, showing author name,
 * avatar, post time, message count, title and body, plus a pin marker. An avatar without a picture
 * gets a colour chosen from the user id. That colour also serves as the placeholder and failure
 * image for the network fetch done through Universal Image Loader. One row can be highlighted
 * through setSelectPos, and taps on the avatar of a post flagged 0 are forwarded to the TuTsauItem
 * listener set by the caller.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TuTsauAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;

	private TuTsauItem tutsauitem;// 动作监听接口

	/**
	 * Holds the placeholder for the row being bound; getView resets it for each row and may switch
	 * it to a colour.
	 */
	private int ImageOnFail = R.drawable.imagehead; // 图片为空时加载默认小人

	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted until
	 * setSelectPos is called.
	 */
	private int selectPos = -1;

	private List<String> keys = null;

	private List<TuTsau> tuTsauList;

	Bitmap icon = null;

	public TuTsauAdapter(Context context, List<String> keys,
			List<TuTsau> list_) {
		super();
		this.context = context;
		this.keys = keys;
		this.tuTsauList = list_;
	}

	/**
	 * Redraws only when the selection actually changes, so repeated calls with the same position
	 * do nothing.
	 */
	public void setSelectPos(int position) {
		if (this.selectPos != position) {
			this.selectPos = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return tuTsauList.size();
	}

	@Override
	public TuTsau getItem(int position) {

		return tuTsauList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_tutsau, null);
			holder = new ViewHolder();

			holder.topimage = (ImageView) convertView
					.findViewById(R.id.topimage);
			holder.showimager = (XCRoundImageView) convertView
					.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) convertView
					.findViewById(R.id.contents);

			// 将ViewHolder的对象存入到View中
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty flag hides the pin marker and "istop" shows it; any other non-empty
		// value leaves the marker as the recycled view had it.
		String istop = tuTsauList.get(position).getIstop();
		if (istop != null && !istop.equals("")) {
			if (istop.equals("istop")) {
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			}
		} else {
			holder.topimage.setVisibility(View.GONE);
		}

		// Reset for every row because the field is shared across getView calls; without this, a
		// colour chosen for an earlier row would become this row's placeholder.
		ImageOnFail = R.drawable.imagehead;

		String Userpic = tuTsauList.get(position).getUserpic();

		// 默认小人头像
		if (Userpic == null || Userpic.equals("")) {

			// The user id must parse as an int, or parseInt throws. Its remainder by 7 picks one
			// of seven colours: for example, id 15 gives 15 % 7 = 1, which is green, and green is
			// also kept as the placeholder.
			int uid = Integer.parseInt(tuTsauList.get(position).getUserid());
			int ismod = (uid % 7);
			switch (ismod) {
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

		String anonymous = tuTsauList.get(position).getAnonymous();

		// With no anonymity flag the post is treated as named. It shows the nickname, or 汽修人 when
		// that is empty, and loads the avatar from SERVER_IMG_PRE followed by the user picture
		// path.
		if ((anonymous == null || anonymous.equals(""))) {

			if (tuTsauList.get(position).getUsernick() != null
					&& !tuTsauList.get(position).getUsernick().equals("")) {
				holder.hostinfo.setText(tuTsauList.get(position).getUsernick());
			} else {
				holder.hostinfo.setText("汽修人");
			}

			// 加载网络图片
			String iconUrl = NetInterface.SERVER_IMG_PRE
					+ tuTsauList.get(position).getUserpic();
			getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);

		} else {

			// 设置主机信息
			if ((anonymous == "0") || anonymous.equals("0")) {

				if (tuTsauList.get(position).getUsernick() != null
						&& !tuTsauList.get(position).getUsernick().equals("")) {
					holder.hostinfo.setText(tuTsauList.get(position)
							.getUsernick());
				} else {
					holder.hostinfo.setText("汽修人");
				}
				// 加载网络图片
				String iconUrl = NetInterface.SERVER_IMG_PRE
						+ tuTsauList.get(position).getUserpic();
				getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
			} else {
				holder.hostinfo.setText("匿名");
				holder.showimager.setImageResource(R.drawable.imagehead);
			}

		}
		// 获取当前项的数据对象
		TuTsau tsau = tuTsauList.get(position);

		holder.hosttime.setText(tuTsauList.get(position).getPosttime());
		holder.count.setText(tuTsauList.get(position).getMessages() + "");

		holder.tity.setText(tuTsauList.get(position).getTitle());// 标题
		holder.askcontent.setText(tuTsauList.get(position).getContext());// 内容

		// 头像点击
		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 非匿名的可以点击查看详情
				if (tuTsauList.get(position).getAnonymous() != null
						&& tuTsauList.get(position).getAnonymous().equals("0")) {
					excuterTuTsauItem(4, getItem(position));
				}
			}
		});

		// The selected row's name is drawn in the red colour resource and every other row in
		// opaque dark grey, which also clears the red from a recycled row.
		if (selectPos == position) {
			holder.hostinfo.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.hostinfo.setTextColor(0xFF333333);
		}

		return convertView;
	}

	public TuTsauItem getTutsauitem() {
		return tutsauitem;
	}

	public void setTutsauitem(TuTsauItem tutsauitem) {
		this.tutsauitem = tutsauitem;
	}

	/**
	 * Drops the event when no listener has been set.
	 */
	private void excuterTuTsauItem(int key, TuTsau obj) {
		if (tutsauitem != null) {
			tutsauitem.tutsauitem(key, obj);
		}
	}

	public interface TuTsauItem {
		void tutsauitem(int key, TuTsau obj);
	}

	// 图片初使化
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {

		// The passed placeholder is used while loading, for an empty URL and on failure. Results
		// are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
		// ImageLoader must have been initialised with a configuration before this runs.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	static class ViewHolder {
		ImageView topimage;
		// 图涂首页显示头像
		XCRoundImageView showimager;

		TextView hostinfo;
		TextView hosttime;
		TextView count;
		TextView tity;
		TextView askcontent;// 内容
	}
}
