/*
 * Shows one search case, passed in as the serialized "bean" extra, and lets the user save it,
 * report an error, share it, dictate text and post a comment on it. onCreate reads the bean first,
 * because initView loads its URL into the web view and initData fills the header from its fields.
 * The save and comment buttons send requests through the network engine. Each response callback
 * closes the progress dialog and routes the reply to a handler keyed on the response code. A
 * successful save flips the bean's collection flag in place and redraws the save icon. A
 * successful comment reloads the page.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.cases;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.common.view.ProgressWebView;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.report.CaseCorrectionScoreDialog;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.SectionActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONException;

/**
 * 查找详解
 *
 */
public class SearchCaseDetailActivity extends BaseActivity implements
		View.OnClickListener {

	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private ImageView case_save;
	private TextView tv_title;
	private TextView tv_from;
	private TextView tv_picword;
	private CustomEditText et_cont;
	private Button bt_search;
	private ImageView btn_voice;
	private ProgressWebView wv_web;
	/**
	 * The case being shown. initView, initData and every click handler dereference it, so the
	 * "bean" extra must be present. handSaveCaseResult mutates its collection field.
	 */
	private SearchCaseItemBean bean;
	/**
	 * Created on the first correction click with the case cid, then reused for later clicks.
	 */
	private CaseCorrectionScoreDialog caseCorrectionScoreDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_case_detail_activitay);
		// This must come before initView, which calls bean.getUrl() at once.
		bean = (SearchCaseItemBean) getIntent().getSerializableExtra("bean");
		initView();
		initData();
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.search_case_detail_back);
		case_save = (ImageView) findViewById(R.id.search_case_detail_save);
		ImageView case_correction = (ImageView) findViewById(R.id.search_case_detail_correction);
		ImageView case_share = (ImageView) findViewById(R.id.search_case_detail_share);
		tv_title = (TextView) findViewById(R.id.search_case_detail_title);
		tv_from = (TextView) findViewById(R.id.search_case_detail_from);
		tv_picword = (TextView) findViewById(R.id.search_case_detail_picword);
		et_cont = (CustomEditText) findViewById(R.id.search_case_detail_edittext);
		bt_search = (Button) findViewById(R.id.search_case_detail_send);
		btn_voice = (ImageView) findViewById(R.id.search_case_detail_voice);
		wv_web = (ProgressWebView) findViewById(R.id.search_case_detail_web);

		iv_back.setOnClickListener(this);
		case_save.setOnClickListener(this);
		case_correction.setOnClickListener(this);
		case_share.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		btn_voice.setOnClickListener(this);

		// 初始化webview
		wv_web.getSettings().setJavaScriptEnabled(true);// 和js交互
		wv_web.getSettings().setSupportZoom(true);// 缩放
		wv_web.getSettings().setBuiltInZoomControls(true);
		wv_web.getSettings().setUseWideViewPort(true);// 扩大比例的缩放
		wv_web.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
		wv_web.getSettings().setLoadWithOverviewMode(true);
		wv_web.loadUrl(bean.getUrl());
		// Loading each requested URL in the same view and returning true keeps link navigation
		// inside this WebView.
		wv_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
	
	/** destory执行关闭webview的进度条 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog owned by the web view so it is not left showing once the
		// activity is gone.
		closeWebViewDialog();
	}
	
	/** 关闭webview的进度条 */
	public void closeWebViewDialog() {
		if (wv_web != null) {
			wv_web.closeProgressDialog();
		}
	}

	private void initData() {
		tv_title.setText(bean.getTitle());
		// The fromurl field must be non-null; an empty value falls back to the official source
		// label.
		if (bean.getFromurl().length() > 0) {
			tv_from.setText(bean.getFromurl());
		} else {
			tv_from.setText("好好修车官方");
		}
		String havic = bean.getHavic();
		String count;
		// An empty word count shows as zero. For example, words "" with havic "0" renders "文  0字".
		if (bean.getWords().equals("")) {
			count = "0";
		} else {
			count = bean.getWords();
		}
		// Only havic exactly "1" gets the picture-and-text label; null or any other value gets the
		// text-only one.
		if ("1".equals(havic)) {
			tv_picword.setText("图/文  " + count + "字");
		} else {
			tv_picword.setText("文  " + count + "字");
		}

		// The value "1" shows the saved icon; any other non-null value, including "0", shows the
		// save icon.
		if (bean.getCollection().equals("1")) {
			case_save.setImageResource(R.drawable.save_cancel);// 已收藏
		} else {
			case_save.setImageResource(R.drawable.save);// 未收藏
		}

	}

	/**
	 * Required by BaseActivity; no messages are handled here.
	 */
	@Override
	public void handMsg(Message msg) {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_case_detail_back:// 返回
			finish();
			break;
		case R.id.search_case_detail_save:// 收藏
			// The save button goes through getCase, which sends the search term along with the
			// cid.
			getCase();
			break;
		case R.id.search_case_detail_correction:// 纠错
			if(caseCorrectionScoreDialog==null){
				caseCorrectionScoreDialog = new CaseCorrectionScoreDialog(this,bean.getCid());
			}
			caseCorrectionScoreDialog.show();

			break;
		case R.id.search_case_detail_share:// 分享
			// Title, source and URL are joined by newlines and cut to their first 70 characters; a
			// 100-character message keeps characters 0 to 69. The shared link is the case URL with
			// "&t=1" appended as-is.
			String sharemsg = bean.getTitle() + "\n" + bean.getFromurl()
					+ "\n" + bean.getUrl();
			if (sharemsg.length() > 70) {
				sharemsg = sharemsg.substring(0, 70);
			}
			UmengShareUtil.getInstance().openShare(this, sharemsg,
					bean.getUrl() + ("&t=1"));
			break;
		case R.id.search_case_detail_voice:// 语音
			// Recognized speech is written into the comment box.
			BaiduVoice.getInstance().start(this, et_cont);
			break;
		case R.id.search_case_detail_send:// 评论
			// The input is trimmed, so whitespace-only input is rejected with a toast instead of
			// being sent.
			String repycontext = et_cont.getText().toString().trim();
			if (repycontext.length() > 0) {
				CaseRepy(repycontext);
			} else {
				toast("评论跟帖内容不能为空！");
			}
			break;

		default:
			break;
		}
	}

	// 评论
	private void CaseRepy(String repycontext) {
		// Concatenating with "" turns each value into a string, so a null becomes the text "null"
		// in the request.
		String openid = BaseApplication.getOpenId();
		String uid = BaseApplication.getUid() + "";
		String deviceid = AppUtil.getdeviceid(this) + "";
		showProgressDialog("正在提交..", true);
		NetInterfaceEngine.getEngine().api_170104(bean.getCid() + "", uid + "",
				openid + "", repycontext, deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						handCaseRepyResult(result);
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException error, String msg) {
						closeProgressDialog();
						toast("网络连接有误");
					}
				});

	}

	/**
	 * Code 100 means failure. Only the exact message "验证失败！" opens the login dialog; an empty,
	 * null or other message just toasts. Code 101 means success: it shows the server message,
	 * clears the input and reloads the case page so the new comment appears. Other codes are
	 * ignored, and a JSON parse error is only printed.
	 */
	private void handCaseRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					toast("发送失败");
				} else {
					if (jr.getMsg().equals("验证失败！")) {// 需要登陆
						EngineUtil.ShowOpenidLoginDialog(this);
					} else {
						toast("发送失败");
					}
				}
				break;

			case 101:
				toast(jr.getMsg());
				et_cont.setText("");
				// 刷新页面,查看新信息
				wv_web.loadUrl(bean.getUrl());
				// This replaces the client set in initView with one that only keeps navigation
				// in-view, so later page loads no longer reach that client's onPageFinished
				// override.
				wv_web.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 收藏code
	private void caseSave() {
		if (!BaseApplication.isLogin()) {
			toast("没登录");
		} else {
			String openid = BaseApplication.getOpenId();
			String uid = BaseApplication.getUid() + "";
			String deviceid = AppUtil.getdeviceid(this) + "";
			String cid = bean.getCid();
			String caseid = bean.getCid();
			String type = "1";
			showProgressDialog("正在提交..", true);
			NetInterfaceEngine.getEngine().api_170105(uid + "", openid, type,
					cid, caseid, deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							handSaveCaseResult(result);
							closeProgressDialog();
						}

						@Override
						public void onFail(HttpException error, String msg) {
							toast("网络出现故障，请检查您的网络是否正常~~");
							closeProgressDialog();
						}
					});
		}

	}

	// 收藏code
	public void getCase(){
		String cid = bean.getCid();// 故障code
		String search=bean.getSearch();
		if (!BaseApplication.isLogin()) {
			EngineUtil.ShowLoginDialog(this);		
		} else {
			String deviceid = AppUtil.getdeviceid(this) + "";
			String openid = BaseApplication.getOpenId();
			String uid = BaseApplication.getUid() + "";			
			showProgressDialog("正在提交..", true);
			NetInterfaceEngine.getEngine().api_170201(
					uid + "", openid,search,cid + "", deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							handSaveCaseResult(result);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							closeProgressDialog();
						}
					});
		
		}
	}

	/**
	 * Code 100 takes the server message, code 103 toasts, and code 102 or an unknown code leaves
	 * the message null. Code 101 sets a fixed hint and toggles the collection flag. Any exception
	 * during parsing is swallowed, which also leaves the message null.
	 */
	private void handSaveCaseResult(String result) {
		HelpDataResult jr;
		String savemsg = null;
		try {

			jr = EngineUtil.getHelpDataResult(result);
			switch (jr.getCode()) {
			case 100:
				savemsg = jr.getMsg();
				break;
			case 101:
				savemsg = "你可以点击“好好修车->报告”，找到对应的收藏信息";
				String types = bean.getCollection();
				// The toggle maps "0" to "1" and every other value, including "1", to "0".
				if (types.equals("0")) {
					types = "1";
				} else {
					types = "0";
				}
				bean.setCollection(types);
				if (bean.getCollection().equals("1")) {
					case_save.setImageResource(R.drawable.save_cancel);// 已收藏
				} else {
					case_save.setImageResource(R.drawable.save);// 未收藏
				}
				break;
			case 102:
				break;
			case 103:// 无权限
				toast("权限不足！");
				break;
			default:
				break;
			}
		} catch (Exception e1) {
		}
		// A null or empty message shows no dialog; this covers codes 102 and 103, unknown codes
		// and parse failures.
		if ("".equals(savemsg) || savemsg == null) {

		} else {
			if (savemsg.equals("验证失败！")) {
				EngineUtil.ShowOpenidLoginDialog(this);
			} else {
				// The look button broadcasts action "GoodCarActivityNew" with report=2, then
				// finishes the case list, section and this activity so those screens close.
				CustomDialog dialog = EngineUtil.getCollteDialog(this, savemsg,new EngineUtil.CollteDialogHelper() {
					
					@Override
					public void clickLook() {
						Intent intent = new Intent("GoodCarActivityNew");
						intent.putExtra("report", 2);
						sendBroadcast(intent);
						AppManager.getInstance().finishActivityByClz(SearchCaseActivity.class);
						AppManager.getInstance().finishActivityByClz(SectionActivity.class);
						finishActivity();
						
					}
					
					@Override
					public void clickKnow() {
						
					}
				});
				dialog.show();
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes this activity before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After finishing, the key still goes to the superclass, and its result is returned.
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}



}
