/*
 * Shows a car model's manual in a web view. The model's ids and title come from the intent; if a
 * user is logged in, one request asks the server for the manual. A 101 reply loads its URL into
 * the view, a failed check on code 100 asks the user to log in again, and code 103 closes the
 * view's progress dialog and opens a dialog naming the user's grade and daily limit. That dialog
 * is dismissed in onStop and onDestroy through the same method.
 */
package com.solbeto.haohaoxiuchesf.module.ui.manual;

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

/**
 * @describe  车辆品牌型号说明书详细页面
 */

public class ManualWebActivity extends BaseActivity {

	
    private ProgressWebView myWebView;  
    
    private TextView typename;
    private RelativeLayout rl_back;
    
    private String mTitle;
    /**
	 * 品牌详情接口的品牌id
	 */
	private String bid;
	/**
	 * 品牌详情接口的品牌分类id
	 */
	private String tid;
	/**
	 * 品牌信息列表
	 */
	private PpzsLB mPpzsLB;
	
	/**
	 * Page loaded on a 101 reply; a reply without "url" loads whatever value this field held.
	 */
	private String Urlstr = "http//www.repairshop.example";
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppzs_web_activity);
        // The extras must be read first, because the title and the request below use them.
        getIntentData();
        
        rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
        
        typename = (TextView)findViewById(R.id.type_name);
        myWebView = (ProgressWebView) findViewById(R.id.show_web);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);/*是否支持缩放*/
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings()
				.setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.getSettings().setLoadWithOverviewMode(true);
        
        typename.setText(mTitle);
        rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
        // The request is made once per creation; the page is not reloaded on resume.
        GetCarPPCarDatailUrl(bid, tid);
    }
    /**
     * Closes the progress dialog that the web view itself shows, so it does not stay up behind the
     * permission dialog.
     */
    public void closeWebViewDialog() {
		if (myWebView!=null) {
			myWebView.closeProgressDialog();
		}
	}
    
    /**
     * The fields take the extras crosswise: bid receives "carid" (the model's number) and tid
     * receives "bid" (its ctypeid), and they are sent to api_230102 in that order.
     */
    private void getIntentData() {
		Intent intent = getIntent();
		bid = intent.getStringExtra("carid");
		tid = intent.getStringExtra("bid");
		mTitle = intent.getStringExtra("carfull");
	}

	@Override
	public void handMsg(Message msg) {

	}
	
	
	
	 /**
	  * Kept so closeDialog can dismiss it from the lifecycle callbacks.
	  */
	 private CustomDialog permissionDialog;
	/**
	 * Daily limit parsed from a 103 reply's "msg"; when that text is not an integer it keeps its
	 * previous value, 0 at first.
	 */
	private int permcount;
	//获取车辆品牌型号详情 230102
	private void GetCarPPCarDatailUrl(String bid, String tid) {
		User user;
		int uid;
		
		// Without a logged-in user only the login dialog appears; no request is made and the page
		// stays blank.
		if (EngineUtil.getLoginUser(this)==null) {//没有登录显示登录窗口
			EngineUtil.ShowLoginDialog(this);
		}else {//登录其他操作
			
			showProgressDialog("正在加载", true);
			BaseApplication app = (BaseApplication) getApplicationContext()
					.getApplicationContext();
			user = BaseApplication.getUser_2();
			// With no user the request is sent with uid 0 and openid "0".
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}
			String deviceid = AppUtil.getdeviceid(getApplicationContext()) + "";
			String openid = (user == null ? "0" : user.getOpenid()) + "";
			NetInterfaceEngine.getEngine().api_230102(uid + "", openid,
					bid, tid, deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							
							handPPDatail(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							// A network failure is only logged; the user sees the progress dialog
							// close and an empty page.
							LogUtils.sysout("联网登录出现网络异常错误！");
						}
					});
		}
	}

	/**
	 * 车辆品牌型号说明书详情
	 * 
	 * @param result
	 */
	protected void handPPDatail(String result) {
		try {
			JSONObject object = new JSONObject(result);

		// getInt throws when "code" is missing or not a number, and the catch below then shows
		// nothing.
		int code = object.getInt("code");
		String str = "";
		switch (code) {
		case 100:
			String retMsg = JsonParser.getRetMsg(result);
			// Only this exact message asks the user to log in again; any other code 100 message
			// gives a generic toast.
			if ("验证失败！".equals(retMsg)) {
				EngineUtil.ShowOpenidLoginDialog(this);
				break;
			}
			toast("请求失败");
			break;
		case 101:
			try {
				Urlstr = object.getString("url");
			} catch (Exception e) {
			}
			myWebView.setVisibility(View.VISIBLE);
	    	myWebView.loadUrl(Urlstr);
			break;
		case 103://权限不足，请提升等级！
			closeWebViewDialog();
			try {
				str = object.getString("msg");
				// For example, msg "5" sets permcount to 5, and the dialog then states a limit of
				// 5 items per day.
				permcount = Integer.parseInt(str);
			} catch (Exception e) {
			}
			
			BaseApplication app = (BaseApplication) getApplication();
			User user = BaseApplication.getUser_2();
			// Without a user the dialog is not shown, since it needs the user's grade.
			if (user==null) {
				return;
			}
			String userGrade = user.getGrade();
			String itemSum2 = permcount+"";
			String dialogMess = "您的等级是"+userGrade+"级，每天查阅详细信息是"+itemSum2+"条。马上获取更多积分，升级权限！";
			
			permissionDialog = EngineUtil.getDialog(this, "", dialogMess, "去了解","知道了",
					new EngineUtil.CollteDialogHelper() {

				@Override
						public void clickLook() {
							closeDialog();
							Intent intentToLevel = new Intent(ManualWebActivity.this, ShowWebContActivity.class);
							intentToLevel.putExtra("url", NetInterface.SERVER_GETSCORE);
							startActivity(intentToLevel);
						}

						@Override
						public void clickKnow() {
							closeDialog();
						}
					});
			// The dialog is created with an empty title, so the title view and its divider line
			// are hidden.
			View tv_dialog = permissionDialog.findViewById(R.id.tv_collet_dialog_title);
			View viewLine = permissionDialog.findViewById(R.id.v_line_dialog);
			tv_dialog.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			permissionDialog.show();
			
			break;
		default:
			break;
		}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the dialog from outliving the visible window.
		closeDialog();
	}

	/**
	 * Nulls the field after dismissing, so a repeated call from onStop and then onDestroy does
	 * nothing.
	 */
	private void closeDialog() {
		if (permissionDialog!=null) {
			permissionDialog.dismiss();
			permissionDialog=null;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
    }

}
