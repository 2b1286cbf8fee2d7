/*
 * Drives the fault-detail screen: it requests permission counts, checks permission for or saves
 * the selected fault, and submits ratings and error reports for that fault. Every public request
 * method reads the logged-in user from the application, using uid 0 and openid "0" when there is
 * none, plus the device id. Each one calls EngineUtil.changeLoaddingDialog once before the request
 * and once in each callback, and hands the reply to a handler method. Handlers report back only
 * through engineHelper message codes, toasts and dialogs. selectPos, set by setSelect, is read by
 * every fault-specific call, and getAdapter must run before setSelect.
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
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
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

public class BookAAEngine extends BaseEngine {

	/**
	 * 故障代码列表
	 */
	private ArrayList<Obdcode> codeList;
	
	/**
	 * 部件
	 */
	private Bujian bj;
	
	/**
	 * 故障列表
	 */
	private List<Fault> faultList = new ArrayList<Fault>();


	/**
	 * 故障适配器
	 */
	private FaultListAdapter adapter;
	
	/**
	 * keys
	 */
	private List<String> keys;
	/**
	 * search
	 */
	private String search;
	
	private int heighCount;
	
	/**
	 * 所选择进入故障的的项位置、默认为-1表示啥都没选
	 */
	private int selectPos = -1;

	/**
	 * 当前列表是不是详情，默认为否
	 */
	private boolean isShowDetail = false;
	
	private Context context;

	/**
	 * Last count parsed from a code-103 reply and read through getPermCount; it stays 0 until such
	 * a reply arrives and keeps its previous value when the reply message is not a number.
	 */
	private int permcount=0;
	
	public BookAAEngine(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 设置上下文，适用于增量更新
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void handMsg(Message msg) {
		
	}

	/**
	 * @return the codeList
	 */
	public ArrayList<Obdcode> getCodeList() {
		return codeList;
	}
	
	
	/**
	 * 设置展示详情页（是否需要权限进入）
	 * @param isShowDetail the isShowDetail to set
	 */
	public void setShowDetail(boolean isShowDetail) {
		// When true, getFaultDetail skips the permission request (api_150103) and saves the fault
		// as a case through api_160105; handFaultDetailResult also sets it true after a successful
		// check.
		this.isShowDetail = isShowDetail;
	}
	
	/**
	 * 腾出数据——外界的接口
	 */
	public void getAAConut() {
		initDataQxr();
	}
	/**
	 * 初始化权限数量
	 */
	public void initDataQxr() {
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		// A missing user does not stop the request; it is sent with uid 0 and openid "0".
		int uid = user == null ? 0 : user.getUid();
		EngineUtil.changeLoaddingDialog();
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user == null ? "0" : user.getOpenid()+"";
		NetInterfaceEngine.getEngine().api_120105(uid+"", openid,deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				EngineUtil.changeLoaddingDialog();
				// Only reply code 101 leads to a UI message (240); any other code is dropped
				// without notice.
				handFaultListResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				// The failure reaches the UI as message 2000 before anything is logged.
				handFaultListErr(e, err);
				System.out.println("联网获取故障出现异常");
				Log.i("------", "联网获取故障出现异常");
				Log.i("HttpException", "" + e);
				Log.i("------err", "" + err);
				
				EngineUtil.changeLoaddingDialog();
			}
		});
	}
	/**
	 * 处理当前错误的问题（给出合理的处理方法）
	 * @param e
	 * @param err
	 */
	protected void handFaultListErr(HttpException e, String err) {
		Log.i("aaa", "失败原因？"+err);
		
		// Every network failure in this engine ends here, so the UI sees code 2000 whatever the
		// cause.
		engineHelper.sendEmpteyMsg(2000);
		
	}

	public int getCount() {
		return faultList.size();
	}
	
	/**
	 * 从网络中获取到了实体数据如何处理呢？
	 */
	private void handFaultListResult(String result) {
		
		try {
			// The raw JSON is read directly, not through EngineUtil.getJsonResult; invalid JSON or
			// a missing "code" is printed and no message is sent.
			JSONObject object =new JSONObject(result);
			int code=object.getInt("code");
			switch (code) {
			case 101:
				BookConut bc=new BookConut();
				// The fields are read in order, and a missing or non-integer one skips the rest;
				// if "number3" is missing, number1 and number2 are set, the others are not, and
				// message 240 is still sent after the catch.
				try {
					bc.setNumber1(object.getInt("number1"));
					bc.setNumber2(object.getInt("number2"));
					bc.setNumber3(object.getInt("number3"));
					bc.setNumber4(object.getInt("number4"));
					bc.setNumber5(object.getInt("number5"));
					bc.setNumber6(object.getInt("number6"));
				} catch (Exception e) {
				}
				engineHelper.sendEmpteyMsg(240);
				break;
				
				
			default:
				break;
			}

		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取选中项的详情（看是否需要更新）
	 */
	public void getFaultDetail() {
		// The checks run in this order: no selection gives a toast, no logged-in user opens the
		// login dialog, and only then is a request made.
		if(selectPos < 0) {
			UIHelper.showToastShort("请单击选中某一项");
		} else if (EngineUtil.getLoginUser(context) == null) {
			EngineUtil.ShowLoginDialog(context);
		} else {
			User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
			int uid = user == null ? 0 : user.getUid();
			
			String deviceid = AppUtil.getdeviceid(context)+"";
			String openid = user == null ? "0" : user.getOpenid()+"";
			
			if(isShowDetail) {//直接进入详情
				//保存收藏案例
				String type="1";
				EngineUtil.changeLoaddingDialog();
				NetInterfaceEngine.getEngine().api_160105( uid+"", openid,type,search,faultList.get(selectPos).getId()+"",deviceid,
						new NetHelper() {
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
				}) ;
			} else {//权限验证
				EngineUtil.changeLoaddingDialog();
				NetInterfaceEngine.getEngine().api_150103(uid,openid,faultList.get(selectPos).getId()+"",deviceid, new NetHelper() {
					
					@Override
					public void onSuccess(String result) {
						// In this callback alone, the handler runs before the second
						// changeLoaddingDialog call.
						handFaultDetailResult(result);
						EngineUtil.changeLoaddingDialog();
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
	
	/**
	 * 对查询详情进行权限处理
	 * @param result
	 */
	private void handFaultDetailResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 101://发送查询成功消息
				// Only the first element of the data array is used; an empty array makes
				// getJSONObject(0) throw JSONException, which is caught, so the fault stays
				// unchanged and no message is sent.
				JSONArray arrary= new JSONArray(jr.getData());
				JSONObject obj=arrary.getJSONObject(0);
				//更新
				Fault info = faultList.get(selectPos);
				
				info.setPartwiki(obj.getString("baike"));
				
				JSONArray arr=obj.getJSONArray("fangfa");
				List<String> solutions = new ArrayList<String>();
				// Each "fangfa" entry adds its "maintext" string as one solution, in array order.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj1=arr.getJSONObject(i);
					solutions.add(obj1.getString("maintext"));
				}
				info.setSolution(solutions);
				info.setStarnum(obj.getInt("faultrat"));
				info.setStarsolumun(obj.getInt("solurat"));
				// After this, the next getFaultDetail saves the case instead of asking for
				// permission again.
				isShowDetail = true;
				engineHelper.sendEmpteyMsg(241);
				break;

			case 103://发送未通过消息
				try {
					// A non-numeric msg leaves permcount unchanged; message 103 is sent either
					// way.
					permcount=Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
					
				}
				
				engineHelper.sendEmpteyMsg(103);
				break;
				
			default:
				break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 获取选中的故障（目前可以优化为只获取解决办法）
	 * @return
	 */
	public Fault getFault() {
		// With selectPos still -1, or beyond the end of faultList, get throws
		// IndexOutOfBoundsException.
		return faultList.get(selectPos);
	}
	
	/**
	 * 得到适配器
	 * @return
	 */
	public FaultListAdapter getAdapter() {
		// Every call builds a new adapter over this engine's faultList and keys; setSelect updates
		// only the most recent one.
		adapter = new FaultListAdapter(context, keys, faultList);
		return adapter;
	}
	/**
	 * 设置展示项
	 * @param position
	 */
	public void setSelect(int position) {
		selectPos = position;
		// adapter stays null until getAdapter has run, so that call must come first.
		adapter.setSelectPos(position);
	}
	
	/**
	 * 更新评分，通过选择的故障
	 * @param type 故障所属的类别
	 * @param score 评分1-5
	 */
	public void upScore(final int type,final int score) {
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user == null ? "0" : user.getOpenid()+"";
		
		EngineUtil.changeLoaddingDialog();
		// The fault id is taken from selectPos, so a fault must be selected before rating.
		NetInterfaceEngine.getEngine().api_150105(uid+"", openid,faultList.get(selectPos).getId()+"",type+"",score+"",deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				EngineUtil.changeLoaddingDialog();
				handFaultPfResult(result,score);
				LogUtils.sysout(result);
			}
			@Override
			public void onFail(HttpException e, String err) {
				handFaultListErr(e, err);
				EngineUtil.changeLoaddingDialog();
			}
		}) ;
	}

	/**
	 * 对于评分结果进行处理
	 * @param result
	 * @param score 
	 */
	protected void handFaultPfResult(String result, int score) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				// Writing the test as "".equals(msg) keeps a null msg from throwing; for null,
				// "".equals gives false, the null check then fails, and "提交失败" is shown.
				if(!"".equals(jr.getMsg()) && jr.getMsg() != null) {
					// This exact message opens the openid login dialog instead of a toast.
					if(jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					} else {
						UIHelper.showToastShort(jr.getMsg());
					}
				} else {
					UIHelper.showToastShort("提交失败");
				}
				break;

			case 101:
				// The thank-you text depends on the score the caller sent, not on the reply;
				// scores outside 1 to 5 show no toast.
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
				default:
					break;
				}
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 上传维修错误建议
	 * @param type 类别
	 * @param content 错误内容
	 */
	public void upJcNr(final int type,final String content) {
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		int uid = user == null ? 0 : user.getUid();
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user == null ? "0" : user.getOpenid()+"";
		
		EngineUtil.changeLoaddingDialog();
		NetInterfaceEngine.getEngine().api_150106(uid+"", openid, faultList.get(selectPos).getId()+"",type+"",content,deviceid, new NetHelper() {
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
		}) ;
	}
	

	/**
	 * 处理更新维修错误提示
	 * @param result
	 */
	protected void handRepairErrorResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				if(!"".equals(jr.getMsg()) && jr.getMsg() != null) {
					if(jr.getMsg().equals("验证失败！")) {
						EngineUtil.ShowOpenidLoginDialog(context);
					} else {
						// Unlike handFaultPfResult, any other server message is replaced by the
						// fixed text "提交失败".
						UIHelper.showToastShort("提交失败");
					}
				} else {
					UIHelper.showToastShort("提交失败");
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
	
	

	
	private void handsavecaseResult(String result) {
		// savemsg is set only for codes 100 and 101; while it is null or empty, no dialog or login
		// prompt follows the switch.
		String savemsg= null;
		try {
			HelpDataResult jr = EngineUtil.getHelpDataResult(result);
			switch (jr.getCode()) {
			case 100:
				savemsg=jr.getMsg();
				break;

			case 101:
				savemsg="你可以点击“我->分析报告”，找到对应的收藏信息";
				break;
			case 103://发送未通过消息
				try {
					// Code 103 leaves savemsg null, so only message 103 is sent and no dialog
					// appears.
					permcount=Integer.parseInt(jr.getMsg());
				} catch (Exception e) {
					
				}
				engineHelper.sendEmpteyMsg(103);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		
		
		// An exception while parsing is swallowed above, which leaves savemsg null and skips this
		// block.
		if(!"".equals(savemsg) && savemsg != null) {
			if(savemsg.equals("验证失败！")) {
				EngineUtil.ShowOpenidLoginDialog(context);
			} else {
				
				CustomDialog dialog=EngineUtil.getCollteDialog(context, savemsg, new EngineUtil.CollteDialogHelper() {
					
					@Override
					public void clickLook() {
						// The "look" button sends message 132; the "know" button does nothing in
						// this class.
						engineHelper.sendEmpteyMsg(132);
						
					}
					@Override
					public void clickKnow() {
						
					}
				}) ;
				
				dialog.show();
			}
		}
		
	}
	
	/**
	 * 得到最新权限必要次数
	 * @return
	 */
	public int getPermCount() {
		return permcount;
	}
}
