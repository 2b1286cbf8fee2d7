/*
 * Shows the logged-in user's replies on recruitment posts as a pull-to-refresh, load-more list,
 * fetched through api_190406 with tag "4" and a tid paging cursor. The first load happens lazily,
 * the first time the fragment becomes visible. Server rows are parsed into postlist and handed to
 * MyRepyRecruitmentAdapter196. Tapping a row marks it read and opens the recruitment detail
 * screen. Broadcast callbacks with tag 4 reload the list after a delay while the fragment is
 * visible; while it is hidden they set a flag that reloads it on the next onVisible.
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

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepyRecruitment196;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushFragmentUpdateUtil;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.MsgBroadcast;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.praiseJsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.adapter.MyRepyRecruitmentAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRRecruitmentDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRepyZhaoPinFragment196 extends
		BaseFragment implements AdapterCommonListener<Recruitment190402>,MsgBroadcast.MsgCallbackInterface{
	/**
	 * Stays false until the first onVisible has started the initial load.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;//判断是否是可见的
	private XListView mListView;
	private View mRootView;// 缓存fragment的View
	private MyRepyRecruitmentAdapter196 mAdapter;
	private List<QXRRepyRecruitment196> postlist;
	private ArrayList<Media> medialist;
	/**
	 * Set only when the host is a MyRepyActivity; registerBroadcast and unregisterBroadcast pass
	 * it as the context.
	 */
	MyRepyActivity mRootActivity;// 主activity
	 final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	 /**
	  * Paging cursor sent to the server: "0" requests the first page, otherwise it holds the tid
	  * of the last loaded row.
	  */
	 String  tid="0";
	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        super.setUserVisibleHint(isVisibleToUser);
	        //setUserVisibleHint()有可能在fragment的生命周期外被调用    
	        if (getUserVisibleHint()) {
	        	isVisible=true;
	            onVisible();
	        } else {
	        	isVisible=false;
	            onInvisible();
	        }
	    }
	    /**
	     * 可见
	     */
	    protected void onVisible() {
	    	if (!isNotFirstRun) {//用于标记数据是否是第一次加载
				showProgressDialog("正在加载", true);
				initData(false);
				isNotFirstRun = true;
			}
	    	// Reloads only if a broadcast arrived while the fragment was hidden.
	    	needUpdate();// 更新页面
	    }

	    /**
	     * 不可见
	     */
	    protected void onInvisible() {
	        
	    }
	    
	    @Override
		public void handMsg(Message msg) {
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
		// The receiver is registered once in initView, because the view is cached, so it is
		// removed here rather than in onDestroyView.
		unregisterBroadcast();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// 由于mRootView不为null，故再次创建View时候不会调用onCreateView方法，因此需要将其与原来的parent解除
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflation and initView run once per fragment instance, so listeners and the receiver are
		// never attached twice.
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
	}

	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		mAdapter = new MyRepyRecruitmentAdapter196(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				tid="0";
				initData(false);
				// The request is asynchronous, so the adapter is already cleared by the time its
				// response arrives.
				mAdapter.clear();
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 rows shown, no request is made and the footer just stops.
				if (mAdapter.getCount() < 5
						) {
					stopLoading();
				} else {
					// The next page starts after the last parsed row, e.g. a last row with tid
					// "57" sends tid "57".
					tid = postlist.get(postlist.size() - 1).getRecruitment().getTid();
					initData(true);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				QXRRepyRecruitment196 item =(QXRRepyRecruitment196) parent.getItemAtPosition(position);
				if (item != null) {
					// Marks the row read only on the client; nothing is sent to the server here.
					item.setNewreply("0");// 设置已读的
					mAdapter.notifyDataSetChanged();
					getDetail(item.getMyrepy().getListid(),item.getRecruitment());
				}
			}
		});
		registerBroadcast();

	}
