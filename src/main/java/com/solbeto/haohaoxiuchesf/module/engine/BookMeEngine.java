/*
 * Fetches the user's replies and exchanges for a BookMeAdapter, in pages, with the numeric tag
 * deciding which extra fields are read and which message is sent. getBookMe resets or keeps the
 * paging state and sends the request with the tid cursor. handResultFromNet routes code 101 to
 * handDataFromJson, which fills two parallel lists, moves the cursor and notifies through
 * engineHelper. setSelect and isNewreply read from the second list.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookMyJob;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookMeAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookMeEngine extends BaseEngine {
	private Context context;
	private User user;
	BookMeAdapter mAdapter;
	private int tagInt = 0;
	/**
	 * Paging cursor: the last parsed tid, with "0" for the first page.
	 */
	private String tid = "0";
	private List<BookMyJob> mBookMyJobList;
	/**
	 * Receives every row that mBookMyJobList receives, in the same order; setSelect and isNewreply
	 * index this list.
	 */
	private List<BookMyJob> tt;

	public BookMeEngine(Context context) {
		this.context = context;
		user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		mAdapter = new BookMeAdapter(context);
		mBookMyJobList = new ArrayList<BookMyJob>();
		tt = new ArrayList<BookMyJob>();
	}

	public BookMeAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 获取我的回复列表,以及我的交流
	 */
	public void getBookMe(String tag, final boolean add) {
		// add false clears both lists and resets the cursor, and add true appends the next page.
		if (!add) {
			tid = "0";
			mBookMyJobList.clear();
			tt.clear();
		}

		// The tag string is sent to the server as given, and its parsed value selects the extra
		// fields and message codes.
		tagInt = Integer.parseInt(tag);
		int uid = user.getUid();

		String openid = user.getOpenid();
		String deviceid = AppUtil.getdeviceid(context);

		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_190106("" + uid, openid, tag,
				tid, deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handResultFromNet(result, add);
					}

					@Override
					public void onFail(HttpException e, String err) {
						EngineUtil.changeLoaddingDialog();
						toast("网络连接失败");
					}
				});
	}

	private void handResultFromNet(String result, boolean add) {
		try {
			JSONObject jsonResult = new JSONObject(result);
			int code = Integer.parseInt(jsonResult.getString("code"));
			switch (code) {
			case 101:
				JSONArray dataArr = jsonResult.getJSONArray("data");
				// Exceptions other than JSONException raised while reading rows are swallowed
				// here. Rows added before the failure stay in the lists, and no message is sent.
				try {
					handDataFromJson(dataArr, add);
				} catch (Exception e) {
				}
				break;

			case 100:
				// msg defaults to empty, so a missing msg only skips the toast; 404 is sent for
				// every code 100.
				String msg = "";
				try {
					msg = jsonResult.getString("msg");
				} catch (Exception e) {
				}

				if ("验证失败！".equals(msg)) {
					toast("您的账号已在别的设备上登录了");
				}
				engineHelper.sendEmpteyMsg(404);

				break;
			}
		} catch (JSONException e) {
			toast("数据解析有误");
			e.printStackTrace();
		}
	}

	private void handDataFromJson(JSONArray dataArr, boolean add) {
		try {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject jsonObj = dataArr.getJSONObject(i);
				BookMyJob job = new BookMyJob();

				job.setOuid(jsonObj.getString("ouid"));
				job.setOuserpic(jsonObj.getString("ouserpic"));
				job.setOusernick(jsonObj.getString("ousernick"));
				job.setPosttime(jsonObj.getString("posttime"));
				job.setTid(jsonObj.getString("tid"));
				job.setMessages(jsonObj.getString("messages"));
				job.setNewreply(jsonObj.getString("newreply"));

				job.setRuid(jsonObj.getString("ruid"));
				job.setRcontext(jsonObj.getString("rcontext"));
				job.setRusernick(jsonObj.getString("rusernick"));
				job.setRposttime(jsonObj.getString("rposttime"));
				job.setRuserpic(jsonObj.getString("ruserpic"));
				
				// The JSON key "mcontent" feeds setMcontext.
				job.setMcontext(jsonObj.getString("mcontent"));

				// Overwritten per row, so the cursor ends at the last row's tid.
				tid = jsonObj.getString("tid");

				// Only tag 3 rows read level, experience and city.
				if (tagInt == 3) {
					job.setLevel(jsonObj.getString("level"));
					job.setExperience(jsonObj.getString("experience"));
					job.setCity(jsonObj.getString("city"));
				}
				// These three fields are optional, and a missing key stops the block where it
				// fails. For example, a row with no anonymous key gets no title or context either,
				// but it is still added.
				try {
					job.setAnonymous(jsonObj.getString("anonymous"));
					job.setTitle(jsonObj.getString("title"));
					job.setContext(jsonObj.getString("context"));
				} catch (Exception e) {
				}
				mBookMyJobList.add(job);
				tt.add(job);
			}

			// The add flag goes to the adapter along with the full accumulated list.
			mAdapter.setDataList(mBookMyJobList, add);

			// For example, tag "3" with add true sends 1016, and with add false it sends 1008.
			// Other tags send nothing.
			switch (tagInt) {
			case 1:
				if (add) {
					engineHelper
							.sendEmpteyMsg(1014);
				} else {
					engineHelper.sendEmpteyMsg(1006);
				}
				break;

			case 2:
				if (add) {
					engineHelper
							.sendEmpteyMsg(1015);
				} else {
					engineHelper.sendEmpteyMsg(1007);
				}
				break;

			case 3:
				if (add) {
					engineHelper
							.sendEmpteyMsg(1016);
				} else {
					engineHelper.sendEmpteyMsg(1008);
				}
				break;
			}
		} catch (JSONException e) {
			toast("数据解析有误");
			e.printStackTrace();
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * Reads from tt and discards the getItem result, so position must be valid for both the list
	 * and the adapter.
	 */
	public BookMyJob setSelect(int position) {
		BookMyJob bookMyJob = tt.get(position);
		mAdapter.getItem(position);

		return bookMyJob;
	}

	public boolean isNewreply(int position) {

		// True only when newreply is exactly "1".
		if (tt.get(position).getNewreply().equals("1")) {
			return true;
		}
		return false;
	}

}
