/*
 * Fragment that shows a paged list of question posts fetched through api_190102 and lets the user
 * open, share, collect or praise each one. The first page loads once, the first time the fragment
 * becomes visible while attached to a MyCollectActivity. Pull-to-refresh resets the shared tid
 * cursor to 0. Load-more sends the tid of the last loaded item. Row taps go to getDetail, and
 * adapter callbacks arrive in click(opt, item), which routes them to the profile screen,
 * ChangCollect, sharing, ChangPraise or getDetail; those network calls update the shared adapter
 * only when the server returns code 101.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter.MyCollectAskAdapter;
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

public class MyCollectAskFragment extends BaseFragment implements AdapterCommonListener<QXRAskA190102>{
	private TextView headerView;
	private XListView mListView;
	private MyCollectAskAdapter mAdapter ;
	private View mRootView;
	MyCollectActivity mRootActivity ;
	 final UMSocialService mController = UMServiceFactory
			    .getUMSocialService("com.umeng.share");
	 private UmengShareUtil umengShareUtil;
	/**
	 * Set after the first visible load so that later visibility changes do not reload or clear the
	 * list.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;
	
	 /**
	  * The visibility hint can arrive before or after onAttach; this path and onActivityCreated
	  * both call onVisible, so the first load runs in whichever comes later and mRootActivity is
	  * available.
	  */
	 @Override  
    public void setUserVisibleHint(boolean isVisibleToUser) {  
		 super.setUserVisibleHint(isVisibleToUser);
         if (getUserVisibleHint()) { //加载当前fragment，  
             isVisible = true;  
             onVisible();  
         } else {  
             isVisible = false;  
             onInvisible();  
         }  
     }  
	  protected void onVisible() {
		  // Needs mRootActivity because the request reads its statetype; if the hint comes before
		  // attach, nothing happens here and onActivityCreated retries.
		  if (!isNotFirstRun && mRootActivity != null) {
				showProgressDialog("正在加载", true);
				clear();
				initData(0,mRootActivity.statetype);
				isNotFirstRun =true;
          }
      }  
      private void clear() {
    	  if (mAdapter != null) {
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
		if (activity instanceof MyCollectActivity) {
			mRootActivity = (MyCollectActivity) activity;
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
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The cached root view is detached from its old container so onCreateView can return the
		// same instance to a new container without it already having a parent.
		if (mRootView != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LogUtils.info("live", "onCreateView");
		// The view is inflated and wired only once; later calls reuse it, so the adapter and its
		// loaded rows survive view recreation.
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.mypublish_ask_fragment,
					container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.info("live", "onActivityCreated");
		if (getUserVisibleHint()) {
			onVisible();
		}
	}


	private void initView(View view) {
		mListView = AppUtil.findViewById(view, R.id.mypublish_ask_listview);
		mAdapter = new MyCollectAskAdapter(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting the cursor makes initData's success handler replace the adapter
				// contents instead of appending.
				tid = 0;
				mAdapter.clear();
				initData(0,mRootActivity.statetype);
			}

			@Override
			public void onLoadMore() {
				// Below 5 items this only stops the footer spinner. At 5 or more it asks for the
				// next page from the tid cursor.
				if (mAdapter.getCount() < 5) {
					stopLoading();
				}else {
					initData(tid,mRootActivity.statetype);
			}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) {
				// Row taps use the same detail path as adapter option 88.
				final QXRAskA190102 item = (QXRAskA190102) parent.getItemAtPosition(position);
				getDetail(item);
			}
		});
	}

	/**
	 * Both stop helpers end the XListView footer or header spinners; the request callbacks call
	 * both whichever load triggered them.
	 */
	private void stopLoading() {
		mListView.stopLoadMore();
	}
	private void stopRefreshing() {
		mListView.stopRefresh();
	}

	
	
// ============以下为解析方法 ================
private void handQXRAATopResult(String result,int oldtid) {

	// After the parse, whether or not a JSONException was caught, the method falls through to
	// initData with oldtid.
	try {
		CodeDataResult jr = EngineUtil.getCodeDataResult(result);

		switch (jr.getCode()) {
			case 101:
				// An empty data string returns at once, so the trailing initData request is
				// skipped in that case.
				if (!"".equals(jr.getData())) {
					JSONArray arr = new JSONArray(jr.getData());
					List<QXRAskA190102> qxraskaList = new ArrayList<QXRAskA190102>();
					for (int i = 0; i < arr.length(); i++) {

						QXRAskA190102 info = new QXRAskA190102();
						JSONObject obj = arr.getJSONObject(i);

						info.setUserid(obj.getString("uid")); // 用户ID
						info.setUserpic(obj.getString("userpic")); // 问题的头像网路地址
						info.setUsernick(obj.getString("usernick")); // 用户的昵称
						info.setPosttime(obj.getString("posttime"));// 发表时间

						info.setTitle(obj.getString("title")); // 标题
						info.setContext(obj.getString("context")); // 内容
						info.setIstop("istop"); // 是否置顶

						info.setTid(obj.getString("tid")); // 该信息的ID
						info.setMessages(obj.getString("messages")); // 评论数目

						int medias = 0;
						// A missing or non-integer optional field aborts the rest of this block
						// only, so later fields in it stay unset and medias may stay 0, which
						// skips the media list.
						try {
							info.setGrade(obj.getString("grade")); // 质点数，积分,分数多少
							medias = obj.getInt("medias");
							info.setMedias(medias + ""); // 图片数目
							info.setCollect(obj.getString("collect")); // 是否收藏
							info.setMypraise(obj.getString("mypraise")); // 是否点过赞
							info.setPraises(obj.getString("praises")); // 点赞数量
						} catch (Exception e) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
							info.setRewardata(obj.getString("rewardata"));
						} catch (Exception e) {
						}

						// 图片列表
						ArrayList<Media> medialist = new ArrayList<Media>();
						// Media entries are parsed only when medias is positive; an entry whose
						// mid is empty is dropped, and one that fails to parse is skipped alone.
						if (medias > 0) {
							JSONArray mediarr = new JSONArray(obj
									.getString("mdata"));
							if (mediarr.length() > 0) {
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr
												.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj
												.getString("type"));
										media.setMname(mediaobj
												.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
										String name = mediaobj
												.getString("mid");
										if (name != null && !name.equals("")) {
											// The thumbnail path is the list picture prefix
											// followed by the mid, e.g. mid "55" gives
											// QXR_LIST_PIC_PATH + "55".
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;
											media.setMpic(name);
											medialist.add(media);
										}
									} catch (Exception e) {
									}
								}
							}
						}
						if (medialist != null) {
								info.setMedialist(medialist);
						}
						qxraskaList.add(info);
						mAdapter.setDataList(qxraskaList);
						
					}
				} else {
					return;
				}
				break;

			default:
		}
	} catch (JSONException e) {
		e.printStackTrace();
		closeProgressDialog();
	}
	initData(oldtid,mRootActivity.statetype);
}
   /**
    * Paging cursor shared by refresh, load-more and the response handlers: 0 means the first page,
    * otherwise it holds the tid of the last item received.
    */
   int tid =0;
