/*
 * Binds a list of ReportBean records into report_item rows and forwards each row's share,
 * correction and delete taps to three callback interfaces that the host supplies. Rows are
 * recycled through a ViewHolder stored as the view's tag. A delete tap first opens a confirmation
 * dialog, and the delete callback runs only if the user confirms, receiving the report id and the
 * row position. setDelete flips a flag that getView reads to show or hide each row's delete
 * control, so the change appears only on rows bound after the flip, for example after
 * notifyDataSetChanged.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReportBean> mDataList;
	private ReportShareHelper mShareHelper;
	private ReportCorrectHelper mCorrectHelper;
	private ReportDeleteHelper mDeleteHelper;
	private ReportBean mBean;
	/**
	 * Adapter-wide visibility of the delete controls. It starts hidden and is changed only by
	 * setDelete.
	 */
	private boolean isDelete = false;

	public ReportAdapter(Context context, List<ReportBean> dataList,
			ReportShareHelper shareHelper, ReportCorrectHelper correctHelper, ReportDeleteHelper deleteHelper) {
		this.mContext = context;
		this.mDataList = dataList;
		this.mShareHelper = shareHelper;
		this.mCorrectHelper = correctHelper;
		this.mDeleteHelper = deleteHelper;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null view means there is no recycled row, so the layout is inflated and its child
		// views are looked up once and cached in a new holder. Otherwise the holder saved in the
		// tag is reused, which skips the findViewById calls.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.report_item, null);
			holder.tv_time = (TextView) view
					.findViewById(R.id.report_item_time);
			holder.v_gap = (View) view.findViewById(R.id.report_item_gap);
			holder.tv_search = (TextView) view
					.findViewById(R.id.report_item_search);
			holder.tv_information = (TextView) view
					.findViewById(R.id.report_item_information);
			holder.v_correction = (View) view
					.findViewById(R.id.report_item_correction);
			holder.v_share = (View) view.findViewById(R.id.report_item_share);
			holder.v_delete = (View) view
					.findViewById(R.id.report_item_delete);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		mBean = mDataList.get(position);
		// the row's own bean, so clicks act on this row rather than the last bound one
		final ReportBean itemBean = mBean;
		holder.tv_time.setText(mBean.getSavetime());
		holder.tv_search.setText(mBean.getSearch());
		holder.tv_information.setText(mBean.getTitle());
		// For isTime rows the time label is hidden and the gap view is shown. The two settings are
		// always opposite.
		holder.tv_time.setVisibility(mBean.isTime ? View.GONE : View.VISIBLE);
		holder.v_gap.setVisibility(mBean.isTime ? View.VISIBLE : View.GONE);
		holder.v_delete.setVisibility(isDelete ? View.VISIBLE: View.GONE);
		//分享
		holder.v_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If a helper is null the tap does nothing. This holds for all three helpers.
				if (mShareHelper != null) {
					// The share link is the fault search address followed by "id=" and the report
					// id, so id 42 gives SEARCH_FAULT + "id=42".
					String shareUrl = NetInterface.SEARCH_FAULT + "id=" + itemBean.getId();
					mShareHelper.shareClick(itemBean.getTitle(), shareUrl);
				}
			}
		});
		//纠错
		holder.v_correction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCorrectHelper != null) {
					mCorrectHelper.correctClick(itemBean.getId());
				}
			}
		});
		holder.v_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only go() reaches the delete callback. cancel() is empty, so dismissing the
				// dialog leaves the list as it was.
				ConfirmDialog dialog = new ConfirmDialog(mContext, "提示","是否删除该报告","放弃","删除", new ConfirmDialog.ConfirmDialogHelper() {
					
					@Override
					public void go() {
						if(mDeleteHelper != null){
							// position is the value captured when this row was last bound, not the
							// row's index at the moment of the tap.
							mDeleteHelper.deleteClick(itemBean.getId(), position);
						}
					}
					
					@Override
					public void cancel() {
					}
				});
				dialog.show();
				
			}
		});
		return view;
	}

	/**
	 * Holds the child views found once for each inflated row.
	 */
	class ViewHolder {
		TextView tv_time;
		View v_gap;
		TextView tv_search;
		TextView tv_information;
		View v_correction;
		View v_share;
		View v_delete;
	}

	public interface ReportShareHelper {
		void shareClick(String title, String url);
	}

	public interface ReportCorrectHelper {
		void correctClick(String id);
	}
	public interface ReportDeleteHelper {
		void deleteClick(String id, int position);
	}
	/**
	 * This flips the flag rather than setting it, so two calls restore the original state.
	 */
	public void setDelete(){
		isDelete = !isDelete;
	}
}
