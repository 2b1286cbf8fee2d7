/*
 * Shows the detail page of one job-seeker post: a list header with the poster's profile, résumé
 * fields and attached pictures, a list of replies fetched from the server, and a bottom bar for
 * writing replies with an emoji keyboard, voice input and attached pictures. onCreate reads the
 * Job196 passed in the intent, initview binds views and listeners, and GetBookAaDatail requests
 * the detail. handBookJobDetailResult fills the cars/callphone/job/introduce fields and repylist,
 * then setheadshow repaints the header and the adapter is set again. A reply travels sendReplyMsg
 * → postQXRAARepy → handDoingRepyResult, which resets the composer and reloads the whole page
 * scrolled to the bottom. Collect, praise, reward adoption and reply praise each call their own
 * engine API and on success change local state before repainting, while urllist, conutpic and the
 * static mSelectedImage track the picked picture paths through addIamgeToHSL and deletPic.
 */
package com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.face.EmojiFaceManager;
import com.solbeto.haohaoxiuchesf.common.face.SendCallbackInterface;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EmojiUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.ImageViewLoaAndSet;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ShowImageAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.ResultAdapterShow;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DeletPicView.DeletPic so each thumbnail in the picked-picture strip can report its
 * removal through deletPic, and OnClickListener so most header and bottom-bar taps go through the
 * single onClick switch.
 */
public class QXRJobDatalitActivity196 extends BaseActivity implements View.OnClickListener, DeletPicView.DeletPic {
    /**
     * Backing list for CosultAdapter, created once in onCreate and then cleared and refilled in
     * place on every detail load. The ListView header occupies list position 0, so list position n
     * maps to repylist index n - 1 everywhere in this class.
     */
    private ArrayList<Repy> repylist;
    private ListView mListView;
    private CosultAdapter cosultAdapter;
    private View rl_show_back;
    private RelativeLayout main_navigation;
    private TextView title;
    View hx3;
    private TextView mJumpTop;
    private Button getdata;
    ShowImageAdapter showImageAdapter;
    private RelativeLayout rl_share;
    UmengShareUtil umengShareUtil;
    private int type;

    /**
     * Overwritten with the index of each parsed reply, so after a load it holds the index of the
     * last reply in the response.
     */
    private int index = 0;
    /**
     * Post id copied from the Job196 in onCreate; sent with the detail, reply, collect, praise and
     * reply-praise requests.
     */
    private String tid = "0";
    /**
     * Replaced in onCreate by the "tag" intent extra, which defaults to 0 when absent; passed as
     * the tag argument of the reply and reply-praise requests.
     */
    private int tag = 1;

    /**
     * Placeholder drawable passed to getImageViewLoa; getView resets it to the default head at the
     * start of every row bind and may swap it for a colour placeholder.
     */
    private int ImageOnFail = R.drawable.imagehead;
    /**
     * Deserialized from the "Job" intent extra; onCreate dereferences it immediately, so the
     * activity must be started with that extra set.
     */
    Job196 bookborumjob = null;
    /**
     * cars, callphone, job and introduce start null and are filled only by a successful detail
     * load. initview calls setheadshow right after starting the asynchronous load, so these header
     * fields first show empty and are painted when the response calls setheadshow again.
     */
    String cars = null;
    String callphone = null;
    String job = null;
    String introduce = null;
    ImageView head_identified;

    // 标记是否是房主
    private boolean ishost = false;
    /**
     * Set true when a reply row is tapped and false when the header row is tapped.
     */
    private boolean isrepy = false;
    // 回帖实体
    Repy repy;
    private TextView dengji;

    /**
     * Starts at 0 and becomes 1 once getRewardToUser succeeds. getView shows reward or adopt icons
     * only while it equals 1, and checkReward picks the longer prompt only when it is above 1.
     */
    private int reward = 0;
    TextView iv_main_book;

    private TextView tv_conutpic;
    private RelativeLayout hsl_conut;
    private LinearLayout linearLayoutlist;
    private ArrayList<String> urllist;
    private HorizontalScrollView imager_list;
    private TextView conut_have;
    private View rl_bottom;
    private ImageView tv_addpic;

    private ImageView btn_voice;
    /**
     * Number of picked pictures; addIamgeToHSL sets it to urllist.size(). When it is positive the
     * add-picture button toggles the strip instead of opening the chooser.
     */
    private int conutpic = 0;
    /**
     * Added to conutpic in the six-picture check of showSelectImg and passed to
     * MultiSelectImageActivity as the "canpic" extra.
     */
    private int canpic = 0;
    /**
     * Empty Media placed as the only entry of the list that GetBookAaDatail installs at the start
     * of each load.
     */
    Media pic = new Media();
    /**
     * Shared scratch list: GetBookAaDatail replaces it with the one-item placeholder list,
     * setheadshow takes the post's list when present, and parsing gives it a fresh list for every
     * reply that has media.
     */
    private ArrayList<Media> medialist;
    private TextView mycontent;
    private TextView hostzc;
    private TextView hostnx;
    private TextView hostgz;
    private TextView hostcity;
    private TextView hostscpp;
    private TextView repyconut;
    private TextView medal;
    private TextView hosttime;
    private CircleImageView showimager;
    private GridView gview;
    private LinearLayout share, shouc, good;
    /**
     * Collect flag from the Job196; setheadshow treats "1" as collected. ChangCollect calls equals
     * on it, so it must be non-null when the collect button is tapped.
     */
    private String collect;
    private ImageView shouc_no, show_good;
    /**
     * Both replaced in onCreate from the Job196. setheadshow treats mypraise "1" as already
     * praised, and newChangPraise parses praises as an int, so it has to hold a number.
     */
    private String mypraise = "1";
    private String praises = "1";
    private SwipeRefreshLayout mRefreshLayout;

    private TextView salary;
    private TextView phone;
    private TextView ian_count;
    private TextView rank;
    private TextView tv_hostinfo;

