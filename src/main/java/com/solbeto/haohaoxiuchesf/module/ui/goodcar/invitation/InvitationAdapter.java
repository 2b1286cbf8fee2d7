/*
 * Fills rows of the invited-people list, one Api110401ModelHelperBean per row. Each row shows the
 * bean's time, with its people's phone numbers split across two vertical columns. createItemView
 * inflates the row layout, and createAndBindViewHolder looks up its three views once.
 * bindDataToView then rebuilds the column contents from the bean at that position.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.ui.baike.adapter.BaseViewHolderAdapter;

public class InvitationAdapter extends BaseViewHolderAdapter<Api110401ModelHelperBean, InvitationAdapter.Viewholder>{


	
	public InvitationAdapter(final Context pCtx) {
		super(pCtx);
	}
	
	
	class Viewholder {
		public TextView time;
		public LinearLayout column1;
		public LinearLayout column2;
		
	}


	@Override
	public View createItemView(LayoutInflater layoutInflater, int position) {
		return layoutInflater.inflate(R.layout.item_invitation_view2_list, null);
	}
 

	
	@Override
	public Viewholder createAndBindViewHolder(View convertView, int pPosition) {
		Viewholder holder = new Viewholder();
		holder.time = (TextView) AppUtil.findViewById(convertView, R.id.time);
		holder.column1= (LinearLayout) AppUtil.findViewById(convertView, R.id.column1);
		holder.column2 = (LinearLayout) AppUtil.findViewById(convertView, R.id.column2);
		return holder;
	}

	@Override
	public void bindDataToView(Viewholder viewholder, Api110401ModelHelperBean selBranchUser, int position) {
		// A bean with a null or empty list returns here and leaves the holder's views untouched.
		if (selBranchUser.getList()==null||selBranchUser.getList().isEmpty()) {
			return;
		}
		viewholder.time.setText(selBranchUser.getTime());
		// Each call adds new TextViews. Without clearing the columns first, binding the same
		// holder again would stack the old phones under the new ones.
		viewholder.column1.removeAllViews();
		viewholder.column2.removeAllViews();
		
		// 按奇偶分到两列
		for (int i = 0; i < selBranchUser.getList().size(); i++) {
			TextView textView = (TextView) View.inflate(mCtx, R.layout.item_invitation_view2_list_sub, null);

			textView.setText(((Api110401Model.Person) selBranchUser.getList().get(i)).phone);
			// Even indexes go to column1 and odd ones to column2. With five people, 0, 2 and 4
			// land in column1 and 1 and 3 in column2, so column1 is never shorter than column2.
			if (  i% 2 == 0 ) {
				viewholder.column1.addView(textView);
			} else {
				viewholder.column2.addView(textView);
			}
		}


	}

}
