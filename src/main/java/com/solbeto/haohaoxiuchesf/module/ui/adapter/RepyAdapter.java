/*
 * Shows a list of Repy replies. Each row has a round avatar, the poster's name, the post time, the
 * message and an embedded picture grid. The avatar gets a colored background chosen from the user
 * id, and the user picture is loaded over it from the image server. getItem always returns null
 * and getItemId always returns 0. Every row's grid is bound to a new DeletAdapter, and all of them
 * share one list holding a single Media created with the adapter.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RepyAdapter extends BaseAdapter {

	private Context context;
	private List<Repy> repyList;

	/**
	 * Holds only the DeletAdapter created for the most recently bound row.
	 */
	DeletAdapter deletAdapter;
	Bitmap icon = null;
	Media pic = new Media();
	private int selectPos = -1;
	/**
	 * Built in the constructor with the single Media from pic, and shared by every row's grid.
	 */
	private List<Media> medialist;

	public RepyAdapter(Context context, List<String> keys, List<Repy> repyList) {
		this.context = context;
		this.repyList = repyList;
		medialist = new ArrayList<Media>();
		medialist.add(pic);
	}

	public void setSelectPos(int selectPos) {
		if (this.selectPos != selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return repyList.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_repy, null);
			holder = new ViewHolder();
			holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
			holder.mGirdView = (GridView) convertView.findViewById(R.id.id_gridView_repy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		repyList.get(position).getUserpic();
		int uid;
		String userid = repyList.get(position).getUserid();
		if (userid == null || userid.equals("")) {
			uid = 0;
		} else {

			// The user id must be a decimal integer string, or parseInt throws; an empty or
			// missing id counts as 0.
			uid = Integer.parseInt(userid);
		}
		// Picks one of seven background colors from the remainder. For example, id "23" gives 23 %
		// 7 = 2, which is indigo. A negative id gives a negative remainder that matches no case,
		// so the background is left as it was.
		switch (uid % 7)
		{
		case 0:
			holder.showimager.setBackgroundResource(R.drawable.blue);
			break;
		case 1:
			holder.showimager.setBackgroundResource(R.drawable.green);
			break;
		case 2:
			holder.showimager.setBackgroundResource(R.drawable.indigo);
			break;
		case 3:
			holder.showimager.setBackgroundResource(R.drawable.orange);
			break;
		case 4:
			holder.showimager.setBackgroundResource(R.drawable.purple);
			break;
		case 5:
			holder.showimager.setBackgroundResource(R.drawable.red);
			break;
		case 6:
			holder.showimager.setBackgroundResource(R.drawable.yellow);
			break;

		}
		// The URL is the server image prefix followed by the stored picture value.
		String iconUrl = NetInterface.SERVER_IMG_PRE+repyList.get(position).getUserpic();
		getImageViewLoa(holder.showimager, iconUrl);
		if (repyList.get(position).getUsernick() == null || repyList.get(position).getUsernick().equals("")) {
			holder.hostinfo.setText("汽修人");
		} else {
			holder.hostinfo.setText(repyList.get(position).getUsernick());
		}
		final Repy repy = repyList.get(position);
		holder.hosttime.setText(repyList.get(position).getPosttime());
		holder.askcontent.setText(repyList.get(position).getMessage());
		// The grid is rebound on every draw, including for recycled rows.
		deletAdapter = new DeletAdapter(context, medialist);
		holder.mGirdView.setAdapter(deletAdapter);
		return convertView;
	}

	class ViewHolder {
		CircleImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView askcontent;
		GridView mGirdView;
	}

	/**
	 * 加载相应的圖片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl) {

		// Unlike the other loaders in these adapters, these options set no placeholder, empty-URI
		// or failure image. They cache in memory and on disk and decode to RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()

		.cacheInMemory(true)

				.cacheOnDisk(true)

				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

}
