/*
 * Shows one recruitment post as a list header above a ListView of its replies, and lets the viewer
 * reply with text, the emoji keyboard, voice input and up to six pictures, favourite, praise,
 * share, apply, or reward a reply. onCreate reads the post from the intent, and initview builds
 * the views and starts GetBookAaDatail. The success callback, handBookJobDetailResult, fills the
 * company fields and repylist, calls setheadshow to redraw the header, and attaches CosultAdapter.
 * The activity's fields are the shared state: repylist backs the adapter, urllist and
 * mSelectedImage carry picked picture paths between the picker and the send call, and collect,
 * mypraise and praises mirror server state and are flipped locally after a successful request.
 * newHeadView must run before anything touches mListView, because it is the method that assigns
 * it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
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
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView.DeletPic;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.ImageViewLoaAndSet;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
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
 * Implements DeletPic so each DeletPicView in the picture strip, registered through
 * setThisone(this), can call deletPic when its picture is removed.
 */
public class QXRRecruitmentDatalitActivity196 extends BaseActivity implements OnClickListener, DeletPic {

    /**
     * Request codes passed to startActivityForResult in showSelectImg and matched again in
     * onActivityResult.
     */
    public static final int USE_CAREMA = 0x00;
    public static final int USE_IMGS = 0x01;
    /**
     * Static, so one instance is shared by every instance of this activity in the process. It
     * holds the current picture selection, which is handed to MultiSelectImageActivity so the
     * picker can restore its earlier checked state.
     */
    public static Serializable mSelectedImage = new LinkedList<>();
    /**
     * Used only in onActivityResult, where Umeng SSO results are forwarded to the matching
     * handler.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private TextView repyconut, dengji, rank, data_hostinfo, data_job, data_salary,
            data_headcount, data_city, data_contactinfo, data_boon, data_business, data_scale, data_name, data_location, data_etc, data_checked, todate;
    private CircleImageView xiv_showimager;
    private ArrayList<String> urllist;
    private View rl_show_back;
    private ImageView iv_official;
    private ImageView tv_addpic, btn_voice;
    private RelativeLayout hsl_conut, main_navigation;
    private HorizontalScrollView imager_list;
    private TextView conut_have;
    private LinearLayout linearLayoutlist;

    // 头部
    TextView iv_main_book;
    private TextView title;
    private CosultAdapter cosultAdapter;
    private TextView tv_conutpic;
    /**
     * Overwritten with each parsed reply's "index" value, so after a load it holds the last
     * reply's index. It is reset to 0 after a successful send.
     */
    private int index = 0;
    private View rl_bottom;

    private int type;
    private Button getdata;
    private LinearLayout good, shouc, share;
    /**
     * Placeholder until onCreate copies the post's tid. Every detail, reply, favourite and praise
     * request is keyed on this value.
     */
    private String tid = "0";
    /**
     * Read from the intent extra "tag", defaulting to 0. It is passed on as a string to the reply
     * and reply-praise calls.
     */
    private int tag = 4;
    private String collect;
    private ImageView shouc_no, show_good;
    private int ImageOnFail = R.drawable.imagehead;
    Recruitment190402 bookborumjob = null;
    /**
     * Company detail strings that only handBookJobDetailResult fills. Until the first successful
     * load they are null, and setText(null) on a TextView shows an empty field. So the first
     * setheadshow call leaves these rows blank.
     */
    String contactinfo = null, boon = null, business = null, scale = null, name = null, location = null, etc = null;
    /**
     * True only when the logged-in user's uid, turned into a string, equals the post author's uid.
     * CosultAdapter uses it to decide whether the reward button appears.
     */
    private boolean ishost = false;
    private ListView mListView;
    /**
     * Only the value 1 makes the back button and back key return the extra tag=1. Any other value
     * returns 0.
     */
    private int newreply = -1;
    private RelativeLayout rl_share;
    /**
     * Set to 1 after a successful getRewardToUser call. CosultAdapter shows reward or adopt icons
     * only when it equals 1. checkReward picks its longer dialog text only when it exceeds 1.
     */
    private int reward = 0;
    private boolean isrepy = false;
    /**
     * conutpic counts the pictures currently in the strip. canpic is added to it for the
     * six-picture limit check and is passed to the picker.
     */
    private int conutpic = 0, canpic = 0;
    ShowImageAdapter showImageAdapter;
    private GridView gview;
    private ArrayList<Media> medialist;
    /**
     * repycontext holds the trimmed text taken when the send-search button is clicked. oldcontent
     * holds the last submitted text so it can be put back into the input if sending fails.
     */
    private String repycontext, oldcontent;
    /**
     * Listid of the reply to scroll to after a load. It starts from the intent extra "listid" and
     * is replaced by the server's listid after the user's own reply is posted.
     */
    protected String mListid;
    private SwipeRefreshLayout mRefreshLayout;
    private ArrayList<Repy> repylist;
    /**
     * An empty Media that GetBookAaDatail puts as the first element of a fresh medialist at the
     * start of every load.
     */
    Media pic = new Media();
    /**
     * mypraise is "1" when the viewer has praised the post. praises is the post's praise count
     * kept as a decimal string, parsed to int when newChangPraise adjusts it.
     */
    private String mypraise = "0";
    private String praises = "1";
    private int grade = 0;
    private TextView medal;
    ImageView head_identified;

    private TextView data_hosttime;
    private TextView ian_count;
    private View mMainContainer;

    private int mScreenHeight;

    private Rect tmp = new Rect();
    private Uri photoUri;
    PopupWindow popupWindow;
    ClipboardManager mClipboardManager = null;
    private TextView mJumpTop;
    BQMMKeyboard bqmmKeyboard;
    private BQMMSendButton bqmmSendButton;
    private BQMMEditView bqmmEditText;

    // 表情键盘
    ImageView emoji_btn_lighted, emoji_btn_normal;
    UmengShareUtil umengShareUtil;

