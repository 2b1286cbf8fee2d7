/*
 * Lists the current user's own recruitment posts in a pull-to-refresh list, loading once when the
 * page first becomes visible and again on each pull-down. initData sends a request whose start
 * position is the field tid, and handHelpPlResult parses the reply into Recruitment190402 items,
 * appends them to the adapter and moves tid to the last parsed post. The adapter reports row
 * actions through click, which routes them to collect, share or praise requests that update the
 * adapter row when the server answers with code 101. Tapping a row opens the detail screen with
 * that item.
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
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.adapter.MyPublishZhaoPinAdapter196;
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

/**
 * 我发布的招聘列表界面
 */
public class MyPublishZhaoPinFragment196 extends BaseFragment implements
		AdapterCommonListener<Recruitment190402> {
	/**
	 * Tracks the last visibility hint; onVisible and onInvisible are driven from
	 * setUserVisibleHint.
	 */
	protected boolean isVisible;
	/**
	 * Stays false until the first visible load starts, so later visibility changes do not reload
	 * or clear the list.
	 */
	private boolean isNotFirstRun;
	
	/**
	 * Inflated once and reused when the view is recreated; onDestroyView detaches it from its old
	 * parent so it can be attached again.
	 */
	private View mRootView;
	private XListView mListView;
	private MyPublishZhaoPinAdapter196 mAdapter;

	/**
	 * Set only when the host is a MyPublicActivity; onVisible and pull-to-refresh read its
	 * statetype, so the fragment needs that host.
	 */
	MyPublicActivity mRootActivity;
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private UmengShareUtil umengShareUtil;     //友盟分享工具类
    /**
     * Paging cursor sent as "started": 0 on the first load and after a pull-down, otherwise the
     * tid of the last post parsed by handHelpPlResult.
     */
    int tid = 0;  //文章起始的tid
    private String type = "1";
	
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
     * The first time the page is shown, the adapter is emptied and a load is started with a
     * blocking progress dialog; the flag is set afterwards, so later calls do nothing.
     */
    protected void onVisible() {
        if (!isNotFirstRun) {
			showProgressDialog("正在加载", true);
			clear();
			initData(0,mRootActivity.statetype);
        	isNotFirstRun = true;
        }
    }
    private void clear(){
    	if(mAdapter!=null){
    		mAdapter.clear();
    	}
    }
    protected void onInvisible() {

    }
	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof MyPublicActivity){
			mRootActivity=( MyPublicActivity ) activity;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.mypublish_zhaopin_fragment, container,
					false);
			initView(mRootView);
		}
		return mRootView;
	}
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	    }

	/**
	 * Wires the list to the adapter, with this fragment as the adapter's listener so row buttons
	 * reach click.
	 */
	private void initView(View view) {
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		mAdapter = new MyPublishZhaoPinAdapter196(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting the cursor before clearing makes the refresh request start from the
				// first post again.
				tid=0;
				mAdapter.clear();//下拉清空
				initData(tid,mRootActivity.statetype);
			}
			@Override
			public void onLoadMore() {
				 // Both branches only end the load-more indicator, so pulling up sends no request.
				 if( mAdapter.getCount() < 5){
					 stopLoading();
				 }else{
					stopLoading();
				 }
				
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// Uses the parent's item lookup rather than the adapter index, so the position is
				// resolved by the list itself.
				Recruitment190402  item = (Recruitment190402) parent
						.getItemAtPosition(position);
				getDetail(item);
			}
		});
		
	}
	/**
	 * 结束加载更多
	 */
	private void stopLoading() {
		mListView.stopLoadMore();
	}
	/**
	 * 结束刷新
	 */
	private void stopRefreshing() {
		mListView.stopRefresh();
	}
	/**
	 * Codes 100 and 103, and 101 with empty data, only go on to initData; 101 with data builds a
	 * list that is passed to setDataList before initData requests the page that handHelpPlResult
	 * later hands to addDataList. A JSONException from a required field drops the whole reply.
	 */
	private void handRecruitmentListTopResult(String result,int oldtid) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
					initData(oldtid,mRootActivity.statetype);
				break;
			case 101:
				if ("".equals(jr.getData())) {
						initData(oldtid,mRootActivity.statetype);
				}else{
					
					JSONArray arr = new JSONArray(jr.getData());
					List<Recruitment190402> recruitmentList = new ArrayList<Recruitment190402>();
					for (int i = 0; i < arr.length(); i++) {
						Recruitment190402  info = new Recruitment190402 ();
						JSONObject obj = arr.getJSONObject(i);
						info.setUid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTid(obj.getString("tid"));
						info.setJob(obj.getString("job"));
						info.setSalary(obj.getString("salary"));
						info.setHeadcount(obj.getString("headcount"));
						info.setCity(obj.getString("city"));
						info.setIstop("istop");
						info.setGrade(obj.getString("grade"));
						info.setMessages(obj.getString("messages"));
						try {
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception e) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
						} catch (Exception e) {
						}
						recruitmentList.add(info);
					}
					mAdapter.setDataList(recruitmentList);
					initData(oldtid,mRootActivity.statetype);
				}
				
				break;
			case 103:
					initData(oldtid,mRootActivity.statetype);
				break;
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns at once, closing the dialog, when there is no application instance. A missing user
	 * is sent as uid 0 and openid "0".
	 */
	public void initData(int oldtid, String statetype) {
		if (BaseApplication.app == null) {
			closeProgressDialog();
			return;
		}
		BaseApplication application = BaseApplication.app;
		User user = BaseApplication.getUser_2();

		int uid = (user == null ? 0 : user.getUid());
		String openid = "" + (user == null ? "0" : user.getOpenid());
		String deviceid = "" + AppUtil.getdeviceid(getActivity());
		
		String databasever = "0";
		String type = "2";
		String id = "" + uid;
		String token = "";
		String did = "" + uid;// 用户ID，查看用户发帖时传
		// Taken from the field tid, so the request continues from wherever the previous page
		// ended.
		String started = "" + tid;// 开始帖子ID,第一次传0
		String ended = "";// 结束帖子ID，传空
		NetInterfaceEngine.getEngine().api_190402(databasever, id, did, type,
				token, openid, started, ended, deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// Both success and failure close the dialog and end both the refresh and
						// load-more indicators, whichever of them started this request.
						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						handHelpPlResult(result);
						
					}

					@Override
					public void onFail(HttpException httpExceptione, String msg) {
						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						toast("网络异常");
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", httpExceptione + "");
						Log.i("------err", msg + "");
					}
				});
	}

	/**
	 * Only code 101 with non-empty data changes the list; any other code is ignored.
	 */
	private void handHelpPlResult(String result) {
		try {
			final NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 101:

				if (!"".equals(jr.getData())) {
					JSONArray arr = new JSONArray("" + jr.getData());
					List<Recruitment190402> recruitmentList = new ArrayList<Recruitment190402>();
					for (int i = 0; i < arr.length(); i++) {
						Recruitment190402 info = new Recruitment190402();
						JSONObject obj = arr.getJSONObject(i);
						// A missing required key makes getString throw JSONException, caught
						// below, so none of the page reaches the adapter.
						info.setUid(obj.getString("uid"));
						info.setUserpic(obj.getString("userpic"));
						info.setUsernick(obj.getString("usernick"));
						info.setPosttime(obj.getString("posttime"));
						info.setTid(obj.getString("tid"));
						info.setJob(obj.getString("job"));
						info.setSalary(obj.getString("salary"));
						info.setHeadcount(obj.getString("headcount"));
						info.setCity(obj.getString("city"));
						info.setGrade(obj.getString("grade"));
						info.setMessages(obj.getString("messages"));
						// Overwritten for every post, so after the loop tid holds the last post's
						// value; for posts 30, 25, 21 the next request starts at 21. A non-numeric
						// tid throws NumberFormatException, caught as RuntimeException.
						tid = Integer.parseInt(obj.getString("tid"));
						// Optional keys: if "collect" is missing, the exception also skips
						// "mypraise" and "praises", which stay unset on the item.
						try {
							info.setCollect(obj.getString("collect"));
							info.setMypraise(obj.getString("mypraise"));
							info.setPraises(obj.getString("praises"));
						} catch (Exception e) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
						} catch (Exception e) {
						}
						recruitmentList.add(info);
					}
					mAdapter.addDataList(recruitmentList);
				}
				
				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// Removing the cached root from its old parent lets onCreateView return it into a new
		// container without the child already having a parent.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			parent.removeView(mRootView);
		}

	}

	@Override
	public void click(int opt, Recruitment190402 item) {
		// Option codes come from the adapter: 10 collect, 11 share, 12 praise; any other value is
		// ignored.
		switch (opt) {
		case 10:// 收藏
			ChangCollect(item);
			break;
		case 11:// 分享
			 // 帖子内容 + 该帖子分享的url地址
            String wenan = "招聘信息如下:\n" + "职位:" + item.getJob() + "\n待遇:" + item.getSalary() + "\n地址:" + item.getCity();
            // The share text is capped at 70 characters; for example an 85-character text keeps
            // only its first 70.
            if (wenan.length() >70) {
                wenan = wenan.substring(0, 70);
            }
	    	// For a post with tid 123 the link ends with "tid=123&tag=4".
	    	String url= NetInterface.QXR_SHARE+"tid="+item.getTid()+"&tag=4";
	        UmengShareUtil.getInstance().openShare(getActivity(),wenan,url);
			break;
		case 12:// 添加点赞
			ChangPraise(item);
			break;
		}

	}
	
	/**
	 * Sends the opposite of the item's current collect state and, on code 101, lets the adapter
	 * flip that row.
	 */
	public void ChangCollect(final Recruitment190402 item){
		if (item != null) {
			BaseApplication applicationContext = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = applicationContext.getUser_2();
			int uid = (user == null ? 0 : user.getUid());
			String version = "" + AppUtil.getPackageInfo(getActivity()).versionCode;
			String deviceid = "" + AppUtil.getdeviceid(getActivity());
			String openid = "" + (user == null ? "0" : user.getOpenid());
			String type = "0";
			// "0" (not collected) sends type "1"; any other value, or null, sends "0", which
			// removes the collection.
			if (item.getCollect()!=null) {//先判断是否为null
				if (item.getCollect().equals("0")) {//0为未收藏
					type = "1";
				} else {
					type ="0";
				}
				
			}
			// 4 表示招聘求职
			String urifunction = "4";
			NetInterfaceEngine.getEngine().api_190004(
					"" + uid, 
					openid, 
					urifunction, 
					type,  
					item.getTid()+"", deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							// The server's message is shown either way; the row is changed only
							// when the code is 101.
							if (JsonParser.getRetCode(result) == 101) {
								toast(JsonParser.getRetMsg(result));//提示当前的操作结果
								mAdapter.newChangCollect(item);//更新该条目的收藏状态
							} else {
								toast(JsonParser.getRetMsg(result));
							}
						}

						@Override
						public void onFail(HttpException httpExceptione,
								String msg) {
							// A network failure only prints to standard output, so the user gets
							// no message and the row is unchanged.
							System.out.println("联网获取故障出现异常");
						}
					});
		}
	}
	/**
	* @Description:增加点赞，已点过的赞不能取消，也不能给自己点赞
	* @param qxrAskA2 被点赞的招聘信息
	 */
	public void ChangPraise(final Recruitment190402 qxrAskA2) {
		if (qxrAskA2!=null) {
			if ("1".equals(qxrAskA2.getMypraise())) {//1为已点过赞，0为未点过赞
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			}else {
				BaseApplication applicationContext = (BaseApplication) getActivity().getApplicationContext();
				User user = BaseApplication.getUser_2();
				int uid = BaseApplication.getUid();
			    // Compares the post's uid string with the signed-in uid; for a signed-in uid of
			    // 57, a post with uid "57" is refused.
			    if(qxrAskA2.getUid().equals(""+uid)){
			    	toast(getString(R.string.priaise_cannt_self));
			    }else{
			    	String version = "" + AppUtil.getPackageInfo(getActivity()).versionCode;
					String deviceid = "" + AppUtil.getdeviceid(getActivity());
					String openid = "" + (user == null ? "0" : user.getOpenid());// 员工号默认0
					String type = "0";
					// Posts already marked "1" were refused above, so "0" sends type "1"; any
					// other non-"1" value, or null, sends "0".
					if (qxrAskA2.getMypraise()!=null) {//先判断是否为null
						if (qxrAskA2.getMypraise().equals("0")) {//0为未点赞
							type = "1";
						} else {
							type ="0";
						}
					}
					String tagid = "4"; // 4 表示招聘求职
					NetInterfaceEngine.getEngine().api_190005(
							qxrAskA2.getUid(),  // 被点赞的用户ID
								""+uid,        // 点赞人的id
								openid,     // 员工号
								tagid, 		// tag 被点赞的东西
								type,      // 1,为点赞，0为取消点赞
								qxrAskA2.getTid()+"", // 被点赞内容的ID
								deviceid, 	//deviceid	当前设备号
								new NetHelper() {
									@Override
									public void onSuccess(String result) {
										if (JsonParser.getRetCode(result) == 101) {
											toast(JsonParser.getRetMsg(result));//提示当前的操作结果
											// Called only on code 101; the adapter updates the
											// row's praise state.
											mAdapter.newChangPraise(qxrAskA2);
										} else {
											toast(JsonParser.getRetMsg(result));
										}
									}
									@Override
									public void onFail(HttpException httpExceptione,
											String msg) {
										// Assumes a non-null exception on failure; it is printed
										// before the user sees the network error toast.
										httpExceptione.printStackTrace();
										toast("网络异常");
										System.out.println("联网获取故障出现异常");
									}
								});
			    }
			}
		}
	}

	/**
	 * The detail screen gets the whole item as a Serializable under "Recruitment", plus tag 4 and
	 * type 2; a null item opens nothing.
	 */
	public void getDetail(Recruitment190402 recruitment) {
		if (recruitment != null) {
			Intent intent = new Intent(getActivity(),QXRRecruitmentDatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Recruitment", recruitment);
			intent.putExtras(bundle);
			intent.putExtra("tag", 4);
			intent.putExtra("type", 2);
			getActivity().startActivity(intent);
		}
	}
}
