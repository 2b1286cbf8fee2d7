/*
 * Feeds a list of FavoriteBean items into a list view, one row per item. Callers replace the whole
 * list with setDatas or append a page with addDatas, and both tell the view to redraw. For each
 * row, getView picks one of three layouts from the item's layout field, fills the title, content,
 * source, time and image views, and hands the image URL to AppUtil for loading.
 */
package com.solbeto.haohaoxiuchesf.module.ui.guest_you_like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter{
	private Context mCtx = null;
	/**
	 * The adapter owns this list, and getDatas hands out this same instance, so changes made
	 * through it show only after notifyDataSetChanged is called.
	 */
	private List<FavoriteBean> mList = new ArrayList<FavoriteBean>();

	public FavoriteAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public int getCount() {
		return mList.size();
	}

	public FavoriteBean getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so callers look rows up by position instead.
		return 0;
	}

	public List<FavoriteBean> getDatas() {
		return mList;
	}

	public void setDatas(List<FavoriteBean> list) {
		// The old rows are cleared first so the new list fully replaces them, and addAll copies
		// the caller's elements in rather than keeping the caller's list.
		if (!mList.isEmpty())
			mList.clear();
		
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void addDatas(List<FavoriteBean> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		FavoriteBean model = getItem(position);
		View v = null;
		// the item's "layout" field selects one of three row layouts
		if (model.getLayout().equals("1")) {
			v = LayoutInflater.from(mCtx).inflate(
					R.layout.item_guest_you_like_1, null);
		} else if (model.getLayout().equals("2")) {
			v = LayoutInflater.from(mCtx).inflate(
					R.layout.item_guest_you_like_2, null);
		}else{
			v = LayoutInflater.from(mCtx).inflate(
					R.layout.item_guest_you_like_3, null);
		}
		
		TextView title = (TextView) AppUtil.findViewById(v, R.id.title);
		TextView content = (TextView) AppUtil.findViewById(v, R.id.content);
		ImageView image = (ImageView) AppUtil.findViewById(v, R.id.image);
		TextView author = (TextView) AppUtil.findViewById(v,R.id.author);
		TextView time = (TextView) AppUtil.findViewById(v,R.id.time);
		// The typename is followed directly by the title with no separator, and String.valueOf
		// turns a null typename into the text "null".
		title.setText(new StringBuilder(String.valueOf(model.getTypename())).append(model.getTitle()).toString());
		content.setText(model.getContent());
		author.setText("来源:"+model.getFromuser());
		time.setText(AppUtil.formatDateInSpecial1(model.getTimes()));

		AppUtil.getImageViewLoa(image, model.getImgUrl());
		
		return v;
	}

}
