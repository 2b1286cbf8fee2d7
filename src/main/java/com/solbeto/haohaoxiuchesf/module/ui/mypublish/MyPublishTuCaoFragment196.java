/*
 * Shows the current user's published posts in a pull-to-refresh list, and lets each row be
 * collected, praised, shared, opened in detail or used to open its author's profile. Loading
 * starts the first time the fragment becomes visible: initData sends api_190202 with the host
 * activity's statetype and the tid cursor, and its callback either replaces or appends adapter
 * rows and then moves tid to the last row's tid. A pull-down refresh resets tid to 0 and clears
 * the adapter before sending the same request. Row actions come back from the adapter through
 * click, and collect and praise changes go to the server and are copied into the adapter only when
 * it answers with code 101.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter.MyPublishTuTsauAdapter196;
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
 * 我的发布-吐槽列表
 */
public class MyPublishTuCaoFragment196 extends BaseFragment implements MyPublishTuTsauAdapter196.AdapterCommonListener<TuTsau> {
    
	
	//定义此fragment的宿主Activity
	MyPublicActivity mRootActivity;
	
	// 此fragment的根view
	private View mRootView;
	// 列表数据
	private MyPublishTuTsauAdapter196 mAdapter;
	// 上下拉刷新的listview
	private XListView mListView;
	
	private UmengShareUtil umengShareUtil;

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Paging cursor shared by refresh and initData: 0 asks for the first page, and after each
	 * non-empty successful load it holds the tid of the last row received, which the next request
	 * sends.
	 */
	private int tid = 0;
	/**
	 * Mirrors the latest visibility hint: true after a visible hint, false after a hidden one.
	 */
	protected boolean isVisible;
	/**
	 * fragment可见时才加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it, so this branch follows isVisibleToUser.
		if(this.getUserVisibleHint()){
			isVisible = true;
			onVisible();
		}else{
			isVisible = false;
			onInvisible();
		}
	}
	/**
	 * Stays false until the first visible hint has started a load; later visible hints do not
	 * reload, so afterwards only pull-to-refresh fetches a fresh first page.
	 */
	private boolean isNotFirstRun;
	/**
	 * 第一次fragment可见（进行网络请求，此时view可能为空）
	 */
	protected void onVisible(){
		// The hint can arrive before onCreateView has built the list, which is why clear checks
		// the adapter; the load reads statetype from the host stored in onAttach.
		if(!isNotFirstRun){
			showProgressDialog("正在加载", true);
			//清空数据
			clear();
			initData(0, mRootActivity.statetype);
			isNotFirstRun=true;
		}
	}
	
	/**
	 * 清空数据
	 */
	private void clear(){
		// Null until initView runs, so a first visible hint before the view exists clears nothing.
		if(null!=mAdapter)
		mAdapter.clear();
	}
	/**
	 * fragment不可见（不进行任何操作）
	 */
	protected void onInvisible(){
	}
	
