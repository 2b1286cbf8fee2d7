/*
 * Shows a full-screen, swipeable gallery of the pictures passed in the Intent, with an "n/total"
 * page counter and a button that saves the current picture to external storage. onCreate reads the
 * Media array and start position, turns them into imageUrls through changImages, and hands that
 * array to ViewPagerAdapter, which loads each page through getImageViewLoa. onPageSelected keeps
 * the counter in step while swiping. saveImage downloads the picture for the current page through
 * NetInterfaceEngine and uses the isLoading flag so that only one save runs at a time.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.OnlyImageView;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView pageText;
	/**
	 * One URL per page, each with ".png" appended; its length sets both the adapter's page count
	 * and the counter's total.
	 */
	private String[] imageUrls;

	public ImageLoader imageLoader;
	private List<Media> medialist;
	private ImageButton back;
	private TextView savePic;
	/**
	 * Set when a save starts and cleared only when the download fails or when the media-scan step
	 * posts back to the UI thread; while true, further save taps only show a toast.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image);
		// 获取点击的是第几项，并在ViewPager中初始化
		int imagePosition = this.getIntent().getIntExtra("image_position", 0);
		// The caller must put an Object[] of Media under "picList"; any other element type fails
		// the cast, and a missing extra leaves cobjs null before the loop.
		Object[] cobjs = (Object[]) this.getIntent().getSerializableExtra(
				"picList");
		medialist = new ArrayList<Media>();
		for (int i = 0; i < cobjs.length; i++) {
			Media pic = (Media) cobjs[i];
			medialist.add(pic);
		}
		// Must run before the adapter is created and the counter is set, because both read
		// imageUrls.length.
		changImages((ArrayList<Media>) medialist);

		pageText = (TextView) this.findViewById(R.id.page_text);
		viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		savePic = (TextView) findViewById(R.id.save_pic);
		back = (ImageButton) findViewById(R.id.back);
		savePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = viewPager.getCurrentItem();
				if (index < medialist.size()) {
					// getMpic is the bare URL; saveImage adds ".png" itself, so the saved file
					// matches the URL shown on the page.
					String url = medialist.get(index).getMpic();
					saveImage(url);
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(imagePosition);
		viewPager.setOnPageChangeListener(this);
		viewPager.setEnabled(false);
		// For example, opening the third of five pictures (position 2) shows "3/5".
		pageText.setText((imagePosition + 1) + "/" + imageUrls.length);
	}

	private void saveImage(String url) {
		if (isLoading) {
			toast("正在保存,请稍后...");
		} else {
			isLoading = true;
			// The current time in milliseconds becomes the file name only when the URL is null or
			// empty.
			String fileName = System.currentTimeMillis() + "";
			if (url != null && !url.equals("")) {
				// The substring keeps the leading slash, so ".../abc" gives "/abc" and filePath
				// ends in "/hhxc/images/abc.png".
				fileName = url.substring(url.lastIndexOf("/"));
			}
			final String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/hhxc/images" + fileName + ".png";
			final String fileDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/hhxc/images/";
			showProgressDialog("正在保存,稍等...", false);
			// Downloads url + ".png", the same address the pager displayed, straight to filePath.
			NetInterfaceEngine.getEngine().downloadFile(url + ".png", filePath,
					new NetHelper() {
						@Override
						public void onLoadding(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(String result) {

							File file = new File(fileDir);
							if (!file.exists()) {
								file.mkdirs();
							}
							// The scan broadcast is sent from a new thread, and the dialog close
							// and flag reset are posted back to the UI thread through pageText.
							new Thread() {
								@Override
								public void run() {
									// Asks the media scanner to index the new file so that it
									// shows up in gallery apps.
									Intent intent = new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									intent.setData(Uri.parse("file://"
											+ filePath));
									sendBroadcast(intent);

									pageText.post(new Runnable() {
										@Override
										public void run() {
											closeProgressDialog();
											isLoading = false;
										}
									});
								}

							}.start();

							// This toast runs right away in the success callback and does not wait
							// for the scan thread.
							Toast.makeText(ImageActivity.this,
									"保存图片成功\n" + filePath,
									Toast.LENGTH_LONG).show();

						}

						@Override
						public void onFail(HttpException error, String msg) {
							Toast.makeText(ImageActivity.this, "保存图片失败",
									Toast.LENGTH_LONG).show();
							// Clearing the flag here lets the user retry after a failure.
							closeProgressDialog();
							isLoading = false;
						}
					});

		}

	}

	/**
	 * Returns the MediaStore DATA column only when the query yields exactly one row, and null
	 * otherwise or when uri is null. A null cursor throws IllegalArgumentException, and the
	 * finally block always closes the cursor.
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			if ((c.getCount() == 1) && c.moveToFirst()) {
				filePath = c.getString(c
						.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	@Override
	public void handMsg(Message msg) {

	}
	
	
	/**
	 * Inflates a fresh page for each position and uses the View itself as the page key, so
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = LayoutInflater.from(ImageActivity.this).inflate(
					R.layout.image_layout, null);
			OnlyImageView onlyImageView = (OnlyImageView) view
					.findViewById(R.id.image_view);
			// The black color resource serves as the placeholder, empty-URI and failure image.
			getImageViewLoa(onlyImageView, imageUrls[position],
					android.R.color.black);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

	}

	/**
	 * A non-null list maps one to one onto URLs with ".png" appended; a null list falls back to a
	 * fixed list of six URLs.
	 */
	public void changImages(ArrayList<Media> pic) {
		if (pic != null) {
			imageUrls = new String[pic.size()]; // 每张图片的url数组
			for (int i = 0; i < pic.size(); i++) {
				imageUrls[i] = pic.get(i).getMpic()+".png";
			}
		} else {
			imageUrls = (new String[] {
					"http://d.hiphotos.baidu.com/image/w%3D2048/sign=c4734d1540a7d933bfa8e3739973d013/8718367adab44aede5b3c9e5b11c8701a18bfb36.jpg",
					"http://h.hiphotos.baidu.com/image/w%3D2048/sign=d9f3c156d2160924dc25a51be03f35fa/1f178a82b9014a90990de0bdab773912b31beefb.jpg",
					"http://b.hiphotos.baidu.com/image/w%3D2048/sign=7deb74caf9edab6474724ac0c30eaec3/9f2f070828381f3030c087a8ab014c086f06f0d2.jpg",
					"http://e.hiphotos.baidu.com/image/w%3D2048/sign=d5c6221ddf54564ee565e33987e69d82/738b4710b912c8fc5f5ce8c3fe039245d6882114.jpg",
					"http://a.hiphotos.baidu.com/image/w%3D2048/sign=9158da06ba0e7bec23da04e11b16b838/dc54564e9258d1091b8767bbd358ccbf6c814d57.jpg",
					"http://b.hiphotos.baidu.com/image/w%3D2048/sign=395d33b3faf2b211e42e824efeb86438/8435e5dde71190ef5fa3c71fcf1b9d16fcfa6091.jpg" });

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 滑动状态改变时调用(arg0 == 1代表正在拖动)
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// 左右滑动时调用
	}

	@Override
	public void onPageSelected(int currentPage) {
		// 页面滑动完成时调用
		pageText.setText((currentPage + 1) + "/" + imageUrls.length);
	}

	// 获取图片加载的配置
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		// The same drawable covers the loading, empty-URI and failure states. Images are cached
		// both in memory and on disk, and RGB_565 decodes at 2 bytes per pixel instead of the 4
		// bytes of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在sd卡中
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}
}
