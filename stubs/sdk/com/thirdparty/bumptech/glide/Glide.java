// Stand-in for the Glide 3 copy bundled in the BQMM SDK (com.thirdparty.bumptech.glide.Glide): hands each image load on to Universal-Image-Loader.
package com.thirdparty.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Glide {

	/**
	 * The context is unused here; Glide ties each load to the lifecycle of an activity or fragment
	 * context.
	 */
	public static RequestManager with(Context context) {
		return new RequestManager();
	}

	public static class RequestManager {

		public RequestBuilder load(String url) {
			return new RequestBuilder(url);
		}
	}

	public static class RequestBuilder {

		private final String url;
		private int placeholderId;

		RequestBuilder(String url) {
			this.url = url;
		}

		public RequestBuilder placeholder(int resourceId) {
			placeholderId = resourceId;
			return this;
		}

		public void into(ImageView view) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholderId)
					.showImageForEmptyUri(placeholderId).showImageOnFail(placeholderId).cacheInMemory(true).build();
			ImageLoader.getInstance().displayImage(url, view, options);
		}
	}
}
