/*
 * Shows the user's saved fault-code reports as a list page inside the report activity. initData
 * keeps fetching through api_160103 until a reply arrives. handReport_160103 turns the JSON rows
 * into ReportBean objects and appends them to mDataList, which ReportAdapter renders.
 * ReportAdapter sends share, correct and delete taps back here. A delete stores the tapped
 * position, calls api_160106 and removes that row only when the server answers with code 101,
 * while tapping a row opens ReportDetailActivity with its bean.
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

/**
 * Serves as its adapter's share, correct and delete helper and as the list's click and load
 * listener, so every row event comes back to this controller.
 */
public class CodeController extends BaseViewController implements AdapterView.OnItemClickListener, ReportAdapter.ReportShareHelper, ReportAdapter.ReportCorrectHelper, ReportAdapter.ReportDeleteHelper, View.OnClickListener, XListView.IXListViewListener {

	private XListView mXListView;
	private View mNoDataArea;
	private View mMessage;

	/**
	 * Any server reply clears this, even an error code, so later initData calls stop fetching. A
	 * network failure leaves it set, so the next tab switch tries again.
	 */
	private boolean isFirst = true;

	/**
	 * mAdapter holds this same list, and rows are only appended or removed in place, so each
	 * change here needs a notifyDataSetChanged call.
	 */
	private List<ReportBean> mDataList;
	private ReportAdapter mAdapter;
	/**
	 * Holds the adapter position of the row waiting to be deleted. It is read only when the delete
	 * reply arrives, so a second delete tap before then replaces it.
	 */
	private int mDeletePosition;

	public CodeController(Context activity) {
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

		// Both pull gestures start disabled, so onLoadMore can fire only after something turns
		// loading back on.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);

		mDataList = new ArrayList<ReportBean>();
		mAdapter = new ReportAdapter(mConext, mDataList, this, this, this);
		mXListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		if (isFirst) {
			// The first load sends databasever "1", and onLoadMore sends "2".
			serviceReport_160103("1");
		}
	}

	/**
	 * 获取故障码列表
	 */
	private void serviceReport_160103(String databasever) {
		BaseApplication application = (BaseApplication) mConext.getApplicationContext();
		User user = BaseApplication.getUser_2();
		// Without a logged-in user no request is sent, and a login dialog is shown instead.
		if (user == null) {
			EngineUtil.ShowLoginDialog(mConext);
		} else {
			int uid = user.getUid();
			String openid = user.getOpenid();
			// faultid "0" is sent for the list query rather than one record.
			String faultid = "0";
			String deviceid = AppUtil.getdeviceid(mConext) + "";

			// Both callbacks close this modal dialog, so a success and a failure each end it.
			BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);

			NetInterfaceEngine.getEngine().api_160103(uid, openid,
					databasever, faultid, deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							BaseProgressDialog.getInstance().dismiss();
							handReport_160103(result);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							BaseProgressDialog.getInstance().dismiss();
							Toast.makeText(mConext, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 处理故障码列表数据
	 */
	private void handReport_160103(String result) {
		isFirst = false;
		int code = JsonParser.getRetCode(result);
		String msg = JsonParser.getRetMsg(result);
		// Code 100 is the error reply and 101 the success reply. Any other code changes nothing on
		// screen.
		switch (code) {
			case 100:
				mNoDataArea.setVisibility(View.VISIBLE);
				// Only this exact message opens the openid login dialog. Other errors just show
				// the empty area.
				if (msg.equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(mConext);
				}
				break;
			case 101:
				try {
					// A success with this message means there are no rows.
					if ("无数据！".equals(msg)) {
						mNoDataArea.setVisibility(View.VISIBLE);
					} else {
						mXListView.setVisibility(View.VISIBLE);
						JSONObject jo = new JSONObject(result);
						JSONArray data_arr = jo.getJSONArray("data");
						String forwardTime = "";
						// Rows are appended without clearing mDataList, so a second successful
						// fetch adds after the rows already shown.
						for (int i = 0; i < data_arr.length(); i++) {
							JSONObject jo_data = data_arr.getJSONObject(i);
							ReportBean bean = new ReportBean();
							bean.setBaike(jo_data.getString("baike"));
							bean.setPart(jo_data.getString("part"));
							bean.setId(jo_data.getString("faultid"));
							String time = jo_data.getString("savetime");
							// Flags a row whose savetime equals the previous row's. For times A,
							// A, B only the second row is set to true.
							if (forwardTime.equals(time)) {
								bean.setTime(true);
							}
							forwardTime = time;
							bean.setSavetime(time);
							bean.setSearch(jo_data.getString("search"));
							bean.setTitle(jo_data.getString("title"));
							List<String> solution_list = new ArrayList<String>();
							JSONArray solution_arr = jo_data.getJSONArray("solution");
							// Each solution entry adds only its maintext string, kept in server
							// order.
							for (int j = 0; j < solution_arr.length(); j++) {
								solution_list.add(solution_arr.getJSONObject(j).getString("maintext"));
							}
							bean.setSolution(solution_list);
							mDataList.add(bean);
						}
					}
				} catch (JSONException e) {
					// A malformed field stops parsing. Beans added before it stay in the list, and
					// the adapter is still notified below.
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
		// Hands the delete-mode change to the adapter and redraws so every row reflects it.
		mAdapter.setDelete();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除故障码
	 */
	private void serviceCodeDelete_160106(String faultid) {
		BaseApplication application = (BaseApplication) mConext.getApplicationContext();
		User user = BaseApplication.getUser_2();
		// With no user the delete is skipped silently, unlike the list load, which asks the user
		// to log in.
		if (user != null) {
			int uid = user.getUid();
			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(mConext);

			BaseProgressDialog.getInstance().show((Activity) mConext, "正在加载数据..", true);

			NetInterfaceEngine.getEngine().api_160106(uid + "", openid,
					faultid, deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							BaseProgressDialog.getInstance().dismiss();
							handCodeDelete_160106(result);
						}

						@Override
						public void onFail(HttpException error, String msg) {
							BaseProgressDialog.getInstance().dismiss();
							Toast.makeText(mConext, "网络连接异常",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	private void handCodeDelete_160106(String result) {
		int code = JsonParser.getRetCode(result);
		String msg = JsonParser.getRetMsg(result);
		switch (code) {
			case 100:
				Toast.makeText(mConext, msg, Toast.LENGTH_SHORT).show();
				break;
			case 101:
				Toast.makeText(mConext, "删除成功！", Toast.LENGTH_SHORT).show();
				// Removes by the position saved in deleteClick, which must still point to the same
				// row in mDataList.
				mDataList.remove(mDeletePosition);
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The list's pull-to-refresh header comes before the rows.
		ReportBean bean = mDataList.get(position - mXListView.getHeaderViewsCount());
		Intent it = new Intent(mConext, ReportDetailActivity.class);
		it.putExtra("bean", bean);
		it.putExtra("headline", "故障码详情");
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
		// The position is saved first because the network callback receives only the reply text.
		mDeletePosition = position;
		serviceCodeDelete_160106(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_message_dismiss:
				mMessage.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Refresh is disabled in initView, so this callback does nothing.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// stopLoadMore and the disable run at once, before the asynchronous reply. That reply
		// appends its rows to the list.
		serviceReport_160103("2");
		mXListView.stopLoadMore();
		mXListView.setPullLoadEnable(false);
	}
}
