// Stand-in for a package-private class of the BQMM emoji SDK: the download button of a package row; with no emoji store there is nothing to download, so a tap does nothing.
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

final class PackageDownloadClickListener implements View.OnClickListener {

	PackageDownloadClickListener(ExpandableListViewAdapter adapter, int groupPosition, int childPosition,
			ViewGroup parent) {
	}

	@Override
	public void onClick(View v) {
	}
}
