/*
 * Shows one question thread: a header with the question and its author, built from the object
 * passed in the launching intent, sits above a list of replies loaded from the server. Replies are
 * parsed into repylist, which CosultAdapter reads directly. setheadshow redraws the header after
 * each load and whenever the collect or praise state changes. Users can reply with text and up to
 * six attached images, praise, collect or share the question, and the question's author can adopt
 * a reply to grant its reward. Each successful reply or adoption ends in a full reload through
 * GetBookAaDatail.
 */
package com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit;

import android.annotation.SuppressLint;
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
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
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
import com.ixdetec.bqmmsdk.widget.GifMovieView;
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
 * Also receives thumbnail removals from DeletPicView through deletPic. It is the click listener
 * for most header and bottom-bar views, and onClick tells them apart by view id.
 */
public class QXRAADatalitActivity196 extends BaseActivity implements
		OnClickListener, DeletPicView.DeletPic {
	/**
	 * Request codes for the camera and album pickers. onActivityResult matches the literal values
	 * 0 and 1, so these must stay equal to them.
	 */
	public static final int USE_CAREMA = 0;
	public static final int USE_IMGS = 1;

	/**
	 * Share controller whose SSO handler is consulted for every activity result, so share logins
	 * can finish before image results are handled.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Overwritten with each parsed reply's index during a load, so after parsing it holds the last
	 * row's value. GetBookAaDatail takes its own index parameter instead of reading this field.
	 */
	private int index = 0;
	/**
	 * Question id taken from the intent object and sent with every load, reply, praise and collect
	 * request.
	 */
	private String tid = "0";
	/**
	 * Thread type sent to the server. It stays 1 in this code, so tag % 3 in sendReplyMsg gives
	 * "1", and the (tag > 2 ? tag - 2 : tag) mapping in ChangCollect and ChangPraise also gives
	 * "1". A tag of 4 would map to "2" there.
	 */
	private int tag = 1;
	/**
	 * True only when a logged-in user's uid, turned into a string, equals the question's userid.
	 * getView uses it to decide who sees the reward button.
	 */
	private boolean ishost = false;
	/**
	 * Placeholder drawable for avatars. getView resets it to the default head for every row before
	 * ResultAdapterShow may replace it, so one row's choice does not carry into the next.
	 */
	private int ImageOnFail = R.drawable.imagehead;
	private QXRAskA190102 qxrAskA = null;

	private boolean isrepy = false;
	/**
	 * Media of the question, rebuilt from scratch at the start of setheadshow. The reply parser
	 * also reuses this field as its per-reply media list while reading server data.
	 */
	private ArrayList<Media> medialist;

	private CircleImageView showimager;
	private TextView hostinfo;
	private TextView medal;
	private TextView dengji;

	private TextView hosttime;
	private TextView address_txt;
	private TextView count;
	private ListView mListView;
	private TextView askcontent;

	private Button getdata;
	private CosultAdapter cosultAdapter;
	private ArrayList<Repy> repylist;
	Repy repy;
	/**
	 * Text captured when the send-search view is clicked. handDoingRepyResult copies it into the
	 * Repy it builds after a successful post.
	 */
	private String repycontext;
	private GridView gview;
	private ImageView btn_voice;
	private SwipeRefreshLayout mRefreshLayout;
	private ImageView show_good;
	private TextView tv_title;
	private TextView tv_title_tips;

	private TextView rank;

	private ImageView iv_reward;

	private ImageView iv_official;
	private TextView ian_count;
	private ImageView shouc_no;
	private String mListid;
	private ImageView tv_addpic;
	private LinearLayout linearLayoutlist;

	/**
	 * Local file paths of images to attach to the next reply, at most six. It is created in
	 * initview, so nothing may read it before initview runs.
	 */
	private ArrayList<String> urllist;
	private RelativeLayout hsl_conut;
	/**
	 * Content Uri inserted into the media store before the camera is launched. onActivityResult
	 * queries it to find the saved file's path.
	 */
	private Uri photoUri;
	ImageView head_identified;

	private LinearLayout shouc;
	private LinearLayout share;
	private LinearLayout good;
	private TextView mJumpTop;
	private ImageView book;
	private View rl_show_back;
	private TextView toptext;
	private TextView tv_conutpic;
	/**
	 * Number of images currently attached. addIamgeToHSL keeps it equal to urllist.size(), and it
	 * is checked together with canpic against the limit of six.
	 */
	private int conutpic = 0;
	/**
	 * Added to conutpic in the six-image checks and passed to the album picker under the "canpic"
	 * extra.
	 */
	private int canpic = 0;
	private TextView conut_have;
	ShowImageAdapter showImageAdapter;
	UmengShareUtil umengShareUtil;

	/**屏幕宽度*/
	int screenW = 0;

	/**
	 * Collect, own-praise and praise-count state of the question, held as strings where "1" means
	 * set. setheadshow draws from these fields rather than from qxrAskA, so the toggle methods
	 * change them and then redraw.
	 */
	private String collect = "0";
	private String mypraise = "0";
	private String praises = "0";

	/**
	 * Adoption state parsed in onCreate. It is 1 when the question has no reward value or the
	 * value is "1", and it is set to 1 again after a successful adoption. Any other value lets the
	 * asker see reward buttons, and a value above 1 gives checkReward its longer confirmation
	 * text.
	 */
	private int reward = 0;

	/**
	 * Guard against a second adoption; checkReward refuses while it is false.
	 */
	private boolean canadapter = true;
	Media defaultMedia = new Media();

	private BQMMEditView bqmmEditText;

	private BQMMSendButton bqmmSendButton;

	BQMMKeyboard bqmmKeyboard;

	ImageView emoji_btn_lighted;
	ImageView emoji_btn_normal;

	private View rl_bottom;
	/**
	 * Text put back into the edit box when sending is refused for a missing login or for emoji.
	 * Only the send-search click updates it.
	 */
	private String emoji_str_backup = "";
	String temp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_qxr_detail_196);
		screenW = getResources().getDisplayMetrics().widthPixels;

		// The intent must carry a QXRAskA190102 under "QXRAskA". It is read before initview
		// because initview loads replies and fills the header from it. "listid" is optional and
		// only steers the scroll after loading.
		Intent intent = getIntent();
		mListid = intent.getStringExtra("listid");
		qxrAskA = (QXRAskA190102) intent.getSerializableExtra("QXRAskA");
		tid = qxrAskA.getTid();
		collect = qxrAskA.getCollect();
		mypraise = qxrAskA.getMypraise() == null ? "0" : qxrAskA.getMypraise();
		praises = qxrAskA.getPraises() == null ? "0" : qxrAskA.getPraises();

		// An empty or missing reward means 1. Otherwise the string is parsed, so "5" gives 5, and
		// a non-numeric value throws from Integer.parseInt.
		if (qxrAskA.getReward() == null || qxrAskA.getReward().equals("")) {
			reward = 1;
		} else {
			reward = Integer.parseInt(qxrAskA.getReward() == null ? "1"
					: qxrAskA.getReward());
		}

		repylist = new ArrayList<Repy>();

		initview();

		// Runs after initview because urllist is created there. From here the static selection and
		// urllist refer to the same list.
		mSelectedImage = urllist;

	}

	/*********************************************** 长按屏幕对应的view弹出复制的pop ************************************************/

	PopupWindow popupWindow;
	ClipboardManager mClipboardManager = null;

	/**
	 * Shows a small copy popup over the long-pressed row. Position 0 is the header view, so it
	 * copies the question body. Other positions go through parent.getItemAtPosition, which
	 * accounts for the header and returns the Repy. The text passes through the emoji manager's
	 * parseCopyData before it reaches the clipboard.
	 */
	@SuppressLint("InflateParams")
	private void itemLongClick(final AdapterView<?> parent,
			final int position, View view) {
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		final int p = position;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_clipboard_layout, null);
		TextView copyBtn = (TextView) contentView.findViewById(R.id.clip);
		copyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = "";
				if (p == 0) {
					txt = askcontent.getText().toString().trim();
				} else {
					Repy rply = (Repy) parent.getItemAtPosition(p);
					if (rply != null) {
						txt = rply.getMessage();
					}
				}
				String tStr = EmojiFaceManager.getInstance().parseCopyData(txt);
				mClipboardManager.setText(tStr);
				popupWindow.dismiss();
				toast("已复制");
			}
		});

		// Only one copy popup exists at a time, so an older one still showing is dismissed before
		// it is replaced.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		// Places the popup near the horizontal middle of the screen and lifts it by half the row
		// height. For example, a 1080 px wide screen at density 3 gives an x offset of 540 - 102 =
		// 438 px.
		float density = getResources().getDisplayMetrics().density;
		popupWindow.showAsDropDown(view, (int) (screenW / 2 - 34 * density),
				-view.getHeight() / 2);
	}

	/**
	 * Order matters: newHeadView finds mListView and getdata, and findViewInitial finds the other
	 * views, before setTouchEventClick attaches listeners to both sets. The author check runs
	 * before the load so getView can read ishost.
	 */
	private void initview() {

		newHeadView();

		cosultAdapter = new CosultAdapter();

		findViewInitial();

		setTouchEventClick();

		urllist = new ArrayList<String>();

		User user = BaseApplication.getUser_2();
		if (user != null) {
			if (qxrAskA != null && qxrAskA.getUserid() != null) {
				if (qxrAskA.getUserid().equals(user.getUid() + "")) {
					ishost = true;
				}
			}
		}
		// The header is filled from intent data straight away, and the network load fills it again
		// when replies arrive.
		GetBookAaDatail(0);
		setheadshow();
	}

	private void setTouchEventClick() {
		emoji_btn_lighted.setOnClickListener(this);
		emoji_btn_normal.setOnClickListener(this);
		mJumpTop.setOnClickListener(this);
		tv_addpic.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		getdata.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
		book.setOnClickListener(this);
		// Position 0 is the header, so a reply at list position n is adapter item n - 1. Tapping a
		// reply prefills "@nick:" and puts the cursor after it; because that text starts with '@'
		// and ends with ':', its trimmed length equals its full length. Tapping the header only
		// clears the hint.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (position > 0) {
					isrepy = true;
					repy = cosultAdapter.getItem(position - 1);
					bqmmEditText.setText("@" + repy.getUsernick() + ":");
					String content = bqmmEditText.getText().toString().trim();
					bqmmEditText.setSelection(content.length());
				} else {
					isrepy = false;
					bqmmEditText.setHint("");
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemLongClick(parent, position, view);
				// Returning true consumes the long press, so the item click that would prefill
				// "@nick:" does not also fire.
				return true;
			}
		});
	}

	private void findViewInitial() {
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.wenda_detail_refresh);
		mRefreshLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// The spinner is cleared at once because GetBookAaDatail shows its own progress dialog for
		// the request.
		mRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {
						GetBookAaDatail(0);
						mRefreshLayout.setRefreshing(false);
					}
				});

		tv_addpic = (ImageView) findViewById(R.id.tv_add_pic);
		btn_voice = (ImageView) findViewById(R.id.btn_voice);
		tv_conutpic = (TextView) findViewById(R.id.tv_conut_pic);
		hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
		conut_have = (TextView) findViewById(R.id.tv_conut_have);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);

		mJumpTop = (TextView) findViewById(R.id.wenda_detail_jump_top);
		rl_bottom = AppUtil.findViewById(this, R.id.bottom_bar);
		book = (ImageView) findViewById(R.id.iv_main_book);
		rl_show_back = (View) findViewById(R.id.rl_bt_main_back);
		toptext = (TextView) findViewById(R.id.iv_main_toptext);

		mMainContainer = findViewById(R.id.root_layout);
		bqmmKeyboard = (BQMMKeyboard) AppUtil.findViewById(this,
				R.id.bqmm_keyboard);
		emoji_btn_lighted = (ImageView) AppUtil.findViewById(this,
				R.id.emoji_btn_lighted);
		emoji_btn_normal = (ImageView) AppUtil.findViewById(this,
				R.id.emoji_btn_normal);
		bqmmSendButton = (BQMMSendButton) AppUtil.findViewById(this,
				R.id.bt_send_emoji);
		bqmmEditText = (BQMMEditView) AppUtil
				.findViewById(this, R.id.emoji_edit);

		initBqmmSDK();
		// A view holds one click listener, so this replaces the one initBqmmSDK just set. Taps on
		// the edit box then reach onClick's emoji_edit case.
		bqmmEditText.setOnClickListener(this);

	}

	/**
	 * Hands the emoji keyboard, send button, edit box and bottom bar to the shared emoji manager.
	 * Text it sends back goes through sendReplyMsg, the same path that typed replies take.
	 */
	private void initBqmmSDK() {
		EmojiFaceManager.getInstance().initbqmmsdk(this, bqmmKeyboard,
				bqmmSendButton, bqmmEditText, rl_bottom,
				new SendCallbackInterface() {
					@Override
					public void getText(String txt) {
						sendReplyMsg(txt);
					}
				});

		bqmmEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emoji_btn_normal.setVisibility(View.VISIBLE);
				emoji_btn_lighted.setVisibility(View.GONE);

				if (!EmojiFaceManager.getInstance().isKeyboardVisible(
						bqmmKeyboard, rl_bottom)) {
					EmojiFaceManager.getInstance().hideBqmmKeyboard(
							bqmmKeyboard);
				}
			}
		});
	}

	private View mMainContainer;
	private Rect tmp = new Rect();
	private int mScreenHeight;

	/**
	 * Measures the root height once; the mScreenHeight <= 0 guard makes later focus changes skip
	 * the measurement.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && mScreenHeight <= 0) {
			mMainContainer.getGlobalVisibleRect(tmp);
			mScreenHeight = mMainContainer.getRootView().getHeight();
		}
	}

	/**
	 * Builds the list header from its own layout and binds its views, while getdata and mListView
	 * come from the activity layout. The header is added here, before any setAdapter call in
	 * handBookAaDetailResult.
	 */
	private void newHeadView() {
		View new_detail = View.inflate(this, R.layout.qxraa_new_detail_195,
				null);

		head_identified = (ImageView) new_detail
				.findViewById(R.id.imv_head_identified);
		ian_count = (TextView) new_detail.findViewById(R.id.tv_dian_zan);
		shouc_no = (ImageView) new_detail.findViewById(R.id.iv_shouc_no);
		shouc = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_sc);
		share = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_share);
		good = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_good);
		show_good = (ImageView) new_detail.findViewById(R.id.iv_showgood_no);

		address_txt = (TextView) new_detail.findViewById(R.id.address_txt);
		rank = (TextView) new_detail.findViewById(R.id.tv_rank);
		iv_reward = (ImageView) new_detail.findViewById(R.id.iv_reward);
		iv_official = (ImageView) new_detail.findViewById(R.id.iv_official);

		tv_title = (TextView) new_detail.findViewById(R.id.aatitle);
		tv_title_tips = (TextView) new_detail.findViewById(R.id.tv_title_tips);
		dengji = (TextView) new_detail.findViewById(R.id.tv_dengji);
		showimager = (CircleImageView) new_detail
				.findViewById(R.id.showimager);
		hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
		medal = (TextView) new_detail.findViewById(R.id.tv_medal);
		hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
		count = (TextView) new_detail.findViewById(R.id.count);
		askcontent = (TextView) new_detail.findViewById(R.id.contents);
		gview = (GridView) new_detail.findViewById(R.id.id_gridView_repy);

		getdata = (Button) findViewById(R.id.bt_getdata);
		mListView = (ListView) findViewById(R.id.lv_repys_list);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// getLastVisiblePosition counts the header, so the jump-to-top button appears
					// when scrolling stops with the sixth reply row or a later one on screen.
					if (view.getLastVisiblePosition() > 5) {
						mJumpTop.setVisibility(View.VISIBLE);
					} else {
						mJumpTop.setVisibility(View.GONE);
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_FLING:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		// setheadshow later installs its own avatar listener, which replaces this one.
		showimager.setOnClickListener(this);
		mListView.addHeaderView(new_detail);
		shouc.setOnClickListener(this);
		share.setOnClickListener(this);
		good.setOnClickListener(this);

	}

	/**
	 * Redraws the whole header from qxrAskA and from the collect, praise and count fields. It is
	 * called on creation, after each successful load and after each collect or praise toggle.
	 */
	private void setheadshow() {
		medialist = new ArrayList<Media>();

		// A missing, empty or "0" reward amount gives the plain title; any other amount is shown
		// in the bar title.
		if ((qxrAskA.getRewardata() == null || qxrAskA.getRewardata()
				.equals(""))
				|| (qxrAskA.getRewardata().equals("0"))) {
			toptext.setText("信息详情");
		} else {
			toptext.setText("问答【悬赏" + qxrAskA.getRewardata() + "经验值】");
		}

		String nick = "";

		String iconUrl = "";
		if (qxrAskA.getUserpic() != null && !qxrAskA.getUserpic().equals("")) {
			iconUrl = NetInterface.SERVER_IMG_PRE + qxrAskA.getUserpic();

			// An anonymous question shows a fixed nick and the default head even when an avatar
			// path exists. Without an avatar path, ResultAdapterShow picks the head from the user
			// id and returns the resource, which is kept in ImageOnFail.
			if (qxrAskA.getAnonymous() != null
					&& qxrAskA.getAnonymous().equals("1")) {
				nick = "汽修人";
				showimager.setBackgroundResource(R.drawable.imagehead);
			} else {
				getImageViewLoa(showimager, iconUrl, R.drawable.imagehead);
				nick = qxrAskA.getUsernick();
			}

		} else {
			if (qxrAskA.getAnonymous() != null
					&& qxrAskA.getAnonymous().equals("1")) {
				nick = "汽修人";

			} else {
				nick = qxrAskA.getUsernick();
			}
			ImageOnFail = ResultAdapterShow.showCircleImageView(showimager,
					qxrAskA.getUserid());

		}
		ResultAdapterShow.showNickMedal(hostinfo, nick, medal,
				qxrAskA.getMedal());

		// A reward of "1" routes the title through EngineUtil.getHadoneShow and shows the tips
		// label.
		if (qxrAskA.getReward() != null && qxrAskA.getReward().equals("1")) {
			tv_title_tips.setVisibility(View.VISIBLE);
			tv_title.setText(EngineUtil.getHadoneShow(getApplicationContext(),
					qxrAskA.getTitle()));
		} else {
			tv_title_tips.setVisibility(View.GONE);
			tv_title.setText(qxrAskA.getTitle());
		}
		address_txt.setVisibility(View.VISIBLE);
		address_txt.setText(Html.fromHtml(this.getString(
				R.string.addr_str_item, qxrAskA.getHometown(),
				qxrAskA.getCity(), qxrAskA.getLevel())));
		ResultAdapterShow.showGradeView(getApplicationContext(), dengji,
				qxrAskA.getGrade());
		hosttime.setText(qxrAskA.getPosttime());
		count.setText(qxrAskA.getMessages() + "");
		askcontent.setText(qxrAskA.getContext());

		if (qxrAskA.getMedialist() != null) {
			medialist = qxrAskA.getMedialist();
		}
		// The grid is shown only when medias is neither null nor "0" and the first media has a
		// non-empty picture path. If medias is set but the list is empty, the grid keeps its
		// current visibility.
		if (qxrAskA.getMedias() == null) {
			gview.setVisibility(View.GONE);
		} else if (qxrAskA.getMedias() != null
				&& qxrAskA.getMedias().equals("0")) {
			gview.setVisibility(View.GONE);
		} else if (medialist != null && medialist.size() > 0
				&& !medialist.get(0).getMpic().equals("")) {
			showImageAdapter = new ShowImageAdapter(QXRAADatalitActivity196.this, medialist);
			gview.setAdapter(showImageAdapter);
			gview.setVisibility(View.VISIBLE);
		}

		showimager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (qxrAskA != null && qxrAskA.getUserid() != null
						&& !qxrAskA.getUserid().equals("")) {
					Intent intent = new Intent(QXRAADatalitActivity196.this,
							UserMsgActivityNew.class);
					intent.putExtra("cuid", qxrAskA.getUserid());

					startActivity(intent);
				}
			}
		});

		// These read the activity fields, not qxrAskA, so the toggle methods can redraw without
		// touching the intent object.
		if (collect != null && collect.equals("1")) {
			shouc_no.setBackgroundResource(R.drawable.shouc_done);
		} else {
			shouc_no.setBackgroundResource(R.drawable.shouc_no);
		}
		if (mypraise != null && mypraise.equals("1")) {
			show_good.setBackgroundResource(R.drawable.get_gooded);
		} else {
			show_good.setBackgroundResource(R.drawable.get_good);
		}
		if (praises != null) {
			ian_count.setText("赞 " + praises);
		} else {
			ian_count.setText("赞 0");
		}
		// An empty rank name falls back to a fixed rank text with official "0"; the rank view is
		// visible either way.
		if (qxrAskA.getRankname() != null
				&& !qxrAskA.getRankname().equals("")) {
			rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(rank, qxrAskA.getOfficial(),
					qxrAskA.getRankname());
		} else {
			rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(rank, "0", "婴儿");
		}
		// The reward icon shows only for a reward amount that is non-empty and not "0".
		if (qxrAskA.getRewardata() != null
				&& !qxrAskA.getRewardata().equals("")) {
			iv_reward.setVisibility(View.VISIBLE);
			if (qxrAskA.getRewardata().equals("0")) {
				iv_reward.setVisibility(View.GONE);
			} else {
				iv_reward.setVisibility(View.VISIBLE);
			}

		} else {
			iv_reward.setVisibility(View.GONE);
		}

		ResultAdapterShow.showGuanFang(iv_official, qxrAskA.getOfficial());
		if (qxrAskA.getIdentified() != null
				&& qxrAskA.getIdentified().equals("1")) {
			head_identified.setVisibility(View.VISIBLE);
		} else {
			head_identified.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the reply list, sending a logged-out user as uid 0 and openid "0". Success goes to
	 * handBookAaDetailResult. Failure hides the list and shows the getdata button, whose click
	 * calls this method again with 0.
	 */
	private void GetBookAaDatail(int index) {
		BaseApplication applicationContext = (BaseApplication) getApplicationContext().getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = 0;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = ("" + AppUtil.getdeviceid(this));
		String openid = (user == null) ? "0" : user.getOpenid() + "";
		showProgressDialog("正在加载", true);
		NetInterfaceEngine.getEngine().api_190103(uid + "", openid, tag + "",
				tid + "", index + "", deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						handBookAaDetailResult(result);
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

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking calls are paired under the same page name: start on resume, end on pause.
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
	 * Code 101 replaces repylist with the parsed replies, redraws the header, sets the adapter and
	 * scrolls to mListid. Code 100 shows the list with its current data, and opens the openid
	 * login dialog when the message equals the verification-failure text. A JSONException from a
	 * required field ends parsing, leaving repylist with the rows read so far and the list not
	 * re-bound.
	 */
	private void handBookAaDetailResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);

			switch (jr.getCode()) {
			case 100:
				getdata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(cosultAdapter);
				String msg = jr.getMsg();
				if (msg != "" && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);
				}

				break;
			case 101:
				// Cleared before parsing, so a reload replaces the replies rather than appending
				// to them.
				repylist.clear();

				JSONArray arr = new JSONArray(jr.getData());
				for (int i = 0; i < arr.length(); i++) {
					repy = new Repy();
					JSONObject obj = arr.getJSONObject(i);

					// These fields are required: a missing one throws JSONException out of the
					// loop to the outer catch.
					repy.setUserid(obj.getString("uid"));
					repy.setUserpic(obj.getString("userpic"));
					repy.setUsernick(obj.getString("usernick"));
					try {
						repy.setAnonymous(obj.getString("anonymous"));
					} catch (Exception e) {
						Log.e("jsonresult", "check the anonymous fail");
						Log.e("jsonresult", e.getMessage());
					}
					repy.setPosttime(obj.getString("posttime"));
					repy.setMessage(obj.getString("content"));
					index = obj.getInt("index");
					repy.setListid(obj.getString("listid"));
					repy.setIndex(obj.getString("index"));
					// If the optional block below throws before setting them, medias stays 0 and
					// mypraise and praises keep these values, so such a reply shows no media.
					int medias = 0;
					repy.setMypraise("0");
					repy.setPraises("9");
					try {
						repy.setGrade(obj.getString("grade"));

						medias = obj.getInt("medias");
						repy.setMedias(medias + "");
						repy.setMypraise(obj.getString("mypraise"));

						// Counts are capped for display: 150 praises are stored as "99", while 42
						// stays "42".
						if (obj.getInt("praises") < 99) {
							repy.setPraises(obj.getString("praises"));
						} else {
							repy.setPraises("99");
						}

					} catch (Exception e) {
						Log.e("jsonresult", "check the anonymous fail");
						Log.e("jsonresult", e.getMessage());
					}
					try {

						// Second optional group. When one field is missing, the fields after it in
						// this block stay unset; for example, a missing "identified" leaves rank,
						// rankname and adopt null.
						repy.setOfficial(obj.getString("official"));
						repy.setIdentified(obj.getString("identified"));
						repy.setRank(obj.getString("rank"));
						repy.setRankname(obj.getString("rankname"));
						repy.setAdopt(obj.getString("adopt"));
					} catch (Exception e) {

						e.printStackTrace();
					}

					// Media entries without a mid are skipped, and the rest get a picture path
					// made of the reply-picture prefix and the mid. A malformed entry is logged
					// and skipped without dropping the reply.
					if (medias > 0) {
						JSONArray mediarr = new JSONArray(obj
								.getString("mdata"));
						medialist = new ArrayList<Media>();
						if (mediarr.length() > 0) {
							for (int p = 0; p < mediarr.length(); p++) {
								try {
									JSONObject mediaobj = mediarr
											.getJSONObject(p);
									Media media = new Media();
									media.setMid(mediaobj.getString("mid"));
									media.setType(mediaobj.getString("type"));
									media.setMname(mediaobj.getString("mname"));
									media.setMurl(mediaobj.getString("url"));

									String name = mediaobj.getString("mid");
									if (name != null && !name.equals("")) {
										name = NetInterface.QXR_REPY_PIC_PATH
												+ name;
										media.setMpic(name);
										medialist.add(media);
									}
								} catch (Exception e) {
									Log.e("jsonresult", e.getMessage());
								}
							}
						}
					}
					if (medialist != null)
						repy.setMedialist(medialist);
					repylist.add(repy);
				}
				// setAdapter rebinds the list and moves it to the top, so the scroll to the target
				// reply is issued afterwards.
				getdata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				setheadshow();
				mListView.setAdapter(cosultAdapter);
				scrollToListIdPosition();

				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void scrollToListIdPosition() {
		// Posted so it runs after the list has laid out the new adapter. The adapter index is
		// shifted by one for the header: a match at index 3 scrolls to list position 4, and no
		// match selects the top.
		mListView.post(new Runnable() {
			public void run() {
				int p = cosultAdapter.getPositonForListId(mListid);
				if (p != -1)
					mListView.smoothScrollToPosition(p + 1);
				else
					mListView.setSelection(0);
			}
		});
	}

	/**
	 * One drawable serves as the stub, empty-URI and failure image. Images are cached in memory
	 * and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of the 4 used by
	 * ARGB_8888.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail).showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail).cacheInMemory(true)
				.cacheOnDisc(true).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	/**
	 * Row view cache for CosultAdapter, stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView had_identified;
		CircleImageView showimager;
		TextView hostinfo;
		TextView dengji;

		TextView hosttime;
		TextView askcontent;
		GridView mGirdView;

		ImageView repy_reward;
		ImageView repy_adopt;

		ImageView repy_official;
		TextView datailt_dianzan;
		TextView repy_rank;

		GifMovieView tv_gif;
		ImageView tv_pic;
	}

	/**
	 * Reads repylist directly. Item positions exclude the list header, so callers holding a
	 * ListView position subtract one.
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

		/**
		 * Linear search for the reply with the given listid. Null or empty input returns -1
		 * without searching. An exception during the scan, such as a reply with no listid, is
		 * caught and leaves -1.
		 */
		public int getPositonForListId(String listid) {
			int position = -1;
			if (listid != null && !listid.equals("")) {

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
			}
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated with a null parent, which the lint suppression on this method covers.
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_lv_repy_aa_196, null);
				holder = new ViewHolder();

				holder.had_identified = (ImageView) convertView
						.findViewById(R.id.imv_had_identified);
				holder.datailt_dianzan = (TextView) convertView
						.findViewById(R.id.tv_datailt_dian_zan);

				holder.repy_reward = (ImageView) convertView
						.findViewById(R.id.imv_reward);
				holder.repy_adopt = (ImageView) convertView
						.findViewById(R.id.imv_adopt);
				holder.repy_rank = (TextView) convertView
						.findViewById(R.id.tv_rank);
				holder.repy_official = (ImageView) convertView
						.findViewById(R.id.iv_official);
				holder.showimager = (CircleImageView) convertView
						.findViewById(R.id.showimager);
				holder.hostinfo = (TextView) convertView
						.findViewById(R.id.hostinfo);
				holder.hosttime = (TextView) convertView
						.findViewById(R.id.hosttime);

				holder.askcontent = (TextView) convertView
						.findViewById(R.id.contents);

				holder.mGirdView = (GridView) convertView
						.findViewById(R.id.id_gridView_repy);
				holder.dengji = (TextView) convertView
						.findViewById(R.id.tv_dengji);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (repylist.get(position).getIdentified() != null
					&& repylist.get(position).getIdentified().equals("1")) {
				holder.had_identified.setVisibility(View.VISIBLE);
			} else {
				holder.had_identified.setVisibility(View.GONE);
			}

			// Reset for every row because the branch below may replace it with a head chosen from
			// the user id.
			ImageOnFail = R.drawable.imagehead;
			String Userpic = repylist.get(position).getUserpic();
			if (Userpic != null && !Userpic.equals("")) {
				String iconUrl = NetInterface.SERVER_IMG_PRE
						+ repylist.get(position).getUserpic();
				getImageViewLoa(holder.showimager, iconUrl, ImageOnFail);

			} else {
				ImageOnFail = ResultAdapterShow.showCircleImageView(
						holder.showimager, repylist.get(position).getUserid());
				holder.showimager.setBackgroundResource(ImageOnFail);

			}

			if (repylist.get(position).getUsernick() != null
					&& !repylist.get(position).getUsernick().equals("")) {
				holder.hostinfo.setText(repylist.get(position).getUsernick());
			} else {
				holder.hostinfo.setText("游客");
			}
			holder.hosttime.setText(repylist.get(position).getPosttime());
			ResultAdapterShow.showGradeView(getApplicationContext(),
					holder.dengji, repylist.get(position).getGrade());

			// The click listeners capture the row position and read repylist only when clicked, so
			// they act on whatever list is current at that moment.
			holder.showimager.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.i("******************", "点击了头像");
					String cuid = repylist.get(position).getUserid();
					Intent intent = new Intent(getApplicationContext(),
							UserMsgActivityNew.class);

					intent.putExtra("cuid", cuid);

					startActivity(intent);
				}
			});

			// getMedias() is only set when the optional block in parsing succeeded. If parsing
			// failed before that point, it is null and the grid is hidden.
			if (repylist.get(position).getMedias() != null
					&& !repylist.get(position).getMedias().equals("0")) {
				showImageAdapter = new ShowImageAdapter(getApplicationContext(), repylist
						.get(position).getMedialist());
				holder.mGirdView.setAdapter(showImageAdapter);
				holder.mGirdView.setVisibility(View.VISIBLE);
			} else {
				holder.mGirdView.setVisibility(View.GONE);
			}

			// With reward not 1, the asker sees a reward button on other people's replies and none
			// on their own, and other users see no buttons. With reward 1, a reply whose adopt is
			// "1" shows the adopted badge and every other row shows nothing.
			if (reward != 1) {
				if (ishost) {
					if (repylist.get(position).getUserid().equals(
							qxrAskA.getUserid())) {
						holder.repy_reward.setVisibility(View.GONE);
						holder.repy_adopt.setVisibility(View.GONE);
					} else {
						holder.repy_reward.setVisibility(View.VISIBLE);
						holder.repy_adopt.setVisibility(View.GONE);
					}
				} else {
					holder.repy_reward.setVisibility(View.GONE);
					holder.repy_adopt.setVisibility(View.GONE);
				}

			} else {
				if (repylist.get(position).getAdopt() != null
						&& repylist.get(position).getAdopt().equals("1")) {

					holder.repy_reward.setVisibility(View.GONE);
					holder.repy_adopt.setVisibility(View.VISIBLE);
				} else {
					if (ishost) {
						holder.repy_reward.setVisibility(View.GONE);
						holder.repy_adopt.setVisibility(View.GONE);
					} else {
						holder.repy_reward.setVisibility(View.GONE);
						holder.repy_adopt.setVisibility(View.GONE);
					}

				}
			}

			holder.repy_reward.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					checkReward(repylist.get(position));
				}
			});

			if (repylist.get(position).getRankname() != null
					&& !repylist.get(position).getRankname().equals("")) {
				holder.repy_rank.setVisibility(View.VISIBLE);
				ResultAdapterShow.showRankView(holder.repy_rank, repylist
						.get(position).getOfficial(), repylist.get(position)
						.getRankname());
			} else {
				holder.repy_rank.setVisibility(View.VISIBLE);
				ResultAdapterShow.showRankView(holder.repy_rank, "0", "婴儿");
			}

			ResultAdapterShow.showGuanFang(holder.repy_official, repylist
					.get(position).getOfficial());

			// The count string comes from parsing, already capped at "99", or from postPraisesRepy
			// after a local increment.
			if (repylist.get(position).getPraises() != null) {
				holder.datailt_dianzan.setText(repylist.get(position)
						.getPraises());
			} else {
				holder.datailt_dianzan.setText("0");
			}

			if (repylist.get(position).getMypraise() != null
					&& repylist.get(position).getMypraise().equals("1")) {

				holder.datailt_dianzan
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.datailt_good_ed), null,
								null, null);

			} else {
				holder.datailt_dianzan
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.datailt_good), null,
								null, null);
			}
			holder.datailt_dianzan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					postPraisesRepy(tag + "", repylist.get(position));
				}
			});

			// The message text is handed to the emoji manager, which fills the row's content view.
			String dataS = repylist.get(position).getMessage();

			EmojiFaceManager.getInstance().setEmojiText(
					QXRAADatalitActivity196.this, dataS, holder.askcontent);

			return convertView;
		}

		public List<Repy> getDataList() {
			return repylist;
		}

	}

	/**
	 * Adoption entry point, called from a row's reward button. Replies by the question's author
	 * are refused, and a reward of 1 or a cleared canadapter both give the already-adopted toast.
	 * A reward above 1, say 5, switches to a confirmation text that warns the reward cannot be
	 * taken back. Confirming calls getRewardToUser with the reply's user and list ids.
	 */
	public void checkReward(final Repy repy) {

		if (repy.getUserid().equals(qxrAskA.getUserid())) {
			toast("自己不能采纳自己的回复哦~");
		} else {
			String showdatastr = "是否采纳该回复？";
			if (reward > 1) {
				showdatastr = "是否采纳该条回复?采纳后悬赏经验值将赋予该用户，不能收回。";
			}
			if (reward == 1) {
				toast("您已经采纳了，不可以重复采纳~");
			} else if (!canadapter) {
				toast("您已经采纳了，不可以重复采纳~");
			} else {
				CustomDialog dialog = EngineUtil.getDialog(QXRAADatalitActivity196.this,
						"采纳回复", showdatastr, "采纳", "不采纳",
						new EngineUtil.CollteDialogHelper() {

							@Override
							public void clickLook() {
								getRewardToUser(repy.getUserid(),
										repy.getListid());
							}

							@Override
							public void clickKnow() {

							}
						});
				// Cancelling or choosing the second button sends nothing; only the confirm button
				// calls getRewardToUser.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
			}
		}

	}

	/**
	 * Dispatches clicks from the views registered with this listener; ids with no case do nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		case R.id.iv_main_book:
			finishActivity();
			break;
		case R.id.bt_getdata:
			GetBookAaDatail(0);
			break;
		case R.id.wenda_detail_jump_top:
			mListView.setSelection(0);
			mJumpTop.setVisibility(View.GONE);
			break;
		case R.id.bt_send_search:
			repycontext = bqmmEditText.getText().toString().trim();
			emoji_str_backup = repycontext;
			sendReplyMsg(repycontext);
			break;
		case R.id.rl_item_qxr_sc:
			if (EngineUtil.getLoginUser(this) == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				ChangCollect(tid);
			}
			break;
		case R.id.rl_item_qxr_share:

			// The share text is the title and body joined by a newline and cut to 70 characters,
			// so a 100-character text keeps its first 70.
			String sharemsg = qxrAskA.getTitle() + "\n" + qxrAskA.getContext();

			if (sharemsg.length() > 70) {
				sharemsg = sharemsg.substring(0, 70);
			}
			// The soft keyboard is hidden before the share panel opens. The call is skipped when
			// peekDecorView returns null because the window has no decor yet.
			View view = QXRAADatalitActivity196.this.getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) QXRAADatalitActivity196.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// The share link carries the question id and a fixed tag of 1.
			String url = NetInterface.QXR_SHARE + "tid=" + qxrAskA.getTid()
					+ "&tag=1";

			UmengShareUtil.getInstance().openShare(this, sharemsg, url);
			break;
		case R.id.rl_item_qxr_good:
			if (EngineUtil.getLoginUser(this) == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				ChangPraise(tid);
			}

			break;
		case R.id.btn_voice:
			BaiduVoice.getInstance().start(this, bqmmEditText);
			break;
		case R.id.tv_add_pic:
			// With images attached the button toggles the thumbnail strip; with none it opens the
			// camera or album chooser.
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
			// Tapping the edit box only prompts a logged-out user to log in; it does not block
			// typing.
			if (!BaseApplication.isLogin()) {
				EngineUtil.ShowLoginDialog(this);
			}
			break;
		case R.id.emoji_btn_normal:
			toggleBqmmKeyboard();
			break;
		}
	}

	/**
	 * Swaps the emoji buttons to the lit state and opens the emoji keyboard. onKeyDown and a tap
	 * on the edit box swap them back.
	 */
	private void toggleBqmmKeyboard() {

		emoji_btn_lighted.setVisibility(View.VISIBLE);
		emoji_btn_normal.setVisibility(View.GONE);
		EmojiFaceManager.getInstance().showBqmmKeyboard(this, bqmmKeyboard);
	}

	/**
	 * Sends a reply from typed text or from the emoji manager's callback. A logged-out user gets
	 * the backed-up text restored and a login prompt. Otherwise the send button is disabled while
	 * the text is checked, and enabled again once the request is handed off or the text is
	 * refused.
	 */
	private void sendReplyMsg(String repycontext) {
		if (EngineUtil.getLoginUser(this) == null) {
			bqmmEditText.setText(emoji_str_backup);
			EngineUtil.ShowLoginDialog(this);
		} else {
			bqmmSendButton.setEnabled(false);
			int filepiccount = urllist.size();

			// Text containing emoji is refused and the backed-up text is restored.
			if (EmojiUtil.containsEmoji(repycontext)) {
				toast("暂不支持表情");
				bqmmEditText.setText(emoji_str_backup);
				bqmmSendButton.setEnabled(true);
			} else {
				if (repycontext == null || repycontext.equals("")) {
					toast("回复内容不能为空！");
				} else {
					String touid = "0";
					String tolistid = "0";
					String nick = "";
					// The reply target ids default to "0". With a repy whose nick is "Li", the
					// text "@Li:ok" keeps that repy's user and list ids, while "ok" resets both to
					// "0".
					if (repy != null && !repy.equals("")) {
						touid = repy.getUserid();
						tolistid = repy.getListid();
						nick = repy.getUsernick();
					}

					String atstr = "@" + nick + ":";
					int atlength = atstr.length();
					// atlength > 2 rules out the bare "@:" that is built when no reply is
					// selected.
					if (atlength > 2 && !repycontext.startsWith(atstr)) {
						touid = "0";
						tolistid = "0";
					}
					// Attached image paths travel with the reply; they are cleared only after a
					// successful post.
					postQXRAARepy(tag % 3 + "", repycontext, touid, tolistid,
							urllist);
				}
				bqmmSendButton.setEnabled(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the voice input and emoji singletons that were bound to this screen.
		BaiduVoice.getInstance().destroy();
		EmojiFaceManager.getInstance().destroy();
	}

	/**
	 * Posts a reply. The text is saved in oldcontent first so that failure paths can put it back
	 * into the edit box.
	 */
	public void postQXRAARepy(String tag, String content, String touid,
			String tolistid, ArrayList<String> filepic) {
		BaseApplication applicationContext = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = 0;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}

		String s = (user == null) ? "0" : user.getOpenid();
		String deviceid = ("" + AppUtil.getdeviceid(this));
		showProgressDialog("正在提交中,请稍后..", false);
		oldcontent = content;
		NetInterfaceEngine.getEngine().api_190003(tag + "", tid + "", uid + "",
				s + "", "0", touid + "", tolistid + "", content, filepic, this,
				deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						handDoingRepyResult(result);
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						bqmmEditText.setText(oldcontent);
					}
				});
	}

	private String oldcontent;

	private void handDoingRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			// Code 100 reports a refusal. With an empty or null message only a toast is shown.
			// Otherwise the text is restored and either the openid login dialog or a toast
			// appears.
			case 100:
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
						toast("发送失败");
				} else {
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(this);
					} else {
						toast("发送失败");
					}
					bqmmEditText.setText(oldcontent);
				}
				break;
			case 101:
				JSONArray arr = new JSONArray(jr.getData());

				if (arr.length() > 0) {
					JSONObject obj = arr.getJSONObject(0);
					Repy repy = new Repy();

					BaseApplication applicationContext = (BaseApplication) getApplicationContext();
					User user = BaseApplication.getUser_2();
					String uid = "0";
					String userpic = "";
					String s = "";
					if (user == null) {
						uid = "0";
					} else {
						uid = user.getUid() + "";
					}

					if (user == null) {
						userpic = "";
					} else {
						userpic = user.getImage();
					}

					if (user == null) {
						s = "";
					} else {
						s = user.getNick();
					}

					repy.setUserid(uid);
					repy.setUserpic(userpic);
					repy.setUsernick(s);
					repy.setMessage(repycontext);

					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					repy.setListid(obj.getString("listid"));

					// Clears the input and all attachments so the next reply starts empty, and
					// zeroes conutpic to match the emptied urllist.
					bqmmEditText.setText("");
					bqmmEditText.setHint("");

					urllist.clear();
					linearLayoutlist.removeAllViews();

					hsl_conut.setVisibility(View.GONE);
					tv_conutpic.setVisibility(View.GONE);
					conutpic = 0;
					// Pointing mListid at the new reply makes the following reload scroll to it.
					if (obj.getString("listid") != null
							&& !obj.getString("listid").equals("")) {
						mListid = obj.getString("listid");
					}
					GetBookAaDatail(0);

				}

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对目标回复赞
	 */
	public void postPraisesRepy(String tag, final Repy repy) {

		// Praising a reply is one-way: a reply already marked praised only gets a toast. The
		// user's own replies are refused by comparing the reply's userid with the app uid. Because
		// of the earlier check, the praise flag sent is always "1".
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			if (repy.getMypraise().equals("1")) {
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {
				BaseApplication applicationContext = (BaseApplication) getApplicationContext();
				User user = BaseApplication.getUser_2();
				int uid = BaseApplication.getUid();

				if (repy.getUserid().equals(uid + "")) {
					toast(getString(R.string.priaise_cannt_self));
				} else {
					String openid;
					if (user == null) {
						openid = "0";
					} else {
						openid = user.getOpenid();
					}
					String deviceid = ("" + AppUtil.getdeviceid(this));
					NetInterfaceEngine.getEngine().api_190006(
							tag + "",
							tid + "",
							uid + "",
							openid + "",
							repy.getUserid() + "",
							repy.getListid() + "",
							(repy.getMypraise().equals("1") ? "0" : "1") + "",
							deviceid, new NetHelper() {
								@Override
								public void onSuccess(String result) {
									closeProgressDialog();
									try {
										JSONObject object = new JSONObject(
												result);

										// On code 101 the local copy is updated and the list is
										// redrawn without a reload. Since mypraise was not "1"
										// when the request was sent, the else branch runs: a count
										// of "3" becomes "4" and mypraise becomes "1". A count
										// that does not parse as an int throws
										// NumberFormatException, which the RuntimeException clause
										// catches.
										if (object.getInt("code") == 101) {

											String msg = object
													.getString("msg");
											toast(msg);

											if (repy.getMypraise() != null
													&& repy.getMypraise()
															.equals("1")) {
												repy.setPraises(Integer
														.parseInt(repy
																.getPraises())
														- 1
														+ "");
												repy.setMypraise("0");

											} else {
												repy.setPraises(Integer
														.parseInt(repy
																.getPraises())
														+ 1 + "");
												repy.setMypraise("1");

											}
											cosultAdapter
													.notifyDataSetChanged();

										} else {
											String msg = object
													.getString("msg");
											toast(msg);
										}
									} catch (RuntimeException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										Log.e("jsonresult", e.getMessage());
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Action 0 is the key-down action. The first back press closes the emoji keyboard if it is
		// open; otherwise back finishes the activity. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
			if (EmojiFaceManager.getInstance().isBqmmKeyboardVisible(
					bqmmKeyboard)) {
				emoji_btn_lighted.setVisibility(View.GONE);
				emoji_btn_normal.setVisibility(View.VISIBLE);

				EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
				return false;
			}

			finishActivity();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static selection handed to the album picker, so it outlives any single instance of this
	 * activity. onCreate and addIamgeToHSL point it at the current urllist.
	 */
	public static Serializable mSelectedImage = new LinkedList<Serializable>();

	/**
	 * Offers the camera (which 0) or the album. Both check conutpic + canpic against six: with
	 * five images attached one more may be added, and with six the toast reports the current
	 * count.
	 */
	private void showSelectImg() {

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setItems(new String[] { "相机", "相册" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									dialog.dismiss();
									if (conutpic + canpic < 6) {
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// An empty media-store row is inserted to obtain an output
										// Uri. The camera writes its picture there, and
										// onActivityResult reads the path back from that row.
										ContentValues values = new ContentValues();
										photoUri = getApplicationContext()
												.getContentResolver()
												.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														values);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												photoUri);
										startActivityForResult(intent,
												USE_CAREMA);
									} else {
										toast("您当前已经添加够" + conutpic
												+ "张图片，请删除其中图片再继续添加！");
									}
								} else {
									dialog.dismiss();
									if (conutpic + canpic < 6) {
										Intent intent = new Intent(
												getApplicationContext()
														, MultiSelectImageActivity.class);
										Bundle bundle = new Bundle();
										// The current selection is passed in, and onActivityResult
										// takes the list the picker returns as the whole new
										// selection.
										bundle.putSerializable("mSelectedImage",
												mSelectedImage);
										intent.putExtras(bundle);
										intent.putExtra("canpic", canpic);
										startActivityForResult(intent,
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
		/** SSO授权回调 */
		super.onActivityResult(requestCode, resultCode, data);
		// Share login results are forwarded first. Image results are handled only for result code
		// -1, which is RESULT_OK, so a cancelled capture or pick changes nothing.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		switch (resultCode) {
		case -1:
			switch (requestCode) {
			case 0:
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor actualimagecursor = managedQuery(photoUri, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);

				File file = new File(img_path);

				urllist.add(file.toString());

				hsl_conut.setVisibility(View.VISIBLE);

				addIamgeToHSL(urllist);

				break;
			case 1:
				// The album result replaces the attachments instead of appending to them; urllist
				// is reassigned to the list the picker returned.
				urllist.clear();

				photoUri = data.getData();
				hsl_conut.setVisibility(View.VISIBLE);

				urllist = (ArrayList<String>) data
						.getSerializableExtra("mSelectedImage");

				addIamgeToHSL(urllist);

				break;
			}
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	public void addIamgeToHSL(ArrayList<String> photoUri) {
		mSelectedImage = photoUri;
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
						"file:///" + urllist.get(i), R.drawable.add_pic);
				mpl.setThisone(this);
				linearLayoutlist.addView(mpl);
				conut_have.setText((urllist.size() + "") + "/" + 6);
			}
		} else {
			tv_conutpic.setVisibility(View.GONE);
		}

		// The trailing add button checks the size only when tapped, so it stays in the strip even
		// at six images.
		ImageView iview = new ImageView(this);
		iview.setImageResource(R.drawable.add_pic);
		iview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (urllist.size() < 6) {
					showSelectImg();
				} else {
					toast("您当前已经添加够6张图片，请删除其中图片再继续添加！");
				}
			}
		});
		linearLayoutlist.addView(iview);
	}

	/**
	 * Called by a DeletPicView when its image is removed. The path is removed by value, so the
	 * first equal entry goes. conutpic is decremented here and then reset to the list size by
	 * addIamgeToHSL. Removing the last image hides both counters and the strip.
	 */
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
			conut_have.setText((urllist.size() + "") + "/" + 6);

			addIamgeToHSL(urllist);
		}
	}

	/**
	 * Toggles collection: "0" is sent to remove when collect is "1", and "1" is sent to add
	 * otherwise. Only code 101 flips the local state through newChangCollect. The server message
	 * is shown either way, and a network failure is only printed.
	 */
	public void ChangCollect(String tid) {
		BaseApplication applicationContext = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();
		int uid = 0;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}

		String deviceid = ("" + AppUtil.getdeviceid(this));
		String openid = (user == null) ? "0" : user.getOpenid() + "";

		NetInterfaceEngine.getEngine().api_190004(
				uid + "",
				openid,
				((tag > 2) ? (tag - 2) + "" : tag + "") + "",
				(collect.equals("1") ? "0" : "1") + "", tid + "", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							String msg;
							if (object.getInt("code") == 101) {
								msg = object.getString("msg");
								newChangCollect();
							} else {
								msg = object.getString("msg");
							}
							toast(msg);
						} catch (JSONException e) {
							Log.e("jsonresult", e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						System.out.println("联网获取故障出现异常");
					}
				});
	}

	/**
	 * Praising the question is one-way, like praising a reply, so after the check the flag sent is
	 * always "1". The request also carries the question author's id. On code 101, newChangPraise
	 * updates the local count and icon.
	 */
	public void ChangPraise(String tid) {

		if (mypraise.equals("1")) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
		} else {
			BaseApplication applicationContext = (BaseApplication) getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = BaseApplication.getUid();

			String deviceid = ("" + AppUtil.getdeviceid(this));
			String openid = (user == null) ? "0" : user.getOpenid() + "";

			NetInterfaceEngine.getEngine().api_190005(
					qxrAskA.getUserid(),
					uid + "",
					openid,
					((tag > 2) ? (tag - 2) + "" : tag + "") + "",
					(mypraise.equals("1") ? "0" : "1") + "", tid + "",
					deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject object = new JSONObject(result);
								if (object.getInt("code") == 101) {
									String msg = object.getString("msg");
									toast(msg);
									newChangPraise();

								} else {
									String msg = object.getString("msg");
									toast(msg);
								}
							} catch (JSONException e) {
								Log.e("jsonresult", e.getMessage());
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

	// 收藏
	private void newChangCollect() {
		// A null state becomes "0"; "0" flips to "1" and any other value flips to "0". The header
		// is then redrawn from the new value.
		String collect = "0";
		if (this.collect != null) {
			if (this.collect.equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}
		this.collect = collect;
		setheadshow();
	}

	protected void newChangPraise() {
		// Flips the praise flag the same way newChangCollect flips collect, and moves the count
		// with it: "12" becomes "13" when praising and "11" when the flag goes back to "0". A
		// count that is not an int throws NumberFormatException.
		String mypraise = "0";
		if (this.mypraise != null) {
			if (this.mypraise.equals("0")) {
				mypraise = "1";
			} else {
				mypraise = "0";
			}
		}
		this.mypraise = mypraise;
		if (mypraise.equals("0")) {
			this.praises = (Integer.parseInt(this.praises) - 1) + "";
		} else {
			this.praises = (Integer.parseInt(this.praises) + 1) + "";
		}
		setheadshow();
	}

	/**
	 * Asks the server to adopt the given reply, sending the question's reward amount and the
	 * reply's user and list ids.
	 */
	public void getRewardToUser(final String touid, final String tolistid) {

		// This blocks repeated adoption while the request is in flight. It is reset to true when
		// the server returns a non-empty error message or the request fails.
		canadapter = false;
		int uid = 0;
		BaseApplication applicationContext = (BaseApplication) getApplicationContext();
		User user = BaseApplication.getUser_2();
		if (user != null) {

			uid = user.getUid();
		}
		String deviceid = ("" + AppUtil.getdeviceid(this));
		String openid = (user == null) ? "0" : user.getOpenid() + "";

		NetInterfaceEngine.getEngine().api_190109("1", qxrAskA.getTid(),
				uid + "", openid, touid + "", tolistid + "",
				qxrAskA.getRewardata(), deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();

						try {
							NetResult jr = EngineUtil.getJsonResult(result);
							switch (jr.getCode()) {
							// A code 100 with an empty message leaves canadapter false, so
							// checkReward keeps refusing until the activity is created again.
							case 100:
								if ("".equals(jr.getMsg())
										|| jr.getMsg() == null) {
									toast("操作失败，请重新操作，谢谢！");
								} else {
									canadapter = true;
									String msg = jr.getMsg();
									if (msg.equals("验证失败！")) {
										EngineUtil
												.ShowOpenidLoginDialog(QXRAADatalitActivity196.this
														.getApplicationContext());
									} else {
										toast(msg);
									}
								}
								break;
							// On success reward becomes 1, so getView shows adopted badges instead
							// of reward buttons and checkReward refuses further attempts. The
							// reload then brings each reply's adopt flag from the server.
							case 101:
								toast("悬赏成功！");
								canadapter = false;
								reward = 1;
								GetBookAaDatail(0);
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

						canadapter = true;
						toast("联网获取故障出现异常");
					}
				});
	}
}