    /**
     * Reply selected by tapping a row. sendReplyMsg reads its user id, listid and nick to address
     * the next reply.
     */
    Repy repy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.requirement_qxr_detail_196);
        Intent intent = getIntent();
        // A missing "tag" extra gives 0.
        tag = intent.getIntExtra("tag", 0);
        bookborumjob = (Recruitment190402) intent.getSerializableExtra("Recruitment");
        mListid = getIntent().getStringExtra("listid");

        // bookborumjob is used right away, so the "Recruitment" extra must be present. Without it
        // the next line throws NullPointerException.
        tid = bookborumjob.getTid();
        collect = bookborumjob.getCollect();
        mypraise = bookborumjob.getMypraise();
        praises = bookborumjob.getPraises();
        // repylist must exist before initview, because GetBookAaDatail clears it and
        // CosultAdapter.getCount reads its size.
        repylist = new ArrayList<Repy>();
        initview();
        // Points the shared selection at the new, empty urllist, so the picker opened from this
        // screen starts with nothing checked.
        mSelectedImage = urllist;
    }

    private void initview() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.zhaopin_detail_refresh);
        mRefreshLayout.setColorScheme(android.R.color.holo_green_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pulling down reloads the detail, then hides the spinner at once. Progress is shown by
        // the load's own progress dialog instead.
        mRefreshLayout.setOnRefreshListener
                (new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        GetBookAaDatail(false);
                        mRefreshLayout.setRefreshing(false);
                    }
                });
        // 初始化头部
        newHeadView();
        iv_main_book = (TextView) findViewById(R.id.iv_main_book);
        tv_addpic = (ImageView) findViewById(R.id.tv_add_pic);
        btn_voice = (ImageView) findViewById(R.id.btn_voice);
        tv_conutpic = (TextView) findViewById(R.id.tv_conut_pic);

        hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
        imager_list = (HorizontalScrollView) findViewById(R.id.hsl_imager_list);
        conut_have = (TextView) findViewById(R.id.tv_conut_have);
        linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
        mJumpTop = (TextView) findViewById(R.id.zhaopin_detail_jump_top);
        mMainContainer = findViewById(R.id.root_layout);
        //!!!表情键盘
        bqmmKeyboard = (BQMMKeyboard) AppUtil.findViewById(this,
                R.id.bqmm_keyboard);
        emoji_btn_lighted = (ImageView) AppUtil.findViewById(this, R.id.emoji_btn_lighted);
        emoji_btn_normal = (ImageView) AppUtil.findViewById(this, R.id.emoji_btn_normal);
        bqmmSendButton = (BQMMSendButton) AppUtil.findViewById(this,
                R.id.bt_send_emoji);

        rl_bottom = AppUtil.findViewById(this, R.id.bottom_bar);

        bqmmEditText = (BQMMEditView) AppUtil.findViewById(this, R.id.emoji_edit);
        // Runs after the keyboard, send button, edit view and bottom bar are found, since all of
        // them are handed to the emoji SDK.
        initBqmmSDK();

        emoji_btn_normal.setOnClickListener(this);
        mJumpTop.setOnClickListener(this);
        iv_main_book.setOnClickListener(this);
        tv_addpic.setOnClickListener(this);
        btn_voice.setOnClickListener(this);
        getdata = (Button) findViewById(R.id.bt_getdata);
        cosultAdapter = new CosultAdapter();
        title = (TextView) findViewById(R.id.iv_main_toptext);
        rl_show_back = findViewById(R.id.rl_bt_main_back);
        main_navigation = (RelativeLayout) findViewById(R.id.main_navigation);
        getdata.setOnClickListener(this);
        rl_show_back.setOnClickListener(this);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header view, so reply rows start at 1 and map to repylist
                // index position - 1. For example, tapping the first reply (position 1) selects
                // getItem(0). The input is then prefilled with "@nick:" and the caret placed at
                // its end.
                if (position > 0) {
                    isrepy = true;
                    repy = cosultAdapter.getItem((position - 1));
                    bqmmEditText.setText("@" + repy.getUsernick() + ":");
                    String content = bqmmEditText.getText().toString()
                            .trim();
                    bqmmEditText.setSelection(content.length());
                } else {
                    // Tapping the header leaves the field repy at its previous value. Whether a
                    // later reply still targets it depends only on the "@nick:" prefix test in
                    // sendReplyMsg.
                    isrepy = false;
                    bqmmEditText.setHint("");
                }
            }
        });
        mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Opens the copy popup for the pressed row. Returning false does not consume the
                // long press.
                itemLongClick(parent, position, view);
                return false;
            }
        });

        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling stops. The header counts as position 0, so
                // the jump-to-top button appears once a row past position 5 is visible. For
                // example, last visible position 6 shows it and 5 hides it.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() > 5) {
                            mJumpTop.setVisibility(View.VISIBLE);
                        } else {
                            mJumpTop.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        urllist = new ArrayList<String>();

        BaseApplication app = (BaseApplication) getApplicationContext()
                .getApplicationContext();
        // The author check compares strings: the user's int uid is turned into text and matched
        // against the post's uid string.
        User user = BaseApplication.getUser_2();
        if (user != null && bookborumjob != null && bookborumjob.getUid() != null && bookborumjob.getUid().equals(user.getUid() + "")) {
            ishost = true;
        }
        // 显示数据
        GetBookAaDatail(false);
        setheadshow();
        // A View keeps a single click listener, so this replaces the one set in initBqmmSDK.
        // Clicks on the input then go to onClick's emoji_edit case.
        bqmmEditText.setOnClickListener(this);
    }

    /**
     * Hands the edit view, emoji keyboard, send button and bottom bar to EmojiFaceManager. The
     * send callback routes the composed text into sendReplyMsg, so SDK sends follow the same login
     * and validation path as the other send button.
     */
    private void initBqmmSDK() {
        // !!!以下属表情键盘接入步骤,只需要任意的EditText, BQMMKeyboard,
        // BQMMSendButton, 以及它们的容器RelativeLayout
        EmojiFaceManager.getInstance().initbqmmsdk(this, bqmmKeyboard,
                bqmmSendButton, bqmmEditText, rl_bottom, new SendCallbackInterface() {
                    @Override
                    public void getText(String getContent) {
                        sendReplyMsg(getContent);
                    }
                });

        // 当点击到EditText的时候，要去切换表情按钮的状态！！！
        bqmmEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                emoji_btn_normal
                        .setVisibility(View.VISIBLE);
                emoji_btn_lighted
                        .setVisibility(View.GONE);

                if (EmojiFaceManager.getInstance().isKeyboardVisible(bqmmKeyboard,
                        rl_bottom) == false) {
                    EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
                }
            }
        });

    }

    /**
     * Inflates the post-detail layout, keeps references to its views, and adds it as the ListView
     * header. Because of that header, every adapter position in the list listeners is offset by
     * one.
     */
    private void newHeadView() {
        View new_detail = View.inflate(this, R.layout.recruitment_new_detail, null);
        gview = (GridView) new_detail.findViewById(R.id.id_gridView_repy);
        rank = (TextView) new_detail.findViewById(R.id.tv_rank);
        iv_official = (ImageView) new_detail.findViewById(R.id.iv_official);
        head_identified = (ImageView) new_detail.findViewById(R.id.imv_head_identified);

        xiv_showimager = (CircleImageView) new_detail.findViewById(R.id.showimager);
        data_hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
        medal = (TextView) new_detail.findViewById(R.id.tv_medal);
        data_hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
        repyconut = (TextView) new_detail.findViewById(R.id.count);
        data_job = (TextView) new_detail.findViewById(R.id.tv_job);
        data_salary = (TextView) new_detail.findViewById(R.id.tv_salary);
        data_headcount = (TextView) new_detail.findViewById(R.id.tv_headcount);
        data_city = (TextView) new_detail.findViewById(R.id.tv_city);
        data_contactinfo = (TextView) new_detail.findViewById(R.id.tv_contactinfo);
        data_boon = (TextView) new_detail.findViewById(R.id.tv_boon);
        data_business = (TextView) new_detail.findViewById(R.id.tv_business);
        data_scale = (TextView) new_detail.findViewById(R.id.tv_scale);
        data_name = (TextView) new_detail.findViewById(R.id.tv_name);
        data_location = (TextView) new_detail.findViewById(R.id.tv_location);
        data_etc = (TextView) new_detail.findViewById(R.id.tv_etc);
        data_checked = (TextView) new_detail.findViewById(R.id.tv_checked);
        todate = (TextView) new_detail.findViewById(R.id.tv_todate);

        dengji = (TextView) new_detail.findViewById(R.id.tv_dengji);
        ian_count = (TextView) new_detail.findViewById(R.id.tv_dian_zan);
        shouc_no = (ImageView) new_detail.findViewById(R.id.iv_shouc_no);
        shouc = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_sc);
        share = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_share);
        good = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_good);
        show_good = (ImageView) new_detail.findViewById(R.id.iv_showgood_no);

        mListView = (ListView) findViewById(R.id.lv_repys_list);
        // The header is added here, before any setAdapter call, which older ListView versions
        // require.
        mListView.addHeaderView(new_detail);
        // 收藏
        shouc.setOnClickListener(this);
        // 分享
        share.setOnClickListener(this);
        good.setOnClickListener(this);
    }

    // 新的显示头部数据
    private void setheadshow() {

        medialist = new ArrayList<Media>();
        // The avatar URL is SERVER_IMG_PRE followed by the post's userpic path.
        String iconUrl = new StringBuilder(NetInterface.SERVER_IMG_PRE)
                .append(bookborumjob.getUserpic()).toString();
        // This local name is the poster's nickname, with a fixed fallback when the nick is null or
        // empty. The company name field is reached as this.name below.
        String name = "汽修人";
        if (bookborumjob.getUsernick() != null && !bookborumjob.getUsernick().equals("")) {
            name = bookborumjob.getUsernick();
        }
        getImageViewLoa(xiv_showimager, iconUrl, R.drawable.imagehead);
        repyconut.setText(bookborumjob.getMessages());
        ResultAdapterShow.showNickMedal(data_hostinfo, name, medal, bookborumjob.getMedal());
        data_hosttime.setText(bookborumjob.getPosttime());

        data_job.setText(bookborumjob.getJob());
        data_salary.setText(bookborumjob.getSalary());
        data_headcount.setText(bookborumjob.getHeadcount());
        data_city.setText(bookborumjob.getCity());
        data_contactinfo.setText(contactinfo);
        data_boon.setText(boon);
        data_business.setText(business);
        data_scale.setText(scale);
        data_name.setText(this.name);
        data_location.setText(location);
        todate.setText(bookborumjob.getExpiration());
        data_etc.setText(etc);
        // A null ischecked hides the verification badge. "1" shows the checked drawable, and any
        // other value shows the unchecked one.
        if (bookborumjob.getIschecked() != null) {
            if (bookborumjob.getIschecked().equals("1")) {
                data_checked.setBackgroundResource(R.drawable.have_checked);
            } else {
                data_checked.setBackgroundResource(R.drawable.no_check);
            }
        } else {
            data_checked.setVisibility(View.GONE);
        }
        if (bookborumjob.getGrade() != null && !bookborumjob.getGrade().equals("")) {
            ResultAdapterShow.showGradeView(getApplicationContext(), dengji, bookborumjob.getGrade());
        }

        xiv_showimager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A poster uid of "0" opens no profile.
                if (!"0".equals(bookborumjob.getUid())) {
                    Intent UsermsgIntent = new Intent(QXRRecruitmentDatalitActivity196.this,
                            UserMsgActivityNew.class);
                    UsermsgIntent.putExtra("cuid", bookborumjob.getUid());
                    startActivity(UsermsgIntent);
                }
            }
        });
        // 显示收藏
        if (collect != null && collect.equals("1")) {
            shouc_no.setBackgroundResource(R.drawable.shouc_done);
        } else {
            shouc_no.setBackgroundResource(R.drawable.shouc_no);
        }
        // 显示rank
        if (bookborumjob.getRankname() != null
                && !bookborumjob.getRankname().equals("")) {
            rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(rank, bookborumjob.getOfficial(), bookborumjob.getRankname());
        } else {
            rank.setVisibility(View.VISIBLE);
            ResultAdapterShow.showRankView(rank, "0", "婴儿");
        }
        if (mypraise != null && mypraise.equals("1")) {
            show_good.setBackgroundResource(R.drawable.get_gooded);
        } else {
            show_good.setBackgroundResource(R.drawable.get_good);
        }
        // 显示点赞数
        if (praises != null) {
            ian_count.setText("赞 " + praises);
        } else {
            ian_count.setText("赞 " + 0);
        }

        // 显示是否官方
        ResultAdapterShow.showGuanFang(iv_official, bookborumjob.getOfficial());
        // 显示身份认证
        if (bookborumjob.getIdentified() != null && bookborumjob.getIdentified().equals("1")) {
            head_identified.setVisibility(View.VISIBLE);
        } else {
            head_identified.setVisibility(View.GONE);
        }
        // 显示相册
        if (bookborumjob.getMedialist() != null) {
            medialist = bookborumjob.getMedialist();

        }
        // The gallery is hidden when medias is null or "0". It is shown only when the first media
        // has a non-empty mpic. In any other case its visibility is left as it was.
        if (bookborumjob.getMedias() == null) {
            gview.setVisibility(View.GONE);
        } else if (bookborumjob.getMedias() != null
                && bookborumjob.getMedias().equals("0")) {
            gview.setVisibility(View.GONE);
        } else if (medialist != null && medialist.size() > 0 && !medialist.get(0).getMpic().equals("")) {
            showImageAdapter = new ShowImageAdapter(this, medialist);
            gview.setAdapter(showImageAdapter);
            gview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取详情及回复数据
     */
    private void GetBookAaDatail(final boolean isbottom) {

        if (repylist != null) {
            repylist.clear();
            cosultAdapter.notifyDataSetChanged();
        }
        // Starts a fresh medialist whose first element is the shared empty Media.
        medialist = new ArrayList<Media>();
        medialist.add(pic);

        BaseApplication app = (BaseApplication) getApplicationContext()
                .getApplicationContext();
        User user = BaseApplication.getUser_2();
        // 判断是否存在user
        int uid = 0;
        if (user == null) {
            uid = 0;
        } else {
            uid = user.getUid();
        }

        String deviceid = AppUtil.getdeviceid(this) + "";
        // openid 验证
        String openid = user == null ? "0" : user.getOpenid() + "";

        showProgressDialog("正在加载", true);
        NetInterfaceEngine.getEngine().api_190403(uid + "", openid, tid + "", "0", deviceid,
                new NetHelper() {

                    @Override
                    public void onSuccess(String result) {

                        Log.i("****************", "加载成功");
                        closeProgressDialog();
                        handBookJobDetailResult(result, isbottom);
                    }

                    @Override
                    public void onFail(HttpException ex, String errstr) {
                        closeProgressDialog();
                        toast("加载失败");
                        getdata.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        Log.i("****************", "加载失败");
                    }
                });
    }

    /**
     * Base-class message hook. Nothing on this screen is handled through it.
     */
    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so Umeng pairs each page start with its end.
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
     * Only code 101 (data) and 100 (failure) are handled. Any other code changes nothing on
     * screen.
     */
    private void handBookJobDetailResult(String result, boolean isbottom) {

        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 101:
                    // Only the first element of the data array is read. It carries the company
                    // fields plus a JSON-encoded "messages" array of replies.
                    JSONArray arr = new JSONArray(jr.getData());

                    if (arr.length() > 0) {
                        JSONObject obj = arr.getJSONObject(0);
                        // getString throws JSONException when a key is missing. Parsing then stops
                        // at the catch at the end, any replies already added stay in repylist, and
                        // the view updates after the loop are skipped.
                        contactinfo = obj.getString("contactinfo");
                        boon = obj.getString("boon");
                        business = obj.getString("business");
                        scale = obj.getString("scale");
                        name = obj.getString("name");
                        location = obj.getString("location");
                        etc = obj.getString("etc");
                        JSONArray arr1 = new JSONArray(obj.getString("messages"));

                        for (int i = 0; i < arr1.length(); i++) {
                            Repy repy = new Repy();
                            JSONObject obj1 = arr1.getJSONObject(i);
                            repy.setUserid(obj1.getString("uid"));
                            repy.setUserpic(obj1.getString("userpic"));
                            repy.setUsernick(obj1.getString("usernick"));
                            repy.setPosttime(obj1
                                    .getString("posttime"));
                            repy.setMessage(obj1.getString("content"));
                            repy.setIndex(obj1.getString("index"));
                            repy.setListid(obj1.getString("listid"));
                            // Integer.parseInt throws NumberFormatException on a non-numeric
                            // index. That is a RuntimeException, so it also ends parsing at the
                            // outer catch.
                            index = Integer.parseInt(obj1.getString("index"));
                            // Defaults that stay in place when the optional block below stops
                            // before reaching the matching setter.
                            repy.setMypraise("0");
                            repy.setPraises("9");
                            int medias = 0;
                            // Optional fields are read in order, and the first missing key skips
                            // the rest of this block. A failed medias read leaves medias at 0, so
                            // no pictures are parsed. Praise counts are capped for display: 42
                            // stays "42", while 150 becomes "99".
                            try {
                                repy.setGrade(obj1.getString("grade"));
                                medias = obj1.getInt("medias");
                                repy.setMedias(medias + "");
                                repy.setMypraise(obj1.getString("mypraise"));
                                if (obj1.getInt("praises") < 99) {
                                    repy.setPraises(obj1.getString("praises"));
                                } else {
                                    repy.setPraises("99");
                                }
                            } catch (Exception e) {
                            }
                            // A second independent group. A missing key here skips only the
                            // remaining fields of this group.
                            try {
                                repy.setOfficial(obj1.getString("official"));
                                repy.setIdentified(obj1.getString("identified"));
                                repy.setRank(obj1.getString("rank"));
                                repy.setRankname(obj1.getString("rankname"));
                                repy.setAdopt(obj1.getString("adopt"));
                            } catch (Exception e) {

                            }
                            // 选择是否显示picturelist
                            if (medias > 0) {
                                JSONArray mediarr = new JSONArray(obj1.getString("mdata"));
                                medialist = new ArrayList<Media>();
                                if (mediarr.length() > 0) {
                                    for (int p = 0; p < mediarr.length(); p++) {
                                        try {
                                            JSONObject mediaobj = mediarr.getJSONObject(p);

                                            Media media = new Media();

                                            media.setMid(mediaobj.getString("mid"));
                                            media.setType(mediaobj.getString("type"));
                                            media.setMname(mediaobj.getString("mname"));
                                            media.setMurl(mediaobj.getString("url"));
                                            String name = mediaobj.getString("mid");

                                            if (null != name
                                                    && !name.equals("")) {
                                                name = new StringBuilder(
                                                        NetInterface.QXR_Recruitment_PIC_PATH)
                                                        .append(name)
                                                        .toString();
                                                media.setMpic(name);
                                                medialist.add(media);
                                            }

                                        } catch (Exception e) {
                                        }
                                    }
                                }

                            }
                            if (medialist != null) {
                                repy.setMedialist(medialist);
                            }
                            repylist.add(repy);
                        }

                    }
                    // Reached after a complete parse. setheadshow now sees the company strings,
                    // and setAdapter rebinds the list to the refilled repylist.
                    getdata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    setheadshow();
                    mListView.setAdapter(cosultAdapter);
                    if (isbottom) {
                        // With N replies, the header takes position 0 and the replies take 1 to N,
                        // so selecting N lands on the last reply. For example, 3 replies select
                        // position 3.
                        mListView.setSelection(repylist.size());
                    } else {
                        // A normal load scrolls to the reply named by mListid, or to the top when
                        // there is none.
                        scrollToListIdPosition();
                    }
                    break;
                case 100:
                    getdata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    String msg = jr.getMsg();
                    // The login dialog opens only when msg equals the verification-failure text.
                    // Other failures just leave the retry button showing.
                    if (msg != "" && ("验证失败！".equals(msg))) {
                        EngineUtil.ShowOpenidLoginDialog(QXRRecruitmentDatalitActivity196.this);
                    }
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 定位到指定回复
    private void scrollToListIdPosition() {
        // Posted so the lookup and scroll run after the ListView has processed the adapter just
        // set.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                int p = cosultAdapter.getPositonForListId(mListid);
                if (p != -1) {
                    mListView.smoothScrollToPosition(p + 1); // 有一个头部 +1
                } else {
                    mListView.setSelection(0);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param mImageView
     * @param imageUrl
     * @param ImageOnFail
     */

    public void getImageViewLoa(ImageView mImageView, String imageUrl,
                                int ImageOnFail) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(ImageOnFail)
                .showImageForEmptyUri(ImageOnFail)
                .showImageOnFail(ImageOnFail)
                .cacheInMemory(true)
                .cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
    }

    /**
     * 回复问题
     */
    public void postQXRAARepy(String tag, String content, String touid, String tolistid,
                              ArrayList<String> filepic) {
        BaseApplication app = (BaseApplication) getApplicationContext();
        User user = BaseApplication.getUser_2();
        int uid = 0;
        if (user == null) {
            uid = 0;
        } else {
            uid = user.getUid();
        }
        String source = "0";
        String openid = user == null ? "0" : user.getOpenid() + "";
        String deviceid = AppUtil.getdeviceid(this) + "";
        showProgressDialog("正在提交..", true);

        oldcontent = content;

        NetInterfaceEngine.getEngine().api_190003("4", tid + "", uid + "", openid
                        + "", source
                        + "", touid + "", tolistid + "", content, filepic,
                QXRRecruitmentDatalitActivity196.this, deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        closeProgressDialog();
                        handDoingRepyResult(result);
                        LogUtils.sysout(result);
                    }

                    @Override
                    public void onFail(HttpException ex, String errstr) {
                        closeProgressDialog();
                        // A network failure puts the submitted text back into the input.
                        bqmmEditText.setText(oldcontent);
                    }
                });
    }

    /**
     * On code 101 the input, the picture strip and its counters are cleared, mListid moves to the
     * new reply's listid when one is returned, and the detail is reloaded with isbottom true so
     * the list ends on the new reply.
     */
    private void handDoingRepyResult(String result) {
        try {
            NetResult jr = EngineUtil.getJsonResult(result);
            switch (jr.getCode()) {
                case 101:
                    JSONArray arr = new JSONArray(jr.getData());
                    if (arr.length() > 0) {
                        JSONObject obj = arr.getJSONObject(0);
                        Repy repy = new Repy();
                        String userpic = "";
                        String nick = "";
                        BaseApplication app = (BaseApplication) getApplicationContext();
                        User user = BaseApplication.getUser_2();
                        String uid = user == null ? "0" : user.getUid() + "";
                        userpic = user == null ? "" : user.getImage();
                        nick = user == null ? "" : user.getNick();
                        repy.setUserid(uid);
                        repy.setUserpic(userpic);
                        repy.setUsernick(nick);
                        repy.setMessage(repycontext);
                        repy.setPosttime(obj.getString("posttime"));
                        repy.setIndex(obj.getString("index"));
                        repy.setListid(obj.getString("listid"));
                        bqmmEditText.setText("");
                        bqmmEditText.setHint("");
                        // Clearing urllist also empties mSelectedImage when both point to the same
                        // list, so the next picker opens with no selection.
                        urllist.clear();
                        linearLayoutlist.removeAllViews();
                        hsl_conut.setVisibility(View.GONE);
                        tv_conutpic.setVisibility(View.GONE);
                        conutpic = 0;
                        if (obj.getString("listid") != null && !obj.getString("listid").equals("")) {
                            mListid = obj.getString("listid");
                        }
                        index = 0;
                        // 重新加载并滚动到底部
                        GetBookAaDatail(true);
                    }

                    break;
                // With an empty message only the failure toast shows. With a non-empty message,
                // verification failure opens the login dialog, and in both cases of that branch
                // the submitted text is restored.
                case 100:
                    if ((null == jr.getMsg()) || ("".equals(jr.getMsg()))) {
                        toast("发送失败");
                    } else {
                        if (jr.getMsg().equals("验证失败！")) {
                            EngineUtil.ShowOpenidLoginDialog(QXRRecruitmentDatalitActivity196.this);
                        } else {
                            toast("发送失败");
                        }
                        bqmmEditText.setText(oldcontent);

                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same result as the back key: extra tag is 1 only when newreply is 1, and the
            // activity is then closed.
            case R.id.rl_bt_main_back:
                Intent data = new Intent();
                if (newreply == 1) {
                    data.putExtra("tag", 1);
                } else {
                    data.putExtra("tag", 0);

                }
                setResult(RESULT_OK, data);
                finishActivity();
                break;
            case R.id.iv_main_book:
                // Applying requires a login, a viewer other than the poster, and a resume the
                // viewer has already posted. Only when all three hold is the application sent.
                if (!BaseApplication.isLogin()) {
                    EngineUtil.ShowLoginDialog(QXRRecruitmentDatalitActivity196.this);
                } else {
                    String uid = BaseApplication.getUid() + "";
                    if (uid.equals(bookborumjob.getUid())) {
                        toast("不可以自我申请");
                    } else if (!BaseApplication.havqiuzhi()) {
                        toast("您尚未发表过求职简历，请发表之后再申请。");
                    } else {
                        service_api_190409();
                    }
                }
                break;
            case R.id.bt_getdata:
                GetBookAaDatail(false);
                break;
            case R.id.bt_send_search:
                // The trimmed input is kept in repycontext before sending.
                repycontext = bqmmEditText.getText().toString().trim();
                sendReplyMsg(repycontext);
                break;
            case R.id.rl_item_qxr_sc:
                // Favouriting and praising both require a logged-in user, and each shows the login
                // dialog otherwise.
                if (EngineUtil.getLoginUser(this) == null) {
                    EngineUtil.ShowLoginDialog(QXRRecruitmentDatalitActivity196.this);
                } else {
                    ChangCollect(tid);
                }
                break;
            case R.id.rl_item_qxr_share:
                BaseApplication app = (BaseApplication) getApplicationContext().getApplicationContext();
                User user = BaseApplication.getUser_2();

                String nick = "";
                if (user != null) {
                    nick = user.getNick();
                }
                // The share text lists job, salary and city, then is cut to its first 70
                // characters. For example, an 85-character text keeps characters 0 to 69.
                String sharemsg = "招聘信息如下:" + "\n"
                        + "职位:" + bookborumjob.getJob() + "\n"
                        + "待遇:" + bookborumjob.getSalary() + "\n"
                        + "地址:" + bookborumjob.getCity();
                if (sharemsg.length() > 70) {
                    sharemsg = sharemsg.substring(0, 70);
                }
                // 隐藏软键盘
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The share link is QXR_SHARE followed by "tid=<post tid>&tag=4".
                String url = new StringBuilder(NetInterface.QXR_SHARE).append("tid=")
                        .append(bookborumjob.getTid()).append("&tag=").append(4)
                        .toString();
                UmengShareUtil.getInstance().openShare(this, sharemsg, url);
                break;
            case R.id.rl_item_qxr_good:
                if (EngineUtil.getLoginUser(this) == null) {
                    EngineUtil.ShowLoginDialog(QXRRecruitmentDatalitActivity196.this);
                } else {
                    ChangPraise(tid);
                }
                break;
            case R.id.btn_voice:
                // 语音识别，结果写入输入框
                BaiduVoice.getInstance().start(this, bqmmEditText);
                break;
            case R.id.tv_add_pic:
				/*调用相机或者是相册*/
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
                // Only shows the login dialog for guests. It does not stop them from typing.
                if (!BaseApplication.isLogin()) {
                    EngineUtil.ShowLoginDialog(QXRRecruitmentDatalitActivity196.this);
                }
                break;
            case R.id.emoji_btn_normal:
                toggleBqmmKeyboard();
                break;
            case R.id.zhaopin_detail_jump_top:
                mListView.setSelection(0);
                mJumpTop.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 投递申请
    private void service_api_190409() {
        // Checks connectivity before sending. The application is sent with type "1" and the poster
        // as touid. Code 101 shows a success toast, and any other code shows the server's message.
        if (!NetUtil.checkNet(this)) {
            toast("检测不到网络");
        } else {
            String uid = BaseApplication.getUid() + "";
            String openid = BaseApplication.getOpenId();
            String deviceid = AppUtil.getdeviceid(this);
            String tid = bookborumjob.getTid();
            String type = "1";
            String touid = bookborumjob.getUid();
            showProgressDialog("正在投递中..", true);
            NetInterfaceEngine.getEngine().api_190409(uid, openid, deviceid, tid, type, touid,
                    new NetHelper() {
                        @Override
                        public void onSuccess(String result) {
                            closeProgressDialog();
                            try {

                                NetResult jr = EngineUtil.getJsonResult(result);
                                if (jr.getCode() == 101) {

                                    toast("简历已成功投递");
                                } else {
                                    toast(jr.getMsg());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(HttpException ex, String errstr) {
                            closeProgressDialog();
                            toast("操作失败");
                        }
                    });

        }
    }

    /**
     * Lights the emoji button and opens the emoji keyboard. Tapping the text field runs the
     * reverse swap.
     */
    private void toggleBqmmKeyboard() {
        emoji_btn_lighted
                .setVisibility(View.VISIBLE);
        emoji_btn_normal
                .setVisibility(View.GONE);

        EmojiFaceManager.getInstance().showBqmmKeyboard(this,
                bqmmKeyboard);
    }

    /**
     * The send button is disabled while the text is checked and the post is started, then
     * re-enabled after postQXRAARepy returns. Because that call is asynchronous, the button comes
     * back before the server answers. The pending-pictures toast only informs and does not stop
     * the send.
     */
    private void sendReplyMsg(String repyText) {
        if (EngineUtil.getLoginUser(this) == null) {
            EngineUtil.ShowLoginDialog(QXRRecruitmentDatalitActivity196.this);
        } else {
            bqmmSendButton.setEnabled(false);
            if (urllist.size() > 0) {

                toast("图片处理中，请稍等~~~");
            }
            if (EmojiUtil.containsEmoji(repyText)) {
                toast("暂不支持表情");
                bqmmSendButton.setEnabled(true);
            } else if (repyText == null || repyText.equals("")) {
                toast("回复内容不能为空！");
                bqmmSendButton.setEnabled(true);
            } else {
                // Defaults describe a top-level reply. A selected reply supplies its user id,
                // listid and nick instead.
                String touid = "0";
                String tolistid = "0";
                String nick = "";
                if (repy != null && !repy.equals("")) {
                    touid = repy.getUserid();
                    tolistid = repy.getListid();
                    nick = repy.getUsernick();
                }

                // 内容不以@对方开头时不作为对该回复的回复
                String atstr = ("@" + nick + ":");
                int atlength = atstr.length();
                // The reply counts as directed at the selected reply only if the text starts with
                // "@nick:". The test atlength > 2 requires a non-empty nick, because "@" plus ":"
                // alone has length 2. Example: nick "Li" gives "@Li:". The text "@Li:ok" keeps
                // touid and tolistid. The text "hello!" resets both to "0".
                if (atlength > 2 && !repyText.startsWith(atstr)) {
                    touid = "0";
                    tolistid = "0";
                }
                // urllist is passed as it is, so any pictures in the strip are posted with the
                // text.
                postQXRAARepy(tag + "", repyText, touid, tolistid, urllist);
                bqmmSendButton.setEnabled(true);
            }
        }

    }


    @SuppressLint("InflateParams")
    private void itemLongClick(final AdapterView<?> parent, final int position, final View view) {

        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        final int p = position;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_clipboard_layout, null);
        // 设置按钮的点击事件
        TextView copyBtn = (TextView) contentView.findViewById(R.id.clip);
        copyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (p != 0) {
                    Repy rply = (Repy) parent.getItemAtPosition(p);
                    if (rply != null) {

                        String txt = rply.getMessage();
                        //获取替换表情后的回复内容
                        String tStr = EmojiFaceManager.getInstance().parseCopyData(txt);
                        mClipboardManager.setText(tStr);
                        popupWindow.dismiss();
                        toast("已复制");
                    }
                }
            }
        });
        // dismiss当前泡泡
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // 设置contentView
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // A background drawable must be set for setOutsideTouchable to dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        float density = getResources().getDisplayMetrics().density;
        int screenW = getResources().getDisplayMetrics().widthPixels;
        // Shifts the popup right by half the screen width less 34 dp. For example, a 1080 px
        // screen at density 3 gives 540 - 102 = 438 px. The negative y offset of half the row
        // height lifts it from below the row onto the row's middle.
        int xoff = (int) (screenW / 2 - 34 * density);
        popupWindow.showAsDropDown(view, xoff, -view.getHeight() / 2);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (EmojiFaceManager.getInstance().isBqmmKeyboardVisible(bqmmKeyboard)) {
                EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
            } else {
                Intent data = new Intent();
                if (newreply == 1) {
                    data.putExtra("tag", 1);
                } else {
                    data.putExtra("tag", 0);

                }
                setResult(RESULT_OK, data);
                finishActivity();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void showSelectImg() {
        // Offers camera or album. Both are allowed only while conutpic + canpic is under 6,
        // otherwise a toast shows how many pictures are already added.
        AlertDialog dialog = new AlertDialog.Builder(QXRRecruitmentDatalitActivity196.this).setItems(
                new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 调用相机
                        if (which == 0) {
                            dialog.dismiss();

                            if (conutpic + canpic < 6) {
                                Intent caremaIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // An empty MediaStore entry is created and its Uri is passed as
                                // EXTRA_OUTPUT, so the camera writes the photo there. photoUri
                                // keeps that Uri for onActivityResult.
                                ContentValues values = new ContentValues();

                                photoUri = getApplicationContext()
                                        .getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                caremaIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        photoUri);
                                // 启动系统相机
                                startActivityForResult(caremaIntent, USE_CAREMA);
                            } else {
                                toast("您当前已经添加够" + conutpic
                                        + "张图片，请删除其中图片再继续添加！");
                            }
                        } else {
                            dialog.dismiss();
                            if (conutpic + canpic < 6) {
                                Intent getImageByalumb = new Intent(
                                        getApplicationContext(),
                                        MultiSelectImageActivity.class);
                                //mSelectedImage中是已经选择了的图片的数据 所要传递到多选图片界面让多选图片界面显示以前的选择状态
                                Bundle bundle = new Bundle();
                                // Passes the current selection so the picker can show it as
                                // already checked, along with canpic.
                                bundle.putSerializable("mSelectedImage", mSelectedImage);

                                getImageByalumb.putExtras(bundle);
                                getImageByalumb.putExtra("canpic", canpic);
                                startActivityForResult(getImageByalumb,
                                        USE_IMGS);
                            } else {
                                toast("您当前已经添加够" + conutpic
                                        + "张图片，请删除其中图片再继续添加！");
                            }

                        }

                    }
                }).create();
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are first offered to the Umeng SSO handler for the request code, for share
        // logins. Only RESULT_OK results are used after that.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case USE_CAREMA:
                        String img_path;
                        // Looks up the file path behind photoUri through the DATA column, appends
                        // it to urllist, and redraws the strip.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = managedQuery(photoUri, proj,
                                null, null, null);
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        img_path = actualimagecursor
                                .getString(actual_image_column_index);
                        File file = new File(img_path);
                        urllist.add(file.toString());
                        hsl_conut.setVisibility(View.VISIBLE);
                        addIamgeToHSL(urllist);

                        break;
                    case USE_IMGS:
                        // The picker returns the whole selection, including earlier picks, so
                        // urllist is replaced rather than appended to.
                        urllist.clear();
                        photoUri = data.getData();
                        hsl_conut.setVisibility(View.VISIBLE);
                        urllist = (ArrayList<String>) data.getSerializableExtra("mSelectedImage");
                        addIamgeToHSL(urllist);// urlpath 图片集合
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }

    }

    /*
    添加图片
     */
    public void addIamgeToHSL(ArrayList<String> photoUri) {
        mSelectedImage = photoUri;//为了下次选择多选图片的时候让多选图片界面显示上一次的选择状态
        // conutpic is reset and then set to the list size, so it always equals the number of tiles
        // drawn.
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
                getImageViewLoa(mpl.getImageviewid(i, urllist.get(i)),
                        "file:///" + urllist.get(i), R.drawable.default_pic);
                mpl.setThisone(this);
                linearLayoutlist.addView(mpl);
                conut_have.setText(urllist.size() + "/" + 6);
            }

        } else {
            tv_conutpic.setVisibility(View.GONE);
        }

        ImageView iview = new ImageView(this);
        iview.setImageResource(R.drawable.add_pic);
        iview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile opens the chooser only while fewer than 6 pictures are listed.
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
            conutpic--;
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

        // Releases the voice recognizer and the emoji SDK singletons when the screen is destroyed.
        BaiduVoice.getInstance().destroy();
        //!!!Activity退出的时候调用，销毁对象，需要释放不再使用的资源
        EmojiFaceManager.getInstance().destroy();
    }

    /**
     * Sends a favourite change of type "4" for the given tid. On code 101 the local collect flag
     * is flipped and the header redrawn. The server message is shown as a toast in either case. A
     * network failure only prints to standard output.
     */
    public void ChangCollect(String tid) {
        BaseApplication app = (BaseApplication) getApplicationContext();
        User user = BaseApplication.getUser_2();
        int uid = 0;
        if (user == null) {
            uid = 0;
        } else {
            uid = user.getUid();
        }
        String deviceid = AppUtil.getdeviceid(this) + "";
        String openid = user == null ? "0" : user.getOpenid() + "";
        String type = "4";
        // favid asks the server for the opposite of the current state: "1" to add the favourite,
        // "0" to remove it. A null collect counts as not collected.
        String favid = "1".equals(collect) ? "0" : "1";

        NetInterfaceEngine.getEngine().api_190004(uid + "", openid, type, favid,
                tid + "", deviceid, new NetHelper() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            String msg = "";
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("code") == 101) {
                                msg = object.getString("msg");
                                newChangCollect();

                            } else {
                                msg = object.getString("msg");
                            }
                            toast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(HttpException arg0, String err) {
                        System.out.println("联网获取故障出现异常");
                    }
                });
    }

    public void ChangPraise(String tid) {
        if ("1".equals(mypraise)) { // 如果已经点赞 不能接收 取消
            toast("亲，您的赞已经传递给对方，不能取消哦~");
        } else {
            BaseApplication app = (BaseApplication) getApplicationContext();
            User user = BaseApplication.getUser_2();
            int uid = BaseApplication.getUid();
            String deviceid = AppUtil.getdeviceid(this) + "";
            String openid = user == null ? "0" : user.getOpenid() + "";
            String touid = "4";
            String favid = "1".equals(mypraise) ? "0" : "1";
            // Sends the post author's uid along with the viewer's uid, openid and deviceid. Only
            // code 101 flips the local praise state through newChangPraise.
            NetInterfaceEngine.getEngine().api_190005(bookborumjob.getUid(), uid + "", openid, touid,
                    favid, tid + "", deviceid, new NetHelper() {

                        @Override
                        public void onSuccess(String result) {
                            try {
                                String msg = "";
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("code") == 101) {
                                    msg = object.getString("msg");
                                    toast(msg);
                                    newChangPraise();
                                } else {
                                    msg = object.getString("msg");
                                    toast(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(HttpException arg0, String err) {
                            System.out.println("联网获取故障出现异常");
                        }
                    });
        }
    }

    // 新的收藏
    private void newChangCollect() {
        // Any value other than "0" flips to "0", and a null collect, like "0", becomes "1". The
        // header is redrawn so the favourite icon matches.
        String newcoll = "1";
        if (collect != null) {
            if (collect.equals("0")) {
                newcoll = "1";
            } else {
                newcoll = "0";
            }
        }
        collect = newcoll;
        setheadshow();
    }

    /**
     * 新的点赞方法
     */
    protected void newChangPraise() {
        // A null mypraise, like "0", becomes "1".
        String newmypraise = "1";
        if (mypraise != null) {
            if (mypraise.equals("0")) {
                newmypraise = "1";
            } else {
                newmypraise = "0";
            }
        }
        mypraise = newmypraise;

        // 更新点赞数
        if (mypraise.equals("0")) {
            praises = (Integer.parseInt(praises) - 1) + "";
        } else {
            praises = (Integer.parseInt(praises) + 1) + "";
        }
        setheadshow();
    }

    // 悬赏
    public void getRewardToUser(String touid, String tolistid) {

        BaseApplication app = (BaseApplication) getApplicationContext();
        User user = BaseApplication.getUser_2();
        // 判断是否存在user
        int uid = 0;
        if (user == null) {
            uid = 0;
        } else {
            uid = user.getUid();
        }

        String deviceid = AppUtil.getdeviceid(this) + "";
        // openid 验证

        String openid = user == null ? "0" : user.getOpenid() + "";

        NetInterfaceEngine.getEngine().api_190109("4", bookborumjob.getTid(), uid + "", openid,
                touid + "", tolistid + "", bookborumjob.getReward(), deviceid,

                new NetHelper() {
                    @Override
                    public void onSuccess(String result) {

                        closeProgressDialog();
                        try {
                            NetResult jr = EngineUtil.getJsonResult(result);
                            switch (jr.getCode()) {
                                case 101:
                                    toast("悬赏成功！");
                                    reward = 1;
                                    GetBookAaDatail(false);
                                    break;
                                case 100:
                                    if ((null == jr.getMsg())
                                            || ("".equals(jr.getMsg()))) {
                                        toast("操作失败，请重新操作，谢谢！");
                                    } else {
                                        if (jr.getMsg().equals("验证失败！")) {
                                            EngineUtil.ShowOpenidLoginDialog(getApplicationContext());
                                        } else {
                                            toast("发送失败");
                                        }
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(HttpException error, String msg) {
                        closeProgressDialog();
                        toast("联网获取故障出现异常");

                    }
                });
    }

    /**
     * Adopting a reply written by the poster is refused. Otherwise a confirm dialog is shown, and
     * its confirm button (clickLook) calls getRewardToUser with the reply's user and listid. The
     * other button does nothing.
     */
    public void checkReward(final Repy repy) {
        // 先判断
        if (repy.getUserid().equals(bookborumjob.getUid())) {
            toast("对不起，您不能自己回收自己的积分~~~");
        } else {
            String showdatastr = "是否采纳该回复";
            if (reward > 1) {
                showdatastr = "是否采纳该条回复?，采纳后悬赏值将赋予该用户";
            }
            CustomDialog dialog = EngineUtil.getDialog(QXRRecruitmentDatalitActivity196.this,
                    "采纳回复", showdatastr, "采纳", "不采纳", new EngineUtil.CollteDialogHelper() {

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

    /**
     * Praise on a reply is one-way. It needs a login, a reply not yet praised, and a reply by
     * someone else. On code 101 the reply object is changed in place and the adapter refreshed,
     * without a reload. For example, praises "9" becomes "10". getMypraise must be non-null here,
     * and parsing defaults it to "0".
     */
    public void postPraisesRepy(String tag, final Repy repy) {
        if (EngineUtil.getLoginUser(this) == null) {
            EngineUtil.ShowLoginDialog(QXRRecruitmentDatalitActivity196.this);
        } else {
            if (repy.getMypraise().equals("1")) {
                toast("亲，您的赞已经传递给对方，不能取消哦~");
            } else {
                BaseApplication app = (BaseApplication) getApplicationContext();
                User user = BaseApplication.getUser_2();
                int uid = BaseApplication.getUid();
                if (repy.getUserid().equals(uid + "")) {
                    toast(getString(R.string.priaise_cannt_self));
                    return;
                }
                String openid = "";
                if (user == null) {
                    openid = "0";
                } else {
                    openid = user.getOpenid();
                }
                // 判断deviceid 是否合格
                String deviceid = AppUtil.getdeviceid(this) + "";

                showProgressDialog("正在提交中,请稍后..", false);
                NetInterfaceEngine.getEngine().api_190006("4", tid + "", uid + "", openid
                                + "", repy.getUserid() + "", repy.getListid() + "",
                        repy.getMypraise().equals("1") ? "0" : "1", deviceid,
                        new NetHelper() {
                            @Override
                            public void onSuccess(String result) {
                                closeProgressDialog();
                                try {
                                    String msg = "";
                                    JSONObject object = new JSONObject(result);
                                    if (object.getInt("code") == 101) {
                                        msg = object.getString("msg");
                                        toast(msg);
                                        if (repy.getMypraise() != null && repy.getMypraise().equals("1")) {
                                            repy.setPraises((Integer.parseInt(repy.getPraises()) - 1) + "");
                                            repy.setMypraise("0");
                                        } else {
                                            repy.setPraises((Integer.parseInt(repy.getPraises()) + 1) + "");
                                            repy.setMypraise("1");
                                        }
                                        cosultAdapter.notifyDataSetChanged();

                                    } else {
                                        msg = object.getString("msg");
                                        toast(msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFail(HttpException ex, String errstr) {
                                closeProgressDialog();
                                toast("网络异常，请保证网络通畅！");

                            }
                        });

            }
        }
    }

    /**
     * Reads the activity's repylist directly, so position equals list index. Any change to
     * repylist must be followed by notifyDataSetChanged.
     */
    class CosultAdapter extends BaseAdapter {

        public CosultAdapter() {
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

        public List<Repy> getDataList() {
            return repylist;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder stored as the row's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(
                                R.layout.item_lv_repy_aa,
                                null);
                holder = new ViewHolder();
                holder.had_identified = (ImageView) convertView.findViewById(R.id.imv_had_identified);
                holder.datailt_dianzan = (TextView) convertView
                        .findViewById(R.id.tv_datailt_dian_zan);
                holder.repy_reward = (ImageView) convertView
                        .findViewById(R.id.imv_reward);
                holder.repy_adopt = (ImageView) convertView
                        .findViewById(R.id.imv_adopt);
                holder.repy_rank = (TextView) convertView
                        .findViewById(R.id.tv_rank);
                holder.repy_official = (ImageView) convertView.findViewById(R.id.iv_official);

                holder.showimager = (CircleImageView) convertView
                        .findViewById(R.id.showimager);
                holder.hostinfo = (TextView) convertView
                        .findViewById(R.id.hostinfo);
                holder.hosttime = (TextView) convertView
                        .findViewById(R.id.hosttime);
                holder.askcontent = (TextView) convertView
                        .findViewById(R.id.contents);
                holder.mGirdView = (GridView) convertView.findViewById(R.id.id_gridView_repy);
                holder.dengji = (TextView) convertView.findViewById(R.id.tv_dengji);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 显示内容
            int uid = 0;
            //默认图片
            ImageOnFail = R.drawable.imagehead;
            String Userpic = getItem(position).getUserpic();
            if (Userpic != null && !Userpic.equals("")) {
                String iconUrl = new StringBuilder(NetInterface.SERVER_IMG_PRE)
                        .append(getItem(position).getUserpic()).toString();

                getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);
            } else {

                // Without an avatar path, a colour is chosen from the numeric user id modulo 7.
                // For example, uid 23 gives 23 % 7 = 2, which is indigo. An empty id counts as 0,
                // and a non-numeric id makes Integer.parseInt throw.
                String userid = getItem(position).getUserid();

                if (userid != null && !userid.equals("")) {
                    uid = Integer.parseInt(userid);
                }
                ImageViewLoaAndSet.getTheSevenImage(holder.showimager, uid);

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
            if (getItem(position).getUsernick() != null
                    && !getItem(position).getUsernick().equals("")) {
                holder.hostinfo.setText(getItem(position).getUsernick());
            } else {
                holder.hostinfo.setText("游客");
            }
            Repy repy = getItem(position);
            holder.hostinfo.setText(getItem(position).getUsernick());


            holder.hosttime.setText(getItem(position).getPosttime());
            ResultAdapterShow.showGradeView(getApplicationContext(), holder.dengji, getItem(position).getGrade());

            holder.showimager.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("******************", "点击了头像");
                    String cuid = getItem(position).getUserid();
                    Intent UsermsgIntent = new Intent(getApplicationContext(),
                            UserMsgActivityNew.class);
                    // 传递用户id
                    UsermsgIntent.putExtra("cuid", cuid);
                    startActivity(UsermsgIntent);

                }
            });
            // The reply's picture grid is shown whenever medias is not "0", using that reply's own
            // media list.
            if (!getItem(position).getMedias().equals("0")) {
                showImageAdapter = new ShowImageAdapter(getApplicationContext(), getItem(position).getMedialist());
                holder.mGirdView.setAdapter(showImageAdapter);
                holder.mGirdView.setVisibility(View.VISIBLE);
            } else {
                holder.mGirdView.setVisibility(View.GONE);
            }

            // Icon rules: with reward not equal to 1, both icons are hidden. With reward 1, an
            // adopted reply shows the adopted mark, the poster sees the reward button on the
            // others, and other viewers see neither.
            if (reward != 1) {//尚未悬赏时，悬赏和采纳按钮都不显示
                if (ishost) {
                    holder.repy_reward.setVisibility(View.GONE);
                    holder.repy_adopt.setVisibility(View.GONE);
                } else {
                    holder.repy_reward.setVisibility(View.GONE);
                    holder.repy_adopt.setVisibility(View.GONE);
                }
            } else {//已经悬赏
                if (getItem(position).getAdopt() != null
                        && getItem(position).getAdopt().equals("1")) {//如果已经有人采纳了，本条信息显示已采纳
                    holder.repy_reward.setVisibility(View.GONE);
                    holder.repy_adopt.setVisibility(View.VISIBLE);
                } else {
                    if (ishost) {
                        holder.repy_reward.setVisibility(View.VISIBLE);
                        holder.repy_adopt.setVisibility(View.GONE);
                    } else {
                        holder.repy_reward.setVisibility(View.GONE);
                        holder.repy_adopt.setVisibility(View.GONE);
                    }
                }
            }
            // The listener is attached on every bind. A hidden button receives no clicks, so only
            // visible reward buttons reach checkReward.
            holder.repy_reward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkReward(getItem(position));
                }
            });
            if (getItem(position).getRankname() != null
                    && !getItem(position).getRankname().equals("")) {
                holder.repy_rank.setVisibility(View.VISIBLE);
                ResultAdapterShow.showRankView(holder.repy_rank,
                        getItem(position).getOfficial(), getItem(position).getRankname());
            } else {
                holder.repy_rank.setVisibility(View.VISIBLE);
                ResultAdapterShow.showRankView(holder.repy_rank, "0", "婴儿");
            }
            ResultAdapterShow.showGuanFang(holder.repy_official, getItem(position).getOfficial());
            if (getItem(position).getIdentified() != null
                    && getItem(position).getIdentified().equals("1")) {
                holder.had_identified.setVisibility(View.VISIBLE);
            } else {
                holder.had_identified.setVisibility(View.GONE);
            }
            if (getItem(position).getPraises() != null) {
                holder.datailt_dianzan.setText(getItem(position).getPraises());
            } else {
                holder.datailt_dianzan.setText("0");
            }
            //是否点赞
            if (getItem(position).getMypraise() != null
                    && getItem(position).getMypraise().equals("1")) {
                holder.datailt_dianzan.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.datailt_good_ed),
                        null, null, null);
            } else {
                holder.datailt_dianzan.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.datailt_good),
                        null, null, null);
            }
            // Tapping the count praises the reply. postPraisesRepy updates the count in place and
            // refreshes the adapter.
            holder.datailt_dianzan
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postPraisesRepy(tag + "",
                                    getItem(position));
                        }
                    });
            String dataS = getItem(position).getMessage();

            // The message is rendered through the emoji manager so emoji codes show as images.
            EmojiFaceManager.getInstance().setEmojiText(
                    QXRRecruitmentDatalitActivity196.this, dataS, holder.askcontent);

            return convertView;
        }

        /**
         * Linear search that returns the repylist index of the first reply with a matching listid,
         * or -1 for a null or empty id or no match. For example, "57" at index 2 returns 2, and
         * the caller scrolls to 3 because of the header. A reply with a null listid throws inside
         * the loop, and the catch then returns -1.
         */
        public int getPositonForListId(String listid) {

            int position = -1;
            if (listid == null || listid.equals("")) {
                return position;
            }
            try {

                for (int i = 0; i < getCount(); i++) {

                    if (getItem(i).getListid().equals(listid)) {
                        position = i;
                        break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return position;
        }

    }


    /**
     * Per-row cache of child views, kept as the row's tag so recycled rows skip repeated
     * findViewById calls.
     */
    class ViewHolder {
        TextView repy_rank;

        TextView datailt_dianzan;
        ImageView repy_reward;
        CircleImageView showimager;
        TextView hostinfo;
        TextView hosttime;
        TextView askcontent;
        GridView mGirdView;
        ImageView repy_adopt;
        ImageView repy_official;
        ImageView had_identified;
        TextView dengji;
    }

}
