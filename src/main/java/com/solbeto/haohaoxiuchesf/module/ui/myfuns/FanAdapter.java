/*
 * Binds FanBean entries to list rows, filling each row's avatar, nick, address line, rank, grade,
 * official badge and switch. Taps on the avatar and switch toggles go to one registered ClickEvent
 * listener as an event number (0 avatar, 1 switch on, 2 switch off), together with the row's bean
 * and holder. Rows are built through the base adapter's createItemView, createAndBindViewHolder
 * and bindDataToView steps. The holder is passed along so the listener can later call updateView
 * to redraw the switch after a server reply.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myfuns;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.common.view.SwitchView;
import com.solbeto.haohaoxiuchesf.module.ui.baike.adapter.BaseViewHolderAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;

public class FanAdapter extends BaseViewHolderAdapter<FanBean, FanAdapter.Viewholder> {
	
	/**
	 * Optional; while it is null, the taps and toggles reported from bindDataToView are dropped by
	 * clickEvent.
	 */
	ClickEvent<FanBean> listener;
	
	public FanAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public FanBean getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * eventType is 0, 1 or 2 as sent from bindDataToView; the holder is passed so the receiver can
	 * redraw that same row.
	 */
	public interface ClickEvent<T>{
		 void clickEvent(int eventType,T model,Viewholder holder);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Redraws only the switch from the bean's current nopush value: "1" opens it, and anything
	 * else closes it, including the "0" that FanBean returns for null or empty.
	 */
	public void updateView(Viewholder holder,FanBean mode){
		//初始化之前
		holder.view_switch.setOpened(false);
		if(mode.getNopush().equals("1")){
			holder.view_switch.setOpened(true);
		} else {
			holder.view_switch.setOpened(false);
		}
	}
	
	/**
	 * Caches a row's child views so bindDataToView does not look them up again; its fields are
	 * filled in createAndBindViewHolder.
	 */
	class Viewholder{
		CircleImageView image;
		TextView  nick,rankname,grade,address;
		  SwitchView view_switch;
		  ImageView is_officail;
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		 return inflater.inflate(R.layout.item_funs_list,null);
	}

	@Override
	public Viewholder createAndBindViewHolder(View convertView, int position) {
		Viewholder holder = new Viewholder();
		holder.image=AppUtil.findViewById(convertView,R.id.showimager);
		holder.nick=AppUtil.findViewById(convertView,R.id.nick);
		holder.rankname=AppUtil.findViewById(convertView,R.id.rankname);
		holder.grade=AppUtil.findViewById(convertView,R.id.grade);
		holder.is_officail=AppUtil.findViewById(convertView,R.id.is_officail);
		holder.address=AppUtil.findViewById(convertView,R.id.address);
		holder.view_switch=AppUtil.findViewById(convertView,R.id.view_switch);
		return holder;
	}

	@Override
	public void bindDataToView(final Viewholder holder, final FanBean model, final int position) {
		// The address line is a string resource filled with hometown, city and level and rendered
		// as HTML; FanBean substitutes default text when any of these is null or empty.
		holder.address.setText(Html.fromHtml(mCtx.getString(R.string.addr_str_item, model.getHometown(),model.getCity(),model.getLevel())));
		holder.rankname.setText(model.getRankname());
		// Restyles the rank view from the identified flag and the rank name read again from the
		// item at this position.
		ResultAdapterShow.showRankView(holder.rankname,model.getIdentified(),getItem(position).getRankname());
		ResultAdapterShow.showGradeView(mCtx, holder.grade, model.getGrade()+"");
		holder.nick.setText(model.getNick());
		//初始化之前
		holder.view_switch.setOpened(false);
		if(model.getNopush().equals("1")){
			holder.view_switch.setOpened(true);
		} else {
			holder.view_switch.setOpened(false);
		}
		loadImage( model.getImgurl(),
				R.drawable.imagehead,
				holder.image);
		
		if(model.getIdentified().equals("1")){
			holder.is_officail.setVisibility(View.VISIBLE);
		} else {
			holder.is_officail.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a reused row's closures refer to the bean it
		// shows now, not the one it showed before.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEvent(0, model, holder);
			}
		});
		// Both directions report through clickEvent, with 1 for on and 2 for off.
		holder.view_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				clickEvent(1, model, holder);
				//允许
			}
			
			@Override
			public void toggleToOff(View view) {
				clickEvent(2, model, holder);
				//拒绝
			}
		});
	}

	public ClickEvent<FanBean> getListener() {
		return listener;
	}

	public void setListener(ClickEvent<FanBean> listener) {
		this.listener = listener;
	}
	
	/**
	 * The first parameter carries the event type, not a row position; nothing is sent while no
	 * listener is set.
	 */
	private void clickEvent(int postion,FanBean mode,Viewholder holder){
		if(listener!=null){
			listener.clickEvent(postion, mode, holder);
		}
	}
}
