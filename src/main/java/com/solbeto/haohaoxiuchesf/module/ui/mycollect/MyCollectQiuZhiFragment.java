/*
 * Shows a paged, pull-to-refresh list of Job196 posts fetched for the current user, and handles
 * the actions on each row. The first time the page becomes visible, it clears the adapter and
 * requests the first page. Pull-to-refresh does the same, and load-more asks for the page after
 * the tid cursor. Each successful reply is parsed into Job196 objects and appended to the adapter,
 * and the shared tid field moves to the last parsed post so the next request continues from there.
 * Row buttons report back through click, which opens the poster's profile, shares the post, or
 * sends collect and praise toggles; the adapter reflects a toggle only when the server accepts it.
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

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.adapter.MyCollectQiuZhiAdapter;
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

/**
 * Serves as the adapter's row-action listener: initView hands this fragment to the adapter, and
 * taps on row buttons come back through click with an opt code.
 */
public class MyCollectQiuZhiFragment extends BaseFragment implements
		AdapterCommonListener<Job196>
{
	private XListView mListView;
	private MyCollectQiuZhiAdapter mAdapter;
	/**
	 * Stays false until the first visible load has started. After that, becoming visible again
	 * does not reload; only pull-to-refresh does.
	 */
	private boolean isNotFirstRun;
	protected boolean isVisible;
	/**
	 * Inflated once and returned by every later onCreateView, so the list and its adapter rows
	 * survive the view being destroyed and recreated.
	 */
	private View mRootView;
	private UmengShareUtil umengShareUtil;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Paging cursor sent with each list request. A value of 0 asks for the first page; otherwise
	 * it holds the tid of the last post parsed by handHelpPlResult.
	 */
	int tid = 0;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint())
		{
			isVisible = true;
			onVisible();
		} else
		{
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible()
	{
		// The first load happens here, the first time the page is shown, and always starts from an
		// empty adapter and a zero cursor.
		if (!isNotFirstRun)
		{
			showProgressDialog("正在加载", true);
			clear();
			initData(0,mRootActivity.statetype);
			isNotFirstRun = !isNotFirstRun;
		}
	}

	/**
	 * 清除Adpater的数据
	 */
	private void clear()
	{
		if (mAdapter != null)
		{
			mAdapter.clear();
		}
	}

	protected void onInvisible()
	{
	}

	@Override
	public void handMsg(Message msg)
	{

	}

	/**
	 * Stays null when the host activity is not a MyCollectActivity, yet every list request reads
	 * statetype from it.
	 */
	MyCollectActivity mRootActivity;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof MyCollectActivity)
		{
			mRootActivity = (MyCollectActivity) activity;
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		LogUtils.info("live", "onDestroyView");
		// The cached root is still attached to the old container. Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached here to let onCreateView hand the same view to a new container.
		if (mRootView != null)
		{
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		LogUtils.info("live", "onCreateView");
		// Only the first call builds the view and adapter; later calls reuse them, so initView and
		// its listeners are set up once.
		if (mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.mypublish_qiuzhi_fragment,
					container, false);
			initView(mRootView);
		}
		return mRootView;
	}

	/**
	 * 初始化 view
	 * 
	 * @param view
	 */
	private void initView(View view)
	{
		mListView = (XListView) AppUtil.findViewById(view, R.id.listview);
		mAdapter = new MyCollectQiuZhiAdapter(getActivity());
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// Resetting the cursor and emptying the adapter before the request makes the reply
				// fill a fresh list instead of being appended after the old rows.
				tid = 0;
				clear();
				initData(tid,mRootActivity.statetype);
			}

			@Override
			public void onLoadMore()
			{
				// Below 5 items this only stops the footer animation. At 5 or more it asks for
				// the next page from the tid cursor.
				if (mAdapter.getCount() < 5)
				{
					stopLoading();
				} else
				{
					initData(tid,mRootActivity.statetype);
				}
			}
		});


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3)
			{
				// A row tap opens the detail screen for that post; the button taps inside a row
				// arrive through click instead.
				Job196 item = (Job196) parent.getItemAtPosition(position);
				getDetail(item);
			}
		});
	}

	private void stopLoading()
	{
		mListView.stopLoadMore();
	}

	private void stopRefreshing()
	{
		mListView.stopRefresh();
	}

	private void handJobListTopResult(String result, int oldtid)
	{

		CodeDataResult jr;
		try
		{
			jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode())
			{
			case 100:
				initData(oldtid,mRootActivity.statetype);
				break;
				case 101:
					if (!"".equals(jr.getData()))
					{
						JSONArray arr = new JSONArray(jr.getData());
						List<Job196> jobsList = new ArrayList<Job196>();
						for (int i = 0; i < arr.length(); i++)
						{
							Job196 info = new Job196();
							JSONObject obj = arr.getJSONObject(i);

							info.setUid(obj.getString("uid"));
							info.setUserpic(obj.getString("userpic"));
							info.setUsernick(obj.getString("usernick"));
							info.setPosttime(obj.getString("posttime"));
							info.setLevel(obj.getString("level"));
							info.setIstop("istop");
							info.setExperience(obj.getString("experience"));
							info.setCity(obj.getString("city"));
							info.setTid(obj.getString("tid"));

							obj.getInt("grade");
							// (“收藏”或者“取消收藏”, “点赞"或者"已点赞"，  “是否是官方”)
							try
							{
								info.setCollect(obj.getString("collect"));
								info.setMypraise(obj.getString("mypraise"));
								info.setPraises(obj.getString("praises"));
							} catch (Exception e)
							{

							}

							try
							{
								info.setOfficial(obj.getString("official"));
								info.setIdentified(obj.getString("identified"));
								info.setRank(obj.getString("rank"));
								info.setRankname(obj.getString("rankname"));
							}catch (Exception e)
							{

							}

							info.setGrade(obj.getString("grade"));
							tid = Integer.parseInt(obj.getString("tid"));
							info.setMessages(obj.getString("messages"));
							jobsList.add(info);
						}
						mAdapter.setDataList(jobsList);
						initData(oldtid,mRootActivity.statetype);
					} else
					{
						initData(oldtid,mRootActivity.statetype);
					}
					break;
			case 103:
				initData(oldtid,mRootActivity.statetype);
				break;
			default:
				break;
			}

		} catch (RuntimeException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 请求收藏列表
	 * 
	 * @param oldtid
	 * @param statetype
	 */
	public void initData(int oldtid,String statetype)
	{
		// Only a zero argument resets the cursor. Any other value is not sent; the current tid
		// field is what goes out, which is why load-more passes tid itself.
		if(oldtid==0)
		{
			tid = 0;
		}
		// Without the application instance, no request is made: the progress dialog is closed and
		// the list stays as it was.
		if (BaseApplication.app == null)
		{
			closeProgressDialog();
		} else
		{
			BaseApplication mApplication = BaseApplication.app;
			User user = BaseApplication.getUser_2();
			// A signed-out user is sent as uid 0 with openId "0".
			int uid = 0;
			if (user != null)
			{
				uid = user.getUid();
			}

			String openId = "" + (user == null ? "0" : user.getOpenid());
			String deviceid = "" + AppUtil.getdeviceid(getActivity());
			NetInterfaceEngine
					.getEngine()
					.api_190302(
							"0",
							uid + "",
							uid + "",
							"3",
							"0",
							openId,
							tid + "",
							"",
							deviceid,
							new NetHelper()
							{
								@Override
								public void onSuccess(String result)
								{
									// Both the header and the footer spinner are stopped,
									// whichever gesture started the request, before the reply is
									// parsed.
									closeProgressDialog();
									stopLoading();
									stopRefreshing();
									handHelpPlResult(result);

								}

								@Override
								public void onFail(HttpException e,
										String err)
								{
									// On failure the adapter and the tid cursor are left
									// unchanged, so the next load-more asks for the same page
									// again.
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


	private void handHelpPlResult(String result)
	{
		try
		{

			NewResult jr = EngineUtil.getJsonNewResult(result);

			// Only code 101 changes the list; any other code, 100 included, leaves the adapter as
			// it is.
			switch (jr.getCode())
			{
				case 100:
					if (!"".equals(jr.getData()) && jr.getData() == null)
					{
					}
					break;
				case 101:
					// An empty data string shows the no-data toast, and the rows already shown
					// stay.
					if (!"".equals(jr.getData()))
					{
						JSONArray arr = new JSONArray(jr.getData());
						List<Job196> jobsList = new ArrayList<Job196>();
						for (int i = 0; i < arr.length(); i++)
						{
							Job196 info = new Job196();
							JSONObject obj = arr.getJSONObject(i);

							// These keys are required. A missing one throws JSONException, which
							// ends the loop and the method, so no post from this reply reaches the
							// adapter.
							info.setUid(obj.getString("uid"));
							info.setUserpic(obj.getString("userpic"));
							info.setUsernick(obj.getString("usernick"));
							info.setPosttime(obj.getString("posttime"));
							info.setLevel(obj.getString("level"));
							info.setExperience(obj.getString("experience"));
							info.setCity(obj.getString("city"));
							info.setTid(obj.getString("tid"));

							// Each optional group is read in order. Once one key in a group is
							// missing, the remaining keys of that group are skipped too and keep
							// whatever Job196 holds by default.
							try
							{
								info.setCollect(obj.getString("collect"));
								info.setMypraise(obj.getString("mypraise"));
								info.setPraises(obj.getString("praises"));
							} catch (Exception e)
							{

							}

							try
							{
								info.setOfficial(obj.getString("official"));
								info.setIdentified(obj.getString("identified"));
								info.setRank(obj.getString("rank"));
							}catch (Exception e)
							{

							}

							// The cursor advances with every parsed post, so after the loop it
							// holds the last post's tid; for example, a page ending with tid 56
							// leaves tid = 56 for the next load-more. A non-numeric tid is logged
							// and leaves the cursor where it was. Because this runs before grade
							// and messages are read, a page that fails on those keys has still
							// moved the cursor.
							try
							{
								tid = Integer.parseInt(obj.getString("tid"));
							} catch (RuntimeException e)
							{
								e.printStackTrace();
							}
							info.setGrade(obj.getString("grade"));
							info.setMessages(obj.getString("messages"));
							jobsList.add(info);
						}
						// Appends rather than replaces. Refresh and the first load rely on clear
						// having emptied the adapter first.
						mAdapter.addDataList(jobsList);
					} else
					{
						toast("暂无数据");
					}
					break;
				default:
					break;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Asks the server to flip the collect state. stypeV is "1" when the item's collect is "0", and
	 * "0" for any other value or null. Every reply's message is toasted, but the adapter row
	 * changes only when the reply code is 101.
	 */
	public void ChangCollect(final Job196 item)
	{
		if (item != null)
		{
			BaseApplication mApplication = (BaseApplication) getActivity()
					.getApplicationContext();
			User user = BaseApplication.getUser_2();
			int uid = 0;
			if (user == null)
			{
				uid = 0;
			} else
			{
				uid = user.getUid();
			}
			String version = ""
					+ AppUtil.getPackageInfo(getActivity()).versionCode;
			String deviceid = "" + AppUtil.getdeviceid(getActivity());
			String openId = "" + (user == null ? "0" : user.getOpenid());
			String stypeV = "0";
			if (item.getCollect() != null)
			{
				if (item.getCollect().equals("0"))
				{
					stypeV = "1";
				} else
				{
					stypeV = "0";
				}
			}
			NetInterfaceEngine.getEngine().api_190004(uid + "", openId, "3",
					stypeV, item.getTid() + "", deviceid, new NetHelper()
					{

						@Override
						public void onSuccess(String result)
						{
							if (JsonParser.getRetCode(result) == 101)
							{
								toast(JsonParser.getRetMsg(result));
								mAdapter.newChangCollect(item);
							} else
							{
								toast(JsonParser.getRetMsg(result));
							}
						}

						@Override
						public void onFail(HttpException e, String err)
						{
							// A failed request changes nothing on screen and shows no toast.
							System.out.println("联网获取故障出现异常");
						}

					});
		}
	}

	/**
	 * 点赞红心项
	 * 
	 * @param item
	 */
	public void ChangPraise(final Job196 item)
	{
		if (item != null)
		{
			// Praise can't be withdrawn: a value of "1" stops here with a toast, and no request is
			// sent.
			if ("1".equals(item.getMypraise()))
			{
				toast("亲，您的赞已经传递给对方，不能取消哦~");
			} else
			{
				BaseApplication mApplication = (BaseApplication) getActivity()
						.getApplicationContext();
				User user = BaseApplication.getUser_2();
				int uid = BaseApplication.getUid();
				// Posts by the signed-in user can't be praised. The poster's uid string is
				// compared with the signed-in uid turned into a string, so a signed-out state
				// compares against that uid as text.
				if (item.getUid().equals(uid + ""))
				{
					toast(getString(R.string.priaise_cannt_self));
				} else
				{
					String version = ""
							+ AppUtil.getPackageInfo(getActivity()).versionCode;
					String deviceid = "" + AppUtil.getdeviceid(getActivity());
					String openId = "" + (user == null ? "0" : user.getOpenid());
					// Since "1" was already turned away above, a value of "0" sends stypeV "1",
					// and any other value or null sends "0".
					String stypeV = "0";
					if (item.getMypraise() != null)
					{
						if (item.getMypraise().equals("0"))
						{
							stypeV = "1";
						} else
						{
							stypeV = "0";
						}
					}
					NetInterfaceEngine.getEngine().api_190005(item.getUid(),
							uid + "", openId, "3", stypeV, item.getTid() + "",
							deviceid, new NetHelper()
							{

								@Override
								public void onSuccess(String result)
								{
									if (JsonParser.getRetCode(result) == 101)
									{
										toast(JsonParser.getRetMsg(result));
										// The adapter row is updated only on code 101, so the
										// shown praise state follows what the server accepted.
										mAdapter.newChangPraise(item);
									} else
									{
										toast(JsonParser.getRetMsg(result));
									}
								}

								@Override
								public void onFail(HttpException e,
										String err)
								{
									e.printStackTrace();
									// Unlike the collect request, a failed praise request tells
									// the user with a network-error toast.
									toast("网络异常");
									System.out.println("联网获取故障出现异常");
								}

							});
				}

			}
		}
	}

	@Override
	public void click(int opt, Job196 item)
	{
		if (item != null)
		{
			// Opt codes come from the adapter: 4 opens the poster's profile, 10 toggles collect,
			// 11 shares, and 12 praises. Any other code does nothing.
			switch (opt)
			{
			case 4:
				String cuid = item.getUid();
				Intent intent = new Intent(getActivity(),
						UserMsgActivityNew.class);
				intent.putExtra("cuid", cuid);
				startActivity(intent);
				break;
			case 10:
				ChangCollect(item);
				break;
			case 11:
				String wenan = "我的简历如下:\n昵称:" + item.getUsernick() + "\n职称:"
						+ item.getLevel() + "\n工作经历:\n"
						+ item.getExperience();
				// The share text is cut to its first 70 chars; for example, a 95-char text keeps
				// chars 0 to 69, which can cut off the end of the work history.
				if (wenan.length() > 70)
				{
					wenan = wenan.substring(0, 70);
				}
				// The link names the post by its tid and adds the same tag value that the detail
				// screen receives.
				String url = NetInterface.QXR_SHARE + "tid=" + item.getTid()
						+ "&tag=3";
				UmengShareUtil.getInstance().openShare(getActivity(), wenan, url);
				break;
			case 12:
				ChangPraise(item);
				break;
			}
		}

	}

	/***
	 * 打开详情页
	 * 
	 * @param job
	 */
	public void getDetail(Job196 job)
	{
		if (job != null)
		{
			Intent intent = new Intent(getActivity(),
					QXRJobDatalitActivity196.class);
			Bundle bundle = new Bundle();
			// The whole post goes to the detail screen serialized under "Job", so that screen
			// starts from the row's data as listed, with no fresh fetch here.
			bundle.putSerializable("Job", job);
			intent.putExtras(bundle);
			intent.putExtra("tag", 3);
			intent.putExtra("type", 2);
			getActivity().startActivity(intent);
		}
	}
}
