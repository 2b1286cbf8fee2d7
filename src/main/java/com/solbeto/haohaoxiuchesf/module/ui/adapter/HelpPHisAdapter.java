/*
 * Binds a list of HelpPHis help-request records to rows of item_lv_helphist. Each row shows the
 * poster nickname, post time, tag, difficulty count and question text, with an avatar loaded by
 * Universal Image Loader over a background colour chosen from the user id. getView reuses rows
 * through ViewHolder and attaches fresh click listeners that pass the tapped record to the
 * HelpHisItem callback: type 1 for the question text, type 2 for the share view. A second avatar
 * path, getIconBitMap, reads a cached file from app-private storage and, if the file is missing,
 * goes through getIconFromNet to download, saveIcon and show a circular bitmap; these three
 * methods share the icon field.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.ViewUtil;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPHis;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class HelpPHisAdapter extends BaseAdapter{

	private Context context;
	//求助记录
	private List<HelpPHis> helpPHisList;
	private List<String> keys;	//搜索的关键字
	
	/**
	 * Holds the last decoded avatar, written by getIconBitMap and by the download callback in
	 * getIconFromNet; all rows share it rather than each row holding its own.
	 */
	Bitmap icon=null;
	/**
	 * saveIcon writes in this format; PNG is lossless, so the encoder ignores the quality value of
	 * 100 passed with it.
	 */
	private static Bitmap.CompressFormat iconType=Bitmap.CompressFormat.PNG;
	
	private int selectPos=-1;	//被选中的位置
	
	private HelpHisItem helphisitem;
	
	public HelpPHisAdapter(Context context, List<String> keys,List<HelpPHis> helpPHisList){
		this.context = context;
		this.keys = keys;
		this.helpPHisList = helpPHisList;
	}
	
	/**
	 * Redraws only when the value actually changes, so repeated calls with the same position
	 * trigger no refresh.
	 */
	public void setSelectPos(int selectPos){
		if (this.selectPos != selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return helpPHisList.size();
	}

	@Override
	public HelpPHis getItem(int position) {
		return helpPHisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain list positions, so they shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up once per new row; recycled rows get them back
		// from the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_lv_helphist, null);
			holder = new ViewHolder();
			holder.showimager= (XCRoundImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo= (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime= (TextView) convertView.findViewById(R.id.hosttime);
			holder.count= (TextView) convertView.findViewById(R.id.count);
			holder.helpcontent= (TextView) convertView.findViewById(R.id.helpcontent);
			holder.addconut= (LinearLayout) convertView.findViewById(R.id.addconut);
			holder.cando= (TextView) convertView.findViewById(R.id.cando);
			holder.taging= (TextView) convertView.findViewById(R.id.nandu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//帖子头像图片
		String Userpic = helpPHisList.get(position).getUserpic();
		String userid = helpPHisList.get(position).getUserid();
		int uid = 0;
		// A missing or empty user id falls back to 0; any other value must parse as a decimal int,
		// or parseInt throws NumberFormatException.
		if(userid == null || userid.equals("")){
			uid = 0;
		}else{
			uid = Integer.parseInt(userid);
		}
		// Picks one of seven background colours from the id modulo 7; e.g. userid "15" gives 15 %
		// 7 = 1, green. A negative id gives a negative remainder (-3 % 7 is -3), hits default, and
		// no background is set.
		switch (uid % 7) {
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
		default:
			break;
		}
		String target=NetInterface.FileTarget+Userpic;
		// The avatar URL is the server image prefix followed by the record's userpic path.
		String iconUrl=NetInterface.SERVER_IMG_PRE+Userpic;
		String iconname=helpPHisList.get(position).getUserpic();
		//图片加载
		getImageViewLoa(holder.showimager,iconUrl);
		
		//设置标签
		HelpPHis his= helpPHisList.get(position);
		// A tag that ends in neither phrase keeps whatever background the view already had, which
		// for a recycled row is the previous row's.
		if(helpPHisList.get(position).getTag().endsWith("已经解决")){
			holder.taging.setBackgroundResource(R.drawable.shape_top_red_red);
		}else if(helpPHisList.get(position).getTag().endsWith("未解决")){
			holder.taging.setBackgroundResource(R.drawable.shape_top_red_red);
		}
		holder.taging.setText(helpPHisList.get(position).getTag());
		
		//名称
		holder.hostinfo.setText(helpPHisList.get(position).getUsernick());
		//时间
		holder.hosttime.setText(helpPHisList.get(position).getPosttime());
		//几个人认为难
		holder.count.setText(helpPHisList.get(position).getDifficulty() + "人觉得很难");
		//需要帮助的内容
		holder.helpcontent.setText(helpPHisList.get(position).getQuestion());
		
		// Listeners are replaced on every bind, position is captured final, and getItem runs at
		// click time, so a recycled row reports the record it currently shows.
		holder.helpcontent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了内容展示，以及相关回复");
				excuterHelpHisItem(1, getItem(position));
			}
		});
		holder.cando.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("******************", "点击了分享");
				excuterHelpHisItem(2, getItem(position));
			}
		});
		return convertView;
	}

	public HelpHisItem getHelpHisItem() {
		return helphisitem;
	}

	public void setHelpHisItem(HelpHisItem helpHisItem) {
		this.helphisitem = helpHisItem;
	}

	/**
	 * Does nothing until setHelpHisItem has supplied a callback.
	 */
	private void excuterHelpHisItem(int type,HelpPHis postion) {
		if (helphisitem != null) {
			helphisitem.helphisitem(type,postion);
		}
	}

	class ViewHolder{
		XCRoundImageView showimager;
		TextView hostinfo;//发帖人信息
		TextView hosttime;//发帖时间
		TextView taging;//发帖标签
		TextView count;//觉得很难的人数
		TextView helpcontent;//内容
		LinearLayout addconut;
		TextView cando;
	}
	/**
	 * 从网络下载头像，保存到本地并显示
	 * @param iconUrl
	 * @param target
	 * @param showimager
	 * @param iconname
	 */
	private void getIconFromNet(String iconUrl,String target,final ImageView showimager,final String iconname) {
		// A null or empty URL skips the download entirely.
		if(iconUrl!=null &&!"".equals(iconUrl) ){
			NetInterfaceEngine.getEngine().downloadFile(iconUrl, target, new NetHelper() {
				@Override
				public void onSuccess(String result) {
					// result is decoded as the local path of the downloaded file; caching under
					// iconname and circular display both happen inside this callback, and failures
					// are only logged.
					icon=BitmapFactory.decodeFile(result);
					saveIcon(icon,iconname);
					showimager.setImageBitmap(ViewUtil.getCircleBitmap(icon));
				}
				@Override
				public void onFail(HttpException e, String err) {
					Log.i("##############","err"+err);
				}
			});
		}
	}
	/**
	 * 将文件存到本地
	 * @param bitMap
	 * @param IconName
	 */
	public void  saveIcon(Bitmap bitMap , String IconName){
		FileOutputStream fos =null;
		try {
			// Mode 0 is Context.MODE_PRIVATE, so the file lives in app-private storage and
			// replaces any earlier file with the same name; errors are printed and swallowed, and
			// the stream is closed in finally either way.
			fos =context.openFileOutput(IconName, 0);
			bitMap.compress(iconType, 100,fos);
			fos.flush();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				};
			}
		}
	}
	/**
	 * 读图片文件得到一个bitmap对象
	 * */
	private void getIconBitMap(String iconUrl,String target,ImageView view,String IconName){
		FileInputStream fis =null;
		try {
			// The local cache is checked first, and only FileNotFoundException leads to the
			// network path; a file that exists but fails to decode yields null and leaves the view
			// unchanged.
			fis =context.openFileInput(IconName);
			icon=BitmapFactory.decodeStream(fis);
			if(icon!=null){
				view.setImageBitmap(ViewUtil.getCircleBitmap(icon));
			}
		} catch (FileNotFoundException e) {//本地没有图片文件，从网络上下载
			System.out.println("文件不存在");
			this.getIconFromNet(iconUrl, target,view,IconName);
		}finally{
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				};
			}
		}
	}
	//imageload加载网络图片
	public void getImageViewLoa(ImageView mImageView,final String imageUrl){

		// Memory and disk caching let rows scrolled back into view reuse the image without
		// fetching it again; RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. No stub
		// or failure image is configured here.
		DisplayImageOptions options = 
				new DisplayImageOptions.Builder()
		.cacheInMemory(true)  
		.cacheOnDisk(true)  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build(); 
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
	
	//点击回调
	public interface HelpHisItem {
		//type:1点击内容 2点击分享
		public void helphisitem(int type,HelpPHis b);
	}
}
