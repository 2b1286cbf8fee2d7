// Stand-in for the BQMM SDK's com.ixdetec.baseframe.utils.DensityUtils: dp to pixels.
package com.ixdetec.baseframe.utils;

import android.content.Context;

public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
