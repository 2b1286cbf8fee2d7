/*
 * Binds the user's own recruitment posts into a ListView of reusable rows and routes row taps to a
 * listener. getView inflates or recycles a row, caches its child views in a ViewHolder, then fills
 * text, icons and colors from the Recruitment190402 at that position. Taps on the collect, share,
 * praise and delete areas reach the listener through excuterRecruitmentItem with the codes 10 to
 * 13. The host can then call newChangCollect or newChangPraise to flip an item's flags in place
 * and redraw. Delete mode and the highlighted row are adapter-wide state that every bind reads;
 * setcandelet does not redraw on its own.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.AdapterHostCommonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类的描述： 修改用户自己招聘适配器
 */
public class MyHostZhaoPinAdapter extends BaseAdapter{

	private Context context;
	private List<Recruitment190402> mList;

	Bitmap icon = null;

	/**
	 * Position whose job title is drawn in red; -1 matches no row, so nothing is highlighted.
	 */
	private int selectPos = -1;
	/**
	 * When true, every row shows its delete icon and shifts left; it is read on each bind, so a
	 * change shows only after the list redraws.
	 */
	private boolean candelet = false;
	
	public MyHostZhaoPinAdapter(Context context) {
		this.context = context;
		mList = new ArrayList<Recruitment190402>(); 
	}

	public void setcandelet(boolean candelet) {
		this.candelet = candelet;
	}
	
