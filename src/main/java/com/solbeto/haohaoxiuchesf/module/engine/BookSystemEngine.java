/*
 * Fetches the user's system notices for a BookSystemAdapter, sending a version token that each
 * parsed response replaces. getBookSystem sends the request only when a user is present, and
 * handResultFromNet reads code, databasever and msg. For code 101, handDataArrFromNet builds a new
 * list for the adapter and a message is then sent. No loading dialog is used around this request.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookSystemAdapter;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSystemEngine extends BaseEngine {
	private SysNote mBookMySystem;
	private Context context;

	/**
	 * Version token sent with each request, starting at "0" and replaced by the value in each
	 * parsed response.
	 */
	private String databasever = "0";
	private User user;
	private BookSystemAdapter mAdapter;

	/**
	 * Stays null until the first response with code 101 is parsed.
	 */
	private List<SysNote> dataList;

	public BookSystemEngine(Context context) {
		this.context = context;
		mAdapter = new BookSystemAdapter(context);
		user = ((BaseApplication) context.getApplicationContext()).getUser_2();
	}

	public BookSystemAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 获取系统通知列表
	 */
	public void getBookSystem() {

		// With no user, only a toast appears and no request is sent.
		if (user == null) {
			toast("您还没登录");
		} else {
			int uid = user.getUid();
			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(context);

			NetInterfaceEngine.getEngine().api_140101("" + uid, openid,
					databasever, deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							handResultFromNet(result);
						}

						@Override
						public void onFail(HttpException e, String err) {
							toast("网路连接出错");
						}
					});
		}
	}

	protected void handResultFromNet(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);

			// code, databasever and msg must all be present, or the JSONException drops the
			// response with only a stack trace. databasever is stored before the switch, so a code
			// 100 response also updates it.
			int code = Integer.parseInt(resultJson.getString("code"));
			databasever = resultJson.getString("databasever");
			String msg = resultJson.getString("msg");

			switch (code) {
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr);

				// Sent after the adapter has the new list; code 100 sends no message.
				engineHelper.sendEmpteyMsg(1009);
				break;
			
			case 100:
				// The toast appears only when msg equals that exact text.
				if (msg != "" && "验证失败！".equals(msg)) {
					toast("您的账号已在别的设备上登录了");
				}

				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void handDataArrFromNet(JSONArray dataArr) {
		// Each response replaces the list, so there is no paging; the parsed rows go to the adapter.
		dataList = new ArrayList<SysNote>();
		try {
			for (int i = 0; i < dataArr.length(); i++) {
				mBookMySystem = new SysNote();
				JSONObject obj = dataArr.getJSONObject(i);

				mBookMySystem.setNid(obj.getString("nid"));
				mBookMySystem.setTitle(obj.getString("title"));
				mBookMySystem.setPosttime(obj.getString("posttime"));
				mBookMySystem.setMessage(obj.getString("message"));

				dataList.add(mBookMySystem);
			}
			// The adapter receives this newly built list, and any earlier list is no longer
			// referenced here.
			mAdapter.setDataList(dataList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

}
