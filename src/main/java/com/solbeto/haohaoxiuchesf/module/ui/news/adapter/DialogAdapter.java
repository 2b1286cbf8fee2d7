/*
 * Shows AttenBean records as rows in the list of a call dialog, caching each row's child views in
 * a Viewholder. The base adapter supplies three hooks: createItemView inflates the row layout,
 * createAndBindViewHolder looks up its views, and bindDataToView fills them from one model.
 * bindDataToView also wires the avatar tap to the optional ClickEvent listener, passing content
 * type 0 with the row's model and holder. The listener is held in a field and can be swapped at
 * any time through setListener.
 */
package com.solbeto.haohaoxiuchesf.module.ui.news.adapter;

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

/**
 * 消息中的点击拨打电话 弹出的对话框 使用该Adapter
 */
public class DialogAdapter extends BaseViewHolderAdapter<AttenBean, DialogAdapter.Viewholder> {

    public DialogAdapter(Context context) {
        super(context);
    }

    /**
     * Callback for taps inside a row; in this adapter the avatar tap is the only source, and it
     * sends type 0.
     */
    public interface ClickEvent<T>{
        // type 内容类型
        void clickEvent(int type, T data, Viewholder holder);
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position) {
        // Inflated with a null parent, so the root layout params of the item layout are not
        // resolved against a parent here.
        return inflater.inflate(R.layout.item_user_call_attent_list, null);
    }

    @Override
    public Viewholder createAndBindViewHolder(View parentView, int position) {
        // Each child view is looked up once per holder, so binding does not search the view tree
        // again.
        Viewholder holder = new Viewholder();
        holder.image = (CircleImageView) AppUtil.findViewById(parentView, R.id.showimager);
        holder.nick = (TextView) AppUtil.findViewById(parentView, R.id.nick);
        holder.content_layout = AppUtil.findViewById(parentView, R.id.content_layout);
        holder.call_disable = (TextView) AppUtil.findViewById(parentView, R.id.call_disable);
        holder.rankname = (TextView) AppUtil.findViewById(parentView, R.id.rankname);
        holder.grade = (TextView) AppUtil.findViewById(parentView, R.id.grade);
        holder.is_officail = (ImageView) AppUtil.findViewById(parentView, R.id.is_officail);
        holder.address = (TextView) AppUtil.findViewById(parentView, R.id.address);
        holder.atten_count = (TextView) AppUtil.findViewById(parentView, R.id.atten_count);
        return holder;
    }

    @Override
    public void bindDataToView(final Viewholder holder, final AttenBean model, final int position) {
        // Reset on every bind, so these two views have the same state in every row, whatever was
        // shown before.
        holder.call_disable.setVisibility(View.GONE);
        holder.content_layout.setVisibility(View.VISIBLE);
        // The addr_str_item format is filled with hometown, city and level, and the result is
        // parsed as HTML, so any markup it contains shows as styled text.
        holder.address.setText(Html.fromHtml(mCtx.getString(R.string.addr_str_item, model.getHometown(), model.getCity(), model.getLevel())));
        holder.rankname.setText(model.getRankname());
        // The background alone marks the call-push state: havd_call when isCallpush is true,
        // no_call otherwise; the view's text is not set here.
        if (model.isCallpush()) {
            holder.atten_count.setBackgroundResource(R.drawable.havd_call);
        } else {
            holder.atten_count.setBackgroundResource(R.drawable.no_call);
        }
        // The rank name is read again through getItem(position), the list entry at this row,
        // together with the model's identified flag.
        ResultAdapterShow.showRankView(holder.rankname, model.getIdentified(), getItem(position).getRankname());
        // Concatenating with an empty string turns the grade into text, e.g. grade 3 becomes "3".
        ResultAdapterShow.showGradeView(mCtx, holder.grade, new StringBuilder(model.getGrade() + "").toString());
        holder.nick.setText(model.getNick());
        loadImage(model.getImgurl(), R.drawable.imagehead, holder.image);
        // The official badge shows only when identified is exactly "1"; a null identified would
        // throw here, because equals is called on it.
        if (model.getIdentified().equals("1")) {
            holder.is_officail.setVisibility(View.VISIBLE);
        } else {
            holder.is_officail.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind, capturing this row's model and holder, so a tap
        // reports the row that was bound last.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvent(0, model, holder);
            }
        });
    }

    /**
     * The fields are package-private and filled by createAndBindViewHolder.
     */
    public class Viewholder {
        CircleImageView image;
        ImageView is_officail;

        TextView address;
        TextView nick;
        TextView rankname;
        TextView grade;
        TextView atten_count;

        TextView call_disable;
        View content_layout;
    }

    ClickEvent<AttenBean> listener;

    public ClickEvent<AttenBean> getListener() {
        return listener;
    }

    public void setListener(ClickEvent<AttenBean> listener) {
        this.listener = listener;
    }

    /**
     * Forwards only when a listener is set; taps made before setListener is called are dropped.
     */
    private void clickEvent(int key, AttenBean data, Viewholder holder) {
        if (listener != null) {
            listener.clickEvent(key, data, holder);
        }
    }

}
