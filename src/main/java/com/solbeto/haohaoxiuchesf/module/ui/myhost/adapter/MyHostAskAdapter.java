/*
 * Binds a list of question posts to list rows and turns taps on each row into numbered events for
 * an outside listener. Callers load data through setDataList, addDataList or clear, and getView
 * fills a recycled row from one QXRAskA190102 item. Each tappable part of a row calls
 * excuterQXRItem with its own code and that row's item, so the listener decides what happens.
 * After the listener acts, newChangCollect and newChangPraise flip the item's collect or praise
 * flags in place and redraw the list, while selectPos and candelet change how every row is drawn.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.NoShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.AdapterHostCommonListener;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyHostAskAdapter  extends BaseAdapter implements OnClickListener {

	Bitmap icon = null;
	/**
	 * Resized to the list length by getCount on each call; no shown code reads or writes its
	 * elements.
	 */
	Bitmap[] icons = null;

	private Context context;

	private List<QXRAskA190102> qxraskaList;
	/**
	 * Drawable id used as the avatar placeholder, loading image and error image; getView resets it
	 * on every bind.
	 */
	private int ImageOnFail = R.drawable.imagehead;

	/**
	 * Index of the highlighted row; -1 matches no position, so no nickname is drawn red.
	 */
	private int selectPos = -1;
	
	private AdapterHostCommonListener<QXRAskA190102> listener;
	
	

	/**
	 * Redraws the list only when the index actually changes, so repeated calls with the same value
	 * cost nothing.
	 */
	public void setSelectPos( int tempSelectPos ) {
		if(selectPos !=tempSelectPos)
		{
			this.selectPos = tempSelectPos;
			notifyDataSetChanged();
		}
	}

	public MyHostAskAdapter(Context context) {
		this.context = context;
		qxraskaList = new ArrayList<QXRAskA190102>();
	}
	/**
	 * When true, every row is drawn shifted 100 pixels left with its delete icon shown; the setter
	 * does not redraw, so the caller must call notifyDataSetChanged.
	 */
	private boolean candelet = false;
	public void setcandelet(boolean candelet)
	{
		this.candelet = candelet;
	}
	
	
	
	/**
	 * Swaps in the caller's list object itself without redrawing; later setDataList, addDataList
	 * and clear then modify that same caller-owned list.
	 */
	public void NewQXRAskAAdapter(Context cont, List<QXRAskA190102> qxraskaList) {
		this.context = cont;
		this.qxraskaList = qxraskaList;
	}

	@Override
	public int getCount() {
		icons = new Bitmap[qxraskaList == null ? 0 : qxraskaList.size()];
		return qxraskaList == null ? 0 : qxraskaList.size();
	}

	@Override
	public QXRAskA190102 getItem(int position) {
		return qxraskaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final QXRAskA190102 item = getItem(position);
		final ViewHolder holder;
		// A new row inflates the layout once and caches its child views in a ViewHolder tag;
		// recycled rows reuse the tag, so each field below must be set on every bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lv_askanswer_delet, null);
			holder = new ViewHolder();
			holder.show_good = (ImageView) convertView
					.findViewById(R.id.iv_showgood_no);
			holder.leftview = (RelativeLayout)convertView.findViewById(R.id.rl_leftview);
			holder.iv_deletimage = (ImageView)convertView.findViewById(R.id.deletimage);
			holder.hsl_imager = (HorizontalScrollView) convertView
					.findViewById(R.id.hsl_imager_list);
			holder.image_list = (LinearLayout) convertView
					.findViewById(R.id.Layout_image_list);
			holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
			holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
			holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
			holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.tv_title_tips = (TextView) convertView.findViewById(R.id.tv_title_tips);
			holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
			holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
			holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
			holder.mGirdView = (GridView) convertView.findViewById(R.id.id_gridView_repy);
			 holder.conutpic = (TextView) convertView.findViewById(R.id.tv_conutpic);
			holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);
			holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);
			holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
			holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
			holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.iv_reward = (ImageView) convertView.findViewById(R.id.iv_reward);
			holder.iv_official = (ImageView) convertView.findViewById(R.id.iv_official);
			holder.headlist_identified = ( ImageView ) convertView.findViewById(R.id.imv_headlist_identified);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tity.setTag(position);
		// Restored here because the no-picture branch below may replace it with another drawable
		// id for this row.
		ImageOnFail = R.drawable.imagehead;

		// 认证显示
		if( item.getIdentified() != null && item.getIdentified().equals("1") )
		{
			holder.headlist_identified.setVisibility( View.VISIBLE );
		}
		else
		{
			holder.headlist_identified.setVisibility( View.GONE );
		}
				
				// 判断是否是置顶
				String istop = item.getIstop();
				// Null or empty hides the pin badge; the value "istop" shows it.
				if (istop == null || istop.equals("")) {
					holder.topimage.setVisibility(View.GONE);
				} else {
					if (istop.equals("istop")) {
						holder.topimage.setVisibility(View.VISIBLE);
						holder.topimage.setBackgroundResource(R.drawable.topimage);
					} 
				}
				
				// Both the left block and the verified badge move by the same margin, so the badge
				// stays aligned with the avatar in either mode.
				if(candelet)
				{
					this.setMargins(holder.leftview,-100,0 ,0, 0);
					this.setMargins(holder.headlist_identified,-100,0 ,0, 0);
					holder.iv_deletimage.setVisibility(View.VISIBLE);
				}
				else
				{
					this.setMargins(holder.leftview,0,0 , 0, 0);
					this.setMargins(holder.headlist_identified,0,0 , 0, 0);
					holder.iv_deletimage.setVisibility(View.GONE);
				}

				String Userpic = item.getUserpic();
				// Without a picture path, ResultAdapterShow draws a default avatar from the user
				// id and returns an id kept as ImageOnFail; otherwise the path is appended to
				// NetInterface.SERVER_IMG_PRE and loaded.
				if (Userpic == null || Userpic.equals("")) {
					ImageOnFail =  ResultAdapterShow.showCircleImageView(holder.showimager, item.getUserid() );
				} else {
					String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
					getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
				} 
				
				
				
				if (item.getUsernick() == null || item.getUsernick().equals("")) {
					holder.hostinfo.setText("汽修人");
				} else {
					holder.hostinfo.setText(item.getUsernick());
				}


				
				// 级别
				ResultAdapterShow.showGradeView(context, holder.dengji, qxraskaList.get(position).getGrade());
				
				holder.hosttime.setText(item.getPosttime());
				holder.count.setText(item.getMessages() + "");
				// Only a reward value of exactly "1" shows the title tip; the title text is the
				// same in both branches.
				if(item.getReward()==null || !item.getReward().equals("1"))
				{
					holder.tv_title_tips.setVisibility(View.GONE);
					holder.tity.setText(EngineUtil.getHadoneShow(context, item.getTitle()));
				}
				else
				{
					holder.tv_title_tips.setVisibility(View.VISIBLE);
					holder.tity.setText(EngineUtil.getHadoneShow(context, item.getTitle()));
				}
				
				holder.askcontent.setText(item.getContext());
				
				// Listeners are replaced on every bind so a recycled row reports the item at its
				// current position; code 4 is sent for the avatar.
				holder.showimager.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i("******************", "点击了头像");
								
								excuterQXRItem(4, getItem(position) );
							}
						});

				if (selectPos == position) {
					holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));

				} else {
					// 0xff333333 is an opaque dark grey, the colour for rows that are not
					// selected.
					holder.hostinfo.setTextColor(0xff333333);
				}

				// Media count null or "0" hides the image grid; any other value builds a fresh
				// NoShowImageAdapter from the item's media list.
				if (item.getMedias() == null || item.getMedias().equals("0")) {
					holder.mGirdView.setVisibility(View.GONE);
				} else {

					
					noshowImageAdapter = new NoShowImageAdapter(context, qxraskaList.get(position).getMedialist());
					
					
					holder.mGirdView.setAdapter(noshowImageAdapter);
					
					holder.mGirdView.setVisibility(View.VISIBLE);
					// Any tapped grid cell sends code 88 with the whole row item; the cell index
					// itemPosition is not passed on.
					holder.mGirdView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int itemPosition, long id) 
						{
							excuterQXRItem(88, getItem(position) );
						}
					});
				}

				int Medias = 0;
				// A null or non-numeric count makes parseInt throw NumberFormatException, a
				// RuntimeException, so Medias stays 0 and the photo count is hidden. Example: "5"
				// gives 5, which is more than 3, so the label shows "5张"; "3" hides it.
				try
				{
					Medias = Integer.parseInt(item.getMedias());
				}
				catch(java.lang.RuntimeException e )
				{
					e.printStackTrace();
				}
				if (Medias > 3) { //超过显示3个
					holder.conutpic.setVisibility(View.VISIBLE);
					holder.conutpic.setText(item.getMedias() + "张");
				} else {
					holder.conutpic.setVisibility(View.GONE);
				}

				
				if(item.getCollect()!=null && item.getCollect().equals("1"))
				{
					holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);	
				}else
				{
					holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);	
				}
				
				if( item.getMypraise() !=null && item.getMypraise().equals("1"))
				{
					holder.show_good.setBackgroundResource(R.drawable.get_gooded);
				}
				else
				{
					holder.show_good.setBackgroundResource(R.drawable.get_good);
				}
				// A null praise count is shown as zero.
				if (item.getPraises() != null) {
					holder.ian_count.setText("赞 "+item.getPraises());
				} else {
					holder.ian_count.setText("赞 0");
				}
				// With no rank name, the rank view is still shown, using a fallback official flag
				// "0" and a fixed default name.
				if (item.getRankname() != null && !item.getRankname().equals("")) {
					holder.rank.setVisibility(View.VISIBLE);
					ResultAdapterShow.showRankView(holder.rank, item.getOfficial(), item.getRankname());
				} else {
					holder.rank.setVisibility(View.VISIBLE);
					ResultAdapterShow.showRankView(holder.rank, "0", "婴儿");
				}

				// The reward icon shows only when the value is neither null, empty nor "0".
				if (item.getRewardata() == null || item.getRewardata().equals("")) {
					holder.iv_reward.setVisibility(View.GONE);
				} else {
					if (item.getRewardata().equals("0")) {
						holder.iv_reward.setVisibility(View.GONE);
					} else {
						holder.iv_reward.setVisibility(View.VISIBLE);
					}
				}
				
				
				ResultAdapterShow.showGuanFang(holder.iv_official,  getItem(position).getOfficial() );
				// Codes 10, 11, 12 and 13 go to the collect, share, like and delete areas of the
				// row.
				holder.shouc.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						excuterQXRItem(10, getItem(position) );
					}
					
				});
				
				holder.share.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						excuterQXRItem(11, getItem(position) );
						
					}
					
				});
				
				holder.good.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						excuterQXRItem(12, getItem(position) );
					}
					
				});
				
				holder.iv_deletimage.setOnClickListener( new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						excuterQXRItem(13, getItem(position) );
					}
				});

				return convertView;
	}
		
	public AdapterHostCommonListener<QXRAskA190102> getListener() {
		return listener;
	}

	public void setListener(AdapterHostCommonListener<QXRAskA190102> listener) {
		this.listener = listener;
	}

	/**
	 * Events are dropped silently until setListener has been called.
	 */
	private void excuterQXRItem( int type, QXRAskA190102 item ) {
		if (listener != null) {
			listener.click(type, item);
		}
	}
	
	/**
	 * 加载图片
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * Holds only the grid adapter created by the most recent bind that had media.
	 */
	NoShowImageAdapter noshowImageAdapter;

	// 处理用户点击了收藏图标的事件
	public void newChangCollect(QXRAskA190102 qxrAskA2) 
	{
		// Toggles the collect flag on the shared item: "0" becomes "1", and any other value,
		// including null, becomes "0". The list redraws so the icon matches.
		String collect = "0";
		if( qxrAskA2.getCollect() !=null )
		{
			if( qxrAskA2.getCollect().equals("0") )
			{
				collect = "1";
			}
			else
			{
				collect = "0";
			}
		}
		qxrAskA2.setCollect( collect );
		notifyDataSetChanged();
	}
	
	
	// 处理点赞和取消点赞的操作
	public void newChangPraise(QXRAskA190102 qxrAskA2) {
		// The flag toggles the same way as collect. The count then moves with the new state.
		// Example: mypraise "0" with praises "7" gives "1" and "8", and the next call gives "0"
		// and "7". A null count is left unchanged. A non-numeric count makes parseInt throw after
		// the flag has already changed.
		String mypraise = "0";
		if( qxrAskA2.getMypraise() !=null )
		{
			if( qxrAskA2.getMypraise().equals("0") )
			{
				mypraise = "1";
			}
			else
			{
				mypraise = "0";
			}
		}
		qxrAskA2.setMypraise(mypraise);
		
		if( mypraise.equals("0") )
		{
			if( qxrAskA2.getPraises()!=null )
			{
				qxrAskA2.setPraises( ( (Integer.parseInt(qxrAskA2.getPraises())-1 )+"" ) );
			}
		}
		else
		{
			if( qxrAskA2.getPraises()!=null )
			{
				qxrAskA2.setPraises( ( (Integer.parseInt(qxrAskA2.getPraises())+1 )+"" ) );
			}
		}
		notifyDataSetChanged();
	}
	
	public void setDataList(List<QXRAskA190102> list) {
		// Clears the current list in place and then copies in the new items, so the adapter keeps
		// using the same list object.
		if (qxraskaList != null && !qxraskaList.isEmpty()) {
			qxraskaList.clear();
		}
		qxraskaList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addDataList(List<QXRAskA190102> list) 
	{
		// Appends one page of items and redraws; a null backing list makes this a no-op.
		if (qxraskaList != null) {
			qxraskaList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Does not redraw, so the caller must call notifyDataSetChanged before the list view next
	 * queries the count.
	 */
	public void clear() 
	{
		if (qxraskaList != null) {
			qxraskaList.clear();
		}
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById on each bind.
	 */
	class ViewHolder 
	{
		ImageView show_good; // 点赞
		LinearLayout image_list;
		HorizontalScrollView hsl_imager; 
		CircleImageView showimager; // 显示头像
		TextView hostinfo; // 用户信息
		TextView hosttime;
		TextView count;
		TextView dengji;
		TextView askcontent;
		TextView conutpic;
		TextView ian_count;
		TextView tity;
		TextView tv_title_tips;
		GridView mGirdView;
		ImageView shouc_no;
		ImageView topimage;
		LinearLayout shouc;
		LinearLayout share;
		LinearLayout good;
		TextView rank;
		ImageView iv_reward;
		ImageView iv_official;
		RelativeLayout leftview;
		ImageView headlist_identified;
		ImageView iv_deletimage;
	}

	/**
	 * The adapter is an OnClickListener, but this switch has only a default case, so clicks routed
	 * here do nothing; row events use the anonymous listeners in getView.
	 */
	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
				
			default:
				break;
		}
	}
	
	/**
	 * Changes only views whose layout params support margins; other views are left alone.
	 * requestLayout makes the new margins take effect on the next layout pass.
	 */
	public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
	
}
