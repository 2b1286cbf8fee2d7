/*
 * Shows a paged ranking for a tid in an XListView with pull-to-load. initData stores the tid and
 * requests page 1 while isFirst is set. handData220502 appends the parsed RankBean items to
 * mDataList, which the RankAdapter holds by reference, then refreshes the list. onLoadMore sets
 * isFirst again and requests page 2, then disables further loading. Rank numbers come from a local
 * counter, not from the server. initData relies on onCreateView having run, since the list and
 * adapter are created there.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.school.util.SchoolTimeUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankFragment extends Fragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private XListView mListView;
	private List<RankBean> mDataList;// 排名列表
	private RankAdapter mAdapter;
	/**
	 * Lets initData fetch again until a reply with code 101 has been handled.
	 */
	private boolean isFirst = true;
	/**
	 * Never reset, so numbering continues across pages: a first page of 20 gives ranks 1–20 and
	 * the next page starts at 21.
	 */
	private int mRankNumber = 0;// 排名计数
	private String mTid;
	protected Activity mActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here so the adapter and dialogs have a context by the time onCreateView runs.
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rank_fragment, container, false);
		
		initView(view);
		
		return view;
	}
	
	private void initView(View view){
		mListView = (XListView) view.findViewById(R.id.test_rank_list);
		// 加载更多，打开
		mListView.setPullLoadEnable(true);
		// 刷新，关闭
		mListView.setPullRefreshEnable(false);
		// 设置刷新监听
		mListView.setXListViewListener(this);
		
		mListView.setOnItemClickListener(this);
		
		mDataList = new ArrayList<RankBean>();
		mAdapter = new RankAdapter(mActivity);
		// The list is shared with the adapter, so later adds only need notifyDataSetChanged.
		mAdapter.setData(mDataList, true);
		mListView.setAdapter(mAdapter);
	}
	
	public void initData(String tid){
		mTid = tid;
		if(isFirst){
			// Page numbers are sent as strings; the first call asks for "1".
			serviceRank220502(tid, "1");
		}
	}
	
	/**
	 * 服务器交互1 获取排名
	 */
	private void serviceRank220502(String tid,String page) {
		String deviceid = AppUtil.getdeviceid(mActivity);
		BaseProgressDialog.getInstance().show(mActivity, "正在加载数据..", true);
		NetInterfaceEngine.getEngine().api_220502(0, "", tid,page, deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						BaseProgressDialog.getInstance().dismiss();
						// 处理数据
						handData220502(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						BaseProgressDialog.getInstance().dismiss();
						Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void handData220502(String result) {
		int code = JsonParser.getRetCode(result);
		switch (code) {
		// Code 100 and any code other than 101 leave isFirst true, so the next initData call
		// requests page 1 again.
		case 100:
			// 错误("验证失败！")
			break;
		case 101:
			try {
				JSONObject jObject = new JSONObject(result);
				JSONArray dataArray = jObject.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					RankBean bean = new RankBean();
					JSONObject jo = dataArray.getJSONObject(i);
					// 头像
					bean.setImgUrl(jo.getString("imgurl"));
					// 籍贯
					String hometown = jo.getString("hometown");
					// Empty hometown, city and level are replaced with display defaults.
					if(TextUtils.isEmpty(hometown)){
						hometown = "中国人";
					}
					bean.setHometown(hometown);
					// 城市
					String city = jo.getString("city");
					if(TextUtils.isEmpty(city)){
						city = "在中国";
					}
					bean.setCity(city);
					// 等级
					String level = jo.getString("level");
					if(TextUtils.isEmpty(level)){
						level = "技师";
					}
					bean.setLevel(level);
					// 昵称
					bean.setNick(jo.getString("nick"));
					// 排名
					bean.setRanksort(++mRankNumber);
					// 排名值
					bean.setRankvalue(jo.getString("rankvalue"));
					// 分数
					bean.setScore(jo.getString("score"));
					// 练习时长
					bean.setTime(SchoolTimeUtils.getTime(jo.getString("times")));;
					// uid
					bean.setUid(jo.getString("uid"));
					mDataList.add(bean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			mAdapter.notifyDataSetChanged();

			isFirst = false;
			break;
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Set before the request so the reply goes through the same path as the first page.
		isFirst = true;
		serviceRank220502(mTid, "2");
		// stopLoadMore runs right after the asynchronous request is sent, before its reply
		// arrives. Loading is then disabled, so at most one extra page is requested.
		mListView.stopLoadMore();
		mListView.setPullLoadEnable(false);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is shifted down by one before indexing, so position 1 maps to the
		// first bean.
		String cuid = mDataList.get(position - 1).getUid();
		Intent intent = new Intent(mActivity,UserMsgActivityNew.class);
		intent.putExtra("cuid", cuid);
		startActivity(intent);
	}

}
