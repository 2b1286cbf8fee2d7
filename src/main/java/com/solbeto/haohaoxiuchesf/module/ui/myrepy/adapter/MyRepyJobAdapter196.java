/*
 * Binds QXRRepyJob196 reply entries to rows built from the item_book_me_job layout. The caller's
 * list, handed over by setDataList, stays the adapter's only backing store. addDataList, clearData
 * and clear all change that same object, and only the first two tell the view to redraw. Each row
 * shows the replier's avatar, nickname and time, the getJob message count, a new-reply icon, the
 * other side's reply as plain text and the user's own reply through EmojiFaceManager. Calling
 * getItem also sets the entry's new-reply flag to "0".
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
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepyJob196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRepyJobAdapter196 extends BaseAdapter

{
    private Context context;

    /**
     * 存储回复的数据集合
     */
    private List<QXRRepyJob196> mBookMyJobList;

    public MyRepyJobAdapter196(Context context)
    {
        this.context = context;
    }

    /**
     * 设置数据集合
     *
     * @param bookmyjob
     * @param changdata 未使用
     */
    public void setDataList(List<QXRRepyJob196> bookmyjob, boolean changdata)
    {
        // Only the reference is kept, with no copy and no redraw; until this runs, the list is
        // null, getCount returns 0 and the add and clear methods have no effect.
        this.mBookMyJobList = bookmyjob;
    }

    public void clearData()
    {
        // Empties the shared list only when one exists, then notifies so the view shows no rows.
        if (mBookMyJobList != null)
        {
            mBookMyJobList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        // Guards the case where setDataList has not run yet by reporting zero rows.
        return mBookMyJobList != null ? mBookMyJobList.size() : 0;
    }

    @Override
    public QXRRepyJob196 getItem(int position)
    {
        // Returns the entry and, as a side effect, marks it read with "0", so the row shows the
        // plain reply icon once redrawn. An unset list or a position outside 0..size-1 makes get
        // throw.
        QXRRepyJob196 data = mBookMyJobList.get(position);
        mBookMyJobList.get(position).setNewreply("0");
        return data;
    }

    @Override
    public long getItemId(int position)
    {
        // Position doubles as the id, so ids are not stable when the list changes.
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
            // The tag carries the holder to later calls that receive this view back as
            // convertView.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        //根据集合的位置获取当前行对象数据
        QXRRepyJob196 data = mBookMyJobList.get(position);

        // Builds the avatar address by appending the replier's picture path to the server image
        // prefix; failures and slow loads show imagehead.
        String imgurl = NetInterface.SERVER_IMG_PRE + data.getRrepy().getUserpic();
        getImageViewLoa(holder.xiv_icon, imgurl, R.drawable.imagehead);
        holder.tv_rNick.setText(data.getRrepy().getUsernick());
        holder.tv_time.setText(data.getRrepy().getPosttime());
        holder.count.setText(data.getJob().getMessages());
        // Anything other than exactly "1", including null, shows repyimage; setting an image in
        // both branches clears the icon left by a recycled row.
        if ("1".equals(data.getNewreply()))
        {
            holder.newreply.setImageResource(R.drawable.book_newreply);
        }
        else
        {
            holder.newreply.setImageResource(R.drawable.repyimage);
        }
        // The other side's reply goes straight into setText here, while the user's own reply on
        // the next line is written through EmojiFaceManager.
        holder.rcontext.setText(data.getRrepy().getMessage());
        EmojiFaceManager.getInstance().setEmojiText(context, data.getMyrepy().getMessage(), holder.mcontext);

        return convertView;
    }

    /**
     * Row-level cache of child views, filled once per inflated row and reached through the view's
     * tag.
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
        // A fresh options object is built per call; RGB_565 uses 2 bytes per pixel against 4 for
        // ARGB_8888, with no alpha channel.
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

        // Loading is asynchronous through the global ImageLoader, which must have been initialised
        // first.
        ImageLoader.getInstance().displayImage(SERVER_IMG, mImageView, options);
    }

    /**
     * 添加数据到集合
     *
     * @param mList
     */
    public void addDataList(List<QXRRepyJob196> mList)
    {
        if (mBookMyJobList != null)
        {
            // Adds to the list from setDataList and redraws; with no list set, the entries are
            // ignored, and a null argument makes addAll throw.
            mBookMyJobList.addAll(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据（不刷新界面）
     */
    public void clear()
    {
        if (mBookMyJobList != null)
        {
            // No notify follows, so the view still shows its old rows until notifyDataSetChanged
            // is called.
            mBookMyJobList.clear();
        }
    }
}
