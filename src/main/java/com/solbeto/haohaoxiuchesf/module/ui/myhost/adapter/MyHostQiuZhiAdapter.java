/*
 * Binds a list of job-seeking posts into ListView rows and forwards taps in those rows to a single
 * listener. The owner fills the list with setDataList or addDataList, and each getView call fills
 * a recycled row from the Job196 at that position: pin and verified badges, avatar, nickname,
 * time, counts, level label, collect and praise icons. Taps on the avatar, collect, share, praise
 * and delete controls go through excuterJobItem to the listener with a numeric type code. The
 * owner reports a finished collect or praise through newChangCollect and newChangPraise, which
 * change the item in place and redraw. Delete mode and the highlighted row are adapter-wide flags
 * that every bound row reads.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.AdapterHostCommonListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyHostQiuZhiAdapter extends BaseAdapter{

    private Context context;
    /**
     * Owned list built in the constructor; the data setters copy elements into it and never keep
     * the caller's list.
     */
    private List<Job196> mList;
    Bitmap icon = null;

    class ViewHolder {
        private LinearLayout leftview;
        private TextView hostinfo;
        private TextView hosttime;
        private TextView count;
        private CircleImageView showimager;
        private ImageView topimage;
        private TextView jingyan;
        private TextView jibie;
        private ImageView iv_deletimage;
        private TextView city;
        private TextView dengji;
        // 赞
        private TextView ian_count;
        private ImageView show_good;
        // 收藏
        private LinearLayout shouc;
        private ImageView shouc_no;
        private LinearLayout share;
        private LinearLayout good;
        private ImageView headlist_identified; //是否是认证用户
    }

    /**
     * Fallback avatar drawable; getView resets it to imagehead for every row before the avatar is
     * chosen.
     */
    private int ImageOnFail = R.drawable.imagehead;

    /**
     * Receiver of every row tap; while it is null, taps are dropped.
     */
    private AdapterHostCommonListener<Job196> listener;

    /**
     * Switches delete mode for all rows; it does not redraw, so visible rows change only at the
     * next notifyDataSetChanged.
     */
    public void setcandelet(boolean candelet) {

        this.candelet = candelet;
    }

    /**
     * Position of the row whose nickname is drawn in red; -1 means no row is highlighted.
     */
    private int selectPos = -1;
    private boolean candelet = false;

    /**
     * Redraws only when the position really changes, so repeating the same position costs nothing.
     */
    public void setSelectPos(int pos) {
        if (selectPos != pos) {
            this.selectPos = pos;
            notifyDataSetChanged();
        }
    }

    public MyHostQiuZhiAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<Job196>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Job196 getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the ViewHolder pattern: views are looked up once when a row is inflated and then
        // reused through the tag. Every field below is set again on each bind, because a recycled
        // row still shows the last item's values.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_job_delet_chang, null);
            holder = new ViewHolder();
            holder.iv_deletimage = (ImageView) convertView
                    .findViewById(R.id.deletimage);
            holder.leftview = (LinearLayout) convertView
                    .findViewById(R.id.ll_leftview);
            holder.show_good = (ImageView) convertView
                    .findViewById(R.id.iv_showgood_no);
            holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
            holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
            holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
            holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.jibie = (TextView) convertView.findViewById(R.id.textvjb);
            holder.city = (TextView) convertView.findViewById(R.id.textvcity);
            holder.jingyan = (TextView) convertView.findViewById(R.id.textvjy);
            holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
            //赞
            holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);
            holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);

            holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
            holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
            holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);

            holder.headlist_identified = (ImageView) convertView.findViewById(R.id.imv_headlist_identified);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 删除模式：内容左移并显示删除按钮
        if (candelet) {
            setMargins(holder.leftview, -100, 0, 0, 0);
            holder.iv_deletimage.setVisibility(View.VISIBLE);
        } else {
            setMargins(holder.leftview, 0, 0, 0, 0);
            holder.iv_deletimage.setVisibility(View.GONE);
        }

        // 置顶标记

        if (getItem(position).getIstop() != null
                && !getItem(position).getIstop().equals("")) {
            if (getItem(position).getIstop().equals("istop")) {
                holder.topimage.setVisibility(View.VISIBLE);
                holder.topimage.setBackgroundResource(R.drawable.topimage);
            }
        } else {
            holder.topimage.setVisibility(View.GONE);
        }

        // 是否认证
        if (getItem(position).getIdentified() != null && getItem(position).getIdentified().equals("1")) {
            holder.headlist_identified.setVisibility(View.VISIBLE);
        } else {
            holder.headlist_identified.setVisibility(View.GONE);
        }

        // 用户头像
        ImageOnFail = R.drawable.imagehead;

        String Userpic = getItem(position).getUserpic();
        // A non-empty picture path is appended to the server image prefix and loaded
        // asynchronously, with imagehead shown while it loads or if it fails.
        if (Userpic != null && !Userpic.equals("")) {
            String iconUrl = new StringBuilder(NetInterface.SERVER_IMG_PRE)
                    .append(Userpic).toString();
            getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
        } else {
            // 无头像时按用户 id 选择默认头像颜色
            int uid;
            // With no picture, the numeric user id picks one of seven color drawables by uid % 7.
            // For example, uid "23" gives 23 % 7 = 2, which is indigo, and a missing id counts as
            // 0, which is blue. A non-numeric id makes parseInt throw.
            String userid = getItem(position).getUid();
            if (userid != null && !userid.equals("")) {
                uid = Integer.parseInt(userid);
            } else {
                uid = 0;
            }
            switch (uid % 7) {
                case 0:
                    holder.showimager.setImageResource(R.drawable.blue);
                    ImageOnFail = R.drawable.blue;
                    break;
                case 1:
                    holder.showimager.setImageResource(R.drawable.green);
                    ImageOnFail = R.drawable.green;
                    break;
                case 2:
                    holder.showimager.setImageResource(R.drawable.indigo);
                    ImageOnFail = R.drawable.indigo;
                    break;
                case 3:
                    holder.showimager.setImageResource(R.drawable.orange);
                    ImageOnFail = R.drawable.orange;
                    break;
                case 4:
                    holder.showimager.setImageResource(R.drawable.purple);
                    ImageOnFail = R.drawable.purple;
                    break;
                case 5:
                    holder.showimager.setImageResource(R.drawable.red);
                    ImageOnFail = R.drawable.red;
                    break;
                case 6:
                    holder.showimager.setImageResource(R.drawable.yellow);
                    ImageOnFail = R.drawable.yellow;
                    break;
            }
        }


        // A null or empty nickname shows the guest label instead.
        if (getItem(position).getUsernick() != null && !getItem(position).getUsernick().equals("")) {
            holder.hostinfo.setText(getItem(position).getUsernick());
        } else {
            holder.hostinfo.setText("游客");
        }
        // 发表时间
        holder.hosttime.setText(getItem(position).getPosttime());
        // 回复数

        holder.count.setText(getItem(position).getMessages());
        holder.jibie.setText(getItem(position).getLevel());
        holder.city.setText(getItem(position).getCity());
        holder.jingyan.setText(getItem(position).getExperience());

        // An empty or null grade counts as 0 and shows as "L0"; a non-numeric grade makes parseInt
        // throw.
        int grade = 0;
        if (getItem(position).getGrade() != null && !getItem(position).getGrade().equals("")) {
            grade = Integer.parseInt(getItem(position).getGrade());
        }


        // Grades up to 50 show as "L" plus the grade, colored by band: up to 16, 17 to 33, and 34
        // to 50. Above 50 the label restarts as "V" plus the excess, so grade 57 shows "V7" in the
        // VIP color. The label is always drawn in fake bold.
        if (grade <= 16) {
            holder.dengji.setText("L" + grade);
            holder.dengji.setTextColor(context.getResources().getColor(R.color.level_1_16));
            holder.dengji.getPaint().setFakeBoldText(true);
        } else if (grade <= 33) {
            holder.dengji.setText("L" + grade);
            holder.dengji.setTextColor(context.getResources().getColor(R.color.level_16_33));
            holder.dengji.getPaint().setFakeBoldText(true);
        } else if (grade <= 50) {
            holder.dengji.setText("L" + grade);
            holder.dengji.setTextColor(context.getResources().getColor(R.color.level_34_50));
            holder.dengji.getPaint().setFakeBoldText(true);
        } else {
            holder.dengji.setText("V" + (grade - 50));
            holder.dengji.setTextColor(context.getResources().getColor(R.color.level_vip_1_10));
            holder.dengji.getPaint().setFakeBoldText(true);
        }


        // 点击头像
        final Job196 job = getItem(position);
        // Listeners are attached again on every bind, so a recycled row reports the item now at
        // this position. Tapping the avatar sends type 4.
        holder.showimager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("******************", "点击了头像");
                excuterJobItem(4, getItem(position));
            }
        });

        // 选中项的标题显示红色
        if (selectPos == position) {
            holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Rows that are not selected go back to opaque dark gray, clearing any red left on a
            // recycled view.
            holder.hostinfo.setTextColor(0xff333333);

        }

        // 收藏按钮切换
        if (getItem(position).getCollect() != null && getItem(position).getCollect().equals("1")) {

            holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
        } else {
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
        }


        // 赞切换
        if (getItem(position).getMypraise() != null && getItem(position).getMypraise().equals("1")) {
            holder.show_good.setBackgroundResource(R.drawable.get_gooded);
        } else {
            holder.show_good.setBackgroundResource(R.drawable.get_good);
        }

        // 赞个数切换
        if (getItem(position).getPraises() != null) {
            holder.ian_count.setText("赞 " + getItem(position).getPraises());
        } else {
            holder.ian_count.setText("赞 0");
        }


        // Collect, share and praise taps send types 10, 11 and 12 with the row's item.
        holder.shouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                excuterJobItem(10, getItem(position));
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                excuterJobItem(11, getItem(position));
            }
        });

        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                excuterJobItem(12, getItem(position));
            }
        });

        // 删除点击
        holder.iv_deletimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                excuterJobItem(13, getItem(position));
            }
        });


        return convertView;
    }

    /**
     * 获取回调
     */
    public AdapterHostCommonListener<Job196> getListener() {
        return listener;
    }

    public void setListener(AdapterHostCommonListener<Job196> listener) {
        this.listener = listener;
    }

    /**
     * 按点击类型分发回调
     *
     * @param type     点击类型
     * @param hostInfo 对应条目
     */
    private void excuterJobItem(int type, Job196 hostInfo) {

        if (listener != null) {
            listener.click(type, hostInfo);
        }
    }

    /**
     * 异步方式显示网络图片(显示默认图片)
     *
     * @param mImageView  目标控件
     * @param imageUrl    图片地址
     * @param ImageOnFail 默认图片
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl,
                                int ImageOnFail) {

        // The same drawable serves as the placeholder, the empty-URI image and the failure image.
        // Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel with no
        // alpha. ImageLoader.getInstance() must already be configured before the first call.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)
                        // 设置图片下载期间显示的图片
                .showImageForEmptyUri(ImageOnFail)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(ImageOnFail)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }

    /**
     * 改变收藏按钮
     */
    public void newChangCollect(Job196 item) {
        // Flips the collect flag: "0" becomes "1" and any other non-null value becomes "0". A null
        // flag becomes "0", so it reads as not collected both before and after the flip.
        String collect = "0";
        if (item.getCollect() != null) {
            if (item.getCollect().equals("0")) {
                collect = "1";
            } else {
                collect = "0";
            }
        }
        item.setCollect(collect);
        notifyDataSetChanged();
    }

    /**
     * 改变点赞
     */
    public void newChangPraise(Job196 item) {
        // The praise flag flips the same way as collect: null or any value other than "0" becomes
        // "0", and "0" becomes "1".
        String mypraise = "0";
        if (item.getMypraise() != null) {
            if (item.getMypraise().equals("0")) {
                mypraise = "1";
            } else {
                mypraise = "0";
            }
        }
        item.setMypraise(mypraise);
        // The count follows the new flag, so "5" becomes "6" on praise and "4" on unpraise.
        // A null count counts as 0, as in the row; a non-numeric value makes parseInt
        // throw.
        int praises = item.getPraises() != null ? Integer.parseInt(item.getPraises()) : 0;
        if (mypraise.equals("0")) {
            item.setPraises((praises - 1) + "");
        } else {
            item.setPraises((praises + 1) + "");
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents instead of keeping the passed list. A null argument makes addAll
     * throw.
     */
    public void setDataList(List<Job196> list) {
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends, for example when another page loads, and redraws right away.
     */
    public void addDataList(List<Job196> list) {
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying, so the owner must trigger a redraw or set new data for
     * the rows to disappear.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * Margins are set in pixels and applied only when the view's layout params support margins;
     * any other params type is left as it is.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
