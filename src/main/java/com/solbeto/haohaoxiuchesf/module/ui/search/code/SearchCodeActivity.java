/*
 * Runs a fault-code search screen. A search term, typed or passed in the starting Intent, goes to
 * one request, and the reply becomes a column of radio buttons. Checking a button fetches that
 * entry into a header view and a list on the right. Tapping a list row requests item detail for
 * the logged-in user and opens SearchCodeDetailActivity with request code 1. Shared fields link
 * the steps: codesLeft maps button ids to request values, rightList maps rows to result ids, and
 * fid, mTitleToSend and searchContent are read when the detail screen opens.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.MyCustomEditText;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.search.SearchDetailBean;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.adapter.SearchCodeRightAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.entity.SearchCodeHeadBean;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.entity.SearchCodeListRightBean;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.KeyboardUtil;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.PopUpHistoryUtils;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 故障码左右界面一体
 */
public class SearchCodeActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		KeyboardUtil.ActionDoneInterface {

	/**
	 * Key handed to PopUpHistoryUtils so the search history for this screen is saved under its own
	 * name.
	 */
	private static final String mSpString = "code";
	// 搜索的内容
	private String searchContent;
	// 左侧
	private RadioGroup mleft_group;
	// 右侧
	private ListView lv_right;
	// 搜索详情的传递参数
	private String fid;
	/**
	 * Title of the row last tapped, set together with fid and sent as the "title" extra of the
	 * detail screen.
	 */
	private String mTitleToSend;
	/**
	 * Detail data built by handPointResult from a 101 reply; both ways of opening the detail
	 * screen pass it as the "bean" extra.
	 */
	private SearchDetailBean searchDetailBean;

	// 左侧内容列表
	private ArrayList<String> codesLeft = new ArrayList<String>();
	// 右侧详情列表
	private ArrayList<SearchCodeListRightBean> rightList;
	// 适配器
	private SearchCodeRightAdapter codeRightAdapter;
	// 与OBD相关的故障码的显示状态
	private LinearLayout ll_data_all;
	private ImageView iv_data_empty;
	/**
	 * Shown only for a 100 reply on the left-side request, which also hides the data layout and
	 * the empty image.
	 */
	private TextView iv_data_no;
	// 键盘
	private KeyboardUtil util;
	// 头布局
	private SearchCodeHeadLayout infoLayout;
	/**
	 * Replaced by a new bean on each right-side 101 reply and pushed into infoLayout.
	 */
	private SearchCodeHeadBean headBean;

