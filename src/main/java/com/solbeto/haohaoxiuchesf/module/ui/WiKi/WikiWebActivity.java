/*
 * Shows the web page for one wiki entry passed from the list screen in the "model" extra, with the
 * entry's title in the header. onCreate reads the extra, sets up the web view for script, zoom and
 * fitted width, then requests the page URL for the entry's mid. The request goes out only when a
 * logged-in user exists, and handPPDatail acts on the reply code: 101 loads the URL, 100 either
 * shows a login dialog or a toast, and 103 shows a dialog about the user's daily limit.
 * permissionDialog is shared by handPPDatail and closeDialog; it is dismissed from its buttons,
 * onStop and onDestroy.
 */
package com.solbeto.haohaoxiuchesf.module.ui.WiKi;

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
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.JsonParser;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class WikiWebActivity extends BaseActivity {
	/**
	 * Entry received from the list screen; its mid is the request parameter and its title fills
	 * the header.
	 */
	private Wikiitem mPpzsLB;
	private String mTitle;
	private RelativeLayout  rl_back;
	private CustomDialog permissionDialog;
    private ProgressWebView myWebView;
    private TextView  typename;
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppzs_web_activity);
		getIntentData();
		rl_back = ( RelativeLayout ) findViewById(R.id.rl_bt_citylist_back);
		typename = ( TextView ) findViewById(R.id.type_name);

		myWebView = ( ProgressWebView ) findViewById(R.id.show_web);
		myWebView.getSettings().setJavaScriptEnabled(true);//设置支持JS
		myWebView.getSettings().setSupportZoom(true);//设置支持缩放
	    myWebView.getSettings().setBuiltInZoomControls(true);
	    myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		myWebView.getSettings().setLoadWithOverviewMode(true);//设置视图

		typename.setText(mTitle);

		rl_back.setOnClickListener(new View.OnClickListener() {
			public void onClick( View v ) {
				finishActivity();
			}
		});
		
		// Must run after getIntentData, since the mid comes from the entry it reads.
		GetCarPPCarDatailUrl(mPpzsLB.getMid());
	}
    /**
     * Used when the reply code is 103 to close the web view's own progress dialog, since no page
     * will be loaded then.
     */
    public void closeWebViewDialog() {
		if (myWebView != null) {
			myWebView.closeProgressDialog();
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// The "model" extra must hold a Wikiitem; its title is read here and its mid in onCreate.
		if (intent != null) {
			mPpzsLB = ( Wikiitem ) intent.getSerializableExtra("model");
			mTitle=mPpzsLB.getTitle();
		}
	}

	@Override
	public void handMsg( Message msg ) {
		
	}
	
	private String Urlstr="http//www.autorepair.example";
	private void GetCarPPCarDatailUrl( String number ) {
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			showProgressDialog("正在加载",true);
			BaseApplication app = ( BaseApplication ) getApplicationContext().getApplicationContext();
			// 用户基本数据,以下数据请求接口需要
			User lUser = BaseApplication.getUser_2();
			// Without a cached user, the request is still sent, with uid 0 and openid "0".
			int uid = (lUser == null) ? 0 : lUser.getUid();
			String deviceid = AppUtil.getdeviceid(getApplicationContext()) + "";
			String openid = ( ( lUser == null ) ? "0" : lUser.getOpenid() ) + "";
			NetInterfaceEngine.getEngine().api_210103(uid+"", openid,number,deviceid,
					new NetHelper() {
						@Override
						public void onSuccess(String result) {
							// Both callbacks close the progress dialog; a failure is only logged
							// and the web view stays as it was.
							closeProgressDialog();
							handPPDatail(result);
						}
						
						public void onFail( HttpException e, String err ) {
							closeProgressDialog();
							LogUtils.sysout("联网登录出现网络异常错误！");
						}
					});
		}
	}
	
	
	private int permcount;
	protected void handPPDatail( String result ) {
		try {
			// The whole reply is read as one JSON object whose "code" selects the branch; codes
			// other than 101, 100 and 103 are ignored.
			JSONObject object= new JSONObject(result);
			   int code = object.getInt("code");//获取状态
		
			   switch (code) {
				case 101:
					try {
					// If "url" is missing or unreadable, the exception is ignored and Urlstr keeps
					// its earlier value, which is then loaded.
					Urlstr=object.getString("url");
					} catch (Exception e) {
					}
					myWebView.setVisibility(View.VISIBLE);
					myWebView.loadUrl(Urlstr);
					break;
				case 100:
					// The reply message is compared with the server's verification-failed text;
					// only that case asks the user to log in again, and any other message gives a
					// generic failure toast.
					String msg = JsonParser.getRetMsg(result);
					if ("验证失败！".equals(msg)) {
						EngineUtil.ShowOpenidLoginDialog(this);
					} else {
						toast("请求失败");
					}
					break;
               case 103:
			    closeWebViewDialog();
			    try {
			    	// The daily limit arrives as text in "msg", e.g. "5" gives a message saying 5
			    	// items per day; text that is not a number leaves permcount at its previous
			    	// value, 0 at first.
			    	permcount = Integer.parseInt(object.getString("msg"));
				} catch (Exception e) {
				}
			    BaseApplication app = ( BaseApplication ) getApplication();
		    	User user = BaseApplication.getUser_2();
			    // The limit dialog needs the cached user's grade, so with no cached user nothing
			    // is shown.
			    if(user!=null){
			    	String grade=user.getGrade();
			    	String item=permcount+"";
			    	String message = "您的等级是" + grade+ "级，每天查阅详细信息是"+item+"条。" +
			        		"马上获取更多积分，升级权限！";
					permissionDialog = EngineUtil.getDialog(this, "", message,
							"去了解", "知道了", new EngineUtil.CollteDialogHelper() {
								@Override
								public void clickLook() {
									// Opens the page at NetInterface.SERVER_GETSCORE in
									// ShowWebContActivity after closing the dialog.
									closeDialog();
									Intent intentToLevel = new Intent( WikiWebActivity.this, ShowWebContActivity.class );
			    					intentToLevel.putExtra( "url", NetInterface.SERVER_GETSCORE );
			    					startActivity( intentToLevel );
								}

								@Override
								public void clickKnow() {
									closeDialog();
								}
							});
					// The dialog is built with an empty title, so its title view and divider are
					// hidden before it is shown.
					permissionDialog.findViewById(R.id.tv_collet_dialog_title).setVisibility(View.GONE);
					permissionDialog.findViewById(R.id.v_line_dialog).setVisibility(View.GONE);
					permissionDialog.show();
			    }
				break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Called from both onStop and onDestroy; because closeDialog nulls the field, the second
		// call finds nothing to dismiss.
		closeDialog();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDialog();

	}

	private void closeDialog() {
		// 权限弹框的,关闭activity前需要关闭掉
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			// Clearing the reference lets later calls skip the dismiss and lets handPPDatail
			// create a new dialog on the next code 103.
			permissionDialog = null;
		}
	}
}
