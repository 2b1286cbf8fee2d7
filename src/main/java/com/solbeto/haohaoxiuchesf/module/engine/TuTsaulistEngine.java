/*
 * Drives a post-list screen: initData requests a page of posts, and handTuTsauResult parses it
 * into tutsauList, keeping the tid of the last parsed post as the cursor for the next page. After
 * setSelect picks a row, getFaultDetail loads that post's replies into two reply lists.
 * postTuTsauRepy sends a reply and appends a local copy to one of them, with getnew choosing which
 * list the accessors and reply adapter expose. Each outcome reaches the UI only as a numeric code
 * sent through engineHelper. setContext must run first because it creates the lists, and
 * getAdapter must run before setSelect, which dereferences the adapter.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.ListAdapter;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.RepyAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.TuTsauAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuTsaulistEngine extends BaseEngine {
	private List<String> keys;// 存放标题的key值
	private Context context;
	/**
	 * Paging cursor: 0 on a fresh load, otherwise the tid of the last post parsed, sent as the
	 * request's tid argument.
	 */
	private int tid;
	private int heighCount;
	private List<TuTsau> tutsauList;// 故障列表数据
	/**
	 * -1 means no row is selected; getFaultDetail rejects any value outside the list's range.
	 */
	private int selectPos = -1;// 当前需要显示故障详情的项
	private boolean isShowDetail = false;

	private TuTsauAdapter adapter;
	private RepyAdapter repyadapter;
	private String index = "0";// 最后楼层
	private String message;
	/**
	 * Holds the author id of the last loaded reply until postTuTsauRepy overwrites it with the
	 * current user's id, which then becomes the author of the locally appended reply.
	 */
	private String uid = "0";
	/**
	 * True after a detail load, selecting newListrepy; false after a successful post, selecting
	 * listrepy, which also holds the new reply.
	 */
	private boolean getnew = true;
	private ArrayList<Obdcode> codeList;
	private ArrayList<Repy> newListrepy; // 新的回复数据
	/**
	 * Filled with the same Repy objects as newListrepy on a detail load, but only this list
	 * receives locally posted replies.
	 */
	private ArrayList<Repy> listrepy; // 传递过来的老的数据

	/**
	 * Must run before any other call, since every list is created here; calling it again replaces
	 * the lists and drops their contents.
	 */
	public void setContext(Context context) {
		this.context = context;
		this.tutsauList = new ArrayList<TuTsau>();
		newListrepy = new ArrayList<Repy>();
		listrepy = new ArrayList<Repy>();
	}

	@Override
	public void handMsg(Message msg) {

	}

	public ArrayList<Obdcode> getCodeList() {
		return codeList;
	}

	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	/**
	 * A zero oldtid clears the list first; any other value appends the next page to the existing
	 * list.
	 */
	public void initDataTop(final int oldtid) {
		if (oldtid == 0) {
			// The pinned-post list has no request in the current protocol (the lists carry their
			// pinned posts): a fresh load empties the list and loads the first page.
			tutsauList.clear();
			initData(oldtid);
		} else {
			initData(oldtid);
		}
	}

	/*
	 * 请求置顶贴的列表返回结果
	 */
	private void handTuTsauTopResult(String result, int oldtid) {
		try {
			if (oldtid == 0) {
				tutsauList.clear();
			}
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				initData(oldtid);
				break;
			case 101:

				if ("".equals(jr.getData())) {
					initData(oldtid);
					return;
				}
				JSONArray arr = new JSONArray(jr.getData());

				heighCount = -1;
				for (int i = 0; i < arr.length(); i++) {
					TuTsau info = new TuTsau();
					JSONObject obj = arr.getJSONObject(i);
					info.setUserid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					info.setTitle(obj.getString("title"));
					info.setContext(obj.getString("context"));
					tid = Integer.parseInt(obj.getString("tid")); // 帖子ID
					info.setTid(obj.getString("tid"));
					info.setIstop("istop");
					info.setMessages(obj.getString("messages"));
					info.setAnonymous(obj.getString("anonymous"));
					tutsauList.add(info);
				}
				initData(oldtid);
				break;
			case 103: // 查询到最底
				initData(oldtid);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * oldtid acts only as a zero or non-zero flag: non-zero loads continue from the cursor in the
	 * tid field, not from the value passed in.
	 */
	public void initData(final int oldtid) {
		// 向服务器发起一个请求

		
		if (oldtid == 0) {
			tid = 0;
		}
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String openid = user == null ? "0" : user.getOpenid() + "";
		String ver = AppUtil.getPackageInfo(context).versionCode+"";
		String deviceid = AppUtil.getdeviceid(context) + "";
		// The loading dialog is touched once here and once in whichever callback runs, only on
		// fresh loads, so the two calls stay paired.
		if (oldtid == 0) {
			EngineUtil.changeLoaddingDialog();
		}
		NetInterfaceEngine.getEngine().api_190202(ver, "1", uid + "", uid + "", "1", openid,
				tid + "", "", deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handTuTsauResult(result);
						if (oldtid == 0) {
							EngineUtil.changeLoaddingDialog();
						}
					}

					@Override
					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", "" + e);
						Log.i("------err", "" + err);
						if (oldtid == 0) {
							EngineUtil.changeLoaddingDialog();
						}
					}
				});
	}

	/**
	 * 联网 出现错误时调用该方法
	 * 
	 * @param err
	 */
	protected void handFaultListErr(HttpException e, String err) {
		// Every network failure in this engine is reported to the UI as code 2000.
		this.engineHelper.sendEmpteyMsg(2000);
		Log.i("aaa", "失败原因？" + err);
	}

	public int getCount() {
		return tutsauList.size();
	}

	/*
	 * 抓取系统列表中的故障列表
	 */
	private void handTuTsauResult(String result) {
		// Codes sent: 340 after posts are appended, 244 when a later page comes back with code
		// 100, and 177 for the other empty or end-of-list cases. Any other code, or a JSON error,
		// sends nothing, and posts parsed before a failing element stay in the list.
		try {
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100:
				if (tid != 0) {
					this.engineHelper
							.sendEmpteyMsg(244);
					return;
				}
				// Both branches send 177, so an empty first page and a non-empty code 100 reply
				// look the same to the UI.
				if ("".equals(jr.getData()) || jr.getData() == null) {
					this.engineHelper
							.sendEmpteyMsg(177);
					return;
				}
				this.engineHelper.sendEmpteyMsg(177);
				break;
			case 101: // 查询到数据
				if ("".equals(jr.getData())) {
					this.engineHelper
							.sendEmpteyMsg(177);
					return;
				}
				JSONArray arr = new JSONArray(jr.getData());

				heighCount = -1;
				for (int i = 0; i < arr.length(); i++) {
					TuTsau info = new TuTsau();
					JSONObject obj = arr.getJSONObject(i);
					info.setUserid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					info.setTitle(obj.getString("title"));
					info.setContext(obj.getString("context"));
					// Overwritten for every element, so the cursor ends as the last element's tid;
					// for example, a page with tids 50, 49, 48 leaves 48 for the next request.
					tid = Integer.parseInt(obj.getString("tid")); // 帖子ID
					info.setTid(obj.getString("tid"));
					info.setMessages(obj.getString("messages"));
					info.setAnonymous(obj.getString("anonymous"));
					tutsauList.add(info);
				}
				this.engineHelper.sendEmpteyMsg(340);
				break;
			case 103: // 查询到最底
				this.engineHelper.sendEmpteyMsg(177);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getFaultDetail() {

		// Guards against no selection (-1) and against a position left over from a list that has
		// since been cleared.
		if (selectPos < 0 || selectPos >= tutsauList.size()) {
			UIHelper.showToastShort("请单击选中某一项");
			return;
		}

			User user = ((BaseApplication) context.getApplicationContext())
					.getUser_2();
			int uid = user == null ? 0 : user.getUid();
			String deviceid = AppUtil.getdeviceid(context) + "";
			String openid = user == null ? "0" : user.getOpenid() + "";
			EngineUtil.changeLoaddingDialog();
			// 请求帖子的详细内容
			NetInterfaceEngine.getEngine().api_190103(uid + "", openid,
					"2",
					tutsauList.get(selectPos).getTid(), "0",
					deviceid, new NetHelper() {
						@Override
						public void onSuccess(String result) {
							handTuTsauDetailResult(result);
							EngineUtil.changeLoaddingDialog();
						}

						@Override
						public void onFail(HttpException e, String err) {
							handFaultListErr(e, err);
							EngineUtil.changeLoaddingDialog();
						}
					});
	}

	/*
	 * 处理故障详情
	 */
	private void handTuTsauDetailResult(String result) {
		// Code 100 empties only newListrepy, but because getnew becomes true, callers still see an
		// empty reply list. Code 101 rebuilds both lists and marks the detail view as shown. Any
		// other code changes nothing and sends no message.
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				//调用不到数据 
				newListrepy.clear();
				getnew = true;
				this.engineHelper.sendEmpteyMsg(241);
				break;

			case 101:
				// 请求成功
				JSONArray arr = new JSONArray(jr.getData());
				newListrepy.clear(); // 先清空回复数据的再添加
				listrepy.clear();
				getnew = true;
				for (int i = 0; i < arr.length(); i++) {
					Repy repy = new Repy();
					JSONObject obj = arr.getJSONObject(i);
					repy.setUserid(obj.getString("uid"));
					repy.setUserpic(obj.getString("userpic"));
					repy.setUsernick(obj.getString("usernick"));
					repy.setPosttime(obj.getString("posttime"));
					repy.setMessage(obj.getString("content"));
					repy.setListid(obj.getString("listid"));
					repy.setIndex(obj.getString("index"));
					// After the loop these hold the index and uid of the last reply in the array.
					this.index = obj.getString("index");
					this.uid = obj.getString("uid");
					listrepy.add(repy);
					newListrepy.add(repy);
				}
				isShowDetail = true;
				this.engineHelper.sendEmpteyMsg(241);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws if nothing is selected, because selectPos is then -1.
	 */
	public TuTsau getTuTsau() {
		return tutsauList.get(selectPos);
	}

	/*
	 * 抓取新获取到的故障回复，老的故障回复缓冲
	 */
	public ArrayList<Repy> getTuTsauRepy() {
		// Picks the freshly loaded replies, or the list that also holds replies posted since the
		// last detail load.
		if (getnew) {
			return newListrepy;
		}
		return listrepy;
	}

	public TuTsauAdapter getAdapter() {
		// Created once and reused, so later calls return the same adapter.
		if (adapter == null) {
			adapter = new TuTsauAdapter(context, keys, tutsauList);
		}
		return adapter;
	}

	public ListAdapter getRepyAdapter() {
		if (getnew) {
			// A new adapter is built on every call, over whichever list getnew selects at that
			// moment.
			repyadapter = new RepyAdapter(context, keys, newListrepy);
		} else {
			repyadapter = new RepyAdapter(context, keys, listrepy);
		}
		return repyadapter;
	}

	public void setSelect(int position) {

		// Not range-checked here; getFaultDetail checks the position before it is used.
		selectPos = position;
		adapter.setSelectPos(position);
	}

	public void postTuTsauRepy(String content, String touid, String tolistid) {
		message = content;
		User user = ((BaseApplication) this.context.getApplicationContext())
				.getUser_2();
		// Both fields are kept so handDoingRepyResult can build the local reply from the sent text
		// and the sender's id.
		uid = user == null ? "0" : user.getUid() + "";
		String openid = user == null ? "0" : user.getOpenid();
		String deviceid = AppUtil.getdeviceid(this.context) + "";
		// Requires a valid selection; with selectPos at -1 this throws.
		String tid = tutsauList.get(selectPos).getTid();
		EngineUtil.changeLoaddingDialog();
		// 提交回复内容
		NetInterfaceEngine.getEngine().api_190003("2",
				tid + "", uid + "", openid + "", "0", touid,
				tolistid, content, null, context, deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The dialog is closed before the result is handled, so any dialog or
						// toast opened while handling appears without it.
						EngineUtil.changeLoaddingDialog();
						handDoingRepyResult(result);
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						EngineUtil.changeLoaddingDialog();
						handFaultListErr(e, err);
						Log.i("11111111", "2222222222");
					}
				});
	}

	/*
	 * 处理提交回复的返回结果
	 */
	private void handDoingRepyResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				// The empty-string check comes first, and the null check is what keeps the equals
				// call below from running on null.
				if ("".equals(jr.getMsg()) || jr.getMsg() == null) {
					UIHelper.showToastShort("发送失败");
					return;
				}

				// The server's verification-failure message opens the openid login dialog instead
				// of showing the generic failure toast.
				if (jr.getMsg().equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(context);
					return;
				}
				UIHelper.showToastShort("发送失败");
				break;
			case 101:
				// Only the first element is read; an empty array sends no message and leaves the
				// lists unchanged.
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length() > 0) {
					JSONObject obj = arr.getJSONObject(0);
					Repy repy = new Repy();
					User user = ((BaseApplication) this.context
							.getApplicationContext())
							.getUser_2();
					String url = user == null ? "" : user.getImage();
					String usernick = user == null ? "" : user.getNick();
					// Built from the stored uid and message plus the current user's nickname,
					// while the posting time and floor index come from the server.
					repy.setUserid(uid);
					repy.setUsernick(usernick);
					repy.setMessage(message);
					repy.setPosttime(obj.getString("posttime"));
					repy.setIndex(obj.getString("index"));
					// Appended only to listrepy; setting getnew to false then makes getTuTsauRepy
					// and getRepyAdapter expose that list.
					listrepy.add(repy);
					getnew = false; // 表示回复数据为老数据
					this.engineHelper.sendEmpteyMsg(242);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**** 把接口传入进来 ****/

	public void setListener(TuTsauAdapter.TuTsauItem tutsauitem) {
		// Ignored if getAdapter has not yet run, since there is no adapter to receive the
		// listener.
		if (adapter != null) {
			adapter.setTutsauitem(tutsauitem);
		}
	}
}
