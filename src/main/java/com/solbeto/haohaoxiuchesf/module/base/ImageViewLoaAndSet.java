/*
 * Static helpers for image views: one picks a background from seven colour drawables by user id,
 * and the other loads a URL through the shared image loader with a fallback image.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewLoaAndSet {
    public static void getTheSevenImage(ImageView mImageView, int uid){
        // The remainder picks the colour, so uid 23 gives 2 and indigo. A negative uid gives a
        // negative remainder, matches no case and leaves the background unchanged.
        int id=uid%7;
        switch (id){
            case 0:
                mImageView.setBackgroundResource(R.drawable.blue);
                break;
            case 1:
                mImageView.setBackgroundResource(R.drawable.green);
                break;
            case 2:
                mImageView.setBackgroundResource(R.drawable.indigo);
                break;
            case 3:
                mImageView.setBackgroundResource(R.drawable.orange);
                break;
            case 4:
                mImageView.setBackgroundResource(R.drawable.purple);
                break;
            case 5:
                mImageView.setBackgroundResource(R.drawable.red);
                break;
            case 6:
                mImageView.setBackgroundResource(R.drawable.yellow);
                break;
        }
    }

    /**
     * The same resource is shown while loading, for an empty URL and on failure. Images are cached
     * in memory and on disk and decoded as RGB_565, which uses two bytes per pixel and no alpha.
     */
    public static void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail){
    	// 加载图片配置
    	DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)
    			.showImageForEmptyUri(ImageOnFail)
    			.showImageOnFail(ImageOnFail).cacheInMemory(true)
    			.cacheOnDisc(true).cacheInMemory(true)
    			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
    			.build();
    	ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }


}
