/*
 * Drives a fault-code lookup screen. initData sends the search text and turns the reply into a
 * list of code ids. getseachobd fetches one code's detail along with its keyword list and related
 * faults, and getFaultDetail, upScore and upJcNr then act on the fault at selectPos. Results reach
 * the UI through engineHelper.sendEmpteyMsg with numeric what codes, and changeLoaddingDialog is
 * called before each request and again in its callback. setContext must come first, because every
 * request reads the device id from the context.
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
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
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

/**
 * 故障码查询，故障列表引擎
 * 
 */
public class FaultCodeListEngine extends BaseEngine{
	
	//故障码列表
	private ArrayList<Obdcode> codeList;
	/**
	 * Detail of the last looked-up code; it stays null until a 101 reply with an info object has
	 * been parsed.
	 */
	private Obdcode obdcodedatail;
	/**
	 * Keyword strings from the detail reply, passed to the adapter together with faultList.
	 */
	private List<String> keys;
	/**
	 * Filled only by a successful detail reply, so getCount, getFault, getAdapter and the
	 * per-fault requests need that reply to have arrived first.
	 */
	private List<Fault> faultList;
	private FaultListAdapter adapter;
	/**
	 * -1 means nothing is selected. Only getFaultDetail checks for this, while getFault, upScore
	 * and upJcNr index faultList with it directly.
	 */
	private int selectPos=-1;
	/**
	 * Once true, the next getFaultDetail call sends the save request instead of loading the
	 * detail.
	 */
	private boolean isShowDetail=false;
	/**
	 * Taken from the msg of a 103 reply; it keeps its old value when that msg is not a number.
	 */
	private int permcount=0;//调用数量，当前次权限
	/**
	 * The last text given to initData; it is reused as a fallback code name and as a parameter of
	 * the save request.
	 */
	private String search;
	private Context context;
	
	public void setContext(Context context) {
		this.context = context;
	}


	/**
	 * Left empty; results leave this engine through engineHelper messages instead.
	 */
	@Override
	public void handMsg(Message msg) {

	}
	
