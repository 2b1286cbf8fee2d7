/*
 * Loads system notices and permission counts for the book screen into one shared BookConut.
 * getAllConut starts the cycle. It fetches notices newer than the stored database version into the
 * local SysDao, requests permission counts, and publishes the local notice count at once. Replies
 * arrive as engineHelper message codes. Notices are read back from the database into sysnoteList.
 * setDataList binds that list to a new adapter, and setSelect passes the chosen notice's nid to
 * the dao. bc must exist before any count is written, which getAllConut(false) ensures.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.BookSystemAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookEngine extends BaseEngine {

	/**
	 * 系统公告列表
	 */
	private ArrayList<SysNote> sysnoteList;
	
	/**
	 * 适配器
	 */
	private BookSystemAdapter systemAdapter;
	/**
	 * The shared counts object; it stays null until getAllConut(false) creates it, and
	 * getSysNoteConut and handQxrListResult write into it without a null check.
	 */
	BookConut bc=null;
	
	private int heighCount;
	
	/**
	 * 所选择进入故障的的项位置、默认为-1表示啥都没选
	 */
	private int selectPos = -1;

	/**
	 * 当前列表是不是详情，默认为否
	 */
	private boolean isShowDetail = false;
	SysDao dao=null;
	
	private Context context;
	
	public BookEngine(Context context) {
		super();
		this.context = context;
		dao= new SysDao(context);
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
	public ArrayList<SysNote> getCodeList() {
		return sysnoteList;
	}
	
	
	/**
	 * 设置展示详情页（是否需要权限进入）
	 * @param isShowDetail the isShowDetail to set
	 */
	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}
	
	/**
	 * 腾出数据——外界的接口
	 * @param add
	 */
	public void getAllConut(boolean add) {
		// add true keeps the current bc, so it needs an earlier getAllConut(false); false starts a
		// fresh BookConut before anything writes to it.
		if (add) {
			initDataSys(true);
		} else {
			bc=new BookConut();
			initDataSys(false);
		}
		
		initDataQxr();
		// The count already in the database is published right away as 1002, before either network
		// reply arrives; handSystemListResult publishes it again after storing new notices.
		getSysNoteConut();
	}
	
	
	
	/**
	 * 初始系统公告数据
	 */
	public void initDataSys(final boolean add) {
		SharedPreferences sp = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
		// The stored version, "0" when none has been saved, goes with the request and is replaced
		// only after a non-empty update has been stored.
		String databasever = sp.getString("databasever", "0");
		int uid=0;
		
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		if (user!=null) {
			uid = user.getUid();
		}
		
		EngineUtil.changeLoaddingDialog();		
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user == null ? "0" : user.getOpenid()+"";
		NetInterfaceEngine.getEngine().api_140101(uid+"", openid,databasever,deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				
				EngineUtil.changeLoaddingDialog();
				
				handSystemListResult(result,add);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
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
	 * 对请求到的数据做处理
	 * @param result
	 * @param flag 
	 */
	private void handSystemListResult(String result, boolean flag) {
		try {
			
			NewResult jr = EngineUtil.getJsonNewResult(result);
			switch (jr.getCode()) {
			case 100://返回查询错误
				
				// A query error falls back to refreshing counts from the local database.
				getSysNoteConut();
				break;

			case 101://发送更新后的故障实体
				// An empty data string sends 177, while a data array with no items sends no
				// message at all.
				if("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(177);//表示没有更新
				} else {
					
					JSONArray resultArray =new JSONArray( jr.getData());
					//将新数据添加到数据库中
					heighCount=-1;
					if (resultArray.length()>0) {
						for (int i = 0; i < resultArray.length(); i++) {
							SysNote resultItem = new SysNote();
							JSONObject jsonobject=resultArray.getJSONObject(i);
							resultItem.setNid(jsonobject.getString("nid"));
							resultItem.setTitle(jsonobject.getString("title"));
							resultItem.setPosttime(jsonobject.getString("posttime"));
							resultItem.setMessage(jsonobject.getString("message"));
							dao.addSysDao(resultItem,1);
						}
						
						if (flag) {
							// 1010 is sent only for incremental loads, where add is true.
							engineHelper.sendEmpteyMsg(1010);
						}
						// The version is saved only after every row is inserted; a JSONException
						// part way leaves the old version, and the next request sends it again.
						SharedPreferences sp = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("databasever", jr.getDatabasever());
						edit.commit();
						getSysNoteConut();
						
					} 
				}
				
				break;

			case 103://更新失败，表示没有更新内容
				engineHelper.sendEmpteyMsg(177);
				break;
				
				
			default:
				break;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public void getSysNoteList() {
		sysnoteList=new ArrayList<SysNote>();
		sysnoteList=dao.getSysNoteList();
		// The list is compared with a String, so 1009 is sent whenever the dao returns a non-null
		// list, even an empty one.
		if (sysnoteList!=null&&!sysnoteList.equals("")) {
			engineHelper.sendEmpteyMsg(1009);
		}
		
	}
	
	/**
	 * 从数据库得到系统公告列表及条数
	 */
	public void getSysNoteConut() {
		sysnoteList=new ArrayList<SysNote>();
		sysnoteList=dao.getSysNoteList();
		// bc must be non-null here, and the count comes from its own dao query, not from the size
		// of sysnoteList.
		bc.setSyst(dao.getSysNoteConut());
		engineHelper.sendEmpteyMsg(1002);
	}
	
	/**
	 * 初始化权限数量
	 */
	public void initDataQxr() {
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();
		int uid = user == null ? 0 : user.getUid();
		// A missing user sends 1017 but does not stop the request, which then carries uid 0 and
		// openid "0".
		if(user == null) {
			engineHelper.sendEmpteyMsg(1017);
		}
		EngineUtil.changeLoaddingDialog();		
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid = user == null ? "0" : user.getOpenid()+"";
		NetInterfaceEngine.getEngine().api_120105(uid+"", openid,deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				EngineUtil.changeLoaddingDialog();
				
				handQxrListResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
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
		
		// All network failures in this engine reach the UI as 2000.
		engineHelper.sendEmpteyMsg(2000);
		
	}

	/**
	 * 对于权限的问题处理
	 * @param result
	 */
	private void handQxrListResult(String result) {
		try {
			JSONObject object =new JSONObject(result);
			int code=object.getInt("code");
			switch (code) {
			case 101:
				try {
					// The six fields are set in order, and 1001 is sent only if all of them parse;
					// if "number4" is missing, number1 to number3 are already written to bc, the
					// rest keep their old values, and no message is sent.
					bc.setNumber1(object.getInt("number1"));
					bc.setNumber2(object.getInt("number2"));
					bc.setNumber3(object.getInt("number3"));
					bc.setNumber4(object.getInt("number4"));
					bc.setNumber5(object.getInt("number5"));
					bc.setNumber6(object.getInt("number6"));
					engineHelper.sendEmpteyMsg(1001);
				} catch (Exception e) {
				}
			
				break;
			default:
				break;
			}

		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public SysNote setSelect(int position) {
		selectPos = position;
		systemAdapter.setSelectPos(position);
		// This needs setDataList to have built systemAdapter and sysnoteList to be loaded; the
		// chosen notice's nid is passed to the dao before the notice is returned.
		dao.updatesystem(sysnoteList.get(position).getNid());
		return sysnoteList.get(position);
	}
	public BookConut getbookconut() {
		return bc;
	}
	/**
	 * 得到适配器
	 * @return
	 */
	public BookSystemAdapter getAdapter() {
		return systemAdapter;
	}
	/**
	 * 设置适配器
	 */
	public void setDataList() {
		// getSysNoteList and getSysNoteConut assign a new list to sysnoteList, and this adapter
		// keeps the list it was given, so call this again after either of them.
		systemAdapter = new BookSystemAdapter(context);
		systemAdapter.setDataList(sysnoteList);
	}
	/**
	 * 增量更新所需的检测登录
	 */
	public void checklogin() {
		if (EngineUtil.getLoginUser(context) == null) {
			EngineUtil.ShowLoginDialog(context);
		} 
	}
}
