/*
 * Feeds a ListView with QXRPostRecruitment196 records, one item_book_me_job row each. The list
 * passed to setDataList is shared: clearData, addDataList and clear edit it in place, and only
 * clearData and addDataList refresh the view. getView binds the reply's avatar, nick, time and
 * message, the recruitment's message count, and a summary of position, salary, headcount and city.
 * It shows a badge while newreply is "1", and getItem resets that flag to "0".
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypostnew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.face.EmojiFaceManager;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostRecruitment196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPostNewRecruitmentAdapter196 extends BaseAdapter {
    private Context context;
    /**
     * Null until setDataList runs; getCount then returns 0, while getItem and getView would throw
     * NullPointerException.
     */
    private List<QXRPostRecruitment196> mBookMyJobList;

    public MyPostNewRecruitmentAdapter196(Context context) {
        super();
        this.context = context;

    }

    public void setDataList(List<QXRPostRecruitment196> list, boolean changdata) {

        this.mBookMyJobList = list;

    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (mBookMyJobList != null) {
            mBookMyJobList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mBookMyJobList != null ? mBookMyJobList.size() : 0;
    }

    @Override
    public QXRPostRecruitment196 getItem(int position) {
        QXRPostRecruitment196 bookMyJob = mBookMyJobList.get(position);
        // Fetching a record through getItem, as AdapterView.getItemAtPosition does, clears its
        // new-reply mark without notifying the list.
        mBookMyJobList.get(position).setNewreply("0");

        return bookMyJob;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Lookups happen once per inflated row and are kept in the view's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_book_me_job, null);
            holder.xiv_icon = (CircleImageView) convertView.findViewById(R.id.showimager);
            holder.tv_rNick = (TextView) convertView.findViewById(R.id.tv_rusernick_book_me);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_book_me);
            holder.newreply = (ImageView) convertView.findViewById(R.id.iv_newreply_book_me);
            holder.mcontext = (TextView) convertView.findViewById(R.id.tv_mcontext_book_me);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.rcontext = (TextView) convertView.findViewById(R.id.tv_rcontext_book_me);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All seven bound views are set below on every call, so nothing from a recycled row's
        // earlier record survives.
        final QXRPostRecruitment196 repyaska = mBookMyJobList.get(position);
        String iconUrl = NetInterface.SERVER_IMG_PRE + repyaska.getRepy().getUserpic();
        getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
        holder.tv_rNick.setText(repyaska.getRepy().getUsernick());
        holder.tv_time.setText(repyaska.getRepy().getPosttime());
        holder.count.setText(repyaska.getRecruitment().getMessages());
        // Only "1" counts as new; calling equals on the literal keeps a null flag from throwing.
        if ("1".equals(repyaska.getNewreply())) {
            holder.newreply.setImageResource(R.drawable.book_newreply);
        } else {
            holder.newreply.setImageResource(R.drawable.repyimage);
        }
        EmojiFaceManager.getInstance().setEmojiText(context, repyaska.getRepy().getMessage(), holder.rcontext);
        // Joins four labelled fields with full-width semicolons, e.g. job 机修工, salary 6000,
        // headcount 2, city 上海 give 招聘岗位：机修工；薪资待遇：6000；招聘人数：2；所在城市：上海; null fields print as
        // "null".
        holder.mcontext.setText("招聘岗位：" + repyaska.getRecruitment().getJob() + "；薪资待遇：" + repyaska.getRecruitment().getSalary() + "；招聘人数：" + repyaska.getRecruitment().getHeadcount() + "；所在城市：" + repyaska.getRecruitment().getCity());

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_messages;
        TextView mcontext;
        TextView rusernick;
        TextView tv_rNick;
        TextView tv_time;
        TextView rcontext;
        TextView count;
        ImageView newreply;
        CircleImageView xiv_icon;
    }

    /**
     * 使用universalimageloader来实现图片的加载
     */

    public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
        // The placeholder shows during loading, for an empty URI and on failure; images are cached
        // in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)            // 设置图片下载期间显示的图片
                .showImageForEmptyUri(ImageOnFail)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(ImageOnFail)        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                    // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                        // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loading is asynchronous, and the ImageLoader singleton must have been initialized with a
        // configuration first.
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

    }

    public void addDataList(List<QXRPostRecruitment196> list) {
        // Appends only when a list exists; a null argument makes addAll throw
        // NullPointerException.
        if (mBookMyJobList != null) {
            mBookMyJobList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空集合
     */
    public void clear() {
        // No notification here, so call notifyDataSetChanged before the list redraws with a
        // shorter count.
        if (mBookMyJobList != null) {
            mBookMyJobList.clear();
        }
    }
}
