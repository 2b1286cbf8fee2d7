/*
 * Fills rows of a user list from AttenBean records by implementing the hooks of
 * BaseViewHolderAdapter. One hook inflates a row, one looks up the row's child views into a
 * Viewholder, and one fills those views from a bean. Each row shows an avatar, a nickname, an
 * address line, a rank, a grade, a count and an official mark. Taps on the avatar are forwarded to
 * a single externally set ClickEvent listener, with index 0.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean;
import com.solbeto.haohaoxiuchesf.module.ui.baike.adapter.BaseViewHolderAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;

public class UserThirdAttenAdapter extends
		BaseViewHolderAdapter<AttenBean, UserThirdAttenAdapter.Viewholder> {

	/** 统一监听事件 */
	ClickEvent<AttenBean> listener;

	public UserThirdAttenAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_user_attent_list, null);
	}

	@Override
	public Viewholder createAndBindViewHolder(View view, int position) {
		Viewholder holder = new Viewholder();
		holder.image = (CircleImageView) AppUtil.findViewById(view,
				R.id.showimager);
		holder.nick = (TextView) AppUtil.findViewById(view, R.id.nick);
		holder.content_layout = AppUtil.findViewById(view, R.id.content_layout);
		holder.call_disable = (TextView) AppUtil.findViewById(view,
				R.id.call_disable);
		holder.rankname = (TextView) AppUtil.findViewById(view, R.id.rankname);
		holder.grade = (TextView) AppUtil.findViewById(view, R.id.grade);
		holder.is_officail = (ImageView) AppUtil.findViewById(view,
				R.id.is_officail);
		holder.address = (TextView) AppUtil.findViewById(view, R.id.address);
		holder.atten_count = (TextView) AppUtil
				.findViewById(view, R.id.atten_count);
		return holder;
	}

	@Override
	public void bindDataToView(final Viewholder holder, final AttenBean model,
			int position) {
		AttenBean data = model;
		// Every bind hides call_disable and shows content_layout, so a recycled row always ends up
		// in the same state.
		holder.call_disable.setVisibility(View.GONE);
		holder.content_layout.setVisibility(View.VISIBLE);
		// The address resource is formatted with hometown, city and level. The result is passed
		// through Html.fromHtml, so any markup in the resource takes effect.
		holder.address.setText(Html.fromHtml(mCtx.getString(
				R.string.addr_str_item, model.getHometown(), model.getCity(),
				model.getLevel())));
		holder.rankname.setText(model.getRankname());
		holder.atten_count.setText(model.getCount());
		// ResultAdapterShow decides how the rank and grade views look. The grade is turned into
		// text by appending "", so a grade of 5 becomes "5".
		ResultAdapterShow.showRankView(holder.rankname,
				model.getIdentified(), getItem(position).getRankname());
		ResultAdapterShow.showGradeView(mCtx, holder.grade,model.getGrade()+"");
		holder.nick.setText(model.getNick());
		// The avatar falls back to imagehead through the base class's loadImage.
		loadImage(data.getImgurl(), R.drawable.imagehead, holder.image);
		// Only an identified value of exactly "1" shows the official mark; any other value hides
		// it. getIdentified must not return null here.
		if (data.getIdentified().equals("1")) {
			holder.is_officail.setVisibility(View.VISIBLE);
		} else {
			holder.is_officail.setVisibility(View.GONE);
		}
		// A fresh listener is attached on every bind, so a tap carries the current bean and holder
		// rather than those from the row's earlier use.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickEvent(0, model, holder);
			}
		});
	}

	// =========统一的监听事件==============================================
	/**
	 * 统一监听事件
	 * 
	 * @param <T>
	 */
	public interface ClickEvent<T> {
		/**
		 * index tells which control was tapped. This adapter only sends 0, for the avatar.
		 */
		public void clickEvent(int index, T bean, Viewholder holder);
	}

	public ClickEvent<AttenBean> getListener() {
		return listener;
	}

	public void setListener(ClickEvent<AttenBean> listener) {
		this.listener = listener;
	}

	/**
	 * Routes every tap through one null check, so callers may leave the listener unset.
	 */
	private void clickEvent(int index, AttenBean bean, Viewholder holder) {
		if (listener != null) {
			listener.clickEvent(index, bean, holder);
		}
	}

	public class Viewholder {
		 CircleImageView image;
		 TextView nick;
		 TextView address;
		 TextView rankname;
		 TextView grade;
		 TextView atten_count;
		 ImageView is_officail;
		 TextView call_disable;
		 View content_layout;
	}
}
