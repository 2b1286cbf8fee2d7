// Stand-in for the BQMM emoji SDK's GifMovieView: a View for a GIF emoji (the app names it only as a field type).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.view.View;

public class GifMovieView extends View {

	public GifMovieView(Context context) {
		super(context);
	}
}
