/*
 * Binds a caller-supplied list of Repy replies to item_lv_help rows, each showing an avatar,
 * nickname, post time and message. getView reuses row views through a ViewHolder kept in the view
 * tag. It colours the avatar background from the user id modulo 7, then asks Universal Image
 * Loader to draw the picture at SERVER_IMG_PRE plus the picture name over it. A second icon path
 * reads a PNG from app-private storage with getIconBitMap, falls back to downloading it in
 * getIconFromNet, then stores it with saveIcon, sharing the last decoded bitmap through the icon
 * field.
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
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 
 * 描述：求助事件回复列表适配器
 * @类名：HelpPDoingAdapter.java
 *
 */
public class HelpPDoingAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so rows reflect its contents as they are when
	 * getView runs after a refresh.
	 */
	private List<Repy> repyList ;
	private List<String> keys;
	private Context context;
	/**
	 * Holds the last bitmap decoded from storage or a download, overwritten on every decode.
	 */
	Bitmap icon = null;
	/**
	 * Starts at -1, meaning no row is selected.
	 */
	private int selectPos = -1;
	/**
	 * Format used by saveIcon; PNG is lossless, so the quality value passed with it is ignored.
	 */
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;

	/**
	 * Refreshes the list only when the position actually changes, so repeated calls with the same
	 * value cost nothing.
	 */
	public void setSelectPos(int pos) {

		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}
	
	public HelpPDoingAdapter(Context context, List<String> keys,List<Repy> repyList) {
		this.context = context;
		this.keys = keys;
		this.repyList = repyList;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the adapter is attached, because the row count is read
		// from it directly.
		return repyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from repyList by position inside getView, so callers must look items up in
		// their own copy of the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row is inflated and its child views looked up once; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_help, null);
			holder = new ViewHolder();
			holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.helpcontent=(TextView)convertView.findViewById(R.id.helpcontent);
			holder.addconut = (LinearLayout) convertView.findViewById(R.id.addconut);
			holder.cando = (TextView) convertView.findViewById(R.id.cando);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String Userpic = this.repyList.get(position).getUserpic();
		String userid = repyList.get(position).getUserid();
		// A null or empty id leaves uid at 0, which picks the blue background. A non-numeric id
		// makes Integer.parseInt throw NumberFormatException out of getView.
		int uid = 0;
		if(userid!=null&&!userid.equals("")){
			uid = Integer.parseInt(userid);
		} 
	
		
				// Example: id "23" gives 23 % 7 = 2, so the indigo background is used. A negative
				// id gives a negative remainder, such as -3, which falls to default and leaves the
				// previous background in place.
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
			
			String iconUrl = NetInterface.FileTarget  + Userpic;
			// This assignment replaces the FileTarget form, so only the SERVER_IMG_PRE URL reaches
			// the loader.
			iconUrl = NetInterface.SERVER_IMG_PRE + Userpic;
			
			// The picture is loaded into the same view whose background was just set, so the
			// colour shows until the image arrives or if it never loads.
			getImageViewLoa(holder.showimager, iconUrl);
			Repy repy = repyList.get(position);
			holder.hostinfo.setText(repyList.get(position).getUsernick());
			holder.hosttime.setText(repyList.get(position).getPosttime());
			holder.helpcontent.setText(repyList.get(position).getMessage());
		return convertView;
	}

	/**
	 * Does nothing for a null or empty URL. Otherwise it downloads to target, decodes the file at
	 * the path returned, saves a PNG copy under iconname and shows a circular version. A failure
	 * is only logged, and the view keeps what it already shows.
	 */
	private void getIconFromNet(String iconUrl, String target,
			final ImageView showimager, final String iconname) {
		
		if (iconUrl != null && !"".equals(iconUrl)) {
			NetInterfaceEngine.getEngine().downloadFile(iconUrl, target,
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							icon = BitmapFactory.decodeFile(result);
							saveIcon(icon, iconname);		
							showimager.setImageBitmap(ViewUtil.getCircleBitmap(icon));
						}

						@Override
						public void onFail(HttpException error, String msg) {
							Log.i("##############", "err" + msg);
						}
					});
		}
	
	}

	class ViewHolder {
		CircleImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView count;
		TextView helpcontent;
		LinearLayout addconut;
		TextView cando;

	}
	
	/**
	 * Writes the bitmap into an app-private file with MODE_PRIVATE, which replaces any file of
	 * that name. Every exception is printed and swallowed, and the stream is closed in finally
	 * whether or not the write succeeded.
	 */
	public void saveIcon(Bitmap bitMap,String IconName){
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(IconName, Context.MODE_PRIVATE);
			bitMap.compress(iconType, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Tries the stored copy first and goes to the network only when the file does not exist. A
	 * file that exists but does not decode leaves the view unchanged.
	 */
	private void getIconBitMap(String iconUrl, String target,
			final ImageView view, final String IconName ) {
		FileInputStream fis = null;
			try {
				fis = context.openFileInput(IconName);
				icon = BitmapFactory.decodeStream(fis);
				if(icon!=null){
					view.setImageBitmap(ViewUtil.getCircleBitmap(icon));
				}
			} catch (FileNotFoundException e) {
				System.out.println("文件不存在");
				getIconFromNet(iconUrl, target, view, IconName);

			}  finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

	}

	/**
	 * Options are rebuilt on each call: images are cached in memory and on disk and decoded as
	 * RGB_565, which uses 2 bytes per pixel instead of 4 and has no alpha. The load runs
	 * asynchronously, and a later request for the same view takes over from an earlier one.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);// 执行图片加载
	}
}
