/*
 * Loads the logged-in user's forum posts page by page and shows them through a
 * BookForumJobAdapter. getJobForum sends the request with the tid cursor, and the callback hands
 * the JSON to handResultFromNet. For code 101, handDataArrFromNet appends the rows to dataList,
 * moves the cursor forward and notifies through engineHelper. setSelect and isNewreply then read
 * rows by list position.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumJob;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookForumJobAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookForumJobEngine extends BaseEngine {
	private BookForumJob mBookForumJob;
	private Context context;
	/**
	 * Paging cursor: holds the tid of the last row parsed, and "0" asks for the first page.
	 */
	private String tid = "0";
	private User user;
	/**
	 * Receives the accumulated dataList together with a display nick after each parsed page.
	 */
	private BookForumJobAdapter mAdapter;
	private List<BookForumJob> dataList;

	public BookForumJobEngine(Context context) {
		this.context = context;
		mAdapter = new BookForumJobAdapter(context);
		user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		dataList = new ArrayList<BookForumJob>();
	}

	public BookForumJobAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 获取我的招人帖子
	 */
	public void getJobForum(String tag, final boolean add) {
		// A fresh load (add false) drops earlier rows and resets the cursor to "0", while add true
		// keeps both so the next page is appended to the end.
		if (!add) {
			dataList.clear();
			tid = "0";
		}

		// With no user, nothing is sent and only a toast appears.
		if (user == null) {
			toast("您还没登录");
		} else {
			int uid = user.getUid();

			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(context);

			// Called before the request and again in each callback, so each sent request pairs one
			// call before with one after.
			EngineUtil.changeLoaddingDialog();
			NetInterfaceEngine.getEngine().api_190302("0", "" + uid, "" + uid, "2", "0", openid,
					tid, "", deviceid, new NetHelper() {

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
	}

	protected void handResultFromNet(String result, boolean add) {
		try {
			JSONObject resultJson = new JSONObject(result);

			// Only codes 101 and 100 are handled; any other code leaves the list, adapter and
			// handler untouched.
			int code = Integer.parseInt(resultJson.getString("code"));
			switch (code) {
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;

			case 100:
				engineHelper.sendEmpteyMsg(404);
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handDataArrFromNet(JSONArray dataArr, boolean add) {
		try {
			for (int i = 0; i < dataArr.length(); i++) {
				mBookForumJob = new BookForumJob();
				JSONObject obj = dataArr.getJSONObject(i);

				mBookForumJob.setPosttime(obj.getString("posttime"));
				mBookForumJob.setLevel(obj.getString("level"));
				mBookForumJob.setExperience(obj.getString("experience"));
				mBookForumJob.setCity(obj.getString("city"));
				mBookForumJob.setTid(obj.getString("tid"));
				mBookForumJob.setMessages(obj.getString("messages"));
				mBookForumJob.setNewreply(obj.getString("newreply"));

				// Each row overwrites the cursor, so after the loop it holds the last row's tid,
				// which the next add request sends.
				tid = obj.getString("tid");

				dataList.add(mBookForumJob);
			}

			String s = null;

			// The nick handed to the adapter falls back to a fixed label when there is no user.
			if (user == null) {
				s = "汽修人";
			} else {
				s = user.getNick();
			}

			mAdapter.setDataList(dataList, s);

			// Sent after the adapter has the updated list, even when the array held no rows.
			engineHelper.sendEmpteyMsg(1005);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * Returns the row from dataList and discards the getItem result, so position must be valid for
	 * both the adapter and dataList.
	 */
	public BookForumJob setSelect(int position) {
		mAdapter.getItem(position);

		BookForumJob bookForumJob = dataList.get(position);

		return bookForumJob;
	}

	public boolean isNewreply(int position) {

		// True only for the exact string "1".
		if (dataList.get(position).getNewreply().equals("1")) {
			return true;
		}
		return false;
	}

}
