/*
 * Searches the server for faults matching a text, keeps the returned keywords and fault list, and
 * tracks one selected row that later detail, save, score and error-report requests act on. Each
 * request reads the current user from the application (uid 0 and openid "0" when there is none)
 * and calls changeLoaddingDialog once before sending and once in each callback. Each response is
 * parsed into the shared fields, and the UI is told through engineHelper.sendEmpteyMsg codes. Call
 * setContext first, then initData, then getAdapter before setSelect; the per-fault requests index
 * faultList with selectPos.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Bujian;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Obdcode;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.FaultListAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaultListEngine extends BaseEngine {
	private List<Fault> faultList;
	private FaultListAdapter adapter;
	/**
	 * Stays -1 until setSelect is called; getFaultDetail refuses while it is negative, but
	 * getFault, upScore and upJcNr index faultList with it unchecked.
	 */
	private int selectPos = -1;
	private int heighCount; // 记录热点故障的int值，-1表示没有
	private List<String> keys;
	private Context context;
	/**
	 * While false, getFaultDetail requests details; once a detail response is parsed it turns
	 * true, and the same call saves a case report instead, until setShowDetail resets it.
	 */
	private boolean isShowDetail = false;
	/**
	 * Kept so the case-report request in getFaultDetail can send the same search text.
	 */
	private String search;
	private ArrayList<Obdcode> codeList; //obd搜索时，可能手机出现多个码，在此保存其出现的故障码
	private Bujian bj; //记录本次查询的部件信息
	/**
	 * Overwritten by any 103 response whose msg parses as an integer; otherwise the previous value
	 * stays.
	 */
	private int permcount = 0; //obd体验次数
	@Override
	public void handMsg(Message msg) {
		
	}
	/**
	 * Must be set before any request, since each one casts this context's application context to
	 * BaseApplication.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	public ArrayList<Obdcode> getCodeList() {
		return codeList;
	}
	
	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	public void initData(String content) {
		// Stored before the request so a later case report sends the text that produced the
		// current list.
		search=content;
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		EngineUtil.changeLoaddingDialog();
		String deviceid = String.valueOf(AppUtil.getdeviceid(context));
	String openid = String.valueOf(user == null ? "0" : user.getOpenid()); 
		// Success and failure both end by calling changeLoaddingDialog, matching the call above,
		// so each search makes an even number of calls.
		NetInterfaceEngine.getEngine().api_150101(uid,openid, content,deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handFaultListResult(result);
					}

					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err+"");
						EngineUtil.changeLoaddingDialog();
					}
				});
	}

	/**
	 * The exception and message are only logged; every failed request in this class posts the same
	 * code 2000.
	 */
	protected void handFaultListErr(HttpException e, String err) {
		Log.i("aaa", "失败原因？"+err);
		engineHelper.sendEmpteyMsg(2000);
	}
	/**
	 * faultList stays null until a 101 response with non-empty data, so this cannot be called
	 * before that.
	 */
	public int getCount(){
		return faultList.size();
	}
	/**
	 * For code 100, a msg of "验证失败！" opens the openid login dialog and posts nothing; any other
	 * msg, empty or null, posts 177. Codes not listed in the switch are ignored.
	 */
	private void handFaultListResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:// 没有登录
			if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
				if(jr.getMsg().equals("验证失败！")){
					//要自动重新识别登录了哦
					EngineUtil.ShowOpenidLoginDialog(context); 
					return;
				}
				engineHelper.sendEmpteyMsg(177);
			} else {
				engineHelper.sendEmpteyMsg(177);
			}
				break;
			case 101:// 成功
			// An empty data string posts 177 and leaves keys and faultList as they were.
			if ("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(177);
					return;
				}
				// Data is an array whose first object holds "keys" (strings) and "list" (objects
				// with id, title, bujian). For example
				// [{"keys":["a"],"list":[{"id":5,"title":"t","bujian":"p"}]}] gives keys ["a"] and
				// one Fault with id 5 and part name "p". An empty array keeps the old lists but
				// still posts 240.
				JSONArray arr = new JSONArray(jr.getData());
				if(arr.length()>0){
					JSONObject obj = arr.getJSONObject(0);
					arr = obj.getJSONArray("keys");
					keys = new ArrayList<String>();
					int i;
					for (i = 0; i < arr.length(); i++) {
						keys.add(arr.getString(i));
					}
					faultList = new ArrayList<Fault>();
					arr = obj.getJSONArray("list");
					heighCount = -1;
					for (i = 0; i < arr.length(); i++) {
						Fault info = new Fault();
						JSONObject item = arr.getJSONObject(i);
						info.setId(item.getInt("id"));
						info.setTitle(item.getString("title"));
						info.setPartname(item.getString("bujian"));
						faultList.add(info);
					}
				}
				engineHelper.sendEmpteyMsg(240);
				break;
			case 102:// 没有故障了，但是有相关部件啊
				if ("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(177);
					return;
				}
				// Only the first element is read; its name and wiki fill a fresh Bujian before 102
				// is posted.
				JSONArray bujianArr = new JSONArray(jr.getData());
				if(bujianArr.length()>0){
					bj = new Bujian();
					JSONObject obj = bujianArr.getJSONObject(0);
					bj.setPartname(obj.getString("name"));
					bj.setPartwiki(obj.getString("wiki"));
				}
				engineHelper.sendEmpteyMsg(102);
				break;
			case 103:
				try {
					permcount = Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
				}
				engineHelper.sendEmpteyMsg(103);
			break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void getFaultDetail() {
		if(selectPos <0){
			UIHelper.showToastShort("请单击选中某一项");
			return;
		}
		// Both branches need a logged-in user; the user is then read again from the application,
		// keeping the null fallback.
		if (EngineUtil.getLoginUser(context) == null) {
			EngineUtil.ShowLoginDialog(context);
			return;
		}
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = String.valueOf(AppUtil.getdeviceid(context));
		String openid = String.valueOf(user == null ? "0" : user.getOpenid());
		if (!isShowDetail) { // 没有加载详细信息的时候
			EngineUtil.changeLoaddingDialog();
			NetInterfaceEngine.getEngine().api_150103(uid,openid,
					String.valueOf(faultList.get(selectPos).getId()),deviceid,
					new NetHelper() {

						@Override
						public void onSuccess(String result) {
							EngineUtil.changeLoaddingDialog();
							handFaultDetailResult(result);
						}

						public void onFail(HttpException e, String err) {
							handFaultListErr(e, err);
							EngineUtil.changeLoaddingDialog();
						}

					});

		} else { // 详细信息已加载，保存故障报告
			// The type "1" and the stored search text go with the selected fault id to save a case
			// report.
			String type = "1"; // guzhang
			EngineUtil.changeLoaddingDialog();
			NetInterfaceEngine.getEngine().api_160105(String.valueOf(uid),openid,
					type, search,
					String.valueOf(faultList.get(selectPos).getId()),
					deviceid, new NetHelper() {

						@Override
						public void onSuccess(String result) {
							EngineUtil.changeLoaddingDialog();
							handsavecaseResult(result);
						}

						public void onFail(HttpException e, String err) {
							handFaultListErr(e, err);
							EngineUtil.changeLoaddingDialog();
						}

					});
		}
	}

	private void handFaultDetailResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 101:
				// Only the first element is read. "baike" may be absent, but a missing "fangfa",
				// "faultrat" or "solurat" throws into the outer catch, so isShowDetail stays false
				// and no message is posted.
				JSONObject obj = new JSONArray(jr.getData()).getJSONObject(0);
				Fault info = faultList.get(selectPos);
				try {
					info.setPartwiki(obj.getString("baike"));
				} catch (Exception e) {
				}
				JSONArray arr = obj.getJSONArray("fangfa");
				List<String> solutions = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					solutions.add(arr.getJSONObject(i).getString("maintext"));
				}
				info.setSolution(solutions);
				info.setStarnum(obj.getInt("faultrat")); // 推荐率
				info.setStarsolumun(obj.getInt("solurat")); // 解决率
				// Set only after every field is filled, so a partial parse lets the next call
				// retry the detail request.
				isShowDetail = true;
				engineHelper.sendEmpteyMsg(241);
				break;
			case 103:
				try {
					permcount = Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
				}
				engineHelper.sendEmpteyMsg(103);
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	


	public Fault getFault() {
		return faultList.get(selectPos);
	}

	/**
	 * A new adapter is built from the current keys and list on each call; setSelect updates only
	 * the most recent one, and throws if none has been built yet.
	 */
	public FaultListAdapter getAdapter() {
		adapter = new FaultListAdapter(context, keys, faultList);
		return adapter;
	}

	public void setSelect(int position) {
		this.selectPos = position;
		adapter.setSelectPos(position);
	}

	/**
	 * The score is sent with the type and the selected fault id, and is also captured to choose
	 * the thank-you toast.
	 */
	public void upScore(int type,final int score) {
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = String.valueOf(AppUtil.getdeviceid(context));
	String openid = String.valueOf(user == null ? "0" : user.getOpenid()); 
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_150105(String.valueOf(uid),openid,
				String.valueOf(faultList.get(selectPos).getId()), String.valueOf(type), String.valueOf(score),deviceid,
				new NetHelper() {

					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handFaultPfResult(result,score);
						LogUtils.sysout(result);
					}

					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						EngineUtil.changeLoaddingDialog();
					}
				});

	}

	protected void handFaultPfResult(String result,int score) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:// 没登录
			if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
				if(jr.getMsg().equals("验证失败！")){
					//要自动重新识别登录了哦
					EngineUtil.ShowOpenidLoginDialog(context); 
					return;
				}
				UIHelper.showToastShort(jr.getMsg());
			} else {
				UIHelper.showToastShort("提交失败");
			}
				break;
			case 101:// 成功
				// Only scores 1 to 5 show a toast; other values succeed silently.
				switch (score) {
				case 1:
					toast("感谢您的指正，对于但前信息，我们会尽快重新审核改正！！");
					break;
				case 2:
					toast("谢谢您的二星评价，我们会坚持加倍努力下去！");
					break;
				case 3:
					toast("谢谢您的三星支持，我们会加倍努力！不足之处，我们会尽快加强");
					break;
				case 4:
					toast("谢谢您的四星支持，我们会努力坚持下去！做得更好");
					break;
				case 5:
					toast("谢谢您的五星支持，我们会努力坚持下去！");
					break;
				}
				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// type=1 表示解决方法错误
	public void upJcNr(int type, final String content) {
		// The type and free text are sent unchanged with the selected fault id; the reply only
		// drives a toast or the login dialog.
		User user = ((BaseApplication) context.getApplicationContext())
				.getUser_2();
		int uid;
		if (user == null) {
			uid = 0;
		} else {
			uid = user.getUid();
		}
		String deviceid = String.valueOf(AppUtil.getdeviceid(context));
		String openid = String.valueOf(user == null ? "0" : user.getOpenid()); 
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_150106(String.valueOf(uid),openid,
				String.valueOf(faultList.get(selectPos).getId()),
				String.valueOf(type), content,deviceid, new NetHelper() {

					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handRepairErrorResult(result);
						LogUtils.sysout(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
						EngineUtil.changeLoaddingDialog();
						handFaultListErr(e, err);
					}
				});
	}

	protected void handRepairErrorResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:// 没登录
				// Apart from "验证失败！", both branches of code 100 show the same "提交失败" toast.
				if (!"".equals(jr.getMsg()) && jr.getMsg() != null) {
					if(jr.getMsg().equals("验证失败！")){
						//要自动重新识别登录了哦
						EngineUtil.ShowOpenidLoginDialog(context); 
						return;
					}
					UIHelper.showToastShort("提交失败");
				} else {
					UIHelper.showToastShort("提交失败");
				}
				break;
			case 101:// 成功
				UIHelper.showToastShort("错误已经提交");
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any parsing exception is swallowed. Codes 103 and any unlisted code leave savemsg null, so
	 * no dialog appears. A code 100 msg of "验证失败！" opens the login dialog instead of the save
	 * dialog.
	 */
	private void handsavecaseResult(String result){
		String savemsg=null;
		try {
			HelpDataResult jr = EngineUtil.getHelpDataResult(result);
			switch (jr.getCode()) {
			case 100:// 失败
				savemsg=jr.getMsg();
				break;
			case 101:// 成功
				savemsg="你可以点击“我->分析报告”，找到对应的收藏信息";
				break;
			case 103:
				try {
					permcount = Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
				}
				engineHelper.sendEmpteyMsg(103);
				break;
			}
		} catch (Exception e) {		
		}
			
		if("".equals(savemsg)||savemsg==null){
			return;
		}
		if(savemsg.equals("验证失败！")){
			//要自动重新识别登录了哦
			EngineUtil.ShowOpenidLoginDialog(context); 
			return;
		}
		// "Look" posts 132 so the UI can open the saved reports; "know" just closes.
		CustomDialog dialog=EngineUtil.getCollteDialog(context, savemsg, new EngineUtil.CollteDialogHelper() {
			
			@Override
			public void clickLook() {
				engineHelper.sendEmpteyMsg(132);
			}
			
			@Override
			public void clickKnow() {				
			}
		});
		dialog.show();
	}
	/**
	 * Starts at 0 and holds the last count parsed from a 103 response of the search, detail or
	 * save requests.
	 */
	public int getPermCount(){
		return permcount;
	}
}
