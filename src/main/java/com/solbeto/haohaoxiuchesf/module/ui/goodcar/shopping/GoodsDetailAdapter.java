/*
 * Detail list adapter that plugs into the BaseViewHolderAdapter hooks. It inflates
 * item_goods_detail rows, caches each row's text and image views in a holder, and binds each
 * GoodsDetailBean's info text and picture address to them.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.ui.baike.adapter.BaseViewHolderAdapter;

public class GoodsDetailAdapter extends BaseViewHolderAdapter<GoodsDetailBean, GoodsDetailAdapter.ViewHolder> {
	
	public GoodsDetailAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View createItemView(LayoutInflater inflater, int position) {
		// The row is inflated with no parent view, so the layout root's parameters are not
		// resolved against the list at this point.
		return inflater.inflate(R.layout.item_goods_detail,null);
	}

	@Override
	public ViewHolder createAndBindViewHolder(View view, int position) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.content = (TextView) AppUtil.findViewById(view,R.id.content);
		mHolder.image = (ImageView) AppUtil.findViewById(view,R.id.goods_img);
		return mHolder;
	}

	@Override
	public void bindDataToView(ViewHolder holder, GoodsDetailBean data, int position) {
		// Only info and cpic are shown. The bean's title and layout are not bound here.
		holder.content.setText(data.info);
		loadImage(data.cpic, R.drawable.app_icon, holder.image);
	}
	
	class ViewHolder{ 
		TextView content;
		ImageView image;
	}
	
}
