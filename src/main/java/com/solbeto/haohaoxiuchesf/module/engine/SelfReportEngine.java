/*
 * Fetches four kinds of self-check report for the logged-in user (phenomenon repair, case,
 * breakdown point and fault code) and turns each response into a bean list and an adapter. Each
 * public set...Adapter method starts a request. Its onSuccess callback branches on the response
 * code, builds a fresh list field, fills it through the matching handDataFromNet method, wraps it
 * in a new adapter and posts a numbered message through engineHelper. Callers then read that
 * adapter through the matching getter. All four requests send the user's uid and openid, a fixed
 * "1" and "0", and the device id, and call EngineUtil.changeLoadData before sending and again when
 * a response is handled.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.SelfBreakdownReport;
import com.solbeto.haohaoxiuchesf.module.entry.SelfCaseReport;
import com.solbeto.haohaoxiuchesf.module.entry.SelfCodeReport;
import com.solbeto.haohaoxiuchesf.module.entry.SelfMatchingReport;
import com.solbeto.haohaoxiuchesf.module.entry.SelfPhenomenonReport;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelfReportBreakdownAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelfReportCaseAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelfReportCodeAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelfReportMatchingAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.SelfReportPhenomenonAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 维修保养, 自查报告, 数据引擎 */
public class SelfReportEngine extends BaseEngine {
	/** 现象修理, Bean类, Adapter */
	List<SelfPhenomenonReport> phenomenonList;
	/**
	 * Scratch bean reassigned for each array element while parsing; after a run it refers to the
	 * last element appended.
	 */
	SelfPhenomenonReport pheReportBean;
	/**
	 * Null until the first phenomenon response with code 101; each such response replaces it with
	 * a new adapter over a new list.
	 */
	SelfReportPhenomenonAdapter phenomenonAdapter;
	/** 案例 */
	List<SelfCaseReport> caseList;
	SelfCaseReport caseReportBean;
	SelfReportCaseAdapter caseAdapter;

	/**
	 * Starts as "1" and is overwritten with the "databasever" value of each successful
	 * breakdown-point response; the requests themselves still send a fixed "1".
	 */
	private String databasever03 = "1";
	/** 故障点 */
	List<SelfBreakdownReport> breakdownList;
	SelfBreakdownReport breakdownReportBean;
	SelfReportBreakdownAdapter breakdownAdapter;
	/**故障码*/
	List<SelfCodeReport> codeList;
	SelfCodeReport codeReportBean;
	SelfReportCodeAdapter codeAdapter;
	/** 匹配 */
	List<SelfMatchingReport> matchingList;
	SelfReportMatchingAdapter matchingAdapter;
	
	/**
	 * Used to reach the application for the user, to read the device id, to build adapters and to
	 * show the login dialog.
	 */
	Context context;

	/**
	 * The context's application context must be a BaseApplication, because every request casts it
	 * to read the user.
	 */
	public SelfReportEngine(Context context) {
		this.context = context;
	}
	
	// **************************************************************************************************************
	/** 获取, 现象修理, Adapter */
	public void setPhenomenonAdapter() {
		// Only starts the request; phenomenonAdapter is assigned later in the callback, so
		// getAdapter() returns the new adapter only once message 260 has been sent.
		initPhenomenonReportList();
	}

	/** 获取现象修理数据 */
	private void initPhenomenonReportList() {
		getDataFromNet();
	}

	// **************************************************************************************************************
	/** 獲取, 故障点, Adapter */
	public void setBreakdownAdapter() {
		initBreakdownList();
		// Checked after the request is issued: if an earlier success already built an adapter, 265
		// is sent right away for that adapter, and a second 265 follows when the new response
		// succeeds.
		if(null != breakdownAdapter){
			engineHelper.sendEmpteyMsg(265);
		}
	}
	/**獲取故障點數據*/
	private void initBreakdownList() {
		getDataFromNet03();
	}

	// **************************************************************************************************************
	/** 獲取故障碼, Adapter */
	public void setCodeAdapter(){
		initCodeList();
		// Same pattern as setBreakdownAdapter, with 266 for an existing code adapter and again on
		// a new success.
		if(null != codeAdapter){
			engineHelper.sendEmpteyMsg(266);
		}
	}
	/**獲取故障碼數據*/
	private void initCodeList(){
		getDataFromNet04();
	}

	
	// **************************************************************************************************************
	/**獲取案例, Adapter*/
	public void setCaseAdapter(){
		initCaseList();
		// Same pattern again, with 267 for an existing case adapter and again on a new success.
		if(null != caseAdapter){
			engineHelper.sendEmpteyMsg(267);
		}
	}
	/**獲取案例數據*/
	private void initCaseList(){
		getDataFromNet02();
	}
	
