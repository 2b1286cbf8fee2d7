// Stand-in for the BQMM emoji SDK's com.ixdetec.bqmmsdk.ResourceUtils: looks a resource id up by type and name.
package com.ixdetec.bqmmsdk;

import android.content.Context;

public class ResourceUtils {

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
