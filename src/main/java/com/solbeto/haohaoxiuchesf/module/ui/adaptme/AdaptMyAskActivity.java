/*
 * Shows the signed-in user's orders as a pull-to-refresh list filled from api_190108, and opens an
 * order's detail when a row is tapped. initData resets the page key tid to "0" and clears
 * adaptlist unless appending, then sends the request; handResultFromNet checks the response code
 * and handDataArrFromNet turns each data entry into a QXRAdaptAskA and passes the list to
 * MyAdaptAAdapter. A broadcast for the registered push action triggers a reload of the first page.
 * The receiver is registered in initView and removed in onDestroy.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adaptme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAdaptAskA;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adaptme.adapter.MyAdaptAAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 车修我接的订单
 */
public class AdaptMyAskActivity extends BaseActivity implements View.OnClickListener,
		AdapterCommonListener<QXRAskA190102>,MsgBroadcast.MsgCallbackInterface {
	private MsgBroadcast mMsgReceiver;
	/**
	 * Static, so other code can tell whether this screen is in the foreground: true after onPause
	 * and before the first resume, false after onResume.
	 */
	public static boolean isBackground = true;
	private XListView mListView;
	private View mBtnBack;

	// 接口所需
	private List<QXRAdaptAskA> adaptlist;
	private MyAdaptAAdapter mAdapter;
	private QXRAdaptAskA adapt;
	// 订单id用于分页
	// 首次加载为0
	String tid = "0";
	
	private ArrayList<Media> medialist;
	private BookConut  bc;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adaptmy_ask_activity);
		initUser();
		initView();
		// 第一次加载
		initData(false);
	}

	/**
	 * Makes sure the application holds a user: when none is cached in memory, the one saved
	 * locally is loaded and stored back into the application.
	 */
	private void initUser() {
		BaseApplication app = (BaseApplication) getApplication();
		User user = BaseApplication.getUser_2();
		if (user == null) {
			user = SharedPrefManager.getInstance().getUserFromLocal();
			BaseApplication userapp = (BaseApplication) getApplication();
			userapp.setUser(user);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isBackground = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcast();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		mBtnBack = AppUtil.findViewById(this, R.id.rl_bt_main_back);
		mListView = (XListView) AppUtil.findViewById(this,
				R.id.mypublish_ask_listview);
		mAdapter = new MyAdaptAAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mBtnBack.setOnClickListener(this);
		
		//控制上拉动事件
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// 重新下载数据，tid重置为0
				tid = "0";
				initData(false);
				 mAdapter.clear();
			}
			
			@Override
			public void onLoadMore() {
				if(mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					stopLoading();
				}
				
			}
		
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QXRAdaptAskA item = (QXRAdaptAskA) parent
						.getItemAtPosition(position);
				if (item != null) {
					// The row is marked as seen with "0" and redrawn before the detail screen
					// opens.
					item.setNewadapt("0");
					mAdapter.notifyDataSetChanged();
					
					getDetail(item.getQxraska());
				}
			}

		});
		registerBroadcast();
	}
	
	
	/**
	 * 注册广播消息
	 */
	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(this, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION");
	}
	
	/**
	 * 移除广播消息
	 */
	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(
            this,
            mMsgReceiver);
    }
	
	@Override
	public void onClick(View v) {
		if (mBtnBack == v) {
			finishActivity();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
	/**
	 * Push callback for the registered action; the reload is handed to updateUtl.delayToUpdate,
	 * whose updateUi callback fetches the first page again.
	 */
	@Override
	public void onMsgCallback(int tag, Intent intent) {
		if(bc==null){
			bc = new BookConut();
		}
		updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {

			@Override
			public void updateUi(boolean isNewUpdateUI) {
				// 刷新数据
				initData(false);
			}
		});
	}


	
	@Override
	public void onResume(){
		super.onResume();
		isBackground = false;
		
	}
	
	
	@Override
	public void handMsg(Message msg) {}

	public void initData(boolean add) {
		if (adaptlist == null) {
			adaptlist = new ArrayList<QXRAdaptAskA>();
		}

		if (!add) {
			tid = "0";
			adaptlist.clear();
		}

		// Without a logged-in user no request is sent; the login dialog is shown instead and
		// adaptlist stays as cleared above.
		if (EngineUtil.getLoginUser(AdaptMyAskActivity.this) == null) {
			EngineUtil.ShowLoginDialog(AdaptMyAskActivity.this);
		} else {

			int uid = 0;

			BaseApplication app = BaseApplication.app;
			User user = BaseApplication.getUser_2();
			if (user == null) {
			} else {
				uid = user.getUid();
			}
			// A missing user is sent as uid 0 and openid "0".
			String openid = user == null ? "0" : user.getOpenid() + "";
			String deviceid = AppUtil.getdeviceid(this) + "";

			// Both callbacks close the progress dialog and end the refresh and load-more
			// indicators, so neither outcome leaves the list showing a loading state.
			showProgressDialog("正在加载", true);
			NetInterfaceEngine.getEngine().api_190108("" + uid, openid, tid,
					deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopRefreshing();
							stopLoading();
							handResultFromNet(result, add);
						}

						@Override
						public void onFail(HttpException e, String errorInfo) {
							closeProgressDialog();
							stopRefreshing();
							stopLoading();
							toast("网络连接失败");
						}
					});

		}
	}

	protected void handResultFromNet(String result, boolean add) {
		JSONObject resultJson;
		try {
			resultJson = new JSONObject(result);
			int code = 0;
			String msg = null;
			// If code or msg is missing or code is not numeric, code stays 0, no case matches and
			// the response is dropped.
			try {
				code = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");
			} catch (Exception e) {
			}
			switch (code) {
			case 100:// 登录Openid无效
				// Only code 100 with the message "验证失败！" asks the user to log in again; other
				// code-100 messages do nothing.
				if (msg != "" && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(this);
				}
				break;
			case 101:// 成功获取数据
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handDataArrFromNet(JSONArray dataArr, boolean add) {
		// 如果长度为0
		if (dataArr.length() < 1) {
			toast("暂无数据~~");
		} else {
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					QXRAdaptAskA adapt = new QXRAdaptAskA();
					QXRAskA190102 qxraska = new QXRAskA190102();
					Repy myrepy = new Repy();
					Repy repy = new Repy();
					JSONObject jsonObj = dataArr.getJSONObject(i);
					// 最新更新时间
					try {
						adapt.setNewadapt(jsonObj.getString("newadapt"));
						adapt.setAdapttime(jsonObj.getString("adapttime"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// hostdata and repydata must be present: a missing one throws, the outer catch
					// absorbs it, and that entry, all later ones and the adapter update are
					// skipped.
					JSONArray askajson = jsonObj.getJSONArray("hostdata");

					qxraska = adaptJsonParser.parser_AskA(askajson);

					JSONArray repyjson = jsonObj.getJSONArray("repydata");

					myrepy = adaptJsonParser.parser_Repy(repyjson);

					adapt.setQxraska(qxraska);
					adapt.setRepydata(myrepy);

					adaptlist.add(adapt);
				}
				// adaptlist holds every entry parsed so far, including earlier ones when
				// appending, and add is passed on to the adapter.
				mAdapter.setDataList(adaptlist, add);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void click(int opt, QXRAskA190102 item) {}

	/**
	 * 停止加载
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
	
	// 打开详情页
		public void getDetail(QXRAskA190102 qxrAskA) {
			if (qxrAskA != null) {
				
				
				Intent intent = new Intent(this,QXRAADatalitActivity196.class);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("QXRAskA", qxrAskA);
				intent.putExtra("tag", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

}