	@Override
	public void handMsg(Message msg) {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MyPublicActivity host is kept, and every load reads its statetype, so this
		// fragment expects that host.
		if(activity instanceof MyPublicActivity){
			mRootActivity=(MyPublicActivity) activity;
		}
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and initialised once and then cached, so coming back to this
		// fragment keeps the existing list and adapter instead of building new ones.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.mypublish_tucao_fragment, container, false);
			initView(mRootView);
		}
		return mRootView;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if( null!=mRootView ){
			((ViewGroup)mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		mAdapter = new MyPublishTuTsauAdapter196(getActivity());
		mAdapter.setTutsauitem(this);
		mListView.setAdapter(mAdapter);
		// Turns on the pull-up footer so the list calls onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting the cursor and the rows first makes the success callback take its
				// first-page path and replace the rows.
				tid = 0;
				mAdapter.clear();
				initData(tid,mRootActivity.statetype);
			}
			@Override
			public void onLoadMore() {
				if (mAdapter.getCount() < 5) {
					stopLoading();
				} else {
					stopLoading();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Asking the list rather than the adapter accounts for any header rows the list
				// adds before the data; a null item is ignored by getDetail.
				TuTsau item = (TuTsau) parent.getItemAtPosition(position);
				getDetail(item);
			}
		});
	}
	
	private void stopLoading() {
		mListView.stopLoadMore();
	}
	
	private void stopRefreshing() {
		mListView.stopRefresh();
	}
	
	private void handQXRAATopResult(String result, int oldtid) {
		try {
			CodeDataResult jr = EngineUtil
					.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 101:
				if (!"".equals(jr.getData())) {
					JSONArray jsonarray = new JSONArray(jr.getData());
					List<TuTsau> qxraskaList = new ArrayList<TuTsau>();
					for (int i = 0; i < jsonarray.length(); i++) {
						TuTsau data = new TuTsau();
						JSONObject jo = jsonarray.getJSONObject(i);
						data.setUserid(jo.getString("uid"));
						data.setUserpic(jo.getString("userpic"));
						data.setUsernick(jo.getString("usernick"));
						data.setPosttime(jo.getString("posttime"));
						data.setTitle(jo.getString("title"));
						data.setContext(jo.getString("context"));
						data.setIstop("istop");
						data.setTid(jo.getString("tid") + "");
						data.setMessages(jo.getString("messages"));
						int medias=0;
						try {
							data.setGrade(jo.getString("grade"));
							medias= jo.getInt("medias");
							data.setMedias(medias+"");
							data.setCollect(jo.getString("collect"));
							data.setMypraise(jo.getString("mypraise"));
							data.setPraises(jo.getString("praises"));
						} catch (Exception e) {
						}
						try {// 官方认证信息
							data.setOfficial(jo.getString("official"));
							data.setIdentified(jo.getString("identified"));
							data.setRank(jo.getString("rank"));
							data.setRankname(jo.getString("rankname"));
							data.setReward(jo.getString("reward"));
						} catch (Exception e) {
						}	
						ArrayList<Media> medialist = new ArrayList<Media>();
						if(medias>0){
							JSONArray mediaAry = new JSONArray(jo.getString("mdata"));
							if(mediaAry.length()>0){
						      for(int m = 0; m < mediaAry.length(); m++){
						    	 try{
									JSONObject mediaJson = mediaAry.getJSONObject(m);
									Media media=new Media();
									media.setMid(mediaJson.getString("mid"));
									media.setType(mediaJson.getString("type"));
									media.setMname(mediaJson.getString("mname"));
									media.setMurl(mediaJson.getString("url"));
						
									String mpicstr = mediaJson.getString("mid");
									if(mpicstr != null && !mpicstr.equals("")){
										mpicstr = NetInterface.QXR_LIST_PIC_PATH+mpicstr;
										
										media.setMpic(mpicstr);
										medialist.add(media);
									}
						    	 }catch (Exception e) {	
						    	 }
						      }
							}
						}
						if(medialist!=null){
							data.setMedialist(medialist);
						}
						qxraskaList.add(data);
						
						mAdapter.setDataList(qxraskaList);
					}
				} else {
					return;
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initData(tid, mRootActivity.statetype);
	}
	
	
	public void initData(int oldtid,String type) {
		// Only a zero argument has an effect, resetting the cursor; any other value is ignored and
		// the current tid is sent. For example, after a page ending at tid 532 the next call sends
		// "532", while initData(0, type) sends "0".
		if (oldtid == 0) {
			tid = 0;
		}
		// Without the application instance no request is sent; only the progress dialog is closed.
		if(BaseApplication.app==null){
			closeProgressDialog();
		}else{
		User user = BaseApplication.getUser_2();
		int cuid = 0;
		// A signed-out user is sent as uid 0 with openid "0".
		if (user == null) {
			cuid = 0;
		} else {
			cuid = user.getUid();
		}
		String openid = (user == null ? "0" : user.getOpenid())+"";
		String localVersion = AppUtil.getPackageInfo(getActivity()).versionCode
				+ "";
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		
		NetInterfaceEngine.getEngine().api_190202("0", type,
				cuid + "", cuid + "", "1", openid, tid + "", "", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result)  {
						// The dialog, footer and header indicators are all stopped on success and
						// on failure alike, whatever the server returned.
						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						// Only code 101 with a non-empty list changes the rows or the cursor; any
						// other code, or an empty list, leaves both as they were.
						if (com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser
								.getRetCode(result) == 101) {
							List<TuTsau> list = com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser
									.parser_133(result);
						    if(list != null && !list.isEmpty()){						     
								// A zero cursor means this answer is the first page, so it
								// replaces the rows; otherwise it is appended after them.
								if (tid == 0) {
									mAdapter.setDataList(list);
								} else {
									mAdapter.addDataList(list);
								}
								// Moves the cursor to the last row's tid; a tid that is not a
								// whole number makes parseInt throw NumberFormatException.
								tid = Integer.parseInt(list.get(list.size() - 1).getTid());
						    }
						}
					}
						@Override
						public void onFail(HttpException e, String err) {
							closeProgressDialog();
							stopLoading();
							stopRefreshing();
							System.out.println("联网获取故障出现异常");
							Log.i("------", "联网获取故障出现异常");
							Log.i("HttpException", e + "");
							Log.i("------err", err + "");
						}

					
				});
		}
	}

	private void handQXRAAResult(String result, int oldTid) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100:
			
				if (tid == 0) {
					if (!"".equals(jr.getData()) && jr.getData() != null) {
						String tip = jr.getData();
						if (tip.equals("验证失败！")) {//登录过期
							EngineUtil.ShowOpenidLoginDialog(getActivity());
						} else {
							toast("暂无信息");
						}
						
					} else {
						toast("暂无信息");
					}
				}
				break;
			case 101:
				if (!"".equals(jr.getData())) {
					JSONArray jsonarray = new JSONArray(jr.getData());
					List<TuTsau> qxraskaList = new ArrayList<TuTsau>();
					for (int i = 0; i < jsonarray.length(); i++) {
						TuTsau data = new TuTsau();
						JSONObject jo = jsonarray.getJSONObject(i);
						data.setUserid(jo.getString("uid"));
						data.setUserpic(jo.getString("userpic"));
						data.setUsernick(jo.getString("usernick"));
						data.setPosttime(jo.getString("posttime"));
						data.setTitle(jo.getString("title"));
						data.setContext(jo.getString("context"));
						tid = Integer.parseInt(jo.getString("tid"));
						data.setTid(tid+"");
						data.setMessages(jo.getString("messages"));
						int medias=0;
						try {
							int grade = jo.getInt("grade");
							data.setGrade(jo.getString("grade"));
							 medias= jo.getInt("medias");
							data.setMedias(medias+"");
							data.setCollect(jo.getString("collect"));
							data.setMypraise(jo.getString("mypraise"));
							data.setPraises(jo.getString("praises"));
						} catch (Exception e) {
						}
						try {// 官方认证信息
							data.setOfficial(jo.getString("official"));
							data.setIdentified(jo.getString("identified"));
							data.setRank(jo.getString("rank"));
							data.setRankname(jo.getString("rankname"));
							data.setReward(jo.getString("reward"));
						} catch (Exception e) {
						}	
						ArrayList<Media> medialist = new ArrayList<Media>();
						if(medias>0){
							JSONArray mediaAry = new JSONArray(jo.getString("mdata"));
							if(mediaAry.length()>0){
						      for(int m = 0; m < mediaAry.length(); m++){
						    	  try {
									JSONObject mediaJson = mediaAry.getJSONObject(m);
									Media media=new Media();
									media.setMid(mediaJson.getString("mid"));
									media.setType(mediaJson.getString("type"));
									media.setMname(mediaJson.getString("mname"));
									media.setMurl(mediaJson.getString("url"));
						
									String mpicstr = mediaJson.getString("mid");
									if(mpicstr != null && !mpicstr.equals("")){
										mpicstr = NetInterface.QXR_LIST_PIC_PATH+mpicstr;
										
										media.setMpic(mpicstr);
										medialist.add(media);
									}
								} catch (Exception e) {
								}
						      }
							}
						}
						if(medialist!=null){
							data.setMedialist(medialist);
						}
						qxraskaList.add(data);
					}
					mAdapter.addDataList(qxraskaList);
				}
				break;
			default:
				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
     /**
          * 收藏
     */
	public void ChangCollect(final TuTsau qxrAskA2) {
		// A null row is ignored and nothing is sent.
		if(qxrAskA2!=null){
		 BaseApplication app = (BaseApplication) getActivity()
		 		.getApplicationContext();
		 User user = BaseApplication.getUser_2();
		 int cuid = 0;
		 if (user == null) {
			 cuid = 0;
		 } else {
			 cuid = user.getUid();
		 }
		 String localVersion = AppUtil.getPackageInfo(getActivity()).versionCode
					+ "";
		 String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		 String openid = (user == null ? "0" : user.getOpenid())+"";
		    // The flag is the opposite of the row's collect state: "0" sends "1", any other value
		    // sends "0", and a null collect also sends "0". For example, a row not yet collected
		    // ("0") sends "1".
		    String flag="0";
		    if(qxrAskA2.getCollect()!=null){				    
			    if(qxrAskA2.getCollect().equals("0")){
			    	flag="1";
			    }else{
			    	flag="0";
			    }
		    }
			NetInterfaceEngine.getEngine().api_190004(cuid + "",openid,"2",flag, qxrAskA2.getTid() + "", 
					deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject jo = new JSONObject(result);
								int code = jo.getInt("code");
								// Both branches show the server's msg, but only code 101 updates
								// the row through newChangCollect; a reply that is not valid JSON
								// is only logged.
								if(code == 101 ){
									String data = jo.getString("msg");
									toast(data);
									mAdapter.newChangCollect(qxrAskA2);
								}else{
									String data = jo.getString("msg");
									toast(data);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(HttpException e, String err) {
							toast("网络异常");
							System.out.println("联网获取故障出现异常");

						}
					});

    }
	}
	
	
	public void ChangPraise(final TuTsau qxrAskA2) {	
		if(qxrAskA2!=null){
			// A praise cannot be taken back: a row already marked "1" only shows a toast and sends
			// nothing.
			if ("1".equals(qxrAskA2.getMypraise())) {
				    toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else {
		     BaseApplication app = (BaseApplication) getActivity()
				.getApplicationContext();
	     	 User user = BaseApplication.getUser_2();
		 	 // The current uid comes from BaseApplication.getUid and is compared with the author's
		 	 // id as strings, so a user cannot praise their own post.
		 	 int cuid = BaseApplication.getUid();
		 	 if(qxrAskA2.getUserid().equals(cuid+""))
		 	 {
		 		toast(getString(R.string.priaise_cannt_self));
		 	 }else {
		 	 String localVersion = AppUtil.getPackageInfo(getActivity()).versionCode
					+ "";
		 	 String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		 	 String openid = (user == null ? "0" : user.getOpenid())+"";
		 	 String praisevar="0";
		 	 // Rows marked "1" returned earlier, so here "0" sends "1" and any other value, or
		 	 // null, sends "0".
		 	 if(qxrAskA2.getMypraise()!=null){
		 		if(qxrAskA2.getMypraise().equals("0")){
		 			praisevar = "1";
				}else{
					praisevar = "0";
				}
		 		
		 	 }
		 	 NetInterfaceEngine.getEngine().api_190005(qxrAskA2.getUserid(), cuid + "",openid,"2", praisevar, qxrAskA2.getTid() + "", 
					deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							
							try {
								JSONObject jo = new JSONObject(result);
								int code = jo.getInt("code");
								// As with collecting, only code 101 updates the row through
								// newChangPraise, and both branches show the server's msg.
								if(code == 101 ){
									String data = jo.getString("msg");
									toast(data);
									mAdapter.newChangPraise(qxrAskA2);
								
								}else{
								   String data = jo.getString("msg");
									toast(data);
							    }
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(HttpException e, String err) {
							// On a network failure the row keeps its old praise state.
							toast("网络异常");
				     		System.out.println("联网获取故障出现异常");

				     	}
				    });
		 	 	}
			 }
		}
	}

	//实现接口
	@Override
	public void click(int opt, TuTsau item) {
		
		// Action codes sent by the adapter: 10 collect, 11 share, 12 praise, 4 author avatar, 88
		// open detail; other codes and a null item do nothing.
		if(item!=null){
			switch (opt) {
			case 10://收藏   
				ChangCollect(item);
				break;
			case 11://分享
			{   
					// The share text is title, a newline, then context, cut to its first 70
					// characters; a 50-character title with a 40-character context gives 91
					// characters, trimmed to 70.
					String wenan=item.getTitle()+"\n"+item.getContext();
					if (wenan.length()>70){
						wenan=wenan.substring(0, 70);
					}			
					// The share link adds this row's tid and tag=2 as query parameters to
					// NetInterface.QXR_SHARE.
					String shareurl =NetInterface.QXR_SHARE+"tid="+item.getTid()+"&tag=2";
					UmengShareUtil.getInstance().openShare(getActivity(),wenan, shareurl);				
			}
					break;
			case 12://赞
				ChangPraise(item);
				break;
			case 4://点击头像
			{			
				// The author's uid goes to the profile screen under the extra name "cuid".
				String cuid =item.getUserid();
				Intent intent = new Intent(getActivity(), UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);
			}
			  break;
			case 88://点击item，跳到详情
				getDetail(item);				
				break;
			}
		}
	}
	/**
	 * Opens the detail screen with the whole row under "TuTsau" plus tag 2 and type 2; a null row
	 * opens nothing.
	 */
	public void getDetail(TuTsau tutsau){
		if(tutsau!=null){
			Intent intent = new Intent(getActivity(),QXRTTDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TuTsau", tutsau);
			intent.putExtras(bundle);
			intent.putExtra("tag", 2);
			intent.putExtra("type", 2);
			getActivity().startActivity(intent);
		}
	}

}
