package com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.NetUtil;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.MyPublishQiuZhiAdapter196;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.AdapterCommonListener;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 汽修人主页 - 他的求职: 一个用户发的求职帖 (extra "uid" = 该用户的 uid)
 */
public class UserQiuZhiActivity extends BaseActivity implements
		AdapterCommonListener<Job196>, View.OnClickListener {

	private XListView mListView;
	private MyPublishQiuZhiAdapter196 mAdapter;
	/** 被查看用户的 uid */
	private String cuid;
	private int tid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_qiuzhi_activity);
		cuid = getIntent().getStringExtra("uid");
		if (cuid == null) {
			cuid = "0";
		}
		initView();
		if (NetUtil.checkNet(this)) {
			showProgressDialog("正在加载", true);
			service_api_190302();
		} else {
			toast("未检测到网络");
		}
	}

	private void initView() {
		AppUtil.findViewById(this, R.id.btn_action_left).setOnClickListener(this);
		mListView = (XListView) AppUtil.findViewById(this, R.id.user_forum_listview);
		mAdapter = new MyPublishQiuZhiAdapter196(this);
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				tid = 0;
				service_api_190302();
			}

			@Override
			public void onLoadMore() {
				if (mAdapter.getCount() < 5) {
					mListView.stopLoadMore();
				} else {
					service_api_190302();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getDetail((Job196) parent.getItemAtPosition(position));
			}
		});
	}

	/**
	 * 该用户的求职帖列表: type "2" = cuid 发的帖, tid 为分页游标
	 */
	private void service_api_190302() {
		User user = BaseApplication.getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(this) + "";
		NetInterfaceEngine.getEngine().api_190302("0", uid + "", cuid, "2", "0", openid,
				tid + "", "", deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						closeProgressDialog();
						stopLoadData();
						List<Job196> list = null;
						if (JsonParser.getRetCode(result) == 101) {
							list = JsonParser.parser_135(result);
						}
						if (list == null || list.isEmpty()) {
							if (tid == 0) {
								toast("暂无信息");
							}
							return;
						}
						if (tid == 0) {
							mAdapter.setDataList(list);
						} else {
							mAdapter.addDataList(list);
						}
						tid = Integer.parseInt(list.get(list.size() - 1).getTid());
					}

					private void stopLoadData() {
						if (tid == 0) {
							mListView.stopRefresh();
						} else {
							mListView.stopLoadMore();
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						closeProgressDialog();
						stopLoadData();
						toast("网络异常");
					}
				});
	}

	public void getDetail(Job196 item) {
		if (item == null) {
			return;
		}
		Intent intent = new Intent(this, QXRJobDatalitActivity196.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Job", item);
		intent.putExtras(bundle);
		intent.putExtra("tag", 3);
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	/**
	 * 收藏 / 取消收藏
	 */
	private void ChangCollect(final Job196 item) {
		User user = BaseApplication.getUser_2();
		String collect = "0".equals(item.getCollect()) ? "1" : "0";
		NetInterfaceEngine.getEngine().api_190004(user.getUid() + "", user.getOpenid(), "3",
				collect, item.getTid() + "", AppUtil.getdeviceid(this) + "", new NetHelper() {
					@Override
					public void onSuccess(String result) {
						toast(JsonParser.getRetMsg(result));
						if (JsonParser.getRetCode(result) == 101) {
							mAdapter.newChangCollect(item);
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						toast("网络异常");
					}
				});
	}

	/**
	 * 点赞 (不能取消, 不能给自己点赞)
	 */
	private void ChangPraise(final Job196 item) {
		if ("1".equals(item.getMypraise())) {
			toast("亲，您的赞已经传递给对方，不能取消哦~");
			return;
		}
		int uid = BaseApplication.getUid();
		if (item.getUid().equals(uid + "")) {
			toast(getString(R.string.priaise_cannt_self));
			return;
		}
		NetInterfaceEngine.getEngine().api_190005(item.getUid(), uid + "",
				BaseApplication.getOpenId(), "3", "1", item.getTid() + "",
				AppUtil.getdeviceid(this) + "", new NetHelper() {
					@Override
					public void onSuccess(String result) {
						toast(JsonParser.getRetMsg(result));
						if (JsonParser.getRetCode(result) == 101) {
							mAdapter.newChangPraise(item);
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						toast("网络异常");
					}
				});
	}

	@Override
	public void click(int opt, Job196 item) {
		if (item == null) {
			return;
		}
		switch (opt) {
		case 4:
			Intent intent = new Intent(this, UserMsgActivityNew.class);
			intent.putExtra("cuid", item.getUid());
			startActivity(intent);
			break;
		case 10:
			if (EngineUtil.getLoginUser(this) == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				ChangCollect(item);
			}
			break;
		case 11:
			String wenan = "我的简历如下:\n昵称:" + item.getUsernick()
					+ "\n职称:" + item.getLevel() + "\n工作经历:\n" + item.getExperience();
			if (wenan.length() > 70) {
				wenan = wenan.substring(0, 70);
			}
			UmengShareUtil.getInstance().openShare(this, wenan,
					NetInterface.QXR_SHARE + "tid=" + item.getTid() + "&tag=3");
			break;
		case 12:
			if (EngineUtil.getLoginUser(this) == null) {
				EngineUtil.ShowLoginDialog(this);
			} else {
				ChangPraise(item);
			}
			break;
		case 88:
			getDetail(item);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_action_left) {
			finishActivity();
		}
	}

	@Override
	public void handMsg(Message msg) {
	}
}