private MsgBroadcast mMsgReceiver;
	private void registerBroadcast() {
		mMsgReceiver = new MsgBroadcast( );
		MsgBroadcast.registerBroadcast(mRootActivity, mMsgReceiver, this,"com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION");
	}

	private void unregisterBroadcast() {
		MsgBroadcast.unregisterBroadcast(mRootActivity, mMsgReceiver);
	}

	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	

	/**
	 * Does nothing when the recruitment is null; otherwise passes it as a Serializable together
	 * with the listid and tag 1.
	 */
	public void getDetail(String listid,Recruitment190402 qxrAskA) {
		if (qxrAskA!=null) {
			Intent intent = new Intent(getActivity(), QXRRecruitmentDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Recruitment", qxrAskA);
			intent.putExtra("listid", listid);
			intent.putExtra("tag", 1);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}

	}

	/**
	 * With add false the cursor resets to "0" and postlist is emptied, so the response replaces
	 * the list; with add true rows are appended. Without a login user, only the login dialog is
	 * shown and no request is sent.
	 */
	public void initData(final boolean add) {
		if (postlist == null) {
			postlist = new ArrayList<QXRRepyRecruitment196>();
		}
		String tag="4";
		if (!add) {
			tid="0";
			postlist.clear();// 先清空数据，再重新添加数据源
		} 
		User user1 = EngineUtil.getLoginUser(getActivity());
		if (user1 == null) {
			EngineUtil.ShowLoginDialog(getActivity());// 显示登陆对话框
		}else {
			User user = BaseApplication.app.getUser_2();
			// The login check uses EngineUtil, but the credentials come from BaseApplication; a
			// null user falls back to uid 0 and openid "0".
			int uid = user == null ? 0 : user.getUid();
			String openid = "" + (user == null ? "0" : user.getOpenid());
			String deviceid = ""+AppUtil.getdeviceid(getActivity());
			showProgressDialog("正在加载", true);
			NetInterfaceEngine.getEngine().api_190406(uid+"", openid, tag, tid, deviceid, new NetHelper() {

				@Override
				public void onSuccess(String result) {
					// Success and failure both close the dialog and stop both list footers, so
					// neither spinner stays running.
					closeProgressDialog();
					stopRefreshing();
					stopLoading();
					handResultFromNet(result,add);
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

	/**
	 * Branches on the "code" field read as a string: 100 with msg "验证失败！" asks the user to log in
	 * again, and 101 carries the data array. A missing or non-numeric code leaves code at 0, and
	 * the default branch ignores the response.
	 */
	protected void handResultFromNet(String result,boolean add) {
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");
			} catch (Exception e) {
			}
			switch (code) {
			case 100:
				if (msg != "") {
					// 100则是验证失败 ,要重新登录
					if ("验证失败！".equals(msg)) {
						EngineUtil.ShowOpenidLoginDialog(getActivity());// 显示登录提示框
					}

				}

				break;
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr,add);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty array only shows a toast and leaves the adapter unchanged. Each element supplies a
	 * "newrepy" flag and the "hostdata", "myrepydata" and "repydata" arrays, which are parsed into
	 * one QXRRepyRecruitment196. Any exception skips the adapter update, though rows already
	 * parsed stay in postlist.
	 */
	private void handDataArrFromNet(JSONArray dataArr,boolean add) {
		
		if (dataArr.length()<1) {
			toast("暂无数据~~");
		}else {
				try {
					for (int i = 0; i < dataArr.length(); i++) {
						QXRRepyRecruitment196 qxrrepy=new QXRRepyRecruitment196();
						Recruitment190402 Recruitment = new Recruitment190402();
						Repy myrepy=new Repy();
						Repy rrepy=new Repy();
						JSONObject jsonObj = dataArr.getJSONObject(i);
						String newreply=jsonObj.getString("newrepy");
						JSONArray   askajson = jsonObj.getJSONArray("hostdata");
						Recruitment =praiseJsonParser.parser_Recruitment196(askajson);
						JSONArray myrerpy= jsonObj.getJSONArray("myrepydata");
						myrepy= praiseJsonParser.parser_Repy(myrerpy);
						JSONArray repy= jsonObj.getJSONArray("repydata");
						rrepy=praiseJsonParser.parser_Repy(repy);
						qxrrepy.setRecruitment(Recruitment);
						qxrrepy.setMyrepy(myrepy);
						qxrrepy.setRrepy(rrepy);
						qxrrepy.setNewreply(newreply);
							// A row is kept only when the parsed own-reply is non-null.
							if (myrepy !=null&& myrepy!=null) {
								postlist.add(qxrrepy);	
							}
							}
					
					// The adapter receives the whole accumulated postlist together with the add
					// flag.
					mAdapter.setDataList(postlist,add);// 将数据更新到adapter中去
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
		}
		
	}

	@Override
	public void click(int opt, Recruitment190402 item) {
	}

	@Override
	public void onMsgCallback(int tag, Intent intent) {
		// Only tag 4 refreshes this list; other tags are ignored.
		if (tag==4) {
			updateUi();
		}
	}
	/**
	 * Set by updateUi while the fragment is hidden and cleared by needUpdate when it reloads.
	 */
	private boolean isNewMsgReceived =false;
	private void needUpdate() {
		if (isVisible) {
			if (isNewMsgReceived) {
				isNewMsgReceived = false;
				initData(false);
			}
		}
	}
	JPushFragmentUpdateUtil updateUtl=new JPushFragmentUpdateUtil();
	/**
	 * When visible, the reload goes through JPushFragmentUpdateUtil.delayToUpdate instead of
	 * running at once; when hidden, it is deferred through the flag.
	 */
	private void updateUi() {
		if (isVisible) {
			updateUtl.delayToUpdate(new JPushFragmentUpdateUtil.Mycallback() {
				@Override
				public void updateUi(boolean isNewUpdateUI) {
					initData(false);
				}
			});
			isNewMsgReceived = false;
		}else {
			// 不可见时先记下，等可见时再刷新
			isNewMsgReceived = true;
		}

	}

}
