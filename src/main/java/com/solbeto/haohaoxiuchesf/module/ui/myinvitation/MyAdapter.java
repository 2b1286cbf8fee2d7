/*
 * Adapter for the invitation list that fills each row from a ResumeBean. Each row shows an
 * optional date header, the nick, a hometown/city/level summary, an underlined phone number that
 * dials when tapped, and a round avatar that opens the user's profile page.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myinvitation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.baike.adapter.BaseViewHolderAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeBean;

public class MyAdapter extends BaseViewHolderAdapter<ResumeBean, MyAdapter.Viewholder>{

	/**
	 * Filled with hometown, city and level in that order, e.g. "A", "B", "C" give "A人/在B/C".
	 */
	String formatStr = "%1$s人/在%2$s/%3$s";
	
	public MyAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_my_invitation_list, null);
	}

	@Override
	public Viewholder createAndBindViewHolder(View view, int position) {
		Viewholder holder = new Viewholder();
		holder.time =  (TextView)AppUtil.findViewById(view, R.id.time);
		holder.nick = (TextView)AppUtil.findViewById(view, R.id.nick);
		holder.info =  (TextView)AppUtil.findViewById(view, R.id.info);
		holder.headerImg = (CircleImageView)AppUtil.findViewById(view, R.id.showimager);
		holder.phone =  (TextView)AppUtil.findViewById(view, R.id.phone);
		// setFlags replaces all paint flags and so clears anti-aliasing, which is why setAntiAlias
		// must come after it.
		holder.phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		holder.phone.getPaint().setAntiAlias(true);//抗锯齿
		return holder;
	}

	@Override
	public void bindDataToView(Viewholder holder, final ResumeBean data, int position) {
		// The header is set visible or gone on every bind, because a recycled row may still show
		// the previous bean's date.
		if(data.isShowTime()){
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(data.getTime());
		}else{
			holder.time.setVisibility(View.GONE);
		}
		holder.nick.setText(data.getNick());
		
		holder.info.setText(String.format(formatStr, data.getHometown(),data.getCity(),data.getLevel()));
		holder.phone.setText(data.getPhone());
		
		loadImage(data.getHeaderImgUrl(),R.drawable.app_icon,holder.headerImg);
		
		// Opens UserMsgActivityNew with the bean's uid passed as the cuid extra.
		holder.headerImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mCtx, UserMsgActivityNew.class); 
				intent.putExtra("cuid", data.getUid());
				mCtx.startActivity(intent);
			}
		});
		
		holder.phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dials the phone string of the bean captured when this row was bound.
				AppUtil.callPhone(mCtx,data.getPhone());
			}
		});
	}
	
	class Viewholder{
		public TextView time;
		public TextView nick;
		public TextView info;
		public TextView phone;
		public CircleImageView headerImg;
	}
}