	// 搜索框
	private MyCustomEditText mEditText;
	private LinearLayout mHistoryFrame;
	// 提示权限不足的Dialog
	private ConfirmDialog authorityDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_code_activityt);
		initView();
		// initView must run first because initKeysOrContent may write to mEditText and start a
		// request whose reply fills the views.
		initKeysOrContent();
	}

	// 初始化搜索词
	private void initKeysOrContent() {
		// No query runs when the extra is absent. An empty extra searches "P1078" but leaves the
		// search box blank, while a non-empty one is also shown in the box; neither path saves
		// history.
		String search = this.getIntent().getStringExtra("search");
		if (search != null) {
			if ("".equals(search)) {
				this.searchContent = "P1078";
				serviceCodesLeft("P1078");
			} else {
				this.searchContent = search;
				mEditText.setText(search);
				serviceCodesLeft(search);
			}
		}
	}
	
	/**
	 * Replaces the stored term only and starts no request; the next detail launch sends this value
	 * as the "search" extra.
	 */
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	// 初始化
	private void initView() {
		// ---------------------关于搜索的操作---------------------
		ImageView iv_back = (ImageView) findViewById(R.id.search_code_back);
		ImageView iv_voice = (ImageView) findViewById(R.id.search_code_voice);
		ImageView iv_go = (ImageView) findViewById(R.id.search_code_go);
		mHistoryFrame = (LinearLayout) findViewById(R.id.code_history);
		// 有数据
		ll_data_all = (LinearLayout) findViewById(R.id.search_code_data_all);
		// 空图
		iv_data_empty = (ImageView) findViewById(R.id.search_code_data_empty);
		// 文本
		iv_data_no = (TextView) findViewById(R.id.search_code_text);
		mEditText = (MyCustomEditText) findViewById(R.id.search_code_edittext);

		// ---------------------关于搜索后内容的操作
		// ---------------------
		mleft_group = (RadioGroup) findViewById(R.id.code_list_left);
		lv_right = (ListView) findViewById(R.id.code_list_right);
		// -------------左右的监听------------
		mleft_group.setOnCheckedChangeListener(this);

		// KeyboardUtil handles input for the search box and reports its done action back through
		// actionDone.
		util = new KeyboardUtil(this, this, mEditText);
		util.setActionDoneInterface(this);
		// 搜索框
		mEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The system soft input is hidden first so it does not cover the custom keyboard.
				AppUtil.hideSoftInput(SearchCodeActivity.this, v);
				util.showKeyboard();
			}
		});
		// ----------------------------------------
		iv_back.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		iv_go.setOnClickListener(this);
		// ---------------------滑动列表的条项监听---------------------
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项是头布局，不获取详情
				if (position != 0) {
					// The header view takes position 0, so a tap at position 3 reads rightList
					// index 2. rightList stays null until the first right-side reply, so earlier
					// taps do nothing.
					if (rightList != null) {
						// 设置详情请求的传参值
						fid = rightList.get(position - 1).getResultid();
						// 设置标题的值
						mTitleToSend = rightList.get(position - 1).getTile();
						servicePointDetail(fid);
					}
				}
			}
		});
		// 头部分
		infoLayout = new SearchCodeHeadLayout(this, null);
		// The header is added before any adapter is set, because ListView needs header views
		// present when setAdapter runs in handCodesRightResult.
		lv_right.addHeaderView(infoLayout);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_code_voice:
			// 语音输入
			BaiduVoice.getInstance().start(this, mEditText);
			break;
		case R.id.search_code_back:
			// 返回
			finishWithKeys();
			break;
		case R.id.search_code_go:
			startSearch();
			break;
		default:
			break;
		}
	}

	
	// 开始搜索
	private void startSearch() {
		// Empty or blank input falls back to "P1078"; for example "  " trims to "", and the search
		// runs for "P1078", which is also saved to history.
		searchContent = mEditText.getText().toString().trim();
		if ("".equals(searchContent)) {
			searchContent = "P1078";
		}
			// History is saved before the request, so a term is recorded even if the request
			// fails.
			PopUpHistoryUtils.getEntrance(SearchCodeActivity.this, mSpString).saveHistory(searchContent);
		
		// 查询与搜索内容相关的故障码
		serviceCodesLeft(searchContent);

	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		// Opens the detail screen with the same extras as a 101 detail reply except "title", using
		// request code 1 so onActivityResult handles its return.
		case 13:
			Intent intent = new Intent(this, SearchCodeDetailActivity.class);
			intent.putExtra("fid", fid);
			intent.putExtra("search", searchContent);
			intent.putExtra("bean", searchDetailBean);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	// 从故障码详情返回时，按需关闭本界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns from request code 1 are acted on; any other result keeps this
		// screen open.
		if (resultCode == RESULT_OK) {

			if (requestCode == 1) {
				boolean isFinish = data.getBooleanExtra("finish", false);
				// A true flag is passed up with RESULT_OK so the caller can close in turn, letting
				// one "finish" unwind a chain of screens; finishWithKeys sends false instead.
				if (isFinish) {
					Intent intent = new Intent();
					intent.putExtra("finish", true);
					setResult(RESULT_OK, intent);
					finishActivity();
				}
			}
		}
	}

	/**
	 * 查询与OBD相关的故障码
	 * 
	 * @param search
	 */
	private void serviceCodesLeft(String search) {
		showProgressDialog("正在加载", true);
		String openid = BaseApplication.getOpenId();
		String uid = BaseApplication.getUid() + "";
		// Sends uid, openid, the term and the device id, and hands the reply to
		// handCodeLeftResult. On failure only a console line is printed, so the screen keeps what
		// it showed before.
		NetInterfaceEngine.getEngine().api_160101(uid, openid, search,
				AppUtil.getdeviceid(this), new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						handCodeLeftResult(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						System.out.println("网络连接异常");
					}
				});

	}

	/**
	 * 与OBD相关故障码的结果
	 * 
	 * @param result
	 */
	private void handCodeLeftResult(String result) {
		try {
			// Only return codes 100 and 101 change the screen; any other code leaves the previous
			// views and lists in place.
			int retCode = JsonParser.getRetCode(result);
			switch (retCode) {
			case 100:
				iv_data_empty.setVisibility(View.GONE);
				iv_data_no.setVisibility(View.VISIBLE);
				ll_data_all.setVisibility(View.GONE);
				break;

			case 101:
				// codesLeft is emptied before clearCheck because clearCheck fires onCheckedChanged
				// with -1. With the list already empty, the listener returns at once instead of
				// calling codesLeft.get(-1).
				codesLeft.clear();
				// 清空一下
				mleft_group.clearCheck();
				mleft_group.removeAllViews();

				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.MATCH_PARENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					RadioButton radio = (RadioButton) View
							.inflate(this,
									R.layout.common_radiobutton_layout, null);
					// The button id equals its index, so onCheckedChanged can use checkedId
					// directly as the codesLeft index. Labels count from 1, so id 0 shows as item
					// 1.
					radio.setId(i);
					radio.setText("相关车型" + (i + 1));
					mleft_group.addView(radio, params);
					// Each button's request value is kept at the same index as the button.
					codesLeft.add(array.getString(i));
				}
				iv_data_empty.setVisibility(View.GONE);
				ll_data_all.setVisibility(View.VISIBLE);
				iv_data_no.setVisibility(View.GONE);

				if (codesLeft.size() > 0) {
					// Checking the first button fires onCheckedChanged, which loads the right side
					// for codesLeft.get(0). An empty data array leaves nothing checked and the
					// right side unchanged.
					mleft_group.check(0);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击了与OBD相关故障码获取集合
	 * 
	 * @param codeId
	 */
	private void serviceCodesRight(String codeId) {
		showProgressDialog("正在加载", true);
		// Sends the chosen value and the device id with no user id; a failure shows a toast.
		NetInterfaceEngine.getEngine().api_160102(codeId,
				AppUtil.getdeviceid(this), new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						handCodesRightResult(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						toast("网络连接异常");
					}
				});
	}

	/**
	 * 获取故障码的集合
	 * 
	 * @param result
	 */
	private void handCodesRightResult(String result) {
		JSONObject json;

		try {
			json = new JSONObject(result);
			int retCode = JsonParser.getRetCode(result);
			switch (retCode) {
			case 100:
				toast("没有数据");
				break;

			case 101:
				JSONArray arrayData = json.getJSONArray("data");
				// Only the first element of "data" is read. Its "info" object fills the header,
				// "keys" fills the adapter's key list and "list" fills the rows.
				JSONObject objectData = arrayData.getJSONObject(0);
				JSONObject obectInfo = objectData.getJSONObject("info");
				JSONArray keysData;
				JSONArray listData;
				// 头部分
				headBean = new SearchCodeHeadBean();
				headBean.setEnglish(obectInfo.getString("english"));
				headBean.setFangan(obectInfo.getString("fangan"));
				headBean.setFanwei(obectInfo.getString("fanwei"));
				headBean.setId(obectInfo.getString("id"));
				headBean.setMiaoshu(obectInfo.getString("miaoshu"));
				headBean.setObdcode(obectInfo.getString("obdcode"));
				headBean.setXitong(obectInfo.getString("xitong"));
				headBean.setYuanyin(obectInfo.getString("yuanyin"));
				headBean.setInfluence(obectInfo.getString("influence"));
				
				// 关键词
				keysData = objectData.getJSONArray("keys");
				ArrayList<String> key = new ArrayList<String>();
				// This inner catch ends key reading at a bad entry but keeps the keys read so far,
				// and the rest of the reply is still parsed.
				try {
					for (int i = 0; i < keysData.length(); i++) {
						key.add(keysData.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				listData = objectData.getJSONArray("list");
				rightList = new ArrayList<SearchCodeListRightBean>();
				// A missing field in any row throws to the outer catch before the header or
				// adapter is updated.
				for (int i = 0; i < listData.length(); i++) {
					SearchCodeListRightBean right = new SearchCodeListRightBean();
					JSONObject objList = listData.getJSONObject(i);
					right.setBujian(objList.getString("bujian"));
					right.setResultid(objList.getString("resultid"));
					right.setTile(objList.getString("title"));
					rightList.add(right);
				}

				// 刷新头部的数据
				infoLayout.reFreshData(headBean);
				// A single adapter is created on the first reply; later replies replace its data
				// and set it on the list again.
				if (codeRightAdapter == null) {
					codeRightAdapter = new SearchCodeRightAdapter(this);
				}
				codeRightAdapter.setData(key, rightList);
				lv_right.setAdapter(codeRightAdapter);
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 获取条目的详情
	 * @param fid
	 */
	private void servicePointDetail(String fid) {
		BaseApplication app = (BaseApplication) this.getApplicationContext();
		User user = BaseApplication.getUser_2();
		// Without a logged-in user, only the login dialog is shown and no request is sent.
		if (user == null) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			showProgressDialog("正在加载数据..", true);
			NetInterfaceEngine.getEngine().api_150103(user.getUid(),
					user.getOpenid(), fid, AppUtil.getdeviceid(this),
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							handPointResult(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							toast("网络连接异常");
						}
					});
		}

	}

	/**
	 * 处理条目详情的结果
	 * 
	 * @param result
	 */
	private void handPointResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// The reply's "code" is read as a string and parsed to an int; codes other than 100,
			// 101 and 103 do nothing.
			switch (Integer.parseInt(json.getString("code"))) {
			case 100:
				String msg = json.getString("msg");
				// Only this one fixed message text opens the openid login dialog; any other 100
				// reply is ignored.
				if ("验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);
				}
				break;
			case 103:
				BaseApplication app = (BaseApplication) this
						.getApplicationContext();
				User user = BaseApplication.getUser_2();
				if (user != null) {
					String grade = user.getGrade();
					// "0" stays as the shown count if "msg" cannot be read, because the empty
					// catch swallows the error.
					String num = "0";
					try {
						num = json.getString("msg");
					} catch (Exception e) {
					}
					String message = "您的等级是" + grade + "级，每天查阅详细信息是" + num
							+ "条。马上获取更多积分，升级权限！";
					// The dialog is built on first need and kept, so later 103 replies show the
					// same instance.
					if (authorityDialog == null) {
						authorityDialog = new ConfirmDialog(this, "提示",
								message, "取消", "去了解",
								new ConfirmDialog.ConfirmDialogHelper() {

									@Override
									public void go() {
										// The confirm button opens ShowWebContActivity with the
										// score page address from NetInterface.
										Intent intentToLevel = new Intent(
												getApplicationContext(),
												ShowWebContActivity.class);
										intentToLevel.putExtra("url",
												NetInterface.SERVER_GETSCORE);
										startActivity(intentToLevel);
									}

									@Override
									public void cancel() {
									}
								});
					}
					authorityDialog.show();
				}
				break;
			case 101:
				JSONObject objectData = json.getJSONArray("data").getJSONObject(0);
				searchDetailBean = new SearchDetailBean();
				searchDetailBean.setTitle(objectData.getString("title"));
				searchDetailBean.setFaultrat(objectData.getString("faultrat"));
				searchDetailBean.setFtitle(objectData.getString("ftitle"));
				searchDetailBean.setBaike(objectData.getString("baike"));
				searchDetailBean.setSolurat(objectData.getString("solurat"));
				JSONArray arrayFangfa = objectData.getJSONArray("fangfa");
				ArrayList<String> listFangfa = new ArrayList<String>();
				for (int i = 0; i < arrayFangfa.length(); i++) {
					// Only each entry's "maintext" string is kept, in reply order.
					listFangfa.add(arrayFangfa.getJSONObject(i).getString("maintext"));
				}
				searchDetailBean.setFangfa(listFangfa);

				// The detail screen is opened with request code 1, which onActivityResult watches
				// for the "finish" flag.
				Intent i = new Intent(this, SearchCodeDetailActivity.class);
				// 把id传过去
				i.putExtra("fid", fid);
				// 把搜索内容传过去
				i.putExtra("search", searchContent);
				// 把详情数据直接传过去
				i.putExtra("bean", searchDetailBean);
				// 将标题也传递过去
				i.putExtra("title", mTitleToSend);
				startActivityForResult(i, 1);
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here; all other keys go to the base class.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first back press closes the custom keyboard if it is showing, and a second press
			// then leaves the screen.
			if (util.isActive()) {
				util.hideKeyboard();
			} else {
				finishWithKeys();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 关闭本界面，并告知上级界面无需关闭
	private void finishWithKeys() {
		Intent intent = new Intent();
		// false tells the caller that only this screen closes.
		intent.putExtra("finish", false);
		setResult(RESULT_OK, intent);
		finishActivity();
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The guard skips the request while codesLeft is empty, for example during clearCheck in
		// handCodeLeftResult.
		if (codesLeft != null && !codesLeft.isEmpty()) {
			serviceCodesRight(codesLeft.get(checkedId));
		}
	}

	@Override
	public void actionDone() {
		// The keyboard's done action runs the same search as the go button, including the "P1078"
		// fallback and saving to history.
		startSearch();
	}

}
