/*
 * Screen that shows the users the current user has invited, loaded from api_190308 and cached in
 * shared preferences. onCreate builds the views through findMyView, which also registers a push
 * broadcast receiver and sends the first request; onDestroy unregisters that receiver. A good
 * reply is cached and shown, while no network, a code other than 101, an empty list or a failed
 * request all fall back to the last cached reply. A matching push message triggers a delayed
 * reload through the same request.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myinvitation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeBean;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class MyInvitActivity extends BaseActivity implements View.OnClickListener,
		MsgBroadcast.MsgCallbackInterface {
	View tips_layout;
	ImageView hide_tips_btn;

	ImageView back_btn;
	XListView mListView;
	MyAdapter mAdapter;
	
	/**
	 * Static, so it is shared by every instance: false while this screen is in the foreground, set
	 * in onResume and onPause.
	 */
	public static boolean isBackground = true;
	private MsgBroadcast mMsgReceiver;// 消息广播接收器
	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();// 延迟刷新数据的工具类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invitation);
		findMyView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		isBackground = false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		isBackground = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcast();
	}

	
	private void findMyView() {

		tips_layout = AppUtil.findViewById(this, R.id.tips_layout);
		hide_tips_btn = (ImageView) AppUtil.findViewById(this, R.id.hide_tips_btn);
		back_btn = (ImageView) AppUtil.findViewById(this, R.id.rl_bt_main_back);
		
		mListView = (XListView) AppUtil.findViewById(this, R.id.listview);
		
		mAdapter = new MyAdapter(this);
		
		mListView.setAdapter(mAdapter);
		// Pull-to-refresh and load-more only stop their spinners; they do not fetch data again.
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				mListView.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				mListView.stopLoadMore();
			}
		});

		back_btn.setOnClickListener(this);
		hide_tips_btn.setOnClickListener(this);

		// Registered here and unregistered in onDestroy; findMyView runs only from onCreate, so
		// each activity holds one receiver.
		registerBroadcast();
		
		service_api_190308();//被邀请列表
	}

	private List<ResumeBean> getDatas(){
		
		List<ResumeBean> list = new ArrayList<ResumeBean>();
		for(int i = 0 ; i< 10 ; i++){
			ResumeBean bean = new ResumeBean();
			
			bean.setUid("65166");
			bean.setTime("2016-03-21");
			bean.setCity("深圳");
			bean.setHometown("深圳");
			
			if(i % 3 == 0){
				bean.setHeaderImgUrl("http://img1.mm131.com/pic/1577/3.jpg");
				bean.setShowTime(true);
			}else if(i % 3 == 1){
				bean.setShowTime(false);
				bean.setHeaderImgUrl("http://img1.mm131.com/pic/2194/1.jpg");
			}else{
				bean.setShowTime(false);
				bean.setHeaderImgUrl("http://img1.mm131.com/pic/2243/1.jpg");
			}
		
			
			bean.setCity("深圳");
			bean.setLevel("中工");
			bean.setNick("测试用户");
			bean.setPhone("13800000000");
			list.add(bean);
		}
		return list;
	}
	
	private void service_api_190308(){
		// When offline, the cached reply is shown and no request is sent.
		if (NetUtil.checkNet(this) == false) {
			showHistoryData();
			return;
		}
		
		// 请求参数
		String uid = BaseApplication.getUid() + "";
		String openid = BaseApplication.getOpenId();
		String deviceid = AppUtil.getdeviceid(this);
		// Only the first page is requested, which matches the pull listeners that load nothing
		// more.
		String page = "0";
		NetInterfaceEngine.getEngine().api_190308(uid, openid, deviceid, page, new NetHelper() {

			@Override
			public void onSuccess(String result) {
				int ret = JsonParser.getRetCode(result);
				// 101 is the code treated as success; only a non-empty parsed list replaces the
				// cache, so an empty reply never overwrites earlier data.
				if(ret == 101){
					List<ResumeBean> list = JsonParser.parser_api_190308(result);
					if(list != null && !list.isEmpty()){
						SharedPrefManager.getInstance().cacheApi190308Data(result);
						mAdapter.setData(list);
						mAdapter.notifyDataSetChanged();
					}else{
						showHistoryData();
					}
				}else{
					showHistoryData();
				}
			}

			@Override
			public void onFail(HttpException e, String result) {
				showHistoryData();
				e.printStackTrace();
			}
		});
	}
	
	/**
	 * Parses the raw JSON stored by the success path and shows it, or toasts 暂无数据 when nothing is
	 * cached or the cache holds no records.
	 */
	private void showHistoryData() {
		String json = SharedPrefManager.getInstance().getApi190308Data();
		if (json != null && !json.equals("")) {
			List<ResumeBean> list = JsonParser.parser_api_190308(json);
			if (list != null && !list.isEmpty()) {
				mAdapter.setData(list);
			} else {
				toast("暂无数据");
			}
		} else {
			toast("暂无数据");
		}
	}


	@Override
	public void handMsg(Message msg) {}
	
	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		MsgBroadcast.registerBroadcast(this, mMsgReceiver, this,
				"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION");// 注册广播
	}

	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(this, mMsgReceiver);
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the hide button collapses the tips banner, which is not saved
		// and returns when the screen is created again.
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		case R.id.hide_tips_btn:
			tips_layout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Reloads through JPushFragmentUpdateUtil after its delay; the isNewUpdateUI flag is
		// ignored and the full request runs again, with its own offline and cache fallbacks.
		updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {

			@Override
			public void updateUi(boolean isNewUpdateUI) {
				service_api_190308();
			}
		});
	}
}
