/*
 * Binds a caller-supplied list of Repy replies to chat_lv_item rows laid out as a two-sided
 * conversation. A reply whose type is "1" is shown in the right-hand container with a default icon
 * when it has no picture. Every other reply is shown in the left-hand container, with a colour
 * chosen from user id modulo 7 when it has no picture. Pictures come from SERVER_IMG_PRE plus the
 * picture name through Universal Image Loader. The file also has a stored-file-then-download icon
 * path (getIconBitMap, getIconFromNet, saveIcon) that shares the last decoded bitmap through the
 * icon field.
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
import android.widget.RelativeLayout;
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
 * @类名：HelpRepyAdapter.java
 *
 */
public class HelpRepyAdapter extends BaseAdapter {

	/**
	 * Kept by reference from the caller; getCount and getView read it directly, so it must be
	 * non-null.
	 */
	private List<Repy> repyList ;
	private List<String> keys;
	private Context context;
	Bitmap icon = null;
	private int selectPos = -1;
	/**
	 * PNG is lossless, so the quality value saveIcon passes is ignored.
	 */
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;

	/**
	 * Refreshes only when the position changes.
	 */
	public void setSelectPos(int pos) {

		if (selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}
	
	public HelpRepyAdapter(Context context, List<String> keys,List<Repy> repyList) {
		this.context = context;
		this.keys = keys;
		this.repyList = repyList;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Both halves of the row are looked up once and kept together, because either half may
			// be needed when the view is reused.
			convertView = View.inflate(context, R.layout.chat_lv_item, null);
			holder = new ViewHolder();
			holder.left_rl_container = (RelativeLayout) convertView.findViewById(R.id.left_from_container);
			holder.left_showimager = (CircleImageView) convertView.findViewById(R.id.chezhu_icon);
			holder.left_hosttime = (TextView) convertView.findViewById(R.id.left_hosttime);
			holder.left_askcontent = (TextView) convertView.findViewById(R.id.left_content);
			
			

			holder.right_rl_container = (RelativeLayout) convertView.findViewById(R.id.right_to_container);
			holder.right_showimager = (CircleImageView) convertView.findViewById(R.id.jishi_icon);
			holder.right_hosttime = (TextView) convertView.findViewById(R.id.right_hosttime);
			holder.right_askcontent = (TextView) convertView.findViewById(R.id.right_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String Userpic = this.repyList.get(position).getUserpic();
		String userid = repyList.get(position).getUserid();
		
		Repy repy = repyList.get(position);
		// The null check comes first so a missing type does not throw; null and every value other
		// than "1" go to the left side.
		if(repyList.get(position).getType()!=null&&repyList.get(position).getType().equals("1")){
			// Both visibilities are set on each bind, because a recycled view may still be showing
			// the other side.
			holder.left_rl_container.setVisibility(View.GONE);
			holder.right_rl_container.setVisibility(View.VISIBLE);
			
			// Example: a post time of 10:05 is shown as "[10:05]".
			holder.right_hosttime.setText("["+repyList.get(position).getPosttime()+"]");
			holder.right_askcontent.setText(repyList.get(position).getMessage());
			
			if(Userpic!=null&&!Userpic.equals("")){
				String iconUrl = NetInterface.SERVER_IMG_PRE + repyList.get(position).getUserpic();
				getImageViewLoa(holder.right_showimager, iconUrl);
			}else{
				// Any image placed on this recycled view by an earlier row is cleared before the
				// background is set.
				ImageLoader.getInstance().cancelDisplayTask(holder.right_showimager);
				holder.right_showimager.setImageDrawable(null);
				// The right side always falls back to one fixed icon, whatever the user id.
				holder.right_showimager.setBackgroundResource(R.drawable.self_icon_default);
			}
		}else{
			holder.left_rl_container.setVisibility(View.VISIBLE);
			holder.right_rl_container.setVisibility(View.GONE);
			

			holder.left_hosttime.setText("["+repyList.get(position).getPosttime()+"]");
			holder.left_askcontent.setText(repyList.get(position).getMessage());
			
			if(Userpic!=null&&!Userpic.equals("")){
				// The FileTarget value is replaced on the next line, so the loader receives only
				// the SERVER_IMG_PRE URL.
				String iconUrl = NetInterface.FileTarget  + Userpic;
				iconUrl = NetInterface.SERVER_IMG_PRE + repyList.get(position).getUserpic();
				getImageViewLoa(holder.left_showimager, iconUrl);
			}else{
				// Clears a pending or finished load left from an earlier row before the colour
				// fallback is applied.
				ImageLoader.getInstance().cancelDisplayTask(holder.left_showimager);
				holder.left_showimager.setImageDrawable(null);
				// A null or empty id gives 0, which picks blue; a non-numeric id makes
				// Integer.parseInt throw NumberFormatException.
				int uid = 0;
				if(userid!=null&&!userid.equals("")){
					uid = Integer.parseInt(userid);
				} 
				
						// Example: id "20" gives 20 % 7 = 6, so yellow is used. A negative id
						// gives a negative remainder, falls to default and keeps the old
						// background.
						switch (uid % 7) {
						case 0:
							holder.left_showimager.setBackgroundResource(R.drawable.blue);
							break;
						case 1:
							holder.left_showimager.setBackgroundResource(R.drawable.green);
							break;
						case 2:
							holder.left_showimager.setBackgroundResource(R.drawable.indigo);
							break;
						case 3:
							holder.left_showimager.setBackgroundResource(R.drawable.orange);
							break;
						case 4:
							holder.left_showimager.setBackgroundResource(R.drawable.purple);
							break;
						case 5:
							holder.left_showimager.setBackgroundResource(R.drawable.red);
							break;
						case 6:
							holder.left_showimager.setBackgroundResource(R.drawable.yellow);
							break;
						default:
							break;
					}	
			}
		}
		
			
		return convertView;
	}

	/**
	 * Skips a null or empty URL. On success it decodes the downloaded file, saves it as a PNG
	 * under iconname and shows a circular copy; on failure it only logs.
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

	/**
	 * Each row view carries both sides, and getView shows exactly one of them per bind.
	 */
	class ViewHolder {
		TextView left_askcontent;
		TextView left_hosttime;
		CircleImageView left_showimager;
		RelativeLayout left_rl_container;

		TextView right_askcontent;
		TextView right_hosttime;
		CircleImageView right_showimager;
		RelativeLayout right_rl_container;
	}
	
	/**
	 * Writes an app-private file with MODE_PRIVATE, replacing any existing file of that name.
	 * Exceptions are printed and swallowed, and the stream is closed in finally.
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
	 * Uses the stored file when present and downloads only on FileNotFoundException. A file that
	 * fails to decode leaves the view as it was.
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
	 * Caches in memory and on disk with RGB_565 decoding. The load is asynchronous, and a newer
	 * request for the same view takes over from an older one.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);// 执行图片加载
	}
}
