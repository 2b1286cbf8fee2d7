/*
 * Backs a list whose rows each show a remote icon, a title, a description, a date and a count
 * badge, taken from a list of ListMenuModel. setDatas replaces the list contents and refreshes the
 * view. addDatas and addItem grow the list without a refresh. getView recycles rows through a
 * ViewHolder in the view tag, fills the texts, and loads the icon through the shared image loader.
 * setNumTxt then picks which of two badge backgrounds to show. getDatas exposes the live backing
 * list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter;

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
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.ListMenuModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QXRListAdapter extends BaseAdapter {

	List<ListMenuModel> mList = new ArrayList<ListMenuModel>();

	Context mCtx;

	public QXRListAdapter(Context ctx) {
		mCtx = ctx;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public ListMenuModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		public ImageView icon, num_bg_one, num_bg_two;
		public TextView title, desc, date, num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each child view is looked up once, when the row is inflated. Reused rows take their
		// holder from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.item_qxr_list_layout, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) AppUtil.findViewById(convertView,
					R.id.icon);
			holder.num_bg_one = (ImageView) AppUtil.findViewById(convertView,
					R.id.num_bg_one);
			holder.num_bg_two = (ImageView) AppUtil.findViewById(convertView,
					R.id.num_bg_two);
			holder.title = (TextView) AppUtil
					.findViewById(convertView, R.id.title);
			holder.desc = (TextView) AppUtil
					.findViewById(convertView, R.id.desc);
			holder.date = (TextView) AppUtil
					.findViewById(convertView, R.id.date);
			holder.num = (TextView) AppUtil.findViewById(convertView, R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListMenuModel model = getItem(position);
		getImageViewLoa(holder.icon, model.getIconUrl(), R.drawable.voice_icon);
		holder.title.setText(model.getTitleTxt());
		holder.desc.setText(model.getDescTxt());
		holder.date.setText(model.getDateTxt());
		// Badge visibility is set on every bind, not only on inflation, so a recycled row never
		// keeps the previous row's badge.
		setNumTxt(holder.num_bg_one, holder.num_bg_two, holder.num,
				model.getMsgNumTxt());
		return convertView;
	}

	/**
	 * Chooses the badge from the count text. "0" clears the text and hides both backgrounds. A
	 * single character, such as "7", shows num_bg_one. Two or more characters, such as "12", show
	 * num_bg_two. txt must not be null, since equals is called on it.
	 */
	private void setNumTxt(ImageView num_bg0, ImageView num_bg1,
			TextView txtview, String txt) {
		if (txt.equals("0")) {
			txtview.setText("");
			num_bg0.setVisibility(View.GONE);
			num_bg1.setVisibility(View.GONE);
		} else if (txt.length() < 2) {
			num_bg0.setVisibility(View.VISIBLE);
			num_bg1.setVisibility(View.GONE);
			txtview.setText(txt);
		} else {
			txtview.setText(txt);
			num_bg1.setVisibility(View.VISIBLE);
			num_bg0.setVisibility(View.GONE);
		}
	}

	public void setDatas(List<ListMenuModel> list) {
		if (!mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy. Edits made through it need notifyDataSetChanged
	 * before they appear.
	 */
	public List<ListMenuModel> getDatas() {
		return mList;
	}

	/**
	 * Appends without a refresh; the caller must notify the adapter afterwards.
	 */
	public void addDatas(List<ListMenuModel> list) {
		mList.addAll(list);
	}

	public void addItem(ListMenuModel model) {
		// Null models are ignored, so every stored row has a model to bind.
		if (model != null) {
			mList.add(model);
		}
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
		// A new options object is built per call. It uses voice_icon for the stub, empty-URL and
		// failure cases, caches in memory and on disk, and decodes as RGB_565 to halve bitmap
		// memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

}
