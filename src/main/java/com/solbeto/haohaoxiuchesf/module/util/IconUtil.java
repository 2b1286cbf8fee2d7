/*
 * Loads images into ImageViews through Universal Image Loader, either prefixing the path with the
 * user image server address or using the URL as given, with one fallback drawable for stub, empty
 * URL and failure.
 */
package com.solbeto.haohaoxiuchesf.module.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 类名称：IconUtil
 * 类描述： 图标使用工具类
 */
public class IconUtil {

	/**
	 * Static and shared by both entry points: a nonzero dualWith overwrites it for this and every
	 * later call, and passing 0 keeps the last value rather than restoring imagehead.
	 */
	private static int ImageOnFail = R.drawable.imagehead;

	public static void getImageViewLoa(ImageView mImageView, String imageUrl, int dualWith) {
		imageUrl = NetInterface.SERVER_IMG_user + imageUrl;
		if (dualWith != 0) {
			ImageOnFail = dualWith;
		}
		getImageViewLoaSecond(mImageView, imageUrl);
	}
	
	public static void getImageViewLoaWithHoldURL(ImageView mImageView, String imageUrl, int dualWith) {
		if (dualWith != 0) {
			ImageOnFail = dualWith;
		}
		getImageViewLoaSecond(mImageView, imageUrl);
	}

	/**图片加载**/
	private static void getImageViewLoaSecond(ImageView mImageView,String imageUrl){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

	}
		
	
	
}
