/*
 * Scans the device's MediaStore images in the background, shows them in a grid grouped into
 * albums, opens a tapped image in a crop view, and returns the cropped result as JPEG bytes. init
 * wires the views and starts getLoacalImages, which fills mImageDirs and centlyList off the UI
 * thread and then shows the recent group. The album button opens an AlbumDialog whose choice
 * either reuses centlyList or runs getImageListInDir for that folder. The isCrop flag decides
 * whether the back button leaves crop mode or closes the screen, and the done button clips the
 * frame and calls setResult.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.single;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.ImagerPicUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.entry.ImageFloder;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.adapter.AlbumDialog;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.adapter.ImageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SingleSelectImageActivity extends BaseActivity implements
		ImageGridViewAdapter.OnSelectItemTouch, View.OnClickListener, AlbumDialog.AlbumDialogItemClick {

	private View iv_bt_main_back;
	private TextView cancel_btn;
	private View mGridlayout;
	private LinearLayout crop_layout;
	private GridView mGridview;
	private TextView mTitleTxt;
	private TextView mAlbumTv;
	private View mBackBtn;

	private View mDoneBtn;// 完成
	private TextView mDoneTxt;

	/**
	 * After a scan, index 0 always holds the "recent" group, with real folders after it in the
	 * order their first image appeared in the newest-first cursor.
	 */
	private List<ImageFloder> mImageDirs = new ArrayList<ImageFloder>();
	private List<ImageModel> mImageList = new ArrayList<ImageModel>();
	private ImageGridViewAdapter mAdapter;
	private TextView mFileName;

	/**
	 * Upper bound for selections made through onItemtTouch; getIntentParams defaults it to 6 when
	 * the extra is absent.
	 */
	private int MaxPicCount;
	/**
	 * Kept equal to the number of selected paths: it starts at mSelImageList.size() and moves by
	 * one on each select or deselect.
	 */
	private int mSelectedCount;

	private ClipImageLayout mClipImageLayout;
	/**
	 * True while the crop view is showing; the back button reads it to choose between closing the
	 * crop view and finishing the activity.
	 */
	private boolean isCrop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_single_image_activity);
		init();
	}

	/**
	 * Absolute paths of folders already turned into an ImageFloder, so each folder is added at
	 * most once however many of its images the cursor returns.
	 */
	private HashSet<String> mParentFolders = new HashSet<String>();
	/**
	 * Newest images across all folders, capped at 99 entries, shown by default and for album
	 * position 0.
	 */
	private List<ImageModel> centlyList = new ArrayList<ImageModel>();

	/**
	 * Ordered selection, kept in step with mSelImageSet, which gives constant-time lookups while
	 * building ImageModel rows.
	 */
	private List<String> mSelImageList = new ArrayList<String>();
	// 选中值
	private HashSet<String> mSelImageSet = new HashSet<String>();

	/**
	 * Copies the previous selection from the launching intent into both the list and the set; a
	 * null or empty extra leaves both empty.
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			MaxPicCount = intent.getIntExtra("maxpic", 6);
			List<String> datas = (List<String>) intent
					.getSerializableExtra("mSelectedImage");
			if (datas != null && !datas.isEmpty()) {
				mSelImageList.addAll(datas);
				for (String path : mSelImageList) {
					mSelImageSet.add(path);
				}
			}
		}
	}

	private void init() {
		iv_bt_main_back = AppUtil.findViewById(this, R.id.iv_bt_main_back);
		cancel_btn = (TextView) AppUtil.findViewById(this, R.id.cancel_btn);
		mBackBtn = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mTitleTxt = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);
		mAlbumTv = (TextView) AppUtil.findViewById(this, R.id.pic_album);
		mDoneBtn = AppUtil.findViewById(this, R.id.rl_bt_main_done);
		mDoneTxt = (TextView) AppUtil.findViewById(this, R.id.iv_pic_back);

		mGridlayout = AppUtil.findViewById(this, R.id.gridlayout);
		crop_layout = (LinearLayout) AppUtil.findViewById(this, R.id.crop_layout);
		mClipImageLayout = (ClipImageLayout) AppUtil.findViewById(this,
				R.id.id_clipImageLayout);

		mGridview = (GridView) AppUtil.findViewById(this, R.id.gridview);
		mFileName = (TextView) AppUtil.findViewById(this, R.id.filename);

		setTopNavigationBar();
		mAlbumTv.setOnClickListener(this);

		mAdapter = new ImageGridViewAdapter(this);
		mAdapter.setOnSelectItemTouch(this);
		mGridview.setAdapter(mAdapter);
		// A tap on a grid cell opens that image for cropping, separate from the selection toggle
		// delivered through onItemtTouch.
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageModel model = (ImageModel) parent.getItemAtPosition(position);
				if (model != null) {
					showClipLayout(model.imageUrl);
				}
			}
		});
		getLoacalImages();
	}

	/**
	 * Hides the grid and back arrow, shows the cancel button, and replaces any earlier
	 * CropImageView, so only one image is in the crop frame at a time.
	 */
	private void showClipLayout(String imagePath) {
		isCrop = true;
		iv_bt_main_back.setVisibility(View.GONE);
		cancel_btn.setVisibility(View.VISIBLE);
		mGridlayout.setVisibility(View.GONE);
		// The image is decoded at a sample size that keeps it near screen size. When the file
		// cannot be decoded, the grid is shown again.
		Bitmap bitmap = ImagerPicUtil.decodeSampled(imagePath,
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		if (bitmap == null) {
			hideClipLayout();
			return;
		}
		CropImageView cropImageView = new CropImageView(this, bitmap);
		// Without clearing, a second tap would stack another CropImageView under the first inside
		// the LinearLayout.
		if (crop_layout.getChildCount() > 0) {
			crop_layout.removeAllViews();
		}
		crop_layout.addView(cropImageView);
		crop_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the grid state and drops the CropImageView, so its bitmap is no longer referenced
	 * by the layout.
	 */
	private void hideClipLayout() {
		isCrop = false;
		mGridlayout.setVisibility(View.VISIBLE);
		crop_layout.setVisibility(View.GONE);
		iv_bt_main_back.setVisibility(View.VISIBLE);
		crop_layout.removeAllViews();
		cancel_btn.setVisibility(View.GONE);
	}

	/** 设置顶部导航 */
	private void setTopNavigationBar() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In crop mode back only returns to the grid; a second press then finishes the
				// activity.
				if (isCrop) {
					hideClipLayout();
					return;
				} else {
					finishActivity();
				}
			}
		});

		// The title shows the count through the select_image_title format string, e.g. 2 earlier
		// selections give that string with "2".
		mSelectedCount = mSelImageList.size();
		mTitleTxt.setText(getString(R.string.select_image_title,
				mSelectedCount + ""));
		mDoneTxt.setText("完成");
		mDoneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultPic2qxr();
			}
		});
	}

	public void resultPic2qxr() {
		finishResult();
	}

	/**
	 * Returns the clipped bitmap to the caller as RESULT_OK, with the JPEG bytes under "bitmap"
	 * inside a Bundle stored under the "data" extra.
	 */
	private void finishResult() {
		// mClipImageLayout holds crop_layout, so the clip is what the CropImageView added in
		// showClipLayout shows inside the frame.
		Bitmap resultBmp = mClipImageLayout.clip();
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail at the cost of a larger byte array in the result
		// intent.
		resultBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    byte[] bitmapByte = baos.toByteArray();   
	    
		bundle.putByteArray("bitmap", bitmapByte);
		resultIntent.putExtra("data", bundle);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Label like "<name>  共12张", where the count is the size of the list being shown.
	 */
	private void setPicNum(String filename, int i) {
		mFileName.setText(filename + "  共" + i + "张");
	}

	/**
	 * 获取本地相册图片
	 */
	public void getLoacalImages() {
		// Without external storage the scan is skipped entirely and mImageDirs stays empty, so the
		// album dialog has nothing to list.
		if (!AppUtil.hasSdcard()) {
			toast("检查不到SD卡");
			return;
		}
		showProgressDialog("正在扫描本地图片...", true);
		// The MediaStore query and directory listings run on a background thread; the shared lists
		// are only read on the UI thread after onPostExecute.
		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();

				// Sorting by DATE_MODIFIED descending makes the first rows the newest, which is
				// what fills centlyList and each folder's first image path.
				Cursor mCursor = mContentResolver.query(mImageUri, null, null,
						null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						// 获取图片的路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						LogUtils.log("scanFile", path);
						// 获取该图片的父路径名
						File parentFile = new File(path).getParentFile();

						// Rows whose parent folder no longer exists on disk are skipped before
						// they can enter either the recent list or the folder list.
						if (!isFileExsits(parentFile)) {
							continue;
						}
						// 最近拍照
						if (centlyList.size() < 99) {
							// Only the first 99 qualifying rows become recent entries; later rows
							// still count toward folder discovery below.
							ImageModel model = new ImageModel();
							if (mSelImageSet.contains(path)) {
								model.isSelected = true;
							} else {
								model.isSelected = false;
							}
							model.imageUrl = path;
							centlyList.add(model);
						}

						// 利用一个HashSet防止多次扫描同一个文件夹
						String parentDir = parentFile.getAbsolutePath();
						// The recent-list step above runs before this check, so images from an
						// already-seen folder still reach centlyList.
						if (mParentFolders.contains(parentDir)) {
							continue;
						} else {
							mParentFolders.add(parentDir);
						}

						// 过滤空文件夹
						int count = getFileCount(parentFile);
						// Folders whose listing finds no file with a matching extension are left
						// out of the album list.
						if (count == 0) {
							continue;
						}

						ImageFloder floder = new ImageFloder();
						floder.setDir(parentDir);
						floder.setFirstImagePath(path);
						floder.setCount(count);

						mImageDirs.add(floder);

					}
					/* 添加最近拍照分组 */
					ImageFloder floder = new ImageFloder();
					// The recent group is a synthetic entry whose count is the capped list size
					// and whose cover is the newest image, or "" when none was found.
					floder.setDir("/最近拍摄");
					floder.setCount(centlyList.size());
					floder.setFirstImagePath(centlyList.isEmpty() ? ""
							: centlyList.get(0).imageUrl);
					// Inserted at index 0 after the loop so it sits first regardless of how many
					// folders were found; onAlbumItemClick relies on that position.
					mImageDirs.add(0, floder);

					mCursor.close();
				} else {
					new RuntimeException("mCursor is null");
				}

				return "";
			}

			private boolean isFileExsits(File parentFile) {
				return parentFile != null ? parentFile.exists() : false;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				closeProgressDialog();
				// If the cursor was null, mImageDirs may be empty and there is nothing to show.
				if (mImageDirs.isEmpty()) {
					return;
				}
				updateList(mImageDirs.get(0).getName(), centlyList);

			}

			/**
			 * 获取指定目录的图片数量
			 */
			private int getFileCount(File parentFile) {
				// Counts files directly in the folder by extension on disk, not by MediaStore
				// rows, so the count can differ from what getImageListInDir later shows.
				String[] list = parentFile
						.list(new FilenameFilter() {

							@Override
							public boolean accept(File dir, String fileName) {
								return fileName.endsWith(".jpg")
										|| fileName.endsWith(".JPG")
										|| fileName.endsWith(".png")
										|| fileName.endsWith(".PNG")
										|| fileName.endsWith(".jpeg")
										|| fileName.endsWith(".JPEG");
							}
						});
				// File.list returns null when the folder cannot be read, which counts as 0 and
				// filters the folder out.
				return list == null ? 0 : list.length;
			}

		}.execute("");
	}

	/**
	 * Swaps the adapter's data and refreshes the label with the given name and the list's size.
	 */
	private void updateList(String fileName, List<ImageModel> centlyList2) {
		mAdapter.setData(centlyList2);
		mAdapter.notifyDataSetChanged();
		setPicNum(fileName, centlyList2.size());
	}

	public void getImageListInDir(final ImageFloder floder) {
		new AsyncTask<String, Integer, String>() {
			private final List<ImageModel> images = new ArrayList<ImageModel>();

			@Override
			protected String doInBackground(String... params) {
				String selection = MediaStore.Images.Media.DATA + " like ?";
				// The LIKE pattern matches any path containing the folder path, so images in its
				// subfolders also match.
				String[] selectionArgs = { "%" + floder.getDir() + "%" };
				ContentResolver mContentResolver = getContentResolver();
				Cursor cursor = mContentResolver.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
						selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (cursor != null) {
					// Rows are collected into a separate list here; mImageList is refilled on the
					// UI thread in onPostExecute.
					while (cursor.moveToNext()) {
						// 获取图片的路径
						String path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

						ImageModel model = new ImageModel();
						if (mSelImageSet.contains(path)) {
							model.isSelected = true;
						} else {
							model.isSelected = false;
						}
						model.imageUrl = path;
						images.add(model);
					}
					cursor.close();
				} else {
					new RuntimeException("cursor is null");
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Clearing and refilling here, on the UI thread, avoids changing the adapter's
				// list while the grid may be drawing it.
				mImageList.clear();
				mImageList.addAll(images);
				updateList(floder.getName(), mImageList);
			}
		}.execute("");
	}

	@Override
	public void onItemtTouch(ImageGridViewAdapter.ViewHolder holder, ImageModel model) {
		// Deselecting updates the list, set, count, the cell's icon and overlay, and the model, so
		// a rebind of the cell shows the same state.
		if (model.isSelected) {
			// 移除
			mSelImageList.remove(model.imageUrl);
			mSelImageSet.remove(model.imageUrl);
			mSelectedCount -= 1;
			holder.isSelected.setImageResource(R.drawable.picture_unselected);
			holder.touchView.setVisibility(View.GONE);
			model.isSelected = false;
			if (mSelImageList.isEmpty()) {
				return;
			}
		} else {// 选择
			// Once the count reaches MaxPicCount, further selections only show a toast, e.g. with
			// 6 of 6 chosen a seventh tap changes nothing.
			if (mSelectedCount >= MaxPicCount) {
				toast("最多选择 " + MaxPicCount + " 张图片");
				return;
			}
			mSelImageList.add(model.imageUrl);
			mSelImageSet.add(model.imageUrl);
			mSelectedCount += 1;
			holder.isSelected.setImageResource(R.drawable.pictures_selected);
			holder.touchView.setVisibility(View.VISIBLE);
			model.isSelected = true;
		}
		mTitleTxt.setText(getString(R.string.select_image_title,
				mSelectedCount + ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_album: // 相册按钮
			AlbumDialog dialog = new AlbumDialog(this);
			dialog.setList(mImageDirs);
			dialog.setAlbumDialogItemClick(this);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAlbumItemClick(ImageFloder item, int position) {
		// Position 0 is the recent group inserted by the scan, so it reuses centlyList instead of
		// querying by folder path.
		if (position == 0) {
			updateList(mImageDirs.get(position).getName(), centlyList);
		} else {
			getImageListInDir(mImageDirs.get(position));
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

}
