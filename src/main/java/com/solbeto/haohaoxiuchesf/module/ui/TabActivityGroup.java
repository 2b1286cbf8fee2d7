/*
 * Runs the app's main screen: a bottom navigation bar whose five tabs each host a child activity
 * inside one container, with badges on some tabs. onCreate sets the layout, registers a
 * connectivity receiver, starts an update check, reads the starting tab from the launching intent,
 * tries an automatic login, requests the splash image, registers a broadcast receiver and selects
 * the starting tab. A successful login updates the shared user state and broadcasts
 * LOGINED_REFresh_ACTION, which this same receiver handles by refreshing message counts and tab
 * contents. Push broadcasts, saved system notices and message counters from the server decide
 * which tabs show a badge. When connectivity returns while no user is logged in, login, notice and
 * splash requests run again.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.BottomNavTabLayout;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.index.QXRIndexActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.AbstractActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.solbeto.haohaoxiuchesf.module.ui.self.SelfDefaultActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.utils.CheckAppUpUtils;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 主Activity
 * 
 */
public class TabActivityGroup extends AbstractActivityGroup implements
	BottomNavTabLayout.OnNavChanged {

    /**
     * Set in onCreate before any tab is selected; showRedSpot and hideRedSpot check it for null,
     * but showBottomNav, hideBottomNav and getSysMsg do not.
     */
    BottomNavTabLayout mBottomNavTabLayout = null;
    /**
     * Starts from the intent's "index" extra and changes in setSelected and onNavChange; onKeyDown
     * reads it to decide where the back key goes.
     */
    private int currentPage = 0;// 当前要展示的tab页

    /**
     * Each CONTENT_ string is the id given to setContainerView and
     * localActivityManager.getActivity for its tab; CONTENT_0 and CONTENT_2 are also broadcast
     * actions that switch tabs.
     */
    public static final String CONTENT_0 = "SearchActivity";// 发现Activity
    public static final String CONTENT_1 = "QXRIndexActivityNew";// 群英荟Activity
    public static final String CONTENT_2 = "GoodCarActivityNew";// 好好修车funcActivity
    public static final String CONTENT_3 = "AAA";//海报
    public static final String CONTENT_4 = "SelfDefaultActivity";// 我的Activity

    private MyBroadcast mReceiver = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
     * press always falls outside the 2000 ms window.
     */
    long exitTime = 0;

    User user;

    CustomDialog updateDialog;

    private SysDao dao;

    private boolean logined;

    /**
     * Static, so other classes can read it: onResume sets it to false and onPause sets it back to
     * true.
     */
    public static boolean isBackground = true;

    /**
     * The layout is set before super.onCreate, so R.id.container, which getContainer looks up, is
     * already present when the base class runs. getIntentParams must run before
     * setSelected(currentPage), or the requested tab would be ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_tab);
	super.onCreate(savedInstanceState);

	regiserNetReceiver();

	// 检查更新
	CheckAppUpUtils.getInstance(this).serviceCheckApp100101(false);

	AppManager.getInstance().addActivity(this);

	mBottomNavTabLayout = (BottomNavTabLayout) findViewById(R.id.main_bottom_nav);
	mBottomNavTabLayout.setOnNavChanged(this);

	getIntentParams();

	login();
	// This DAO is used later by handSystemListResult and getSysMsg, which are reached only through
	// initDataSys.
	dao = new SysDao(this);
	registerReceiver();
	service_api_100102();
	setSelected(currentPage);

    }

    /**
     * 获取参数
     */
    private void getIntentParams() {
	Intent intent = getIntent();

	if (intent != null) {
	    // A missing extra gives tab 0.
	    currentPage = intent.getIntExtra("index", 0);
	}

    }

    /**
     * 自动登录
     */
    private void login() {
	// A fresh User is built on each call, and the stored phone is set on it even when the method
	// returns early without credentials.
	user = new User();
	final String phone = SharedPrefManager.getInstance().getUserName();
	final String pwd = SharedPrefManager.getInstance().getUserPwd();
	user.setPhone(phone);
	// Both saved credentials must be non-empty; otherwise no request is sent and the app stays
	// logged out.
	if ("".equals(phone) || "".equals(pwd)) {
	    return;
	}
	// String concatenation turns a null device id into the text "null" rather than a null
	// argument.
	String deviceid = "" + AppUtil.getdeviceid(TabActivityGroup.this);
	NetInterfaceEngine.getEngine().api_110102(phone, pwd, deviceid,
		new NetHelper() {

		    @Override
		    public void onSuccess(String results) {
			NetResult netResult;
			try {
			    netResult = EngineUtil.getJsonResult(results);
			} catch (JSONException e) {
			    e.printStackTrace();
			    return;
			}
			// Only code 101 counts as a successful login; any other code is ignored without
			// feedback.
			switch (netResult.getCode()) {
			case 101:
			    try {
				JSONArray array = new JSONArray(netResult
					.getData());
				// Only the first array element is read. getInt and getString throw JSONException
				// for a missing key, so one missing required field skips saving, setUser, the push
				// alias and the refresh broadcast.
				JSONObject object = array.getJSONObject(0);
				user.setPhone(phone);
				user.setUid(object.getInt("uid"));
				user.setOpenid(object.getString("openid"));
				user.setImage(object.getString("image"));
				user.setNick(object.getString("nick"));
				user.setGrade(object.getString("grade"));
				user.setScore(object.getString("score"));
				user.setCity(object.getString("city"));
				user.setHometown(object.getString("hometown"));
				user.setCars(object.getString("cars"));
				user.setJob(object.getString("job"));
				user.setLevel(object.getString("level"));
				user.setSigned(object.getString("signin"));
				user.setExperience(object.getString("experience"));

				saveMsg(phone, pwd, user.getUid(),
					user.getOpenid());
				SharedPrefManager.getInstance().saveUserToLocal(
					user);
				// These fields are optional: a missing one ends its own try block, and the fields
				// read so far keep their values.
				try {
				    user.setPercent(object
					    .getString("percent"));
				    user.setNeedscore(object
					    .getString("needscore"));
				    user.setHavqiuzhi(object
					    .getString("qiuzhi"));
				    user.setHavzhaopin(object
					    .getString("zhaopin"));
				} catch (Exception e) {
				}
				try {
				    user.setOfficial(object
					    .getString("official"));
				    user.setIdentified(object
					    .getString("identified"));
				    user.setRank(object.getString("rank"));
				    user.setRankname(object
					    .getString("rankname"));

				} catch (Exception e) {

				}
				BaseApplication app = (BaseApplication) getApplicationContext();
				app.setUser(user);
				getDataQxr();
				if (user != null) {
				    JPushManager.getInstance().resumeJPush();
				    JPushManager.getInstance().setAlias(
					    user.getPhone());
				}

				// This activity's own MyBroadcast receives this action and reloads the counts, the
				// badges and the self and GoodCar tabs.
				TabActivityGroup.this
					.sendBroadcast(new Intent(
						LOGINED_REFresh_ACTION));
			    } catch (JSONException e) {
				e.printStackTrace();
			    }

			    break;

			default:
			    break;
			}
		    }

		    @Override
		    public void onFail(HttpException errorMsg, String info) {

		    }
		});
    }

    /**
     * Writes the credentials and ids to the private "user" preferences; commit writes them before
     * returning.
     */
    private void saveMsg(String phone, String pwd, int uid, String openid) {
	SharedPreferences sp = TabActivityGroup.this.getSharedPreferences(
		"user", Activity.MODE_PRIVATE);
	Editor edit = sp.edit();
	edit.putString("phone", phone);
	edit.putString("pwd", pwd);
	edit.putInt("uid", uid);
	edit.putString("openid", openid);
	edit.commit();
    }

    /**
     * 
     * @Description: 标记应用回到前台
     * @Title: onResume
     * @Param: @see android.app.Activity#onResume()
     * @Return: void
     * @Throws
     */
    @Override
    protected void onResume() {
	super.onResume();

	isBackground = false;
    }

    /**
     * 
     * @Description: 标记应用进入后台
     * @Title: onPause
     * @Param: @see android.app.Activity#onPause()
     * @Return: void
     * @Throws
     */
    @Override
    protected void onPause() {
	super.onPause();
	isBackground = true;
    }

    /**
     * 
     * @Description: 设置选中的tab
     * @Title: setSelected
     * @Param: @param position
     * @Return: void
     * @Throws
     */
    private void setSelected(int position) {
	// Records the tab locally, then asks the bar to select it.
	currentPage = position;
	mBottomNavTabLayout.setSelectedNav(position);
    }

    /**
     * @Description: 闪屏页广告
     * @Title: service_api_100102
     * @Param:
     * @Return:
     * @Throws
     */
    private void service_api_100102() {
	// Keeps a cached splash image in step with the server: a new URL is stored and downloaded, and
	// an unchanged URL is downloaded again only if the cached file is gone.
	NetInterfaceEngine.getEngine()
		.api_100102(AppUtil.getdeviceid(TabActivityGroup.this),
			new NetHelper() {

			    @Override
			    public void onSuccess(String results) {
				NetResult netResult;
				try {
				    netResult = EngineUtil.getJsonResult(results);
				} catch (JSONException e) {
				    e.printStackTrace();
				    return;
				}
				switch (netResult.getCode()) {
				case 101:

				    String data = netResult.getData();
				    JSONArray array;
				    try {
					array = new JSONArray(data);
					// An empty array means no splash image, and nothing is cached.
					if (array.length() < 1) {
					    return;
					}
					JSONObject object = array
						.getJSONObject(0);
					final String url = object
						.getString("url");
					// The value is discarded, but a response without "version" still throws here
					// and skips the rest.
					object.getString("version");
					final String oldurl = SharedPrefManager
						.getInstance()
						.getWelcomeImageUrl();
					
					if (url == null || url.isEmpty()) {
					    return;
					}

					// 如果图片与本地相同，则检查本地是否已存在
					if (url.equals(oldurl)) {
					    // The saved directory is the full file path stored by dowloadImageService
					    // after a successful download.
					    String dir = SharedPrefManager
						    .getInstance()
						    .getWelcomeImageDir();
					    File file = new File(dir);
					    if (!file.exists()) {
						dowloadWelcomeImage(url);
					    }
					} else {
					    // The URL is cached before the download finishes, while the file path is
					    // cached only on success.
					    SharedPrefManager
						    .getInstance()
						    .cacheWelcomeImageUrl(url);
					    // 视图需要加载新图，下载图片
					    dowloadWelcomeImage(url);
					}
				    } catch (JSONException e) {
					e.printStackTrace();
				    }

				    break;
				}

			    }

			    @Override
			    public void onFail(HttpException errorMsg, String info) {

			    }
			});
    }

    /**
     * 下载图片
     * 
     * @Title: dowloadWelcomeImage
     * @Param:
     * @Return: void
     * @Throws
     */
    private void dowloadWelcomeImage(final String url) {
	// Started on a plain thread; any exception from building the path or starting the download is
	// printed and dropped.
	new Thread() {
	    @Override
	    public void run() {
		try {
		    dowloadImageService(url);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}.start();

    }

    /**
     * 下载图片
     * 
     * @param url
     */
    private void dowloadImageService(String url) {
	int index = url.lastIndexOf("/");
	String filename = url.substring(index);
	String path = Environment.getExternalStorageDirectory()
		.getAbsolutePath()
		+ "/hhxc/images/";
	final String target = path + filename;
	
	NetInterfaceEngine.getEngine().downloadFile(url, target,
		new NetHelper() {

		    @Override
		    public void onSuccess(String result) {
			SharedPrefManager.getInstance()
				.cacheWelcomeImageDir(target);

		    }

		    @Override
		    public void onFail(HttpException errorMsg, String info) {

		    }
		});

    }

    /**
     * 
     * @Description: 返回承载子Activity的容器
     * @Title: getContainer
     * @Param: @return
     * @Return: ViewGroup
     * @Throws
     */
    @Override
    protected ViewGroup getContainer() {
	// Child activity views are placed in this view group.
	return (ViewGroup) findViewById(R.id.container);
    }

    @Override
    protected void initTabBarButtons() {

    }

    /**
     * Shows the child activity for the chosen tab. For tabs 1, 2 and 4 it then asks the hosted
     * activity to refresh, so returning to a tab already created reloads its data. Indices outside
     * 0 to 4 change currentPage but show nothing.
     */
    @Override
    public void onNavChange(int index) {
	currentPage = index;
	switch (index) {

	case 0:
	    setContainerView(CONTENT_0, SearchActivity.class);
	    break;
	case 1:
	    setContainerView(CONTENT_1, QXRIndexActivityNew.class);
	    refreshQXRIndexActivity();
	    break;
	case 2:
	    setContainerView(CONTENT_2, GoodCarActivityNew.class);
	    refreshHHXCfActivity();
	    break;
	case 3:
	    setContainerView(CONTENT_3, PosterShow.class);
	    break;
	case 4:
	    setContainerView(CONTENT_4, SelfDefaultActivity.class);
	    refreshSelfActivity();
	    break;

	default:
	    break;
	}

    }

    /**
     * 刷新我的Activity
     */
    private void refreshSelfActivity() {
	// getActivity returns null until the tab has been opened once, so the refresh is skipped for
	// tabs never shown.
	SelfDefaultActivity mSelfActivity = (SelfDefaultActivity) localActivityManager
		.getActivity(CONTENT_4);
	if (mSelfActivity != null) {
	    mSelfActivity.refreshData();
	}
    }

    /**
     * 刷新群英社
     */
    private void refreshQXRIndexActivity() {
	QXRIndexActivityNew activity = (QXRIndexActivityNew) localActivityManager
		.getActivity(CONTENT_1);
	if (activity != null) {
	    activity.refresh();
	}
    }

    /**
     * 刷新好好修车
     */
    private void refreshHHXCfActivity() {
	GoodCarActivityNew mGoodCarActivityNew = (GoodCarActivityNew) localActivityManager
		.getActivity(CONTENT_2);
	if (mGoodCarActivityNew != null) {
	    mGoodCarActivityNew.refresh();
	}
    }

    /**
     * 
     * @Description: 显示红点
     * @Title: showRedSpot
     * @Param: @param position tab 下标，从 0 开始
     * @Param: @param msgNum 消息数量
     * @Return: void
     * @Throws
     */
    public void showRedSpot(final int position, String msgNum) {
	// Badge methods may be called before onCreate has found the bar, so they do nothing until it
	// exists.
	if (mBottomNavTabLayout != null) {
	    mBottomNavTabLayout.showRedNode(position, msgNum);
	}
    }

    /**
     * 
     * @Description: 隐藏红点
     * @Title: hideRedSpot
     * @Param: @param position tab 下标，从 0 开始
     * @Return: void
     * @Throws
     */
    public void hideRedSpot(int position) {
	if (mBottomNavTabLayout != null) {
	    mBottomNavTabLayout.hideRedNode(position);
	}
    }

    public static final String SHOW_BottomNav_ACTION = "show_or_hide_bottom_nav.ACTION";

    private class MyBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Only actions added in registerReceiver reach this method.
	    String action = intent.getAction();
	    if (action == null || "".equals(action)) {
		return;
	    }

	    // CONTENT_0 and CONTENT_2 switch to tabs 0 and 2 through setSelected, the same path used
	    // for the starting tab.
	    if (action.equals(CONTENT_0)) {
		setSelected(0);
		return;
	    } else if (action.equals(CONTENT_1)) {
		return;
	    } else if (action.equals(CONTENT_2)) {
		setSelected(2);
		return;
	    } else if (action.equals(CONTENT_3)) {
		return;
	    } else if (action.equals(CONTENT_4) || action.equals(CONTENT_3)) {
		return;
	    } else if (action.equals(LOGINED_REFresh_ACTION)) {
		// 登录刷新Ui
		getqxrnewconut();
		// After a login, the tab 0 message count and the tab 1 counters are requested again, and
		// the tabs already created are refreshed.
		getDataQxr();
		refreshSelfActivity();
		refreshHHXCfActivity();
		return;
	    } else if (action.equals(SHOW_BottomNav_ACTION)) {
		return;
	    } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20103_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION".equals(action)
		    || "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION".equals(action)) {
		// ..刷新群英荟红点显示
		showRedSpot(1, "0");
		return;
	    } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_106_ACTION".equals(action)) {
		// Push type 106 marks tab 2; this branch has no return but is the last step anyway.
		showRedSpot(2, "0");
	    } else if (HIDE_BottomNav_Red_Spot_ACTION.equals(action)) {
		// -1 marks a missing extra, so an intent without "index" hides nothing.
		int index = intent.getIntExtra("index", -1);
		if (index != -1) {
		    hideRedSpot(index);
		}
	    }

	}

    }

    /**
     * The filter lists the tab-switch actions, the login refresh, every push action handled in
     * MyBroadcast and the hide-badge action. Unregistered in onDestroy through unregisterReceiver.
     */
    private void registerReceiver() {
	mReceiver = new MyBroadcast();
	IntentFilter filter = new IntentFilter();
	filter.addAction(CONTENT_0);
	filter.addAction(CONTENT_2);
	filter.addAction(LOGINED_REFresh_ACTION);

	// 推送使用的广播
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_106_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20103_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION");
	filter.addAction("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION");

	filter.addAction(HIDE_BottomNav_Red_Spot_ACTION);
	registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
	if (mReceiver != null) {
	    unregisterReceiver(mReceiver);
	}
    }

    /**
     * Both receivers registered in onCreate are removed here; the null checks cover a receiver
     * that was never created.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	unregisterReceiver();
	unregiserNetReceiver();
    }

    /**
     * 拦截按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// On tab 0 the back key starts the exit flow. On any other tab the key goes to that tab's
	// hosted activity, whose result is returned; any page other than 0 to 3 goes to the CONTENT_4
	// activity. Other keys go to the base class.
	boolean isEventOver;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (currentPage == 0) {// 默认界面
		showExitApp();
		isEventOver = true;
	    } else {
		if (currentPage == 1) {// 群英荟
		    // getActivity returns null for a tab never created, so this call depends on the
		    // current tab having been shown.
		    return localActivityManager.getActivity(CONTENT_1)
			    .onKeyDown(keyCode, event);
		} else if (currentPage == 2) {
		    return localActivityManager.getActivity(CONTENT_2)
			    .onKeyDown(keyCode, event);
		} else if (currentPage == 3) {
		    return localActivityManager.getActivity(CONTENT_3)
			    .onKeyDown(keyCode, event);
		} else {
		    return localActivityManager.getActivity(CONTENT_4)
			    .onKeyDown(keyCode, event);
		}
	    }
	} else {
	    isEventOver = super.onKeyDown(keyCode, event);
	}

	return isEventOver;
    }

    // 退出
    private void showExitApp() {
	// Two presses within 2000 ms exit. With exitTime 0, a press at 10000 shows the toast and
	// stores 10000; a press at 11500 gives 1500 and exits, while a press at 12500 gives 2500 and
	// shows the toast again.
	if ((System.currentTimeMillis() - exitTime) > 2000) {
	    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    exitTime = System.currentTimeMillis();
	} else {
	    AppManager.getInstance().exitApp(TabActivityGroup.this);
	}
    }

    /**
     * 发送广播到首页
     * 
     * @param ctx
     */
    public static void switchToIndex(Context ctx) {
	// Handled by MyBroadcast, which selects tab 0.
	Intent intent = new Intent(CONTENT_0);
	ctx.sendBroadcast(intent);
    }

    /**
     * 请求群英荟消息条数
     */
    public void getqxrnewconut() {
	// Uses the uid and openid held by BaseApplication, so before login it sends whatever those
	// return for a logged-out user.
	int uid = BaseApplication.getUid();
	String openId = BaseApplication.getOpenId();

	String deviceid = "" + AppUtil.getdeviceid(TabActivityGroup.this);

	NetInterfaceEngine.getEngine().api_120106(String.valueOf(uid), openId,
		deviceid, new NetHelper() {

		    @Override
		    public void onSuccess(String results) {
			hanggetconut(results);

		    }

		    @Override
		    public void onFail(HttpException errorMsg, String info) {
			System.out.println("联网获取故障出现异常");
			Log.i("------", "联网获取故障出现异常");
			Log.i("HttpException", "" + errorMsg);
			Log.i("------err", "" + info);

		    }
		});
    }

    /**
     * 处理群英荟消息条数结果
     * 
     * @param results
     */
    private void hanggetconut(String results) {
	JSONObject object = null;
	// The code stays 0 when parsing fails, which falls through to the default branch. The parsed
	// "number" goes to tab 0's message badge.
	int code = 0;
	try {
	    object = new JSONObject(results);
	    code = object.getInt("code");
	} catch (JSONException e1) {

	    e1.printStackTrace();
	}

	switch (code) {
	case 101:
	    try {
		int number = object.getInt("number");
		// The count reaches the SearchActivity on tab 0 only if that tab has been created;
		// otherwise it is dropped. A missing "number" is caught and nothing is shown.
		SearchActivity search = (SearchActivity) localActivityManager.getActivity(CONTENT_0);
		if (search != null) {
		    search.conut = number;
		    search.showqxrupdata();
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    break;

	case 102:
	    break;
	default:
	    break;
	}

    }

    /**
     * 拉取系統公告
     */
    public void initDataSys() {
	// Sends the stored "databasever" ("0" the first time), so the server can reply with only
	// notices newer than that version.
	SharedPreferences appconfig = TabActivityGroup.this
		.getSharedPreferences("appconfig", Activity.MODE_PRIVATE);
	String databasever = appconfig.getString("databasever", "0");
	int uid = BaseApplication.getUid();
	String openId = BaseApplication.getOpenId();

	final String deviceid = "" + AppUtil.getdeviceid(TabActivityGroup.this);
	NetInterfaceEngine.getEngine().api_140101(String.valueOf(uid), openId,
		databasever, deviceid, new NetHelper() {

		    @Override
		    public void onSuccess(String results) {
			handSystemListResult(results);
		    }

		    @Override
		    public void onFail(HttpException errorMsg, String info) {
			System.out.println("联网获取故障出现异常");
			Log.i("------", "联网获取故障出现异常");
			Log.i("HttpException", "" + errorMsg);
			Log.i("------err", "" + info);

		    }
		});
    }

    private void handSystemListResult(String results) {
	NewResult results2;
	try {
	    results2 = EngineUtil.getJsonNewResult(results);
	} catch (JSONException e) {
	    e.printStackTrace();
	    return;
	}

	// 100 and 103 only recount unread notices from the DAO; 101 saves new notices, then recounts;
	// 102 and other codes do nothing.
	switch (results2.getCode()) {
	case 100:
	    getSysMsg();
	    break;

	case 101:
	    if (!"".equals(results2.getData())) {
		JSONArray array;
		try {
		    array = new JSONArray(results2.getData());
		    // The new version is stored, and the count updated, only when at least one notice came
		    // back.
		    if (array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
			    SysNote u = new SysNote();
			    JSONObject object = array.getJSONObject(i);
			    // A missing key stops the remaining fields in this block, but the note is still
			    // saved. The url is read separately, so its absence drops nothing else.
			    try {
				u.setNid(object.getString("nid"));
				u.setTitle(object.getString("title"));
				u.setPosttime(object.getString("posttime"));
				u.setMessage(object.getString("message"));
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			    try {
				u.setUrl(object.getString("url"));
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			    dao.addSysDao(u, 1);
			}
			SharedPreferences appconfig = TabActivityGroup.this
				.getSharedPreferences("appconfig",
					Activity.MODE_PRIVATE);
			Editor edit = appconfig.edit();
			// Saved after all notes are added, so a JSONException while reading the array leaves
			// the old version and the next request asks for the same notices again.
			edit.putString("databasever",
				results2.getDatabasever());
			edit.commit();

			getSysMsg();
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }
	    break;
	case 102:
	    break;
	case 103:
	    getSysMsg();
	    break;

	default:
	    break;
	}

    }

    private void getSysMsg() {
	new Thread() {
	    public void run() {
		// The DAO count runs off the main thread. The badge change is posted to the bar's view so
		// it runs on the main thread.
		final long num = dao.getUnreadSysNoteCount();
		Log.e("num", num + "");
		mBottomNavTabLayout.post(new Runnable() {
		    @Override
		    public void run() {
			// Any unread notice marks tab 2 with a blank count; none hides the tab 2 badge.
			if (num > 0) {
			    showRedSpot(2, " ");
			} else {
			    hideRedSpot(2);
			}

		    }
		});
	    };
	}.start(); // 显示红点
    }

    /** 显示底部模块 */
    public void showBottomNav() {
	mBottomNavTabLayout.setVisibility(View.VISIBLE);
    }

    /** 隐藏底部模块 */
    public void hideBottomNav() {
	mBottomNavTabLayout.setVisibility(View.GONE);
    }

    /**
     * 获取群英荟红点条数
     */
    public void getDataQxr() {
	// Does nothing when no user is logged in.
	if (BaseApplication.isLogin()) {
	    int uid = BaseApplication.getUid();
	    String openId = BaseApplication.getOpenId();

	    String deviceid = "" + AppUtil.getdeviceid(TabActivityGroup.this);
	    NetInterfaceEngine.getEngine().api_120105(String.valueOf(uid),
		    openId, deviceid, new NetHelper() {

			@Override
			public void onSuccess(String results) {
			    JSONObject object = null;
			    int code;
			    BookConut bc = new BookConut();

			    try {
				object = new JSONObject(results);
				code = object.getInt("code");
				switch (code) {
				case 101:
				    try {
					bc.setNumber1(object.getInt("number1"));
					bc.setNumber2(object.getInt("number2"));
					bc.setNumber3(object.getInt("number3"));
					bc.setNumber4(object.getInt("number4"));
					bc.setNumber5(object.getInt("number5"));
					bc.setNumber6(object.getInt("number6"));
					bc.setNumber7(object.getInt("number7"));
					bc.setNumber8(object.getInt("number8"));
					// These later counters are optional; the first missing one stops the rest, and
					// their values stay whatever BookConut holds unset.
					try {
					    bc.setNumber9(object.getInt("number9"));
					    bc.setNumber10(object
						    .getInt("number10"));
					    bc.setNumber11(object
						    .getInt("number11"));
					    bc.setNumber12(object
						    .getInt("number12"));
					    bc.setAdopt(object.getInt("adopt"));
					    bc.setXuqiu(object.getInt("xuqiu"));
					    bc.setFeedback(object.getInt("feedback"));
					    bc.setCall(object.getInt("call"));
					    bc.setJianli(object.getInt("jianli"));
					    bc.setYaoqing(object.getInt("yaoqing"));
					    bc.setFans(object.getInt("fans"));
					    bc.setAttention(object
						    .getInt("attention"));

					} catch (Exception e) {

					}

					// Sums the counters; xuqiu, feedback and call are read but left out. Any
					// positive total shows the tab 1 badge, and this method never hides it.
					int sum = bc.getNumber1() + bc.getNumber2()
						+ bc.getNumber3() + bc.getNumber4()
						+ bc.getNumber5() + bc.getNumber6()
						+ bc.getNumber7() + bc.getNumber8()
						+ bc.getNumber9()
						+ bc.getNumber10()
						+ bc.getNumber11()
						+ bc.getNumber12()
						+ bc.getAdopt() + bc.getFans()
						+ bc.getAttention()
						+ bc.getJianli()
						+ bc.getYaoqing();

					if (sum > 0) {
					    showRedSpot(1, "");
					}
				    } catch (Exception e) {

				    }

				    break;
				case 102:
				    break;
				default:
				    break;
				}
			    } catch (Exception e) {
				e.printStackTrace();
			    }

			    // setBc runs whatever the outcome, so a failed parse or a non-101 code still
			    // stores a BookConut with no fields set.
			    BaseApplication app = (BaseApplication) getApplicationContext();
			    BaseApplication.setBc(bc);
			}

			@Override
			public void onFail(HttpException errorMsg, String info) {
			    System.out.println("联网获取故障出现异常");
			    Log.i("------", "联网获取故障出现异常");
			    Log.i("HttpException", "" + errorMsg);
			    Log.i("------err", "" + info);

			}
		    });
	}
    }

    /**
     * 发送广播隐藏红点
     * 
     * @param ctx
     * @param navIndex
     *            底部导航下标
     */
    public static void sendBroadcastToHideRedSpot(Context ctx, int navIndex) {
	// Received by MyBroadcast, which hides the badge at navIndex.
	Intent intent = new Intent(HIDE_BottomNav_Red_Spot_ACTION);
	intent.putExtra("index", navIndex);
	ctx.sendBroadcast(intent);
    }

    // 隐藏底部导航红点的广播
    public static final String HIDE_BottomNav_Red_Spot_ACTION = "hide_bottom_nav_red_Spot.ACTION";
    // 登录刷新ui
    public static final String LOGINED_REFresh_ACTION = "logined_refresh.ACTION";

    // 网络状态
    public boolean isNerworkEnabled;
    /**
     * Written by ConnectionChangeReceiver on each connectivity broadcast and readable from
     * outside.
     */
    public boolean isMobileEnabled;
    public boolean isWifiEnabled;
    public int MobileType = -1;
    /**
     * 网络接收器
     */
    private ConnectionChangeReceiver mNetReciever;

    /**
     * Registered first in onCreate and removed in onDestroy through unregiserNetReceiver.
     */
    public void regiserNetReceiver() {
	mNetReciever = new ConnectionChangeReceiver();
	IntentFilter mFilter = new IntentFilter();
	mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	registerReceiver(mNetReciever, mFilter);
    }
    
    public void unregiserNetReceiver(){
	if(mNetReciever != null){
	    unregisterReceiver(mNetReciever);
	}
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    // 1.网络状态该变
	    LogUtils.log("net_status", "网络状态改变");
	    boolean allNetDisconnect = false;
	    ConnectivityManager conn = (ConnectivityManager) context
		    .getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Asks for network types 0 and 1, which the code names infoGPRS and infoWIFI; a null
	    // result counts as not connected.
	    NetworkInfo infoGPRS = conn.getNetworkInfo(0);
	    if (infoGPRS != null) {
		State gprs = infoGPRS.getState();
		if (NetworkInfo.State.CONNECTED == gprs) {
		    allNetDisconnect = true;
		    isMobileEnabled = true;
		} else {
		    isMobileEnabled = false;
		}
	    } else {
		isMobileEnabled = false;
	    }

	    NetworkInfo infoWIFI = conn.getNetworkInfo(1);
	    if (infoWIFI != null) {
		State wifi = infoWIFI.getState();
		if (NetworkInfo.State.CONNECTED == wifi) {
		    allNetDisconnect = true;
		    isWifiEnabled = true;
		} else {
		    isWifiEnabled = false;
		}
	    } else {
		isWifiEnabled = false;
	    }

	    // allNetDisconnect ends true when either network is connected, so the "network
	    // disconnected" toast shows only when neither is.
	    if (!allNetDisconnect) {
		Toast.makeText(context, "网络断开",
			Toast.LENGTH_LONG).show();
		isNerworkEnabled = false;
	    } else {
		isNerworkEnabled = true;
		networkCallback();
	    }
	}

    }

    protected void networkCallback() {
	// 防止在未开网络的情况下登录
	if (!BaseApplication.isLogin()) {
	    // Runs on every connectivity broadcast while connected and logged out, so login, notice
	    // and splash requests can repeat as the network changes.
	    login();
	    initDataSys();
	    service_api_100102();
	}

    }

}
