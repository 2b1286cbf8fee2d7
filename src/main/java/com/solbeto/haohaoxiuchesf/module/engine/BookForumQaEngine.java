/*
 * Loads the user's question-and-answer posts page by page for a BookForumQaAdapter, choosing the
 * notification code from a numeric tag. getQaForum resets or keeps the paging state, checks the
 * login and sends the request with the tid cursor. handResultFromNet reads the code and msg, and
 * handDataArrFromNet appends the rows, moves the cursor and sends a message that depends on tag
 * and add. setSelect and isNewreply read rows from dataList by position.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumQa;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookForumQaAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookForumQaEngine extends BaseEngine {
	private BookForumQa mBookQaForum;
	private Context context;
	/**
	 * Paging cursor holding the last parsed tid, where "0" asks for the first page.
	 */
	private String tid = "0";
	/**
	 * Numeric form of the tag last passed to getQaForum; handDataArrFromNet uses it to choose
	 * which message code to send.
	 */
	private int tag = 0;
	private User user;
	private List<BookForumQa> dataList;

	private BookForumQaAdapter mAdapter;

	public BookForumQaEngine(Context context) {
		this.context = context;
		if (mAdapter == null) {
			mAdapter = new BookForumQaAdapter(context);
		}
		dataList = new ArrayList<BookForumQa>();
		user = ((BaseApplication) context.getApplicationContext()).getUser_2();
	}

	public BookForumQaAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 我的问答
	 */
	public void getQaForum(String tag, final boolean add) {
		// add false clears the list and resets the cursor, and add true keeps both so the next
		// page is appended.
		if (!add) {
			tid = "0";
			dataList.clear();
		}

		// Parsed before the login check, so tag must be a numeric string even when no request is
		// sent.
		this.tag = Integer.parseInt(tag);

		// The login is checked through EngineUtil, but uid and openid come from the user field
		// read in the constructor.
		if (EngineUtil.getLoginUser(context) == null) {
			EngineUtil.ShowLoginDialog(context);
		} else {
			int uid = user.getUid();
			String openid = user.getOpenid();
			String deviceid = AppUtil.getdeviceid(context);

			EngineUtil.changeLoaddingDialog();
			NetInterfaceEngine.getEngine().api_190102("0", "2", "" + uid, "1", openid, "" + uid,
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

			// code stays 0 if the code field is missing or not numeric, and 0 matches no case, so
			// such a response is ignored. If the code parses but msg is missing, msg stays null
			// and the code is still handled.
			int code = 0;
			String msg = null;
			try {
				code = Integer.parseInt(resultJson.getString("code"));
				msg = resultJson.getString("msg");
			} catch (Exception e) {
			}

			switch (code) {
			// 数据获取成功
			case 101:
				JSONArray dataArr = resultJson.getJSONArray("data");
				handDataArrFromNet(dataArr, add);
				break;

			// 没有获取到数据
			case 100:
				// The toast appears only when msg equals that exact text; 404 is sent either way.
				if (msg != "" && "验证失败！".equals(msg)) {
					toast("您的账号已在别的设备上登录了");
				}
				engineHelper.sendEmpteyMsg(404);
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handDataArrFromNet(JSONArray dataArr, boolean add) {

		// An empty page sends 404 and leaves the list, cursor and adapter as they were.
		if (dataArr.length() < 1) {
			engineHelper.sendEmpteyMsg(404);
		} else {

			try {
				for (int i = 0; i < dataArr.length(); i++) {
					mBookQaForum = new BookForumQa();
					JSONObject obj = dataArr.getJSONObject(i);

					mBookQaForum.setTitle(obj.getString("title"));
					mBookQaForum.setPosttime(obj.getString("posttime"));
					mBookQaForum.setContext(obj.getString("context"));
					mBookQaForum.setTid(obj.getString("tid"));
					mBookQaForum.setMessages(obj.getString("messages"));
					mBookQaForum.setNewreply(obj.getString("newreply"));

					// Each row overwrites the cursor, so it ends as the last row's tid.
					tid = obj.getString("tid");
					dataList.add(mBookQaForum);
				}

				mAdapter.setDataList(dataList);

				// For example, tag "1" with add false sends 1003 and with add true sends 1011.
				// Tags other than 1 and 2 update the adapter but send no message.
				switch (tag) {
				case 1:
					if (add) {
						engineHelper
								.sendEmpteyMsg(1011);
					} else {
						engineHelper
								.sendEmpteyMsg(1003);
					}
					break;

				case 2:
					if (add) {
						engineHelper
								.sendEmpteyMsg(1012);
					} else {
						engineHelper
								.sendEmpteyMsg(1004);
					}
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * Returns the row from dataList and discards the getItem result, so position must be valid for
	 * both.
	 */
	public BookForumQa setSelect(int position) {
		mAdapter.getItem(position);

		BookForumQa bookForumJob = dataList.get(position);

		return bookForumJob;
	}

	public boolean isNewreply(int position) {

		// True only when newreply is exactly "1".
		if (dataList.get(position).getNewreply().equals("1")) {
			return true;
		}
		return false;
	}
}
