/*
 * Backs the shop list with a flat list of goods and draws each row from one of two item layouts.
 * It inserts a section header wherever the type tag changes from the previous row. setDatas
 * replaces the whole list and refreshes the view. getView expects items of the same type to sit
 * next to each other, which the caller arranges by concatenating the groups in order. Pictures
 * load asynchronously through Universal Image Loader with a fallback drawable.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyqqAdapter extends BaseAdapter {

	/**
	 * setDatas copies the caller's items into this list, so later changes to the caller's list do
	 * not show until setDatas runs again.
	 */
	List<GoodsBean> mList = new ArrayList<GoodsBean>();
	Context mCtx;

	public MyqqAdapter(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay on screen instead of being
	 * cleared.
	 */
	public void setDatas(List<GoodsBean> list) {
		if (null != list && !list.isEmpty()) {
			if(!mList.isEmpty()){
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GoodsBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		final GoodsBean model = getItem(p);
		View v = null;
		// A new row is inflated on every call and convertView is not reused. A layout value of 1
		// picks the first item layout; any other value picks the second.
		if(model.getLayout()==1){
			v = LayoutInflater.from(mCtx).inflate(R.layout.item_shopping_list_1, null);
		}else{
			v = LayoutInflater.from(mCtx).inflate(R.layout.item_shopping_list_3, null);
		}
		v.setTag(p);
		View top = AppUtil.findViewById(v, R.id.top);
		TextView type_txt = (TextView)AppUtil.findViewById(v, R.id.type_txt);
		ImageView image = (ImageView)AppUtil.findViewById(v, R.id.image);
		TextView title = (TextView)AppUtil.findViewById(v, R.id.title);
		TextView content = (TextView)AppUtil.findViewById(v, R.id.content);
		TextView rest = (TextView)AppUtil.findViewById(v, R.id.rest);
		// show the section header on the first item of each type
		if(p==0){
			top.setVisibility(View.VISIBLE);
			if(model.getType()==1){
				type_txt.setText("本期主打");
			}else if(model.getType()==2){
				type_txt.setText("热门推荐");
			}else{
				type_txt.setText("往期换购");
			}
		}else if(model.getType()!=getItem(p-1).getType()){
			// Reached when this item's type differs from the one before it. For types 1,1,2,3,
			// headers appear at positions 0, 2 and 3, and position 1 hides its header.
			top.setVisibility(View.VISIBLE);
			if(model.getType()==1){
				type_txt.setText("本期主打");
			}else if(model.getType()==2){
				type_txt.setText("本期热门");
			}else{
				type_txt.setText("往期换购");
			}
		}else{
			top.setVisibility(View.GONE);
		}
		getImageViewLoa(image, model.getCpic(), R.drawable.ic_launcher);
		title.setText(model.getCnick());
		// The string resource takes score and rank as its two format arguments.
		content.setText(mCtx.getString(R.string.shopping_list_content_txt,model.getScore(),model.getRank()));
		rest.setText("还剩"+model.getCount()+"个");
		return v;
	}

	
	
	/**
	 * Builds the options on each call. The same fallback drawable is shown while loading, for an
	 * empty URI and on failure. Bitmaps are decoded as RGB_565 and cached both in memory and on
	 * disk.
	 */
	public void getImageViewLoa(ImageView mImageView,String imageUrl,int ImageOnFail){
		
		DisplayImageOptions options =  new DisplayImageOptions.Builder()
		.showStubImage(ImageOnFail) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(ImageOnFail) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(ImageOnFail) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.build();
		
		ImageLoader.getInstance().displayImage(imageUrl, mImageView,options);
		
	}
	
	

}
