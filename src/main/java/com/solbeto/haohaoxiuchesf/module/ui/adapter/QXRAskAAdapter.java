/*
 * Binds a list of QXRAskA190102 question posts to rows of item_lv_askanswer, and reuses each
 * inflated row through a ViewHolder kept in the view tag. On each bind getView sets a pinned badge
 * and an avatar, then the nickname, time, message count, title and body. The avatar is either
 * loaded through Universal Image Loader from NetInterface.SERVER_IMG_PRE plus the post's picture
 * path, or is a colour picked from the user id. setSelectPos stores one highlighted position and
 * redraws, so that row's nickname turns red. A tap on any avatar is passed with its post to the
 * QXRItem listener, if one is set.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QXRAskAAdapter extends BaseAdapter {
	private Context context;
	private List<String> keys;
	private List<QXRAskA190102> qxraskaList;
	Bitmap icon = null;
	Bitmap[] icons = null;
	private QXRItem qxritem;
	/**
	 * Placeholder and failure image handed to getImageViewLoa; getView rewrites it on every bind.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * -1 matches no row because positions start at 0, so nothing is highlighted until setSelectPos
	 * is called.
	 */
	private int selectPos=-1;

	/**
	 * Keeps the caller's list references as given, so later changes to those lists appear once
	 * notifyDataSetChanged runs.
	 */
	public QXRAskAAdapter(Context context, List<String> keys,
			List<QXRAskA190102> qxraskaList) {
		this.context = context;
		this.keys = keys;
		this.qxraskaList = qxraskaList;
	}

	/**
	 * Swaps in new data without calling notifyDataSetChanged, so the caller must trigger the
	 * redraw itself.
	 */
	public void NewQXRAskAAdapter(Context context, List<String> keys,
			List<QXRAskA190102> qxraskaList) {
		this.context = context;
		this.keys = keys;
		this.qxraskaList = qxraskaList;
	}
	/**
	 * Redraws only when the position changes; passing the current value again does nothing.
	 */
	public void setSelectPos(int pos){
		if(selectPos!=pos){
			
			this.selectPos=pos;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		icons = new Bitmap[qxraskaList == null ? 0 : qxraskaList.size()];
		// A null list counts as empty and gives 0 rows.
		return qxraskaList == null ? 0 : qxraskaList.size();
	}

	@Override
	public QXRAskA190102 getItem(int position) {
		
		// Used by getView's avatar click at tap time, so it reads whatever the list holds at that
		// position then.
		return qxraskaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int conn, View v, ViewGroup parent) {
		ViewHolder holder;
		int position = conn;

		if (v == null) {
			v = View.inflate(context, R.layout.item_lv_askanswer, null);
			holder = new ViewHolder();
			holder.topimage = (ImageView) v.findViewById(R.id.topimage);
			holder.showimager = (XCRoundImageView) v
					.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) v.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) v.findViewById(R.id.hosttime);
			holder.count = (TextView) v.findViewById(R.id.count);
			holder.tity = (TextView) v.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) v.findViewById(R.id.contents);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Set on every bind because a reused row still carries the tag of the row it showed
		// before.
		holder.tity.setTag(position);
		// Reset first so that a colour left by an earlier row's fallback never becomes this row's
		// loader placeholder; the loader branch below always gets the default head image.
		ImageOnFail = R.drawable.imagehead;

		String istop = qxraskaList.get(position).getIstop();
		// Null or empty hides the badge, while a non-empty value other than "istop" leaves its
		// visibility as the reused row last had it.
		if (istop != null && !istop.equals("")) {
			if (istop.equals("istop")) {
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage
						.setBackgroundResource(R.drawable.topimage);
			}
		} else {
			holder.topimage.setVisibility(View.GONE);
		}

		String Userpic = qxraskaList.get(position).getUserpic();

		if (Userpic != null && !Userpic.equals("")) {

			String iconUrl = NetInterface.SERVER_IMG_PRE
					+ qxraskaList.get(position).getUserpic();
			getImageViewLoa(holder.showimager, iconUrl, this.ImageOnFail);

		} else {
			// 无头像时按用户id选择默认颜色头像
			int uid;
			try {
				uid = Integer.parseInt(qxraskaList.get(position).getUserid());
			} catch (NumberFormatException e) {
				// A null, empty or non-numeric user id gets the default head image.
				holder.showimager.setImageResource(R.drawable.imagehead);
				uid = -1;
			}
			// A negative id gives a negative remainder, falls to default and leaves the recycled
			// image, for example -3 % 7 is -3.
			switch (uid % 7) {
			// The remainder picks one of seven colours; for example user id 23 gives 23 % 7 = 2
			// and so indigo, and the same colour is stored in ImageOnFail.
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
			default:
				break;
			}
		}
		// A null or empty nickname shows a fixed default label instead.
		if (qxraskaList.get(position).getUsernick() != null && !qxraskaList.get(position).getUsernick().equals("")) {
			holder.hostinfo.setText(qxraskaList.get(position).getUsernick());

		} else {

			holder.hostinfo.setText("汽修人");
		}

		QXRAskA190102 item = qxraskaList.get(position);
		holder.hosttime.setText(qxraskaList.get(position).getPosttime());
		// Appending "" makes the count a String, so setText treats it as text and not as a
		// resource id.
		holder.count
				.setText(qxraskaList.get(position).getMessages() + "");
		holder.tity.setText(qxraskaList.get(position).getTitle());
		holder.askcontent.setText(qxraskaList.get(position).getContext());

		// A new listener is set on each bind so a reused avatar reports the row it now shows; 4 is
		// the type code passed to the callback.
		holder.showimager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("******************", "点击了头像");
				
				excuterQXRItem(4, getItem(conn));
			}
		});
		
		// Both branches set a colour because a reused row may still be red from the selected
		// position.
		if(selectPos==position){
			holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
		}else {
			// Opaque dark grey in ARGB form, the normal nickname colour.
			holder.hostinfo.setTextColor(0xff333333);
			
		}
		
		return v;
	}

	/**
	 * Caches the row's child views after the first inflate so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView topimage;
		XCRoundImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView count;
		TextView tity;
		TextView askcontent;
	}

	public QXRItem getQxritem() {
		return qxritem;
	}

	public void setQxritem(QXRItem qxritem) {
		this.qxritem = qxritem;
	}

	/**
	 * Callback for taps inside a row; it receives a type code and the row's post.
	 */
	public interface QXRItem {
		void qxritem(int type, QXRAskA190102 qxrAskA);
	}

	/**
	 * Does nothing when no QXRItem has been set.
	 */
	private void excuterQXRItem(int type, QXRAskA190102 qxrAskA) {
		if (qxritem != null) {
			qxritem.qxritem(type, qxrAskA);
		}

	}

	/**
	 * Uses the shared ImageLoader instance, which must already be configured. RGB_565 stores 2
	 * bytes per pixel against 4 for ARGB_8888, so a 100 by 100 avatar takes about 20 KB instead of
	 * 40 KB. Downloaded images are cached in memory and on disk.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		/**
		 * 作用:显示网络图片
		 * 参数:mImageView 对象，imageUrl网络地址，ImageOnFail失败图
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(ImageOnFail) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(ImageOnFail) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 创建配置过的DisplayImageOption对象
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
}
