/*
 * Supplies a list view with rows of QXRRepytAskA196 reply entries, all drawn from the
 * item_book_me_job layout. The caller passes in a list with setDataList, and can later extend it
 * with addDataList or empty it with clearData or clear. The adapter works on that same list
 * object, so changes from either side appear in the rows. getView fills each row from the entry's
 * getRrepy and getMyrepy data and the getQxraska message count, and loads the avatar through the
 * Universal Image Loader singleton. getItem also resets the entry's new-reply flag, which changes
 * the icon shown the next time getView draws that row.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myrepy.adapter;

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
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepytAskA196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRepyAAAdapter196 extends BaseAdapter

{
    private Context context;

    /**
     * 存储回复的数据集合
     */
    private List<QXRRepytAskA196> mBookMyJobList;

    public MyRepyAAAdapter196(Context context)
    {
        this.context = context;
    }

    /**
     * 设置数据集合
     *
     * @param bookmyjob
     * @param changdata 未使用
     */
    public void setDataList(List<QXRRepytAskA196> bookmyjob, boolean changdata)
    {
        // Keeps the caller's reference rather than a copy, and sends no notifyDataSetChanged, so
        // rows already on screen stay as they are until a notify happens; before the first call
        // the list is null, getCount reports 0 and add or clear calls do nothing.
        this.mBookMyJobList = bookmyjob;
    }

    public void clearData()
    {
        // Clears only when a list was set; the caller's own list is emptied too, and the notify
        // makes the view redraw with zero rows.
        if (mBookMyJobList != null)
        {
            mBookMyJobList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        // A null list, before setDataList, counts as empty so the view draws nothing instead of
        // failing.
        return mBookMyJobList != null ? mBookMyJobList.size() : 0;
    }

    @Override
    public QXRRepytAskA196 getItem(int position)
    {
        // Reading an entry also marks it read: its new-reply flag becomes "0" on the same object
        // that is returned, so the next getView for this row shows repyimage instead of
        // book_newreply. Position must lie in 0..size-1 of a set list, or List.get throws.
        QXRRepytAskA196 data = mBookMyJobList.get(position);
        mBookMyJobList.get(position).setNewreply("0");
        return data;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift when entries are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // 优化:convertView 创建的布局只创1次
        if (convertView == null)
        {
            //创建viewholder对象
            holder = new ViewHolder();
            //使用view将item布局文件转换成convertView对象
            convertView = View.inflate(context, R.layout.item_book_me_job, null);
            holder.xiv_icon = (CircleImageView) convertView.findViewById(R.id.showimager);
            holder.tv_rNick = (TextView) convertView.findViewById(R.id.tv_rusernick_book_me);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_book_me);
            holder.newreply = (ImageView) convertView.findViewById(R.id.iv_newreply_book_me);
            holder.mcontext = (TextView) convertView.findViewById(R.id.tv_mcontext_book_me);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.rcontext = (TextView) convertView.findViewById(R.id.tv_rcontext_book_me);
            // Storing the holder in the tag is what lets the else branch recover the child views
            // of a recycled row without any findViewById calls.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        //根据集合的位置获取当前行对象数据
        QXRRepytAskA196 data = mBookMyJobList.get(position);

        // The avatar URL is the image prefix followed by the replier's picture path, e.g. prefix +
        // "u/1.png"; imagehead stands in while loading and on failure.
        String imgurl = NetInterface.SERVER_IMG_PRE + data.getRrepy().getUserpic();
        getImageViewLoa(holder.xiv_icon, imgurl, R.drawable.imagehead);
        // Every view is set on each call, so a recycled row never keeps text or icons from the
        // entry it showed before.
        holder.tv_rNick.setText(data.getRrepy().getUsernick());
        holder.tv_time.setText(data.getRrepy().getPosttime());
        holder.count.setText(data.getQxraska().getMessages());
        // Only the exact string "1" selects the new-reply icon; "0", null or any other value
        // selects the plain one, and both branches set an image so recycled rows are reset.
        if ("1".equals(data.getNewreply()))
        {
            holder.newreply.setImageResource(R.drawable.book_newreply);
        }
        else
        {
            holder.newreply.setImageResource(R.drawable.repyimage);
        }

        // Both reply texts are passed through EmojiFaceManager, which receives the context and the
        // target TextView and writes the text into it.
        EmojiFaceManager.getInstance().setEmojiText(context, data.getRrepy().getMessage(),  holder.rcontext);
        EmojiFaceManager.getInstance().setEmojiText(context, data.getMyrepy().getMessage(),  holder.mcontext);

        return convertView;
    }

    /**
     * Holds the row's child views so each is looked up once per inflated row rather than on every
     * bind.
     */
    class ViewHolder
    {
        TextView       rusernick;//用户昵称
        CircleImageView xiv_icon;//图片
        TextView        tv_rNick;
        TextView        tv_time;//发布时间
        TextView       tv_title;
        TextView       tv_messages;
        ImageView      newreply;//新回复
        TextView       count;
        TextView       mcontext;//用户自己的回复
        TextView       rcontext;//被回复的内容
    }

    public void getImageViewLoa(ImageView mImageView, String SERVER_IMG, int mImageId)
    {
        // The options are rebuilt on every call; RGB_565 decodes at 2 bytes per pixel instead of
        // 4, halving bitmap memory but dropping transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(mImageId)//设置图片下载期间显示的图片
                .showImageForEmptyUri(mImageId)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(mImageId)//设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The loader works asynchronously and fills the view later; its singleton has to be
        // initialised before this runs.
        ImageLoader.getInstance().displayImage(SERVER_IMG, mImageView, options);
    }

    /**
     * 添加数据到集合
     *
     * @param mList
     */
    public void addDataList(List<QXRRepytAskA196> mList)
    {
        // Appends to the list given in setDataList; if none was set, the new entries are dropped
        // without notice. A null mList makes addAll throw.
        if (mBookMyJobList != null)
        {
            mBookMyJobList.addAll(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据（不刷新界面）
     */
    public void clear()
    {
        // Unlike clearData, this sends no notify, so the view keeps its old row count until
        // notifyDataSetChanged is called.
        if (mBookMyJobList != null)
        {
            mBookMyJobList.clear();
        }
    }
}
