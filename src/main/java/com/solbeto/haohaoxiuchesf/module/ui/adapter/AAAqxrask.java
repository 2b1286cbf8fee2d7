/*
 * Lists replies as rows with a round avatar, a nickname, a post time and the message text,
 * recycling row views through a ViewHolder kept in each view's tag. getView picks a background
 * colour from the numeric user id, then loads the avatar over it from the picture name. selectPos
 * only changes through setSelectPos, which redraws the list when the new value differs.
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
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AAAqxrask extends BaseAdapter {

	private Context context;

	private List<Repy> repyList;	

	Bitmap icon = null;

	public AAAqxrask(Context context, List<Repy> repyList) {
		this.context = context;
		this.repyList = repyList;
	}

	private int selectPos = -1;

	/**
	 * Repeated calls with the same position cause no redraw.
	 */
	public void setSelectPos(int position) {
		if (selectPos != position) {
			this.selectPos = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The list passed to the constructor is read directly, so changes to it show after
		// notifyDataSetChanged.
		return repyList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_repy, null);
			holder = new ViewHolder();
			holder.showimager = (XCRoundImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);	
			holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// A null or empty user id leaves userid at 0, which picks blue; any other id must be a
		// decimal integer or parseInt throws.
		int userid =0;
		String iconStr = repyList.get(position).getUserpic();
		String customerId = repyList.get(position).getUserid();
		if(customerId!=null&&!customerId.equals("")){
			userid = Integer.parseInt(customerId);
		}
		// 按用户 id 选择头像底色
		switch(userid%7)
		{
		// The remainder picks one of seven colours, so equal ids always get the same colour; for
		// example id 15 gives 15 % 7 = 1, green.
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
		// The colour set above stays behind the avatar; resetViewBeforeLoading clears the recycled
		// image first, so a reused row does not keep the previous avatar while loading.
		String iconUrl = NetInterface.SERVER_IMG_PRE +repyList.get(position).getUserpic();
		getImageViewLoa(holder.showimager, iconUrl);
		
		if(repyList.get(position).getUsernick()!=null&&!repyList.get(position).getUsernick().equals("")){
		holder.hostinfo.setText(repyList.get(position).getUsernick());
		}else{
			// Without a nickname a guest label with a number from 100 to 999 is shown;
			// Math.random() of 0.5 gives 100 + 450 = 550. The number is drawn anew each time the
			// row is bound, so scrolling can change it.
			holder.hostinfo.setText("游客"+(int)(100+Math.random()*900));
		}
		
		Repy bookforum = repyList.get(position);
		holder.hosttime.setText(repyList.get(position).getPosttime());
		holder.askcontent.setText(repyList.get(position).getMessage());

		return convertView;
	}

 

	class ViewHolder {       
		XCRoundImageView showimager;		
		TextView hostinfo;
		TextView askcontent;
		TextView hosttime;
		
		

	}

	/**
	 * 设置显示图片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()				
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
}
