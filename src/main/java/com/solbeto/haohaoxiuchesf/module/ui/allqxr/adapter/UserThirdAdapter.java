/*
 * Shows a list of Attention records as rows with an avatar, a nickname, a hometown/city/level line
 * and a count. The list is given to the constructor and held by reference, so the caller owns it
 * and must notify the adapter after changing it. getView recycles rows through a ViewHolder in the
 * tag, reads each record straight from the list by position, builds the avatar address by
 * prefixing the server image path, and loads the avatar through the shared image loader.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Attention;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserThirdAdapter extends BaseAdapter {
	private Context mContext;
	private List<Attention> mDataList;

	public UserThirdAdapter(Context context, List<Attention> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.attention_list_all_activity, null);
			holder.xiv_icon = (CircleImageView) convertView
					.findViewById(R.id.showimager);
			holder.tv_rNick = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.address_txt = (TextView) convertView
					.findViewById(R.id.tv_address_txt);
			holder.rank_value = (TextView) convertView
					.findViewById(R.id.tv_rank_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Attention topuser = mDataList.get(position);
		// The stored image path is appended to SERVER_IMG_PRE to form the address that is loaded.
		String iconUrl = NetInterface.SERVER_IMG_PRE + topuser.getImgurl();
		getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
		holder.tv_rNick.setText(topuser.getNick());
		// The fields are joined as hometown + 人 / 在 + city / level. For hometown A, city B and
		// level 3 this shows "A人/在B/3".
		holder.address_txt.setText(topuser.getHometown() + "人" + "/"
				+ "在" + topuser.getCity() + "/"
				+ topuser.getLevel());
		holder.rank_value.setText(topuser.getCount());
		return convertView;
	}

	/**
	 * Universal调用网络图片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// imagehead is used as the stub, empty-URL and failure image. Results are cached in memory
		// and on disk, and decoded as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	class ViewHolder {
		CircleImageView xiv_icon;
		TextView tv_rNick;
		TextView address_txt;
		TextView rank_value;
	}
}
