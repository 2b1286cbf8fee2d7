/*
 * Shows a paged list of job-seeking posts for one label, loaded from `api_190302` and kept in
 * `MyPublishQiuZhiAdapter196`. The first time the fragment becomes visible it loads once.
 * Pull-to-refresh, `refreshUI` and `startSearch` reset `tid` to 0. Load-more sends the current
 * `tid` as a cursor. `tid`, `mKeyword` and `labelId` are shared by every request and response
 * handler. When offline, the unfiltered first page is read back from `SharedPrefManager` under
 * `mCachekey`. Adapter clicks go to collect, praise, share or profile actions.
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
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishQiuZhiAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 求职列表
 */

public class AllQXRQiuZhiFragment195 extends BaseFragment implements AdapterCommonListener<Job196>, View.OnClickListener,RefreshUIBroadcast.RefreshInterface {

    private MyPublishQiuZhiAdapter196 mAdapter;
    private XListView mListView;
    /**
     * Paging cursor: 0 means the first page. After each non-empty page it holds the tid of that
     * page's last item, and the next load-more request sends it.
     */
    int tid = 0;
    private TextView make_new;
    private View mRootView;
	private TextView goto_top;
	/**
	 * Stays empty until `getBundleParams` fills it, and falls back to "1" when the argument is
	 * missing or empty.
	 */
	private String labelId = "";
	
	private String mKeyword="";
	/**
	 * Built once in `initView` from `labelId`, so each label caches its first page separately.
	 */
	private String mCachekey="";
	/**
	 * Set after the first visible call even when there was no network, so `onVisible` never
	 * retries the load.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;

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

	protected void onVisible() {
		if (!isNotFirstRun) {
			getBundleParams();
	        if (NetUtil.checkNet(getActivity())) {
				clear();
				showProgressDialog("正在加载", true);
				serviceApi135();
			}
			isNotFirstRun = true;
		}
	}
	
	private void getBundleParams(){
		Bundle b = getArguments();
		// `labelId` is only read while still empty, so the second call (from `initView` and then
		// from `onVisible`) leaves it unchanged.
		if(b!=null&&labelId.equals("")){
			labelId = b.getString("labelid");
			if(labelId==null||labelId.equals("")){
				labelId="1";
			}
		}
	}

	protected void onInvisible() {
	}

	@Override
	public void handMsg(Message msg) {
	}

    private RefreshUIBroadcast mReceiver;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers only once per fragment instance. `onDestroy` unregisters it.
        if (mReceiver == null) {
            registerReceiver();
        }
    }

    private void clear(){
        if(mAdapter!=null){
            mAdapter.clear();
        }
    }
    private void registerReceiver() {
        mReceiver = new RefreshUIBroadcast();
        RefreshUIBroadcast.regist(getActivity(), mReceiver, this, "qiuzhi");
    }

	public void goToTop(){
		if(mListView!=null){
			mListView.setSelection(0);
		}
	}
	
    /**
     * 搜索
     * @param keyword 搜索关键字
     */
    public void startSearch(String keyword){
		// The adapter is not cleared here. Because `tid` is 0, the response replaces the list
		// through `setDataList`. An empty keyword returns to the unfiltered list.
		showProgressDialog("正在搜索...", true);
		tid = 0;
		mKeyword = keyword;
		serviceApi135();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    private void unRegisterReceiver() {
        RefreshUIBroadcast.unregist(getActivity(), mReceiver);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// mRootView会被复用，需要把它从父控件中移除
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// Inflation and `initView` run only for the first view. Later calls return the same root.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.myqxr_qiuzhi_fragment, container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	
	/**
	 * Acts only when offline, and only for the unfiltered first page. An empty cached string
	 * leaves the adapter untouched.
	 */
	private void readCacheData(){
		if (!NetUtil.checkNet(BaseApplication.app)) {
			toast("未检测到网络");
			if (tid == 0 && mKeyword.equals("")) {
				
				String jsonCache = SharedPrefManager.getInstance().getQXR_firstPage(mCachekey);
				if (!jsonCache.equals("")) {
					List<Job196> list = JsonParser.parser_135(jsonCache);
					if (list != null && !list.isEmpty()) {
						mAdapter.setDataList(list);
					}
				}
			}
		}
	}
	
	private void cacheFirstPageAll(String result) {
		// Only the unfiltered first page is written, so the offline view matches what a fresh open
		// would show.
		if ( (mKeyword == null || mKeyword.equals("")) && tid == 0) {
			SharedPrefManager.getInstance().cacheQXR_firstPage(mCachekey, result);
		}
	}
	
    private void initView(View view) {
        mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
        make_new = (TextView) AppUtil.findViewById(view, R.id.tv_second_module_make);
		goto_top = (TextView) AppUtil.findViewById(view, R.id.tv_second_module_gotop);
        mAdapter = new MyPublishQiuZhiAdapter196(getActivity());
        getBundleParams();
        // For example, `labelId` "1" gives the key "qxr_qiuzhi_labelid_1".
        mCachekey = String.format("qxr_qiuzhi_labelid_%1$s", labelId);
        mAdapter.setListener(this);
        make_new.setOnClickListener(this);
		goto_top.setOnClickListener(this);
        // 设置ListView
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                tid = 0;
                clear();
                serviceApi135();
            }

            @Override
            public void onLoadMore() {
                // With fewer than 5 items loaded, the list is treated as complete and only the
                // footer indicator is stopped.
                if(mAdapter.getCount() < 5){
                    stopLoading();
                }else{
                    serviceApi135();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                Job196 item = (Job196) parent.getItemAtPosition(position);
                getDetail(item);
            }
        });
        // Runs last so that a first open without network shows the cached page.
        readCacheData();
    }

	

