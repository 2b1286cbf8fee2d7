/*
 * Shows the detail web page for one PpzsLB entry passed in as the serializable extra "model".
 * onCreate reads the entry, configures the WebView and requests the page address with the entry's
 * tid. GetCarPPCarDatailUrl needs a logged-in user; without one it only shows the login dialog.
 * handPPDatail branches on the response code: 101 loads the returned URL, 100 asks the user to log
 * in again or shows a toast, and 103 shows a daily-quota dialog. `permissionDialog` is shared
 * between that dialog and closeDialog, which both onStop and onDestroy call.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.ProgressWebView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.PpzsLB;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.JsonParser;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class PPZSWebActivity extends BaseActivity 
{
	private ProgressWebView myWebView;
	private TextView typename;

	private PpzsLB mPpzsLB;
	
	private String mTitle;

	private String Urlstr = "http//www.carservice.example";

	private RelativeLayout rl_back;
	private int permcount;

	private CustomDialog permissionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppzs_web_activity);
		
		// This must run before the title is set and the request is sent, because both read the
		// entry it stores.
		getIntentData();

		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
		
		typename=(TextView)findViewById(R.id.type_name);
		
		myWebView = (ProgressWebView) findViewById(R.id.show_web);
		// 设置是否支持javascrip
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true); // 设置支持缩放
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 让网页适应大小
		myWebView.getSettings().setLoadWithOverviewMode(true);
		
		typename.setText(mTitle);

		rl_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finishActivity();
			}
		});

		// The entry's tid is passed as the parameter named number. PpzsCarDatalitActivity fills
		// tid from each entry's "id" key.
		GetCarPPCarDatailUrl(mPpzsLB.getTid());
	}

	public void closeWebViewDialog() 
	{
		if (myWebView != null) 
		{
			myWebView.closeProgressDialog();
		}
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		// mTitle comes from the entry's name, so a "title" extra has no effect on the header here.
		if(intent != null)
		{
			mPpzsLB = (PpzsLB) intent.getSerializableExtra("model");
			mTitle = mPpzsLB.getName();
		}
	}

	@Override
	public void handMsg(Message msg)
	{

	}

	/**
	 * 获取详情页地址
	 */
	private void GetCarPPCarDatailUrl(String number)
	{
		// 判断登录用户是否为空
		if (EngineUtil.getLoginUser(PPZSWebActivity.this) == null) {
			// 弹出登录对话框
			EngineUtil.ShowLoginDialog(PPZSWebActivity.this);
		} else {
			BaseApplication baseApp = (BaseApplication) PPZSWebActivity.this
					.getApplicationContext().getApplicationContext();
			final User user = BaseApplication.getUser_2();
			// The login check above uses EngineUtil.getLoginUser, while uid and openid come from
			// BaseApplication.getUser_2. If the latter returns null, both are sent as "0".
			NetInterfaceEngine.getEngine().api_180104(
					(user == null ? 0 : user.getUid()) + "",
					(user == null ? "0" : user.getOpenid()) + "",
					number,
					AppUtil.getdeviceid(PPZSWebActivity.this.getApplicationContext()) + "",
					new NetHelper() {
						@Override
						public void onSuccess(String result){
							PPZSWebActivity.this.closeProgressDialog();
							handPPDatail(result);
						}
						@Override
						public void onFail(HttpException e, String err) {
							PPZSWebActivity.this.closeProgressDialog();
							LogUtils.sysout("联网登录出现网络异常错误！");
						}

					});
		}

	}

	/**
	 * 处理详情接口返回的json数据<br>
	 * 
	 * @param result
	 *            json数据结果
	 */
	protected void handPPDatail(String result) 
	{
		try 
		{
			JSONObject object = new JSONObject(result);
			switch (object.getInt("code")) 
			{
			case 101:
				// If "url" is absent, the exception is swallowed and Urlstr keeps its previous
				// value, which the WebView then loads anyway.
				try{
					Urlstr=object.getString("url");
				}catch(Exception e){
					
				}
				myWebView.setVisibility(View.VISIBLE);
				myWebView.loadUrl(Urlstr);
				break;

			case 100:
				String msg = JsonParser.getRetMsg(result);
				// Only a message exactly equal to "验证失败！" leads to the openid login dialog; any
				// other code-100 message only shows "请求失败".
				if ("验证失败！".equals(msg)) {
					// 弹出登录对话框
					EngineUtil.ShowOpenidLoginDialog(PPZSWebActivity.this);
				} else {
					toast("请求失败");
				}
				break;

			case 103:
				// The WebView's own progress dialog is closed first, since no page will load.
				// permcount comes from "msg"; if that is not an integer the previous count is
				// kept. For example, grade "2" and msg "5" build "您的等级是2级，每天查阅详细信息是5条。…". No
				// dialog appears when there is no user.
				closeWebViewDialog();
				try{
					permcount=Integer.parseInt(object.getString("msg"));
				}catch(Exception e){
					
				}
				BaseApplication baseApp = (BaseApplication) getApplication();
				User user = BaseApplication.getUser_2();
				if (user != null) {
					String level = user.getGrade();
					String text = "您的等级是" + level + "级，每天查阅详细信息是"
							+ permcount + "条。马上获取更多积分，升级权限！";
					permissionDialog = EngineUtil
							.getDialog(this, "", text, "去了解", "知道了",
									new EngineUtil.CollteDialogHelper() {
										@Override
										public void clickLook() {
											// closeDialog dismisses the dialog and clears the
											// field before the points page opens, so onStop finds
											// nothing left to close.
											closeDialog();
											Intent intentToLevel = new Intent(
													PPZSWebActivity.this,
													ShowWebContActivity.class);
											intentToLevel.putExtra("url",
													NetInterface.SERVER_GETSCORE);
											startActivity(intentToLevel);
										}

										@Override
										public void clickKnow() {
											closeDialog();
										}
									});
					// The title is passed as an empty string, so its view and the separator under
					// it are hidden.
					permissionDialog.findViewById(
							R.id.tv_collet_dialog_title).setVisibility(
							View.GONE);
					permissionDialog.findViewById(R.id.v_line_dialog)
							.setVisibility(View.GONE);
					permissionDialog.show();
				}
				break;
			}

		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// Dismissing here keeps the dialog from outliving the activity's window. After the field
		// is cleared, the call in onDestroy does nothing.
		closeDialog();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		closeDialog();
	}

	private void closeDialog() 
	{
		if (permissionDialog != null) 
		{
			permissionDialog.dismiss();
			permissionDialog = null;
		}
	}
}
