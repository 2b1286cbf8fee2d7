/*
 * Shows one posted question, passed in the intent as a TuTsau, together with its reply thread, and
 * lets the user reply with text, emoji, voice and up to six images, or collect, praise, share,
 * copy and adopt replies. onCreate reads the post and calls initview, which builds the list header
 * and then GetBookAaDatail to fetch the replies. handBookAaDetailResult parses them into repylist,
 * which CosultAdapter renders, and then scrolls to mListid. A reply goes through sendReplyMsg,
 * postQXRAARepy and handDoingRepyResult, which clears the composer and reloads. The fields
 * urllist, conutpic and mSelectedImage track the picked images, while collect, mypraise and
 * praises hold the header state that setheadshow redraws.
 */
package com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit;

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
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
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
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CircleImageView;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView;
import com.solbeto.haohaoxiuchesf.common.view.DeletPicView.DeletPic;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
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
 * Handles every header and toolbar click through the single onClick switch, and implements
 * DeletPic so each thumbnail in the image strip can call back deletPic when it is removed.
 */
public class QXRTTDatalitActivity196 extends BaseActivity implements
		OnClickListener, DeletPic{

	/**
	 * Request codes for the camera and album pickers; onActivityResult matches them as the
	 * literals 0 and 1, so these values must not change.
	 */
	public static  final int USE_CAREMA=0;
	public static final int USE_IMGS = 1;
	private static Bitmap.CompressFormat iconType = Bitmap.CompressFormat.PNG;

	/**
	 * Listid of the reply to scroll to after a load; handDoingRepyResult replaces it with the new
	 * reply's listid so the reload lands on that reply.
	 */
	private String mListid;
	/**
	 * Used only in onActivityResult, where it forwards single-sign-on results from the share flow.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private SwipeRefreshLayout mRefreshLayout;
	private View mMainContainer;
	private int mScreenHeight;
	private View rl_bottom;
	private ListView mListView;
	private TextView title, mJumpTop, ian_count;
	private TextView hostinfo;
	private TextView medal;
	private TextView tv_title;
	private TextView dengji;
	private TextView hosttime;
	private TextView count;
	private TextView askcontent;
	private Button getdata;
	/**
	 * Overwritten during parsing with each reply's "index" value, so after a load it holds the
	 * last reply's index.
	 */
	private int index = 0;
	/**
	 * Post id sent with every request; defaults to "0" when the post carries none.
	 */
	private String tid = "0";
	/**
	 * The initializer is always replaced in onCreate by the "tag" extra, which is 0 if absent.
	 * Fetches send it raw, collect and praise send tag - 2 when it is above 2, and replies send
	 * tag % 3.
	 */
	private int tag = 1;
	/**
	 * True only when the logged-in user's uid matches the post author's user id.
	 */
	private boolean ishost = false;
	private CircleImageView showimager;
	private int ImageOnFail = R.drawable.imagehead;
	/**
	 * The post being shown; onCreate dereferences it at once, so the intent must carry a "TuTsau"
	 * extra.
	 */
	private TuTsau qxrAskA = null;
	private CosultAdapter cosultAdapter;
	private boolean isrepy = false;
	Repy repy;
	/**
	 * Text read when the send-search button is clicked; it is kept apart from the text passed by
	 * the emoji send callback.
	 */
	private String repycontext;
	/**
	 * Number of images currently picked; addIamgeToHSL recomputes it from urllist each time it
	 * rebuilds the strip.
	 */
	private int conutpic = 0;
	/**
	 * Added to conutpic for the six-image limit and passed to the album picker; in this class it
	 * keeps its initial 0.
	 */
	private int canpic = 0;
	private ImageView tv_addpic, btn_voice;
	ImageView head_identified;
	private TextView tv_conutpic;
	private RelativeLayout hsl_conut;
	private HorizontalScrollView imager_list;
	private TextView conut_have;
	private LinearLayout linearLayoutlist;
	/**
	 * Content Uri the camera writes into. It is saved in onSaveInstanceState so that it survives
	 * the activity being recreated while the camera is open.
	 */
	private Uri photoUri;
	private View rl_show_back;
	int screenW = 0;
	/**
	 * Backing list for CosultAdapter; it is created in onCreate before initview, because the
	 * adapter and the first load both read it.
	 */
	private ArrayList<Repy> repylist;
	/**
	 * Reused both for the header's images and as a scratch list while each reply's media is
	 * parsed.
	 */
	private ArrayList<Media> medialist;
	private GridView gview;
	ShowImageAdapter showImageAdapter;
	private ImageView book;
	/**
	 * String flags "0" or "1" and a count string, starting from the intent post and then toggled
	 * locally after server success. onCreate never leaves them null.
	 */
	private String collect = "0";
	private String mypraise = "0";
	private String praises = "0";
	private ImageView show_good;
	private LinearLayout share;
	private LinearLayout shouc;
	private LinearLayout good;
	private ImageView shouc_no;
	private ImageView iv_reward;
	private ImageView iv_official;
	private TextView address_txt;
	private TextView rank;
	/**
	 * Parsed from the post's reward string, with null treated as "1"; an unparsable value leaves
	 * it at 0. getView compares it with 1, and checkReward tests whether it is above 1.
	 */
	private int reward = 0;
	UmengShareUtil umengShareUtil;
	/**
	 * Local file paths of the images picked for the next reply; they are uploaded with it and
	 * cleared after a successful send.
	 */
	private ArrayList<String> urllist;
	    private BQMMEditView bqmmEditText;
    BQMMKeyboard  bqmmKeyboard;
    private BQMMSendButton bqmmSendButton;
    /**
     * The copy popup; at most one is kept, and the previous one is dismissed before a new one is
     * shown.
     */
    PopupWindow popupWindow;
    
	Media defaultMedia = new Media();

	private Rect tmp = new Rect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_qxr_detail_196);
		screenW = getResources().getDisplayMetrics().widthPixels;
		Intent intent = getIntent();
		tag = intent.getIntExtra("tag", 0);
		mListid = intent.getStringExtra("listid");
		qxrAskA = (TuTsau) intent.getSerializableExtra("TuTsau");
		tid = qxrAskA.getTid() != null ? qxrAskA.getTid() : "0";
		collect = qxrAskA.getCollect() != null ? qxrAskA.getCollect() : "0";
		mypraise = qxrAskA.getMypraise() != null ? qxrAskA.getMypraise() : "0";
		praises = qxrAskA.getPraises() != null ? qxrAskA.getPraises() : "0";
		try {
			// NumberFormatException is a RuntimeException, so a value such as "abc" is swallowed
			// and reward stays 0; a null reward parses the default "1", giving 1.
			reward = Integer.parseInt(qxrAskA.getReward() != null ? qxrAskA.getReward() : "1");
		} catch (RuntimeException e) {
		}
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		repylist = new ArrayList<Repy>();
		initview();
		// mSelectedImage is static, so this resets any selection a previous instance left behind
		// to this activity's empty list.
		mSelectedImage=urllist;
	}
	ClipboardManager mClipboardManager = null;

	/**
	 * Long-pressing position 0 (the header) copies the post text. Any other row is looked up
	 * through parent.getItemAtPosition, which already accounts for the header offset.
	 */
	private void itemLongClick(final AdapterView<?> parent, int position,
			View view) {
		mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		final int p = position;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_clipboard_layout, null);
		TextView copyBtn = (TextView) contentView.findViewById(R.id.clip);
		copyBtn.setOnClickListener(new View.OnClickListener() {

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
				// The text is passed through the emoji manager before copying, so that emoji
				// markup in the message is converted for the clipboard.
				String tStr = EmojiFaceManager.getInstance().parseCopyData(txt);//乱码处理
				mClipboardManager.setText(tStr);
				popupWindow.dismiss();
				toast("已复制");
			}
		});
		// Dismissing the old popup first keeps only one copy popup on screen.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The popup gets a background drawable because, on the platform versions this targets, a
		// PopupWindow only dismisses on an outside touch when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		float density = getResources().getDisplayMetrics().density;
		LogUtils.info("density", density + "");
		// The x offset centres the popup roughly on screen: with a width of 1080 and a density of
		// 3 it is 540 - 102 = 438 px. The y offset of minus half the row height starts the popup
		// at the row's middle instead of below it.
		popupWindow.showAsDropDown(view, (int) (screenW / 2 - 34 * density),
				-view.getHeight() / 2);
	}

	/**
	 * Builds the list header from its own layout and binds the header fields. It must run before
	 * setheadshow, which writes into these views. The header is added before any adapter is set,
	 * and the adapter is only set later in handBookAaDetailResult.
	 */
	private void newHeadView() {
		View new_detail = View.inflate(this,
				R.layout.qxraa_new_detail_195, null);
		head_identified = (ImageView) new_detail
				.findViewById(R.id.imv_head_identified);
		ian_count = (TextView) new_detail.findViewById(R.id.tv_dian_zan);
		shouc_no = (ImageView) new_detail.findViewById(R.id.iv_shouc_no);
		shouc = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_sc);
		share = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_share);
		good = (LinearLayout) new_detail.findViewById(R.id.rl_item_qxr_good);
		show_good = (ImageView) new_detail.findViewById(R.id.iv_showgood_no);
		rank = (TextView) new_detail.findViewById(R.id.tv_rank);
		iv_reward = (ImageView) new_detail.findViewById(R.id.iv_reward);
		iv_official = (ImageView) new_detail.findViewById(R.id.iv_official);
		address_txt = (TextView) new_detail.findViewById(R.id.address_txt);
		tv_title = (TextView) new_detail.findViewById(R.id.aatitle);
		dengji = (TextView) new_detail.findViewById(R.id.tv_dengji);
		showimager = (CircleImageView) new_detail
						.findViewById(R.id.showimager);
		hostinfo = (TextView) new_detail.findViewById(R.id.hostinfo);
		medal = (TextView) new_detail.findViewById(R.id.tv_medal);
		hosttime = (TextView) new_detail.findViewById(R.id.hosttime);
		count = (TextView) new_detail.findViewById(R.id.count);
		askcontent = (TextView) new_detail.findViewById(R.id.contents);
		gview = (GridView) new_detail.findViewById(R.id.id_gridView_repy);
		// These two views come from the activity layout, not from the header, which is why
		// findViewById is called on the activity here.
		getdata = (Button) findViewById(R.id.bt_getdata);
		mListView = (ListView) findViewById(R.id.lv_repys_list);
		// This listener is later replaced by the one setheadshow installs on the same view.
		showimager.setOnClickListener(this);
		mListView.addHeaderView(new_detail);
		shouc.setOnClickListener(this);
		share.setOnClickListener(this);
		good.setOnClickListener(this);

	}

	private void initview() {

		// Refresh
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.wenda_detail_refresh);
		mRefreshLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// A pull reloads page 0; the swipe spinner is cleared immediately, and the progress dialog
		// shown by the fetch signals loading instead.
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetBookAaDatail(0);
				mRefreshLayout.setRefreshing(false);
            }
        });
		// 内容
		newHeadView();
		cosultAdapter = new CosultAdapter();
		tv_addpic = (ImageView) findViewById(R.id.tv_add_pic);
		btn_voice = (ImageView) findViewById(R.id.btn_voice);
		tv_conutpic = (TextView) findViewById(R.id.tv_conut_pic);
		hsl_conut = (RelativeLayout) findViewById(R.id.rl_hsl_conut);
		imager_list = (HorizontalScrollView) findViewById(R.id.hsl_imager_list);
		conut_have = (TextView) findViewById(R.id.tv_conut_have);
		linearLayoutlist = (LinearLayout) findViewById(R.id.Layout_image_list);
		mJumpTop = (TextView) findViewById(R.id.wenda_detail_jump_top);
		  bqmmKeyboard = (BQMMKeyboard)AppUtil.findViewById(this,R.id.bqmm_keyboard);
		   emoji_btn_lighted = (ImageView) AppUtil.findViewById(this,R.id.emoji_btn_lighted);
		   rl_bottom = AppUtil.findViewById(this,R.id.bottom_bar);
		   emoji_btn_normal = (ImageView) AppUtil.findViewById(this,R.id.emoji_btn_normal);
		   bqmmSendButton = (BQMMSendButton) AppUtil.findViewById( this,R.id.bt_send_emoji);
		   bqmmEditText = (BQMMEditView) AppUtil.findViewById(this,R.id.emoji_edit);
		   // Must run after the emoji keyboard, send button, edit text and bottom bar are bound,
		   // since it hands them to the emoji manager.
		   initBqmmSDK();
		   emoji_btn_normal.setOnClickListener(this);//表情键盘的开关
		mJumpTop.setOnClickListener(this);
		tv_addpic.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		title = (TextView) findViewById(R.id.iv_main_toptext);
		book = (ImageView) findViewById(R.id.iv_main_book);
		rl_show_back = findViewById(R.id.rl_bt_main_back);
		title.setText("信息详情");
		getdata.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
		book.setOnClickListener(this);
		// List position 0 is the header, so reply rows map to adapter position - 1. Tapping a
		// reply prefills "@nick:" and puts the caret at the end; for a nick "Li" the text is
		// "@Li:" and the caret is at 4.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position > 0) {
					isrepy = true;
					repy = cosultAdapter.getItem(position - 1);
					bqmmEditText.setText("@" + repy.getUsernick() + ":");
					String content = bqmmEditText.getText().toString().trim();
					bqmmEditText.setSelection(content.length());
				} else {
					// Tapping the header clears the hint but leaves the previous repy target in
					// place.
					isrepy = false;
					bqmmEditText.setHint("");
				}
			}
		});
		// 长按复制
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				QXRTTDatalitActivity196.this.itemLongClick(parent, position,
						view);
				return true;
			}

		});

		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Positions include the header, so the jump-to-top button appears once a
					// scroll settles with a row past the sixth list position visible.
					if (view.getLastVisiblePosition() > 5) {
						mJumpTop.setVisibility(View.VISIBLE);
					} else {
						mJumpTop.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		
		// Created here so that onCreate can assign it to mSelectedImage once initview returns.
		urllist = new ArrayList<String>();
		
			// 获取个人信息
			BaseApplication ap = (BaseApplication) getApplicationContext()
					.getApplicationContext();
			com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
			if (user != null) {
				if (qxrAskA.getUserid() != null
						&& qxrAskA.getUserid().equals(user.getUid() + "")) {
					ishost = true;
				}
			}
			
			// The fetch is asynchronous, so setheadshow first draws the header from the intent
			// post, and handBookAaDetailResult redraws it when the replies arrive.
			GetBookAaDatail(0);
			setheadshow();
			
	}
	  /**
	   * Registers sendReplyMsg as the emoji send button's callback. Clicking the edit text
	   * switches back to the plain emoji icon and hides the emoji keyboard when the manager
	   * reports it as not visible. Guests get a login prompt, but typing is not blocked.
	   */
	  private void initBqmmSDK() {
	  	       EmojiFaceManager.getInstance().initbqmmsdk(this, bqmmKeyboard, bqmmSendButton, 
	  				bqmmEditText, rl_bottom, new SendCallbackInterface() {
				
				@Override
				public void getText(String txt) {
					sendReplyMsg(txt);
					
				}
			}
	  		);
	  	   bqmmEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emoji_btn_normal.setVisibility(View.VISIBLE);
				emoji_btn_lighted.setVisibility(View.GONE);
				if(!EmojiFaceManager.getInstance().isKeyboardVisible(bqmmKeyboard,rl_bottom)){
					EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);//当软键盘已经显示时隐藏keyboard
				}
				if(!BaseApplication.isLogin()){
					EngineUtil.ShowLoginDialog(QXRTTDatalitActivity196.this);
				}
			}
		});
	  	
	  }
	 ImageView emoji_btn_lighted,emoji_btn_normal; 
	 
	/**
	 * Redraws the whole header from qxrAskA and the collect, mypraise and praises fields. It is
	 * called again after every load and toggle, so each branch sets visibility explicitly rather
	 * than relying on the previous state.
	 */
	private void setheadshow() {
		medialist = new ArrayList<Media>();
		String nick;
		if (qxrAskA.getUserpic() != null && !qxrAskA.getUserpic().equals("")) {
			String iconUrl = NetInterface.SERVER_IMG_PRE
					+ qxrAskA.getUserpic();
			// For an anonymous post ("1"), a fixed placeholder nick and the default avatar are
			// shown even when a picture exists.
			if (qxrAskA.getAnonymous() != null && qxrAskA.getAnonymous().equals("1")) {
			    nick = "汽修人";
				showimager.setBackgroundResource(R.drawable.imagehead);
			}else{
				getImageViewLoa(showimager, iconUrl, R.drawable.imagehead);
				nick = qxrAskA.getUsernick();
			}
		}else{
			if (qxrAskA.getAnonymous() != null && qxrAskA.getAnonymous().equals("1")) {
				nick = "汽修人";
			}else{
				nick = qxrAskA.getUsernick();
			}
			// With no picture, the avatar drawable is chosen by showCircleImageView from the user
			// id, and its result also becomes the fallback image.
			ImageOnFail = ResultAdapterShow.showCircleImageView(showimager,
					qxrAskA.getUserid());
		}
		ResultAdapterShow.showNickMedal(hostinfo,nick, medal,qxrAskA.getMedal());
		// A reward of "1" runs the title through getHadoneShow; every other value shows the title
		// as it is.
		if(qxrAskA.getReward() != null && qxrAskA.getReward().equals("1")){//悬赏问答
			tv_title.setText(EngineUtil.getHadoneShow(getApplicationContext(),qxrAskA.getTitle()));
		}else{//直接显示标题
		    tv_title.setText(qxrAskA.getTitle());
		}	
		if (qxrAskA.getGrade() != null && !qxrAskA.getGrade().equals("")) {
			ResultAdapterShow.showGradeView(getApplicationContext(), dengji,
					qxrAskA.getGrade());

		}
		
		hosttime.setText(qxrAskA.getPosttime());
		count.setText(qxrAskA.getMessages() + "");
		askcontent.setText(qxrAskA.getContext());
		if (qxrAskA.getMedialist() != null) {
			medialist = qxrAskA.getMedialist();
		}

		// The image grid appears only when medias is neither null nor "0", the media list is
		// non-empty and its first entry's mpic is non-empty; otherwise the grid keeps whatever
		// visibility it already had.
		if (qxrAskA.getMedias() == null) {
			gview.setVisibility(View.GONE);
		} else {
			if (qxrAskA.getMedias() != null
					&& qxrAskA.getMedias().equals("0")) {
				gview.setVisibility(View.GONE);
			} else {
				if (medialist != null && medialist.size() > 0) {
					if (!medialist.get(0).getMpic().equals("")) {
						showImageAdapter = new ShowImageAdapter(this,
								medialist);
						gview.setAdapter(showImageAdapter);
						gview.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// 匿名发布时不打开用户页
		showimager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (qxrAskA != null && qxrAskA.getAnonymous() != null
						&& qxrAskA.getAnonymous().equals("1")) {
					return;
				}
				if (qxrAskA != null && qxrAskA.getUserid() != null
						&& !qxrAskA.getUserid().equals("")) {
					Intent intent = new Intent(QXRTTDatalitActivity196.this,
							UserMsgActivityNew.class);
					intent.putExtra("cuid", qxrAskA.getUserid());
					startActivity(intent);
				}
			}
		});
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
		address_txt.setVisibility(View.VISIBLE);
		// Fills the HTML address template with hometown, city and level, and renders it with
		// Html.fromHtml.
		address_txt.setText(Html.fromHtml(getString(R.string.addr_str_item,
				qxrAskA.getHometown(), qxrAskA.getCity(), qxrAskA.getLevel())));
		// When the post has no rank, the rank view still appears, showing a default rank name with
		// official "0".
		if (qxrAskA.getRank() != null && !qxrAskA.getRank().equals("")) {
			rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(rank, qxrAskA.getOfficial(), qxrAskA.getRankname());
		} else {
			rank.setVisibility(View.VISIBLE);
			ResultAdapterShow.showRankView(rank,"0", "刚入行");
		}
		// Null, empty and "0" hide the reward icon, while "1" or any other non-empty value shows
		// it.
		if (qxrAskA.getReward() != null && !qxrAskA.getReward().equals("")) {
			iv_reward.setVisibility(View.VISIBLE);
			if (qxrAskA.getReward().equals("0")) {
				iv_reward.setVisibility(View.GONE);
			} else if (qxrAskA.getReward().equals("1")) {
				iv_reward.setVisibility(View.VISIBLE);
			}
		} else {
			iv_reward.setVisibility(View.GONE);
		}
		ResultAdapterShow.showGuanFang(iv_official, qxrAskA.getOfficial());
		// The identified badge is shown only for identified authors who did not post anonymously.
		if (qxrAskA.getIdentified() != null
				&& qxrAskA.getIdentified().equals("1")) {
			if (qxrAskA.getAnonymous() != null
					&& qxrAskA.getAnonymous().equals("1")) {
				head_identified.setVisibility(View.GONE);
			}else{
			    head_identified.setVisibility(View.VISIBLE);
			}
		} else {
			head_identified.setVisibility(View.GONE);
		}

	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * The page start here pairs with the page end in onPause, so the analytics agent can time this
	 * screen.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BookAaActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BookAaActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Keeps the camera output Uri so onActivityResult can still read it if the activity is
	 * recreated while the camera is open.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * Guests are sent uid 0 and openid "0". The page number passed in is forwarded as the index
	 * parameter, and every call in this class passes 0. On failure, the retry button replaces the
	 * list.
	 */
	private void GetBookAaDatail(final int index) {
		BaseApplication ap = (BaseApplication) getApplicationContext()
				.getApplicationContext();
		com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(this) + "";
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		showProgressDialog("正在加载", true);
		NetInterfaceEngine.getEngine().api_190203(uid + "", openid, tag + "",
				tid + "", index + "", deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						Log.i("****************", "加载成功");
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

	/**
	 * Code 101 carries the replies and replaces repylist. Code 100 just shows the list with
	 * whatever repylist holds, and prompts a re-login only when the message equals the
	 * verification-failure text. Any other code is ignored.
	 */
	private void handBookAaDetailResult(String result) {
		try {
			JSONObject obj;
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {

			case 100:
				getdata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(cosultAdapter);
				String msg = jr.getMsg();
				if ((!"".equals(msg)) && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);

				}
				break;
			case 101:
				// Clearing first means a reload replaces the thread rather than appending to it. A
				// JSONException partway through leaves only the replies parsed before it.
				repylist.clear();
				JSONArray arr = new JSONArray(jr.getData());
			    for (int i = 0; i < arr.length(); i++) {
					repy = new Repy();
					obj = arr.getJSONObject(i);
					repy.setUserid(obj.getString("uid"));
					repy.setUserpic(obj.getString("userpic"));
					repy.setUsernick(obj.getString("usernick"));
					// "anonymous" is optional; when it is missing, the error is only logged and
					// the reply keeps its default.
					try {
						repy.setAnonymous(obj.getString("anonymous"));// 添加了个性问答
					} catch (Exception e) {
						Log.e("jsonresult", "check the anonymous fail");
						Log.e("jsonresult", e.getMessage());
					}
					repy.setPosttime(obj.getString("posttime"));
					repy.setMessage(obj.getString("content"));
					index = obj.getInt("index");
					repy.setListid(obj.getString("listid"));
					repy.setIndex(obj.getString("index"));
					int medias = 0;
					// Defaults set before the optional block, so they remain if any key inside it
					// is missing.
					repy.setMypraise("0");
					repy.setPraises("9");
					try {
						// 添加等级和媒体图片数量
						repy.setGrade(obj.getString("grade"));
						medias = obj.getInt("medias");
						repy.setMedias(medias + "");
						repy.setMypraise(obj.getString("mypraise"));
						// The praise count is capped for display: 42 stays "42", while 150 becomes
						// "99".
						if (obj.getInt("praises")<99) {
							repy.setPraises(obj.getString("praises"));
						}else{
							repy.setPraises("99");
						}
					} catch (Exception e) {
						Log.e("jsonresult", "check the anonymous fail");
						Log.e("jsonresult", e.getMessage());
					}
					// Rank-related keys are optional, and a missing one silently skips the rest of
					// this block.
					try {
						 
						repy.setOfficial(obj.getString("official"));
						repy.setIdentified(obj.getString("identified"));
						repy.setRank(obj.getString("rank"));
						repy.setRankname(obj.getString("rankname"));
						repy.setAdopt(obj.getString("adopt"));
					} catch (Exception e) {

					}
					// When medias is above 0, "mdata" must hold a JSON array string; if it is
					// missing, the JSONException ends the whole parse.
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
									// The picture path is built from the media id, and entries
									// with an empty id are left out of the list.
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
					// When medias is 0, no new list is built, so medialist still points at an
					// earlier list; getView does not show it because it checks medias first.
					if (medialist != null) {
						repy.setMedialist(medialist);
					}
					repylist.add(repy);
				}
				getdata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The header is redrawn and the adapter set again so the list reflects the fresh
				// data before scrolling to the target reply.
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

	/**
	 * Adapter for reply rows. Its positions exclude the list header, so callers handling list
	 * clicks subtract 1.
	 */
	class CosultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return repylist.size();
		}
		public CosultAdapter() {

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
		 * A linear scan for the first reply with a matching listid. It returns -1 for a null or
		 * empty listid or when nothing matches; for example, the listid of the third reply gives
		 * 2.
		 */
		public int getPositonForListId(String listid) {
			int position = -1;
			try {
				if (listid == null||listid.equals("")) {
					return position;
				}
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

		/**
		 * Rows are recycled through ViewHolder, so every field is set on each bind; a value
		 * skipped here would show data from the row previously held by the view.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_lv_repy_aa_195,
								null);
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
			// ImageOnFail is an activity field, so it is reset for each row before the avatar is
			// chosen.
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
				holder.hostinfo
						.setText(repylist.get(position).getUsernick());
			} else {
				holder.hostinfo.setText("游客");
			}
			final Repy repy = repylist.get(position);
			holder.hostinfo.setText(repylist.get(position).getUsernick());
			holder.hosttime.setText(repylist.get(position).getPosttime());
			ResultAdapterShow.showGradeView(getApplicationContext(),
					holder.dengji, repylist.get(position).getGrade());

			// A new listener is attached on each bind so that it captures the current position.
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
			// Any medias value other than "0" shows the grid, backed by a new ShowImageAdapter
			// over that reply's media list.
			if (!repylist.get(position).getMedias().equals("0")) {
				// 评论图片
				showImageAdapter = new ShowImageAdapter(
						getApplicationContext(), repylist.get(position)
								.getMedialist());
				holder.mGirdView.setAdapter(showImageAdapter);
				holder.mGirdView.setVisibility(View.VISIBLE);
			} else {
				holder.mGirdView.setVisibility(View.GONE);
			}
			// 显示悬赏
			if (reward != 1) {
				if (ishost) {// 自己悬赏的信息
					holder.repy_reward.setVisibility(View.GONE);
					holder.repy_adopt.setVisibility(View.GONE);
				} else {// 别人的信息或者无悬赏信息
					holder.repy_reward.setVisibility(View.GONE);
					holder.repy_adopt.setVisibility(View.GONE);
				}
			} else {// 采纳的信息
				if (repylist.get(position).getAdopt() != null
						&& repylist.get(position).getAdopt().equals("1")) {
					holder.repy_reward.setVisibility(View.GONE);
					holder.repy_adopt.setVisibility(View.GONE);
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
			// The reply-reward icon starts the adopt flow through checkReward.
			holder.repy_reward.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 采纳
					checkReward(repylist.get(position));
				}
			});
			// With no rank name, a default name with official "0" is shown instead.
			if (repylist.get(position).getRankname() != null
					&& !repylist.get(position).getRankname().equals("")) {
				holder.repy_rank.setVisibility(View.VISIBLE);
				ResultAdapterShow.showRankView(holder.repy_rank, repylist
						.get(position).getOfficial(), repylist.get(position)
						.getRankname());
			} else {
				holder.repy_rank.setVisibility(View.VISIBLE);
				ResultAdapterShow.showRankView(holder.repy_rank,"0", "婴儿");
			}

			ResultAdapterShow.showGuanFang(holder.repy_official, repylist
					.get(position).getOfficial());
			if (repylist.get(position).getPraises() != null) {
				holder.datailt_dianzan.setText(repylist.get(position)
						.getPraises());
			} else {
				holder.datailt_dianzan.setText("0");
			}
			// The praise icon is filled only when this user has already praised the reply.
			if (repylist.get(position).getMypraise() != null
					&& repylist.get(position).getMypraise().equals("1")) {
				holder.datailt_dianzan.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.datailt_good_ed),
						null, null, null);
			} else {
				holder.datailt_dianzan.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.datailt_good),
						null, null, null);
			}
			// The activity's tag is passed to postPraisesRepy as a string.
			holder.datailt_dianzan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					postPraisesRepy(tag + "", repylist.get(position));
				}
			});
			
			
			String dataS = repylist.get(position).getMessage();
			// The emoji manager renders the message, including any emoji markup, into the content
			// view.
			EmojiFaceManager.getInstance().setEmojiText(QXRTTDatalitActivity196.this, dataS, holder.askcontent);

			return convertView;
		}

		/**
		 * Returns the live repylist, not a copy.
		 */
		public List<Repy> getDataList() {
			return repylist;
		}
	}

	class ViewHolder {
		ImageView had_identified;
		TextView repy_rank;
		ImageView repy_official;
		ImageView repy_reward;
		ImageView repy_adopt;
		CircleImageView showimager;
		TextView hostinfo;
		TextView hosttime;
		TextView datailt_dianzan;
		GridView mGirdView;
		TextView askcontent;
		TextView dengji;
	}

	/**
	 * The same drawable serves as placeholder, empty-Uri image and error image. Images are cached
	 * in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	public void getImageViewLoa(ImageView mImageView, String imageUrl,
			int ImageOnFail) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(ImageOnFail)
				.showImageForEmptyUri(ImageOnFail)
				.showImageOnFail(ImageOnFail) // 加载失败图片
				.cacheInMemory(true) // 图片下载到内存缓存
				.cacheOnDisc(true) // 图片缓存到本地
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();


		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

	@Override
	public void onClick(View v) {
		// One switch handles the clicks of every view that registers this activity as its
		// listener.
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
			// The share text is the title, a newline and the content, cut to 70 characters; for
			// example, a 100-character string keeps its first 70.
			String sharemsg = qxrAskA.getTitle() + "\n" + qxrAskA.getContext();
			if (sharemsg.length() > 70) {
				sharemsg = sharemsg.substring(0, 70);
			}

			// Hides the soft keyboard before the share panel opens.
			View view = this.getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			String url = NetInterface.QXR_SHARE + "tid=" + qxrAskA.getTid()
					+ "&tag=2";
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
			BaiduVoice.getInstance().start(this, (BQMMEditView)bqmmEditText);
			   break;
		case R.id.tv_add_pic://添加图片
			// Once images are picked, this button toggles the preview strip; with no images, it
			// opens the picker instead.
			if(conutpic > 0){
				if(hsl_conut.getVisibility() == View.GONE){
					hsl_conut.setVisibility(View.VISIBLE);
				}else{
					hsl_conut.setVisibility(View.GONE);
				}
			}else{
				showSelectImg();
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
	 * Swaps to the lighted emoji icon and opens the emoji keyboard; the plain icon comes back when
	 * the edit text is clicked.
	 */
	private void toggleBqmmKeyboard() {
		emoji_btn_lighted.setVisibility(View.VISIBLE);
		emoji_btn_normal.setVisibility(View.GONE);
		EmojiFaceManager.getInstance().showBqmmKeyboard(this, bqmmKeyboard);
	}

	private void sendReplyMsg(String repycontext){
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else { 
			bqmmSendButton.setEnabled(false);
			urllist.size();
		
			if(EmojiUtil.containsEmoji(repycontext)){
				toast("暂不支持表情");
				bqmmSendButton.setEnabled(true);
			}else{
		 	  if (repycontext != null && !repycontext.equals("")) {
						String touid = "0";
						String tolistid = "0";
						String nick = "";
						if (repy != null && !repy.equals("")) {
							touid = repy.getUserid();
							tolistid = repy.getListid();
							nick = repy.getUsernick();
						}
						String atstr = "@" + nick + ":";
						int atlength = atstr.length();
						// "@" plus ":" is 2 characters, so a length above 2 means repy had a nick.
						// For a nick "Li", "@Li:ok" keeps the target, while "ok" sends a plain
						// reply.
						if (atlength > 2 && !repycontext.startsWith(atstr)) {
							touid = "0";
							tolistid = "0";
						}
						// The tag is reduced modulo 3, so 4 becomes 1 and 3 becomes 0.
						postQXRAARepy((tag%3) + "", repycontext,
								touid, tolistid, urllist);

					} else {
						toast("回复内容不能为空！");
					}
					bqmmSendButton.setEnabled(true);
				
			}	
		}
	
	}
	@Override
	protected void onDestroy() {
		// Releases the voice-input and emoji singletons this screen set up.
		super.onDestroy();
		BaiduVoice.getInstance().destroy();
		EmojiFaceManager.getInstance().destroy();
	}
	/**
	 * Uploads the reply text and picked image paths. The text is kept in oldcontent so a network
	 * failure, or a rejected send with a message, can put it back in the edit box.
	 */
	public void postQXRAARepy(String tag, String content, final String touid,
			final String tolistid,  ArrayList<String> filepic) {
		BaseApplication ap = (BaseApplication) getApplicationContext();
		com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(this) + "";
		showProgressDialog("正在提交中,请稍后..", false);
		oldcontent = content;
		NetInterfaceEngine.getEngine().api_190003(tag + "", tid + "", uid + "",
				openid + "", "0", touid + "", tolistid + "", content, filepic, this, deviceid,
				new NetHelper() {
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

	/**
	 * On code 100, an empty or null message only shows a toast; any other message either prompts a
	 * re-login (for the verification-failure text) or shows a toast, and then restores the text.
	 * Code 101 clears the composer and image strip, and then reloads.
	 */
	private void handDoingRepyResult(String result) {
		try {
			JSONObject obj;
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {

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
					obj = arr.getJSONObject(0);
					Repy repy = new Repy();
					BaseApplication ap = (BaseApplication) getApplicationContext();
					com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
					String uid, userpic, s;
					uid = (user == null ? "0" : user.getUid()) + "";
					userpic = user == null ? "" : user.getImage();
					s = user == null ? "" : user.getNick();
					repy.setUserid(uid);
					repy.setUserpic(userpic);
					repy.setUsernick(s);
					repy.setMessage(repycontext);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					repy.setListid(obj.getString("listid"));

					// 清除数据及文件显示
					bqmmEditText.setText("");
					bqmmEditText.setHint("");
					// Clears the picked paths and their thumbnails together, so that conutpic,
					// urllist and the strip stay in step.
					urllist.clear();
					linearLayoutlist.removeAllViews();
					hsl_conut.setVisibility(View.GONE);
					tv_conutpic.setVisibility(View.GONE);
					conutpic = 0;
					if (obj.getString("listid") != null
							&& !obj.getString("listid").equals("")) {
						// Pointing mListid at the new reply makes the reload scroll to it.
						mListid = obj.getString("listid");
					}
					GetBookAaDatail(0);
				}
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finishActivity, the same path as the toolbar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both choices enforce the six-image limit on conutpic + canpic: with 5 images a new one is
	 * allowed, with 6 it is refused. The camera gets an empty MediaStore row to write into, and
	 * the album picker receives the current selection and canpic.
	 */
	private void showSelectImg() {
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setItems(new String[] { "相机", "相册" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									dialog.dismiss();
									if(conutpic + canpic < 6){
									
									    Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									    ContentValues values = new ContentValues();
									    photoUri = getApplicationContext()
										.getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
								        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
								        startActivityForResult(intent, USE_CAREMA);
									}else{
										toast("您当前已经添加够"+ conutpic +"张图片，请删除其中图片再继续添加！");
									}
								} else {
									dialog.dismiss();
									
									if(conutpic + canpic < 6){
										Intent i = new Intent(getApplicationContext(), MultiSelectImageActivity.class); 
										Bundle b = new Bundle();
										b.putSerializable("mSelectedImage", mSelectedImage);
										i.putExtras(b);
										i.putExtra("canpic", canpic);
									    startActivityForResult(i,USE_IMGS);
									}else{
										toast("您当前已经添加够"+ conutpic +"张图片，请删除其中图片再继续添加！");
									}
								}
							}
						}).create();
		dlg.show();
	}
	/**
	 * Static, so it is shared by every instance of this activity; addIamgeToHSL keeps pointing it
	 * at the current selection list.
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			 ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 0:
				String[] proj = { MediaStore.Images.Media.DATA };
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
			case 1 :
				// The picker returns the whole selection, so the old list is cleared and the
				// returned list becomes urllist.
				urllist.clear();
				photoUri = data.getData();
				hsl_conut.setVisibility(View.VISIBLE);
				urllist = (ArrayList<String>) data.getSerializableExtra("mSelectedImage");
				addIamgeToHSL(urllist);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the strip from urllist; the parameter is used only to update mSelectedImage. It
	 * sets conutpic to the list size and adds one deletable thumbnail per path, followed by an add
	 * button that checks the six-image limit.
	 */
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
				getImageViewLoa(
						mpl.getImageviewid(i, urllist.get(i)),
						"file:///" + (urllist.get(i)), R.drawable.add_pic);
				mpl.setThisone(this);
				linearLayoutlist.addView(mpl);
				// The "n/6" label is only written inside the loop, so an empty list leaves it as
				// it was; deletPic sets it before calling here.
				conut_have.setText(urllist.size() + "/" + 6);
			}
		} else {
			tv_conutpic.setVisibility(View.GONE);
		}
		ImageView iview = new ImageView(this);
		iview.setImageResource(R.drawable.add_pic);
		iview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
	 * Called by a thumbnail's delete action; only a count of 0 or more is acted on. The path is
	 * removed by value, the labels are updated and the strip is rebuilt. For example, deleting one
	 * of 3 images shows "2/6".
	 */
	@Override
	public void deletPic(int count, String path) {
		if(count >= 0){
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

	// collect：0 未收藏，1 已收藏
	public void ChangCollect(final String tid) {
		BaseApplication ap = (BaseApplication) getApplicationContext();
		com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(this) + "";
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		NetInterfaceEngine.getEngine().api_190004(uid + "",
				openid, tag > 2 ? (tag - 2) + "" : tag + "", (collect.equals("1") ? "0" : "1") + "",
				tid + "", deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							final String msg;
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
					public void onFail(HttpException e, String err) {
						System.out.println("联网获取故障出现异常");
					}
				});
	}

	// mypraise：0 未点赞，1 已点赞
	public void ChangPraise(final String tid) {

		if (mypraise.equals("1")) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
		} else {
			BaseApplication ap = (BaseApplication) getApplicationContext();
			com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
			int uid = BaseApplication.getUid();
			String deviceid = AppUtil.getdeviceid(this) + "";
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			String mypraisetype = "0";
			if (mypraise != null) {
				if (mypraise.equals("1")) {
					mypraisetype = "0";
				} else {
					mypraisetype = "1";
				}
			}
			NetInterfaceEngine.getEngine().api_190005(
					qxrAskA.getUserid(),
					uid + "",
					openid,
					tag > 2 ? (tag - 2) + "" : tag + "",
					mypraisetype,
					tid + "", deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject object = new JSONObject(result);
								if (object.getInt("code") == 101) {
									final String msg = object.getString("msg");
									toast(msg);
									newChangPraise();
								} else {
									final String msg = object.getString("msg");
									toast(msg);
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

	/**
	 * Flips collect locally, "0" to "1" and anything else to "0", then redraws the header.
	 */
	private void newChangCollect() {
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

	/**
	 * Flips mypraise and moves the count by 1 in the same direction; for example, "0" with praises
	 * "12" becomes "1" with "13". praises must hold an integer string for parseInt.
	 */
	protected void newChangPraise() {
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
			praises = (Integer.parseInt(praises) - 1) + "";
		} else {
			praises = (Integer.parseInt(praises) + 1) + "";
		}
		setheadshow();
	}

	/**
	 * Sends the adopt request with the post id and its reward value. On code 101 it sets reward to
	 * 1 and reloads the thread.
	 */
	public void getRewardToUser(String touid, String tolistid) {
		BaseApplication ap = (BaseApplication) getApplicationContext();
		com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(this) + "";
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		NetInterfaceEngine.getEngine().api_190109("2", qxrAskA.getTid(),
				uid + "", openid, touid + "", tolistid + "", qxrAskA.getReward(), deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						try {
							NetResult jr = EngineUtil.getJsonResult(result);
							switch (jr.getCode()) {

							case 100:
								if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
									toast("操作失败，请重新操作，谢谢！");
								} else {
									if (jr.getMsg().equals("验证失败！")) {
										EngineUtil
												.ShowOpenidLoginDialog(getApplicationContext());

									} else {
										toast("发送失败");
									}
								}
								break;
							case 101:
								toast("悬赏成功！");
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
						toast("联网获取故障出现异常");
					}
				});
	}

	/**
	 * The post author cannot adopt their own reply. The dialog text is longer when reward is above
	 * 1, and confirming passes the reply's user id and listid to getRewardToUser.
	 */
	public void checkReward(final Repy repy) {
		if (repy.getUserid().equals(qxrAskA.getUserid())) {
			toast("对不起，您不能自己回收自己的积分~~~");
		} else {
			String showdatastr = "是否采纳该回复";
			if (reward > 1) {
				showdatastr = "是否采纳该条回复?，采纳后悬赏值将赋予该用户";
			}
			CustomDialog dialog = EngineUtil.getDialog(this, "采纳回复", showdatastr,
					"采纳", "不采纳", new EngineUtil.CollteDialogHelper() {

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
	 * Guests, already-praised replies and self-praise are each refused before any request is sent.
	 * On code 101 the reply's count and flag are updated locally, and the list is refreshed
	 * without a reload; for example, "41" becomes "42".
	 */
	public void postPraisesRepy(String tag, final Repy repy) {

		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else if (repy.getMypraise().equals("1")) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
		} else {
			BaseApplication ap = (BaseApplication) getApplicationContext();
			com.solbeto.haohaoxiuchesf.module.entry.User user = ap.getUser_2();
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
				String deviceid = AppUtil.getdeviceid(this) + "";
				showProgressDialog("正在提交中,请稍后..", false);
				NetInterfaceEngine.getEngine().api_190006(tag + "", tid + "",
						uid + "", openid + "", repy.getUserid() + "",
						repy.getListid() + "",
						repy.getMypraise().equals("1") ? "0" : "1", deviceid,
						new NetHelper() {
							@Override
							public void onSuccess(String result) {
								closeProgressDialog();
								try {
									JSONObject object = new JSONObject(result);
									if (object.getInt("code") == 101) {
										final String msg = object
												.getString("msg");// 1 操作成功
										toast(msg);
										if (repy.getMypraise() != null
												&& repy.getMypraise().equals(
														"1")) {
											repy.setPraises((Integer
													.parseInt(repy.getPraises()) - 1)
													+ "");
											repy.setMypraise("0");
										} else {
											repy.setPraises((Integer
													.parseInt(repy.getPraises()) + 1)
													+ "");
											repy.setMypraise("1");
										}
										cosultAdapter.notifyDataSetChanged();
									} else {
										final String msg = object
												.getString("msg");
										toast(msg);
									}
								} catch (RuntimeException e) {
									e.printStackTrace();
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
	/**
	 * Posted so that the lookup and scroll run after the list has taken the new adapter. A found
	 * index p scrolls to list position p + 1, and a missing target jumps to the top.
	 */
	private void scrollToListIdPosition() {
		mListView.post(new Runnable() {
			@Override
			public void run() {
				int p = cosultAdapter.getPositonForListId(mListid);
			
				if (p != -1) {
					// + 1 for there is a HeaderView
					mListView.smoothScrollToPosition(p + 1);
				} else {
					mListView.setSelection(0);
				}
			}
		});
	}
}
