/*
 * Lets the user pick several local pictures. onCreate reads the incoming selection and limits,
 * wires the views, and then scans MediaStore on an AsyncTask, grouping pictures by parent folder.
 * The folder with the most pictures is shown first in a SelectpicAdapter, which edits
 * mSelectedImage in place and calls getpiconut to refresh the title count. The album dialog
 * switches folders through onAlbumItemClick. Done returns the shared list, and back just finishes.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.multi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.entry.ImageFloder;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelectpicAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.adapter.AlbumDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 多选图片: 按文件夹列出本机图片, 勾选后把选中图片的完整路径 (ArrayList&lt;String&gt;) 作为
 * "mSelectedImage" 返回。传入: "mSelectedImage" 已选的路径, "canpic" 别处已占用的张数,
 * "maxpic" 本次最多可选张数 (默认 6)。总数不超过 6 张。
 */
public class MultiSelectImageActivity extends BaseActivity implements View.OnClickListener,
		AlbumDialog.AlbumDialogItemClick, SelectpicAdapter.SelectPiconut {

	/**
	 * Upper bound for the selection on this screen plus the pictures already used elsewhere.
	 */
	private static final int MAX_PIC = 6;

	private GridView mGridView;
	private TextView mTitleTxt;
	private TextView mFileName;
	private SelectpicAdapter mAdapter;

	/** 选中的图片 (完整路径), 也是 SelectpicAdapter 操作的列表 */
	private ArrayList<String> mSelectedImage = new ArrayList<String>();
	/**
	 * canpic is the count already taken elsewhere and maxpic is this session's own limit;
	 * showFloder merges both into one used count.
	 */
	private int canpic;
	private int maxpic;
	/**
	 * Filled by the scan on its worker thread, with one entry per distinct folder, and later given
	 * to AlbumDialog.
	 */
	private List<ImageFloder> mImageDirs = new ArrayList<ImageFloder>();

	/**
	 * The extension check is case-insensitive, so IMG.JPG counts; other formats such as gif are
	 * left out of both listing and counting.
	 */
	private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String fileName) {
			String name = fileName.toLowerCase();
			return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_select_image_activity);
		getIntentParams();
		initView();
		getLocalImages();
	}

	@SuppressWarnings("unchecked")
	private void getIntentParams() {
		Intent intent = getIntent();
		// The paths are copied into the field's own list, so the caller's list is untouched until
		// done returns the new one.
		List<String> datas = (List<String>) intent.getSerializableExtra("mSelectedImage");
		if (datas != null) {
			mSelectedImage.addAll(datas);
		}
		canpic = intent.getIntExtra("canpic", 0);
		// Defaults to 6 when absent, which leaves only canpic limiting the selection.
		maxpic = intent.getIntExtra("maxpic", MAX_PIC);
	}

	private void initView() {
		mGridView = (GridView) AppUtil.findViewById(this, R.id.gridview);
		mTitleTxt = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);
		mFileName = (TextView) AppUtil.findViewById(this, R.id.filename);
		AppUtil.findViewById(this, R.id.rl_bt_main_back).setOnClickListener(this);
		AppUtil.findViewById(this, R.id.rl_bt_main_done).setOnClickListener(this);
		AppUtil.findViewById(this, R.id.pic_album).setOnClickListener(this);
		// Shows the preselected count in the title before any folder has loaded.
		getpiconut(0, mSelectedImage.size());
	}

	/**
	 * 扫描本地图片所在的文件夹, 然后显示图片最多的那个
	 */
	private void getLocalImages() {
		showProgressDialog("正在扫描本地图片...", true);
		new AsyncTask<String, Integer, ImageFloder>() {
			@Override
			protected ImageFloder doInBackground(String... params) {
				ContentResolver resolver = getContentResolver();
				// Sorted newest first by modification date, so the first path met in each folder,
				// which is kept as its cover, is its newest indexed picture.
				Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				ImageFloder biggest = null;
				if (cursor == null) {
					return null;
				}
				HashSet<String> dirs = new HashSet<String>();
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path == null) {
						continue;
					}
					File parentFile = new File(path).getParentFile();
					// dirs.add returns false for a folder already seen, so each folder is listed
					// and counted once, however many rows it has.
					if (parentFile == null || !dirs.add(parentFile.getAbsolutePath())) {
						continue;
					}
					// The count comes from listing the folder on disk with IMAGE_FILTER, not from
					// counting MediaStore rows.
					String[] files = parentFile.list(IMAGE_FILTER);
					if (files == null || files.length == 0) {
						continue;
					}
					ImageFloder floder = new ImageFloder();
					floder.setDir(parentFile.getAbsolutePath());
					floder.setFirstImagePath(path);
					floder.setCount(files.length);
					mImageDirs.add(floder);
					// Strict less-than keeps the earlier folder on a tie, which is the one holding
					// the newer picture.
					if (biggest == null || biggest.getCount() < floder.getCount()) {
						biggest = floder;
					}
				}
				cursor.close();
				return biggest;
			}

			@Override
			protected void onPostExecute(ImageFloder floder) {
				closeProgressDialog();
				// null both when the query returned no cursor and when no folder held matching
				// files.
				if (floder == null) {
					toast("没有找到图片");
					return;
				}
				showFloder(floder);
			}
		}.execute("");
	}

	private void showFloder(ImageFloder floder) {
		// The folder is listed again here, so names are bare file names that the adapter resolves
		// against floder.getDir().
		String[] files = new File(floder.getDir()).list(IMAGE_FILTER);
		List<String> names = new ArrayList<String>();
		if (files != null) {
			names.addAll(Arrays.asList(files));
		}
		// SelectpicAdapter 允许选到 6 - picconut 张, 这里把 maxpic 的上限一并算进去
		int used = Math.max(canpic, MAX_PIC - maxpic);
		mAdapter = new SelectpicAdapter(this, names, R.layout.multi_select_image_item,
				floder.getDir(), used, mSelectedImage);
		mAdapter.setSelectpiconut(this);
		mGridView.setAdapter(mAdapter);
		mFileName.setText(floder.getName() + "  共" + names.size() + "张");
	}

	@Override
	public void getpiconut(int type, int conut) {
		// The count is formatted into the select_image_title string resource.
		mTitleTxt.setText(getString(R.string.select_image_title, conut + ""));
	}

	@Override
	public void onAlbumItemClick(ImageFloder folder, int position) {
		showFloder(folder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		case R.id.rl_bt_main_done:
			Intent result = new Intent();
			// This is the same list the adapter edited, so it also holds preselected paths from
			// other folders.
			result.putExtra("mSelectedImage", mSelectedImage);
			setResult(Activity.RESULT_OK, result);
			finish();
			break;
		case R.id.pic_album:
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
	public void handMsg(Message msg) {
	}
}
