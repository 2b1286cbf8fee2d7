/*
 * Binds Recruitment190402 job posts to rows of item_lv_recruitment with ViewHolder recycling:
 * views are looked up once, stored as the row's tag, and refilled from the item at each position.
 * Collect, share and praise taps are passed with codes 10, 11 and 12 to the one
 * AdapterCommonListener set through setListener. setSelectPos, setDataList, addDataList and the
 * two toggle methods redraw through notifyDataSetChanged, while clear empties the list without
 * calling it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;

import java.util.ArrayList;
import java.util.List;

public class MyPublishZhaoPinAdapter196 extends BaseAdapter {

	Bitmap icon = null;
	/**
	 * Position whose job title is drawn red; -1 matches no row.
	 */
	private int selectPos = -1;

	private Context context;
	private List<Recruitment190402> mList;

	public MyPublishZhaoPinAdapter196(Context context) {
		this.context = context;
		mList = new ArrayList<>();
	}

	public void setSelectPos(int selectPos){
		// Notifies only when the position really changes.
		if(this.selectPos != selectPos){
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Recruitment190402 getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_recruitment,
					null);
			holder = new ViewHolder();
			holder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);
			holder.topimage = (ImageView) convertView
					.findViewById(R.id.topimage);
			holder.job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.city = (TextView) convertView
					.findViewById(R.id.textvcity);
			holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.ian_count = (TextView) convertView
					.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView
					.findViewById(R.id.iv_shouc_no);
			holder.headcount = (TextView) convertView.findViewById(R.id.tv_headcount);
			holder.shouc = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView
					.findViewById(R.id.rl_item_qxr_good);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Recruitment190402 item = getItem(position);
		String istop = item.getIstop();
		// An istop value other than "istop" hides the badge, so recycled rows lose it.
		if(istop != null && !istop.equals("")){
			if(istop.equals("istop")){
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			}else{
				holder.topimage.setVisibility(View.GONE);
			}
		}else{
			holder.topimage.setVisibility(View.GONE);
		}
		// A null or empty job shows a fixed default job text instead.
		if (item.getJob()!=null&&!item.getJob().equals("")) {
			holder.job.setText(item.getJob());
		}else{
			holder.job.setText("机电");
		}
		holder.hosttime.setText(item.getPosttime());
		holder.count.setText(item.getMessages());
		holder.city.setText(item.getCity());
		holder.salary.setText(item.getSalary());
		holder.headcount.setText(item.getHeadcount());
		// Only the selected row is red. Others are reset to 0xff333333, so a recycled row does not
		// keep the red.
		if(selectPos == position){
			holder.job.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.job.setTextColor(0xff333333);
		}
		// The icons show the done state only for "1"; null or any other value shows the not-done
		// state. A null praise count is shown as zero.
		if (item.getCollect() != null && item.getCollect().equals("1")) {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}
		if (item.getMypraise() != null && item.getMypraise().equals("1")) {
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		}
		if(item.getPraises() != null){
			holder.ian_count.setText("赞 "+item.getPraises());
		}else{
			holder.ian_count.setText("赞 0");
		}
		// getItem runs at tap time, so the listener gets whatever item sits at this position when
		// the tap happens.
		holder.shouc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(10, getItem(position));
			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(11, getItem(position));
			}
		});
		holder.good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(12, getItem(position));
			}
		});
		return convertView;
	}

	/**
	 * Child views cached once per inflated row, so redrawing skips findViewById.
	 */
	class ViewHolder {
		TextView job, hosttime, count,salary;
		TextView city;
		ImageView topimage;
		ImageView show_good;
		TextView ian_count , headcount;
		ImageView shouc_no;
		LinearLayout shouc,share,good;
	}

	private AdapterCommonListener<Recruitment190402> listener;

	public AdapterCommonListener<Recruitment190402> getListener() {
		return listener;
	}

	public void setListener(
			AdapterCommonListener<Recruitment190402> listener) {
		this.listener = listener;
	}

	/**
	 * Drops the tap when no listener is set.
	 */
	private void excuterRecruitmentItem(int pos, Recruitment190402 item) {
		if (listener != null) {
			listener.click(pos, item);
		}
	}

	/**
	 * 改变收藏状态
	 * @param qxrAskA2
     */
	public void newChangCollect(Recruitment190402 qxrAskA2) {
		// "0" becomes "1", and any other value, null included, becomes "0".
		String collect = "0";
		if (qxrAskA2.getCollect() != null) {
			if (qxrAskA2.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		qxrAskA2.setCollect(collect);
		notifyDataSetChanged();
	}
	
	/**
	 * 改变点赞状态
	 * @param qxrAskA2
     */
	public void newChangPraise(Recruitment190402 qxrAskA2) {
		// Flips the praise flag by the same rule, then adjusts the count. Example: flag "1" with
		// praises "4" becomes "0" and "3". A null or non-numeric count keeps its value even though
		// the flag has changed.
		String mypraise = "0";
		if (qxrAskA2.getMypraise() != null) {
			if (qxrAskA2.getMypraise().equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		qxrAskA2.setMypraise(mypraise);
		try {
			if (mypraise.equals("0")) {
				qxrAskA2
						.setPraises((Integer.parseInt(qxrAskA2.getPraises()) - 1) + "");
			} else {
				qxrAskA2
						.setPraises((Integer.parseInt(qxrAskA2.getPraises()) + 1) + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Refills the same list object in place. mList is created in the constructor, so the null
	 * check always passes.
	 */
	public void setDataList(List<Recruitment190402> list) {
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void addDataList(List<Recruitment190402> list) {
		if (mList != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setDataList and addDataList, this does not call notifyDataSetChanged.
	 */
	public void clear(){
		if(mList != null){
			mList.clear();
		}
	}
}
