/*
 * Shows the user's list of feedback entries loaded from the server and lets the user submit new
 * feedback as text or images. onCreate builds the views, shows a login dialog when there is no
 * user, and loads the first page with initData(false). initData calls api_110303 with the paging
 * cursor qid: a cursor of 0 replaces the adapter's data, any other value appends to it, and each
 * non-empty page moves qid to the last entry's qid. Text from the emoji SDK's send callback, and
 * images returned from the camera or gallery, go to postAdviseData, which calls api_110304. On
 * result code 101 it clears the pending image list and loads the next page.
 */
package com.solbeto.haohaoxiuchesf.module.ui.advise;

import android.app.Activity;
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
 * 需求反馈的界面
 * 
 */
public class DemandActivity extends BaseActivity implements View.OnClickListener,AdapterCommonListener<Advise>,MsgBroadcast.MsgCallbackInterface{

	private View mBtnBack;
	private XListView mListView;
	private AdviseAdapter mAdapter;
	/**
	 * Used only in onActivityResult, to pass results to any social-login handler registered for
	 * the request code.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private TextView show_nodata,module_refres,toptext;
	private ImageView tv_addpic;
	private TextView tv_conutpic;
	private Uri photoUri;
	/**
	 * Static, so it is shared by every instance of this screen; it is handed to
	 * MultiSelectImageActivity under the key "mSelectedImage".
	 */
	public static Serializable mSelectedImage = new LinkedList<String>();
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int USE_CAREMA = 0;
	public static final int USE_IMGS = 1;
	/**
	 * Paging cursor for api_110303: 0 asks for the first page, and after each non-empty page it
	 * holds the qid of the last entry received.
	 */
	private int qid = 0;
	private View rl_bottom;
	BQMMKeyboard bqmmKeyboard;
	private BQMMSendButton bqmmSendButton;
	private BQMMEditView bqmmEditText;
	ImageView emoji_btn_lighted,emoji_btn_normal;
	private ImageView btn_voice;
	/**
	 * conutpic plus canpic must be below 6 before the camera or gallery can be opened.
	 */
	private int conutpic = 0;
	private int canpic = 0; //获取的到剩余可添加的张数
	private ArrayList<Media> medialist;
	private ArrayList<Advise> adviselist;
	/**
	 * Local file paths of images to send with the next submission; replaced by a new empty list
	 * after a successful post.
	 */
	private ArrayList<String> urllist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advise_detail);
		getIntent();
		// Created before initView, because the send callbacks and onActivityResult read this list
		// or add to it.
		urllist = new ArrayList<String>();
		initView();
		// Only prompts for login; initData still runs, and without a user it sends uid 0.
		initUser();
		initData(false); //第一次进行初始化
    }
	
	 /**
     * 未登录时弹出登录框
     */
    private void initUser() {
        BaseApplication application = (BaseApplication) getApplication();
		User user2User = application.getUser_2();
		if (user2User == null) {
			EngineUtil.ShowLoginDialog(this);
		}

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Reloads from the first page, because initData(false) resets qid to 0.
	 */
	public void refresh(){
		initData(false);
	}
	
	private void initView() {
		mListView = (XListView) AppUtil.findViewById(this, R.id.lv_advise_list);
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		show_nodata = (TextView) AppUtil.findViewById(this,R.id.tv_show_nodata);
		toptext = (TextView) AppUtil.findViewById(this,R.id.iv_main_toptext);
		tv_addpic = (ImageView) findViewById(R.id.tv_add_pic);
		btn_voice = (ImageView) findViewById(R.id.btn_voice);
		rl_bottom = (View) AppUtil.findViewById(this,R.id.bottom_bar);
		bqmmKeyboard = (BQMMKeyboard) AppUtil.findViewById(this,R.id.bqmm_keyboard);
		emoji_btn_lighted = (ImageView) AppUtil.findViewById(this,R.id.emoji_btn_lighted);
		emoji_btn_normal = (ImageView) AppUtil.findViewById(this,R.id.emoji_btn_normal);
		bqmmSendButton = (BQMMSendButton) AppUtil.findViewById(this,R.id.bt_send_emoji);
		bqmmEditText = (BQMMEditView) AppUtil.findViewById(this,R.id.emoji_edit);
		initBqmmSDK();
		mAdapter = new AdviseAdapter(this);
		
		togleError("");
		toptext.setText("需求反馈");
		show_nodata.setText("您的需求就是我们的改进方向！\n在这里留下您的宝贵意见\n示例平台将很快与您取得联系！");
		mListView.setAdapter(mAdapter);
		// Pull-up loading stays disabled, although the listener below still handles onLoadMore.
		mListView.setPullLoadEnable(false); // 初始设置不可上拉加载
		
		mAdapter.setListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// initData only starts an asynchronous request, so the adapter is cleared right
				// away; the response later fills it through setDataList, since qid is 0 again.
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// 当数量低于5的时候不加载更多
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					initData(true);
					// Called right after the request starts; onSuccess and onFail also call it
					// when the response comes back.
					stopLoading();
				}

			}
		});
		
		//给控件添加点击事件
		setTouchEventClick();
	}
	
	/**
	 * 给控件添加点击事件
	 */
	private void setTouchEventClick(){
		// Only these five views go to onClick; the send button is wired through EmojiFaceManager
		// in initBqmmSDK.
		emoji_btn_lighted.setOnClickListener(this);
		emoji_btn_normal.setOnClickListener(this);//打开表情键盘
		tv_addpic.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}
	
	/**
	 * 处理控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		case R.id.bt_send_search://发送
			String repycontext = bqmmEditText.getText().toString().trim();
			sendReplyMsg(repycontext);
			break;
		case R.id.btn_voice://语音输入
			// Speech input is handed the same edit view that sendReplyMsg reads from.
			BaiduVoice.getInstance().start(this, bqmmEditText);
			break;
		case R.id.tv_add_pic://图片
			toast("点击了添加图片按钮！");
			showSelectImg();
			break;
		case R.id.emoji_btn_normal://点击跳出表情键盘
			toggleBqmmKeyboard();
			break;
		}
	}
	
	/**
	 * 显示选择照片方式
	 * 
	 */
	private void showSelectImg() {

		// Item index 0 is the camera and any other index is the gallery.
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(new String[] { "相机", "相册" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				//选择相机
				if (which == 0) {
					d.dismiss();
					// For example, 2 + 3 = 5 allows another picture, while 3 + 3 = 6 shows the
					// "enough pictures" message.
					if(conutpic+canpic<6){
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						ContentValues values = new ContentValues();
						// An empty MediaStore row gives a content Uri for the camera to write
						// into; onActivityResult later queries this same photoUri to find the file
						// path.
						photoUri = getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						startActivityForResult(intent, USE_CAREMA);
					}else{
						toast("您当前已经添加够"+conutpic+"张图片，请删除其中图片再继续添加！");
					}
				} else {//进入相册选择
					d.dismiss();
					if(conutpic+canpic<6){
						Intent intent = new Intent(getApplicationContext(),MultiSelectImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mSelectedImage", mSelectedImage);
						intent.putExtras(bundle);
						intent.putExtra("canpic", canpic);
						// The picker receives the shared selection, the remaining count and a
						// maximum of 1.
						intent.putExtra("maxpic", 1);
						startActivityForResult(intent, USE_IMGS);
					}else{
						toast("您当前已经添加够"+conutpic+"张图片，请删除其中图片再继续添加！");
					}
				}
			}
		}).create();
		dialog.show();

	}

	/**
	 * 点击返回键时执行操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuper;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			isSuper = true;
		} else {
			isSuper = super.onKeyDown(keyCode, event);
		}
		return isSuper;
	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {
	}

	@Override
	public void handMsg(Message msg) {
	}
	
	/**
	 * 获取需求反馈列表(110303)
	 * 
	 * @param isAdd
	 */
	public void initData(boolean isAdd) {
		
		// 没有网络且没有数据时
		if (!NetUtil.checkNet(this)) {
			// With no network, the error hint appears only when nothing has been loaded yet; the
			// request below is still sent.
			if (adviselist == null || adviselist.isEmpty()) {
				togleError("未检测到网络,点击重试");
			}
		}

		if (adviselist == null) {
			adviselist = new ArrayList<Advise>();
		}
		// 初次加载数据
		if (!isAdd) {
			// A first-page load resets the cursor and empties the cached list.
			qid = 0;
			adviselist.clear();
			
		}
		// 未登录时uid为0
		BaseApplication app = BaseApplication.app;
		User user2User = app.getUser_2();
		
		int uid = 0;
		if (user2User != null) {
			uid = user2User.getUid();
		}
		
		// Not logged in sends "0"; concatenating with "" turns a null openid into the text "null".
		String openid = (user2User == null ? "0" : user2User.getOpenid()) + "";  
		// 获取设备号
		String deviceid = AppUtil.getdeviceid(this)+"";

		showProgressDialog("正在加载",true);
		NetInterfaceEngine.getEngine().api_110303(uid+"",openid,qid+"",deviceid,new NetHelper() {

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				stopRefreshing();
				stopLoading();
				// 101 is the success code. Any other code hides the list and shows the empty-state
				// text.
				if (JsonParser.getRetCode(result) == 101) {
					List<Advise> list = adviseJsonParser.parser_110303(result);
					if(list != null && !list.isEmpty()){
						mListView.setVisibility(View.VISIBLE);
						show_nodata.setVisibility(View.GONE);
						// A cursor of 0 means this response is the first page, so it replaces the
						// data; otherwise the page is appended.
						if (qid == 0) {
							mAdapter.setDataList(list,false);
						} else {
							mAdapter.addDataList(list);
						}
						mAdapter.notifyDataSetChanged();
						// The cursor moves to the last row's qid, which must be numeric. For
						// example, rows ending with qid "37" make the next load send "37".
						qid = Integer.parseInt(list.get(list.size() - 1).getQid());
					}else if (qid == 0) {
						show_nodata.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				}else{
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

	protected void handResultFromNet(String result, boolean isAdd) {

	}

	private void togleError(String hint) {
	}

	@Override
	public void click(int opt, Advise item) {
		// A null item is ignored. Option 88 opens the image viewer.
		if (item != null) {
			switch (opt) {
			case 88://查看图片
				if (item.getMedialist() != null) {
					medialist = item.getMedialist();
				} else {
					medialist = null;
				}
				// An item without pictures, or with an empty list, does not open the viewer.
				if (medialist == null || medialist.isEmpty()
						|| medialist.get(0).getMpic().equals("")) {
					return;
				}
				Intent intent = new Intent(getApplicationContext(), ImageActivity.class);
				// The viewer gets the Media objects as an array and starts at index 0.
				intent.putExtra("picList", medialist.toArray());
				intent.putExtra("image_position", 0);
				// NEW_TASK is needed because the viewer is started from the application context
				// and not from this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * 停止加载操作
	 */
	private void stopLoading() {
		mListView.stopLoadMore();
	}
	
	/**
	 * 停止刷新
	 */
	private void stopRefreshing() {
		mListView.stopRefresh();
	}
	
	/**
	 * bqmm sdk初始化
	 */
	private void initBqmmSDK(){
		// The SDK's send callback routes the typed text through sendReplyMsg, the same path as
		// every other text submission.
		EmojiFaceManager.getInstance().initbqmmsdk(this,bqmmKeyboard, bqmmSendButton, bqmmEditText, rl_bottom, new SendCallbackInterface(){
			@Override
			public void getText(String txt) {
				sendReplyMsg(txt);
			}
		});
		
		bqmmEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the edit view switches the emoji icon back to its normal state; the
				// emoji keyboard is hidden only when isKeyboardVisible returns false.
				emoji_btn_normal.setVisibility(View.VISIBLE);
				emoji_btn_lighted.setVisibility(View.GONE);
				if(!EmojiFaceManager.getInstance().isKeyboardVisible(bqmmKeyboard, rl_bottom)){
					EmojiFaceManager.getInstance().hideBqmmKeyboard(bqmmKeyboard);
				}
			}
		});
	}
	
	/**
	 * 提交反馈内容
	 * @param repycontext
	 */
	private void sendReplyMsg(String repycontext){
		//判断是否登录了
		if (EngineUtil.getLoginUser(this) == null) {
			// Without a logged-in user only the login dialog appears and nothing is sent.
			EngineUtil.ShowLoginDialog(this);
		} else {
			// The button is enabled again on every branch below as soon as the checks finish,
			// while the upload itself runs on asynchronously.
			bqmmSendButton.setEnabled(false);//设置不可再点击
			//判断输入的内容是否有表情
			if(EmojiUtil.containsEmoji(repycontext)){
				toast("暂不支持表情");
				bqmmSendButton.setEnabled(true);
			}else{
				//内容,图片都没有不允许提交,任何一个有可以提交
				if (repycontext != null && !repycontext.equals("") || urllist != null && !urllist.isEmpty()) {
					toast("提交数据");
					postAdviseData(repycontext,urllist);
				}else{
					toast("内容不能为空！");
				}
				bqmmSendButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * 打开表情键盘
	 */
	private void toggleBqmmKeyboard(){
		emoji_btn_lighted.setVisibility(View.VISIBLE);
		emoji_btn_normal.setVisibility(View.GONE);
		EmojiFaceManager.getInstance().showBqmmKeyboard(this, bqmmKeyboard);
	}
	
	/**
	 * 提交需求反馈数据到服务器(110304接口)
	 * 
	 * @param repycontext
	 */
	public void postAdviseData(String repycontext,final ArrayList<String> filepic){
		BaseApplication app = (BaseApplication) getApplicationContext();
		User user = app.getUser_2();
		int uid = 0;
		if(user == null){
			uid = 0;
		}else{
			uid = user.getUid();
		}
		// A missing user sends uid 0 and openid "0", the same values initData uses.
		String openid = user == null ? "0" : user.getOpenid();
		// 获取设备号
		String deviceid = AppUtil.getdeviceid(this)+"";
		showProgressDialog("正在提交中,请稍后..", false);
		// Sends the text, the image path list, this activity and the device id; the response is
		// handled by handDoingRepyResult.
		NetInterfaceEngine.getEngine().api_110304(uid+"", openid+"", repycontext, filepic,this, deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				//解析json数据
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
	
	/**
	 * 解析json数据
	 * @param result
	 */
	private void handDoingRepyResult(String result){
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			// Code 100 is a failure. Only the message "验证失败！" leads to the openid login dialog;
			// any other message, including an empty one, shows a toast.
			switch (jr.getCode()) {
			case 100:
				if("".equals(jr.getMsg()) || jr.getMsg() == null){
					toast("发送失败");	
				}else {
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(this);
					}else{
						toast("发送失败");
					}
				}
				break;
				
				case 101:
					// A new list keeps the paths already sent from being sent again.
					// initData(true) keeps the cursor, so only entries after the current qid are
					// fetched and appended.
					urllist = new ArrayList<String>();
					initData(true);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override//不管调用的是相机还是相册都这里接收到值
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Social-login results are passed on before the image handling, whatever the request code.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Only RESULT_OK is handled, so a cancelled camera or picker adds nothing.
		switch (resultCode) {
		 case Activity.RESULT_OK:
			 switch (requestCode) { 
				case USE_CAREMA:
					String[] proj = { MediaStore.Images.Media.DATA   };
					// Looks up the file path behind the photoUri created in showSelectImg, using
					// the MediaStore DATA column.
					Cursor actualimagecursor = managedQuery(photoUri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					
					File file = new File(img_path);
					// Each camera photo is appended to urllist and the whole list is uploaded
					// right away with empty text.
					urllist.add(file.toString());
					// The path is added to any paths already pending, and the whole list is
					// uploaded at once.
					postAdviseData("",urllist);
					break;
					
				case USE_IMGS:
					urllist.clear();
					// photoUri is overwritten with the picker's data Uri; the image list is then
					// replaced by the picker's "mSelectedImage" result.
					photoUri = data.getData();
					urllist = (ArrayList<String>) data.getSerializableExtra("mSelectedImage");
					// Gallery images are uploaded right away with empty text, the same way as a
					// camera photo.
					postAdviseData("",urllist);
					break;
				default:
					break;
			}
		default:
			break;
		}
		
	}
}
