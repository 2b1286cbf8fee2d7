/*
 * Runs the launch screen. On first use it shows a guide pager whose page index 2 is treated as the
 * last page; otherwise it shows a half-resolution welcome image with a loading animation. In both
 * cases a version check runs in the background and either moves on to SearchActivity or offers an
 * update, which downloads the APK behind a progress dialog and hands it to the installer.
 * Readiness is shared through the isFinish flag and handler messages in handMsg: 101 polls every
 * 200 ms, 11 marks the check done, and finishInit keeps the splash up for at least two seconds.
 * The "appconfig" preferences keep the firstuse and firstinstall flags across launches.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomAlertDialog;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.MiNiProgressBar;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.InitAppEngine;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ShowVpAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in init and registered with setEngine; it supplies download progress, the APK
	 * location used by message 12, and the first-install device registration.
	 */
	private InitAppEngine engine;

	/**
	 * Last download percentage, 0 to 100, computed in upApp's onLoadding.
	 */
	private int prograss = 0; // 进度
	/**
	 * 第一次进来显示
	 */
	private RelativeLayout rl_vp, rl_loadding;
	private MiNiProgressBar pg;
	private ImageView iv_loadding, welcome;
	/** 跳过 按钮 */
	private Button bt_tg;
	private ShowVpAdapter adapter;
	private ViewPager vp;

	/**
	 * Start time in milliseconds, taken in init; finishInit measures the two-second minimum from
	 * it.
	 */
	private long time;
	/** 是否显示引导动画 */
	private boolean isShowSty = false;

	/** 是否完成初始化 */
	private boolean isFinish = false;

	/**
	 * Holds whichever dialog is showing. The update prompt is stored first, then showDownPrograss
	 * replaces it with the progress dialog, so the later dismiss calls close the progress dialog.
	 */
	private CustomDialog dialog;// 显示更新
	/**
	 * Set from the "url" field of the update check, then replaced by the download result on
	 * success, which is the value passed to the installer.
	 */
	private String apkUrl;
	private String version; // 版本号
	/** 是否第一次安装 */
	private boolean FirstInstall = false;

	@Override
	protected void onDestroy() {
		finishActivity();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		init();

		PushAgent mPushAgent = PushAgent
				.getInstance(getApplicationContext());
		mPushAgent.enable();

		PushAgent.getInstance(getApplicationContext()).onAppStart();
	}

	// 初始化
	private void init() {
		MobclickAgent.updateOnlineConfig(this);
		bt_tg = (Button) findViewById(R.id.bt_splash_tg);
		rl_loadding = (RelativeLayout) findViewById(R.id.rl_splash_loadding);
		rl_vp = (RelativeLayout) findViewById(R.id.rl_splash_vp);

		vp = (ViewPager) findViewById(R.id.vp_first_show);

		iv_loadding = (ImageView) findViewById(R.id.iv_splash_loadding);

		welcome = (ImageView) findViewById(R.id.im_welcome);

		bt_tg.setOnClickListener(this);
		// Taken before the version check starts, so network time counts toward the two-second
		// minimum.
		time = System.currentTimeMillis();
		// 检测是否不是第一次进入 app
		SharedPreferences sp = getSharedPreferences("appconfig", Context.MODE_PRIVATE);
		// firstuse defaults to true, so a fresh install sees the guide. It is cleared at once so
		// the guide shows only once, but confirming an update sets it back to true.
		isShowSty = sp.getBoolean("firstuse", true);
		if (isShowSty) {
			bt_tg.setBackgroundResource(R.drawable.show_vp_goto);
			rl_loadding.setVisibility(View.GONE);
			rl_vp.setVisibility(View.VISIBLE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("firstuse", false);
			edit.commit();

			adapter = new ShowVpAdapter(this);
			vp.setAdapter(adapter);

			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// vpPos is read by the touch listener so that the swipe-to-enter gesture works
					// only on page 2.
					vpPos = position;
					// On page 2 the button switches to the show_vp_intactivity background; every
					// other page shows show_vp_goto.
					if (position == 2) {
						bt_tg.setVisibility(View.VISIBLE);
						bt_tg.setBackgroundResource(R.drawable.show_vp_intactivity);
					} else {
						bt_tg.setVisibility(View.VISIBLE);
						bt_tg.setBackgroundResource(R.drawable.show_vp_goto);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// 在最后一页左滑时进入应用
			vp.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Gestures are tracked only on page 2. Returning false in every case leaves
					// the event to the ViewPager, so paging still works.
					if (vpPos == 2) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							// A release more than 60 px left of the press point counts as swiping
							// past the last page. For example, a press at x=400 with the last move
							// at x=320 gives 80 and enters the app.
							if (startX - endX > 60) {
								if (isFinish) {
									finishInit();
								} else {
									rl_loadding.setVisibility(View.VISIBLE);
									rl_vp.setVisibility(View.GONE);
									handler.sendEmptyMessageDelayed(101, 200);
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:
							endX = (int) event.getX();
							break;
						case MotionEvent.ACTION_DOWN:
							// 获取开始坐标
							startX = endX = (int) event.getX();
							break;
						}
						return false;
					} else {
						return false;
					}
				}
			});
		} else {
			// For a returning user, inSampleSize 2 decodes the welcome image at half width and
			// half height, a quarter of the pixels.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			Bitmap mapBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.welcome, opts);
			welcome.setBackgroundDrawable(new BitmapDrawable(mapBitmap));
			// The layout must give iv_loadding an AnimationDrawable background, or this cast
			// fails.
			AnimationDrawable animb = (AnimationDrawable) iv_loadding
					.getBackground();
			animb.start();
		}
		engine = new InitAppEngine();
		engine.setContext(this);
		setEngine(engine);
		// The check starts in both branches, so it runs while the guide or the animation is on
		// screen.
		checkAppUpData();

		// 判断是否第一次安装使用
		FirstInstall = sp.getBoolean("firstinstall", true);
		if (FirstInstall) {
			/* 获取手机唯一标识 */
			String androidId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			engine.handFirstInstallDeviceID(androidId);
		}

	}

	private int vpPos = 0;
	/**
	 * X coordinates of the press and of the last move, recorded only while page 2 is shown.
	 */
	private int startX, endX;

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 10:
			// 更新应用
			showUpAppDialog();
			break;
		case 101:
			// Polling loop started by the skip button or the swipe. It repeats every 200 ms until
			// isFinish is true; finishInit removes any pending 101 when it leaves.
			if (isFinish) {
				finishInit();
			} else {
				handler.sendEmptyMessageDelayed(101, 200);
			}
			break;
		case 12:
			dialog.dismiss(); // -->dismiss the updateDialog
			finishActivity();
			AppUtil.install(SplashActivity.this, engine.getApkUrl());
			break;
		case 11:
			// Marks the check as done. In guide mode it only sets the flag, and leaving waits for
			// the button or swipe, which the 101 polling then picks up.
			isFinish = true;
			if (!isShowSty) {
				finishInit();
			}
			break;
		case 13:
			toast("连接网络失败，请检查网络是否正确连接");
			// After the toast, a network failure still leaves the splash.
			finishInit();
			break;
		case 14:
			// pg is bound only once showDownPrograss's dialog has shown.
			pg.setProgress(engine.getPrograss());// -->set prograss
			break;
		case 15:
			// 第一次安装成功
			SharedPreferences sp = getSharedPreferences("appconfig",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("firstinstall", false);
			edit.commit();
			break;
		case 16:
			// 检测设备唯一标识失败，需要再次检测
			SharedPreferences sps = getSharedPreferences("appconfig",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edits = sps.edit();
			edits.putBoolean("firstinstall", true);
			edits.commit();
			break;
		case 404:
			// 解析数据出现异常
			Log.i("err", "数据解析错误");
			finishInit();
			break;
		}
	}

	private void showUpAppDialog() {

		// Confirm sets firstuse back to true, so the guide shows again on the next launch, then
		// starts the download and the progress dialog. Cancel goes straight to finishInit.
		dialog = EngineUtil.getDialog(this, "更新应用", "检测到apk需要更新 , 是否更新?",
				"确认", "取消", new EngineUtil.CollteDialogHelper() {

					@Override
					public void clickLook() {
						dialog.dismiss();
						// 保存是否第一次进来
						SharedPreferences sp = getSharedPreferences("appconfig",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("firstuse", true);
						edit.commit();
						upApp();
						showDownPrograss();
					}

					@Override
					public void clickKnow() {
						dialog.dismiss();
						finishInit();
					}
				});
		dialog.show();
	}

	/**
	 * 显示下载进度条
	 */
	private void showDownPrograss() {
		// The new dialog replaces the update prompt in the dialog field. setCancelable(false)
		// keeps it open for the whole download.
		dialog = CustomDialog.createDialog(this, R.layout.down_file_dialog);
		dialog.setCdHelper(new CustomDialog.CustomDialogHelper() {
			@Override
			public void showDialog(CustomDialog dialog) {
				TextView tv_desc = (TextView) dialog
						.findViewById(R.id.tv_downfile_dialog_desc);
				tv_desc.setText("正在为您下载最新版应用，请稍候..");
				pg = (MiNiProgressBar) dialog
						.findViewById(R.id.mpg_donwnload_show);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 完成初始化
	 */
	private void finishInit() {
		// 加载动画播放不足2秒时，等待动画播放结束再关闭闪屏
		if ((System.currentTimeMillis() - time) < 2 * 1000) {
			// For example, if 500 ms have passed, message 11 is posted after 1500 ms. Outside
			// guide mode it sets isFinish and calls back in here once two seconds have passed.
			handler.sendEmptyMessageDelayed(11, (2 * 1000)
					- (System.currentTimeMillis() - time));
		} else {
			// 动画播放结束 关闭闪屏
			Intent intent=new Intent(this, SearchActivity.class);
			// This branch does not check isShowSty, so a call after two seconds leaves even while
			// the guide is showing.
			startActivity(intent);
			rl_vp.setVisibility(View.GONE);
			finishActivity();
			// Drops any pending 101 poll so it cannot run finishInit again after leaving.
			handler.removeMessages(101);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page name "Splash" for analytics, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("Splash"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Splash");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_splash_tg:
			// Same path as the swipe on the last guide page: leave at once if the check is done,
			// otherwise show loading and poll.
			if (isFinish) {
				finishInit();
			} else {
				rl_loadding.setVisibility(View.VISIBLE);
				rl_vp.setVisibility(View.GONE);
				handler.sendEmptyMessageDelayed(101, 200);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 检测是否是wifi连接
	 * 
	 * @param context
	 * @return
	 */
	private boolean isWIFIConnection(Context context) {
		boolean isWifiConnected = false;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null on devices without Wi-Fi; that case counts as not connected.
		if (mWifi != null) {
			isWifiConnected = mWifi.isConnected();
		}
		return isWifiConnected;
	}

	/**
	 * 不是wifi连接时，显示对话框提示
	 */
	private void showNotWifiDialog() {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("wifi断开");
		dialog.setMessage("当前不是在wifi连接下，是否继续下载更新？");
		dialog.setCancelable(false);
		// OK behaves like the update prompt's confirm but starts engine.upApp rather than this
		// class's upApp. Cancel leaves outside guide mode and sets isFinish, so the skip button or
		// swipe then leaves at once.
		dialog.setListener(new CustomAlertDialog.customAlertDialogHelper() {
			@Override
			public void clickOk() {
				dialog.dismiss();
				// 保存是否第一次进来
				SharedPreferences sp = getSharedPreferences("appconfig",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("firstuse", true);
				edit.commit();
				engine.upApp();
				showDownPrograss();
			}

			@Override
			public void clickCancle() {
				if (!isShowSty) {
					finishInit(); // 是否显示引导
				}
				isFinish = true; // 是否完成手动进入APP
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void checkAppUpData() {
		// 检测app版本获取设备标识
		String deviceid = AppUtil.getdeviceid(this);
		// 检测app版本获取版本号
		version = AppUtil.getPackageInfo(this).versionCode + "";

		// Sends the device id and the package versionCode as a string, with fixed "0", 0 and ""
		// arguments.
		NetInterfaceEngine.getEngine().api_100101("0", 0, "", version, deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handCheckResult(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						// On failure only a toast is shown here.
						UIHelper.showToastShort("联网检查apk版本失败！");
					}
				});
	}

	private void handCheckResult(String result) {
		try {
			// 解析Json获取几个字段信息
			JSONObject jr = new JSONObject(result);
			// The code arrives as a string and is parsed. 100 means no update and 101 means an
			// update is available; any other code does nothing here.
			switch (Integer.parseInt(jr.getString("code"))) {
			case 100:
				// 不需要更新
				finishInit();
				break;
			case 101:
				// 需要更新
				JSONArray data = new JSONArray(jr.getString("data"));
				JSONObject object = data.getJSONObject(0);
				object.getString("version");
				String url = object.getString("url");
				apkUrl = url;
				UIHelper.showToastShort("需要更新");
				showUpAppDialog();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			LogUtils.info("SplashActivity", "解析返回的json数据出现异常");
			e.printStackTrace();
		}
	}

	/**
	 * 下载安装更新应用
	 * */
	public void upApp() {
		// The APK is written to the root of external storage as hhxcjsb.apk.
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/hhxcjsb.apk";

		NetInterfaceEngine.getEngine().downloadFile(apkUrl, filePath,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The success result replaces apkUrl and is the value passed to
						// AppUtil.install.
						apkUrl = result;
						dialog.dismiss();
						finishActivity();
						AppUtil.install(SplashActivity.this, apkUrl);
					}

					@Override
					public void onFail(HttpException e, String err) {
						LogUtils.info("SplashActivity", "下载apk失败！" + err);
						dialog.dismiss();
						// A failed download closes the progress dialog and continues into the app.
						finishInit();
					}

					@Override
					public void onLoadding(long total, long current,
							boolean isUploading) {
						super.onLoadding(total, current, isUploading);
						// The multiplication is done in long before the float division. For
						// example, current 512000 of total 2048000 gives 25.
						prograss = (int) ((float) (100L * current) / total);
						pg.setProgress(prograss);
					}
				});
	}
}
