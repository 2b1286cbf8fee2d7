// Stand-in for a package-private class of the BQMM emoji SDK: the views of one category header of ExpandableListViewAdapter.
package com.ixdetec.bqmmsdk.adapter;

import android.widget.TextView;

final class GroupViewHolder {

	TextView titleText;

	GroupViewHolder(ExpandableListViewAdapter adapter) {
	}
}
