/*
 * Shows a paged list of posts from api_190202, filtered by the "labelid" argument (default "1")
 * and an optional search keyword, and lets the user praise, collect, share or open each post. The
 * field tid is the paging cursor shared by every load path: 0 asks for the first page, which
 * replaces the list and is cached under mCachekey, and any other value appends the next page. The
 * first load happens lazily through setUserVisibleHint. Pull-to-refresh, refreshUI and startSearch
 * reset the cursor, while load-more reuses it. When offline, initView shows the cached first page
 * instead.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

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
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishTuTsauAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewTuCaoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRTTDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllQXRTuCaoFragment195 extends BaseFragment implements MyPublishTuTsauAdapter196.AdapterCommonListener<TuTsau>,View.OnClickListener ,RefreshUIBroadcast.RefreshInterface{

	private XListView mListView;
	private MyPublishTuTsauAdapter196 mAdapter;

	private View mRootView;
	/** 第二模块界面 */
	private TextView make_new;
	/** 第二模块界面 */
	private TextView goto_top;
	private RefreshUIBroadcast mReceiver;

	/**
	 * Paging cursor: 0 means first page; after each non-empty page it becomes the last item's tid,
	 * and it decides whether a response replaces or appends, is cached, and which list indicator
	 * stops.
	 */
	private int tid = 0;
	/**
	 * Empty until getBundleParams fills it; once set it is never reread, so later argument changes
	 * are ignored.
	 */
	private String labelId = "";
	/**
	 * Empty while browsing; a non-empty value set by startSearch turns off first-page caching and
	 * saveTid.
	 */
	private String mKeyword = "";
	/**
	 * Built once in initView from labelId, so cached pages are kept separately per label.
	 */
	private String mCachekey = "";
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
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
	 * 无网络的时候自动加载缓存数据
	 */
	private void readCacheData() {
		// Runs only when offline, and only for an unfiltered first page; a non-empty cached JSON
		// string is parsed and shown if it yields items.
		if(!NetUtil.checkNet(BaseApplication.app)){
			toast("未检测到网络");
			if (tid == 0 &&mKeyword.equals("")) {
				String jsonCache = SharedPrefManager.getInstance().getQXR_firstPage(mCachekey);
				if(!jsonCache.equals("")){
					List<TuTsau> list = JsonParser.parser_133(jsonCache);
					if(list != null && !list.isEmpty()){
						mAdapter.setDataList(list);
					}
				}
			}
		}
	}
	/**
	 * 在这里实现Fragment数据的缓加载.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;
	/**
	 * Loads once per fragment instance; the flag is set even when offline, so becoming visible
	 * again never retries the request.
	 */
	protected void onVisible() {
		if(isNotFirstRun == true)
			return;
		getBundleParams();
		if (NetUtil.checkNet(getActivity())) {
			clear();
			showProgressDialog("正在加载", true);
			serviceApi133();
		}
		isNotFirstRun = true;
	}
	private void getBundleParams(){
		// Fills labelId only while it is still empty; a missing or empty "labelid" argument falls
		// back to "1".
		Bundle b = getArguments();
		if(b!=null){
			if(labelId.equals("")){
				labelId = b.getString("labelid");
				if(labelId == null || labelId.equals("")){
					labelId = "1";
				}
			}
		}
	}
	private void clear() {
		// Null check matters because visibility can arrive before initView has created the
		// adapter.
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}
	protected void onInvisible() {}
	
	@Override
	public void handMsg(Message msg) {}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Paired with the unregister in onDestroy; "tucao" selects which refresh broadcasts reach
		// refreshUI.
		registerReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}
	
	private void registerReceiver() {
		mReceiver = new RefreshUIBroadcast();
		RefreshUIBroadcast.regist(getActivity(), mReceiver, this, "tucao");
	}
	
	private void unRegisterReceiver() {
		RefreshUIBroadcast.unregist(getActivity(), mReceiver);
	}
	
	public void goToTop() {
		// Safe to call before the view exists; it then does nothing.
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	public void startSearch(String keyword) {
		// Only the cursor is reset and the list is not cleared, so the first response replaces the
		// rows and an empty result clears them.
		showProgressDialog("正在搜索...", true);
		tid = 0;
		mKeyword = keyword;
		serviceApi133();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the list and adapter survive;
		// onDestroyView detaches it from its old parent so it can be re-added.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.myqxr_tucao_fragment195, container, false);
			initView(mRootView);
		}

		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {

		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		/** 第二模块界面 */
		make_new = (TextView) AppUtil.findViewById(view, R.id.tv_second_module_make);
		/** 第二模块界面 */
		goto_top = (TextView) AppUtil.findViewById(view, R.id.tv_second_module_gotop);

		mAdapter = new MyPublishTuTsauAdapter196(getActivity());
		getBundleParams();
		// getBundleParams must run first; for labelId "3" the key is "qxr_tucao_labelid_3".
		mCachekey = String.format("qxr_tucao_labelid_%1$s", labelId);
		mAdapter.setTutsauitem(this);
		
		make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting tid makes the response replace the list and refresh the cache.
				tid = 0;
				clear();
				serviceApi133();
			}

			@Override
			public void onLoadMore() {
				// With fewer than 5 rows, for example 3, no request is sent and only the footer is
				// stopped.
				if(mAdapter.getCount()<5){
					stopLoading();
				}else{
					serviceApi133();
				}

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				TuTsau item = (TuTsau) parent.getItemAtPosition(position);
				getDetail(item);
			}
		});
		// Runs last so the adapter and cache key already exist.
		readCacheData();
	}
	/**
	 * 缓存请求的第一页数据
	 * @param result
	 */
	private void cacheFirstPageAll(String result){
		// Called before tid advances, so only the unfiltered first page is stored.
		if((mKeyword == null || mKeyword.equals("")) && tid ==0){
			SharedPrefManager.getInstance().cacheQXR_firstPage(mCachekey, result);
		}
	}
	private void stopLoading() {
		mListView.stopLoadMore();
	}

	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	/**
	 * 改变收藏图钉的时候，网络访问
	 */
	public void ChangCollect(final TuTsau tutsauItem) {
		// Null items are ignored. Without a logged-in user, uid and openid are sent as 0 and "0".
		if (tutsauItem != null) {
			BaseApplication bApplication = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = 0;
			if (user == null) {
				uid = 0;
			} else {
				uid = user.getUid();
			}

			String deviceid = AppUtil.getdeviceid(getActivity())+"";

			String openid = "0";
			if (user == null) {
				openid = "0";
			} else {
				openid = user.getOpenid()+"";
			}
			String collect = "0";
			// Requests the opposite state: "0" becomes "1", any other value becomes "0", and a
			// null state sends "0".
			if (tutsauItem.getCollect() != null) {
				if (tutsauItem.getCollect().equals("0")) {
					collect = "1";
				} else {
					collect = "0";
				}
			}
			NetInterfaceEngine.getEngine().api_190004(uid + "", openid, "2",
					collect, tutsauItem.getTid()+"", deviceid, new NetHelper() {
						public void onSuccess(String result) {
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("code");
								// Only code 101 flips the item in the adapter; other codes just
								// show the server message, and bad JSON is printed without any
								// feedback.
								if (code == 101) {
									String msg = object.getString("msg");
									toast(msg);

									mAdapter.newChangCollect(tutsauItem);
								} else {
									String msg = object.getString("msg");
									toast(msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						};

						public void onFail(com.lidroid.xutils.exception.HttpException error,
								String msg) {
							toast("网络异常");
							System.out.println("联网获取故障出现异常");
						};
					});
		}
	}

	/**
	 * 改变点赞图钉的时候，网络访问
	 */
	public void ChangPraise(final TuTsau tutsauItem) {
		if (tutsauItem != null) {
			// 已经点过赞了，不能取消
			if (tutsauItem.getMypraise().equals("1")) {
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {
				BaseApplication bApplication = (BaseApplication) getActivity()
						.getApplicationContext();
				User user = BaseApplication.getUser_2();
				int uid = BaseApplication.getUid();
				// Compares the post author's id with the current uid as strings, so users cannot
				// praise their own posts.
				if (tutsauItem.getUserid().equals(uid + "")) {
					// 不能点赞自己
					toast(getString(R.string.priaise_cannt_self));
					return;
				}

				String deviceid = AppUtil.getdeviceid(getActivity())+"";

				String openid = "0";
				if (user == null) {
					openid = "0";
				} else {
					openid = user.getOpenid()+"";
				}

				String praise = "0";

				// Because "1" was rejected above, this sends "1" only when the current value is
				// "0".
				if (tutsauItem.getMypraise() != null) {
					// 说明还没有点过赞
					if (tutsauItem.getMypraise().equals("0")) {
						praise = "1";
					} else {
						praise = "0";
					}
				}
				
				NetInterfaceEngine.getEngine().api_190005(
						tutsauItem.getUserid(), uid + "", openid, "2", praise,
						tutsauItem.getTid()+"", deviceid, new NetHelper() {

							@Override
							public void onSuccess(String result) {
								try {
									JSONObject object = new JSONObject(result);
									int code = object.getInt("code");
									if (code == 101) {
										String msg = object.getString("msg");
										toast(msg);
										mAdapter.newChangPraise(tutsauItem);
									} else {
										String msg = object.getString("msg");
										toast(msg);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							public void onFail(
									com.lidroid.xutils.exception.HttpException error,
									String msg) {
								toast("网络异常");
								System.out.println("联网获取故障出现异常");
							};

						});
			}

		}
	}

	@Override
	public void click(int opt, TuTsau item) {
		// Option codes come from the adapter: 12 praise and 10 collect both need a logged-in user,
		// otherwise the login dialog shows; 11 shares; 88 opens details; 4 opens the author's
		// profile; other codes are ignored.
		if (item != null) {
			switch (opt) {
			case 12:// 点赞图标
				if(EngineUtil.getLoginUser(getActivity()) == null){
					EngineUtil.ShowLoginDialog(getActivity());
					return;
				}
				ChangPraise(item);
				break;
			case 10:// 收藏图标
				if(EngineUtil.getLoginUser(getActivity()) == null){
					EngineUtil.ShowLoginDialog(getActivity());
					return;
				}
				ChangCollect(item);
				break;
			case 11:// 转发图标
				String title = item.getTitle();
				String dec = item.getContext();
				String d = title + "\n" + dec;
				// Title and content joined by a newline are cut to 70 characters; a 100-character
				// text keeps its first 70.
				if(d.length()>70)
					d = d.substring(0, 70);
				// The share link carries the post tid and tag=2.
				String url = NetInterface.QXR_SHARE+"tid="
						+ item.getTid() + "&tag=2";
				UmengShareUtil.getInstance().openShare(getActivity(),d,url);
				break;
			case 88: // 详细的吐槽的内容
				getDetail(item);
				break;
			case 4:// 点吐槽人头像

				String cuid = item.getUserid();
				Intent intent = new Intent(getActivity(),
						UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 查看详情
	 */
	public void getDetail(TuTsau tutsau) {
		// Passes the whole item as a Serializable under "TuTsau", with "tag" and "type" both set
		// to 2.
		if (tutsau != null) {
			Intent intent = new Intent(getActivity(), QXRTTDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TuTsau", tutsau);
			intent.putExtras(bundle);
			intent.putExtra("tag", 2);
			intent.putExtra("type", 2);
			getActivity().startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_second_module_make:
			Intent intent = new Intent(getActivity(), NewTuCaoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_second_module_gotop:
			mListView.setSelection(0);
			break;
		}

	}
	@Override
	public void refreshUI(int position) {
		// Reloads the first page only for broadcast position 2 and only on the "1" label; other
		// labels ignore it.
		if(position == 2 && labelId.equals("1")){
			tid = 0;
			clear();
			serviceApi133();
		}
	}
	private void serviceApi133() {
		// When offline, stops the dialog and both list indicators without sending anything,
		// leaving tid unchanged.
		if(!NetUtil.checkNet(BaseApplication.app)){
			closeProgressDialog();
			stopRefreshing();
			stopLoading();
			return;
		}
		BaseApplication bApplication = (BaseApplication) BaseApplication.app;
		User user = BaseApplication.getUser_2();
		int uid = 0;
		String versionCode = "0";
		String request_type = "1";
		String my_uid = "0";
		String openid = "0";
		// A logged-out user is sent as uid 0 with openid "0".
		if (user == null) {
			uid = 0;
			my_uid = 0 + "";
			openid = 0 + "";
		} else {
			uid = user.getUid();
			my_uid = user.getUid() + "";
			openid = user.getOpenid();
		}
		final String deviceid = AppUtil.getdeviceid(bApplication);
		// The label, cursor and keyword are the only values that vary between page requests.
		NetInterfaceEngine.getEngine().api_190202(versionCode, request_type,
				uid+"", my_uid, labelId, openid, tid + "", mKeyword, deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						stopLoadData();
						// An empty or non-101 result leaves tid untouched, so the next load-more
						// repeats the same request; an empty first page empties the list.
						if(JsonParser.getRetCode(result) == 101){
							List<TuTsau> list = JsonParser.parser_133(result);
							if (list != null && !list.isEmpty()) {
								// Must run before tid changes, because it checks tid == 0 to
								// detect the first page.
								saveTid(list);
								if(tid == 0){
									cacheFirstPageAll(result);
									mAdapter.setDataList(list);
								}
								else
									mAdapter.addDataList(list);
								// If the last item's tid is 115, the next load-more sends 115 as
								// the cursor.
								tid = Integer.parseInt(list.get(list.size() - 1).getTid());
							} else if (tid == 0) {
								mAdapter.clear();
							}
						}	
					}
					/**
					 * 获取列表时，得到发起状态、标签选择“推荐”，且不是搜索状态，存储tid
					 * @param list
					 */
					private void saveTid(List<TuTsau> list){
						// On the unfiltered first page of label "1", stores the largest tid and
						// that item's post time; for tids 90, 120 and 110 it stores 120 and the
						// post time of the second item.
						if(list == null || list.isEmpty())
							return;
						int max = Integer.parseInt(list.get(0).getTid());
						int position = 0;
						if(tid == 0 && labelId.equals("1") && "".equals(mKeyword)){
							for(int i=0;i<list.size();i++){
								int newTid = Integer.parseInt(list.get(i).getTid());
								if(max < newTid){
									max = newTid;
									position = i;
								}
							}
							SharedPrefManager.getInstance().saveShengHuoTid(max);
							if(!list.isEmpty() && position<list.size()){
								SharedPrefManager.getInstance().cacheShengHuo(list.get(position).getPosttime());
							}
						}
					}
					private void stopLoadData() {
						// Relies on tid still holding the request's cursor, which is why onSuccess
						// calls it before updating tid.
						if (tid == 0) {
							stopRefreshing();
						} else {
							stopLoading();
						}
					};

					public void onFail(com.lidroid.xutils.exception.HttpException error,
							String msg) {
						closeProgressDialog();
						stopLoadData();
					};
				});
	}

}
