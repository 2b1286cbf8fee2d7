/*
 * Binds a list of TuTsau posts to list rows, and reuses each inflated row through a ViewHolder
 * stored as the view's tag. getView fills a row from one item: pin marker, verification badge,
 * avatar, nickname or anonymous label, texts, grade, media grid, picture count, collect and praise
 * state, rank, reward and official icons. Clicks on the avatar, media grid, collect, share and
 * praise areas go to the listener set by setTutsauitem as type codes 4, 88, 10, 11 and 12, and
 * nothing happens when no listener is set. newChangCollect and newChangPraise change the item in
 * place and redraw, while setDataList, addDataList and clear manage the backing list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.DensityUtil;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.NoShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectTuTsauAdapter extends BaseAdapter {

    /**
     * Replaced on every bind of a row with media, so it holds the grid adapter of the most
     * recently bound such row.
     */
    NoShowImageAdapter noshowImageAdapter;

    private List<TuTsau> mList;


    private Context context;


    Bitmap icon = null;
    /**
     * Shared across binds: getView resets it to the default head, may swap it for a per-user
     * colour, then passes it to getImageViewLoa as the stub, empty-URI and failure image.
     */
    private int ImageOnFail = R.drawable.imagehead;
    /**
     * Position whose nickname is drawn in red; -1 highlights no row.
     */
    private int selectPos = -1;

    private AdapterCommonListener<TuTsau> tutsauitem;

    /**
     * Redraws only when the position really changes, so repeated calls with the same value cost
     * nothing.
     */
    @SuppressWarnings("deprecation")
    public void setSelectPos(int selectPos) {
        if (this.selectPos != selectPos) {
            this.selectPos = selectPos;
            this.notifyDataSetChanged();
        }
    }

    public MyCollectTuTsauAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Holds the position most recently passed to getView.
     */
    int conn = -1;

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        conn = position;
        ViewHolder holder = null;
        // Inflates and looks up child views only for a fresh row; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_tutsau, null);
            holder = new ViewHolder();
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
        // Final so the click listeners below can capture the item bound to this row.
        final TuTsau item = mList.get(position);
        String istop = item.getIstop();
        // Null or empty hides the pin icon and "istop" shows it; any other value leaves whatever
        // visibility the recycled row already had.
        if (istop == null || istop.equals("")) {
            holder.topimage.setVisibility(View.GONE);
        } else {
            if (istop.equals("istop")) {
                holder.topimage.setVisibility(View.VISIBLE);
                holder.topimage.setBackgroundResource(R.drawable.topimage);
            }
        }
        //显示认证图标，匿名时不显示
        if (item.getIdentified() != null && item.getIdentified().equals("1")) {
            if (item.getAnonymous() != null && item.getAnonymous().equals("1")) {
                holder.headlist_identified.setVisibility(View.GONE);
            } else {
                holder.headlist_identified.setVisibility(View.VISIBLE);
            }
        } else {
            holder.headlist_identified.setVisibility(View.GONE);

        }
        // Reset on each bind so a colour chosen for an earlier row does not become this row's
        // fallback.
        ImageOnFail = R.drawable.imagehead;
        String Userpic = item.getUserpic();
        if (Userpic == null || Userpic.equals("")) {
            // 没有头像时按用户id选一个默认颜色头像
            int uid = 0;
            // A null or non-numeric user id throws NumberFormatException here, so uid stays 0 and
            // the blue image is used.
            try {
                uid = Integer.parseInt(item.getUserid());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The remainder picks one of seven colours; for example, user id 23 gives 23 % 7 = 2,
            // which is indigo.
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

                // Reached only for a negative id, whose remainder is negative; the image and
                // fallback are then left unchanged.
                default:
                    break;
            }
        }
        String anonymous = item.getAnonymous();
        // A null or empty anonymous flag is treated as a named post: the nickname, or "汽修人" when
        // it is blank, is shown and the avatar is requested from SERVER_IMG_PRE plus userpic, with
        // the fallback covering an empty or failing picture.
        if (anonymous == null || anonymous.equals("")) {
            if (item.getUsernick() == null || item.getUsernick().equals("")) {
                holder.hostinfo.setText("汽修人");
            } else {
                holder.hostinfo.setText(item.getUsernick());
            }
            String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
            getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
        } else {
            // "0" shows the poster by name, but here the avatar is loaded only when a nickname
            // exists; any other value shows "匿名" and the default head.
            if (anonymous == "0" || anonymous.equals("0")) {
                if (item.getUsernick() == null || item.getUsernick().equals("")) {
                    holder.hostinfo.setText("汽修人");
                } else {
                    holder.hostinfo.setText(item.getUsernick());
                    String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
                    getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
                }
            } else {
                holder.hostinfo.setText("匿名");
                holder.showimager.setImageResource(R.drawable.imagehead);
            }
        }
        holder.hosttime.setText(item.getPosttime());
        holder.count.setText(item.getMessages() + "");
        holder.tity.setText(EngineUtil.getHadoneShow(context, item.getTitle()));
        holder.askcontent.setText(item.getContext());
        ResultAdapterShow.showGradeView(context,
                holder.dengji, item.getGrade());
        // Sends type 4 only when the anonymous flag is exactly "0"; rows shown by name because the
        // flag is null or empty do not react.
        holder.showimager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (item.getAnonymous() != null && item.getAnonymous().equals("0")) {
                    excuterTuTsauItem(4, getItem(position));
                }

            }
        });
        // Both branches set a colour, so a recycled row never keeps an old highlight.
        if (selectPos == position) {
            holder.hostinfo.setTextColor(context.getResources().getColor(
                    R.color.red));
        } else {
            holder.hostinfo.setTextColor(0xff333333);
        }

        // A media count that is neither null nor "0" shows the grid, backed by a new
        // NoShowImageAdapter over getMedialist; clicking any image sends type 88 with the whole
        // item, not the image index.
        if ((item.getMedias() != null) && (!item.getMedias().equals("0"))) {

            noshowImageAdapter = new NoShowImageAdapter(context,
                    item.getMedialist());
            holder.mGirdView.setAdapter(noshowImageAdapter);
            holder.mGirdView.setVisibility(View.VISIBLE);

            holder.mGirdView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    excuterTuTsauItem(88, getItem(position));
                }
            });
        } else {
            holder.mGirdView.setVisibility(View.GONE);
        }
        //显示图片个数
        int size = 0;
        // A null or non-numeric count parses to 0. For example, "5" shows "5张", while 3 or fewer
        // hides the label because the grid already shows them.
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

        // Both branches show the rank; a missing rank name falls back to official flag "0" and the
        // name "婴儿".
        if (item.getRankname() == null || item.getRankname().equals("")) {

            holder.rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(holder.rank,
                    "0", "婴儿");
        } else {
            holder.rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(holder.rank,
                    item.getOfficial(), item.getRankname());
        }

        //显示奖励图标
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
        ResultAdapterShow.showGuanFang(holder.iv_official,
                getItem(position).getOfficial());

        // Listeners are set again on each bind so a recycled row reports its current position;
        // collect, share and praise send 10, 11 and 12.
        holder.shouc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                excuterTuTsauItem(10, getItem(position));

            }
        });

        holder.share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                excuterTuTsauItem(11, getItem(position));
            }
        });

        holder.good.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                excuterTuTsauItem(12, getItem(position));
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs once per row view.
     */
    class ViewHolder {
        CircleImageView showimager;
        TextView hostinfo;
        TextView hosttime;
        TextView count;
        TextView tity;
        TextView askcontent;
        TextView conutpic;
        TextView dengji;

        GridView mGirdView;

        ImageView topimage;
        ImageView show_good, shouc_no; // 是否赞，是否收藏
        TextView ian_count;
        LinearLayout shouc, share, good;
        TextView rank;
        ImageView iv_reward;
        ImageView iv_official;

        ImageView headlist_identified;//是否认证标志
    }


    public AdapterCommonListener<TuTsau> getTutsauitem() {
        return tutsauitem;
    }

    public void setTutsauitem(AdapterCommonListener<TuTsau> tutsauitem) {
        this.tutsauitem = tutsauitem;
    }

    /**
     * Forwards a click type and item to the listener, or does nothing when none is set.
     */
    private void excuterTuTsauItem(int types, TuTsau ask) {
        if (tutsauitem != null) {
            tutsauitem.click(types, ask);
        }
    }

    /**
     * Uses one resource as the loading, empty-URL and failure image, caches in memory and on disk,
     * and decodes as RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888.
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl,
                                int ImageOnFail) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
                .showImageOnFail(ImageOnFail).cacheInMemory(true)
                .cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, mImageView,
                options);
    }

    /**
     * Clears the given scroll view and fills it with a horizontal RadioGroup of six fixed buttons
     * labelled "图片1" to "图片6", with ids 0 to 5; a change of selection shows a toast with the
     * checked id.
     */
    public void showHorizontalScrollView(HorizontalScrollView hsl_imager) {
        hsl_imager.setVisibility(View.VISIBLE);
        hsl_imager.removeAllViews();
        RadioGroup rg = new RadioGroup(context);
        rg.setOrientation(RadioGroup.HORIZONTAL);
        rg.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        hsl_imager.addView(rg);
        // 为Radiogroup设置监听器
        rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                Toast.makeText(context, "点击了" + arg1 + "按钮！", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        // 动态添加6个Radiobutton
        for (int i = 0; i < 6; i++) {
            RadioButton rb = new RadioButton(context);
            // Width and height are converted from dp, but the 5 right margin below is in raw
            // pixels.
            LayoutParams parms = new LayoutParams(
                    DensityUtil.dip2px(context, 100),
                    DensityUtil.dip2px(context, 70));
            parms.setMargins(0, 0, 5, 0);
            rb.setLayoutParams(parms);
            rb.setBackgroundResource(R.drawable.selector_rb_bk);
            rb.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so only the background
            // selector shows the checked state.
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTextSize(14);
            rb.setTextColor(context.getResources().getColor(R.color.app_red));
            rb.setText("图片" + (i + 1));

            // 设置id
            rb.setId(i);
            rg.addView(rb);
            // 默认选择第一个
            if (i == 0) {
                rb.setChecked(true);
            }
        }
    }

    /**
     * 收藏点赞实现
     */

    public void newChangCollect(TuTsau xiazai) {
        // Toggles the collect flag: "0" becomes "1", while "1", any other value or null become
        // "0". The item is changed in place, so the caller's object and the list entry both change
        // before the redraw.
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
     * Flips the praise flag as newChangCollect does, then moves the count to match: mypraise "0"
     * with praises "7" becomes "1" and "8". A null or non-numeric count leaves the flag flipped
     * but the count unchanged.
     */
    public void newChangPraise(TuTsau xiazai) {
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
                int count = Integer.parseInt(xiazai.getPraises()) - 1;
                xiazai.setPraises(count + "");
            } else {
                int count = Integer.parseInt(xiazai.getPraises()) + 1;
                xiazai.setPraises(count + "");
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
    public void setDataList(List<TuTsau> list) {
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch, such as a next page, after the current items and redraws.
     */
    public void addDataList(List<TuTsau> list) {
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so visible rows stay until the next
     * data call or refresh.
     */
    public void clear() {
        if (this.mList != null) {
            mList.clear();
        }
    }

    /**
     * Callback for row clicks; click always takes a TuTsau whatever T is bound to.
     */
    public interface AdapterCommonListener<T> {

        void click(int type, TuTsau data);

    }
}
