/*
 * Shows a pull-to-refresh list of posts and, on a tap, a detail pane with the post, its replies
 * and a reply box, both in one layout, switched by visibility. The engine loads data and reports
 * back through handMsg. A tap stores the chosen index in the engine and asks for details. The
 * later message fills the detail header and a reply adapter from engine.getTuTsau() and
 * engine.getTuTsauRepy(). Replies go out through engine.postTuTsauRepy, and another message
 * reloads the detail. isshowdatail and selectposition let preClick return to the list at the same
 * scroll position.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.XCRoundImageView;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.TuTsaulistEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.TuTsauAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TuTsaulistFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, TuTsauAdapter.TuTsauItem {

    private View view;
    /**
     * Set by tutsauitem to the last post the list adapter reported.
     */
    TuTsau postion;
    private ListView repys_list;
    Bitmap icon = null;
    /**
     * Stored by initData; nothing else shown here reads it.
     */
    private String content;
    private XListView lv_show;
    private LinearLayout ll_list;
    private RelativeLayout ll_detail;
    /**
     * 是否显示详情界面
     */
    private boolean isshowdatail = false;
    private TextView tv_title;
    private XCRoundImageView showimager;
    private TextView hostinfo;
    private TextView hosttime;
    private TextView count;
    private TextView askcontent;
    private CustomEditText repy_content;
    private Button bt_send;
    /**
     * Rebuilt on every initView call and read by the reply tap listener to find the Repy under a
     * tap.
     */
    private CosultAdapter cosultAdapter;
    /**
     * The reply being answered; read by onClick only while isrepy is true.
     */
    Repy repy;
    /**
     * Shared with CosultAdapter, which reads it on every count and bind, so replacing it changes
     * what the adapter shows.
     */
    private ArrayList<Repy> repylist;
    /**
     * When true, the next send is addressed to repy; cleared on a header tap and after the detail
     * reloads.
     */
    private boolean isrepy = false;
    /**
     * Made in onCreateView and used only to delay refresh and load-more work.
     */
    private Handler mHandler;
    /**
     * Placeholder and failure image for the next avatar load; each avatar bind resets it before
     * choosing a colour.
     */
    private int ImageOnFail = R.drawable.imagehead;
    /**
     * Adapter index of the last tapped post; preClick scrolls back to it.
     */
    private int selectposition = 0;

    /**
     * Set by onRefresh (true) and onLoadMore (false). Handling of message 340 reads it to choose
     * between re-attaching the adapter at the top and only notifying it.
     */
    private boolean islisttop = true;
    /**
     * Poster id for the header avatar; null disables the profile jump.
     */
    private String hostId = null;

    private TuTsaulistEngine engine;

    /**
     * The engine is made and registered with the base fragment here, before any view exists, so
     * init can configure it.
     */
    public TuTsaulistFragment(){
        engine = new TuTsaulistEngine();
        setEngine(engine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run after inflation because it looks up every child view in this layout.
        view = inflater.inflate(R.layout.tutsau_list_fragment, container, false);
        init(view);
        mHandler = new Handler();
        return view;
    }

    public void initData(String content){
        this.content = content;
    }

    public void getDetail(){
        engine.getFaultDetail();
    }

    /**
     * Tells the engine the detail view is closed and shows the list pane again.
     */
    public void selectFault(){
        engine.setShowDetail(false);

        ll_list.setVisibility(View.VISIBLE);
        ll_detail.setVisibility(View.INVISIBLE);
    }

    private void init(View view){
        ll_list = (LinearLayout) view.findViewById(R.id.ll_faultlist_items);
        ll_detail = (RelativeLayout) view.findViewById(R.id.il_faultlist_detail);

        lv_show = (XListView) view.findViewById(R.id.lv_fault_list);

        repys_list = (ListView) view.findViewById(R.id.lv_repys_list);

        // The post header is a separate layout added as a header of the reply list, so it scrolls
        // with the replies and sits at list position 0.
        View new_detail = View.inflate(getActivity(), R.layout.qxraa_new_detail, null);
        tv_title = ((TextView) new_detail.findViewById(R.id.aatitle));
        showimager = (XCRoundImageView) new_detail.findViewById(R.id.showimager);

        showimager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hostId is null for anonymous posts, so the tap then does nothing.
                if (hostId != null) {
                    Intent intent = new Intent(getActivity(), UserMsgActivity.class);
                    intent.putExtra("cuid", hostId);
                    startActivity(intent);
                }

            }
        });

        hostinfo = ((TextView) new_detail.findViewById(R.id.hostinfo));
        hosttime = ((TextView) new_detail.findViewById(R.id.hosttime));
        count = ((TextView) new_detail.findViewById(R.id.count));
        askcontent = ((TextView) new_detail.findViewById(R.id.contents));

        // Because of this header, reply rows start at list position 1, which is why the reply tap
        // listener subtracts one.
        repys_list.addHeaderView(new_detail);

        repy_content = (CustomEditText) view.findViewById(R.id.et_repy_content);

        bt_send = (Button) view.findViewById(R.id.bt_send_search);
        bt_send.setOnClickListener(this);

        lv_show.setXListViewListener(this);
        lv_show.setPullLoadEnable(true);

        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list positions are shifted by one, so arg2 - 1 is the adapter index; for
                // example a tap at position 3 selects item 2.
                engine.setSelect(arg2-1);
                selectposition = arg2 - 1;

                fragmentHelper.sendEmpteyMsg(240);
                getDetail();

            }
        });

        // The context must be set before the first load, which is called with 0 as in onRefresh.
        engine.setContext(getActivity());
        engine.initDataTop(0);

    }

    @Override
    public void handMsg(Message msg) {
        // Messages are dropped while fragmentHelper is null, since most branches forward through
        // it.
        if (fragmentHelper == null) {
            return;
        }
        switch (msg.what) {
            case 177:
                fragmentHelper.sendEmpteyMsg(177);
                break;

            case 2000:
                toast("网络异常，请您检查您的网络是否通畅！");
                break;

            case 241:
                //初始化详情界面
                ll_list.setVisibility(View.INVISIBLE);
                ll_detail.setVisibility(View.VISIBLE);
                // The detail header and replies come from the engine, which holds the post chosen
                // by setSelect.
                TuTsau faultData22 = engine.getTuTsau();
                // The poster's profile can be opened from the header avatar only when the post is
                // not anonymous. hostId is cleared when this post is anonymous.
                if ("0".equals(faultData22.getAnonymous())) {
                    hostId = faultData22.getUserid();
                } else {
                    hostId = null;
                }
                repylist = engine.getTuTsauRepy();
                fragmentHelper.sendEmpteyMsg(241);
                // Stops any refresh or load-more spinner on the post list once the detail arrives.
                fragmentHelper.sendEmpteyMsg(1005);

                initView(faultData22, repylist);

                onLoad();

                break;

            case 340:

                // Shows the list pane. If the last load came from onRefresh, it scrolls to the top
                // and re-sets the adapter; after onLoadMore it only notifies the adapter, so the
                // scroll position stays.
                ll_detail.setVisibility(View.INVISIBLE);
                ll_list.setVisibility(View.VISIBLE);
                isshowdatail = false;
                fragmentHelper.sendEmpteyMsg(240);
                if (islisttop) {
                    lv_show.setSelection(0);
                    lv_show.setAdapter(engine.getAdapter());
                }
                else {
                    engine.getAdapter().notifyDataSetChanged();
                }

                // Registers this fragment for the list adapter's item callbacks, handled in
                // tutsauitem.
                engine.setListener(this);
                onLoad();
                break;

            case 242:
                // Message 242 rebuilds the detail from the engine, drops the reply target so the
                // next send is top-level, and clears the input box.
                isrepy = false;
                TuTsau faultData = engine.getTuTsau();
                repylist = engine.getTuTsauRepy();
                fragmentHelper.sendEmpteyMsg(241);

                initView(faultData, repylist);

                repy_content.setText("");

                break;
            case 244:
                toast("已经没有更多的数据了。");
                onLoad();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Sending needs a logged-in user; otherwise only the login dialog is shown.
        if (EngineUtil.getLoginUser(getActivity()) == null) {
            EngineUtil.ShowLoginDialog(getActivity());
        }
        else {
            switch (v.getId()) {
                case R.id.bt_send_search:
                    String repycontext = repy_content.getText().toString().trim();
                    // The text is already trimmed, so a box holding only spaces is refused here.
                    if (repycontext == null || repycontext.equals("")) {
                        toast("回复内容不能为空！");
                    }
                    else {
                        if (isrepy) {
                            // A reply to a reply is sent as "@nick:text". For nick "Li" the prefix
                            // "@Li:" is 4 characters, stalength is 4, and "@Li:ok" (6) passes the
                            // length check.
                            repycontext = "@" + repy.getUsernick() + ":" + repycontext;
                            int stalength = repy.getUsernick().length() + 2;
                            if (repycontext.length() > stalength) {

                                // Passes the answered reply's user id and list id with the text.
                                engine.postTuTsauRepy(repycontext, repy.getUserid(), repy.getListid());
                            }
                            else {
                                toast("回复内容不能为空！");
                            }

                        }
                        else {
                            // A top-level reply passes "0" for both ids.
                            engine.postTuTsauRepy(repycontext, "0", "0");
                        }

                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Fills the detail header from the post and attaches a new reply adapter over repylist; a null
     * post leaves the screen unchanged.
     */
    private void initView(TuTsau FaultPrarmets, ArrayList<Repy> repylist) {
        if (FaultPrarmets != null) {
            cosultAdapter = new CosultAdapter();
            ll_list.setVisibility(View.INVISIBLE);
            ll_detail.setVisibility(View.VISIBLE);
            isshowdatail = true;
            tv_title.setText(FaultPrarmets.getTitle());
            ImageOnFail = R.drawable.imagehead;
            String Userpic = FaultPrarmets.getUserpic();
            // With no picture URL, the avatar is a colour block chosen by user id modulo 7. Id
            // "15" gives 15 % 7 = 1, green. An empty id counts as 0, blue. A negative id gives a
            // negative remainder, hits default and keeps the previous image. The id must parse as
            // an int, or parseInt throws.
            if (Userpic == null || Userpic.equals("")) {
                String userid = FaultPrarmets.getUserid();
                int uid = 0;
                if (userid == null || userid.equals("")) {
                    uid = 0;
                } else {
                    uid = Integer.parseInt(userid);
                }
                switch (uid % 7) {
                    case 0:// 0-6已经提供7张颜色块的照片。
                        showimager.setImageResource(R.drawable.blue);
                        ImageOnFail = R.drawable.blue;
                        break;
                    case 1:
                        showimager.setImageResource(R.drawable.green);
                        ImageOnFail = R.drawable.green;
                        break;
                    case 2:
                        showimager.setImageResource(R.drawable.indigo);
                        ImageOnFail = R.drawable.indigo;
                        break;
                    case 3:
                        showimager.setImageResource(R.drawable.orange);
                        ImageOnFail = R.drawable.orange;
                        break;
                    case 4:
                        showimager.setImageResource(R.drawable.purple);
                        ImageOnFail = R.drawable.purple;
                        break;
                    case 5:
                        showimager.setImageResource(R.drawable.red);
                        ImageOnFail = R.drawable.red;
                        break;
                    case 6:
                        showimager.setImageResource(R.drawable.yellow);
                        ImageOnFail = R.drawable.yellow;
                        break;
                    default:
                        break;
                }
            }

            String anonymous = FaultPrarmets.getAnonymous();


            // An empty anonymous flag shows the nickname, or a fallback name, but loads no picture
            // URL.
            if (anonymous == null || anonymous.equals("")) {
                if (FaultPrarmets.getUsernick() == null || FaultPrarmets.getUsernick().equals("")) {
                    hostinfo.setText("汽修人");
                }
                else {
                    hostinfo.setText(FaultPrarmets.getUsernick());
                }
            }
            else {

                // Only a flag of "0" shows the nickname and loads the picture, with the colour
                // block or default head as placeholder.
                if (anonymous == "0" || anonymous.equals("0")) {
                    if (FaultPrarmets.getUsernick() == null || FaultPrarmets.getUsernick().equals("")) {
                        hostinfo.setText("汽修人");
                    }
                    else {
                        hostinfo.setText(FaultPrarmets.getUsernick());
                    }
                    if (Userpic != null && !Userpic.equals("")) {
                        String iconUrl = NetInterface.SERVER_IMG_PRE + Userpic;
                        getImageViewLoa(showimager, iconUrl, ImageOnFail);
                    }

                }
                else {
                    // Any other flag shows the anonymous label and the default head image.
                    hostinfo.setText("匿名");
                    showimager.setImageResource(R.drawable.imagehead);
                }
            }


            hosttime.setText(FaultPrarmets.getPosttime());
            // Appending "" turns the count into text, so setText is not given an int, which it
            // would read as a resource id.
            count.setText(FaultPrarmets.getMessages() + "");
            askcontent.setText(FaultPrarmets.getContext());
            repys_list.setAdapter(cosultAdapter);
            // Position 0 is the post header: a tap there makes the next send top-level and clears
            // the hint. A tap on a reply makes the next send answer that reply and shows its
            // "@nick:" prefix as the hint.
            repys_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (position > 0) {
                        isrepy = true;
                        repy = cosultAdapter.getItem(position - 1);
                        repy_content.setHint("@" + repy.getUsernick() + ":");
                    }
                    else {
                        isrepy = false;
                        repy_content.setHint("");
                    }

                }

            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are recorded under the same name in onResume and onPause so the two
        // calls pair up.
        MobclickAgent.onPageStart("TuTsaulistFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TuTsaulistFragment");
    }


    @Override
    public void onRefresh() {
        // The reload starts after 2000 ms; islisttop is set at once, before the delayed load
        // finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                engine.initDataTop(0);
                onLoad();
            }
        }, 2000);
        islisttop = true;
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes 1 instead of 0 to the engine, and islisttop becomes false so the list
                // keeps its scroll position when the data arrives.
                engine.initDataTop(1);
                onLoad();
            }
        }, 2000);
        islisttop = false;
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever is running, and sets the
     * refresh-time label.
     */
    private void onLoad() {
        lv_show.stopRefresh();
        lv_show.stopLoadMore();
        lv_show.setRefreshTime("刚刚");
    }

    /**
     * 用于替换退出之前的返回按钮
     */
    public void preClick() {
        // From the detail pane, goes back to the list and scrolls to the post that was opened;
        // from the list, message 404 goes to the helper.
        if (isshowdatail) {
            ll_detail.setVisibility(View.INVISIBLE);
            ll_list.setVisibility(View.VISIBLE);
            isshowdatail = false;
            lv_show.setSelection(selectposition);
        }
        else {
            fragmentHelper.sendEmpteyMsg(404);
        }
    }

    /**
     * Shows repylist as rows with avatar, nickname, time and message. Positions here are adapter
     * indexes, one less than list positions because of the header.
     */
    class CosultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return repylist.size();
        }

        @Override
        public Repy getItem(int position) {
            return repylist.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<Repy> getDataList() {
            return repylist;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // views are cached in a ViewHolder tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_lv_repy, null);
                holder = new ViewHolder();
                holder.showimager = (XCRoundImageView) convertView.findViewById(R.id.showimager);
                holder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo);
                holder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);
                holder.askcontent = (TextView) convertView.findViewById(R.id.contents);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Writes the shared ImageOnFail field: a colour is chosen only when there is no
            // picture URL, so a URL load always uses the default head as placeholder.
            ImageOnFail = R.drawable.imagehead;
            String Userpic = repylist.get(position).getUserpic();
            if (Userpic == null || Userpic.equals("")) {
                String userid = repylist.get(position).getUserid();
                int uid = 0;
                if (userid == null || userid.equals("")) {
                    uid = 0;
                } else {
                    uid = Integer.parseInt(userid);
                }
                // Same colour rule as the detail header: user id modulo 7 picks one of seven
                // drawables.
                switch (uid % 7) {
                    case 0:// 0-6已经提供7张颜色块的照片。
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
            else {
                String iconUrl = NetInterface.SERVER_IMG_PRE + repylist.get(position).getUserpic();
                getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
            }

            // Replies without a nickname show the guest label.
            if (repylist.get(position).getUsernick() == null || repylist.get(position).getUsernick().equals("")) {
                holder.hostinfo.setText("游客");
            }
            else {
                holder.hostinfo.setText(repylist.get(position).getUsernick());
            }

            Repy PostList = repylist.get(position);

            holder.hosttime.setText(repylist.get(position).getPosttime());
            holder.askcontent.setText(repylist.get(position).getMessage());

            // The listener is set on every bind, so a recycled row opens the profile of the reply
            // now at this position, not the earlier one.
            holder.showimager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("******************", "点击了楼主头像");
                    String cuid = repylist.get(position).getUserid();
                    Intent intent = new Intent(getActivity(), UserMsgActivity.class);
                    intent.putExtra("cuid", cuid);
                    startActivity(intent);

                }
            });

            return convertView;
        }

    }

    /**
     * Holds the four child views of a reply row so getView can skip findViewById on recycled rows.
     */
    class ViewHolder {
        XCRoundImageView showimager;
        TextView hostinfo;
        TextView hosttime;
        TextView askcontent;
    }

    /**
     * 通过URL获取Image，并将其显示在ImageView控件中
     *
     * @param mImageView
     * @param imageUrl
     * @param ImageOnFail 是获取图片失败时显示的图片。
     */
    public void getImageViewLoa(ImageView mImageView, String imageUrl, int ImageOnFail) {
        // One image serves as loading placeholder, empty-URL image and failure image. Images are
        // cached in memory and on disk, and decoded as RGB_565, two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail)
                .showImageOnFail(ImageOnFail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }

    /**
     * Only scrolls the post list to the top; the argument is not used.
     */
    public void goTop(String content) {
        lv_show.setSelection(0);
    }

    @Override
    public void tutsauitem(int type, TuTsau tutsau) {
        postion = tutsau;
        switch (type) {
            case 4:
                String cuid = tutsau.getUserid();
                Intent intent = new Intent(getActivity(), UserMsgActivity.class);
                intent.putExtra("cuid", cuid);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
