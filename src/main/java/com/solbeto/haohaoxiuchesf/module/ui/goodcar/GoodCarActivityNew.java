package com.solbeto.haohaoxiuchesf.module.ui.goodcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ContactActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowAppInfo;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.advise.adviseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation.NewInvitationActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew.ReportActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping.ShopingIndexActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodCarActivityNew extends BaseActivity implements View.OnClickListener, MsgBroadcast.MsgCallbackInterface {
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private SwipeRefreshLayout mRefreshHead;
	private TextView mDate_1;
	private TextView mDate_2;
	private TextView mNum_1;
	// "api_200102"查报修进度、消息数量
	private final static String SP_KEY = "api_200102";
	private User user;
	private ImageView num_bg_one, num_bg_two;
	private View layout;
	private View sys_note_layout;
	private TextView num;
	private SysDao dao;
	private int unReadCount = 0;
	private TextView is_signed;
	private MsgBroadcast mMsgBraodcast;

	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodcar_activity_new);

		dao = new SysDao(this);
		initView();
		registerMsgReceiver(); // 注册消息广播接收器

		// 获取未读消息数
		initDataSys();
		// 获取爱车快修进度及未读信息数
		serviceApi_200102();

	}

	private void initView() {
		ImageView iv_info = (ImageView) this.findViewById(R.id.mycar_info);
		ImageView iv_share = (ImageView) this.findViewById(R.id.mycar_share);
		mRefreshHead = (SwipeRefreshLayout) this.findViewById(R.id.goodcar_refresh_head);
		LinearLayout ll_1 = (LinearLayout) this.findViewById(R.id.goodcar_item_1);
		LinearLayout ll_2 = (LinearLayout) this.findViewById(R.id.goodcar_item_2);
		mDate_1 = (TextView) this.findViewById(R.id.goodcar_date_1);
		mDate_2 = (TextView) this.findViewById(R.id.goodcar_date_2);
		mNum_1 = (TextView) this.findViewById(R.id.goodcar_num_1);

		num_bg_one = (ImageView) findViewById(R.id.num_bg_one);
		num_bg_two = (ImageView) findViewById(R.id.num_bg_two);
		layout = findViewById(R.id.layout);
		num = (TextView) findViewById(R.id.num);
		is_signed = (TextView) findViewById(R.id.is_signed);
		// 签到按钮
		View goodcar_sign = findViewById(R.id.goodcar_sign);
		goodcar_sign.setOnClickListener(this);
		// 生活购物
		View v_shopping = findViewById(R.id.goodcar_shopping);
		v_shopping.setOnClickListener(this);
		
		// 邀请设计
		View v_invitation = findViewById(R.id.goodcar_invitation);
		v_invitation.setOnClickListener(this);
		// 意见反馈
		View v_advice = findViewById(R.id.goodcar_advice);
		v_advice.setOnClickListener(this);

		// 联系我们
		View v_connection = findViewById(R.id.goodcar_connection);
		v_connection.setOnClickListener(this);

		// 显示签到按钮
		showSignedTextView();
		// 监听事件
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_info.setOnClickListener(this);

		mRefreshHead.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_red_light,
				android.R.color.holo_red_light, android.R.color.holo_red_light);
		mRefreshHead.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				serviceApi_200102();
			}

		});

	}

	/**
	 * 注册消息广播接收器
	 */
	private void registerMsgReceiver() {
		mMsgBraodcast = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(this, mMsgBraodcast, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_106_ACTION");
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// 获取用户信息
		user = BaseApplication.getUser_2();
		showSignedTextView();
	}

	/**
	 * 显示签到按钮
	 */
	private void showSignedTextView() {
		if (BaseApplication.isLogin() && BaseApplication.isSigned()) {
			is_signed.setVisibility(View.VISIBLE);
		} else {
			is_signed.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取当前爱车快修进度及未读信息数
	 */
	private void serviceApi_200102() {
		// The uid is turned into a string by concatenation, so it is never empty here and this
		// check never returns early.
		String uid = BaseApplication.getUid() + "";
		if (TextUtils.isEmpty(uid)) {
			return;
		}

		// The cached response from the last success is shown first, so the rows are filled before
		// the network answers or even when it fails.
		String sp_result = BaseCacheUtil.getString(this, SP_KEY);

		if (!TextUtils.isEmpty(sp_result)) {
			handData143_001(sp_result);
		}

		String openid = BaseApplication.getOpenId();
		NetInterfaceEngine.getEngine().api_200102(uid, openid, AppUtil.getdeviceid(this), new NetHelper() {

			@Override
			public void onSuccess(String result) {
				handData143_001(result);
				// The pull-to-refresh spinner is stopped on both success and failure.
				mRefreshHead.setRefreshing(false);
				// Only successful responses are cached, and this happens after parsing. A response
				// with a code other than 101 is still stored and replayed on the next load.
				BaseCacheUtil.setString(GoodCarActivityNew.this, SP_KEY, result);
			}

			@Override
			public void onFail(HttpException e, String err) {
				toast("网络连接异常");
				mRefreshHead.setRefreshing(false);
			}
		});
	}

	private void handData143_001(String result) {
		int retCode = JsonParser.getRetCode(result);
		switch (retCode) {
		case 100:
			// 会员认证失败信息处理
			final String msg = JsonParser.getRetMsg(result);
			// Code 100 always leaves the view data unchanged. Only this exact server message opens
			// the openid re-login dialog; any other failure text is ignored. The equals call
			// throws if the parser returns null.
			if (msg.equals("验证失败！")) {
				EngineUtil.ShowOpenidLoginDialog(GoodCarActivityNew.this);

			}
			break;
		case 101:
			try {
				JSONArray data_array = new JSONObject(result).getJSONArray("data");
				// Both list rows need an entry, so the view is only updated when the array has at
				// least two elements. With zero or one element the previous texts stay on screen.
				// Index 0 feeds the repair row (count and time) and index 1 the message row (time
				// only).
				if (data_array.length() > 1) {
					JSONObject data_1 = data_array.getJSONObject(0);
					JSONObject data_2 = data_array.getJSONObject(1);
					mNum_1.setText("共" + data_1.getString("count") + "条");
					mDate_1.setText(AppUtil.checkDate(data_1.getString("lasttime")));
					mDate_2.setText(AppUtil.checkDate(data_2.getString("lasttime")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is removed here so the broadcast does not reach a
		// destroyed activity.
		super.onDestroy();
		unregisterMsgReceiver();
	}

	/**
	 * 当Activity执行onDestroy()时，注销消息广播接收器
	 */
	private void unregisterMsgReceiver() {
		MsgBroadcast.unregisterBroadcast(this, mMsgBraodcast);
	}

	private void getSysMsgCount() {
		new Thread() {
			public void run() {
				// The database count runs off the main thread. The result is applied through
				// mHandler on the main thread, because views and unReadCount are touched only
				// there.
				final long lon = dao.getUnreadSysNoteCount();
				dao.getSysNoteCount();
				mHandler.post(new Runnable() {
					public void run() {
						// Adds to the running total instead of replacing it. onMsgCallback resets
						// it to 0 first. A plain refresh through initDataSys without that reset
						// would count the same unread notes twice.
						unReadCount += lon;
						if (unReadCount > 0) {
							togleRedSpotNumTxt(num_bg_one, num_bg_two, num, unReadCount + "");
						} else {
							togleRedSpotNumTxt(num_bg_one, num_bg_two, num, "0");
						}
					}
				});
			};
		}.start();
	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 软件信息介绍
		case R.id.mycar_info:
			Intent info = new Intent(this, ShowAppInfo.class);
			info.putExtra("type", "1");
			startActivity(info);
			break;
		// 分享
		case R.id.mycar_share:
			UmengShareUtil.getInstance().openShare(GoodCarActivityNew.this, "", NetInterface.FAULT_APP_SHARE);
			break;
		// 报修进度入口
		case R.id.goodcar_item_1:
			// 根据是否登录，进入查询报修进度
			user = BaseApplication.getUser_2();
			if (user == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				Intent rep = new Intent(this, ReportActivityNew.class);
				startActivity(rep);
			}

			break;

		// 消息列表
		case R.id.goodcar_item_2:
			Intent msg = new Intent(this, InformActivity.class);
			startActivity(msg);
			// The badge is cleared as soon as the message list is opened. Counts stored in the
			// database are not changed here.
			togleRedSpotNumTxt(num_bg_one, num_bg_two, num, "0");
			break;
		// 签到
		case R.id.goodcar_sign:

			if (!BaseApplication.isLogin()) {
				EngineUtil.ShowLoginDialog(this);
				return;
			}

			// Repeat sign-in is blocked locally. The server's 105 code covers the case where this
			// local flag is stale.
			if (BaseApplication.isSigned()) {
				toast("您已签到");
				return;
			}

			serviceSignOn110101();
			break;

		// 邀请好友
		case R.id.goodcar_invitation:
			if (!BaseApplication.isLogin()) {
				EngineUtil.ShowLoginDialog(this);
				return;
			}

			Intent inv = new Intent(this, NewInvitationActivity.class);
			startActivity(inv);

			break;
		// 用户反馈
		case R.id.goodcar_advice:
			User user = BaseApplication.getUser_2();
			if (user == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				Intent ss = new Intent(this, adviseActivity.class);
				startActivity(ss);
			}
			break;
		// 联系我们
		case R.id.goodcar_connection:
			Intent cc = new Intent(this, ContactActivity.class);
			startActivity(cc);
			break;
		// 生活购物入口
		case R.id.goodcar_shopping:
			Intent shop = new Intent(this, ShopingIndexActivity.class);
			startActivity(shop);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does not finish this activity. It switches the tab group to its index tab and
			// consumes the event.
			TabActivityGroup.switchToIndex(this);
			bBack = true;
		} else {
			bBack = super.onKeyDown(keyCode, event);
		}
		return bBack;
	}

	private void togleRedSpotNumTxt(ImageView num_bg0, ImageView num_bg1, TextView txtview, String txt) {
		// Display rule: "0" hides the badge. One digit uses the small background. Two digits use
		// the wide background. "99" and anything of three or more digits show "99+". For example 5
		// gives "5", 42 gives "42", 99 gives "99+", and 150 gives "99+".
		if (txt.equals("0")) {
			layout.setVisibility(View.GONE);
			txtview.setText("");
			num_bg0.setVisibility(View.GONE);
			num_bg1.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			if (txt.length() < 2) {
				num_bg0.setVisibility(View.VISIBLE);
				num_bg1.setVisibility(View.GONE);
				txtview.setText(txt);
			} else if (txt.length() < 3 && !txt.equals("99")) {
				num_bg1.setVisibility(View.VISIBLE);
				num_bg0.setVisibility(View.GONE);
				txtview.setText(txt);
			} else {
				num_bg1.setVisibility(View.VISIBLE);
				num_bg0.setVisibility(View.GONE);
				txtview.setText("99+");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onMsgCallback(int reqcode, Intent data) {
		// The count is reset before reloading, because getSysMsgCount adds to unReadCount rather
		// than assigning it.
		unReadCount = 0;
		// 获取未读消息数
		initDataSys();
	}

	public void initDataSys() {
		String databasever = getSharedPreferences("appconfig", 0).getString("databasever", "0");
		User user = BaseApplication.getUser_2();
		int uid = 0;
		if (user != null) {
			uid = user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(this) + "";
		// When nobody is logged in, the request uses uid 0 and openid "0".
		String openid = user == null ? "0" : user.getOpenid() + "";
		NetInterfaceEngine.getEngine().api_140101(uid + "", openid, databasever, deviceid, new NetHelper() {

			@Override
			public void onSuccess(String result) {
				handSystemListResult(result);
			}

			@Override
			public void onFail(HttpException e, String err) {
				// When the network fails, the badge falls back to the notes already stored
				// locally.
				getSysMsgCount();
				System.out.println("联网获取故障出现异常");
				Log.i("------", "联网获取故障出现异常");
				Log.i("HttpException", e + "");
				Log.i("------err", err + "");
			}
		});
	}

	/**
	 * 处理系统消息
	 */
	private void handSystemListResult(String result) {
		NewResult jr;
		try {
			jr = EngineUtil.getJsonNewResult(result);

			switch (jr.getCode()) {
			case 101:

				// An empty data string means no new notes for this databasever. The unread count
				// is still refreshed from the local database before returning.
				if ("".equals(jr.getData())) {
					getSysMsgCount();
					return;
				}
				JSONArray arr = new JSONArray(jr.getData());
				// Each note is stored even if some fields fail to parse. A missing url is caught
				// separately, so it does not drop the other fields.
				for (int i = 0; i < arr.length(); i++) {
					SysNote info = new SysNote();
					JSONObject obj = arr.getJSONObject(i);
					try {
						info.setNid(obj.getString("nid"));
						info.setTitle(obj.getString("title"));
						info.setPosttime(obj.getString("posttime"));
						info.setMessage(obj.getString("message"));

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						info.setUrl(obj.getString("url"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					dao.addSysDao(info, 1);

				}
				// The databasever is saved only after all notes are inserted. It is sent on the
				// next api_140101 call, presumably so the server returns only newer notes.
				SharedPreferences sp = BaseApplication.app.getSharedPreferences("appconfig", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("databasever", jr.getDatabasever());
				edit.commit();

				break;

			default:
				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs on every path except the empty-data return, which already called it. A parse
		// error or a code other than 101 still refreshes the badge from the local database.
		getSysMsgCount();
	}

	/**
	 * 服务：进行用户签到
	 */
	private void serviceSignOn110101() {
		user = BaseApplication.getUser_2();
		int uid = BaseApplication.getUid();
		String openid = BaseApplication.getOpenId();
		String deviceid = AppUtil.getdeviceid(this);
		NetInterfaceEngine.getEngine().api_110101(uid, openid, deviceid, new NetHelper() {

			@Override
			public void onSuccess(String result) {
				handSignOnData(result);
			}

			@Override
			public void onFail(HttpException e, String err) {
				System.out.println("联网获取故障出现异常");
				Log.i("------", "联网获取故障出现异常");
				Log.i("HttpException", e + "");
				Log.i("------err", err + "");
			}
		});
	}

	/**
	 * 处理签到数据
	 */
	private void handSignOnData(String result) {
		int code = JsonParser.getRetCode(result);
		String msg = JsonParser.getRetMsg(result);
		switch (code) {
		case 100:
			toast(msg);

			if ("验证失败！".equals(msg)) {
				EngineUtil.ShowOpenidLoginDialog(GoodCarActivityNew.this);

			}
			break;
		case 101:
			if (!TextUtils.isEmpty(msg)) {
				toast("签到成功," + msg);
			} else {
				toast("签到成功!");
			}
			// This updates the shared user object so isSigned() reports true to showSignedTextView
			// and to the sign-button check. It would throw if the user had logged out meanwhile.
			BaseApplication.getUser_2().setSigned("1");

			is_signed.setVisibility(View.VISIBLE);

			break;
		case 105:
			toast("重复签到");
			break;

		}

	}
}