	public ArrayList<Obdcode> getCodeList() {
		return codeList;
	}
	/**
	 * 设置是否展开
	 * 
	 * @param isShowDetail
	 */
	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}
	
	public Obdcode getFaultCode() {
		return obdcodedatail;
	}
	
	/**
	 * 初始化故障码列表
	 * @param content
	 */
	public void initData(final String content) {
		// Stored before the request so that later detail and save calls can reuse it. With no
		// user, uid 0 and openid "0" are sent.
		search=content;
		User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		int uid;
		if (user==null) {
			uid=0;
		}else{
			uid=user.getUid();
		}
		EngineUtil.changeLoaddingDialog();
		// Appending "" turns whatever getdeviceid returns into a String.
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user==null ? "0"  :user.getOpenid()+"";
		NetInterfaceEngine.getEngine().api_160101(uid+"", openid,
				content,deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						// The dialog call comes before parsing here, whereas getseachobd parses
						// first.
						EngineUtil.changeLoaddingDialog();
						handFaultCodeListResult(result);
					}
					@Override
					public void onFail(HttpException e, String err) {
						// Every failure callback ends in message 2000 through handFaultListErr.
						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err + "");
						EngineUtil.changeLoaddingDialog();
					}
				});
	}
	
	/**
	 * 搜索故障码
	 * @param obdid
	 */
	public void getseachobd(String obdid) {
		EngineUtil.changeLoaddingDialog();
		String deviceid = AppUtil.getdeviceid(context)+"";
		// Sends only the code and the device id, with no user fields; the reply is handled by
		// handFaultCodeDatailResult.
		NetInterfaceEngine.getEngine().api_160102(obdid, deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handFaultCodeDatailResult(result);
						EngineUtil.changeLoaddingDialog();
					}
					@Override
					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						System.out.println("联网获取故障出现异常");
						Log.i("------", "联网获取故障出现异常");
						Log.i("HttpException", e + "");
						Log.i("------err", err + "");
						EngineUtil.changeLoaddingDialog();
					}
				});
	}
	
	/**
	 * 处理出错
	 * 
	 * @param err
	 */
	protected void handFaultListErr(HttpException e, String err) {
		Log.i("aaa", "失败原因？"+err);
		// 2000 is the single what code used for network failures by every request in this class.
		engineHelper.sendEmpteyMsg(2000);
	}
	
	/**
	 * 返回故障数量
	 */
	public int getCount() {
		return faultList.size();
	}
	
	/**
	 * 处理故障列表Result
	 * 
	 * @param result
	 */
	private void handFaultCodeListResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				// For a null msg, "".equals returns false, so the null check still routes it to
				// 177. jr.getMsg().equals is reached only for a non-empty msg.
				if ("".equals(jr.getMsg())||jr.getMsg()==null) {
					engineHelper.sendEmpteyMsg(177);
				}else{
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					}else{
						engineHelper.sendEmpteyMsg(177);
					}
				}
				break;
			case 101:
				if ("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(243);
				} else {
					// The list is rebuilt on each successful reply, not appended to.
					codeList = new ArrayList<Obdcode>();
					JSONArray arr = new JSONArray(jr.getData());
					for (int i = 0; i < arr.length(); i++) {
						String pv=arr.getString(i);
						// Each array element holds comma-separated ids. For example,
						// ["12,15","20"] gives three Obdcode entries with ids 12, 15 and 20. A
						// non-numeric piece throws NumberFormatException, which the JSONException
						// catch does not handle.
						String[] split = pv.split(",");
						for (int k = 0; k < split.length; k++) {
							Obdcode f = new Obdcode();
							f.setId(Integer.parseInt(split[k]));
							codeList.add(f);
						}
					}
					engineHelper.sendEmpteyMsg(242);
				}
				break;
			case 103:
				try {
					permcount = Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
				}
				// This falls through to default, which only breaks.
				engineHelper.sendEmpteyMsg(103);
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理故障码详情Result
	 * 
	 * @param result
	 */
	private void handFaultCodeDatailResult(String result) {
		try {
			// Code 100, code 103 and empty data all report 177. Only code 101 with data is parsed.
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100:
				engineHelper.sendEmpteyMsg(177);
				break;
			case 101:
				if ("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(177);
				} else {
					// The first object of the data array carries the "info", "keys" and "list"
					// entries.
					JSONArray arr = new JSONArray(jr.getData());
					if (arr.length()>0) {
						JSONObject jsonObject = arr.getJSONObject(0);
						// The single info object is wrapped into a one-element array, so the loop
						// below builds exactly one Obdcode.
						arr=new JSONArray().put(jsonObject.getJSONObject("info"));
						if (arr.length()>0) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject objinfo = arr.getJSONObject(i);
								obdcodedatail=new Obdcode();
								// An empty obdcode falls back to the search text, and every other
								// empty text field becomes "暂无对应信息".
								Obdcode codeobj = new Obdcode(objinfo.getInt("id"),(objinfo.getString("obdcode").equals("")?search:objinfo.getString("obdcode")),
										objinfo.getString("fanwei").equals("")?"暂无对应信息":objinfo.getString("fanwei"),
												objinfo.getString("miaoshu").equals("")?"暂无对应信息":objinfo.getString("miaoshu"),
														(objinfo.getString("xitong").equals("")?"暂无对应信息":objinfo.getString("xitong")),
																(objinfo.getString("english").equals("")?"暂无对应信息":objinfo.getString("english")),
																		(objinfo.getString("fangan").equals("")?"暂无对应信息":objinfo.getString("fangan")));
								obdcodedatail=codeobj;
							}
							// 244 is sent before keys and faultList are rebuilt below.
							engineHelper.sendEmpteyMsg(244);
						}else {
							engineHelper.sendEmpteyMsg(243);
						}
						// If "keys" or "list" is missing, a JSONException goes to the catch and
						// message 240 is not sent.
						arr=jsonObject.getJSONArray("keys");
						keys=new ArrayList<String>();
						for (int j = 0; j < arr.length(); j++) {
							keys.add(arr.getString(j));
						}
						// Each entry maps resultid, title and bujian; the solution is left unset,
						// which getFaultDetail uses to decide whether to fetch.
						faultList=new ArrayList<Fault>();
						arr=jsonObject.getJSONArray("list");
						for (int j = 0; j < arr.length(); j++) {
							Fault info = new Fault();
							JSONObject obj = arr.getJSONObject(j);
							info.setId(obj.getInt("resultid"));
							info.setTitle(obj.getString("title"));
							info.setPartname(obj.getString("bujian"));
							faultList.add(info);
						}
					
					}
					// Sent even when the data array is empty, in which case keys and faultList
					// keep their previous contents.
					engineHelper.sendEmpteyMsg(240);
				}
				break;
			case 103:
				engineHelper.sendEmpteyMsg(177);
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 故障详细信息
	 */
	public void getFaultDetail() {
		// There are three outcomes: no login shows the login dialog, an expanded detail sends the
		// save request, and otherwise the detail is loaded or reused.
		if (EngineUtil.getLoginUser(context)==null) {
			// 显示登录无权限提示框
			EngineUtil.ShowLoginDialog(context);
		}else {
			User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
			int uid;
			if (user==null) {
				uid=0;
			}else{
				uid=user.getUid();
			}
			String deviceid = AppUtil.getdeviceid(context)+"";
			String openid = user==null ? "0"  :user.getOpenid()+"";
			if (isShowDetail) {//已展开
				if (EngineUtil.getLoginUser(context)==null) {
					EngineUtil.ShowLoginDialog(context);
				}else {
					// Type "2" with the search text and the selected fault id goes to api_160105,
					// and the reply is handled by handsavecaseResult.
					String type="2";
					EngineUtil.changeLoaddingDialog();
					NetInterfaceEngine.getEngine().api_160105(uid+"", openid, type,
							search, faultList.get(selectPos).getId()+"", deviceid, new NetHelper() {
								@Override
								public void onSuccess(String result) {
									EngineUtil.changeLoaddingDialog();
									handsavecaseResult(result);
								}
								@Override
								public void onFail(HttpException e, String err) {
									handFaultListErr(e, err);
									EngineUtil.changeLoaddingDialog();
								}
							});
				}
			}else {
				// This is the only place that checks selectPos; the expanded branch relies on a
				// selection already made.
				if (selectPos<0) {//未选中某一项
					UIHelper.showToastShort("请单击选中某一项");
				}else {
					// handFaultDetailResult caches solutions on the Fault, so viewing the same
					// fault again only sets isShowDetail and sends 241 without a request.
					if (getFault().getSolution()!=null) {//已保存有的
						isShowDetail=true;
						engineHelper.sendEmpteyMsg(241);
					}else {//没保存过的
						EngineUtil.changeLoaddingDialog();
						// uid is passed here as an int, not as text like the other calls.
						NetInterfaceEngine.getEngine().api_150103(uid, openid, faultList.get(selectPos).getId()+"",deviceid,
								new NetHelper() {
									@Override
									public void onSuccess(String result) {
										EngineUtil.changeLoaddingDialog();
										handFaultDetailResult(result);
									}
									@Override
									public void onFail(HttpException e, String err) {
										handFaultListErr(e, err);
										EngineUtil.changeLoaddingDialog();
									}
								});
					}
				}
			}
		}
	}
	
	
	/**
	 * 故障详细信息处理
	 * @param result
	 */
	private void handFaultDetailResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 101:
				// The "baike" and "ftitle" fields are optional, and their errors are swallowed. A
				// missing "fangfa", "faultrat" or "solurat" throws JSONException, which leaves
				// isShowDetail false and sends no 241.
				JSONArray arr = new JSONArray(jr.getData());
				JSONObject jsonObject = arr.getJSONObject(0);
				// selectPos is read when the reply arrives, so the data lands on whichever fault
				// is selected at that moment.
				Fault info = faultList.get(selectPos);
				try {
					info.setPartwiki(jsonObject.getString("baike"));
					info.setPartname(jsonObject.getString("ftitle"));
				} catch (Exception e) {}
				arr = jsonObject.getJSONArray("fangfa");
				List<String> solutions=new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject joba= arr.getJSONObject(i);
					solutions.add(joba.getString("maintext"));
				}
				info.setSolution(solutions);
				info.setStarnum(jsonObject.getInt("faultrat"));
				info.setStarsolumun(jsonObject.getInt("solurat"));
				isShowDetail=true;
				engineHelper.sendEmpteyMsg(241);
				break;
			case 103:
				try {
					permcount = Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
				}
				// As in the list handler, this falls through to default after 103.
				engineHelper.sendEmpteyMsg(103);
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取选中项
	 * @return
	 */
	public Fault getFault() {
		// Needs faultList filled and selectPos set by setSelect.
		return faultList.get(selectPos);
	}
	
	
	public FaultListAdapter getAdapter() {
		// A new adapter is created on each call, and setSelect updates only the latest one, so
		// getAdapter must run before setSelect.
		adapter=new FaultListAdapter(context, keys, faultList);
		return adapter;
	}
	
	/**
	 * 设置选中项
	 * @param position
	 */
	public void setSelect(int position) {
		selectPos=position;
		adapter.setSelectPos(position);
	}
	
	
	/**
	 * 提交，上传故障还是知识点评分
	 * @param type
	 * @param score
	 */
	public void upScore(int type,int score) {
		// Sends type and score as text with the selected fault's id. The shown toast is followed
		// by handFaultPfResult's own toast.
		User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		int uid;
		if (user==null) {
			uid=0;
		}else{
			uid=user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user==null ? "0"  :user.getOpenid()+"";
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_150105(uid+"",openid,faultList.get(selectPos).getId()+"", type+"", 
				score+"", deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handFaultPfResult(result);
						LogUtils.sysout(result);
						UIHelper.showToastShort("评分已经提交");
					}
					@Override
					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						EngineUtil.changeLoaddingDialog();
					}
				});
	}
	
	
	/**
	 * 提交故障评分处理结果
	 * @param result
	 */
	protected void handFaultPfResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				// Same msg rules as the list handler: an empty or null msg gives a failure toast,
				// and "验证失败！" opens the openid login dialog.
				if ("".equals(jr.getMsg())||jr.getMsg()==null) {
					UIHelper.showToastShort("提交失败");
				}else{
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					}else{
						UIHelper.showToastShort(jr.getMsg());
					}
				}
				break;
			case 101:
				UIHelper.showToastShort("评分已经提交");
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 错误上报处理
	 * @param type
	 * @param content
	 */
	public void upJcNr(int type,String content) {
		// Sends the report text with the selected fault's id; it needs selectPos to be set.
		User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		int uid;
		if (user==null) {
			uid=0;
		}else{
			uid=user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user==null ? "0"  :user.getOpenid()+"";
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_150106(uid+"",openid,faultList.get(selectPos).getId()+"", type+"", 
				content, deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						EngineUtil.changeLoaddingDialog();
						handRepairErrorResult(result);
						LogUtils.sysout(result);
					}
					@Override
					public void onFail(HttpException e, String err) {
						handFaultListErr(e, err);
						EngineUtil.changeLoaddingDialog();
					}
				});
	}
	
	
	/**
	 * 错误上报返回结果
	 * @param result
	 */
	protected void handRepairErrorResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				// An empty or null msg shows "提交失败", and any other msg except "验证失败！" is shown as
				// is.
				if ("".equals(jr.getMsg())||jr.getMsg()==null) {
					UIHelper.showToastShort("提交失败");
				}else{
					if (jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					}else{
						UIHelper.showToastShort(jr.getMsg());
					}
				}
				break;
			case 101:
				UIHelper.showToastShort("错误已经提交");
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * 保存故障
	 * @param result
	 */
	private void handsavecaseResult(String result) {
		// savemsg stays null for code 103, for unlisted codes and for parse errors, and the dialog
		// is still built with it.
		String savemsg=null;
		try {
			HelpDataResult jr = EngineUtil.getHelpDataResult(result);
			switch (jr.getCode()) {
			case 100:
				savemsg=jr.getMsg();
				break;
			case 101:
				savemsg = "你可以点击“我->分析报告”，找到对应的收藏信息";
				break;
			case 103:
				// After 103 the code falls through to default, and the dialog below is still
				// shown.
				engineHelper.sendEmpteyMsg(103);
			default:
				break;
			}
		} catch (Exception e1) {
		}
		
		// Any exception above is ignored, so the collect dialog is shown after every save reply.
		CustomDialog dialog=EngineUtil.getCollteDialog(context,savemsg,new EngineUtil.CollteDialogHelper() {
			@Override
			public void clickLook() {
				// 132 is sent only when the user picks the look option.
				engineHelper.sendEmpteyMsg(132);
			}
			@Override
			public void clickKnow() {
			}
		});
		dialog.show();
	}
	
	
	/**
	 * 获取权限调用次数
	 * @return
	 */
	public int getPermCount() {
		// Holds the value from the last 103 reply, or 0 if none has arrived.
		return permcount;
	}
}
