/*
 * Feeds a ListView with ranking rows built from TopUser objects, one inflated row layout per user.
 * The caller hands over a list with setDataList and can later extend or empty that same list
 * through addDataList, clearData or clear. getView reads it by position, colors the first three
 * rank numbers differently and loads each avatar through Universal Image Loader with one
 * placeholder drawable.
 */
package com.solbeto.haohaoxiuchesf.module.ui.toplist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.TopUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *
 * 类 名 TopAdaptAAdapter
 * 类 别 享车人排行榜adapter
 *
 */
public class TopAdaptAAdapter extends BaseAdapter {
	private Context context;
	private List<TopUser> topUsers;
	
	
	public TopAdaptAAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so later clearData and
	 * addDataList change that list; no notifyDataSetChanged happens here, so the caller must
	 * refresh the view.
	 */
	public void setDataList(List<TopUser> topUsers,boolean changdata) {
		this.topUsers = topUsers;
	}

	/**
	 * Does nothing before a list is set; otherwise empties the list in place and refreshes the
	 * view.
	 */
	public void clearData(){
		if (topUsers!=null) {
			topUsers.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Zero rows while no list has been set.
		return topUsers!=null? topUsers.size() : 0;
	}

	@Override
	public TopUser getItem(int position) {
		TopUser item = topUsers.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate( context, R.layout.item_lv_qxr_top, null);
			
			holder.xiv_icon = (CircleImageView)convertView.findViewById(R.id.showimager);
			
			holder.tv_rNick = (TextView)convertView.findViewById(R.id.hostinfo);
			holder.rank_sort = (TextView)convertView.findViewById(R.id.tv_rank_sort);
			holder.address_txt = (TextView) convertView.findViewById(R.id.tv_address_txt);
			holder.rank_value = (TextView) convertView.findViewById(R.id.tv_rank_value);
			holder.top_chang = (TextView) convertView.findViewById(R.id.tv_top_chang);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions 0, 1 and 2 get one rank color and all others another; both branches set it
		// because recycled rows keep their previous color.
		if (position<3) {
			holder.rank_sort.setTextColor(Color.parseColor("#ffc048"));
		}else{
			holder.rank_sort.setTextColor(Color.parseColor("#808080"));
		}
		
		TopUser topuser = topUsers.get(position);
		
		// The avatar URL is the server prefix followed by the user's stored image path.
		String iconUrl = NetInterface.SERVER_IMG_PRE + topuser.getImgurl();
		getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
		
		holder.tv_rNick.setText(topuser.getNick());
		holder.rank_sort.setText(topuser.getRanksort());
		holder.address_txt.setText(topuser.getHometown()+"人/在"+topuser.getCity()+"/"+topuser.getLevel());
		holder.rank_value.setText(topuser.getRankvalue());
		holder.top_chang.setText(topuser.getVar());
		return convertView;
	}
	
	/**图片加载**/
	public void getImageViewLoa(ImageView mImageView,String imageUrl,int failDrawableId){
		// The same drawable is shown while loading, for an empty URL and on failure; RGB_565
		// decodes at two bytes per pixel, half of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(failDrawableId)
				.showImageForEmptyUri(failDrawableId)
				.showImageOnFail(failDrawableId).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	
	/**
	 * Appends to the list given to setDataList and refreshes; if no list was set yet, the new
	 * items are ignored.
	 */
	public void addDataList(List<TopUser> topUsers) {
		if (this.topUsers != null) {
			this.topUsers.addAll(topUsers);
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Caches a row's child views on its tag so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		CircleImageView xiv_icon;
		TextView tv_rNick;
		TextView rank_sort;
		TextView address_txt;
		TextView rank_value;
		TextView top_chang;
		
	}

	/**
	 * Empties the list like clearData but without notifyDataSetChanged, so the view updates only
	 * when the caller refreshes it.
	 */
	public void clear() {
		if (this.topUsers != null) {
			this.topUsers.clear();// 清空数据
		}
	}

}
