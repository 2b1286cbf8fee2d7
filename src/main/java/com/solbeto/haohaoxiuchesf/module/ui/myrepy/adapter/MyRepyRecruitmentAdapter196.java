/*
 * Feeds a list view with QXRRepyRecruitment196 reply entries, one item_book_me_job row each.
 * setDataList hands the adapter the caller's list, and addDataList, clearData and clear then
 * change that same object. Where the other two adapters read the replier's picture, nickname, time
 * and message directly, this getView checks for a missing getRrepy object or missing fields first.
 * A missing text is replaced by an empty string, and a missing picture by a null URL that brings
 * up the placeholder avatar. getItem also resets the entry's new-reply flag to "0".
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
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepyRecruitment196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyRepyRecruitmentAdapter196 extends BaseAdapter

{
    private Context context;

    /**
     * 存储回复的数据集合
     */
    private List<QXRRepyRecruitment196> mBookMyJobList;

    public MyRepyRecruitmentAdapter196(Context context)
    {
        this.context = context;
    }

    /**
     * 设置数据集合
     *
     * @param bookmyjob
     * @param changdata 未使用
     */
    public void setDataList(List<QXRRepyRecruitment196> bookmyjob, boolean changdata)
    {
        // Keeps the caller's list by reference and redraws nothing; before this runs the list is
        // null, so getCount is 0 and add or clear calls do nothing.
        this.mBookMyJobList = bookmyjob;
    }

    public void clearData()
    {
        // Clears only a list that was set; the caller sees it emptied too, and the notify redraws
        // an empty view.
        if (mBookMyJobList != null)
        {
            mBookMyJobList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        // An unset list is reported as zero rows rather than causing a failure.
        return mBookMyJobList != null ? mBookMyJobList.size() : 0;
    }

    @Override
    public QXRRepyRecruitment196 getItem(int position)
    {
        // Returns the entry after setting its new-reply flag to "0" on the same object, so that
        // row's next getView shows repyimage. List.get throws for an unset list or a position
        // outside 0..size-1.
        QXRRepyRecruitment196 data = mBookMyJobList.get(position);
        mBookMyJobList.get(position).setNewreply("0");
        return data;
    }

    @Override
    public long getItemId(int position)
    {
        // The id equals the position, so it changes whenever entries move.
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
            // Tagging the row with its holder lets the else branch reuse the found views when the
            // row is recycled.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        //根据集合的位置获取当前行对象数据
        QXRRepyRecruitment196 data = mBookMyJobList.get(position);
        // The null check matters because Java string concatenation turns a null path into the text
        // "null", which would give the loader a non-empty URL. Passing null instead makes
        // showImageForEmptyUri display imagehead, which also replaces an avatar left over from a
        // recycled row.
        if (data.getRrepy() != null && data.getRrepy().getUserpic() != null)
        {
            String imgurl = NetInterface.SERVER_IMG_PRE + data.getRrepy().getUserpic();
            getImageViewLoa(holder.xiv_icon, imgurl, R.drawable.imagehead);
        }
        else
        {
            getImageViewLoa(holder.xiv_icon, null, R.drawable.imagehead);
        }
        // When the nickname is null the TextView is cleared, so a recycled row does not keep the
        // previous row's nickname; the same holds for time and reply text below.
        if (data.getRrepy() != null && data.getRrepy().getUsernick() != null)
        {
            holder.tv_rNick.setText(data.getRrepy().getUsernick());
        }
        else
        {
            holder.tv_rNick.setText("");
        }
        if (data.getRrepy() != null && data.getRrepy().getPosttime() != null)
        {
            holder.tv_time.setText(data.getRrepy().getPosttime());
        }
        else
        {
            holder.tv_time.setText("");
        }
        // Both branches of the new-reply check below set an image, and only the exact string "1"
        // selects book_newreply; null or "0" show repyimage.
        holder.count.setText(data.getRecruitment().getMessages());
        if ("1".equals(data.getNewreply()))
        {
            holder.newreply.setImageResource(R.drawable.book_newreply);
        }
        else
        {
            holder.newreply.setImageResource(R.drawable.repyimage);
        }
        // The other side's reply is sent through EmojiFaceManager only when present, otherwise the
        // view is cleared so a recycled row drops its previous text.
        if (data.getRrepy() != null && data.getRrepy().getMessage() != null)
        {
            EmojiFaceManager.getInstance().setEmojiText(context, data.getRrepy().getMessage(), holder.rcontext);
        }
        else
        {
            holder.rcontext.setText("");
        }
        // The user's own reply is always written through EmojiFaceManager, together with the
        // context and the target view.
        EmojiFaceManager.getInstance().setEmojiText(context, data.getMyrepy().getMessage(), holder.mcontext);

        return convertView;
    }

    /**
     * Caches the child views of an inflated row so getView skips findViewById on reuse.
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
        // Options are rebuilt per call; RGB_565 stores 2 bytes per pixel instead of 4, halving
        // memory and dropping transparency.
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

        // A null URL is accepted and shows the placeholder; loading runs asynchronously through
        // the initialised ImageLoader singleton.
        ImageLoader.getInstance().displayImage(SERVER_IMG, mImageView, options);
    }

    /**
     * 添加数据到集合
     *
     * @param mList
     */
    public void addDataList(List<QXRRepyRecruitment196> mList)
    {
        if (mBookMyJobList != null)
        {
            // Grows the list given in setDataList and redraws; with no list set, the call does
            // nothing, and a null argument makes addAll throw.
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
            // There is no notify here, so the view keeps showing the old row count until
            // notifyDataSetChanged runs.
            mBookMyJobList.clear();
        }
    }
}
