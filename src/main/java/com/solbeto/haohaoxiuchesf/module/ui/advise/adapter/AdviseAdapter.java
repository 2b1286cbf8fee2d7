/*
 * Binds a list of Advise messages to chat-style rows in an Android list. Type "0" messages go in
 * the right-hand bubble, and every other type goes in the left-hand bubble with the sender's
 * avatar. setDataList hands in the backing list, which the adapter keeps and later changes in
 * place through addDataList, clearData and clear, so those three act only after a non-null list
 * was set. getView fills a recycled ViewHolder for each row, shows a time label that
 * AppUtil.chatShowTimes decides from this row's and the previously bound row's post times, and
 * loads the first media picture through Universal Image Loader. Taps on that picture go to the
 * registered AdapterCommonListener with code 88.
 */
package com.solbeto.haohaoxiuchesf.module.ui.advise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Advise;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdviseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list shared with the caller by reference; while it is null, getCount reports 0 rows.
	 */
	private List<Advise> adviseList;
	/**
	 * Scratch holder for the row being bound; getView resets it on every call so one row's
	 * pictures never carry over to the next.
	 */
	private ArrayList<Media> medialist;
	ShowImageAdapter showImageAdapter;
	/**
	 * Post time of the row bound last, which the next getView call compares against; it follows
	 * the order in which the list view asks for rows, not list order.
	 */
	String oldtimes = null;
	private AdapterCommonListener<Advise> listener;
	public AdviseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the reference without copying or notifying the view, and the changdata flag is not
	 * read, so the rows only refresh after a separate notifyDataSetChanged call.
	 */
	public void setDataList(List<Advise> list,
			boolean changdata) {
		this.adviseList = list;
	}
	/**
	 * Empties the shared list in place, which also empties the caller's list, then redraws.
	 */
	public void clearData(){
		if (adviseList!=null) {
			adviseList.clear();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return adviseList != null ? adviseList.size() : 0;
	}

	@Override
	public Advise getItem(int position) {
		Advise bookMyJob = adviseList.get(position);
		return bookMyJob;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an item's id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh row; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.chat_lv_item_advise, null);
			holder = new ViewHolder();
			holder.left_iamge =  (ImageView) convertView.findViewById(R.id.iv_left_iamge);
			holder.right_iamge =  (ImageView) convertView.findViewById(R.id.iv_right_iamge);
			holder.left_rl_container =(RelativeLayout) convertView.findViewById(R.id.left_from_container);
			holder.left_showimager =  (CircleImageView) convertView.findViewById(R.id.chezhu_icon);
			holder.chat_time =  (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.left_nick = (TextView) convertView.findViewById(R.id.tv_left_nick);
			holder.right_nick = (TextView) convertView.findViewById(R.id.tv_right_nick);
			holder.left_askcontent = (TextView) convertView.findViewById(R.id.left_content);
			holder.right_rl_container =(RelativeLayout) convertView.findViewById(R.id.right_to_container);
			holder.right_showimager =  (CircleImageView) convertView.findViewById(R.id.jishi_icon);
			holder.right_askcontent = (TextView) convertView.findViewById(R.id.right_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		medialist = new ArrayList<Media>();
		// The time label must be worked out before oldtimes is overwritten with this row's time,
		// or the row would be compared with itself.
		showTimesView(holder.chat_time,adviseList.get(position).getPosttime(),oldtimes);
		oldtimes = adviseList.get(position).getPosttime();
		Advise imsg = adviseList.get(position);
		// Type "0" uses the right bubble; a null type or any other value falls to the left branch.
		if (adviseList.get(position).getType()!=null&&adviseList.get(position).getType().equals("0")) {
			holder.left_rl_container.setVisibility(View.GONE);
			holder.right_rl_container.setVisibility(View.VISIBLE);
			// Default layout: a non-empty question shows the text and hides the picture, while an
			// empty or null question shows the picture slot instead, which the medias check below
			// may still hide.
			if ((adviseList.get(position).getQuestion() != null)&&!adviseList.get(position).getQuestion().equals("")) {
				holder.right_askcontent.setVisibility(View.VISIBLE);
				holder.right_askcontent.setText(adviseList.get(position).getQuestion());
				holder.right_iamge.setVisibility(View.GONE);
			}else {
				holder.right_iamge.setVisibility(View.VISIBLE);
				holder.right_askcontent.setVisibility(View.GONE);
			}
			holder.right_askcontent.setText(adviseList.get(position).getQuestion());
			if(adviseList.get(position).getMedialist()!=null){
				medialist = adviseList.get(position).getMedialist();
			}
			
            // A medias value of "0" keeps the text layout. Any other value, including null when
            // the parser could not read a count, hides the text and shows only the first picture,
            // and only if its mpic is non-empty. For example, medias "2" with question "hi" and a
            // set mpic shows the picture, not "hi".
            if (adviseList.get(position).getMedias()!=null&&adviseList.get(position).getMedias().equals("0")) {
            	holder.right_iamge.setVisibility(View.GONE);
			}else{
				holder.right_askcontent.setVisibility(View.GONE);
				holder.right_iamge.setVisibility(View.GONE);
				if(medialist!=null&&medialist.size()>0&&!medialist.get(0).getMpic().equals("")){
					holder.right_iamge.setVisibility(View.VISIBLE);
					// The right side loads the "_s.png" variant of the picture name, while the
					// left side loads ".png".
					getImageViewLoa(holder.right_iamge, medialist.get(0).getMpic()+"_s.png", R.drawable.imagehead);
					holder.right_iamge.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// position is final, so the tap reports the item at the position this
							// row was bound to; code 88 marks a picture tap.
							excuterQXRItem(88,getItem(position));
						}
					});
				}
				
			}
            
		}else {
			holder.left_rl_container.setVisibility(View.VISIBLE);
			holder.right_rl_container.setVisibility(View.GONE);
			
			if ((adviseList.get(position).getQuestion() != null)&&!adviseList.get(position).getQuestion().equals("")) {
				holder.left_askcontent.setVisibility(View.VISIBLE);
				holder.left_askcontent.setText(adviseList.get(position).getQuestion());
				holder.left_iamge.setVisibility(View.GONE);
			}else{
				holder.left_iamge.setVisibility(View.VISIBLE);
				holder.left_askcontent.setVisibility(View.GONE);
			}
			
			// The avatar URL is the server image prefix followed by the user's picture name; only
			// the left side loads an avatar.
			String iconUrl = NetInterface.SERVER_IMG_PRE+adviseList.get(position).getUserpic();
			getImageViewLoa(holder.left_showimager, iconUrl, R.drawable.imagehead);
			if(adviseList.get(position).getMedialist()!=null){
				medialist = adviseList.get(position).getMedialist();
			}
			
			 // Same medias rule as the right side, applied to the left picture and text.
			 if (adviseList.get(position).getMedias()!=null&&adviseList.get(position).getMedias().equals("0")) {
				 holder.left_iamge.setVisibility(View.GONE);
			}else{
				holder.left_askcontent.setVisibility(View.GONE);
				holder.left_iamge.setVisibility(View.GONE);
				if(medialist!=null&&medialist.size()>0&&!medialist.get(0).getMpic().equals("")){
					 holder.left_iamge.setVisibility(View.VISIBLE);
					getImageViewLoa(holder.left_iamge, medialist.get(0).getMpic()+".png", R.drawable.imagehead);
					holder.left_iamge.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							excuterQXRItem(88,getItem(position));
							
						}
					});
				}
			}
		}
		return convertView;
	}
	public AdapterCommonListener<Advise> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<Advise> listener) {
		this.listener = listener;
	}

	/**
	 * Taps are dropped silently when no listener is registered.
	 */
	private void excuterQXRItem(int type, Advise item) {
		if (listener!=null) {
			listener.click(type, item);
		}
	}

	/**
	 * Builds new options on each call, with one drawable for the loading stub, an empty URL and a
	 * failed load; RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	public void getImageViewLoa(ImageView mImageView,String imageUrl,int ImageOnFail){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(ImageOnFail) // 设置显示图片期间加载的图片
		.showImageForEmptyUri(ImageOnFail) // 设置图片为空时的显示图片
		.showImageOnFail(ImageOnFail) // 设置图片加载失败时的显示图片
		.cacheInMemory(true) // 内存中缓存
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565) // 防止内存溢出的，图片太多就这这个配置
		.build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
		
	}
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row; the nick fields and
	 * the right avatar are looked up but never filled here.
	 */
	class ViewHolder {
		RelativeLayout left_rl_container;
		RelativeLayout right_rl_container;
		CircleImageView left_showimager;
		TextView left_nick;
		TextView right_nick;
		CircleImageView right_showimager;
		TextView left_askcontent;
		TextView right_askcontent;
		ImageView left_iamge;
		ImageView right_iamge;
		TextView chat_time;
		
		
	}
	/**
	 * Appends to the shared list and redraws, but does nothing before setDataList, so the first
	 * page must arrive through setDataList.
	 */
	public void addDataList(List<Advise> list) {
		if (adviseList!=null) {
			adviseList.addAll(list);
			notifyDataSetChanged();
		}
	}
	/**
	 * Unlike clearData, this does not notify the view, so the old rows stay on screen until the
	 * next notifyDataSetChanged.
	 */
	public void clear() {
		if (adviseList!=null) {
			adviseList.clear();
		}
		
	}
	/**
	 * A null result from AppUtil.chatShowTimes hides the label; any other value is shown as its
	 * text.
	 */
	public void showTimesView(TextView v,String nowtimes,String oldtimes){
    	String showtime = AppUtil.chatShowTimes(oldtimes, nowtimes);
    	if (showtime==null) {
    		v.setVisibility(View.GONE);
		}else{v.setVisibility(View.VISIBLE);
    		v.setText(showtime);
		}
    }

}
