/*
 * Shows the user's saved fault-analysis reports as the first page of the report activity, using
 * api_150107 to list them and api_150108 to delete them, with pheid as the key. initData fetches
 * once per controller until a reply arrives. handReport_150107 turns each JSON row into a
 * ReportBean appended to mDataList, which ReportAdapter renders and for which it reports share,
 * correct and delete taps back here. A delete records the row position, and the row leaves
 * mDataList only when the server replies with code 101. Tapping a row opens ReportDetailActivity
 * carrying the bean.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.attention.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.UmengShareUtil;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.report.BreakdownCorrectionScoreDialog;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaultController extends BaseViewController implements AdapterView.OnItemClickListener, ReportAdapter.ReportShareHelper, ReportAdapter.ReportCorrectHelper, ReportAdapter.ReportDeleteHelper, View.OnClickListener, XListView.IXListViewListener {

	private XListView mXListView;
	private View mNoDataArea;
	private View mMessage;

	/**
	 * Any server reply clears this, including error code 100. Only a network failure leaves it set
	 * for a retry on the next tab switch.
	 */
	private boolean isFirst = true;

	/**
	 * Shared by reference with mAdapter, so in-place appends and removals need
	 * notifyDataSetChanged afterwards.
	 */
	private List<ReportBean> mDataList;
	private ReportAdapter mAdapter;
	/**
	 * Set by deleteClick and read only in handFaultDelete_150108, so it must still match the
	 * tapped row when the reply arrives.
	 */
	private int mDeletePosition;

	public FaultController(Context activity) {
		super(activity);
	}

	@Override
	protected View initView(Context context) {
		View view = View.inflate(mConext, R.layout.report_list_view, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mNoDataArea = view.findViewById(R.id.report_nodata_area);
		mMessage = view.findViewById(R.id.report_message);
		View v_dismiss = view.findViewById(R.id.report_message_dismiss);
		v_dismiss.setOnClickListener(this);
		mXListView = (XListView) view.findViewById(R.id.report_list);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		// Loading and refreshing both start disabled, so onLoadMore fires only after loading is
		// turned back on.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mDataList = new ArrayList<>();
		mAdapter = new ReportAdapter(mConext, mDataList, this, this, this);
		mXListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		if (isFirst) {
			// Later taps on this tab do nothing once isFirst has been cleared by a reply.
			serviceReport_150107("1");
		}
	}

	/**
	 * 获取故障分析列表
	 */
	private void serviceReport_150107(String databasever) {
		BaseApplication application = (BaseApplication) mConext.getApplicationContext();
		User user = BaseApplication.getUser_2();
		// With no logged-in user nothing happens: no request is sent and no login prompt appears.
		if (user != null) {
			int uid = user.getUid();
			String openid = user.getOpenid();
			// pheid "0" asks for the whole list rather than one record.
			String pheid = "0";
			String deviceid = AppUtil.getdeviceid(mConext);

			// Both callbacks close this modal dialog, so each outcome of the request ends it.
			BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);

			NetInterfaceEngine.getEngine().api_150107(uid, openid, databasever, pheid, deviceid, new NetHelper() {
				@Override
				public void onSuccess(String result) {
					BaseProgressDialog.getInstance().dismiss();
					handReport_150107(result);
				}

				@Override
				public void onFail(HttpException error, String msg) {
					BaseProgressDialog.getInstance().dismiss();
					// Uses UIHelper's short toast with its own text, while the delete failure
					// below uses Toast directly.
					UIHelper.showToastShort("网络连接失败");
				}
			});
		}
	}

	/**
	 * 处理故障分析列表数据
	 */
	private void handReport_150107(String result) {
		isFirst = false;
		int code = JsonParser.getRetCode(result);
		String msg = JsonParser.getRetMsg(result);
		// Only codes 100 and 101 are handled, and any other reply leaves the list untouched.
		switch (code) {
			case 100:
				mNoDataArea.setVisibility(View.VISIBLE);
				// Only this exact error text opens the openid login dialog. The empty area is
				// shown either way.
				if (msg.equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(mConext);
				}
				break;
			case 101:
				try {
					if ("无数据！".equals(msg)) {
						mNoDataArea.setVisibility(View.VISIBLE);
					} else {
						mXListView.setVisibility(View.VISIBLE);
						JSONObject jo = new JSONObject(result);
						JSONArray data_arr = jo.getJSONArray("data");
						String forwardTime = "";
						int size = data_arr.length();
						// A page of fewer than 10 rows turns pull-to-load off. With 7 rows it goes
						// off, and with 10 it is left as it was.
						if (size < 10) {
							mXListView.setPullLoadEnable(false);
						}
						for (int i = 0; i < size; i++) {
							JSONObject jo_data = data_arr.getJSONObject(i);
							ReportBean bean = new ReportBean();
							bean.setBaike(jo_data.getString("baike"));
							bean.setPart(jo_data.getString("part"));
							// The row id comes from pheid here, while the code list reads faultid.
							bean.setId(jo_data.getString("pheid"));
							String time = jo_data.getString("savetime");
							// A row whose savetime matches the row before it gets the flag. For
							// times A, A, B only the middle row is flagged.
							if (forwardTime.equals(time)) {
								bean.setTime(true);
							}
							forwardTime = time;
							bean.setSavetime(time);
							bean.setSearch(jo_data.getString("search"));
							bean.setTitle(jo_data.getString("title"));
							List<String> solution_list = new ArrayList<>();
							JSONArray solution_arr = jo_data.getJSONArray("solution");
							for (int j = 0; j < solution_arr.length(); j++) {
								solution_list.add(solution_arr.getJSONObject(j).getString("maintext"));
							}
							bean.setSolution(solution_list);
							// Appended without clearing, so a later successful fetch extends the
							// rows already shown.
							mDataList.add(bean);
						}
					}
				} catch (JSONException e) {
					// Beans parsed before the bad field remain, and the adapter is still notified
					// below.
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * 设置删除状态
	 */
	public void deleteReport() {
		mAdapter.setDelete();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除故障分析
	 */
	private void serviceFaultDelete_150108(String pheid) {
		BaseApplication application = (BaseApplication) mConext.getApplicationContext();
		User user = BaseApplication.getUser_2();
		if (user != null) {
			int uid = user.getUid();
			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(mConext);
			BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);
			NetInterfaceEngine.getEngine().api_150108(uid + "", openid, pheid, deviceid, new NetHelper() {
				@Override
				public void onSuccess(String result) {
					BaseProgressDialog.getInstance().dismiss();
					handFaultDelete_150108(result);
				}

				@Override
				public void onFail(HttpException error, String msg) {
					BaseProgressDialog.getInstance().dismiss();
					Toast.makeText(mConext, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void handFaultDelete_150108(String result) {
		int code = JsonParser.getRetCode(result);
		String msg = JsonParser.getRetMsg(result);
		switch (code) {
			case 100:
				Toast.makeText(mConext, msg, Toast.LENGTH_SHORT).show();
				break;
			case 101:
				Toast.makeText(mConext, "删除成功！", Toast.LENGTH_SHORT).show();
				// The row leaves the local list only after the server confirms the delete, so a
				// failed delete keeps it on screen.
				mDataList.remove(mDeletePosition);
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's pull-to-refresh header comes before the rows.
		ReportBean bean = mDataList.get(position - mXListView.getHeaderViewsCount());
		Intent it = new Intent(mConext, ReportDetailActivity.class);
		it.putExtra("bean", bean);
		it.putExtra("headline", "故障分析详情");
		mConext.startActivity(it);
	}

	@Override
	public void shareClick(String title, String url) {
		UmengShareUtil.getInstance().openShare((Activity) mConext, title, url);
	}

	@Override
	public void correctClick(String pheid) {
		new BreakdownCorrectionScoreDialog(mConext, pheid, "1").show();
	}

	@Override
	public void deleteClick(String id, int position) {
		// Saved before the request because the reply callback has no position of its own.
		mDeletePosition = position;
		serviceFaultDelete_150108(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_message_dismiss:
				mMessage.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Asks for databasever "2". Loading is stopped and disabled right away, and the reply
		// later appends its rows.
		serviceReport_150107("2");
		mXListView.stopLoadMore();
		mXListView.setPullLoadEnable(false);
	}
}