    private void stopLoading() {
        mListView.stopLoadMore();
    }

    private void stopRefreshing() {
        mListView.stopRefresh();
    }

    /**
     * Asks the server to flip the collect flag: a current value of "0" sends "1", and any other
     * value or null sends "0". Logged-out users are sent as uid 0 and openid "0". The adapter
     * changes only when the return code is 101.
     */
    public void ChangCollect(final Job196 item) {
		if (item != null) {
			BaseApplication applicationContext = (BaseApplication) getActivity().getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid =0;
			if (user==null) {
				uid = 0;
			}else {
				uid =user.getUid();
			}
			String deviceid = AppUtil.getdeviceid(getActivity())+"";
			String openid = (user==null?"0":user.getOpenid())+"";
			String collect ="0";
			if (item.getCollect()!=null) {
				if (item.getCollect().equals("0")) {
					collect = "1";
				}else {
					collect = "0";
				}
			}
			NetInterfaceEngine.getEngine().api_190004(uid+"", openid, "3", 
					collect, item.getTid()+"", deviceid, new NetHelper() {
						
						@Override
						public void onSuccess(String result) {
							if (JsonParser.getRetCode(result) == 101) {
								toast(JsonParser.getRetMsg(result));
								mAdapter.newChangCollect(item);
							}else {
								toast(JsonParser.getRetMsg(result));
							}
						}
						
						@Override
						public void onFail(HttpException e, String err) {
							System.out.println("联网获取故障出现异常");
						}
					});
		}
		
	}

