/*
 * Binds a list of TuTsau posts to list rows: getView inflates item_lv_tutsau only when no recycled
 * row is given, keeps its child views in a ViewHolder stored as the row's tag, then fills the
 * avatar, nickname, time, text, media grid, badges and counters from the item at that position.
 * Taps on the avatar, media grid, collect, share and praise areas are passed, with an integer code
 * and the item, to the one AdapterCommonListener set through setTutsauitem. Callers load rows with
 * setDataList, addDataList or clear, and can flip an item's local state with newChangCollect or
 * newChangPraise. Each of these, and setSelectPos on a real change, ends in notifyDataSetChanged
 * so that rows redraw.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class MyPublishTuTsauAdapter196 extends BaseAdapter {
    Bitmap icon = null;
    /**
     * Fallback image for the avatar loader. getView resets it to imagehead for every row and may
     * replace it with a color chosen from the user id, so its value only matters within one
     * getView call.
     */
    private int ImageOnFail = R.drawable.imagehead;
    /**
     * Position whose nickname is drawn red; -1 matches no row.
     */
    private int selectPos = -1;

    private Context context;
    /**
     * Backing list, created in the constructor and never reassigned, so the null checks in the
     * data methods always pass.
     */
    private List<TuTsau> mList;

    public MyPublishTuTsauAdapter196(Context context){
        this.context = context;
        mList = new ArrayList<>();
    }

    /**
     * Redraws only when the selection really changes, so repeated calls with the same position do
     * nothing.
     */
    public void setSelectPos(int selectPos){
        if(this.selectPos != selectPos){
            this.selectPos = selectPos;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Set to the position being drawn on each getView call, so it holds the last position drawn,
     * not a selection.
     */
    int conn = -1;
    /**
     * Replaced by a new grid adapter for each row that has media, so it refers only to the adapter
     * of the most recently drawn row with media.
     */
    NoShowImageAdapter noshowImageAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        conn = position;
        ViewHolder holder;
        // Inflation and findViewById run only for new rows. A recycled row reuses the holder from
        // its tag, so the code below has to set each view's state for the current item.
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
        // Final so that the avatar click listener can read this item's anonymous flag at tap time.
        final TuTsau item = mList.get(position);
        String istop = item.getIstop();
        // The top badge is shown when istop equals "istop" and hidden when istop is null or empty.
        if(istop != null && !istop.equals("")){
            if(istop.equals("istop")){
                holder.topimage.setVisibility(View.VISIBLE);
                holder.topimage.setBackgroundResource(R.drawable.topimage);
            }
        }else{
            holder.topimage.setVisibility(View.GONE);
        }

        //头像
        if (item.getIdentified()!=null&&item.getIdentified().equals("1")) {
            // The identified badge is visible only when identified is "1" and anonymous is not
            // "1", so an identified user who posts anonymously gets no badge.
            if (item.getAnonymous()!=null&&item.getAnonymous().equals("1")) {
                holder.headlist_identified.setVisibility(View.GONE);
            }else {
                holder.headlist_identified.setVisibility(View.VISIBLE);
            }
        }else {
            holder.headlist_identified.setVisibility(View.GONE);
        }
        // Reset per row because the field is shared across calls; without it a color chosen for an
        // earlier row would become this row's fallback.
        ImageOnFail = R.drawable.imagehead;
        String Userpic= item.getUserpic();
        // With no picture URL the avatar becomes a color picked from the user id modulo 7, and the
        // same color becomes the loader fallback. Example: userid "23" gives 23 % 7 = 2, the
        // indigo drawable.
        if (Userpic==null || Userpic.equals("")) {
            int uid = 0;
            // A null or non-numeric userid throws NumberFormatException, which leaves uid at 0 and
            // so gives the blue color.
            try {
                uid = Integer.parseInt(item.getUserid());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            // Java's remainder keeps the sign, so an id of -3 gives -3, reaches default, sets no
            // color and leaves ImageOnFail at imagehead.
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
        // Flag "0" shows the nickname, or a fixed fallback text when it is empty. Any other
        // non-empty flag shows a fixed anonymous label with the default head image. Null or empty
        // is handled like not anonymous.
        if(anonymous != null && !anonymous.equals("")){
            if(anonymous=="0"||anonymous.equals("0")){
                if(item.getUsernick()!=null&&!item.getUsernick().equals("")){
                    holder.hostinfo.setText(item.getUsernick());
                    // The picture is loaded only when a nickname exists, and the color chosen
                    // above serves as its stub and failure image.
                    String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
                    getImageViewLoa(holder.showimager,iconUrl,ImageOnFail);
                }else{
                    holder.hostinfo.setText("汽修人");
                }
            }else{
                holder.hostinfo.setText("匿名");
                holder.showimager.setImageResource(R.drawable.imagehead);
            }
        }else {
            if(item.getUsernick()!=null&&!item.getUsernick().equals("")){
                holder.hostinfo.setText(item.getUsernick());
            }else{
                holder.hostinfo.setText("汽修人");
            }
            // When the flag is missing, the avatar URL is loaded whether or not a nickname exists.
            String iconUrl = NetInterface.SERVER_IMG_PRE + item.getUserpic();
            getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
        }
        holder.hosttime.setText(item.getPosttime());
        // Concatenation with an empty string turns the value into a String before setText.
        holder.count.setText(item.getMessages() + "");
        holder.tity.setText(EngineUtil.getHadoneShow(context, item.getTitle()));
        holder.askcontent.setText(item.getContext());
        //设置等级
        ResultAdapterShow.showGradeView(context, holder.dengji, item.getGrade());

        // Avatar taps report code 4 only when the captured item's anonymous flag is "0", so an
        // anonymous poster's avatar does nothing when tapped.
        holder.showimager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getAnonymous()!=null&&item.getAnonymous().equals("0")) {
                    // getItem runs at tap time, so the listener gets whatever mList holds at this
                    // position when the tap happens.
                    excuterTuTsauItem(4, getItem(position));
                }
            }
        });

        // Only the row at selectPos gets a red nickname. Other rows are reset to opaque dark grey
        // 0xff333333, so a recycled row drops the red.
        if(selectPos == position){
            holder.hostinfo.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.hostinfo.setTextColor(0xff333333);
        }


        // The grid is shown when the media count is present and not "0", and each drawn row gets a
        // fresh NoShowImageAdapter over its media list. A tap on any cell reports code 88 with the
        // whole item, whichever cell was tapped.
        if(item.getMedias() != null && !item.getMedias().equals("0")){
            noshowImageAdapter = new NoShowImageAdapter(context, item.getMedialist());
            holder.mGirdView.setAdapter(noshowImageAdapter);
            holder.mGirdView.setVisibility(View.VISIBLE);
            holder.mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    excuterTuTsauItem(88, getItem(position));
                }
            });
        }else{
            holder.mGirdView.setVisibility(View.GONE);
        }
        // The count is parsed apart from the grid check, and a null or non-numeric count leaves
        // size at 0. Example: "5" gives 5 > 3, so the label shows the count followed by a unit
        // character, while "3" hides it.
        int size = 0;
        try {
            size = Integer.parseInt(item.getMedias());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if(size>3){
            holder.conutpic.setVisibility(View.VISIBLE);
            holder.conutpic.setText(item.getMedias()+"张");
        }else{
            holder.conutpic.setVisibility(View.GONE);
        }
        // The collect and praise icons show the done state only for "1"; null or any other value
        // shows the not-done state.
        if(item.getCollect() != null && item.getCollect().equals("1")){
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_done);
        }else{
            holder.shouc_no.setBackgroundResource(R.drawable.shouc_no);
        }
        if(item.getMypraise() != null && item.getMypraise().equals("1")){
            holder.show_good.setBackgroundResource(R.drawable.get_gooded);
        }else{
            holder.show_good.setBackgroundResource(R.drawable.get_good);
        }
        // A null praise count is shown as zero.
        if(item.getPraises() != null){
            holder.ian_count.setText("赞 "+item.getPraises());
        }else{
            holder.ian_count.setText("赞 0");
        }
        //设置排名
        if (item.getRankname()!=null&&!item.getRankname().equals("")) {
            // The rank label is visible in both branches. With no rank name it falls back to
            // official flag "0" and a fixed default rank name.
            holder.rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(holder.rank, item.getOfficial(),item.getRankname());
        }else {
            holder.rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(holder.rank, "0","婴儿");

        }

        // The reward icon is made visible first and then hidden only for "0", so any non-empty
        // value other than "0" also keeps it visible; null or empty hides it.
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
        // Reads the official flag through getItem; while the row is being drawn this is the same
        // element as item.
        ResultAdapterShow.showGuanFang(holder.iv_official,getItem(position).getOfficial());
        // The collect, share and praise containers report codes 10, 11 and 12 with the item at
        // this position.
        holder.shouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                excuterTuTsauItem(10,getItem(position));
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                excuterTuTsauItem(11,getItem(position));
            }
        });
        holder.good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                excuterTuTsauItem(12, getItem(position));
            }
        });

        return convertView;
    }
    /**
     * Holds the child views looked up once at inflation, so redrawing a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        ImageView topimage;
        TextView hosttime;
        TextView count;
        TextView hostinfo;
        CircleImageView showimager;
        ImageView show_good;
        TextView tity;
        TextView askcontent;
        GridView mGirdView;
        TextView conutpic;
        TextView dengji;
        TextView ian_count;
        ImageView shouc_no;
        LinearLayout shouc;
        LinearLayout share;
        LinearLayout good;
        TextView rank;
        ImageView iv_reward;
        ImageView iv_official;
        ImageView headlist_identified;//识别
    }

    public AdapterCommonListener<TuTsau> getTutsauitem() {
        return tutsauitem;
    }

    public void setTutsauitem(
            AdapterCommonListener<TuTsau> tutsauitem) {
        this.tutsauitem = tutsauitem;
    }

    /**
     * Single path for every row tap; with no listener set, the tap is dropped.
     */
    private void excuterTuTsauItem(int pos, TuTsau item) {
        if (tutsauitem != null) {
            tutsauitem.click(pos, item);
        }
    }

    private AdapterCommonListener<TuTsau> tutsauitem;

    /**
     * Callback for row taps. click always takes a TuTsau whatever T is, so the type parameter has
     * no effect on it.
     */
    public static interface AdapterCommonListener<T> {
        public abstract void click(int pos, TuTsau item);
    }

    /**
     * Builds options on each call with the given resource as the placeholder, empty-URL and
     * failure image, caches in memory and on disk, and decodes to RGB_565 (2 bytes per pixel
     * instead of 4). It then passes the URL and view to the shared ImageLoader, which loads the
     * image asynchronously.
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail)
                .showImageOnFail(ImageOnFail)
                .cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }
    /**
     * Replaces the scroll view's content with a horizontal RadioGroup of six fixed-size buttons
     * with numbered captions. The buttons take ids 0 to 5, so the checkedId shown in the toast is
     * the zero-based index.
     */
    public void showHorizontalScrollView(HorizontalScrollView hsl_imager) {
        hsl_imager.setVisibility(View.VISIBLE);
        hsl_imager.removeAllViews();
        RadioGroup rg = new RadioGroup(context);
        rg.setOrientation(LinearLayout.HORIZONTAL);
        rg.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT));
        hsl_imager.addView(rg);
        // 设置选中的部分
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Toast.makeText(context, "点击了" + checkedId + "按钮！",
                        Toast.LENGTH_SHORT).show();
            }
        });

        for (int i = 0; i < 6; i++) {
            RadioButton rb = new RadioButton(context);
            RadioGroup.LayoutParams parms = new RadioGroup.LayoutParams(
                    DensityUtil.dip2px(context, 100),
                    DensityUtil.dip2px(context, 70));

            // The right margin is 5 raw pixels, while the button size is converted from dp.
            parms.setMargins(0, 0, 5, 0);
            rb.setLayoutParams(parms);
            rb.setBackgroundResource(R.drawable.selector_rb_bk);
            rb.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so only the selector
            // background shows the checked state.
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTextSize(14);
            rb.setTextColor(context.getResources().getColor(
                    R.color.app_red));
            rb.setText("图片" + (i + 1));
            rb.setId(i);
            rg.addView(rb);
            if (i == 0) {
                rb.setChecked(true);
            }
        }
    }

    /**
     * 改变收藏状态
     *
     * @param qxrAskA2
     */
    public void newChangCollect(TuTsau qxrAskA2) {
        // Toggle rule: "0" becomes "1", and any other value, null included, becomes "0".
        String collect = "0";
        if (qxrAskA2.getCollect() != null) {
            if (qxrAskA2.getCollect().equals("0")) {
                collect = "1";
            } else {
                collect = "0";
            }
        }
        qxrAskA2.setCollect(collect);
        notifyDataSetChanged();
    }

    /**
     * 改变点赞状态
     *
     * @param qxrAskA2
     */
    public void newChangPraise(TuTsau qxrAskA2) {
        // Flips the praise flag by the same rule, then moves the count one step in the matching
        // direction. Example: flag "0" and praises "7" give flag "1" and praises "8"; a null flag
        // becomes "0" and lowers the count.
        String mypraise = "0";
        if (qxrAskA2.getMypraise() != null) {
            if (qxrAskA2.getMypraise().equals("0")) {
                mypraise = "1";
            } else {
                mypraise = "0";
            }
        }
        qxrAskA2.setMypraise(mypraise);
        // A null or non-numeric count throws NumberFormatException: the flag has already changed,
        // but the count stays as it was.
        try {
            if (mypraise.equals("0")) {
                qxrAskA2
                        .setPraises((Integer.parseInt(qxrAskA2.getPraises()) - 1) + "");
            } else {
                qxrAskA2
                        .setPraises((Integer.parseInt(qxrAskA2.getPraises()) + 1) + "");
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place rather than swapping the list reference, so the adapter keeps
     * reading the same list object.
     */
    public void setDataList(List<TuTsau> list) {
        if (mList != null && !mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, so their positions stay the same.
     */
    public void addDataList(List<TuTsau> list) {
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and refreshes the view.
     */
    public void clear(){
        if(mList != null){
            mList.clear();
            notifyDataSetChanged();
        }
    }
}
