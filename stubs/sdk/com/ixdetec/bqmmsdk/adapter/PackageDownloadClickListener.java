// Stand-in for a package-private class of the BQMM emoji SDK: the download button of a package row; with no emoji store, the package is marked downloaded at once.
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

final class PackageDownloadClickListener implements View.OnClickListener {

	private final ExpandableListViewAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	PackageDownloadClickListener(ExpandableListViewAdapter adapter, int groupPosition, int childPosition,
			ViewGroup parent) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		EmoticonPackage emoticonPackage = (EmoticonPackage) adapter.getChild(groupPosition, childPosition);
		emoticonPackage.setDownstate("1");
		adapter.notifyDataSetChanged();
	}
}