    public void ChangPraise(final Job196 qxrAskA2) {
		if (qxrAskA2 != null) {
		// A praise already given ("1") cannot be withdrawn, so no request is made.
		if("1".equals(qxrAskA2.getMypraise())){
			toast("亲，您的赞已经传递给对方，不能取消哦~");
			return;
		}else {
			BaseApplication applicationContext = (BaseApplication) getActivity().getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = BaseApplication.getUid();
			// Compares the post owner's uid string with the current uid, so users cannot praise
			// their own post.
			if(qxrAskA2.getUid().equals(uid+"")){
				toast(getString(R.string.priaise_cannt_self));
				return;
			}
				String deviceid = AppUtil.getdeviceid(getActivity())+"";
				String openid = (user==null?"0":user.getOpenid())+"";
				// Here the current value is never "1". "0" sends "1", and null or anything else
				// sends "0".
				String praise ="0";
				if (qxrAskA2.getMypraise()!=null) {
					if (qxrAskA2.getMypraise().equals("0")) {
						praise = "1";
					}else {
						praise = "0";
					}
				}
				NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUid(),uid+"", 
						openid, "3", praise, qxrAskA2.getTid() + "",deviceid,
						new NetHelper() {
							@Override
							public void onSuccess(String result) {
								if (JsonParser.getRetCode(result) == 101) {
									toast(JsonParser.getRetMsg(result));
									mAdapter.newChangPraise(qxrAskA2);
								} else {
									toast(JsonParser.getRetMsg(result));
								}
							}
	
							@Override
							public void onFail(HttpException e, String err) {
								e.printStackTrace();
								toast("网络异常");
								System.out.println("联网获取故障出现异常");
							}
						});
			}
		}
	
	}

    @Override
    public void click(int opt, Job196 item) {
    	if(item==null){
    		return;
    	}
        switch (opt) {
            case 10:
                User loginUser =EngineUtil.getLoginUser(getActivity());
                if(loginUser==null){
                    EngineUtil.ShowLoginDialog(getActivity());
                    return;
                }
                ChangCollect(item);
                break;
            case 12:
                User loginUser1 = EngineUtil.getLoginUser(getActivity());
                if(loginUser1==null){
                    EngineUtil.ShowLoginDialog(getActivity());
                    return;
                }
                ChangPraise(item);
                break;
            case 11:
            	String wenan = "我的简历如下:\n昵称:"+item.getUsernick()
            	+"\n职称:"+item.getLevel()+"\n工作经历:\n"+item.getExperience();
            	// The share text is cut to its first 70 characters.
            	if(wenan.length()>70){
            		wenan = wenan.substring(0, 70);
            	}
            	// The resulting address is `QXR_SHARE` followed by "tid=<post tid>&tag=3".
            	String url = NetInterface.QXR_SHARE+"tid="+item.getTid()+"&tag="+(3);
        		UmengShareUtil.getInstance().openShare(getActivity(),
        				wenan,
        				url);
                break;
    		case 4:
				String cuid=item.getUid();
				Intent	intent = new Intent(getActivity(),
						UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);	
    			break;
        }
    }

	
    /**
     * Opens the detail screen with the whole `Job196` serialized under "Job", plus tag 3 and type
     * 2.
     */
    public void getDetail(Job196 job) {
    	if(job ==null){
    		return;
    	}
		Intent intent = new Intent(getActivity(), QXRJobDatalitActivity196.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Job", job);
		intent.putExtras(bundle);
		intent.putExtra("tag", 3);
		intent.putExtra("type", 2);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_second_module_make:// 我要求职
			Intent intent = new Intent(getActivity(), NewQiuZhiActivity.class);
			getActivity().startActivity(intent);
			break;
			
		case R.id.tv_second_module_gotop:
			mListView.setSelection(0);
			break;

		default:
			break;
		}

	}

	@Override
	public void refreshUI(int position) {
		// Only broadcasts for position 3 reload this list, and only for label "1".
		if(position ==3 && labelId.equals("1")){
			tid = 0;
			clear();
			serviceApi135();
		}
		
	}
	
	/**
	 * Sends one page request for the current `labelId`, `tid` cursor and `mKeyword`. The response
	 * decides whether to replace or append, based on `tid`.
	 */
	private void serviceApi135() {
		// When offline, the dialog and the refresh or load-more indicator are closed, and the
		// cached first page is shown where it applies.
		if (!NetUtil.checkNet(BaseApplication.app)) {
			closeProgressDialog();
			if (mListView != null) {
				stopRefreshing();
				stopLoading();
			}
			readCacheData();
		} else {
			BaseApplication app = BaseApplication.app;
			User user = BaseApplication.getUser_2();
			String databasever = "0";
			int uid = 0;
			String openid = "0";
			if (user != null) {
				 uid = user.getUid();
				 openid = user.getOpenid();
			}
			String deviceid =  AppUtil.getdeviceid(BaseApplication.app);
			// `databasever` is always "0", and the uid is passed in two argument positions.
			NetInterfaceEngine.getEngine().api_190302(databasever, uid + "",
					uid + "", "1", labelId ,openid, tid+"", mKeyword, deviceid,
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							closeProgressDialog();
							stopLoadData();
							if (JsonParser.getRetCode(result) == 101) {

								List<Job196> list = JsonParser.parser_135(result);
								if (list != null && !list.isEmpty()) {
									// Runs before `tid` is advanced, so `saveTid` still sees 0 on
									// a first-page response.
									saveTid(list);
									// A first page replaces the list and refreshes the cache.
									// Later pages are appended.
									if (tid == 0) {
										cacheFirstPageAll(result);
										mAdapter.setDataList(list);
									} else {
										mAdapter.addDataList(list);
									}
									// For example, if the last item has tid "812", the next
									// load-more sends "812".
									tid = Integer.parseInt(list.get(list
											.size() - 1).getTid());
								} else {
									// An empty later page changes nothing. An empty first page
									// clears the list.
									if (tid == 0) {
										mAdapter.clear();
										toast("暂无数据");
									}
								}
							}
						}

						private void stopLoadData() {
							// Called before `tid` is advanced, so a first-page request ends the
							// refresh header and later pages end the load-more footer.
							if (tid == 0) {
								stopRefreshing();
							}else {
								stopLoading();
							}
						}
						
						/**
						 * 保存Tid 的逻辑
						 * @param list
						 */
						private void saveTid(List<Job196> list) {
							// Records the newest post only for the unfiltered first page of label
							// "1". For tids 40, 55 and 38, `maxTid` is 55 at index 1, so its
							// `posttime` is cached and 55 is saved.
							if (list == null || list.isEmpty()) {
								return;
							}
							if(tid != 0){
								return;
							}
							if(!labelId.equals("1")){
								return;
							}
							if(!"".equals(mKeyword)){
								return;   
							}
							int maxIndex = 0;
							int maxTid = Integer.parseInt(list.get(0).getTid());
							for(int i = 0; i < list.size(); i ++){
								int curMaxTid = Integer.parseInt(list.get(i).getTid());
								if(maxTid < curMaxTid){
									maxTid = curMaxTid;
									maxIndex = i;
								}
							}
							if(!list.isEmpty() && maxIndex < list.size()){
								String posttime = list.get(maxIndex).getPosttime();
								SharedPrefManager.getInstance().cacheQiuzhiDate(posttime);
							}
							SharedPrefManager.getInstance().saveQiuZhiTid(maxTid);
							
						}

						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							stopLoadData();
						}

						
					});
		}

	}

}