	/**
	 * Redraws only when the position really changes, so repeated taps on the same row trigger no
	 * extra redraw.
	 */
	public void setSelectPos(int pos){
		if(selectPos != pos){
			selectPos = pos;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up once into a ViewHolder kept as
		// the view's tag; recycled rows reuse that holder instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_recruitment_delet, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_deletimage = (ImageView)convertView.findViewById(R.id.deletimage);
			viewHolder.leftview = (RelativeLayout)convertView.findViewById(R.id.rl_leftview);
			viewHolder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);
			viewHolder.topimage = (ImageView) convertView
					.findViewById(R.id.topimage);
			viewHolder.job = (TextView) convertView.findViewById(R.id.tv_job);
			viewHolder.hosttime = (TextView) convertView
					.findViewById(R.id.hosttime);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.city = (TextView) convertView.findViewById(R.id.textvcity);
			viewHolder.salary = (TextView) convertView
					.findViewById(R.id.tv_salary);
			viewHolder.ian_count = (TextView) convertView
					.findViewById(R.id.tv_dian_zan);
			viewHolder.shouc_no = (ImageView) convertView
					.findViewById(R.id.iv_shouc_no);
			viewHolder.headcount = (TextView) convertView
					.findViewById(R.id.tv_headcount);

			viewHolder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
			viewHolder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
			viewHolder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Recruitment190402 item = getItem(position);

		// Both branches set margins and visibility, because a recycled row may still carry the
		// other mode's layout. The -100 is in pixels and pulls the left block and the top badge
		// left to make room for the delete icon.
		if(candelet){
			setMargins(viewHolder.leftview, -100, 0, 0, 0);
			setMargins(viewHolder.topimage, -100, 0, 0, 0);
			viewHolder.iv_deletimage.setVisibility(View.VISIBLE);
		}else{
			setMargins(viewHolder.leftview, 0, 0, 0, 0);
			setMargins(viewHolder.topimage, 0, 0, 0, 0);
			viewHolder.iv_deletimage.setVisibility(View.GONE);
		}
		
		String istop = item.getIstop();
		if (istop == null || istop.equals("")) {
			viewHolder.topimage.setVisibility(View.GONE);
		} else if (istop.equals("istop")) {
			viewHolder.topimage.setVisibility(View.VISIBLE);
			viewHolder.topimage.setBackgroundResource(R.drawable.topimage);
		}
		
		// A null or empty job falls back to the fixed label 机电.
		if (item.getJob() == null || item.getJob().equals("")) {
			viewHolder.job.setText("机电");
		}else{
			viewHolder.job.setText(item.getJob());
		}
		
		viewHolder.hosttime.setText(item.getPosttime());
		viewHolder.count.setText(item.getMessages());
		viewHolder.city.setText(item.getCity());
		viewHolder.salary.setText(item.getSalary());
		viewHolder.headcount.setText(item.getHeadcount());

		if (selectPos == position) {
			viewHolder.job.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			viewHolder.job.setTextColor(0xFF333333);
		}

		// Only the exact string "1" counts as collected; null, "0" or any other value shows the
		// empty icon. The praise icon below follows the same rule.
		if (item.getCollect() == null
				|| item.getCollect().equals("1") == false) {
			viewHolder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
		} else {
			viewHolder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
		}

		if (item.getMypraise() == null
				|| item.getMypraise().equals("1") == false) {
			viewHolder.show_good
					.setBackgroundResource(R.drawable.get_good);
		} else {
			viewHolder.show_good
					.setBackgroundResource(R.drawable.get_gooded);
		}

		if (item.getPraises() != null) {
			viewHolder.ian_count.setText("赞 " + item.getPraises());
		} else {
			viewHolder.ian_count.setText("赞 0");
		}

		// Listeners are set again on every bind so a recycled row reports its current position;
		// the item is looked up at click time, so it is whatever sits at that position when
		// tapped.
		viewHolder.shouc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(10,getItem(position));
			}
		});
		
		viewHolder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(11,getItem(position));
			}
		});

		viewHolder.good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(12,getItem(position));
			}
		});
		
		viewHolder.iv_deletimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				excuterRecruitmentItem(13, getItem(position));
			}
		});
		
		return convertView;
	}

	/**
	 * {收藏,分享,点赞,删除} 操作监听
	 */
	private AdapterHostCommonListener<Recruitment190402> listener;

	public AdapterHostCommonListener<Recruitment190402> getListener() {
		return listener;
	}

	public void setListener(AdapterHostCommonListener<Recruitment190402> listener) {
		this.listener = listener;
	}
	
	/**
	 * Does nothing when no listener is set, so taps before setListener are dropped.
	 */
	private void excuterRecruitmentItem(int type,Recruitment190402 rItem){
		if(listener != null){
			listener.click(type, rItem);
		}
	}
	
	/**
	 * Flips the collect flag on the given object: "0" becomes "1", while "1", null or anything
	 * else becomes "0"; the redraw then shows the matching icon for the row holding that object.
	 */
	public void newChangCollect(Recruitment190402 item) {
		String collect = "0";
		if (item.getCollect() != null) {
			if (item.getCollect().equals("0")) {
				collect = "1";
			}
		}
		item.setCollect(collect);
        notifyDataSetChanged();
	}

	/**
	 * Praise flips the same way as collect, and the count moves with it, e.g. "5" becomes "6" when
	 * liking. Praises must hold an integer string or null, which counts as zero.
	 */
	public void newChangPraise(Recruitment190402 item) {
		String mypraise = "0";
		if (item.getMypraise() != null) {
			if (item.getMypraise().equals("0")) {
				mypraise = "1";
			}
		}
		
		item.setMypraise(mypraise);
		int praises = item.getPraises() == null ? 0 : Integer.parseInt(item.getPraises());
		// The new flag sets the direction: after flipping to "1" the count goes up, after flipping
		// to "0" it goes down, e.g. "6" back to "5".
		if(mypraise.equals("0")){
			item.setPraises((praises-1)+"");
		}else{
			item.setPraises((praises+1)+"");
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the entries into the adapter's own list rather than keeping the caller's list, so
	 * later changes to the passed list do not show; list must not be null, since ArrayList.addAll
	 * throws on null.
	 */
	public void setDataList(List<Recruitment190402> list){
		if(mList != null && !mList.isEmpty()){
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addDataList(List<Recruitment190402> list){
		if(mList != null){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the list without notifying; the list view keeps showing the old rows until
	 * notifyDataSetChanged or setDataList runs.
	 */
	public void clear(){
		if(mList != null){
			mList.clear();
		}
	}
	
	class ViewHolder {
		RelativeLayout leftview;
		ImageView iv_deletimage;
		ImageView show_good;
		ImageView topimage;
		TextView city;
		TextView job;
		TextView hosttime;
		TextView count;
		TextView salary;
		TextView ian_count;
		ImageView shouc_no;
		TextView headcount;
		
		LinearLayout shouc;
		LinearLayout good;
		LinearLayout share;
	}
	
	/**
	 * Only views whose layout params support margins are changed; others are left as they are.
	 * requestLayout makes the new margins apply on the next layout pass.
	 */
	public static void setMargins (View v, int l, int t, int r, int b) {
	    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}
}
