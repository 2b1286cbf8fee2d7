/*
 * Shows a pull-to-refresh list of praise entries for the logged-in user, and opens the related
 * ask's detail screen when a row is tapped. Data loads lazily the first time the fragment becomes
 * visible. initData calls api_190104, and the JSON reply passes through handResultFromNet and
 * handDataArrFromNet into priaiselist and then the adapter. A broadcast registered in initView
 * makes the fragment reload its first page: through a JPushFragmentUpdateUtil callback when
 * visible, or, when hidden, by setting isNewMsgReceived so needUpdate reloads on the next
 * visibility. The inflated root view is cached and reused when the view is recreated.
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
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseAskA196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.adapter.MyPriaiseAAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPriaiseAskFragment196 extends BaseFragment implements AdapterCommonListener<QXRAskA190102>,
		MsgBroadcast.MsgCallbackInterface{

	MyPriaiseActivity mRootActivity;
	private MyPriaiseAAdapter196 mAdapter;
	private XListView mListView; 
	private TextView headerView;
	private QXRPriaiseAskA196 priaise;
	private ArrayList<Media> medialist;
	/**
	 * Created in initData and filled by handDataArrFromNet; the same list object is passed to the
	 * adapter and is cleared whenever a non-append load starts.
	 */
	private List<QXRPriaiseAskA196> priaiselist;
	private View mRootView;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Paging cursor sent to api_190104; every assignment shown sets it to "0", so each request
	 * asks for the first page.
	 */
	String tid = "0";
	private MsgBroadcast mMsgReceiver;
	private UmengShareUtil umengShareUtil;
	
	// 是否有数据刷新
	private boolean isNewMsgReceived = false;
	 //Fragment显示及隐藏
    protected boolean isVisible; 
    //是否加载了数据
    private boolean isNotFirstRun;
    //更新各Fragment工具
 	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	
	/** 显示时加载数据 */ 
    protected void onVisible() {
        // The first visibility triggers the initial load once; later visibilities reload only if a
        // push arrived while hidden, through needUpdate.
        if(!isNotFirstRun) {
        	
        	showProgressDialog("正在加载", true);
        	initData(false);
            
            isNotFirstRun = true;
        }
        needUpdate();
    }

    protected void onInvisible() {

    }
	
	/**
	 * 注册广播
	 */
	private void registerBroadcast(){
		mMsgReceiver = new MsgBroadcast();
		// MsgBroadcast reports broadcasts for this action back through onMsgCallback.
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this, "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION");
	}
	/**
	 * 销毁广播
	 */
	private void unregisterBroadcast(){
		if (mMsgReceiver != null) {
			MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
		}
	}
		
	@Override
	public void handMsg(Message msg) {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.info("live", "onDestroy");
		unregisterBroadcast();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The root view is cached across onCreateView calls, so it is detached from its old parent
		// here; returning a view that still has a parent would make Android throw
		// IllegalStateException when it is attached again.
		if (mRootView != null){ 
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflating only once means initView, and with it registerBroadcast, runs once per
		// fragment instance, matching the single unregister in onDestroy.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container,
					false);
			initView(mRootView); 
		}
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.info("live", "onActivityCreated");
	}
	
	
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view,R.id.mypublish_ask_listview);
		mAdapter = new MyPriaiseAAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resets the cursor, reloads the first page and empties the adapter, so stale rows
				// do not remain; handDataArrFromNet refills it with add false.
				tid = "0";
				initData(false);
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// Both branches only end the load-more indicator; no further page is requested
				// here.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					stopLoading();
				}

			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				QXRPriaiseAskA196 item = (QXRPriaiseAskA196) parent
						.getItemAtPosition(position);
				if (item != null) {
					// Clears the new-praise marker on the tapped row locally and redraws it before
					// navigating.
					item.setNewpraise("0");
					mAdapter.notifyDataSetChanged();
					// handDataArrFromNet always sets repydata, leaving an empty Repy for
					// praisetype "1", so the type check is what sends a null list id. For example,
					// type "2" with a repy listid of "37" passes "37".
					if (item.getRepydata() != null && !item.getPraisetype().equals("1")) {
						getDetail(item.getRepydata().getListid(),item.getQxraska());						
					} else {
						getDetail(null,item.getQxraska());
					}
				}
			}
		});
		
		registerBroadcast();
	}
	
	/**
	 * 停止加载更多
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
	
	public void getDetail(String listid,QXRAskA190102 qxrAskA){

		// Without an ask there is no screen to open, so the tap does nothing.
		if (qxrAskA != null) {
			Intent intent = new Intent(getActivity(),
					QXRAADatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("QXRAskA", qxrAskA);
			intent.putExtra("tag", 1);
			intent.putExtra("listid", listid);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
		
	}

	@Override
	public void click(int opt, QXRAskA190102 item) {
	}
	
	public void initData(boolean add) {
		if (priaiselist == null) {
			priaiselist = new ArrayList<QXRPriaiseAskA196>();
		}

		if (!add) {
			tid = "0";
			priaiselist.clear();
		}

		// A login is required; without one a dialog shows and no request is made, although
		// priaiselist has already been cleared when add is false.
		if (EngineUtil.getLoginUser(mRootActivity) == null) {
			EngineUtil.ShowLoginDialog(mRootActivity);
			return;
		}
		User user = BaseApplication.getUser_2();
		// Falls back to uid 0 and openid "0" when no stored user is available.
		int uid = user == null ? 0 : user.getUid();
		String openid = String.valueOf(user == null ? "0" : user.getOpenid());
		String deviceid = String.valueOf(AppUtil.getdeviceid(mRootActivity));

		showProgressDialog("正在加载", true);
		NetInterfaceEngine.getEngine().api_190104(uid + "", openid, tid,
				deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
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
		try {
			JSONObject data = new JSONObject(result);
			// A missing or non-numeric code leaves 0, which reaches default and is ignored.
			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(data.getString("code"));
				msg = data.getString("msg");
			} catch (Exception e) {
			}

			switch (code) {
			// Code 101 carries the data array; code 100 with that exact message means the openid
			// check failed, and a dialog prompts the user to log in again.
			case 101:
				JSONArray dataArr = data.getJSONArray("data");
				handDataArrFromNet(dataArr,add);
				break;
			case 100:
				if (msg != "" && "验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}

				break;
			default:

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void handDataArrFromNet(JSONArray dataArr,boolean add) {
		// An empty array only shows a toast, so the adapter keeps whatever it held before.
		if (dataArr.length() < 1) {
			toast("暂无数据~~");
		} else {
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					
					QXRPriaiseAskA196 priaise = new QXRPriaiseAskA196();
					QXRAskA190102 qxraska = new QXRAskA190102();
					Repy myrepy = new Repy();
					Repy praiseuser = new Repy();
					JSONObject jsonObj = dataArr.getJSONObject(i);
					
					priaise.setNewpraise(jsonObj.getString("newpraise"));
					String praisetype = jsonObj.getString("praisetype");
					// An entry with an empty praisetype stops the loop. The toast shows, and
					// entries already added to priaiselist stay there, but the adapter is not
					// updated.
					if (praisetype == null || praisetype.equals("")) {
						toast("暂无数据~~");
						return;
					}
					JSONArray askajson = jsonObj.getJSONArray("hostdata");
					qxraska = praiseJsonParser.parser_AskA196(askajson);
					// repydata is parsed only for types other than "1"; type "1" keeps the blank
					// Repy created above.
					if (!praisetype.equals("1")) {
						myrepy = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("repydata"));						
					}
					praiseuser = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("praisedata"));
					priaise.setPraisetype(praisetype);
					priaise.setQxraska(qxraska);
					priaise.setRepydata(myrepy);
					priaise.setPraisedata(praiseuser);
					priaiselist.add(priaise);
				}
				// The accumulated list and the add flag go to the adapter together, after the
				// whole array has parsed.
				mAdapter.setDataList(priaiselist, add);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				
			}
		}
	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Only tag 1 leads to a refresh; other tags are ignored.
		if (tag == 1) {
			updateUi();
		}
	}
	
	/**
	 * 需要时刷新
	 */
	private void needUpdate() {
		// Consumes the flag that updateUi set while the fragment was hidden, so one push causes at
		// most one reload.
		if (isVisible && isNewMsgReceived) {
			isNewMsgReceived = false;
			initData(false);
		}
	}

	/**
	 * 来消息时刷新第一页数据
	 */
	private void updateUi(){
		// When visible, the first page reloads through the delayed callback and the pending flag
		// is cleared; when hidden, the flag is set so the reload waits for the next visibility.
		if(isVisible){
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
				
				@Override
				public void updateUi(boolean isNewUpdateUI) {
					initData(false);
				}
			});
			isNewMsgReceived = false;
		}
		else{
			isNewMsgReceived = true;
		}
		
	}

	
}