// ============以上为解析方法================
	public void initData(int oldtid,String statetype) {
		// A zero oldtid resets the cursor; for any other value the request sends the current
		// this.tid, not oldtid.
		if(oldtid ==0){
			this.tid =0;
		}
		// Without the application object the request is not sent, but the progress dialog is still
		// closed so it does not stay on screen.
		if (BaseApplication.app == null) {
			closeProgressDialog();
			return;
		}
		User user = BaseApplication.getUser_2();
		// With no logged-in user, uid 0 and openid "0" are sent.
		int uid = user == null ? 0 : user.getUid();
		String openid = (user == null ? "0" : user.getOpenid()) + "";
		String vcode = AppUtil.getPackageInfo(getActivity()).versionCode + "";
		String deviceid= AppUtil.getdeviceid(getActivity()) + "";
		NetInterfaceEngine.getEngine().api_190102("0", "3", uid + "", "1",
				openid, uid + "", this.tid + "", "", deviceid,
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// Every response clears the dialog and both list spinners before the body
						// is looked at, so a non-101 reply just leaves the list as it was.
						closeProgressDialog();
						stopLoading();
						stopRefreshing();
						if (JsonParser.getRetCode(result) == 101) {
						List<QXRAskA190102> list = JsonParser.parser_131(result);
						if (list != null && !list.isEmpty()) {
							// The cursor decides replace or append: after a refresh tid is 0 and
							// the list is replaced, otherwise the page is appended.
							if (tid == 0) {
								mAdapter.setDataList(list);
							} else {
								mAdapter.addDataList(list);
							}
							// Example: a page whose items carry tids 120, 115, 109 leaves tid at
							// 109, and the next load-more sends 109. A non-numeric tid throws
							// NumberFormatException here.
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

	private void handQXRAAResult(String result, int oldTid) {
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);

			switch (jr.getCode()) {
			case 101:
				if (!"".equals(jr.getData())) {

					JSONArray arr = new JSONArray(jr.getData());
					List<QXRAskA190102> qxraskaList = new ArrayList<QXRAskA190102>();
					for (int i = 0; i < arr.length(); i++) {

						QXRAskA190102 info = new QXRAskA190102();
						JSONObject obj = arr.getJSONObject(i);

						info.setUserid(obj.getString("uid")); // 用户ID
						info.setUserpic(obj.getString("userpic")); // 问题的头像网路地址
						info.setUsernick(obj.getString("usernick")); // 用户的昵称
						info.setPosttime(obj.getString("posttime"));// 发表时间

						info.setTitle(obj.getString("title")); // 标题
						info.setContext(obj.getString("context")); // 内容

						// tid is overwritten for each row, so after the loop it holds the last
						// row's tid; a non-numeric value throws a RuntimeException that the outer
						// catch swallows, so none of the batch reaches the adapter.
						tid = Integer.parseInt(obj.getString("tid"));
						info.setTid(tid + ""); // 该信息的ID
						info.setMessages(obj.getString("messages")); // 评论数目

						int medias = 0;
						try {
							// Forces grade to parse as an integer; if it does not, the block stops
							// here, leaving grade, medias, collect, mypraise and praises unset and
							// medias at 0.
							obj.getInt("grade"); // 质点数须为整数
							info.setGrade(obj.getString("grade")); // 质点数，积分,分数多少
							medias = obj.getInt("medias");
							info.setMedias(medias + ""); // 图片数目
							info.setCollect(obj.getString("collect")); // 是否收藏
							info.setMypraise(obj.getString("mypraise")); // 是否点过赞
							info.setPraises(obj.getString("praises")); // 点赞数量
						} catch (Exception e) {
						}
						try {
							info.setOfficial(obj.getString("official"));
							info.setIdentified(obj.getString("identified"));
							info.setRank(obj.getString("rank"));
							info.setRankname(obj.getString("rankname"));
							info.setReward(obj.getString("reward"));
							info.setRewardata(obj.getString("rewardata"));
						} catch (Exception e) {
						}

						// 图片列表
						ArrayList<Media> medialist = new ArrayList<Media>();
						if (medias > 0) {
							JSONArray mediarr = new JSONArray(obj
									.getString("mdata"));
							if (mediarr.length() > 0) {
								for (int p = 0; p < mediarr.length(); p++) {
									try {
										JSONObject mediaobj = mediarr
												.getJSONObject(p);
										Media media = new Media();
										media.setMid(mediaobj.getString("mid"));
										media.setType(mediaobj
												.getString("type"));
										media.setMname(mediaobj
												.getString("mname"));
										media.setMurl(mediaobj.getString("url"));
										String name = mediaobj
												.getString("mid");
										if (name != null && !name.equals("")) {
											name = NetInterface.QXR_LIST_PIC_PATH
													+ name;
											media.setMpic(name);
											medialist.add(media);
										}
									} catch (Exception e) {
									}
								}
							}
						}
						if (medialist != null) {
							info.setMedialist(medialist);
						}
						qxraskaList.add(info);

					}
					// The parsed rows are always appended here, even when tid was 0.
					mAdapter.addDataList(qxraskaList);
				}
				break;
			// The no-data reply is reported only on the first page (tid 0): empty or null data
			// shows the empty toast, the one matching validation message opens the openid login
			// dialog, and any other message shows the empty toast.
			case 100:
				if (tid == 0) {
					if ("".equals(jr.getData()) || jr.getData() == null) {
						toast("暂无信息");
					} else {
						String msg = jr.getData();
						if (msg.equals("验证失败！")) {
							EngineUtil.ShowOpenidLoginDialog(getActivity());
						} else {
							toast("暂无信息");
						}
					}
				}
				break;

			default:
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

// 问答收藏
	public void ChangCollect(final QXRAskA190102 qxrAskA) {

		if (qxrAskA == null) {
			return;
		}
		BaseApplication applicationContext = (BaseApplication) getActivity()
				.getApplicationContext();
		User user = applicationContext.getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String vcode = AppUtil.getPackageInfo(getActivity()).versionCode + "";
		String deviceid = AppUtil.getdeviceid(getActivity()) + "";
		String openid =  (user == null ? "0" : user.getOpenid()) + "";
		// The request asks for the opposite of the current state: "0" sends "1", any other value
		// sends "0", and a null state also sends "0".
		String collect = "0";
		if (qxrAskA.getCollect() != null) {
			if (qxrAskA.getCollect().equals("0")) {
				collect = "1";
			} else {
				collect = "0";
			}
		}

		NetInterfaceEngine.getEngine()
				.api_190004(uid + "", openid, "1", collect,
						qxrAskA.getTid() + "", deviceid , new NetHelper() {

							@Override
							public void onSuccess(String result) {
								// The adapter changes the row only on code 101; both outcomes show
								// the server's message.
								if (JsonParser.getRetCode(result) == 101) {
									toast(JsonParser.getRetMsg(result));
									mAdapter.newChangCollect(qxrAskA);
								} else {
									toast(JsonParser.getRetMsg(result));
								}
							}

							@Override
							public void onFail(HttpException e, String err) {
								System.out.println("联网获取故障出现异常");
							}
						});
	}

	// 点赞
	public void ChangPraise(final QXRAskA190102 qxrAskA2) {
		if (qxrAskA2 == null) {
			return;
		}
		// An existing praise ("1") cannot be withdrawn, so only an unpraised item goes on to the
		// request.
		if (qxrAskA2.getMypraise().equals("1")) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
			return;
		}
		
			BaseApplication applicationContext = (BaseApplication) getActivity()
					.getApplicationContext();
			User usr = applicationContext.getUser_2();
			// The uid comes from BaseApplication.getUid(), while usr is used only for the openid;
			// praising one's own post is refused before any request.
			int uid = BaseApplication.getUid();
		if (qxrAskA2.getUserid().equals(uid + "")) {
			toast(getString(R.string.priaise_cannt_self));
			return;
		}
		String vcode = AppUtil.getPackageInfo(getActivity()).versionCode + "";
		String deviceid =AppUtil.getdeviceid(getActivity()) + "";
		String openid = (usr == null ? "0" : usr.getOpenid()) + "";
		// Because "1" has already returned above, a non-null mypraise of "0" sends "1", and any
		// other non-null value sends "0".
		String waschange = "0";
		// 0未点赞，1已点赞
		if (qxrAskA2.getMypraise() != null) {
			if (qxrAskA2.getMypraise().equals("0")) {
				waschange = "1";
			} else {
				waschange = "0";
			}
		}
		// The post author's id goes first, followed by the current user's uid and openid.
		NetInterfaceEngine.getEngine().api_190005(
				qxrAskA2.getUserid(),
				uid + "",
				openid,
				"1",
				waschange,
				qxrAskA2.getTid() + "", deviceid,new NetHelper() {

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

	@Override
	public void click(int opt, QXRAskA190102 item) {
		if (item == null) {
			return;
		}
		// Option codes: 4 opens the author's profile by cuid, 10 toggles collect, 11 shares, 12
		// praises and 88 opens the detail screen; any other code is ignored.
		switch (opt) {
		case 4:
		{
			String  cuid = item.getUserid();
			Intent intent = new Intent(getActivity(),UserMsgActivityNew.class);
			intent.putExtra("cuid", cuid);
			startActivity(intent);
		}
		break;
		case 10:
			ChangCollect(item);
			break;
		case 11:
			String wenan =item.getTitle()+"\n"+ item.getContext();
			// The share text is the title, a newline and the content, cut to 70 characters, e.g. a
			// 20-character title and an 80-character body give 101 characters, of which the first
			// 70 are kept.
			if (wenan.length() > 70) {	wenan = wenan.substring(0, 70);}
			// The share link is QXR_SHARE followed by the query tid=<tid>&tag=1.
			String url = NetInterface.QXR_SHARE+"tid="+item.getTid()+"&tag=1";
			UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);
		 	break;
		case 12:
			ChangPraise(item);
			break;
		case 88:
			getDetail(item);
			break;
		}
	}
	
	/**
	 * The item is passed whole as a Serializable extra under the key "QXRAskA"; a null item does
	 * nothing.
	 */
	public void getDetail(final QXRAskA190102 qxrAskA) {
		if (qxrAskA != null) {
			Intent intent = new Intent(getActivity(),
					QXRAADatalitActivity196.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("QXRAskA", qxrAskA);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}
}
