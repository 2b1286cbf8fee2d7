/*
 * Feeds a ListView with QXRPostAskA196 records, one item_book_me_job_196 row each. The caller
 * hands over a list through setDataList, and clearData, addDataList and clear then change that
 * same list in place, so adapter and caller share one mutable list. getView fills a row from the
 * record's reply (avatar, nick, time, message) and its question (message count, text). It picks
 * the badge from the newreply flag, which getItem resets to "0".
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
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostAskA196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPostNewAAAdapter196 extends BaseAdapter {
    private Context context;
    private List<QXRPostAskA196> mBookMyJobList;

    public MyPostNewAAAdapter196(Context context) {
        super();
        this.context = context;

    }

    /**
     * Stores the caller's reference, not a copy, and sends no notifyDataSetChanged, so an attached
     * list refreshes only once that is called.
     */
    public void setDataList(List<QXRPostAskA196> list, boolean changdata) {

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
        // A null list counts as empty, so the view can be attached before data arrives.
        return mBookMyJobList != null ? mBookMyJobList.size() : 0;
    }

    @Override
    public QXRPostAskA196 getItem(int position) {
        // Reading an item marks it read by setting newreply to "0"; AdapterView.getItemAtPosition
        // calls this too. Nothing is notified, so the badge changes the next time the row is
        // bound.
        QXRPostAskA196 bookMyJob = mBookMyJobList.get(position);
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
        // Only a new row is inflated and searched; the holder kept in its tag lets a recycled
        // convertView skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_book_me_job_196, null);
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
        final QXRPostAskA196 postaska = mBookMyJobList.get(position);

        // The avatar URL is the server image prefix plus the reply's picture path; a null path is
        // appended as the text "null".
        String iconUrl = NetInterface.SERVER_IMG_PRE + postaska.getRepy().getUserpic();
        getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
        holder.tv_rNick.setText(postaska.getRepy().getUsernick());
        holder.tv_time.setText(postaska.getRepy().getPosttime());
        holder.count.setText(postaska.getQxraska().getMessages());
        // Only the exact string "1" shows the new-reply badge; null or any other value shows the
        // plain icon. Both branches set an image, so a recycled row keeps no stale badge.
        if ("1".equals(postaska.getNewreply())) {
            holder.newreply.setImageResource(R.drawable.book_newreply);
        } else {
            holder.newreply.setImageResource(R.drawable.repyimage);
        }
        EmojiFaceManager.getInstance().setEmojiText(context, postaska.getRepy().getMessage(), holder.rcontext);
        holder.mcontext.setText(postaska.getQxraska().getContext());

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
        // One placeholder covers loading, empty URIs and failures; images are cached in memory and
        // on disk and decoded as RGB_565, two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)            // 设置图片下载期间显示的图片
                .showImageForEmptyUri(ImageOnFail)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(ImageOnFail)        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                    // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                        // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);

    }

    public void addDataList(List<QXRPostAskA196> list) {
        // Before setDataList the new items are dropped silently; a null argument makes addAll
        // throw NullPointerException.
        if (mBookMyJobList != null) {
            mBookMyJobList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空集合
     */
    public void clear() {
        // Unlike clearData this sends no notification, so notifyDataSetChanged must follow before
        // the list is redrawn.
        if (mBookMyJobList != null) {
            mBookMyJobList.clear();
        }
    }
}
