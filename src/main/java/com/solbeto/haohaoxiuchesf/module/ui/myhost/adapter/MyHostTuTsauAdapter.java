/*
 * An adapter that turns a list of TuTsau posts into rows of the item_lv_tutsau_delet layout for a
 * list view. getView fills each row from one item: the pinned marker, the avatar and name (or an
 * anonymous label), the grade and rank, the media grid, and the collect/praise state. Each
 * clickable part of a row reports a numeric type code and the item through excuterQXRItem to the
 * listener. The owning screen feeds data with setDataList/addDataList/clear, changes row state
 * with setSelectPos, setcandelet and the newChang* toggles, and each of these calls
 * notifyDataSetChanged so the rows are rebuilt.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.NoShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.AdapterHostCommonListener;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyHostTuTsauAdapter extends BaseAdapter {

    Bitmap icon = null;
    NoShowImageAdapter noshowImageAdapter;
    private Context context;
    private List<TuTsau> mList;
    /**
     * Placeholder drawable for the row now being bound; getView resets it to imagehead and then
     * may replace it with a color placeholder before it is passed to the image loader.
     */
    private int ImageOnFail = R.drawable.imagehead;
    /**
     * Index of the highlighted row; -1 means no row is highlighted.
     */
    private int selectPos = -1;
    int conn = -1;
    /**
     * When true, every row shows the delete icon and its content is shifted left.
     */
    private boolean candelet = false;
    private AdapterHostCommonListener<TuTsau> listener;

    public MyHostTuTsauAdapter(Context context) {
        super();
        this.context = context;
        this.mList = new ArrayList<TuTsau>();
    }

    public void setcandelet(boolean b) {
        candelet = b;
    }

    /**
     * Only calls notifyDataSetChanged when the index really changes, so selecting the same row
     * twice does not rebuild the list.
     */
    public void setSelectPos(int pos) {
        if (selectPos != pos) {
            selectPos = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TuTsau getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        conn = position;
        final ViewHolder holder;
        // Inflates and looks up the child views once per new row view and keeps them in a
        // ViewHolder tag, so recycled views skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_tutsau_delet, null);
            holder = new ViewHolder();
            holder.iv_deletimage = (ImageView) convertView.findViewById(R.id.deletimage);
            holder.leftview = (RelativeLayout) convertView.findViewById(R.id.rl_leftview);
            holder.show_good = (ImageView) convertView.findViewById(R.id.iv_showgood_no);
            holder.topimage = (ImageView) convertView.findViewById(R.id.topimage);
            holder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);
            holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
            holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.tity = (TextView) convertView.findViewById(R.id.aatitle);
            holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
            holder.mGirdView = (GridView) convertView.findViewById(R.id.id_gridView_repy);
            holder.conutpic = (TextView) convertView.findViewById(R.id.tv_conutpic);
            holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
            holder.ian_count = (TextView) convertView.findViewById(R.id.tv_dian_zan);
            holder.shouc_no = (ImageView) convertView.findViewById(R.id.iv_shouc_no);
            holder.shouc = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_sc);
            holder.share = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_share);
            holder.good = (LinearLayout) convertView.findViewById(R.id.rl_item_qxr_good);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.iv_reward = (ImageView) convertView.findViewById(R.id.iv_reward);
            holder.iv_official = (ImageView) convertView.findViewById(R.id.iv_official);
            holder.headlist_identified = (ImageView) convertView.findViewById(R.id.imv_headlist_identified);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TuTsau item = mList.get(position);
        String istop = item.getIstop();
        // The pinned marker is shown only when istop is exactly "istop"; null, empty or any other
        // value hides it.
        if (istop != null && !istop.equals("")) {
            if (istop.equals("istop")) {
                holder.topimage.setVisibility(View.VISIBLE);
                holder.topimage.setBackgroundResource(R.drawable.topimage);
            } else {
                holder.topimage.setVisibility(View.GONE);
            }
        } else {
            holder.topimage.setVisibility(View.GONE);
        }

        // The verified badge needs identified to be "1" and is hidden for posts marked anonymous
        // "1", so an anonymous author is not flagged as verified.
        if (item.getIdentified() != null && item.getIdentified().equals("1")) {
            if (item.getAnonymous() != null && item.getAnonymous().equals("1")) {
                holder.headlist_identified.setVisibility(View.GONE);
            } else {
                holder.headlist_identified.setVisibility(View.VISIBLE);
            }
        } else {
            holder.headlist_identified.setVisibility(View.GONE);
        }

        // Delete mode moves the content and the badge 100 pixels left to make room for the delete
        // icon; the else branch must reset the margins to 0 because a recycled view may still
        // carry the shifted margins.
        if (candelet) {
            setMargins(holder.leftview, -100, 0, 0, 0);
            setMargins(holder.headlist_identified, -100, 0, 0, 0);
            holder.iv_deletimage.setVisibility(View.VISIBLE);
        } else {
            setMargins(holder.leftview, 0, 0, 0, 0);
            setMargins(holder.headlist_identified, 0, 0, 0, 0);
            holder.iv_deletimage.setVisibility(View.GONE);
        }
        // Reset here because the field is shared by all rows; without it a color picked for an
        // earlier row would become the fallback image of this one.
        ImageOnFail = R.drawable.imagehead;


        String Userpic = item.getUserpic();
        if (Userpic == null || Userpic.equals("")) {
            // No avatar: pick a colored placeholder from the user id
            int uid = 0;
            // A missing or non-numeric user id leaves uid at 0, so that user gets the blue
            // placeholder.
            try {
                uid = Integer.parseInt(item.getUserid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example: user id "15" gives 15 % 7 = 1, so green. A negative id gives a negative
            // remainder, falls to default and keeps imagehead.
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
                default:
                    break;
            }
        }

        String anonymous = item.getAnonymous();
        // With no anonymous flag the nickname or a fixed default name is shown and the avatar is
        // loaded from SERVER_IMG_PRE plus userpic, with ImageOnFail used while loading or when
        // loading fails.
        if (anonymous == null || anonymous.equals("")) {
            if (item.getUsernick() != null && !item.getUsernick().equals(""))
                holder.hostinfo.setText(item.getUsernick());
            else
                holder.hostinfo.setText("汽修人");

            String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
            getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
        } else {
            // A "0" with no nickname shows the default name and the placeholder in ImageOnFail,
            // without loading a remote image.
            if (anonymous == "0" || anonymous.equals("0")) {
                if (item.getUsernick() != null && !item.getUsernick().equals("")) {
                    holder.hostinfo.setText(item.getUsernick());
                    String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
                    getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
                } else {
                    holder.hostinfo.setText("汽修人");
                    holder.showimager.setImageResource(ImageOnFail);
                }
            } else {
                // Any other non-empty flag shows the anonymous label and the generic head image,
                // and loads no remote avatar.
                holder.hostinfo.setText("匿名");
                holder.showimager.setImageResource(R.drawable.imagehead);
            }
        }


        holder.hosttime.setText(item.getPosttime());
        holder.count.setText("" + item.getMessages());
        holder.tity.setText(EngineUtil.getHadoneShow(context, item.getTitle()));
        holder.askcontent.setText(item.getContext());
        ResultAdapterShow.showGradeView(context, holder.dengji, item.getGrade());

        // The avatar click is reported (type 4) only when the anonymous flag is "0", so a null
        // flag, a missing flag or an anonymous author gives no click.
        holder.showimager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getAnonymous() != null && item.getAnonymous().equals("0"))
                    excuterQXRItem(4, getItem(position));
            }
        });

        // The highlighted row gets a red name; the else branch restores the default dark gray on
        // recycled views.
        if (selectPos == position) {
            holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.hostinfo.setTextColor(0xff333333);
        }
        // The image grid appears unless medias is null or "0"; a new NoShowImageAdapter is built
        // for each bind, and tapping any cell reports type 88 for the whole post.
        if (item.getMedias() != null && !item.getMedias().equals("0")) {
            noshowImageAdapter = new NoShowImageAdapter(context, item.getMedialist());
            holder.mGirdView.setAdapter(noshowImageAdapter);
            holder.mGirdView.setVisibility(View.VISIBLE);
            holder.mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    excuterQXRItem(88, getItem(position));
                }
            });
        } else {
            holder.mGirdView.setVisibility(View.GONE);
        }
        // The count label appears only for more than three media: medias "5" shows "5张". A null or
        // non-numeric value makes parseInt throw, so size stays 0 and the label is hidden.
        int size = 0;
        try {
            size = Integer.parseInt(item.getMedias());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (size > 3) {
            holder.conutpic.setVisibility(View.VISIBLE);
            holder.conutpic.setText(item.getMedias() + "张");
        } else {
            holder.conutpic.setVisibility(View.GONE);
        }

        if (item.getCollect() != null && item.getCollect().equals("1"))
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
        else
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);

        if (item.getMypraise() != null && item.getMypraise().equals("1"))
            holder.show_good.setBackgroundResource(R.drawable.get_gooded);
        else
            holder.show_good.setBackgroundResource(R.drawable.get_good);

        // A null praise count is shown as 0.
        if (item.getPraises() != null)
            holder.ian_count.setText("赞 " + item.getPraises());
        else
            holder.ian_count.setText("赞 0");

        // Without a rank name the row still shows a rank, using official flag "0" and a fixed
        // default rank name.
        if (item.getRankname() != null && !item.getRankname().equals("")) {
            holder.rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(holder.rank, item.getOfficial(), item.getRankname());
        } else {
            holder.rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(holder.rank, "0", "婴儿");
        }
        // Reward "0" hides the icon, while "1" and any other non-empty value leave it visible;
        // null or empty hides it.
        if (item.getReward() != null && !item.getReward().equals("")) {
            holder.iv_reward.setVisibility(View.VISIBLE);
            if (item.getReward().equals("0")) {
                holder.iv_reward.setVisibility(View.GONE);
            } else if (item.getReward().equals("1")) {
                holder.iv_reward.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_reward.setVisibility(View.GONE);
        }
        ResultAdapterShow.showGuanFang(holder.iv_official, getItem(position).getOfficial());

        // These click handlers call getItem(position) when clicked, so they report the item held
        // at that index at that moment. Type codes: 10 collect, 11 share, 12 praise, 13 delete.
        holder.shouc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                excuterQXRItem(10, getItem(position));
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                excuterQXRItem(11, getItem(position));
            }
        });

        holder.good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                excuterQXRItem(12, getItem(position));
            }
        });

        holder.iv_deletimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                excuterQXRItem(13, getItem(position));
            }
        });
        return convertView;

    }

    public AdapterHostCommonListener<TuTsau> getListener() {
        return listener;
    }

    public void setListener(AdapterHostCommonListener<TuTsau> listener) {
        this.listener = listener;
    }

    /**
     * Clicks are dropped without error when no listener is set.
     */
    private void excuterQXRItem(int type, TuTsau item) {

        if (listener != null) {
            listener.click(type, item);
        }

    }

    /**
     * Holds the child views of one row view so that getView can reuse them across recycling.
     */
    class ViewHolder {
        ImageView iv_deletimage, topimage;
        RelativeLayout leftview;
        CircleImageView showimager;
        ImageView show_good, iv_reward, iv_official;
        TextView hostinfo, hosttime, count, tity, askcontent, conutpic;
        TextView dengji, ian_count, rank;
        GridView mGirdView;
        ImageView shouc_no, headlist_identified;
        LinearLayout shouc, good, share;

    }

    /**
     * The same drawable is used as the loading stub, for an empty URI and on failure. Images are
     * cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of
     * 4 for ARGB_8888.
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置过得DisplayImageOption对象
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }

    /**
     * Replaces whatever the scroll view held with one horizontal RadioGroup of six fixed buttons.
     * Each button's id is its index 0 to 5, so the checkedId shown in the toast matches the
     * button's position.
     */
    public void showHorizontalScrollView(HorizontalScrollView hsl_imager) {
        hsl_imager.setVisibility(View.VISIBLE);
        hsl_imager.removeAllViews();
        RadioGroup rg = new RadioGroup(context);
        rg.setOrientation(LinearLayout.HORIZONTAL);
        rg.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT));
        hsl_imager.addView(rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Toast.makeText(context, "点击了" + checkedId + "按钮！", Toast.LENGTH_SHORT).show();
            }
        });
        for (int i = 0; i < 6; i++) {
            RadioButton rb = new RadioButton(context);
            // Each button is 100 by 70 dp, converted to pixels, with a 5 pixel right margin as the
            // gap between buttons.
            RadioGroup.LayoutParams parms = new RadioGroup.LayoutParams(DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 70));
            parms.setMargins(0, 0, 5, 0);
            rb.setLayoutParams(parms);
            rb.setBackgroundResource(R.drawable.selector_rb_bk);
            rb.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so the background selector
            // alone shows the checked state.
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTextSize(14);
            rb.setTextColor(context.getResources().getColor(R.color.app_red));
            rb.setText("图片" + (i + 1));
            rb.setId(i);
            rg.addView(rb);
            // The first button starts checked, so the group always has a selection.
            if (i == 0) {
                rb.setChecked(true);
            }
        }
    }

    /**
     * Flips the collect flag in place: "0" becomes "1" and any other value becomes "0". A null
     * flag also becomes "0", so a first tap on a never-set flag marks the post as not collected.
     */
    public void newChangCollect(TuTsau qxrAskA2) {
        String collect = "0";
        if (qxrAskA2.getCollect() != null) {
            if (qxrAskA2.getCollect().equals("0"))
                collect = "1";
            else
                collect = "0";
        }
        qxrAskA2.setCollect(collect);
        notifyDataSetChanged();
    }

    /**
     * Flips the praise flag the same way as newChangCollect and moves the praise count to match.
     * Example: mypraise "0" and praises "7" become "1" and "8".
     */
    public void newChangPraise(TuTsau qxrAskA2) {

        String mypraise = "0";
        if (qxrAskA2.getMypraise() != null) {
            if (qxrAskA2.getMypraise().equals("0"))
                mypraise = "1";
            else
                mypraise = "0";
        }
        qxrAskA2.setMypraise(mypraise);

        // If praises is null or not a number, the exception is caught, so the flag still flips but
        // the count stays as it was.
        try {
            if (mypraise.equals("0"))
                qxrAskA2.setPraises(Integer.parseInt(qxrAskA2.getPraises()) - 1 + "");
            else
                qxrAskA2.setPraises(Integer.parseInt(qxrAskA2.getPraises()) + 1 + "");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    // 设置数据
    public void setDataList(List<TuTsau> list) {
        // Replaces the current contents with the items of the given list.
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    // 添加数据
    public void addDataList(List<TuTsau> list) {
        // Appends to the current contents, for example when more rows are loaded at the end of the
        // list.
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    // 清空数据
    public void clear() {
        // This clears the data and notifies the list view.
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Only works on views whose layout params support margins; for other views nothing happens.
     * Margins are in pixels, and requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
