// Stand-in for a package-private class of the BQMM emoji SDK: the views of one package row of ExpandableListViewAdapter.
package com.ixdetec.bqmmsdk.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;

final class ChildViewHolder {

	ImageView coverImage;
	ImageView newBadge;
	RelativeLayout rootLayout;
	TextView titleText;
	TextView introText;
	TextView authorText;
	AnimDownloadProgressButton downloadButton;

	ChildViewHolder(ExpandableListViewAdapter adapter) {
	}
}
