/*
 * Feeds a ListView with adoption records. Each row shows the asker's avatar and nickname, a
 * timestamp, a fixed caption, the adopted reply's message rendered with emoji, and a new-mark
 * icon. setDataList keeps the caller's list object itself, so later calls to addDataList, clear
 * and clearData modify that same list. getView recycles rows through ViewHolder tags and loads
 * avatars through the ImageLoader singleton. getItem also resets the record's new flag to "0", so
 * the mark disappears on the next redraw.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adaptme.adapter;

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
import com.solbeto.haohaoxiuchesf.module.entry.QXRAdaptAskA;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 采纳列表  适配器
 */
public class MyAdaptAAdapter extends BaseAdapter {
    /**
     * Null until setDataList runs; until then getCount reports 0 and addDataList and clearData do
     * nothing.
     */
    private List<QXRAdaptAskA> mBookMyJobList;
    private Context context;

    public MyAdaptAAdapter(Context context) {
        this.context = context;
    }

    /**
     * The boolean argument is never read, and no notifyDataSetChanged call is made here, so the
     * caller must refresh the view after replacing the list.
     */
    public void setDataList(List<QXRAdaptAskA> list, boolean changdata) {
        mBookMyJobList = list;
    }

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
    public QXRAdaptAskA getItem(int position) {
        // Reading an item marks it as seen: its new flag becomes "0", so getView hides its
        // new-mark icon on the next redraw.
        QXRAdaptAskA bookMyJob = mBookMyJobList.get(position);
        mBookMyJobList.get(position).setNewadapt("0");
        return bookMyJob;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a tag. Recycled rows reuse the cached holder and skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapt_me_aska, null);
            holder.xiv_icon = (CircleImageView) convertView.findViewById(R.id.showimager);
            holder.tv_rNick = (TextView) convertView.findViewById(R.id.tv_rusernick_book_me);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_book_me);
            holder.newreply = (ImageView) convertView.findViewById(R.id.iv_newreply_book_me);
            //我要点什么说的
            holder.mcontext = (TextView) convertView.findViewById(R.id.tv_mcontext_book_me);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            //回复了什么
            holder.rcontext = (TextView) convertView.findViewById(R.id.tv_rcontext_book_me);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QXRAdaptAskA repyaska = mBookMyJobList.get(position);
        // The avatar path from the asker record is appended to the server image prefix. The
        // default head image covers loading, an empty URI and failure.
        String iconUrl = NetInterface.SERVER_IMG_PRE + repyaska.getQxraska().getUserpic();
        getImageViewLoa(holder.xiv_icon, iconUrl, R.drawable.imagehead);
        holder.tv_rNick.setText(repyaska.getQxraska().getUsernick());
        // The time falls back in order: adoption time, then the reply's post time, then the
        // question's post time. For example, an adoption time of "" with a reply time present
        // shows the reply time. Null and empty strings both count as missing.
        if (repyaska.getAdapttime() != null && !repyaska.getAdapttime().equals("")) {
            holder.tv_time.setText(repyaska.getAdapttime());
        } else if (repyaska.getRepydata() != null && repyaska.getRepydata().getPosttime() != null && !repyaska.getRepydata().getPosttime().equals("")) {
            holder.tv_time.setText(repyaska.getRepydata().getPosttime());
        } else if (repyaska.getQxraska() != null && repyaska.getQxraska().getPosttime() != null && !repyaska.getQxraska().getPosttime().equals("")) {
            holder.tv_time.setText(repyaska.getQxraska().getPosttime());
        }

        // Only the exact string "1" shows the mark. Any other value, including null, hides it with
        // GONE so it takes no space.
        if ("1".equals(repyaska.getNewadapt())) {
            holder.newreply.setVisibility(View.VISIBLE);
            holder.newreply.setImageResource(R.drawable.book_newreply);
        } else {
            holder.newreply.setVisibility(View.GONE);
        }
        //回复的什么的
        holder.rcontext.setText("采纳了这条评论");
        //被采纳的评论内容
        if (repyaska.getRepydata() != null){
            EmojiFaceManager.getInstance().setEmojiText(context, repyaska.getRepydata().getMessage(), holder.mcontext);
        }
        return convertView;
    }

    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of four.
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
        DisplayImageOptions options = null;
        // DisplayImageOptions 负责所有的显示设置
        options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)
                // 设置图片下载期间显示的图像
                .showImageForEmptyUri(ImageOnFail)
                // 没有图片资源时显示
                .showImageOnFail(ImageOnFail)
                // 加载图片出现问题时显示
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // 构建完成
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }

    /**
     * Appends to the list given to setDataList and refreshes the view.
     */
    public void addDataList(List<QXRAdaptAskA> list) {
        if (mBookMyJobList != null) {
            mBookMyJobList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike clearData, this empties the list without notifying, so the view is not redrawn until
     * the next notify.
     */
    public void clear() {
        if (mBookMyJobList != null) {
            mBookMyJobList.clear();
        }
    }

    /**
     * Holds the row's child views, found once at inflation and reused on each rebind.
     */
    class ViewHolder {
        CircleImageView xiv_icon;
        TextView tv_rNick;
        TextView tv_time;
        TextView tv_title;
        TextView tv_messages;
        TextView rusernick;
        ImageView newreply;

        //我想说什么
        TextView mcontext;

        //评论了什么
        TextView rcontext;

        TextView count;
    }
}
