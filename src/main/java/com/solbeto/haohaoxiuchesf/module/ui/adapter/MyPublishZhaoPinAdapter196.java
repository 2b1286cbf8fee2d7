/*
 * Shows a user's own recruitment posts, one Recruitment190402 per row, from a list the adapter
 * owns and that starts empty. Callers fill it through setDataList, addDataList and clear, each of
 * which redraws the list. getView reuses row views through ViewHolder and binds each field with
 * fallbacks for empty values. Taps on the collect, share and praise areas pass the codes 10, 11
 * and 12 with the row's item to the listener. newChangCollect and newChangPraise flip those flags
 * on the item in memory and redraw.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

	/**
	 * Used both to inflate rows and to read the highlight color resource.
	 */
	private Context context;
	/**
	 * Created empty in the constructor and never reassigned, so the null checks below always pass.
	 */
	private List<Recruitment190402> mList;
	private AdapterCommonListener<Recruitment190402> listener;
	Bitmap icon = null;
	/**
	 * The highlighted row; -1 matches no position, so no row is red until setSelectPos is called.
	 */
	private int selectPos = -1;

	public MyPublishZhaoPinAdapter196(Context context) {
		this.context = context;
		mList = new ArrayList<Recruitment190402>();
	}

	public void setSelectPos(int selectPos) {
		// Skips the redraw when the same row is selected again.
		if (this.selectPos != selectPos) {
			this.selectPos = selectPos;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return mList.size();
	}

	public Recruitment190402 getItem(int position) {

		return mList.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_lv_recruitment_195, null);
			holder = new ViewHolder();
			holder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);
			holder.topimage = (ImageView) convertView
					.findViewById(R.id.topimage);
			holder.job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.city = (TextView) convertView.findViewById(R.id.textvcity);
			holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.ian_count = (TextView) convertView
					.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView
					.findViewById(R.id.iv_shouc_no);
			
			// 招聘人数
			holder.headcount = (TextView) convertView.findViewById(R.id.tv_headcount);

			holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Recruitment190402 item = getItem(position);
		String istop = item.getIstop();
		// The top badge shows only for a non-empty value other than "0". For example, "1" shows
		// it, while "0", "" and null hide it.
		if (istop == null || istop.equals("")) {
			holder.topimage.setVisibility(View.GONE);
		} else {
			if (!istop.equals("0")) {
				holder.topimage.setVisibility(View.VISIBLE);
				holder.topimage.setBackgroundResource(R.drawable.topimage);
			} else {
				holder.topimage.setVisibility(View.GONE);
			}
		}
		// An empty or missing job title shows a fixed default label instead.
		if (item.getJob() == null || item.getJob().equals("")) {
			holder.job.setText("机电");
		} else {
			holder.job.setText(item.getJob());
		}
		holder.hosttime.setText(item.getPosttime());
		holder.count.setText(item.getMessages());
		holder.city.setText(item.getCity());
		holder.salary.setText(item.getSalary());
		//招聘人数
		holder.headcount.setText(item.getHeadcount());
		// Recycled rows need both branches, or a reused view would keep the red color of a row
		// that was once selected.
		if (selectPos == position) {
			holder.job.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.job.setTextColor(0xff333333);
		}
		
		// Only the exact value "1" counts as collected; null or any other value shows the empty
		// icon.
		if (item.getCollect()==null||!item.getCollect().equals("1")) {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		} else {
			holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		}
		
		if (item.getMypraise()==null||!item.getMypraise().equals("1")) {
			holder.show_good.setBackgroundResource(R.drawable.get_good);
		} else {
			holder.show_good.setBackgroundResource(R.drawable.get_gooded);
		}
		// A missing count is shown as 0.
		if (item.getPraises() != null) {
			holder.ian_count.setText("赞 " + item.getPraises());
		} else {
			holder.ian_count.setText("赞 " + 0);
		}
		holder.shouc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The item is looked up again when the tap happens, from the list as it stands
				// then, not from the value bound at draw time.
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

	private void setItemAnimation(View convertView, Recruitment190402 item) {
		if (item.isFirstIn) {
			convertView.startAnimation(getAnimation());
			item.isFirstIn = false;
		}
	}

	private Animation mAnimation;

	private Animation getAnimation() {
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
		}
		return mAnimation;
	}

	class ViewHolder {
		TextView job;
		TextView hosttime;
		TextView count;
		TextView city;
		TextView salary;
		TextView ian_count;
		TextView headcount;
		ImageView shouc_no;
		ImageView topimage;
		ImageView show_good;
		LinearLayout shouc;
		LinearLayout share;
		LinearLayout good;
	}

	public AdapterCommonListener<Recruitment190402> getListener() {
		return listener;
	}

	public void setListener(AdapterCommonListener<Recruitment190402> listener) {
		this.listener = listener;
	}
	/**
	 * Taps are dropped when no listener is set.
	 */
	private void excuterRecruitmentItem(int type, Recruitment190402 item) {
		if (listener != null) {
			listener.click(type, item);
		}
	}
	public void newChangCollect(Recruitment190402 item) {
		String collect="0";
		// Null or any value other than "0" becomes "0", and "0" becomes "1". For example, "1"
		// turns into "0".
		if (item.getCollect()!=null) {
			if (item.getCollect().equals("0")) {
				collect="1";
			}else{
				collect="0";
			}
		}
		item.setCollect(collect);
		notifyDataSetChanged();
	}

	public void newChangPraise(Recruitment190402 item) {
		String mypraise="0";
		if (item.getMypraise()!=null) {
			if (item.getMypraise().equals("0")) {
				mypraise="1";
			}else{
				mypraise="0";
			}
		}
		item.setMypraise(mypraise);
		// The count moves with the flag, and it must be a decimal integer string for parseInt. For
		// example, a flag of "0" and a count of "5" become "1" and "6".
		if (mypraise.equals("0")) {
			item.setPraises((Integer.parseInt(item.getPraises())-1)+"");
		}else{
			item.setPraises((Integer.parseInt(item.getPraises())+1)+"");
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents of the owned list rather than keeping the caller's list, so later
	 * changes to the argument do not reach the adapter; the argument must not be null.
	 */
	public void setDataList(List<Recruitment190402> list) {
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, for example for a next page.
	 */
	public void addDataList(List<Recruitment190402> list) {
		if (mList != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}
}
