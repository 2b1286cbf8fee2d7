/*
 * Runs a fault search screen. A query comes from the launching intent (either a ready "search"
 * string or a "keys" list that is joined into one), from the edit box, from the history popup or
 * from voice input, and is sent through api_150101. handPheList reads the reply's return code to
 * switch between the empty and data containers and to fill the list adapter with beans and keys.
 * Tapping a row stores its id and title, then calls api_150102 if the user is logged in.
 * handDetailLeft splits that reply into official and user lists for SearchFaultDetailActivity,
 * started with request code 1, whose "finish" result is passed back up to this screen's caller.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.fault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.baidu.BaiduVoice;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.utils.PopUpHistoryUtils;
import com.solbeto.haohaoxiuchesf.module.ui.self.ConfirmDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFaultActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Query that goSearch uses when the edit box is empty or only whitespace; it is also written
	 * into the box so the user sees what was searched.
	 */
	private static final String SEARCH = "大众朗逸换挡冲击";
	/**
	 * History key passed to PopUpHistoryUtils.getEntrance, so saving and showing history refer to
	 * the same entries for this screen.
	 */
	private static final String mSpString = "fault";
	private ListView lv_fault;
	private TextView tv_number;
	private SearchFaultListAdapter mSearchFaultListAdapter;
	/**
	 * Last query sent; it is forwarded to SearchCaseActivity and to the detail screen, so each
	 * search path sets it before calling servicePheList.
	 */
	private String searchContent;
	private ImageView container_default;
	private LinearLayout container_data;
	private RelativeLayout container_keys;
	private LinearLayout container_empty;
	private LinearLayout mHistoryFrame;
	private CustomEditText mEditText;
	private ArrayList<String> mKeyList;
	/**
	 * Rows shown in lv_fault; the item click listener indexes into it by position, so it must be
	 * the same list handed to the adapter.
	 */
	private List<SearchFaultListBean> mDataList;
	/**
	 * These three lists are rebuilt on each detail reply; mListFaultUser and mListUser grow
	 * together, so index i in one matches index i in the other.
	 */
	private ArrayList<String> mListFaultOfficial;
	private ArrayList<String> mListFaultUser;
	/**
	 * Id of the tapped row, kept in a field so handDetailLeft can put it into the detail intent
	 * after the asynchronous reply.
	 */
	private String pheId;
	private ArrayList<String> mListUser;
	private String mTitleToSend;
	private LinearLayout ll_keys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fault_activity);
		initView();
		Intent intent = getIntent();
		String search = intent.getStringExtra("search");
		// A non-empty "search" extra means a direct query, so the key strip is hidden; otherwise
		// the screen is built from the "keys" extra.
		if (TextUtils.isEmpty(search)) {
			initKeys(intent);
		} else {
			container_keys.setVisibility(View.GONE);
			searchContent = search;
			mEditText.setText(search);
			servicePheList(search);
		}
	}

	private void initView() {
		container_default = (ImageView) findViewById(R.id.search_fault_container_default);
		container_data = (LinearLayout) findViewById(R.id.search_fault_container_data);
		container_empty = (LinearLayout) findViewById(R.id.search_fault_container_empty);
		container_keys = (RelativeLayout) findViewById(R.id.search_fault_container_keys);
		LinearLayout container_keys_location = (LinearLayout) findViewById(R.id.search_fault_container_keys_location);
		mHistoryFrame = (LinearLayout) findViewById(R.id.fault_history);
		TextView click_me = (TextView) findViewById(R.id.search_fault_click_me);
		ll_keys = (LinearLayout) findViewById(R.id.search_fault_keys);
		ImageView iv_back = (ImageView) findViewById(R.id.search_fault_back);
		ImageView iv_voice = (ImageView) findViewById(R.id.search_fault_voice);
		mEditText = (CustomEditText) findViewById(R.id.search_fault_edittext);
		ImageView iv_search = (ImageView) findViewById(R.id.search_fault_search);
		tv_number = (TextView) findViewById(R.id.search_fault_number);
		lv_fault = (ListView) findViewById(R.id.search_fault_list);

		mEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed on both down and up so the edit box does not act on it itself,
				// but the search runs only once, on up.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						goSearch();
						return true;
					}
					return true;
				}
				return false;
			}
		});
		mEditText.setOnClickListener(this);
		container_keys_location.setOnClickListener(this);
		click_me.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		iv_search.setOnClickListener(this);

		lv_fault.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Id and title are stored before the request because the detail reply handler
				// reads them from the fields.
				pheId = mDataList.get(position).getId();
				mTitleToSend = mDataList.get(position).getTitle();
				serviceFaultDetailLeft150102(pheId);
			}
		});
	}


	/**
	 * Shows each entry of the "keys" extra as a TextView in ll_keys, then builds the query from
	 * the first and third entries: keys ["A", "B", "C"] give "AC", and a first entry equal to the
	 * placeholder checked below is dropped, so [placeholder, "B", "C"] give "C". The list must
	 * hold at least three entries, since index 2 is read.
	 */
	private void initKeys(Intent intent) {
		ArrayList<String> keysList = intent.getStringArrayListExtra("keys");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right margin in pixels between neighbouring key views; the same params object is set on
		// every key.
		params.setMargins(0, 0, 10, 0);
		int size = keysList.size();
		if (keysList != null) {
			for (int i = 0; i < size; i++) {
				TextView tv_key = (TextView) View.inflate(this, R.layout.section_crossing_text_view, null);
				tv_key.setText(keysList.get(i));
				tv_key.setLayoutParams(params);
				ll_keys.addView(tv_key);
			}
		}
		StringBuilder builder = new StringBuilder("");
		String type1 = keysList.get(0);
		if ("不限车型".equals(type1)) {
			type1 = "";
		}
		builder.append(type1);
		builder.append(keysList.get(2));
		searchContent = builder.toString();

		servicePheList(searchContent);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_fault_back:
			finishWithKeys();
			break;
		case R.id.search_fault_voice:
			BaiduVoice.getInstance().start(this, mEditText);
			break;
		// Opens the history popup anchored on mHistoryFrame; picking an entry reruns the search
		// directly, without saving it to history again as goSearch does.
		case R.id.search_fault_edittext:// 历史搜索点击
			PopUpHistoryUtils utils = PopUpHistoryUtils.getEntrance(this,
					mSpString);
			utils.showPopupWindow(mHistoryFrame,
					new PopUpHistoryUtils.GoSearchForHistory() {
						@Override
						public void goSearchForHistory(String searchStr) {
							container_keys.setVisibility(View.GONE);
							searchContent = searchStr;
							mEditText.setText(searchStr);
							servicePheList(searchStr);
						}
					});
			break;
		case R.id.search_fault_search:
			goSearch();
			break;

		case R.id.search_fault_container_keys_location:
			// Returns RESULT_OK with "finish" false so the caller keeps itself open and lets the
			// user pick keys again.
			Intent intent = new Intent();
			intent.putExtra("finish", false);
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
			toast("重选关键词");
			break;
		case R.id.search_fault_click_me:
			// Opens the case search with the same query, then sets result code 1 and closes this
			// screen.
			Intent intent2 = new Intent(this, SearchCaseActivity.class);
			intent2.putExtra("search", searchContent);
			startActivity(intent2);
			setResult(1);
			finishActivity();
			break;
		}
	}

	/**
	 * 执行搜索逻辑
	 */
	private void goSearch() {
		container_keys.setVisibility(View.GONE);
		// Trimming means a query of only spaces counts as empty and falls back to SEARCH.
		searchContent = mEditText.getText().toString().trim();
		if ("".equals(searchContent)) {
			searchContent = SEARCH;
			mEditText.setText(SEARCH);
		}
		// The query is saved to history before the request, so it is kept even when the network
		// call fails.
		PopUpHistoryUtils.getEntrance(this, mSpString).saveHistory(
				searchContent);
		servicePheList(searchContent);
	}

	/**
	 * 获取故障列表
	 */
	private void servicePheList(String content) {
		int uid = BaseApplication.getUid();
		String openid = BaseApplication.getOpenId();
		// The progress dialog is dismissed in both callbacks, so a failed request does not leave
		// it showing.
		BaseProgressDialog.getInstance().show(this, "正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_150101(uid, openid, content,
				AppUtil.getdeviceid(this), new NetHelper() {
					@Override
					public void onSuccess(String result) {
						BaseProgressDialog.getInstance().dismiss();
						handPheList(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						BaseProgressDialog.getInstance().dismiss();
						toast("网络连接异常");
					}
				});
	}

	/**
	 * 处理故障列表
	 * 
	 * @param result
	 */
	private void handPheList(String result) {
		try {
			int code = JsonParser.getRetCode(result);
			// Code 100 shows the empty container, 101 fills the list; 102 and 103 leave the views
			// as they were.
			switch (code) {
			case 100:
				container_keys.setVisibility(View.GONE);
				container_default.setVisibility(View.GONE);
				container_data.setVisibility(View.GONE);
				container_empty.setVisibility(View.VISIBLE);
				break;
			case 101:
				container_default.setVisibility(View.GONE);
				container_data.setVisibility(View.VISIBLE);
				container_empty.setVisibility(View.GONE);
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray0 = json.getJSONArray("data");
				// Only the first element of "data" is read; it carries the keys, the row list and
				// the total count.
				JSONObject jsonObject0 = jsonArray0.getJSONObject(0);
				JSONArray jsonArray = jsonObject0.getJSONArray("keys");
				mKeyList = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String string = jsonArray.getString(i);
					mKeyList.add(string);
				}

				JSONArray jsonArray2 = jsonObject0.getJSONArray("list");
				mDataList = new ArrayList<SearchFaultListBean>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject jsonObject = jsonArray2.getJSONObject(i);
					SearchFaultListBean SearchFaultListBean = new SearchFaultListBean();
					SearchFaultListBean.setId(jsonObject.getString("id"));
					// The server field is read under the name "lable" as spelled here.
					SearchFaultListBean.setLabel(jsonObject.getString("lable"));
					SearchFaultListBean.setMiaoshu(jsonObject
							.getString("miaoshu"));
					SearchFaultListBean.setTitle(jsonObject.getString("title"));
					mDataList.add(SearchFaultListBean);
				}
				String total = jsonObject0.getString("total");
				// The total is the server's count; the text claims only the first 20 are shown,
				// while the list shows whatever the reply's "list" holds.
				tv_number.setText("共" + total + "条,展示前20条");

				// 适配显示数据
				if (mSearchFaultListAdapter == null)
					mSearchFaultListAdapter = new SearchFaultListAdapter(this);
				mSearchFaultListAdapter.setData(mDataList, mKeyList);
				lv_fault.setAdapter(mSearchFaultListAdapter);
				break;
			case 102:
				break;
			case 103:
				break;
			}

			JSONArray mJsonArray = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 故障详情-我有方法（150102）
	 */
	private void serviceFaultDetailLeft150102(final String pheid) {
		// Without a login only the login dialog appears and no request is sent.
		if (!BaseApplication.isLogin()) {
			EngineUtil.ShowLoginDialog(this);
		} else {
			String openid = BaseApplication.getOpenId();
			int uid = BaseApplication.getUid();
			BaseProgressDialog.getInstance().show(this, "正在加载数据..", true);
			NetInterfaceEngine.getEngine().api_150102(uid, openid, pheid,
					AppUtil.getdeviceid(this), new NetHelper() {
						@Override
						public void onSuccess(String result) {
							BaseProgressDialog.getInstance().dismiss();
							handDetailLeft(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							BaseProgressDialog.getInstance().dismiss();
							toast("网络连接异常");
						}
					});
		}
	}

	/**
	 * 处理故障详情数据
	 * 
	 * @param result
	 */
	private void handDetailLeft(String result) {
		// Return code 100 with the specific failure message opens the openid login dialog; any
		// other 100 message is ignored.
		int code = JsonParser.getRetCode(result);
		switch (code) {
		case 100:
			String msg = JsonParser.getRetMsg(result);
			if ("验证失败！".equals(msg)) {
				EngineUtil.ShowOpenidLoginDialog(this);
			}
			break;
		case 101:
			try {
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray0 = json.getJSONArray("data");
				// "data"[0] and "datajishi"[0] are comma-separated strings matched by position. A
				// "0" in datajishi marks an official entry; any other value marks a user entry and
				// is kept in mListUser. Example: data "a,b,c" with datajishi "0,7,0" gives
				// official [a, c], user [b] and users [7]. split0 needs at least as many parts as
				// split1.
				String string0 = jsonArray0.getString(0);
				String[] split0 = string0.split(",");

				JSONArray jsonArray1 = json.getJSONArray("datajishi");
				String string1 = jsonArray1.getString(0);
				String[] split1 = string1.split(",");

				mListFaultOfficial = new ArrayList<String>();
				mListFaultUser = new ArrayList<String>();
				mListUser = new ArrayList<String>();
				for (int i = 0; i < split1.length; i++) {
					if ("0".equals(split1[i])) {
						mListFaultOfficial.add(split0[i]);
					} else {
						mListFaultUser.add(split0[i]);
						mListUser.add(split1[i]);
					}
				}
				Intent intent = new Intent(this, SearchFaultDetailActivity.class);
				intent.putExtra("search", searchContent);
				intent.putExtra("pheid", pheId);
				intent.putStringArrayListExtra("data", mListFaultOfficial);
				intent.putStringArrayListExtra("datajishi", mListFaultUser);
				intent.putStringArrayListExtra("users", mListUser);
				intent.putExtra("title", mTitleToSend);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 102:
			break;
		case 103:
			// Code 103 builds a notice from the user's grade and the reply message used as a daily
			// count; it is shown only when a user object exists and the activity is not finishing,
			// so no dialog opens on a closing window.
			BaseApplication applicationContext = (BaseApplication) getApplicationContext();
			User user2 = applicationContext.getUser_2();
			if (user2 != null) {
				String grade = user2.getGrade();
				String message = "0";
				try {
					// If reading the message throws, the count in the notice stays "0".
					message = JsonParser.getRetMsg(result);
				} catch (Exception e) {
				}
				String message1 = "您的等级是" + grade + "级，每天查阅详细信息是"
						+ message + "条。" + "马上获取更多积分，升级权限！";
				if (!isFinishing()) {
					showRightCheckDialog(message1);
				}
			}
			break;
		}
	}

	/**
	 * Confirming opens the web page at NetInterface.SERVER_GETSCORE; cancelling only closes the
	 * dialog.
	 */
	private void showRightCheckDialog(String message1) {
		ConfirmDialog authorityDialog = new ConfirmDialog(this, "提示",
				message1, "取消", "去了解",
				new ConfirmDialog.ConfirmDialogHelper() {
					@Override
					public void go() {
						Intent intentToLevel = new Intent(
								SearchFaultActivity.this,
								ShowWebContActivity.class);
						intentToLevel.putExtra("url",
								NetInterface.SERVER_GETSCORE);
						startActivity(intentToLevel);
					}

					@Override
					public void cancel() {
					}
				});
		authorityDialog.show();
	}

	// 接收 详情页 关闭返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1 with RESULT_OK are handled; other results are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			boolean isFinish = data.getBooleanExtra("finish", false);
			// A true "finish" from the detail screen is passed on with RESULT_OK so this screen's
			// caller can close as well.
			if (isFinish) {
				Intent intent = new Intent();
				intent.putExtra("finish", true);
				setResult(Activity.RESULT_OK, intent);
				finishActivity();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key down through finishWithKeys and returns true, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithKeys();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both the back button and the back icon end here; it closes the screen without setting a
	 * result.
	 */
	private void finishWithKeys() {
		finishActivity();
	}
}
