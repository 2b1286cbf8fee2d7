// Stand-in for a package-private class of the BQMM emoji SDK: a tap on a package row; with no store detail screen it shows the package's name and intro.
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;

final class PackageItemClickListener implements View.OnClickListener {

	private final ExpandableListViewAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	PackageItemClickListener(ExpandableListViewAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		EmoticonPackage emoticonPackage = (EmoticonPackage) adapter.getChild(groupPosition, childPosition);
		Toast.makeText(v.getContext(), emoticonPackage.getName() + "\n" + emoticonPackage.getIntro(),
				Toast.LENGTH_SHORT).show();
	}
}
