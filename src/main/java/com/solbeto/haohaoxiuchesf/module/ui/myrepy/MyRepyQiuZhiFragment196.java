/*
 * Shows the current user's replies to job-seeking posts in a pull-to-refresh list, and loads the
 * first page the first time the fragment becomes visible. initData sends a request that carries
 * the tid paging cursor. handResultFromNet checks the response code and passes the data array to a
 * parser, which builds QXRRepyJob196 rows, appends them to postlist and hands the list to the
 * adapter. Tapping a row clears its new-reply flag and opens the job detail screen. A push
 * broadcast registered in initView triggers a reload, either through a delayed update while
 * visible or through isNewMsgReceived on the next visible event.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myrepy;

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
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepyJob196;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.adapter.MyRepyJobAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRepyQiuZhiFragment196 extends BaseFragment implements AdapterCommonListener<Job196>,MsgBroadcast.MsgCallbackInterface{

	
	private XListView mListView;
	private MyRepyJobAdapter196 mAdapter;

	/**
	 * Set only when the host is a MyRepyActivity; any other host leaves it null. It is the context
	 * used to register and unregister the push receiver.
	 */
	MyRepyActivity mRootActivity;
	
	
	private TextView headerView;
	
	/**
	 * Inflated once and reused when the view is recreated, so the list state and the receiver
	 * registered in initView survive onDestroyView/onCreateView cycles.
	 */
	private View mRootView;
	private QXRRepyJob196 post;
	/**
	 * Rows accumulated since the last reset. initData(false) clears it and each parsed page
	 * appends to it, so load-more pages build on the earlier ones.
	 */
	private List<QXRRepyJob196> postlist;
	/**
	 * Media list for the flat parser, shared across rows and replaced only when a row reports
	 * rmedias above zero.
	 */
	private ArrayList<Media> medialist;
	
	//分享
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private UmengShareUtil umengShareUtil;
	
	
	/**
	 * Paging cursor sent with each list request; "0" asks for the first page. The list
	 * parsers advance it, to the last item's tid.
	 */
	String tid = "0";
	
	/**
	 * Mirrors the user-visible hint; needUpdate and updateUi read it to choose between reloading
	 * now and deferring the reload.
	 */
	protected boolean isVisible;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {// 可以看做fragment 的 onResume  onPause
		super.setUserVisibleHint(isVisibleToUser);
		
		if (getUserVisibleHint()) {
			isVisible = true;
			
			onVisible();
			
		} else {
			isVisible = false;
			
			onInvisible();
		}
	}
	
	/**
	 * False until the first visible event, which triggers the initial load once per instance.
	 */
	private boolean isNotFirstRun;
	protected void onVisible(){
		if(!isNotFirstRun){
			showProgressDialog("正在加载", true);
			// The first visible event loads a fresh list; later visible events only check for
			// pending push updates.
			initData(false);
			isNotFirstRun = true;
		}
		
		needUpdate();
		
	}
	
	protected void onInvisible(){
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyRepyActivity) {
			mRootActivity = (MyRepyActivity) activity;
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
		// The receiver is unregistered here rather than in onDestroyView because the cached view,
		// and the registration made with it, outlive view destruction.
		unregisterBroadcast();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		LogUtils.info("live", "onDestroyView");
	
		if (mRootView != null) {
			//把缓存的mRootView从它的父布局中移除，以便下次onCreateView时重新添加
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		
		// On recreation the cached view is returned as is, so initView and its broadcast
		// registration run only once per instance.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.mypublish_ask_fragment, container, false);
			initView(mRootView);
			
		}
		return  mRootView;
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.info("live", "onActivityCreated");
	}
	
	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast();
		// Registers this fragment as the callback for the push action string given here; matching
		// pushes reach onMsgCallback.
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	}

	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
	}

	private void initView(final View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		mAdapter = new MyRepyJobAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// initData(false) also resets tid and postlist itself; the adapter is cleared
				// after the request has been issued.
				tid = "0";
				initData(false);
				mAdapter.clear();
			}
			
			@Override
			public void onLoadMore() {
				// With 3 rows the footer is just stopped and no request is sent; with 5 or more,
				// the next page is requested from the current tid.
				if (mAdapter.getCount() < 5) {//加载更多的数据不能满一页则不允许加载更多的数据
					stopLoading();
				} else {
					initData(true);
				}
			}
		});	
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				QXRRepyJob196 item = (QXRRepyJob196) parent.getItemAtPosition(position);
				if(item != null){
					// Marks the reply as read locally and redraws the row before opening the
					// detail; no request is sent for this here.
					item.setNewreply("0");
					mAdapter.notifyDataSetChanged();
					getDetail(item.getMyrepy().getListid(),item.getJob());					
				
				}
				
			}
		});
		registerBroadcast();
	}
	
	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}
	
	public void getDetail(String listid, Job196 qxrAskA) {

		// A row whose hostdata failed to parse carries a null job and opens nothing.
		if(qxrAskA != null){
			
			//跳转到求职详情
			Intent intent = new Intent(
					getActivity(),
					QXRJobDatalitActivity196.class);
			Bundle bundle = new Bundle();//创建Bundle对象
			bundle.putSerializable("Job", qxrAskA);
			// The detail screen is opened with tag 3, the row's listid and the job as the "Job"
			// extra.
			intent.putExtra("tag", 3);
			intent.putExtra("listid", listid);
			intent.putExtras(bundle);//装入数据
			getActivity().startActivity(intent);

						
		}

	}
	
	
	/**
	 * 获取我求职回复的列表
	 */
	public void initData(final boolean add) // 我回复的求职
	{
		// Created on first use because the first call can come from onVisible, before anything has
		// been parsed.
		if(postlist == null){
			postlist = new ArrayList<QXRRepyJob196>();
		}
		// Fixed category value sent with every request from this list.
		String keyword="3";
		
		// A fresh load restarts paging at cursor "0" and drops earlier rows; a load-more keeps
		// both.
		if(!add){
			tid = "0";
			postlist.clear();
		}
		
		// Without a logged-in user only the login dialog is shown, and no request is sent.
		if (EngineUtil.getLoginUser(getActivity()) == null) {
			EngineUtil.ShowLoginDialog(getActivity());
		}else{
			
			BaseApplication app = BaseApplication.app;
			User mUser = BaseApplication.getUser_2();
			int uid=0;
			// When no cached user exists, the request falls back to uid 0 and openid "0".
			if(mUser == null){
				 uid=0;
			}else{
				 uid=mUser.getUid();
			}
			
			String openid = mUser == null ? "0" : mUser.getOpenid();
			String deviceid = AppUtil.getdeviceid(getActivity());
			
			showProgressDialog("正在加载", true);
			NetInterfaceEngine.getEngine().api_190306(uid+"",  
					openid+"",
					 keyword+"",
					 tid+"",
					 deviceid+"", 
			new NetHelper() {

				@Override
				public void onSuccess(String result) {
					closeProgressDialog();
					// Both indicators are stopped whatever started the request, before the result
					// is parsed.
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

	}

	protected void handResultFromNet(String result, boolean add) {
		try {
			JSONObject resultJson = new JSONObject(result);
			
			// code stays 0 when "code" is absent or not numeric. No case matches 0, so such
			// responses are ignored.
			int code = 0;
			String msg = null;
			try {
				 code = Integer.parseInt(resultJson.getString("code"));
				 msg = resultJson.getString("msg");
			} catch (Exception e) {
			}
			
			switch (code) {
			// Code 100 with exactly this message shows the openid login dialog; code 100 with any
			// other message is ignored.
			case 100:
				if(msg != "" && "验证失败！".equals(msg)){
					EngineUtil.ShowOpenidLoginDialog(getActivity());
				}
				break;

			// Code 101 carries the rows. A missing "data" array throws JSONException, which is
			// caught and printed below.
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");
				
				handDataArrFromNet(dataArr, add);
				
				break;
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void handDataArrFromNet(JSONArray dataArr, boolean add) {
		
		
		// An empty page only shows a toast; the adapter and tid are left as they were.
		if (dataArr.length() < 1) {
			toast("暂无数据~~");
		}else{
			
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					QXRRepyJob196 qxrrepy = new QXRRepyJob196();
					Job196 job;
					Repy myrepy;
					Repy rrepy;
					JSONObject jsonObj = dataArr.getJSONObject(i);
					qxrrepy.setNewreply(jsonObj.getString("newrepy"));
					

					JSONArray askajson = jsonObj.getJSONArray("hostdata");

					job = praiseJsonParser.parser_Job196(askajson);
					if (job != null) {
						// The cursor follows each host job's tid, so after the loop it holds the
						// last parsed row's. For example, rows with tids "40", "37", "35" leave
						// tid = "35".
						tid = job.getTid();
					}
					myrepy = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("myrepydata"));					
					
					rrepy = praiseJsonParser.parser_Repy(jsonObj.getJSONArray("repydata"));			
					
					qxrrepy.setJob(job);
					qxrrepy.setMyrepy(myrepy);
					qxrrepy.setRrepy(rrepy);
					

					postlist.add(qxrrepy);
						
				}
				
				// An exception anywhere in the loop skips this update, so the rows parsed before
				// it stay in postlist without being shown.
				mAdapter.setDataList(postlist,add);
				mAdapter.notifyDataSetChanged();

			} catch (Exception e) {
			}
			
		}
	}
	
	/**
	 * Flat-field variant of the parser; like handDataArrFromNet it updates tid, so paging
	 * continues from the last item.
	 */
	private void handDataArrFromNetoil(JSONArray dataArr, boolean add) {
		
		
	
		// Unlike handDataArrFromNet, an empty array shows no toast and changes nothing.
		if(dataArr.length() >= 1){
			
			
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jsonObj = dataArr.getJSONObject(i);

					QXRRepyJob196 job = new QXRRepyJob196();
					
					Job196 qxraska = new Job196();
					Repy myrepy = new Repy();
					Repy rrepy = new Repy();
					
					qxraska.setUid(jsonObj.getString("ouid"));
					qxraska.setUserpic(jsonObj.getString("ouserpic"));
					qxraska.setUsernick(jsonObj.getString("ousernick"));					
					// The first missing key in this block skips every setter after it, including
					// the omedias parse.
					try {
						qxraska.setGrade(jsonObj.getString("ograde"));
						qxraska.setCollect(jsonObj.getString("collect"));
						qxraska.setMypraise(jsonObj.getString("mypraise"));			
						qxraska.setPraises(jsonObj.getString("praises"));			
						
						int tag = Integer.parseInt(jsonObj.getString("omedias"));
					} catch (Exception e) {
					}
					
					qxraska.setPosttime(jsonObj.getString("posttime"));
					qxraska.setTid(jsonObj.getString("tid"));
					qxraska.setMessages(jsonObj.getString("messages"));
					
					job.setNewreply(jsonObj.getString("newreply"));
					
					rrepy.setUserid(jsonObj.getString("ruid"));
					rrepy.setMessage(jsonObj.getString("rcontext"));	
					rrepy.setUsernick(jsonObj.getString("rusernick"));			
					rrepy.setPosttime(jsonObj.getString("rposttime"));				
					rrepy.setUserpic(jsonObj.getString("ruserpic"));				
					
					myrepy.setMessage(jsonObj.getString("mcontent"));	

					// Here the cursor comes straight from each row's tid rather than from a nested
					// host object.
					tid = jsonObj.getString("tid");
					int medias = 0;
					try {
						rrepy.setGrade(jsonObj.getString("rgrade"));	
						medias = jsonObj.getInt("rmedias");	
						rrepy.setMedias(medias+"");
					} catch (Exception e) {
					}
					
					qxraska.setLevel(jsonObj.getString("level"));
					qxraska.setExperience(jsonObj.getString("experience"));
					qxraska.setCity(jsonObj.getString("city"));
					
					// rmdata holds a JSON array encoded as a string, so it is parsed again. An
					// entry is kept only when its mid is non-empty, and its mpic becomes
					// QXR_LIST_PIC_PATH + mid.
					if (medias > 0) {// 若有图片则有icon

						JSONArray mediarr = new JSONArray(jsonObj.getString("rmdata"));
						medialist = new ArrayList<Media>();
						if(mediarr.length() > 0){
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj.getString("type"));
										media.setMname(mediaobj.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
	
										
										String name = mediaobj.getString("mid");
										if(name!=null&&!name.equals("")){
											name = NetInterface.QXR_LIST_PIC_PATH+name;
											media.setMpic(name);
											medialist.add(media);
										}
									} catch (Exception e) {
									}
								}
						}
					}
					
					if(medialist != null){
						rrepy.setMedialist(medialist);
					}
					
					// Optional badge fields: as above, the first missing key skips the rest of
					// this block.
					try {
						qxraska.setOfficial(jsonObj.getString("official"));	
						qxraska.setIdentified(jsonObj.getString("identified"));					
						qxraska.setRank(jsonObj.getString("rank"));// 系统头衔	
						qxraska.setRankname(jsonObj.getString("rankname"));			
					} catch (Exception e) {
					}	

					

					
					job.setJob(qxraska);
					job.setMyrepy(myrepy);
					job.setRrepy(rrepy);

					postlist.add(job);
						
				}
				
				mAdapter.setDataList(postlist,add);
				mAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void click(int opt, Job196 t) {
		
	}

	JPushFragmentUpdateUtil updateUtl = new JPushFragmentUpdateUtil();
	private MsgBroadcast mMsgReceiver;
	private boolean isNewMsgReceived = false;

	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Only tag 3 reloads this list; other tags are ignored.
		switch (tag) {
		case 3:
			updateUi();
			break;
		}
	}

	@Override
	public void handMsg(Message msg) {

	}
	
	/**
	 * Runs on every visible event. It reloads only when a push arrived while the fragment was
	 * hidden, and clears the flag first so one push causes one reload.
	 */
	private void needUpdate() {

		if (isVisible) {
			if (isNewMsgReceived) {
				isNewMsgReceived = false;
				initData(false);
			}
		}
	}

	private void updateUi() {

		if (isVisible) {
			// While visible, the reload goes through delayToUpdate, whose callback runs
			// initData(false); the flag is cleared because nothing is left pending.
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {

				@Override
				public void updateUi(boolean isNewUpdateUI) {
					initData(false);
				}
			});
			isNewMsgReceived = false;
		} else {
			// While hidden, only the flag is set; needUpdate performs the reload when the fragment
			// next becomes visible.
			isNewMsgReceived = true;
		}
	}
}
