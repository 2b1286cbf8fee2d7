// Stand-in for the BQMM emoji SDK's GifMovieView: a View for a GIF emoji.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifMovieView extends View {

	public GifMovieView(Context context) {
		super(context);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