    private int grade = 0;
    /**
     * Scratch rectangle filled by getGlobalVisibleRect in onWindowFocusChanged.
     */
    private Rect tmp = new Rect();
    /**
     * Root layout whose root view height is measured once and handed to EmojiFaceManager.
     */
    private View mMainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_qxr_detail_196);
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, replacing the field initializer of 1.
        tag = intent.getIntExtra("tag", 0);
        // Reply id to scroll to after a normal load; scrollToListIdPosition looks it up in
        // repylist, and a successful reply later replaces it with the new reply's listid.
        mListid = getIntent().getStringExtra("listid");
        bookborumjob = (Job196) intent.getSerializableExtra("Job");
        // bookborumjob is read without a null check here and in many later methods, so a missing
        // "Job" extra fails at this line.
        tid = bookborumjob.getTid();
        collect = bookborumjob.getCollect();
        mypraise = bookborumjob.getMypraise();
        praises = bookborumjob.getPraises();
        // Must exist before initview, because initview starts a load whose first step clears this
        // list and notifies the adapter that reads it.
        repylist = new ArrayList<Repy>();

        // initview must run before the next line, because it creates urllist.
        initview();
        // Makes the static selection and urllist the same list object, so the album picker later
        // receives the current picked paths.
        mSelectedImage = urllist;
    }

    private void initview() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.qiuzhi_detail_refresh);
        mRefreshLayout.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false makes the reload scroll to mListid rather than the bottom.
                GetBookAaDatail(false);
                // The spinner stops as soon as the request is queued; the progress dialog opened
                // by GetBookAaDatail covers the actual wait.
                mRefreshLayout.setRefreshing(false);
            }
        });
        mMainContainer = findViewById(R.id.root_layout);
        // Has to run first: it assigns mListView and the shouc, share and good views that this
        // method dereferences further down.
        newHeadView();
        iv_main_book = (TextView) findViewById(R.id.iv_main_book);

        tv_addpic = (ImageView) findViewById(R.id.tv_add_pic);
        btn_voice = (ImageView) findViewById(R.id.btn_voice);

        tv_conutpic = (TextView) findViewById(R.id.tv_conut_pic);
        hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
        imager_list = (HorizontalScrollView) findViewById(R.id.hsl_imager_list);
        conut_have = (TextView) findViewById(R.id.tv_conut_have);
        linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
        mJumpTop = (TextView) findViewById(R.id.qiuzhi_detail_jump_top);

        getdata = (Button) findViewById(R.id.bt_getdata);

        bqmmKeyboard = (BQMMKeyboard) AppUtil.findViewById(this, R.id.bqmm_keyboard);
        emoji_btn_lighted = (ImageView) AppUtil.findViewById(this, R.id.emoji_btn_lighted);
        rl_bottom = AppUtil.findViewById(this, R.id.bottom_bar);
        emoji_btn_normal = (ImageView) AppUtil.findViewById(this, R.id.emoji_btn_normal);
        bqmmSendButton = (BQMMSendButton) AppUtil.findViewById(this, R.id.bt_send_emoji);
        bqmmEditText = (BQMMEditView) AppUtil.findViewById(this, R.id.emoji_edit);
        // Needs the keyboard, send button, edit view and bottom bar found on the lines above,
        // since they are all handed to EmojiFaceManager.
        initBqmmSDK();
        mJumpTop.setOnClickListener(this);
        iv_main_book.setOnClickListener(this);
        tv_addpic.setOnClickListener(this);
        btn_voice.setOnClickListener(this);
        emoji_btn_normal.setOnClickListener(this);

        // Created before the first load, because GetBookAaDatail calls notifyDataSetChanged on it
        // before any response arrives.
        cosultAdapter = new CosultAdapter();
        title = (TextView) findViewById(R.id.iv_main_toptext);
        rl_show_back = findViewById(R.id.rl_bt_main_back);
        main_navigation = (RelativeLayout) findViewById(R.id.main_navigation);
        title.setText("信息详情");
        getdata.setOnClickListener(this);// 重新加载
        rl_show_back.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Position 0 is the header added in newHeadView, so a reply at list position n is
                // adapter item n - 1. Tapping the first reply gives position 1 and repylist[0],
                // and the box is prefilled with "@nick: ", the prefix that sendReplyMsg later
                // checks.
                if (position > 0) {
                    isrepy = true;
                    repy = (Repy) cosultAdapter.getItem(position - 1);
                    bqmmEditText.setText("@" + repy.getUsernick() + ": ");
                    String content = bqmmEditText.getText().toString().trim();
                    // The cursor goes to the trimmed length: for "@Tom: " (six characters) the
                    // trimmed "@Tom:" has five, so the cursor lands before the trailing space.
                    bqmmEditText.setSelection(content.length());
                } else {
                    // Tapping the header clears the flag and hint but leaves repy as it was;
                    // sendReplyMsg still drops that target when the text no longer starts with its
                    // "@nick:" prefix.
                    isrepy = false;
                    bqmmEditText.setHint("");
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the copy popup for the pressed row; returning false reports the long press
                // as not consumed.
                itemLongClick(parent, position, view);

                return false;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: // 空闲状态
                        // 获取最后一个可见的ItemPosition
                        int lastVisiblePosition = view.getLastVisiblePosition();
                        // Checked only when scrolling stops. The header counts as position 0, so
                        // the jump-to-top label appears once a row past the fifth reply is the
                        // last visible one.
                        if (lastVisiblePosition > 5) {
                            mJumpTop.setVisibility(View.VISIBLE);
                        } else {
                            mJumpTop.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        shouc.setOnClickListener(this);
        share.setOnClickListener(this);
        // Gives good its own listener, replacing the activity listener set in newHeadView, so
        // praise taps call ChangPraise directly; ChangPraise does its own login check.
        good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangPraise(tid);
            }
        });
        // Created here, after newHeadView and initBqmmSDK, so onCreate can point mSelectedImage at
        // it.
        urllist = new ArrayList<String>();

        BaseApplication application = (BaseApplication) this.getApplicationContext().getApplicationContext();
        User cacheUser = BaseApplication.getUser_2();
        // Compares the cached user's numeric uid as a string with the post's uid; a logged-in
        // viewer who wrote the post becomes the host.
        if (cacheUser != null && bookborumjob.getUid().equals(cacheUser.getUid() + "")) {
            ishost = true;
        }
        // The load is asynchronous, so the setheadshow call on the next line paints the header
        // from the intent's Job196 before any response arrives.
        GetBookAaDatail(false);
        setheadshow();
        // Taps on the edit box go to the emoji_edit case of onClick, which shows the login dialog
        // when no user is logged in.
        bqmmEditText.setOnClickListener(this);

    }

    /**
     * Invites the post's author through api_190309 with the current uid, openid, device id, the
     * post tid and the author's uid; the anno argument is fixed at "1". Reached only from the
     * iv_main_book case of onClick after its login, self-invite and havzhaopin checks. Code 101
     * shows the sent toast, any other code shows the server's message, and a JSON parse error is
     * only logged because the dialog has already closed.
     */
    private void service_api_190309() {
        if (!NetUtil.checkNet(this)) {
            toast("检测不到网络");
            return;
        }

        String uid = BaseApplication.getUid() + "";
        String openid = BaseApplication.getOpenId();
        String deviceid = AppUtil.getdeviceid(this);
        String theInviteJobId = bookborumjob.getTid();
        String anno = "1";
        String touid = bookborumjob.getUid();
        showProgressDialog("正在发邀请函..", true);
        NetInterfaceEngine.getEngine().api_190309(uid, openid, deviceid, theInviteJobId, anno, touid, new NetHelper() {

            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                NetResult jr;
                try {
                    jr = EngineUtil.getJsonResult(result);
                    int code = jr.getCode();
                    if (code == 101) {
                        toast("邀请已成功发出");
                    } else {
                        toast(jr.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                toast("操作失败");

            }
        });

    }

    /**
     * Registers the SDK's send callback, so the BQMM send button routes its text through
     * sendReplyMsg like the other send path.
     */
    private void initBqmmSDK() {
        EmojiFaceManager.getInstance().initbqmmsdk(this, bqmmKeyboard, bqmmSendButton, bqmmEditText, rl_bottom, new SendCallbackInterface() {

            @Override
            public void getText(String text) {
                sendReplyMsg(text);
            }
        });
        bqmmEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emoji_btn_normal.setVisibility(View.VISIBLE);
                emoji_btn_lighted.setVisibility(View.GONE);
                if (!EmojiFaceManager.getInstance().isKeyboardVisible(bqmmKeyboard, rl_bottom)) {
                    EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
                }
            }
        });
    }

    /**
     * Inflates the header layout, binds its views and adds it as the ListView header, which is
     * what shifts list positions by one against repylist. It must run before setheadshow and
     * before anything touches shouc, share, good or mListView.
     */
    private void newHeadView() {
        View new_detail = View.inflate(this, R.layout.job_new_detail, null);
        hx3 = new_detail.findViewById(R.id.textv_hx3);
        head_identified = (ImageView) new_detail.findViewById(R.id.imv_head_identified);
        showimager = (CircleImageView) new_detail.findViewById(R.id.showimager);
        rank = (TextView) new_detail.findViewById(R.id.tv_rank);
        tv_hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
        medal = (TextView) new_detail.findViewById(R.id.tv_medal);
        hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
        repyconut = (TextView) new_detail.findViewById(R.id.count);
        hostzc = (TextView) new_detail.findViewById(R.id.textvzc);
        hostnx = (TextView) new_detail.findViewById(R.id.textvjy);
        hostgz = (TextView) new_detail.findViewById(R.id.textvgz);
        hostcity = (TextView) new_detail.findViewById(R.id.textvcity);
        hostscpp = (TextView) new_detail.findViewById(R.id.textv_scpp);
        mycontent = (TextView) new_detail.findViewById(R.id.textv_content);
        dengji = (TextView) new_detail.findViewById(R.id.tv_dengji);
        ian_count = (TextView) new_detail.findViewById(R.id.tv_dian_zan);
        shouc_no = (ImageView) new_detail.findViewById(R.id.iv_shouc_no);
        shouc = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_sc);// 收藏
        share = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_share);// 分享
        good = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_good);// 点赞
        show_good = (ImageView) new_detail.findViewById(R.id.iv_showgood_no);
        salary = (TextView) new_detail.findViewById(R.id.tv_salary);
        phone = (TextView) new_detail.findViewById(R.id.tv_phone);
        gview = (GridView) new_detail.findViewById(R.id.id_gridView_repy);
        // The list comes from the activity layout, not from the inflated header.
        mListView = (ListView) findViewById(R.id.lv_repys_list);
        mListView.addHeaderView(new_detail);

        shouc.setOnClickListener(this);// 收藏
        share.setOnClickListener(this);// 分享
        good.setOnClickListener(this);// 点赞
    }

    /**
     * Repaints the whole header from bookborumjob, the fields filled by the last detail load, and
     * the local collect, mypraise and praises state. It runs on create, after every successful
     * load and after each collect or praise toggle, and sets every view each time, so repeated
     * calls are harmless.
     */
    private void setheadshow() {
        String userpic = NetInterface.SERVER_IMG_PRE + bookborumjob.getUserpic();
        // Used when the post has a null or empty nick.
        String usernick = "汽修人";
        if (bookborumjob.getUsernick() != null && !bookborumjob.getUsernick().equals("")) {
            usernick = bookborumjob.getUsernick();
        }
        getImageViewLoa(showimager, userpic, R.drawable.imagehead);
        repyconut.setText(bookborumjob.getMessages());
        ResultAdapterShow.showNickMedal(tv_hostinfo, usernick, medal, bookborumjob.getMedal());
        hosttime.setText(bookborumjob.getPosttime());
        hostzc.setText(bookborumjob.getLevel());
        hostnx.setText(bookborumjob.getExperience());
        hostgz.setText(job);
        hostcity.setText(bookborumjob.getCity());
        // Fixed label text, not a value from the post.
        salary.setText("薪资");
        phone.setText(callphone);// 电话
        hostscpp.setText(cars);
        mycontent.setText(introduce);
        // The grade view is updated only for a non-empty grade; otherwise it keeps what it showed
        // before.
        if (bookborumjob.getGrade() != null && !bookborumjob.getGrade().equals("")) {
            ResultAdapterShow.showGradeView(getApplicationContext(), dengji, bookborumjob.getGrade());
        }
        // medialist is replaced only when the post carries its own list; the check below reads
        // whatever medialist refers to at that moment.
        if (bookborumjob.getMedialist() != null) {

            medialist = bookborumjob.getMedialist();
        }
        // Null or "0" medias hides the picture grid and its divider. Otherwise the grid shows only
        // when the first Media has a non-empty mpic, for example medias "2" with a set mpic builds
        // a ShowImageAdapter over medialist; when neither branch applies, visibility stays as
        // before.
        if (bookborumjob.getMedias() == null) {
            gview.setVisibility(View.GONE);
            hx3.setVisibility(View.GONE);
        } else {
            if (bookborumjob.getMedias() != null && bookborumjob.getMedias().equals("0")) {
                gview.setVisibility(View.GONE);
                hx3.setVisibility(View.GONE);
            } else {
                if (medialist != null && medialist.size() > 0 && medialist.get(0).getMpic() != null
                        && !medialist.get(0).getMpic().equals("")) {
                    showImageAdapter = new ShowImageAdapter(this, medialist);
                    gview.setAdapter(showImageAdapter);
                    gview.setVisibility(View.VISIBLE);
                    hx3.setVisibility(View.VISIBLE);
                }
            }
        }

        showimager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Poster uid "0" opens no profile.
                if (!"0".equals(bookborumjob.getUid())) {
                    Intent intent = new Intent(QXRJobDatalitActivity196.this, UserMsgActivityNew.class);
                    intent.putExtra("cuid", bookborumjob.getUid());
                    startActivity(intent);
                }
            }
        });
        // "1" shows the collected icon; null or any other value shows the not-collected one.
        if (collect != null && collect.equals("1")) {// 是否收藏
            shouc_no.setBackgroundResource(R.drawable.shouc_done);
        } else {
            shouc_no.setBackgroundResource(R.drawable.shouc_no);
        }

        if (mypraise != null && mypraise.equals("1")) {// 是否点赞
            show_good.setBackgroundResource(R.drawable.get_gooded);
        } else {
            show_good.setBackgroundResource(R.drawable.get_good);
        }

        // Null praises shows a count of 0.
        if (praises != null) {// 显示点赞数
            ian_count.setText("赞 " + praises);
        } else {
            ian_count.setText("赞 0");
        }

        // An empty or null rank name falls back to a fixed default rank with official "0"; the
        // rank view is made visible in both branches.
        if (bookborumjob.getRankname() != null && !bookborumjob.getRankname().equals("")) {
            rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(rank, bookborumjob.getOfficial(), bookborumjob.getRankname());
        } else {
            rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(rank, "0", "婴儿");
        }
        if ((bookborumjob.getIdentified() != null && bookborumjob.getIdentified().equals("1"))) {
            head_identified.setVisibility(View.VISIBLE);
        } else {
            head_identified.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list and notifies the adapter before sending, so old replies vanish while
     * loading, then resets medialist to the one-item placeholder list. Sends uid 0 and openid "0"
     * when nobody is logged in, plus tid, a fixed "0" and the device id to api_190303. isbottom is
     * handed to handBookJobDetailResult: true lands on the last reply, false scrolls to mListid.
     * On failure the list is hidden and the getdata retry button shown.
     */
    private void GetBookAaDatail(boolean isbottom) {
        if (repylist != null) {
            repylist.clear();
            cosultAdapter.notifyDataSetChanged();
        }

        medialist = new ArrayList<Media>();// 首层招聘
        medialist.add(pic);
        BaseApplication application = (BaseApplication) this.getApplicationContext().getApplicationContext();
        User cacheUser = BaseApplication.getUser_2();
        int uid = 0;
        if (cacheUser == null) {
            uid = 0;
        } else {
            uid = cacheUser.getUid();
        }

        String deviceid = AppUtil.getdeviceid(this) + "";
        String openid = cacheUser == null ? "0" : cacheUser.getOpenid() + "";
        showProgressDialog("正在加载", true);
        NetInterfaceEngine.getEngine().api_190303(uid + "", openid, tid + "", "0", deviceid, new NetHelper() {
            @Override
            public void onSuccess(String result) {
                Log.i("****************", "加载成功");
                closeProgressDialog();
                handBookJobDetailResult(result, isbottom);
            }

            @Override
            public void onFail(HttpException e, String err) {
                closeProgressDialog();
                toast("加载失败");
                getdata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                Log.i("****************", "加载失败");
            }
        });
    }

    /**
     * Empty implementation required by BaseActivity; nothing in this screen posts messages to it.
     */
    @Override
    public void handMsg(Message m) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; the same page name is ended in onPause, so the start and end calls
        // stay paired.
        MobclickAgent.onPageStart("BookAaActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookAaActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Code 100 hides the list, shows the retry button and, for the fixed message that needs a new
     * login, opens the openid login dialog. Code 101 parses the post fields and replies, shows the
     * list and scrolls. Any other code leaves the list empty from the clear in GetBookAaDatail.
     */
    private void handBookJobDetailResult(String json, boolean isbottom) {
        try {
            NetResult jr = EngineUtil.getJsonResult(json);
            int code = jr.getCode();
            switch (code) {
                case 100:
                    getdata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    String msg = jr.getMsg();
                    if (msg != "" && "验证失败！".equals(msg)) {
                        EngineUtil.ShowOpenidLoginDialog(this);
                    }

                    break;
                case 101:
                    // The data is a JSON array; only its first object is read, holding the post
                    // fields and a "messages" string that is itself a JSON array of replies.
                    JSONArray arr = new JSONArray(jr.getData());
                    if (arr != null && arr.length() > 0) {
                        JSONObject obj = arr.getJSONObject(0);
                        // getString throws JSONException for a missing key, which aborts the whole
                        // parse into the catch at the end; only "phone" is wrapped, so a missing
                        // phone keeps callphone's previous value.
                        cars = obj.getString("cars");
                        try {
                            callphone = obj.getString("phone");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        job = obj.getString("job");

                        introduce = obj.getString("introduce");

                        // Reuses arr for the nested replies array, parsed from the "messages"
                        // string.
                        arr = new JSONArray(obj.getString("messages"));

                        for (int i = 0; i < arr.length(); i++) {
                            Repy repy = new Repy();
                            JSONObject obj1 = arr.getJSONObject(i);
                            repy.setUserid(obj1.getString("uid"));
                            repy.setUserpic(obj1.getString("userpic"));
                            repy.setUsernick(obj1.getString("usernick"));
                            repy.setPosttime(obj1.getString("posttime"));
                            repy.setMessage(obj1.getString("content"));
                            repy.setIndex(obj1.getString("index"));
                            repy.setListid(obj1.getString("listid"));
                            // A non-numeric index throws NumberFormatException, a RuntimeException
                            // caught at the end, which stops the remaining replies and skips the
                            // list update below.
                            index = Integer.parseInt(obj1.getString("index"));
                            int tt = 0;
                            // Defaults set before the optional keys. The keys are read in the
                            // order grade, medias, mypraise, praises and the first missing one
                            // stops the rest, so a missing mypraise leaves mypraise "0" and
                            // praises "9".
                            repy.setMypraise("0");
                            repy.setPraises("9");
                            try {
                                repy.setGrade(obj1.getString("grade"));
                                tt = obj1.getInt("medias");
                                repy.setMedias(tt + "");
                                repy.setMypraise(obj1.getString("mypraise"));
                                // Counts are capped at 99: 42 becomes "42", 150 becomes "99".
                                if (obj1.getInt("praises") < 99) {
                                    repy.setPraises(obj1.getString("praises"));
                                } else {
                                    repy.setPraises(99 + "");
                                }
                            } catch (Exception e) {
                            }

                            // Second optional group; the first missing key leaves it and the keys
                            // after it unset, so a missing "official" leaves identified, rank,
                            // rankname and adopt unset.
                            try {
                                repy.setOfficial(obj1.getString("official"));
                                repy.setIdentified(obj1.getString("identified"));
                                repy.setRank(obj1.getString("rank"));
                                repy.setRankname(obj1.getString("rankname"));
                                repy.setAdopt(obj1.getString("adopt"));// 是否采纳

                            } catch (Exception e) {

                            }
                            // tt is above zero only when "medias" parsed as a positive int; the
                            // reply's "mdata" string is then parsed as an array.
                            if (tt > 0) {
                                JSONArray mediaarr = new JSONArray(obj1.getString("mdata"));
                                // A fresh list per reply with media, so such replies do not share
                                // media entries.
                                medialist = new ArrayList<Media>();
                                if (mediaarr != null && mediaarr.length() > 0) {
                                    for (int p = 0; p < mediaarr.length(); p++) {
                                        // Each media item has its own try, so one malformed item
                                        // is skipped without losing the others.
                                        try {
                                            JSONObject mediaobj = mediaarr.getJSONObject(p);
                                            Media media = new Media();
                                            media.setMid(mediaobj.getString("mid"));
                                            media.setType(mediaobj.getString("type"));
                                            media.setMname(mediaobj.getString("mname"));
                                            media.setMurl(mediaobj.getString("url"));
                                            String mid = mediaobj.getString("mid");
                                            // Only items with a non-empty mid are kept, and mpic
                                            // is built as QXR_JOB_PIC_PATH plus mid; the raw "url"
                                            // value goes into murl separately.
                                            if (mid != null && !mid.equals("")) {
                                                mid = NetInterface.QXR_JOB_PIC_PATH + mid;
                                                media.setMpic(mid);
                                                medialist.add(media);
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }

                            }
                            // medialist is assigned at the start of every load, so every reply
                            // receives a list; getView shows the grid only when medias is not "0".
                            if (medialist != null) {
                                repy.setMedialist(medialist);
                            }

                            repylist.add(repy);
                        }

                    }

                    // Shows the list, repaints the header with the newly parsed fields, and sets
                    // the adapter again, which resets the scroll position before the scroll below.
                    getdata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    setheadshow();
                    mListView.setAdapter(cosultAdapter);
                    if (isbottom) {
                        // With the header at position 0, repylist.size() is the list position of
                        // the last reply: with 4 replies, position 4 is repylist[3].
                        mListView.setSelection(repylist.size());
                    } else {
                        scrollToListIdPosition();
                    }
                    break;

                default:
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String mListid;
    /**
     * Only one copy popup exists at a time; itemLongClick dismisses the previous one before
     * creating the next.
     */
    PopupWindow popupWindow;
    ClipboardManager mClipboardManager = null;

    @SuppressLint("InflateParams")
    private void itemLongClick(final AdapterView<?> parent, int position, View view) {
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        final int p = position;
        View contentView = LayoutInflater.from(QXRJobDatalitActivity196.this).inflate(
                R.layout.pop_clipboard_layout, null);
        TextView copyBtn = (TextView) contentView.findViewById(R.id.clip);
        copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A long press on the header gives a popup whose copy button does nothing; it
                // closes on an outside touch.
                if (p != 0) {
                    final Repy rply = (Repy) parent.getItemAtPosition(p);
                    if (rply != null) {
                        String txt = rply.getMessage();
                        String tStr = EmojiFaceManager.getInstance().parseCopyData(txt);
                        mClipboardManager.setText(tStr);
                        popupWindow.dismiss();
                        toast("已复制");
                    }
                }
            }
        });
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable background is set so that, on older platform versions,
        // setOutsideTouchable actually dismisses the popup on an outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        float density = this.getResources().getDisplayMetrics().density;
        int screenW = this.getResources().getDisplayMetrics().widthPixels;
        // The x offset is half the screen width minus 34 density-scaled pixels, and y moves the
        // popup up by half the row height. On a 1080-pixel-wide screen at density 3, x is 540 -
        // 102 = 438.
        popupWindow.showAsDropDown(view, (int) (screenW / 2 - 34 * density), -view.getHeight() / 2);
    }

    /**
     * Posted so the lookup and scroll run after the list has laid out the adapter just set. A
     * match at repylist[2] scrolls smoothly to list position 3, the extra one being the header; no
     * match, or a null or empty mListid, selects the top.
     */
    private void scrollToListIdPosition() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                int p = cosultAdapter.getPositonForListId(mListid);
                if (p != -1) {
                    mListView.smoothScrollToPosition(p + 1);
                } else {
                    mListView.setSelection(0);
                }
            }
        });
    }

    /**
     * Reads repylist directly with no copy, so every change to that list must be followed by
     * notifyDataSetChanged; item ids are the positions.
     */
    class CosultAdapter extends BaseAdapter {
        public List<Repy> getDataList() {
            return repylist;
        }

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

        public CosultAdapter() {
            super();
        }

        /**
         * Linear search returning the first reply whose listid equals the argument, or -1 for a
         * null or empty argument. A reply with a null listid throws inside the loop; the catch
         * keeps whatever was found so far, which is still -1 when that reply comes before any
         * match.
         */
        public int getPositonForListId(String listid) {
            int position = -1;
            if (listid == null || listid.equals("")) {
                return position;
            } else {
                try {
                    for (int i = 0; i < getCount(); i++) {
                        if (getItem(i).getListid().equals(listid)) {
                            position = i;
                            break;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            return position;
        }

        /**
         * Uses the ViewHolder stored in the row's tag; rows are recycled, so every field is set on
         * each bind and every listener is attached again for the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_lv_repy_aa, null);
                viewHolder = new ViewHolder();

                viewHolder.had_identified = (ImageView) convertView.findViewById(R.id.imv_had_identified);
                viewHolder.datailt_dianzan = (TextView) convertView.findViewById(R.id.tv_datailt_dian_zan);
                viewHolder.repy_reward = (ImageView) convertView.findViewById(R.id.imv_reward);
                viewHolder.repy_adopt = (ImageView) convertView.findViewById(R.id.imv_adopt);
                viewHolder.repy_rank = (TextView) convertView.findViewById(R.id.tv_rank);
                viewHolder.repy_official = (ImageView) convertView.findViewById(R.id.iv_official);
                viewHolder.showimager = (CircleImageView) convertView.findViewById(R.id.showimager);// 头像

                viewHolder.hostinfo = (TextView) convertView.findViewById(R.id.hostinfo); // 昵称
                viewHolder.hosttime = (TextView) convertView.findViewById(R.id.hosttime);// 发表时间
                viewHolder.askcontent = (TextView) convertView.findViewById(R.id.contents);// 回复内容
                viewHolder.mGirdView = (GridView) convertView.findViewById(R.id.id_gridView_repy);
                viewHolder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Reset per row so a reply with a picture uses the default head as its placeholder.
            ImageOnFail = R.drawable.imagehead;
            String Userpic = repylist.get(position).getUserpic();
            if (Userpic != null && !Userpic.equals("")) {
                String qxrurl = NetInterface.SERVER_IMG_PRE + repylist.get(position).getUserpic();
                getImageViewLoa(viewHolder.showimager, qxrurl, ImageOnFail);
            } else {
                // With no picture, the row gets a colour by uid % 7: uid 23 gives 2 and indigo,
                // and an empty userid gives uid 0 and blue. A non-numeric userid throws
                // NumberFormatException, and a negative uid gives a negative remainder that
                // matches no case.
                int uid = 0;
                String userid = repylist.get(position).getUserid();
                if (userid != null && !userid.equals("")) {
                    uid = Integer.parseInt(userid);
                }
                ImageViewLoaAndSet.getTheSevenImage(viewHolder.showimager, uid);
                switch (uid % 7) {
                    case 0:
                        viewHolder.showimager.setImageResource(R.drawable.blue);
                        ImageOnFail = R.drawable.blue;
                        break;
                    case 1:
                        viewHolder.showimager.setImageResource(R.drawable.green);
                        ImageOnFail = R.drawable.green;
                        break;
                    case 2:
                        viewHolder.showimager.setImageResource(R.drawable.indigo);
                        ImageOnFail = R.drawable.indigo;
                        break;
                    case 3:
                        viewHolder.showimager.setImageResource(R.drawable.orange);
                        ImageOnFail = R.drawable.orange;
                        break;
                    case 4:
                        viewHolder.showimager.setImageResource(R.drawable.purple);
                        ImageOnFail = R.drawable.purple;
                        break;
                    case 5:
                        viewHolder.showimager.setImageResource(R.drawable.red);
                        ImageOnFail = R.drawable.red;
                        break;
                    case 6:
                        viewHolder.showimager.setImageResource(R.drawable.yellow);
                        ImageOnFail = R.drawable.yellow;
                        break;
                }

            }
            // Null or empty nicks fall back to a fixed guest name.
            if (repylist.get(position).getUsernick() != null && !repylist.get(position).getUsernick().equals("")) {
                viewHolder.hostinfo.setText(repylist.get(position).getUsernick());
            } else {
                viewHolder.hostinfo.setText("游客");
            }
            Repy quesView = repylist.get(position);
            viewHolder.hostinfo.setText((repylist.get(position).getUsernick()));
            viewHolder.hosttime.setText(repylist.get(position).getPosttime());// 时间

            ResultAdapterShow.showGradeView(getApplicationContext(), viewHolder.dengji, repylist.get(position)
                    .getGrade());
            // Opens the profile of the reply's author, passing its userid as "cuid".
            viewHolder.showimager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("******************", "点击了头像");
                    String cuid = repylist.get(position).getUserid();
                    Intent intent = new Intent(getApplicationContext(), UserMsgActivityNew.class);
                    intent.putExtra("cuid", cuid);
                    startActivity(intent);
                }
            });
            // Any medias value except "0" shows the grid with a new ShowImageAdapter built for
            // this bind, which also replaces the activity's showImageAdapter field.
            if (!repylist.get(position).getMedias().equals("0")) {
                showImageAdapter = new ShowImageAdapter(getApplicationContext(), repylist.get(position)
                        .getMedialist());
                viewHolder.mGirdView.setAdapter(showImageAdapter);
                viewHolder.mGirdView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mGirdView.setVisibility(View.GONE);
            }

            // With reward not 1, both icons stay hidden. With reward 1, an adopted reply (adopt
            // "1") shows the adopt icon, and otherwise only the host sees the reward button that
            // leads to checkReward.
            if (reward != 1) {
                if (ishost) {
                    viewHolder.repy_reward.setVisibility(View.GONE);
                    viewHolder.repy_adopt.setVisibility(View.GONE);
                } else {
                    viewHolder.repy_reward.setVisibility(View.GONE);
                    viewHolder.repy_adopt.setVisibility(View.GONE);
                }
            } else {
                if (repylist.get(position).getAdopt() != null && repylist.get(position).getAdopt().equals("1")) {
                    viewHolder.repy_reward.setVisibility(View.GONE);
                    viewHolder.repy_adopt.setVisibility(View.VISIBLE);
                } else {

                    if (ishost) {
                        viewHolder.repy_reward.setVisibility(View.VISIBLE);
                        viewHolder.repy_adopt.setVisibility(View.GONE);
                    } else {
                        viewHolder.repy_reward.setVisibility(View.GONE);
                        viewHolder.repy_adopt.setVisibility(View.GONE);
                    }
                }
            }
            viewHolder.repy_reward.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkReward(repylist.get(position));
                }
            });
            // Same default-rank fallback as the header.
            if (repylist.get(position).getRankname() != null && !repylist.get(position).getRankname().equals("")) {
                viewHolder.repy_rank.setVisibility(View.VISIBLE);
                ResultAdapterShow.showRankView(viewHolder.repy_rank, repylist.get(position).getOfficial(), repylist
                        .get(position).getRankname());
            } else {
                viewHolder.repy_rank.setVisibility(View.VISIBLE);
                ResultAdapterShow.showRankView(viewHolder.repy_rank, "0", "婴儿");
            }
            ResultAdapterShow.showGuanFang(viewHolder.repy_official, repylist.get(position).getOfficial());

            if ((repylist.get(position).getIdentified() != null && repylist.get(position).getIdentified().equals("1"))) {
                viewHolder.had_identified.setVisibility(View.VISIBLE);
            } else {
                viewHolder.had_identified.setVisibility(View.GONE);
            }
            // Shows the stored count, "0" when null; parsing caps it at 99, but local increments
            // in postPraisesRepy can pass that.
            if (repylist.get(position).getPraises() != null) {// 显示点赞数

                viewHolder.datailt_dianzan.setText(repylist.get(position).getPraises());
            } else {
                viewHolder.datailt_dianzan.setText("0");
            }

            // "1" shows the praised icon, anything else or null shows the plain one.
            if (repylist.get(position).getMypraise() != null && repylist.get(position).getMypraise().equals("1")) {// 是否点赞

                viewHolder.datailt_dianzan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.datailt_good_ed), null, null, null);
            } else {

                viewHolder.datailt_dianzan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.datailt_good), null, null, null);

            }

            // Reply praise is sent with this activity's tag and the reply at this position.
            viewHolder.datailt_dianzan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    postPraisesRepy(tag + "", repylist.get(position));
                }
            });
            String dataS = repylist.get(position).getMessage();
            // setEmojiText renders the message, including emoji codes, into the content view.
            EmojiFaceManager.getInstance().setEmojiText(QXRJobDatalitActivity196.this, dataS, viewHolder.askcontent);
            return convertView;
        }
    }

    /**
     * Row view cache kept as the row's tag, so getView avoids repeated findViewById calls on
     * recycled rows.
     */
    class ViewHolder {
        TextView datailt_dianzan;
        TextView hostinfo;
        TextView hosttime;
        TextView askcontent;
        TextView dengji;
        ImageView repy_reward;
        ImageView repy_adopt;
        TextView repy_rank;
        ImageView repy_official;
        ImageView had_identified;
        CircleImageView showimager;
        GridView mGirdView;
    }

    /**
     * @param mImageView 加载图片的ImageView
     * @param imageUrl   加载图片的路径地址
     */
    public void getImageViewLoa(ImageView mImageView, final String imageUrl, int ImageOnFail) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail).showImageOnFail(ImageOnFail).cacheInMemory(true).cacheOnDisc(true)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }

    /**
     * 用户回复本帖
     */
    public void postQXRAARepy(String tag, String content, String touid, final String tolistid, ArrayList<String> filepic) {
        BaseApplication application = (BaseApplication) this.getApplicationContext();
        User cacheUser = BaseApplication.getUser_2();
        int uid = 0;
        if (cacheUser == null) {
            uid = 0;
        } else {
            uid = cacheUser.getUid();
        }
        String openid = cacheUser == null ? "0" : cacheUser.getOpenid() + "";
        // 设备标识
        String deviceid = AppUtil.getdeviceid(this) + "";
        showProgressDialog("正在提交..", true);
        oldcontent = content;
        NetInterfaceEngine.getEngine().api_190003(tag + "", tid + "", uid + "", openid, "0", touid + "", tolistid + "",
                content, filepic, this, deviceid, new NetHelper() {
                    @Override
                    public void onSuccess(String result) {
                        closeProgressDialog();
                        handDoingRepyResult(result);
                        LogUtils.sysout(result);

                    }

                    @Override
                    public void onFail(HttpException arg0, String arg1) {
                        closeProgressDialog();
                        // A network failure restores the typed text without showing a toast.
                        bqmmEditText.setText(oldcontent);

                    }
                });
    }

    /**
     * Text of the last reply sent, written back into the edit box when sending fails.
     */
    private String oldcontent;

    /**
     * 处理回复结果
     *
     * @param json
     */
    private void handDoingRepyResult(String json) {

        try {
            NetResult jr = EngineUtil.getJsonResult(json);
            int code = jr.getCode();
            switch (code) {
                case 100:
                    if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
                        if (jr.getMsg().equals("验证失败！")) {

                            EngineUtil.ShowOpenidLoginDialog(this);
                        } else {
                            toast("发送失败");
                        }
                        bqmmEditText.setText(oldcontent);
                    } else {
                        toast("发送失败");

                    }
                    break;

                case 101:
                    JSONArray arr = new JSONArray(jr.getData());
                    if (arr != null && arr.length() > 0) {
                        JSONObject obj = arr.getJSONObject(0);
                        Repy repy = new Repy();

                        BaseApplication application = (BaseApplication) this.getApplicationContext();
                        User cacheUser = BaseApplication.getUser_2();
                        String uid = "0", usernick = "", userpic = "";
                        uid = cacheUser == null ? "0" : cacheUser.getUid() + "";
                        userpic = cacheUser == null ? "" : cacheUser.getImage();
                        usernick = cacheUser == null ? "" : cacheUser.getNick();
                        repy.setUserid(uid);
                        repy.setUserpic(userpic);
                        repy.setUsernick(usernick);
                        repy.setMessage(repycontext);
                        repy.setPosttime(obj.getString("posttime"));
                        repy.setIndex(obj.getString("index"));
                        repy.setListid(obj.getString("listid"));

                        // Resets the composer: text, hint, picked paths, strip views, badge and
                        // counter. Clearing urllist also clears mSelectedImage whenever
                        // addIamgeToHSL last made them the same list.
                        bqmmEditText.setText("");
                        bqmmEditText.setHint("");
                        urllist.clear();
                        linearLayoutlist.removeAllViews();
                        hsl_conut.setVisibility(View.GONE);
                        tv_conutpic.setVisibility(View.GONE);
                        conutpic = 0;
                        // Remembering the new listid makes a later pull-to-refresh scroll to the
                        // reply just sent.
                        if (obj.getString("listid") != null && !obj.getString("listid").equals("")) {
                            mListid = obj.getString("listid");
                        }
                        // true lands on the last reply once the reload finishes.
                        GetBookAaDatail(true);

                    }

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Set only by the bt_send_search case before sendReplyMsg; read as the message of the Repy
     * built in handDoingRepyResult.
     */
    private String repycontext;
    ImageView emoji_btn_lighted;
    BQMMKeyboard bqmmKeyboard;
    private BQMMEditView bqmmEditText;
    private BQMMSendButton bqmmSendButton;
    ImageView emoji_btn_normal;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bt_main_back:// 标题栏返回按钮
                finishActivity();
                break;

            case R.id.iv_main_book:
                // Invites need a login, a post by someone else, and a hiring post of the user's
                // own that havzhaopin reports; each failing check shows its own toast or dialog.
                if (!BaseApplication.isLogin()) {
                    EngineUtil.ShowLoginDialog(this);
                    return;
                }
                String cuid = BaseApplication.getUid() + "";
                if (cuid.equals(bookborumjob.getUid())) {
                    toast("自己不可以邀请自己");
                } else {
                    if (BaseApplication.havzhaopin()) {
                        service_api_190309();
                    } else {
                        toast("您尚未发表过招聘，或招聘尚未通过审核。");
                    }
                }
                break;
            case R.id.bt_getdata:

                GetBookAaDatail(false);
                break;
            case R.id.bt_send_search:// 发送回复
                // This path stores the trimmed text in repycontext before sending; the SDK send
                // button passes its text straight to sendReplyMsg.
                repycontext = bqmmEditText.getText().toString().trim();
                sendReplyMsg(repycontext);
                break;

            case R.id.rl_item_qxr_sc:// 点击进行收藏

                if (EngineUtil.getLoginUser(this) == null) {
                    EngineUtil.ShowLoginDialog(this);
                    return;
                }
                ChangCollect(tid);
                break;

            case R.id.rl_item_qxr_share:// 分享
                // The share text uses the logged-in user's nick, or the default name when nobody
                // is logged in, plus the post's level and experience, cut to 70 characters: a
                // 95-character text keeps only its first 70. The soft keyboard is hidden before
                // the share panel opens, and the link is QXR_SHARE with the post tid and tag=3.
                BaseApplication application = (BaseApplication) getApplicationContext().getApplicationContext();
                User cacheUser = BaseApplication.getUser_2();
                String nickname = "汽修人";
                if (cacheUser != null) {
                    nickname = cacheUser.getNick();
                }
                String postname = bookborumjob.getLevel();
                String msg = "我的简历如下:\n" + "昵称:" + nickname + "\n" + "职称:" + postname + "\n工作经历:\n"
                        + bookborumjob.getExperience();
                if (msg.length() > 70) {
                    msg = msg.substring(0, 70);
                }
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                String url = NetInterface.QXR_SHARE + "tid=" + bookborumjob.getTid() + "&tag=3";
                UmengShareUtil.getInstance().openShare(this, msg, url);
                break;

            case R.id.rl_item_qxr_good:// 点赞
                if (EngineUtil.getLoginUser(this) == null) {
                    EngineUtil.ShowLoginDialog(this);
                    return;
                }
                ChangPraise(tid);

                break;

            case R.id.qiuzhi_detail_jump_top:
                // Jumps straight to the header and hides the label until the next idle scroll
                // shows it again.
                mListView.setSelection(0);
                mJumpTop.setVisibility(View.GONE);
                break;

            case R.id.btn_voice:
                // Starts voice input bound to the reply edit box.
                BaiduVoice.getInstance().start(this, bqmmEditText);
                break;

            case R.id.tv_add_pic:
                // With pictures picked, the button shows or hides the thumbnail strip; with none,
                // it opens the camera/album chooser.
                if (conutpic > 0) {

                    if (hsl_conut.getVisibility() == View.GONE) {

                        hsl_conut.setVisibility(View.VISIBLE);
                    } else {
                        hsl_conut.setVisibility(View.GONE);
                    }
                } else {
                    showSelectImg();
                }
                break;
            case R.id.emoji_edit:
                // Only a login gate; the box stays usable for logged-in users.
                if (!BaseApplication.isLogin()) {
                    EngineUtil.ShowLoginDialog(this);
                    return;
                }
                break;
            case R.id.emoji_btn_normal:
                toggleBqmmKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Requires a login, rejects text containing emoji, warns when pictures are attached, and
     * rejects empty text. The send button is disabled during these checks and enabled again at the
     * end, which is before the asynchronous request finishes. The reply target comes from the last
     * tapped row, repy, and is dropped by the prefix check below.
     */
    private void sendReplyMsg(String repycontext) {
        if (EngineUtil.getLoginUser(this) == null) {
            EngineUtil.ShowLoginDialog(this);
        } else {
            bqmmSendButton.setEnabled(false);
            boolean containsEmoji = EmojiUtil.containsEmoji(repycontext);
            if (containsEmoji) {
                toast("暂不支持表情");
                bqmmSendButton.setEnabled(true);
                return;
            }
            // Only a notice; sending continues with the picked picture paths.
            if (urllist.size() > 0) {
                toast("图片处理中，请稍等~~~");
            }
            if ((repycontext != null && !repycontext.equals(""))) {
                String touid = "0";
                String tolistid = "0";
                String nick = "";
                if (repy != null && !repy.equals("")) {
                    touid = repy.getUserid();
                    tolistid = repy.getListid();
                    nick = repy.getUsernick();
                }

                // 内容不以 "@昵称:" 开头时不作为对该回复的回复
                String atstr = "@" + nick + ":";
                int atlength = atstr.length();
                // With an empty nick, atstr is "@:" with length 2, so this check is skipped and
                // touid/tolistid stay as set above. For nick "Tom", atstr is "@Tom:". Text
                // "@Tom: hi" keeps the reply target; any other text becomes a plain reply to the
                // thread.
                if (atlength > 2 && !repycontext.startsWith(atstr)) {
                    touid = "0";
                    tolistid = "0";
                }

                // Passes urllist itself, so the picked paths go with the reply.
                postQXRAARepy(tag + "", repycontext, touid, tolistid, urllist);
            } else {
                toast("回复内容不能为空！");
            }
            bqmmSendButton.setEnabled(true);
        }
    }

    /**
     * Swaps the emoji button to its lighted state and opens the BQMM keyboard.
     */
    private void toggleBqmmKeyboard() {
        emoji_btn_lighted.setVisibility(View.VISIBLE);
        emoji_btn_normal.setVisibility(View.GONE);
        EmojiFaceManager.getInstance().showBqmmKeyboard(this, bqmmKeyboard);
    }

    /**
     * Measured the first time the window gains focus; the <= 0 guard keeps later focus changes
     * from measuring again.
     */
    private int mScreenHeight;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measuring is delayed until focus because views have no size during onCreate; the root
        // view's height is handed to EmojiFaceManager.
        if (hasFocus && mScreenHeight <= 0) {
            mMainContainer.getGlobalVisibleRect(tmp);
            mScreenHeight = mMainContainer.getRootView().getHeight();
            EmojiFaceManager.getInstance().setmScreenHeight(mScreenHeight);
        }
    }


    /**
     * Back with the BQMM keyboard open only hides that keyboard and returns false; otherwise
     * finishActivity runs and true is returned. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (EmojiFaceManager.getInstance().isBqmmKeyboardVisible(bqmmKeyboard)) {
                EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
                onKeyDown = false;
            } else {
                finishActivity();
                onKeyDown = true;
            }

            return onKeyDown;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Static, so it outlives this activity and is shared with any other instance. It is passed to
     * the album picker as the current selection and reassigned in onCreate and addIamgeToHSL.
     */
    public static Serializable mSelectedImage = new LinkedList<String>();
    /**
     * Camera output location created in showSelectImg and queried in onActivityResult to find the
     * photo's file path; the album result also writes it.
     */
    private Uri photoUri;
    /**
     * Request codes that onActivityResult switches on.
     */
    public static final int USE_CAREMA = 0;
    public static final int USE_IMGS = 1;// 从相册选取

    /**
     * Item 0 opens the camera and item 1 the album, both only while conutpic + canpic is below 6:
     * with five picked the chooser still opens, with six a toast reports the count. The camera
     * gets an empty MediaStore row as EXTRA_OUTPUT, so it writes the full-size photo there; the
     * album gets the current selection and canpic.
     */
    private void showSelectImg() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {// 照相
                            dialog.dismiss();
                            if (conutpic + canpic < 6) {
                                // 调用照相机
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                ContentValues values = new ContentValues();
                                photoUri = getApplicationContext().getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent, USE_CAREMA);
                            } else {
                                toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
                            }

                        } else {// 选取相册
                            dialog.dismiss();
                            if (conutpic + canpic < 6) {
                                // 调用相册
                                Intent intent = new Intent(getApplicationContext(), MultiSelectImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("mSelectedImage", mSelectedImage);
                                intent.putExtras(bundle);
                                intent.putExtra("canpic", canpic);
                                startActivityForResult(intent, USE_IMGS);
                            } else {
                                toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
                            }

                        }
                    }
                }).create();
        dialog.show();

    }

    /**
     * The Umeng SSO handler gets every result first so share logins can finish; picture results
     * are handled only for RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 相机
                    case USE_CAREMA:
                        // Looks up the file path behind photoUri through the MediaStore DATA
                        // column and appends it, so camera photos add to the existing picked list.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = managedQuery(photoUri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        File file = new File(img_path);
                        urllist.add(file.toString());
                        hsl_conut.setVisibility(View.VISIBLE);
                        addIamgeToHSL(urllist);
                        break;
                    case USE_IMGS:
                        // 本地图片集合
                        urllist.clear();
                        photoUri = data.getData();
                        hsl_conut.setVisibility(View.VISIBLE);
                        urllist = (ArrayList<String>) data.getSerializableExtra("mSelectedImage");
                        addIamgeToHSL(urllist);
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void addIamgeToHSL(ArrayList<String> photoUri2) {
        mSelectedImage = photoUri2;
        conutpic = 0;
        linearLayoutlist.removeAllViews();
        if (urllist != null && urllist.size() > 0) {
            tv_conutpic.setText(urllist.size() + "");
            tv_conutpic.setVisibility(View.VISIBLE);
            conutpic = urllist.size();
            for (int i = 0; i < urllist.size(); i++) {
                DeletPicView mpl = new DeletPicView(this);
                mpl.setWidthHeight(40, 150);
                mpl.setPadding(10, 1, 10, 1);
                this.getImageViewLoa(mpl.getImageviewid(i, urllist.get(i)),
                        "file:///" + (String) urllist.get(i), R.drawable.add_pic);
                mpl.setThisone(this);
                linearLayoutlist.addView(mpl);
                conut_have.setText(urllist.size() + "/" + 6);
            }
        } else {
            tv_conutpic.setVisibility(View.GONE);
        }

        ImageView iview = new ImageView(this);
        iview.setImageResource(R.drawable.add_pic);
        iview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trailing add button refuses once six paths are picked and otherwise opens
                // the chooser again.
                if (urllist.size() < 6) {
                    showSelectImg();
                } else {
                    toast("您当前已经添加够6张图片，请删除其中图片再继续添加！");
                }
            }
        });
        linearLayoutlist.addView(iview);

    }

    @Override
    public void deletPic(int count, String path) {
        if (count >= 0) {
            conutpic = conutpic - 1;
            urllist.remove(path);
            if (urllist.size() > 0) {
                tv_conutpic.setText(urllist.size() + "");
                tv_conutpic.setVisibility(View.VISIBLE);
            } else {
                tv_conutpic.setVisibility(View.GONE);
                hsl_conut.setVisibility(View.GONE);
            }
            conut_have.setText(urllist.size() + "/" + 6);
            addIamgeToHSL(urllist);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //百度语音SDK注销
        BaiduVoice.getInstance().destroy();
        // Both are process-wide singletons, released here when the screen goes away.
        EmojiFaceManager.getInstance().destroy();
    }

    // 收藏----------------------------------------------------------------------------
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Sends type "3", the opposite of the current collect state ("1" sends "0", anything else
     * sends "1"), the tid and the device id through api_190004. Code 101 flips the local state
     * through newChangCollect; the server's message is shown either way, and a network failure
     * only prints to standard output. For example collect "0" sends "1" and on success the
     * collected icon appears.
     */
    public void ChangCollect(String tid) {// 主任务点击收藏
        BaseApplication application = (BaseApplication) getApplicationContext();
        User cacheUser = BaseApplication.getUser_2();
        int uid = 0;
        if (cacheUser == null) {
            uid = 0;
        } else {
            uid = cacheUser.getUid();
        }

        // 设备标识
        String deviceid = AppUtil.getdeviceid(this) + "";
        String openid = cacheUser == null ? "0" : cacheUser.getOpenid() + "";
        NetInterfaceEngine.getEngine().api_190004(uid + "", openid, "3", collect.equals("1") ? "0" : "1", tid + "",
                deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        String info;
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            if (code == 101) {
                                info = object.getString("msg");
                                newChangCollect();
                            } else {
                                info = object.getString("msg");
                            }
                            toast(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(HttpException e, String err) {
                        System.out.println("联网获取故障出现异常");
                    }
                });
    }

    // 点赞

    public void ChangPraise(String tid) {// 主任务点击点赞
        if (EngineUtil.getLoginUser(this) == null) {
            EngineUtil.ShowLoginDialog(this);
            return;
        }
        if (mypraise.equals("1")) {
            toast("亲，您的赞已经传递给对方，不能取消哦~");
        } else {
            BaseApplication application = (BaseApplication) getApplicationContext();
            User cacheUser = BaseApplication.getUser_2();
            int uid = BaseApplication.getUid();
            // 设备标识
            String deviceid = AppUtil.getdeviceid(this) + "";
            String openid = cacheUser == null ? "0" : cacheUser.getOpenid() + "";
            String zan;
            if (mypraise.equals("1")) {
                zan = "0";
            } else {
                zan = "1";
            }
            NetInterfaceEngine.getEngine().api_190005(bookborumjob.getUid(), uid + "", openid,
                    "3", zan, tid + "", deviceid, new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            String info;
                            try {
                                JSONObject object = new JSONObject(result);
                                int code = object.getInt("code");
                                if (code == 101) {
                                    info = object.getString("msg");
                                    toast(info);
                                    newChangPraise();
                                } else {
                                    info = object.getString("msg");
                                    toast(info);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(HttpException e, String err) {
                            System.out.println("联网获取故障出现异常");
                        }
                    });
        }

    }

    // 收藏请求成功后切换收藏状态
    private void newChangCollect() {
        // A null collect becomes "0"; "0" becomes "1" and any other value becomes "0", after which
        // the header is repainted.
        String collect_new = "0";
        if (collect != null) {
            if (collect.equals("0")) {
                collect_new = "1";
            } else {
                collect_new = "0";
            }
        }

        collect = collect_new;
        setheadshow();
    }

    // 点赞请求成功后切换点赞状态并更新点赞数
    protected void newChangPraise() {
        // praises must parse as an int or NumberFormatException is thrown. Starting from mypraise
        // "0" and praises "5", the state becomes "1" and "6" before the header is repainted.
        String mypraise_new = "0";
        if (mypraise != null) {
            if (mypraise.equals("0")) {
                mypraise_new = "1";
            } else {
                mypraise_new = "0";
            }
        }
        mypraise = mypraise_new;
        if (mypraise.equals("0")) {
            praises = Integer.parseInt(praises) - 1 + "";
        } else {
            praises = Integer.parseInt(praises) + 1 + "";
        }
        setheadshow();
    }

    // 悬赏----------------------------------------------------------------------------

    /**
     * 用户悬赏
     */
    public void getRewardToUser(String supplytouid, String tolistid) {

        BaseApplication application = (BaseApplication) getApplicationContext();
        User cacheUser = BaseApplication.getUser_2();
        int uid = 0;
        if (cacheUser == null) {
            uid = 0;
        } else {
            uid = cacheUser.getUid();
        }

        // 设备标识
        String deviceid = AppUtil.getdeviceid(this) + "";
        String openid = cacheUser == null ? "0" : cacheUser.getOpenid() + "";
        NetInterfaceEngine.getEngine()
                .api_190109("3", bookborumjob.getTid(), uid + "", openid, supplytouid + "", tolistid + "",
                        bookborumjob.getReward(), deviceid, new NetHelper() {

                            @Override
                            public void onSuccess(String result) {
                                closeProgressDialog();
                                NetResult jr;
                                try {
                                    jr = EngineUtil.getJsonResult(result);
                                    int code = jr.getCode();
                                    switch (code) {
                                        case 100:
                                            if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
                                                if (jr.getMsg().equals("验证失败！")) {

                                                    EngineUtil
                                                            .ShowOpenidLoginDialog(QXRJobDatalitActivity196.this.getApplicationContext());
                                                } else {
                                                    toast("发送失败");
                                                }
                                            } else {
                                                toast("操作失败，请重新操作，谢谢！");

                                            }
                                            break;

                                        case 101:
                                            toast("悬赏成功！");
                                            reward = 1;
                                            GetBookAaDatail(false);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(HttpException e, String err) {
                                closeProgressDialog();
                                toast("联网获取故障出现异常");
                            }
                        });

    }

    /**
     * Refuses when the reply's author is the post's author. Otherwise it asks for confirmation,
     * and choosing adopt calls getRewardToUser for that reply's author and listid while the other
     * button does nothing.
     */
    public void checkReward(final Repy repy) {
        if (repy.getUserid().equals(bookborumjob.getUid())) {
            toast("对不起，您不能自己回收自己的积分~~~");
        } else {
            String showdatastr = "是否采纳该回复";
            if (reward > 1) {
                showdatastr = "是否采纳该条回复?，采纳后悬赏值将赋予该用户";
            }
            CustomDialog dialog = EngineUtil.getDialog(this, "采纳回复", showdatastr, "采纳", "不采纳",
                    new EngineUtil.CollteDialogHelper() {

                        @Override
                        public void clickLook() {
                            getRewardToUser(repy.getUserid(), repy.getListid());
                        }

                        @Override
                        public void clickKnow() {

                        }
                    });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();

        }

    }

    // 点赞--------------------------------------------------------------------

    public void postPraisesRepy(String tag, final Repy repy) {// 子评论点击点赞

        if (EngineUtil.getLoginUser(this) == null) {
            EngineUtil.ShowLoginDialog(this);
            return;
        }
        if (repy.getMypraise().equals("1")) {
            toast("亲，您的赞已经传递给对方，不能取消哦~");
        } else {
            BaseApplication application = (BaseApplication) this.getApplicationContext();
            User cacheUser = BaseApplication.getUser_2();
            int uid = BaseApplication.getUid();
            if (repy.getUserid().equals(uid + "")) {
                toast(getString(R.string.priaise_cannt_self));
            } else {
                String openid = "";
                openid = cacheUser == null ? "0" : cacheUser.getOpenid() + "";
                // 设备标识
                String deviceid = AppUtil.getdeviceid(this) + "";
                showProgressDialog("正在提交中,请稍后..", false);
                NetInterfaceEngine.getEngine().api_190006(tag + "", tid + "", uid + "", openid + "",
                        repy.getUserid() + "", repy.getListid() + "", (repy.getMypraise().equals("1") ? "0" : "1")
                                + "", deviceid, new NetHelper() {

                            @Override
                            public void onSuccess(String result) {
                                closeProgressDialog();
                                String info;
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int code = object.getInt("code");
                                    if (code == 101) {
                                        info = object.getString("msg");
                                        toast(info);
                                        if (repy.getMypraise() != null && repy.getMypraise().equals("1")) {
                                            repy.setPraises(Integer.parseInt(repy.getPraises()) - 1 + "");
                                            repy.setMypraise("0");
                                        } else {
                                            repy.setPraises(Integer.parseInt(repy.getPraises()) + 1 + "");
                                            repy.setMypraise("1");
                                        }
                                        cosultAdapter.notifyDataSetChanged();

                                    } else {
                                        info = object.getString("msg");
                                        toast(info);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFail(HttpException e, String err) {
                                closeProgressDialog();
                                toast("网络异常，请保证网络通畅！");
                            }
                        });
            }

        }

    }
}
