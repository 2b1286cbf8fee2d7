/*
 * Binds a list of Recruitment190402 job posts to list rows, and reuses each inflated row through a
 * ViewHolder kept in the view's tag. getView shows the pin marker, job title, time, message count,
 * city, salary and headcount, the collect and praise icons, and the praise count, and it
 * highlights the selected row. Clicks on the collect, share and praise areas go to the
 * AdapterCommonListener set by setListener as types 10, 11 and 12. newChangCollect and
 * newChangPraise change an item in place and redraw, while setDataList, addDataList and clear
 * manage the backing list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.AdapterCommonListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectZhaoPinAdapter extends BaseAdapter {
    private List<Recruitment190402> mList;
    Bitmap icon = null;
    private Context context;
    /**
     * Position whose job title is drawn in red; -1 highlights none.
     */
    private int selectPos = -1;
    private AdapterCommonListener<Recruitment190402> listener;

    /**
     * Redraws only when the selection really changes.
     */
    @SuppressWarnings("deprecation")
    public void setSelectPos(int selectPos) {
        if (this.selectPos != selectPos) {
            this.selectPos = selectPos;
            this.notifyDataSetChanged();
        }
    }

    public MyCollectZhaoPinAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups happen only for a fresh row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_recruitment, null);
            holder = new ViewHolder();
            holder.show_good = (ImageView) convertView.findViewById(R.id.iv_showgood_no);
            holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
            holder.job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.city = (TextView) convertView.findViewById(R.id.textvcity);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);
            holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);
            holder.headcount = (TextView) convertView.findViewById(R.id.tv_headcount);
            holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
            holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
            holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        @SuppressWarnings("deprecation")
        Recruitment190402 item = getItem(position);
        //显示置顶效果
        String istop = item.getIstop();
        // Null or empty hides the pin icon and "istop" shows it; other values keep the recycled
        // row's visibility.
        if (istop == null || istop.equals("")) {
            holder.topimage.setVisibility(View.GONE);
        } else {
            if (istop.equals("istop")) {
                holder.topimage.setVisibility(View.VISIBLE);
                holder.topimage.setBackgroundResource(R.drawable.topimage);
            }
        }
        // A missing or empty job falls back to the label "机电".
        if (item.getJob() != null && !item.getJob().equals("")) {
            holder.job.setText(item.getJob());
        } else {
            holder.job.setText("机电");
        }

        holder.hosttime.setText(item.getPosttime());
        holder.count.setText(item.getMessages());
        holder.city.setText(item.getCity());
        holder.salary.setText(item.getSalary());
        holder.headcount.setText(item.getHeadcount());
        // Both branches set a colour, so a recycled row never keeps an old highlight.
        if (selectPos == position) {
            holder.job.setTextColor(context.getResources().getColor(
                    R.color.red));
        } else {
            holder.job.setTextColor(0xff333333);
        }
        //显示收藏效果
        if (item.getCollect() != null && item.getCollect().equals("1")) {
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
        } else {
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
        }

        //显示点赞效果
        if (item.getMypraise() != null && item.getMypraise().equals("1")) {
            holder.show_good.setBackgroundResource(R.drawable.get_gooded);
        } else {
            holder.show_good.setBackgroundResource(R.drawable.get_good);
        }

        //显示点赞个数
        if (item.getPraises() != null) {
            holder.ian_count.setText("赞 " + item.getPraises());

        } else {
            holder.ian_count.setText("赞 0");
        }
        // Listeners are set again on each bind so they send this row's current item; collect,
        // share and praise use 10, 11 and 12.
        holder.shouc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                excuterRecruitmentItem(10, getItem(position));

            }
        });

        holder.share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                excuterRecruitmentItem(11, getItem(position));
            }
        });

        holder.good.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                excuterRecruitmentItem(12, getItem(position));
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView job;
        TextView hosttime;
        TextView count;
        TextView city;
        TextView salary;
        ImageView topimage;
        ImageView show_good, shouc_no; // 是否赞，是否收藏
        TextView ian_count, headcount;
        LinearLayout shouc, share, good;

    }

    public AdapterCommonListener<Recruitment190402> getListener() {
        return listener;
    }

    public void setListener(AdapterCommonListener<Recruitment190402> listener) {
        this.listener = listener;
    }

    /**
     * Forwards a click type and item to the listener, or does nothing when none is set.
     */
    private void excuterRecruitmentItem(int types, Recruitment190402 ask) {
        if (listener != null) {
            listener.click(types, ask);
        }
    }

    /**
     * 收藏点赞实现
     */

    public void newChangCollect(Recruitment190402 xiazai) {
        // Toggles the collect flag: "0" becomes "1", and any other value or null becomes "0"; the
        // item is changed in place before the redraw.
        String isxiazai = "0";
        if (xiazai.getCollect() != null) {
            if (xiazai.getCollect().equals("0")) {
                isxiazai = "1";
            } else {
                isxiazai = "0";
            }
        }

        xiazai.setCollect(isxiazai);
        this.notifyDataSetChanged();
    }

    /**
     * Flips the praise flag, then moves the count to match: "1" with praises "4" becomes "0" and
     * "3". A null or non-numeric count leaves the flag flipped and the count unchanged.
     */
    public void newChangPraise(Recruitment190402 xiazai) {
        String isxiazai = "0";
        if (xiazai.getMypraise() != null) {
            if (xiazai.getMypraise().equals("0")) {
                isxiazai = "1";
            } else {
                isxiazai = "0";
            }
        }
        xiazai.setMypraise(isxiazai);
        try {
            if (isxiazai.equals("0")) {
                int count = Integer.parseInt(xiazai.getPraises());
                count = count - 1;
                xiazai.setPraises(new StringBuilder(String.valueOf(count)).toString());
            } else {
                int count = Integer.parseInt(xiazai.getPraises());
                count = count + 1;
                xiazai.setPraises(new StringBuilder(String.valueOf(count)).toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.notifyDataSetChanged();
    }


    /**
     * Replaces the contents of the backing list; the argument must not be null, since
     * ArrayList.addAll throws on null.
     */
    public void setDataList(List<Recruitment190402> list) {
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch after the current items and redraws.
     */
    public void addDataList(List<Recruitment190402> list) {
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying, so visible rows stay until the next data call or
     * refresh.
     */
    public void clear() {
        if (this.mList != null) {
            mList.clear();
        }
    }

}
