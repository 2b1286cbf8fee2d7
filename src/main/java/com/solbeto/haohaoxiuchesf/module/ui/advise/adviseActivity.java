/*
 * Shows the current user's feedback thread in a pull-to-refresh list and lets them send new
 * feedback as typed or voice-entered text, or as photos. onCreate builds the views and the emoji
 * keyboard, then initData requests a page from api_110301 starting at the cursor qid; each page
 * either replaces or extends the adapter, and the last item's qid becomes the next cursor. Text
 * goes through sendReplyMsg, which checks it and calls postAdviseData (api_110302). Photos come
 * back through onActivityResult and are posted at once with empty text. After a successful post,
 * urllist is reset and the list reloads with add=true.
 */
package com.solbeto.haohaoxiuchesf.module.ui.advise;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.face.EmojiFaceManager;
import com.solbeto.haohaoxiuchesf.common.face.SendCallbackInterface;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EmojiUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Advise;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.advise.adapter.AdviseAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class adviseActivity extends BaseActivity implements
		View.OnClickListener,AdapterCommonListener<Advise>, MsgBroadcast.MsgCallbackInterface {
	private AdviseAdapter mAdapter;
	private XListView mListView;
	private View mBtnBack; // 返回键
	private TextView show_nodata;
	private TextView toptext; 
	private ArrayList<Advise> adviselist;
	/**
	 * Paging cursor sent to the server: 0 asks for the first page, and after each non-empty page
	 * it holds the qid of the last item received.
	 */
	private int qid = 0;				//请求起始界
	private ArrayList<Media>medialist;	//点击图片选择图集地址数组
	private ImageView tv_addpic;			//增加图片
	/**
	 * File paths of images to upload with the next post; it grows with each camera shot and is
	 * replaced by a fresh list after a successful post.
	 */
	private ArrayList<String>urllist;	//选择的图片路径
	private ImageView btn_voice;		//百度语音按钮
	private TextView tv_conutpic; //显示图片数目
	/**
	 * Added to canpic and checked against a limit of six before the camera or gallery is opened.
	 */
	private int conutpic = 0;		//显示选择的图片数目
	private Uri photoUri;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int USE_CAREMA=0;//相机
	public static final int USE_IMGS=1;//相册
	/**
	 * Static, so one instance is shared by every instance of this activity; it is passed to
	 * MultiSelectImageActivity as a Serializable extra.
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();
	private int canpic=0;	     //表示正在上传图片书目
	
	
	/*****
	 * 
	 * 表情处理
	 */
	BQMMKeyboard bqmmKeyboard;
	private BQMMSendButton bqmmSendButton;
	private BQMMEditView bqmmEditText;
	private View rl_bottom;
	ImageView emoji_btn_lighted;
	ImageView emoji_btn_normal;
	
	/**
	 * 分享设置信息
	 */
	private TextView module_refres;
	/**
	 * Used only in onActivityResult, where it picks the SSO handler matching the request code.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advise_detail);

		Intent intent = getIntent(); // 获取上个Activity 传递过来的数据

		// Created before any view exists so that onActivityResult and sendReplyMsg have a list to
		// read.
		urllist = new ArrayList<String>();
		if (savedInstanceState != null) {
			// Restores the MediaStore Uri handed to the camera, so a camera result that arrives
			// after this activity was recreated can still be resolved to a file.
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		
		initView();
		initUser();
		// The first load uses add=false, which resets the cursor to 0.
		initData(false);
	}

	/**
	 * 判断用户是否登录
	 */
	private void initUser() {
		BaseApplication ba = (BaseApplication) getApplication();
		User user = ba.getUser_2();
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps photoUri across recreation, which can happen while the camera app is in front.
		outState.putParcelable("photoUri", photoUri);
	}

	private void initView() {
		mListView = (XListView) AppUtil.findViewById(this, R.id.lv_advise_list);
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		show_nodata = (TextView) AppUtil.findViewById(this, R.id.tv_show_nodata);
		toptext = (TextView) AppUtil.findViewById(this, R.id.iv_main_toptext);
		tv_addpic= (ImageView) findViewById(R.id.tv_add_pic);	//增加图片
		btn_voice=(ImageView) findViewById(R.id.btn_voice);		//百度语音按钮
		rl_bottom=AppUtil.findViewById(this, R.id.bottom_bar);
		
		//表情键盘
		 bqmmKeyboard =  (BQMMKeyboard)AppUtil.findViewById(this, R.id.bqmm_keyboard);
		 emoji_btn_lighted=(ImageView)AppUtil.findViewById(this, R.id.emoji_btn_lighted);
		 emoji_btn_normal=(ImageView)AppUtil.findViewById(this, R.id.emoji_btn_normal);
		 bqmmSendButton=(BQMMSendButton)AppUtil.findViewById(this, R.id.bt_send_emoji);
		 bqmmEditText=(BQMMEditView)AppUtil.findViewById(this, R.id.emoji_edit);
		 initBqmmSDK();
		
		mAdapter = new AdviseAdapter(this);
		togleError("");
		toptext.setText("意见反馈");
		show_nodata.setText("您的意见就是我们的改进方向！\n在这里留下您的宝贵意见\n好好修车将很快与您取得联系！");
		mListView.setAdapter(mAdapter);
		// Load-more starts off; onLoadMore also refuses to fetch when there are few items.
		mListView.setPullLoadEnable(false);
		mAdapter.setListener(adviseActivity.this);
		// onRefresh starts the asynchronous request and then clears the adapter at once; the reply
		// arrives with qid 0 and so refills the list through setDataList.
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// With fewer than five rows (for example three), no next page is requested and the
				// footer spinner is stopped immediately.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(true);
					// The spinner is stopped as soon as the request is sent; onSuccess and onFail
					// stop it again.
					stopLoading();
				}
			}
		});
		setTouchEventClick();
	}

	private void setTouchEventClick() {
		emoji_btn_lighted.setOnClickListener(this);
		emoji_btn_normal.setOnClickListener(this);
		tv_addpic.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		case R.id.bt_send_search:		//提交回复数据到服务器
      	   String repycontext=bqmmEditText.getText().toString().trim();
      	   sendReplyMsg(repycontext);
			break;
		case R.id.btn_voice:			//百度语音
			// Starts voice input, passing the emoji edit view as its target.
			BaiduVoice.getInstance().start(this, bqmmEditText);
			break;
		case R.id.tv_add_pic:			//点击了图片
			toast("点击了添加图片按钮！");
			showSelectImg();
			break;
		case R.id.emoji_btn_normal:
			toggleBqmmKeyboard();
			break;
		default:
			break;
		}

	}

	
	/**
	 * 弹出框选择使用拍照还是使用图库照片
	 */
	private void showSelectImg(){
		// The item index decides the source: 0 is the camera, 1 is the gallery.
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(
				new String[] { "相机", "相册" },
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) { //使用拍照的方式获取图片
							dialog.dismiss();
							if (conutpic+canpic < 6) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								ContentValues values = new ContentValues();
								// Inserting an empty row gives a MediaStore Uri; passing it as
								// EXTRA_OUTPUT makes the camera write the full image there, and
								// onActivityResult later reads that row's DATA column to get the
								// file path.
								photoUri = getApplicationContext()
										.getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										photoUri);
								startActivityForResult(intent, USE_CAREMA);
							} else {
								toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
							}

						} else { //使用相册使用 
							dialog.dismiss();
							if (conutpic+canpic < 6) {
								Intent picIntent = new Intent(
										getApplicationContext(),
										MultiSelectImageActivity.class);
								
								Bundle bundle =new Bundle();
            					bundle.putSerializable("mSelectedImage", mSelectedImage);
            					picIntent.putExtras(bundle);
            					picIntent.putExtra("canpic", canpic);
            					// Limits each trip to the picker to a single image.
            					picIntent.putExtra("maxpic", 1);	//最多1张
								startActivityForResult(
										 picIntent,
										 USE_IMGS);
							} else {
								toast("您当前已经添加够" + conutpic + "张图片，请删除其中图片再继续添加！");
							}
						}
					}

				}).create();
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on ACTION_DOWN and handled by finishActivity, the same as the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {

	}

	@Override
	public void handMsg(Message msg) {

	}

	public void initData(boolean add) {
		// 检查网络
		if (!NetUtil.checkNet(this)) {
			// The no-network message is meant only for an empty list; the request below is sent
			// either way.
			if (adviselist == null || adviselist.isEmpty()) {
				togleError("未检测到网络,点击重试");
			}
		}
		if (adviselist == null) {
			adviselist = new ArrayList<Advise>();
		}
		// A fresh load (add=false) restarts from cursor 0; with add=true the existing cursor is
		// kept, so only items after it are fetched.
		if (!add) {
			qid = 0;
			adviselist.clear();
		}
		int uid = 0;
		BaseApplication ba = BaseApplication.app;
		User user = ba.getUser_2();
		if (user != null) {
			uid = user.getUid();
		}
		// When nobody is logged in, the uid stays 0 and openid becomes the string "0".
		String openid = "" + ((user == null) ? 0 : user.getOpenid());
		String deviceid=""+AppUtil.getdeviceid(this);
		// Closed again in both onSuccess and onFail.
		showProgressDialog("正在加载", true);
		NetInterfaceEngine.getEngine().api_110301(uid + "", openid, qid + "",deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						stopRefreshing();
						stopLoading();
						int retcode = JsonParser.getRetCode(result);
						// Only return code 101 is parsed; any other code hides the list and shows
						// the empty-state text.
						if (retcode == 101) {
							/********
							 * 解析意见反馈数据 
							 */
							List<Advise> list = adviseJsonParser.parser_110301(result);
							// An empty page shows the empty-state text only when no earlier pages
							// are already in the list.
							if (list == null || list.isEmpty()) {
								if (mAdapter.getCount() == 0) {
									show_nodata.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								}
							}else {
								mListView.setVisibility(View.VISIBLE);
								show_nodata.setVisibility(View.GONE);
								// Cursor 0 means this is the first page, so it replaces the
								// adapter data; otherwise the page is appended.
								if (qid == 0) {		//起始位置为0刷新数据
									mAdapter.setDataList(list, false);
								} else {
									mAdapter.addDataList(list);
								}
								
								mAdapter.notifyDataSetChanged();
								
								// getQid is a String and must parse as an int. For example, a page
								// ending with qid "57" sets qid to 57, and the next load-more
								// requests from 57.
								qid = Integer.parseInt(list.get(list.size() - 1).getQid());
							}
							
						} else {
							mListView.setVisibility(View.GONE);
							show_nodata.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						stopRefreshing();
						stopLoading();
						togleError("网络不给力啊!点击重试");
						toast("网络连接失败");
					}
				});
	}

	protected void handResultFromNet(String result, boolean add) {

	}

	private void togleError(String text) {

	}

	@Override
	public void click(int opt, Advise item) {
		// The adapter may pass a null item; it is ignored.
		if (item == null) {
			return;
		}
		switch (opt) {

		/*********
		 * 点击图片进入图集显示
		 * 需要加载的图片数组信息medialist 和点击位置0 传送到ImageActivity.class
		 */
		case 88:
			// medialist is replaced only when the item has its own list. The method then returns
			// when that list is empty or its first picture path is "".
			if (item.getMedialist()!=null) {
				medialist=item.getMedialist();
			}if (medialist==null || medialist.isEmpty() || medialist.get(0).getMpic().equals(""))
				 return; 
			
			 Intent intent = new Intent(getApplicationContext(),
					ImageActivity.class);
       				 // Sends the whole picture array with start position 0, so the viewer opens on
       				 // the first picture. FLAG_ACTIVITY_NEW_TASK is needed because the Intent is
       				 // built from the application context.
       				 intent.putExtra("picList", medialist.toArray());
       				 intent.putExtra("image_position", 0);
       				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
       				 | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
       				 startActivity(intent);
       				 break;
		default:
			break;

		}
	}

	private void stopLoading() {
		mListView.stopLoadMore();

	}

	private void stopRefreshing() {
		mListView.stopRefresh();

	}
	
	
	/********************
	 * 
	 * 表情键盘处理
	 */
	
	/**
	 * 聊天界面表情键盘处理
	 */
	private void initBqmmSDK() {
		// Connects the emoji keyboard, send button and edit view to the bottom bar. The send
		// callback passes the composed text to sendReplyMsg, the same path the send button uses.
		EmojiFaceManager.getInstance().initbqmmsdk(adviseActivity.this,
				bqmmKeyboard, bqmmSendButton, bqmmEditText, rl_bottom,
				new SendCallbackInterface() {

					@Override
					public void getText(String txt) {
						sendReplyMsg(txt);
					}
				});
		// Tapping the edit view shows the normal emoji icon and calls hideBqmmKeyboard when
		// isKeyboardVisible reports false for the bottom bar.
		bqmmEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emoji_btn_normal.setVisibility(View.VISIBLE);
				emoji_btn_lighted.setVisibility(View.GONE);
				if (!EmojiFaceManager.getInstance().isKeyboardVisible(bqmmKeyboard,
						rl_bottom))
					EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
			}
		});
	}

	/********
	 * 发送意见反馈内容
	 */
	private void sendReplyMsg(String repycontext) {
		// Sending needs a logged-in user; otherwise only the login dialog is shown.
		if (EngineUtil.getLoginUser(adviseActivity.this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			// The send button is disabled while the input is checked and re-enabled on every
			// branch. Because postAdviseData is asynchronous, it is enabled again as soon as the
			// request starts.
			bqmmSendButton.setEnabled(false);
			if (EmojiUtil.containsEmoji(repycontext)) {
				toast("暂不支持表情");
				bqmmSendButton.setEnabled(true);
			}else {
				// A post needs text or at least one image. Empty text with one photo passes; empty
				// text with a null or empty urllist is refused.
				if ((repycontext==null || repycontext.equals("")) && (urllist==null ||urllist.isEmpty())) { 
					//文字和图片不同时为空才提交数据
					toast("内容不能为空！");
				}else {
					toast("提交数据");
					//提交数据到服务器
					postAdviseData(repycontext,urllist);
				}
			  
			  bqmmSendButton.setEnabled(true);
			}
		}
	}
	
	private void toggleBqmmKeyboard() {
		emoji_btn_lighted.setVisibility(View.VISIBLE);
		emoji_btn_normal.setVisibility(View.GONE);
		EmojiFaceManager.getInstance().showBqmmKeyboard(this, bqmmKeyboard);
	}
	
	/****
	 * 
	 * 提交意见反馈数据
	 */
	public void postAdviseData(String content,ArrayList<String>filepic){
		// Casts the application context to BaseApplication to read the stored user. With no user,
		// uid 0 and openid "0" are sent, as in initData.
		BaseApplication ba = (BaseApplication) getApplicationContext();
		User user = ba.getUser_2();
		int uid=0;
		if (user==null) {
			uid=0;
		}else {
			uid=user.getUid();
		}
		String openid = "" + ((user == null) ? 0 : user.getOpenid());
		String deviceid=""+AppUtil.getdeviceid(this);
		 // The dialog is closed in both callbacks.
		 showProgressDialog("正在提交中,请稍后..",false);
		 NetInterfaceEngine.getEngine().api_110302("" + uid,""+openid,
					content,filepic,this,deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							handDoingRepyResult(result);
							LogUtils.sysout(result);
						}
						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							togleError("网络不给力啊!点击重试");
							toast("网络连接失败");
						}
					});
	}
	
	
	/*****************
	 * 
	 *回复信息是否存储成功
	 */
	private void handDoingRepyResult(String result){
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			// Code 100 is a failure. The message "验证失败！" opens the openid login dialog; a null,
			// empty or other message shows a plain failure toast. Code 101 is success, and any
			// other code does nothing.
			switch (jr.getCode()) {
			
			case 100:
				if ("".equals(jr.getMsg()) || jr.getMsg()==null) {
					toast("发送失败");
				} else {
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(adviseActivity.this);
					} else {
						toast("发送失败");
					}
				}
				break;
			//更新界面	
			case 101:	
				// A new list stops the uploaded images from being sent again with the next post.
				// initData(true) keeps the cursor, so only entries after the last loaded qid are
				// appended.
				urllist = new ArrayList<String>();
				initData(true);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Forwards every result to the SSO handler whose request code matches, before image
			// results are handled.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);

			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}

			// Only RESULT_OK is handled; a cancelled camera or picker leaves urllist unchanged.
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				case USE_CAREMA:
					if (photoUri == null) {
						break;
					}
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the camera's MediaStore row to a file path through its DATA column.
					Cursor actualimagecursor = managedQuery(photoUri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					File file = new File(img_path);
					//上传的照片结合放在urllist
					urllist.add(file.toString());
					// Posts at once with empty text. urllist keeps earlier paths until a post
					// succeeds, so if one post fails, the next photo is sent together with the
					// earlier one.
					postAdviseData("",urllist);
					
					break;
					
				case USE_IMGS:
					// The list from the picker's mSelectedImage extra replaces the current paths
					// entirely, and the picker's data Uri is stored in photoUri.
					urllist.clear();
					photoUri = data.getData();
					 urllist=(ArrayList<String>) data.getSerializableExtra("mSelectedImage");
		    		 postAdviseData("",urllist);
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}
}