	// **************************************************************************************************************
	/** 网络访问现象修理数据 */
	private void getDataFromNet() {
		// 获取User类
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		// 获取Uid字段
		int uid = user.getUid();
		// 获取Openid字段
		String openid = user.getOpenid();
		// 获取Databasever字段, 数据库更新判断[请求后端数据库标识]
		String databasever = "1";
		// 获取Pheid字段, 现象标识
		String pheid = "0";
		// 获取Deviceid字段, 设备判断
		String deviceid = AppUtil.getdeviceid(context)+"";
		
		// 数据加载 提示信息
		EngineUtil.changeLoadData();
		// 发送网络请求
		NetInterfaceEngine.getEngine().api_150107(uid, openid,
				databasever, pheid, deviceid, new NetHelper() {
					// The response is a JSON object whose int "code" picks the branch; codes other
					// than 100 and 101 match no case, so nothing is posted and changeLoadData is
					// not called again.
					@Override
					public void onSuccess(String result) {
						try {
							// 创建JSONObject, 该表项为原始数据
							JSONObject jsonObject = new JSONObject(result);
							// 获取返回码
							int code = jsonObject.getInt("code");
							// In case 101 phenomenonList must be created before handDataFromNet,
							// because that method appends into the field, and the adapter is built
							// afterwards so it wraps the filled list.
							switch (code) {
							// 失败结果返回码
							case 100:
								// 获取失败信息
								String msg = jsonObject.getString("msg");
								// An empty msg posts 269 and skips changeLoadData; "验证失败！" opens
								// the openid login dialog without posting; any other text posts
								// 269. E.g. msg "" gives only 269, while "验证失败！" gives the dialog
								// and then changeLoadData.
								if ("".equals(msg) || null == msg) {
									engineHelper
											.sendEmpteyMsg(269);
								} else {
									if(msg.equals("验证失败！")){
										EngineUtil.ShowOpenidLoginDialog(context);
									}else {
										engineHelper
										.sendEmpteyMsg(269);
									}
									// 数据加载 取消信息
									EngineUtil.changeLoadData();
								}
								break;
							// 成功结果返回码
							case 101:
								// 获取现象修理数据
								String data = jsonObject.getString("data");

								// 创建现象修理对象列表
								phenomenonList = new ArrayList<SelfPhenomenonReport>();
								// 处理网络数据
								handDataFromNet(data);

								// 实例化该Adapter
								phenomenonAdapter = new SelfReportPhenomenonAdapter(
										context, phenomenonList);
								// 获取成功消息
								engineHelper
										.sendEmpteyMsg(260);

								// 数据加载 取消信息
								EngineUtil.changeLoadData();

								// A parse error inside handDataFromNet is caught there, so the
								// adapter and message 260 still follow with whatever items were
								// added.
								break;
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing "code" key ends here: nothing is posted
							// and changeLoadData is not called again.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(HttpException error, String msg) {
						// 数据加载 取消信息
						EngineUtil.changeLoadData();
						// A transport failure ends the loading state and shows a toast rather than
						// posting a message.
						UIHelper.showToastShort("现象分析报告 , 连接失败...");
					}
				});
	}
	
	// **************************************************************************************************************
	/**
	 * 網絡訪問案例數據
	 */
	private void getDataFromNet02(){
		// 獲取User類
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		// 獲取Uid字段
		int uid = user.getUid();
		// 獲取Openid字段
		String openid = user.getOpenid();
		// 獲取Databsever字段
		String databsever = "1";
		// 獲取Problemid字段
		String problemid = "0";
		// 獲取Deviceid字段
		String deviceid = AppUtil.getdeviceid(context)+"";
		
		// 數據加載提示信息
		EngineUtil.changeLoadData();
		// 發送网络请求
		NetInterfaceEngine.getEngine().api_170103(uid,  openid, databsever,
				problemid, deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						try {
							// 創建JSONObject, 該標項爲原始數據
							JSONObject jsonObject = new JSONObject(result);
							// 獲取返回碼
							Integer.parseInt(jsonObject.getString("code"));
							// The switch uses this int; case 101 posts 267, the same number
							// setCaseAdapter sends when a case adapter already exists.
							int reultCode = jsonObject.getInt("code");
							switch (reultCode) {
							
							case 100: //失敗結果返回碼
								// 獲取失敗信息
								String msg = jsonObject.getString("msg");
								// Failure handling follows the same three-way rule as the
								// phenomenon request.
								if ("".equals(msg) || null == msg) {
									engineHelper
											.sendEmpteyMsg(269); 
								} else {
									if(msg.equals("验证失败！")){
										EngineUtil.ShowOpenidLoginDialog(context);
									}else {
										engineHelper
										.sendEmpteyMsg(269);
									}
									// 數據加載, 取消信息
									EngineUtil.changeLoadData();
								}
								break;

							// caseList is created before handDataFromNet02 because that method
							// appends into the field.
							case 101: //成功結果返回碼
								// 獲取案例數據
								String data = jsonObject.getString("data");
								// 創建案例對象列表
								caseList = new ArrayList<SelfCaseReport>();
								// 處理網絡回來的數據
								handDataFromNet02(data);
								// 實例化切Adapter
								caseAdapter = new SelfReportCaseAdapter(context, caseList);
								// 獲取成功信息
								engineHelper.sendEmpteyMsg(267);
								//數據加載, 取消信息
								EngineUtil.changeLoadData();
								break;
							} 
							
						} catch (JSONException e) {
							// Unlike the other three requests, a JSON error here also calls
							// changeLoadData.
							Log.i("duang", "...............................................");
							// 數據加載, 取消信息
							EngineUtil.changeLoadData();
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFail(HttpException error, String msg) {
						// 數據加載, 取消信息
						EngineUtil.changeLoadData();
						UIHelper.showToastShort("案例分析报告 , 连接失败...");
					}
				});
		
	}

	// **************************************************************************************************************
	/**
	 * 网络访问故障点数据
	 */
	private void getDataFromNet03() {
		// 獲取User類
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		// 獲取Uid字段
		int uid = user.getUid();
		// 獲取Openid字段
		String openid = user.getOpenid();
		// 獲取Databsever字段
		String databsever = "1";
		// 獲取Problemid字段
		String problemid = "0";
		// 獲取Deviceid字段
		String deviceid = AppUtil.getdeviceid(context)+"";
		
		// 數據加載提示信息
		EngineUtil.changeLoadData();
		// 發送网络请求
		NetInterfaceEngine.getEngine().api_160103(uid, openid,
				databsever, problemid, deviceid, new NetHelper() {
					// Same response rules as the phenomenon request; on 101 it also stores the
					// response's databasever and posts 265.
					@Override
					public void onSuccess(String result) {
						try {
							// 創建JSONObject, 該表項爲原始數據
							JSONObject jsonObject = new JSONObject(result);
							// 獲取返回碼
							int code = jsonObject.getInt("code");
							switch (code) {
							
							case 100:	//失敗結果返回碼
								// 獲取失敗信息
								String msg = jsonObject.getString("msg");
								if ("".equals(msg) || null == msg) {
									engineHelper.sendEmpteyMsg(269);
								} else {
									if(msg.equals("验证失败！")){
										EngineUtil.ShowOpenidLoginDialog(context);
									}else {
										engineHelper.sendEmpteyMsg(269);
									}
									// 數據加載, 取消信息
									EngineUtil.changeLoadData();
								}
								break;
							case 101: //成功結果返回碼

								String data = jsonObject.getString("data");
								// A success must carry "databasever"; if it is missing getString
								// throws before the list is replaced, so breakdownAdapter keeps
								// its previous value and nothing is posted.
								databasever03 = jsonObject.getString("databasever");
								// 創建故障點列表
								breakdownList = new ArrayList<SelfBreakdownReport>();
								// 處理數據
								handDataFromNet03(data);
								// 實例化故障點Adapter
								breakdownAdapter = new SelfReportBreakdownAdapter(context, breakdownList);
								// 獲取成功信息
								engineHelper.sendEmpteyMsg(265);
								// 數據加載, 取消信息
								EngineUtil.changeLoadData();
								break;
							}
						} catch (JSONException e) {
							// Nothing is posted and changeLoadData is not called again on a JSON
							// error.
							e.printStackTrace();
						}
					}

					// 獲取失敗信息
					@Override
					public void onFail(HttpException error, String msg) {
						// 數據加載, 取消信息
						EngineUtil.changeLoadData();
						// Transport failure: loading ends and a toast is shown.
						UIHelper.showToastShort("故障点分析报告 , 连接失败...");
					}
				});
	}
	
	// **************************************************************************************************************
	/**
	 *獲取故障碼數據
	 *getFaultCodeREPORTList
	 */
	private void getDataFromNet04(){
		// 獲取User類
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		// 獲取Uid字段
		int uid = user.getUid();
		// 獲取Openid字段
		String openid = user.getOpenid();
		// 獲取Databsever字段
		String databsever = "1";
		// 獲取Problemid字段
		String problemid = "0";
		// 獲取Deviceid字段
		String deviceid = AppUtil.getdeviceid(context);
		
		// 數據加載提示信息
		EngineUtil.changeLoadData();
		// 發送網絡請求
		NetInterfaceEngine.getEngine().api_160103(uid, openid, databsever, problemid, deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				try {
					// 建立JSONObject, 該表項爲原始數據
					JSONObject resultObject =  new JSONObject(result);
					// 獲取返回碼
					int code = resultObject.getInt("code");
					switch (code) {
					case 100:	//失敗結果返回碼
						// 獲取失敗信息
						String msg = resultObject.getString("msg");
						if ("".equals(msg) || null == msg) {
							engineHelper.sendEmpteyMsg(269);
						} else {
							if(msg.equals("验证失败！")){
								EngineUtil.ShowOpenidLoginDialog(context);
							}else {
								engineHelper.sendEmpteyMsg(269);
							}
							// 數據加載, 取消信息
							EngineUtil.changeLoadData();
						}
						break;
					case 101: //成功結果返回碼

						// Uses the same api_160103 call as the breakdown request but reads "data"
						// directly as a JSON array; if it is not an array getJSONArray throws and
						// nothing is posted.
						JSONArray jsonArray = resultObject.getJSONArray("data");
						// 創建故障碼列表
						codeList = new ArrayList<SelfCodeReport>();
						// 處理數據
						handDataFromNet04(jsonArray);
						// 實例化故障碼Adapter
						codeAdapter = new SelfReportCodeAdapter(context, codeList);
						// 獲取成功信息
						engineHelper.sendEmpteyMsg(266);
						// 數據加載, 取消信息
						EngineUtil.changeLoadData();
						break;

					}
					
				} catch (JSONException e) {
					// As elsewhere, a JSON error posts nothing and skips the second
					// changeLoadData.
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(HttpException error, String msg) {
				// 數據加載, 取消信息
				EngineUtil.changeLoadData();
				// Transport failure: loading ends and a toast is shown.
				UIHelper.showToastShort("获取故障码分析报告 , 连接失败...");
			}
		});
	}

	
	// **************************************************************************************************************
	/**
	 * 解析网络数据
	 * @param data
	 */
	private void handDataFromNet(String data) {
		// Expects data to be JSON array text of objects with search, savetime, pheno, title, part,
		// baike and a solution array whose objects carry maintext.
		try {
			JSONArray jsonArray = new JSONArray(data);
			// An empty array posts 269 through msgHelper and adds nothing, yet the caller still
			// builds an empty adapter and posts 260.
			if (jsonArray.length() == 0) {
				msgHelper.sendEmpteyMsg(269);
			} else {
				// Elements are appended in array order; a missing key throws and is caught below,
				// keeping the items already added. E.g. three elements where the second lacks
				// "part" leave one item in phenomenonList.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					pheReportBean = new SelfPhenomenonReport();
					pheReportBean.setTitle(jsonObject.getString("search")); //倒车灯不亮

					pheReportBean.setSavetime(jsonObject.getString("savetime"));  //存储时间
					pheReportBean.setPheno(jsonObject.getString("pheno"));  //故障码？
					pheReportBean.setBreakdownPoint(jsonObject.getString("title")); //不亮
					pheReportBean.setPart(jsonObject.getString("part")); //电气系统
					pheReportBean.setBaike(jsonObject.getString("baike")); //百科内容
					
					JSONArray jsonArraySolution = jsonObject.getJSONArray("solution");
					
					// Only the maintext of each solution object is kept, in order; an empty
					// solution array yields an empty list.
					ArrayList<String> solutionList = new ArrayList<String>();
					for (int j = 0; j < jsonArraySolution.length(); j++) {
						JSONObject jsonObjectSolution = jsonArraySolution
								.getJSONObject(j);
						solutionList.add(jsonObjectSolution.getString("maintext"));
					}
					
					pheReportBean.setSolutionList(solutionList);
					
					phenomenonList.add(pheReportBean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	// **************************************************************************************************************
	/**
	 * 解析案例数据, 
	 * @param data
	 */
	private void handDataFromNet02(String data){
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(data);
			// Here "solution" is read as a single string rather than an array, and an empty data
			// array simply leaves caseList empty with no extra message.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				caseReportBean = new SelfCaseReport();
				caseReportBean.setTitle(jsonObject.getString("search")); //解决萨博车无点火问题
				caseReportBean.setSavetime(jsonObject.getString("savetime")); //存储时间
				caseReportBean.setPheno(jsonObject.getString("pheno")); //故障码 
				caseReportBean.setSolution(jsonObject.getString("solution"));
				
				caseList.add(caseReportBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	// **************************************************************************************************************
	/**
	 * 解析故障点数据
	 * @param data
	 */
	private void handDataFromNet03(String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
				// There is no empty-array check here, so an empty response gives an empty
				// breakdownList and still leads to message 265.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					breakdownReportBean = new SelfBreakdownReport();
					breakdownReportBean.setTitle(jsonObject.getString("search"));
					breakdownReportBean.setSavetime(jsonObject.getString("savetime"));
					// pheno and breakdownPoint are both filled from the same "title" key.
					breakdownReportBean.setPheno(jsonObject.getString("title"));
					
					breakdownReportBean.setBreakdownPoint(jsonObject.getString("title"));
					breakdownReportBean.setPart(jsonObject.getString("part"));
					breakdownReportBean.setBaike(jsonObject.getString("baike"));
					
					JSONArray jsonArraySolution = jsonObject.getJSONArray("solution");
					ArrayList<String> solutionList = new ArrayList<String>();
					for (int j = 0; j < jsonArraySolution.length(); j++) {
						JSONObject jsonObjectSolution = jsonArraySolution
								.getJSONObject(j);
						solutionList.add(jsonObjectSolution.getString("maintext"));
					}
					breakdownReportBean.setSolutionList(solutionList);
					
					breakdownList.add(breakdownReportBean);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析故障碼數據
	 */
	private void handDataFromNet04(JSONArray jsonArray){
		try {
			// Receives the array already extracted by the caller; pheno is not set on these items,
			// and a missing key stops the loop with earlier items kept.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				codeReportBean = new SelfCodeReport();
				
				codeReportBean.setTitle(jsonObject.getString("search"));
				codeReportBean.setSavetime(jsonObject.getString("savetime"));
				codeReportBean.setBreakdownPoint(jsonObject.getString("title"));
				codeReportBean.setPart(jsonObject.getString("part"));
				codeReportBean.setBaike(jsonObject.getString("baike"));
				// Logs each baike value under the same tag used in the case request's error path.
				LogUtils.info("duang",  jsonObject.getString("baike"));
				JSONArray jsonArraySolution = jsonObject.getJSONArray("solution");
				ArrayList<String> solutionList = new ArrayList<String>();
				for(int j=0;j<jsonArraySolution.length();j++){
					JSONObject jsonObjectSolution = jsonArraySolution.getJSONObject(j);
					solutionList.add(jsonObjectSolution.getString("maintext"));
				}
				codeReportBean.setSolutionList(solutionList);
				
				codeList.add(codeReportBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// **************************************************************************************************************
	// **************************************************************************************************************
	/**
	 * 提示占位
	 */
	@Override
	public void handMsg(Message msg) {
	}
	
	/**
	 * Returns null until a phenomenon response with code 101 has been handled.
	 */
	public SelfReportPhenomenonAdapter getAdapter() {
		return phenomenonAdapter;
	}
	
	/**
	 * Returns null until a fault-code response with code 101 has been handled.
	 */
	public SelfReportCodeAdapter getCodeAdapter(){
		return codeAdapter;
	}
	
	/**
	 * Returns null until a breakdown-point response with code 101 has been handled.
	 */
	public SelfReportBreakdownAdapter getBreakAdapter(){
		return breakdownAdapter;
	}
	
	/**
	 * Returns null until a case response with code 101 has been handled.
	 */
	public SelfReportCaseAdapter getCaseAdapter(){
		return caseAdapter;
	}
	// **************************************************************************************************************
}
