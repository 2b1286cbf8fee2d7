/*
 * Shows the signed-in user's praise records for complaint posts in a pull-to-refresh list. Each
 * record pairs the praised post, the praising user's data and, unless praisetype is "1", a reply.
 * Records are fetched with api_190204 at three points: the first time the fragment is visible, on
 * pull-to-refresh, and when a push broadcast arrives. Tapping a record opens
 * QXRTTDatalitActivity196. The response is parsed into priaiselist, which is handed to the
 * adapter. The isVisible and isNewMsgReceived flags defer push-triggered reloads until the page is
 * shown again.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypriaise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseTuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishTuTsauAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.adapter.MyPriaiseTTAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRTTDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的点赞的吐槽
 *
 */
public class MyPriaiseTuCaoFragment196 extends BaseFragment implements MyPublishTuTsauAdapter.AdapterCommonListener<TuTsau>,
		MsgBroadcast.MsgCallbackInterface{

	/**
	 * The view is inflated once and cached for the fragment's lifetime, so initView and the
	 * broadcast registration run only once per instance.
	 */
	private View mRootView;
	private XListView mListView;
	private MyPriaiseTTAdapter196 mAdapter;
	MyPriaiseActivity mRootActivity;
	private ArrayList<Media> medialist;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private TextView headerView;
	private List<QXRPriaiseTuTsau> priaiselist;
	/**
	 * Paging cursor sent to the server. Only "0" is ever assigned here, so every request asks for
	 * the first page.
	 */
	String tid = "0";
	private QXRPriaiseTuTsau priaise;

	private MsgBroadcast mMsgReceiver;
	/**
	 * Set when a push arrives while the page is hidden, so that needUpdate can reload once the
	 * page becomes visible.
	 */
	private boolean isNewMsgReceived = false;
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();// 处理消息的公共方法
	
	
	/**
	 * 社会化分享的类
	 */
	private UmengShareUtil umengShareUtil;

	protected boolean isVisible;// 当前fragment是否可见

	private boolean isNotFirstRun;// 是否已在首次可见时加载过数据

	// 当前fragment是否可见
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Keeps isVisible in step with the pager's visibility hint. This can fire before onAttach,
		// while mRootActivity is still null.
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		// Runs the first load only once and only after attach, because initData needs
		// mRootActivity as its context. If the hint arrives before attach, onActivityCreated
		// repeats this check.
		if(!isNotFirstRun && mRootActivity != null)
		{
			showProgressDialog("正在加载",true);
			initData(false);	
			isNotFirstRun = true;
		}	
		
		// Applies a reload that was deferred while the page was hidden.
		needUpdate();
	}

	protected void onInvisible() {
	}

	@Override
	public void handMsg(Message msg) {
	}
	

	// 这里会在onCreateView之前执行
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mRootActivity stays null for any other host activity, and then onVisible never performs
		// the first load.
		if (activity instanceof MyPriaiseActivity) {
			mRootActivity = (MyPriaiseActivity) activity;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.info("live", "onHiddenChanged");
	}

	@Override
	public void onResume() {
		LogUtils.info("live", "onResume");
		super.onResume();
	}

	// 注销推送消息广播
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.info("live", "onDestroy");
		
		unregisterBroadcast();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, so the cached view must be detached here. Otherwise
		// onCreateView would return a view that is still attached to its old container, and adding
		// it again would throw IllegalStateException.
		LogUtils.info("live", "onDestroyView");
		// 将缓存的根视图从父容器移除，以便再次复用
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Reuses the cached view when the fragment's view is recreated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.info("live", "onActivityCreated");
		// Covers the case where the fragment was already visible before it was attached.
		if (getUserVisibleHint()) {
			onVisible();
		}
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view,R.id.mypublish_ask_listview);
		mAdapter = new MyPriaiseTTAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// initData(false) also resets tid and priaiselist. The adapter is cleared at once,
				// while the new data arrives later through the asynchronous callback.
				tid = "0";
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// Either branch only stops the load-more indicator, and no further page is
				// requested.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					stopLoading();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) {
				QXRPriaiseTuTsau item = (QXRPriaiseTuTsau) parent.getItemAtPosition(position);
				if (item != null) {
					// Marks the record as seen and redraws the row before opening the detail
					// screen.
					item.setNewpraise("0");
					MyPriaiseTuCaoFragment196.this.mAdapter.notifyDataSetChanged();
					// The parser always sets a non-null Repy, so the praisetype test decides the
					// case. For example, a type "2" record passes its reply's listid, while a type
					// "1" record passes null.
					if(item.getRepydata()!=null && !item.getPraisetype().equals("1"))
					{
						MyPriaiseTuCaoFragment196.this.getDetail(item.getRepydata().getListid(),item.getTutsau());
					}
					else
					{
						MyPriaiseTuCaoFragment196.this.getDetail(null,item.getTutsau());			
					}
					
				}
			}
		});
		
		// The fragment itself receives the callbacks for the push action that are routed to
		// onMsgCallback.
		registerBroadcast();
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}
	public void getDetail(String listid,TuTsau qxrAskA) {
			// Does nothing when the record has no post. Otherwise it sends the post as a
			// serializable extra, together with the listid (which may be null) and tag 2.
			if (qxrAskA != null) {
			Intent intent = new Intent(getActivity(),QXRTTDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TuTsau", qxrAskA);
			intent.putExtra("listid", listid);
			intent.putExtra("tag", 2);
			// 放入bundle包
			intent.putExtras(bundle);
			// 启动activity
			getActivity().startActivity(intent);
		}
	}

	public void initData(final boolean add) {

		if (priaiselist == null) {
			priaiselist = new ArrayList<QXRPriaiseTuTsau>();
		}
		// A non-additive load resets the cursor and drops the accumulated records before the
		// request is sent.
		if (!add) {
			tid = "0";
			priaiselist.clear();
		}
		// Without a logged-in user, a login dialog is shown and no request is made, even though
		// the list has already been cleared.
		if(EngineUtil.getLoginUser(mRootActivity) == null)
		{
			EngineUtil.ShowLoginDialog(mRootActivity);
			return;
		}
		
	    BaseApplication applicationContext = (BaseApplication) mRootActivity.getApplicationContext();
		User user = BaseApplication.getUser_2();
		
		// Falls back to uid 0 and openid "0" when the application has no stored user.
		int uid = user == null ? 0 : user.getUid();
		String openid = (user == null ? "0" : user.getOpenid())+ "";
		String udid = AppUtil.getdeviceid(mRootActivity) + "";
		showProgressDialog("正在加载",true);
		NetInterfaceEngine.getEngine().api_190204(uid + "", openid,tid, udid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				// Both callbacks close the dialog and stop both list indicators, so neither
				// spinner is left running whatever the outcome.
				closeProgressDialog();
				stopRefreshing();
				stopLoading();
				handResultFromNet(result, add);
			}

			@Override
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				stopRefreshing();
				stopLoading();
				toast("网络连接失败");
			}
		});
	}

	

	protected void handResultFromNet(String result, boolean add) {
		JSONObject resultJson = null;
		try {
			resultJson = new JSONObject(result);
			// If code or msg is missing, or code is not an integer, code stays 0 and the switch
			// ignores the response.
			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");
			} catch (Exception e) {
			}

			switch (code) {
			// For code 100, the openid login dialog is shown only when the message is exactly the
			// verification-failed text. Any other error message is dropped silently.
			case 100:
				// 服务器返回错误信息
				if (msg != "" && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}
				break;
			case 101:
				// A missing or non-array "data" throws JSONException, which is caught below, and
				// the list is left unchanged.
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	private void handDataArrFromNet(JSONArray dataArr, boolean add) {
		// An empty array leaves the adapter untouched, so a refresh that returns nothing keeps the
		// already-cleared list empty.
		if (dataArr.length() >= 1) {
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					QXRPriaiseTuTsau priaise = new QXRPriaiseTuTsau();
					TuTsau qxraska = new TuTsau();
					Repy myrepy = new Repy();
					Repy praiseuser = new Repy();
					JSONObject jsonObj = dataArr.getJSONObject(i);
					//不重要的属性
					priaise.setNewpraise(jsonObj.getString("newpraise"));
					
					//重要的属性
					String praisetype = jsonObj.getString("praisetype");
					
					// An empty praisetype abandons the whole batch. Records added earlier in this
					// loop stay in priaiselist, but the adapter is not updated.
					if(praisetype == null || praisetype.equals(""))
					{
						toast("暂无数据~~");
						return;
					}
					
					JSONArray askajson = jsonObj.getJSONArray("hostdata");
					qxraska = praiseJsonParser.parser_Tutsau(askajson);
					// Type "1" records carry no reply, so they keep a default empty Repy.
					if(!praisetype.equals("1"))
					{
						JSONArray myrepyjson = jsonObj.getJSONArray("repydata");
						myrepy = praiseJsonParser.parser_Repy(myrepyjson);
					}

					JSONArray praiseuserjson = jsonObj.getJSONArray("praisedata");
					praiseuser = praiseJsonParser.parser_Repy(praiseuserjson);
					
					

					priaise.setPraisetype(praisetype);
					priaise.setTutsau(qxraska);
					priaise.setRepydata(myrepy);
					priaise.setPraisedata(praiseuser);
					
					
					priaiselist.add(priaise);
				}

				// The full accumulated list is passed along with the add flag, not just the
				// records parsed in this batch.
				mAdapter.setDataList(priaiselist, add);
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {

				// If a missing key stops the loop partway, the records parsed so far stay in
				// priaiselist but are not shown.
				e.printStackTrace();
			}
		}

	}

	/**
	 * No adapter action is handled here.
	 */
	@Override
	public void click(int opt, TuTsau item) {
	}
	
	
	
	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		// 注册广播，用于接收推送消息
		mMsgReceiver = new MsgBroadcast();
		// The receiver is registered on the host activity, and onDestroy unregisters it through
		// the same activity.
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION");
	}
	
	/**
	 * 注销广播
	 */
	private void unregisterBroadcast() {
		// Guards against onDestroy being called on an instance whose view, and therefore its
		// receiver, was never created.
		if(mMsgReceiver!=null)
		{
			MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
		}
	}

	
	@Override
	public void onMsgCallback(int tag,Intent intent) {
		switch (tag) {
		// Only tag 2 triggers a reload. All other tags are ignored.
		case 2:
			// 刷新吐槽列表
			updateUi();
			break;
		default:
			break;
		}
	}
	/**
	 * Consumes the pending flag before reloading, so one deferred push leads to exactly one
	 * reload.
	 */
	private void needUpdate() {
		// 页面不可见时收到的新消息，在页面可见后再刷新
		if(isVisible==true && isNewMsgReceived==true)//页面可见且有新消息
		{
			isNewMsgReceived = false;
			initData(false);
		}
	}
	private void updateUi() {
		// 没有发生跳转,可以直接显示
		if (isVisible) {
			// The callback always reloads the first page and ignores isNewUpdateUI.
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
				@Override
				public void updateUi(boolean isNewUpdateUI) {
					initData(false);
				}
			});
			isNewMsgReceived = false;
		
		} else// 用户已经上当前页面跳转了，收到的推送，要缓存起来
		{
			// The reload waits for the next onVisible.
			isNewMsgReceived = true;
		}
	}

}
