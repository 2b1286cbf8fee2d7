/*
 * Lists system notices (SysNote). Each row shows a title, post time and message, plus a marker
 * that is visible only when isnew is 1. The rows come from an internal list owned by the adapter:
 * setDataList refills it by copying from the caller's list, and clearData empties it. Later
 * changes to the caller's list therefore do not reach the adapter. The row animation is loaded on
 * first request and then cached.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;

import java.util.ArrayList;
import java.util.List;

public class BookSystemAdapter extends BaseAdapter {

    private Context context;
    private SysNote mySystem;
    private Animation mAnimation;
    private List<SysNote> mSysList;
    private int selectPos = -1;

    /**
     * Loads the animation once and reuses it afterwards. It relies on context, which the
     * constructor sets.
     */
    private Animation getAnimation() {
        if (mAnimation == null)
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.list_anim);
        return mAnimation;
    }

    public void setSelectPos(int position) {
        this.selectPos = position;
    }

    public BookSystemAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount returns zero before any data is set.
        mSysList = new ArrayList<SysNote>();
    }

    /**
     * Clears, then copies every entry. For example, 3 old notes followed by a list of 5 leaves 5.
     * The argument must be non-null. It does not call notifyDataSetChanged, so callers refresh the
     * view themselves.
     */
    public void setDataList(List<SysNote> list) {
        if (mSysList != null && !mSysList.isEmpty())
            mSysList.clear();
        mSysList.addAll(list);
    }

    /**
     * Empties the list and notifies, so the list view drops all rows at once.
     */
    public void clearData() {
        if (mSysList != null) {
            mSysList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mSysList.size();
    }

    @Override
    public SysNote getItem(int position) {
        return mSysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_book_me_system, null);

            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_book_system);
            mHolder.tv_postTime = (TextView) convertView.findViewById(R.id.tv_posttime_book_system);
            mHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message_book_system);
            mHolder.iv_new = (ImageView) convertView.findViewById(R.id.iv_book_new);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        // mySystem is a field overwritten on every bind. It only ever holds the row currently
        // being bound.
        mySystem = mSysList.get(position);
        mHolder.tv_title.setText(mySystem.getTitle());
        // A null or empty post time is replaced by a fixed literal so the field is never blank.
        // Calling equals on the literal means a null posttime cannot throw before the null check
        // runs.
        if (("").equals(mySystem.getPosttime()) || mySystem.getPosttime() == null)
            mHolder.tv_postTime.setText("2015.10.10");
        else
            mHolder.tv_postTime.setText(mySystem.getPosttime());
        mHolder.tv_message.setText(mySystem.getMessage());
        // Visibility is set in both branches because a recycled row may carry the previous row's
        // marker state.
        if(mySystem.getIsnew()==1)
            mHolder.iv_new.setVisibility(View.VISIBLE);
        else
            mHolder.iv_new.setVisibility(View.GONE);
        return convertView;
    }


    class ViewHolder {
        ImageView iv_new;
        TextView tv_nid;
        TextView tv_title;
        TextView tv_postTime;
        TextView tv_message;
    }

}
