/*
 * Drives a photo picker grid over the file names of one folder, with a tap to select or deselect
 * each picture. The chosen paths live in a static list shared by every instance, and each new
 * adapter replaces that list with the one passed in. havepic counts the picks, and a new pick is
 * accepted only while havepic is below 6 minus canpic. Each change reports its kind and the new
 * list size through SelectPiconut.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.CommonAdapter;
import com.solbeto.haohaoxiuchesf.module.base.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class SelectpicAdapter extends CommonAdapter<String> {
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	/**
	 * 已经选择的图片
	 */
	private int havepic=0;
	private int canpic=0;
	private SelectPiconut selectpiconut;

	public SelectpicAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath,int picconut,List<String> piclist) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		// The caller's list object itself becomes the shared static list, so picks made here also
		// show up in that list.
		SelectpicAdapter.mSelectedImage=piclist!=null?piclist:new LinkedList<String>();
		this.canpic=picconut;
		if (piclist!=null) {
			// The pick count starts from the number of paths already chosen, or 0 when none are
			// passed.
			havepic=piclist.size();
		}
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		// 设置图片
		getImageViewLoa((ImageView) helper.getView(R.id.id_item_image), "file:///" + mDirPath + "/" + item, R.drawable.default_pic);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		for (int i = 0; i < mSelectedImage.size(); i++) {
			if (mSelectedImage.get(i).equals("file:///" + mDirPath + "/" + item)) {
				mSelect.setImageResource(R.drawable.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}else{
				mImageView.setColorFilter(null);
			}
		}
		// A new listener is set on every bind so it captures this row's name and views.
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					// Deselecting lowers the count and reports type 0 with the new list size.
					havepic--;
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					excuterItem(0,mSelectedImage.size());
					mImageView.setColorFilter(null);
				} else {
				// For example, with canpic 2, picks are accepted while havepic is 0 through 3,
				// which allows 4 in all. Taps beyond the limit do nothing and report nothing.
				if(havepic<6-canpic){
					// 未选择该图片
					havepic++;
					mSelectedImage.add(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
					excuterItem(1,mSelectedImage.size());
				}
				}
			}
		});
		// Runs after the loop, so a picture found in plain path form ends up marked and dimmed
		// whatever the loop left.
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}
	/**
	 * Returns the shared static list itself, not a copy.
	 */
	public List<String> getpiclist(){
		return mSelectedImage;
	}
	/**
	 * Empties the shared list for every instance and resets the count.
	 */
	public void detepiclist(){
		mSelectedImage.clear();
		havepic=0;
	}
	/**
	 * 加载相应的圖片
	 * 
	 * @param mImageView
	 * @param imageUrl
	 * @param ImageOnFail
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
		// Local files load with default_pic as the placeholder and the failure image, cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail)

		.cacheInMemory(true).cacheOnDisc(true)

				.cacheInMemory(true).cacheOnDisk(true)

				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
	public SelectPiconut getSelectpiconut() {
		return selectpiconut;
	}
	public void setSelectpiconut(SelectPiconut selectpiconut) {
		this.selectpiconut = selectpiconut;
	}
	/**
	 * Picks and removals are dropped silently when no callback is set.
	 */
	private void excuterItem(int type,int conut) {
		if (selectpiconut!=null) {
			selectpiconut.getpiconut(type,conut);
		}
	}
/**
 * Receives 1 for a pick or 0 for a removal, together with the number of selected paths after the
 * change.
 */
public interface SelectPiconut{
	public void getpiconut(int type,int conut);
}	
}
