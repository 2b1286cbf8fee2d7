/*
 * Runs a two-step phenomenon lookup. It searches phenomena over the network, turns the reply into
 * a first-level list plus highlight keywords, and reports each outcome to the screen through
 * numbered empty messages sent with engineHelper. One adapter, created by getAdapter, is reused
 * for both steps: nextClick and preClick swap its list, keywords and selection between the
 * first-level list and the second-level list. The index fields and the isRefresh flag carry state
 * between calls, so setContext must run before any request and getAdapter before any selection or
 * step change. Report requests (getSavePheReport) share the second-level result handler.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.Phenomenon;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.PhenomeAnalyzeAdapter;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现象查询逻辑处理类
 */
public class PhenomenonEngine extends BaseEngine{
	private Context context;
	private PhenomeAnalyzeAdapter adapter;
	//存放现象列表的List集合
	private List<Phenomenon> pheList;
	private int totalcount;
	private String part;
	private String partWiki;
	//存放二级现象列表的List集合
	private List<Phenomenon> bspheList;
	//记录用户选中的现象项，-1为未选中
	private int selectPhePos = -1;
	/**
	 * The first-level index whose second-level list is currently cached. nextClick compares it
	 * with selectPhePos to decide whether to reuse bspheList.
	 */
	private int lastPhePos = -1;
	//记录用户选中的二级现象项，-1为未选中
	private int selectbsPhePos = -1;
	/**
	 * The last second-level index reported. Comparing it with selectbsPhePos decides whether
	 * isRefresh is raised.
	 */
	private int lastBsPhepos = -1;
	//要求显示二级现象对话框
	private boolean isShowBsPhe = false;
	private List<String> keys = new ArrayList<String>();
	private String search;
	/**
	 * Highlight count passed to the adapter. It is -1 unless set elsewhere.
	 */
	private int showcount=-1;
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * 获取现象的总数据数
	 * @return
	 */
	public int getTotalcount() {
		return totalcount;
	}
	/**
	 * 获取pheList现象集合的个数，也就是列表中数据的条数
	 * @return 一级现象个数
	 */
	public int getCount() {
		return pheList.size();
	}
	/**
	 * 获取二级现象个数
	 * @return bspheList的长度
	 */
	public int getBspheCount() {
		return bspheList.size();
	}
	public String getPart() {
		return part;
	}
	public String getPartWiki() {
		return partWiki;
	}
	/**
	 * 给记录用户选中的一级现象的index赋值
	 * @param selectPhePos
	 */
	public void setSelectPhePos(int selectPhePos) {
		// The adapter must already exist (getAdapter called first), otherwise this dereferences
		// null. The same index is also copied into the second-level selection.
		adapter.setSelectPos(selectPhePos);
		this.selectPhePos = selectPhePos;
		selectbsPhePos = selectPhePos;
	}
	/**
	 * 获取是否要求显示二级现象对话框
	 * @return
	 */
	public boolean isShowBsPhe() {
		return isShowBsPhe;
	}
	/**
	 * 从net上获取现象的逻辑处理
	 * @param content
	 */
	public void getPheFromNet(String content)
	{
		
		search=content;
		// A null user is allowed: uid stays 0 and openid becomes "0".
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();

		// The flag is raised before the request, so the next isRefreshFault call returns true
		// once.
		isRefresh = true;
		int uid = 0;
		if (user!=null) {
			uid = user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(context)+"";
		//是否显示加载对话框
		EngineUtil.changeLoaddingDialog();
		String openid=user==null?"0":user.getOpenid()+"";
		NetInterfaceEngine.getEngine().api_150101(uid,openid,content,deviceid, new NetHelper(){

			@Override
			public void onSuccess(String result) {
				//取消加载对话框
				EngineUtil.changeLoaddingDialog();
				handPheResult(result);
			}
			@Override
			public void onFail(HttpException e, String err) {
				handFaultListErr(e,err);
				//取消加载对话框
				EngineUtil.changeLoaddingDialog();
			}
			
		});
	}
	/**
	 * 处理网络请求失败的结果
	 */
	protected void handFaultListErr(HttpException e, String err) {
		Log.i("aaa", "失败原因？"+err);
		//给主activity发送网络出错标识
		engineHelper.sendEmpteyMsg(2000);
	}
	
	/**
	 * 信息获取后的结果处理
	 * 
	 * @param result
	 */
	private void handPheResult(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			//如果为空，也认为没网
			if ("".equals(jr.getData())) {
				engineHelper.sendEmpteyMsg(176);
			}
			switch (jr.getCode()) {
			case 100://没有相关数据
				// A message equal to "验证失败！" opens the openid login dialog and returns without
				// sending 176. Any other message, or none, falls through to 176.
				if(!"".equals(jr.getMsg())&&jr.getMsg()!=null){
					if(jr.getMsg().equals("验证失败！")){
						EngineUtil.ShowOpenidLoginDialog(context);
						return;
					}
				}
				engineHelper.sendEmpteyMsg(176);
				break;
			case 101://成功
				if ("".equals(jr.getData())) {
					engineHelper.sendEmpteyMsg(176);
					break;
				}
				JSONArray arr = new JSONArray(jr.getData());
				if (arr.length()>0) {
					// Only the first array element is read. It carries total, list and keys.
					JSONObject obj = arr.getJSONObject(0);
					totalcount=obj.getInt("total");
					//给现象list集合赋值
					pheList = getList(obj.getJSONArray("list"),false);
					arr=obj.getJSONArray("keys");
					// Non-empty keywords are appended to keys. The list is not cleared here, so a
					// second search adds to the keywords from the first.
					for (int i = 0; i < arr.length(); i++) {
						if (!"".equals(arr.getString(i))) {
							keys.add(arr.getString(i));
						}
					}

				}
				
				//发消息，需要初始化数据
				engineHelper.sendEmpteyMsg(150);
				break;
			case 103:
				System.out.println("part0");
				JSONObject obj = new JSONObject(jr.getData());
				System.out.println("part1");
				// Code 103 carries a single object. Its name and wiki fields become part and
				// partWiki, then message 153 is sent.
				part=obj.getString("name");
				partWiki=obj.getString("wiki");
				engineHelper.sendEmpteyMsg(153);
				System.out.println("part");
				break;
			default:
				//没结果
				break;
			}
		} catch (JSONException e) {
			System.out.println("exception");
			e.printStackTrace();
		}
	}
	/**
	 * 从net上获取二级现象的逻辑处理
	 * @param pheId  一级现象的id
	 */
	public void getBsPheFromNet(String pheId)
	{
		isRefresh = true;
		//是否显示加载对话框
		EngineUtil.changeLoaddingDialog();
		String deviceid = AppUtil.getdeviceid(context)+"";
		// No request of its own: the phenomenon's follow-up is asked with 150102 (same pheid).
		User user = EngineUtil.getLoginUser(context);
		NetInterfaceEngine.getEngine().api_150102(user == null ? 0 : user.getUid(),
				user == null ? "0" : user.getOpenid() + "", pheId, deviceid, new NetHelper(){
			
			@Override
			public void onSuccess(String result) {
				handBsPheResult(result);
				//取消加载显示
				EngineUtil.changeLoaddingDialog();
				
			}
			@Override
			public void onFail(HttpException e, String err) {
				handFaultListErr(e,err);
				//取消加载显示
				EngineUtil.changeLoaddingDialog();
			}
			
		});
	}
	/**
	 * 处理二级现象获取后的结果
	 */
	private void handBsPheResult(String result) {
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			case 100://请求错误
				// If the reported second-level index changed (for example last 2, selected -1),
				// isRefresh is raised. The new index is then recorded so that repeating the same
				// selection does not raise it again.
				if (lastBsPhepos!=selectbsPhePos) {
					isRefresh = true;
				}
				lastBsPhepos=selectbsPhePos;
				engineHelper.sendEmpteyMsg(152);
				break;
			case 101://成功
				
				JSONArray arrfaultcode = new JSONArray(jr.getData());
				JSONObject obj =  arrfaultcode.getJSONObject(0);
				
				
				// Splits the text of the first object on commas. Only the number of pieces is
				// used.
				String[] faultcode = obj.toString().split(",");
			
				if (faultcode.length<1) {
					if (lastBsPhepos!=selectbsPhePos) {
						isRefresh = true;
					}
					lastBsPhepos=selectbsPhePos;
					engineHelper.sendEmpteyMsg(152);
					break;
				}
				
				engineHelper.sendEmpteyMsg(151);
				// The adapter switches to the second-level list and gets an empty keyword list, so
				// nothing is highlighted in this step.
				adapter.setList(bspheList);
				adapter.setKeys(new ArrayList<String>());
				adapter.notifyDataSetChanged();
				break;
			default:
				//没结果
				break;
			}
		} catch (JSONException e) {
			System.out.println("解析伴随现象的json异常");
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取现象列表的集合
	 * @param arr 现象列表arr数组
	 * @param getphe 是否解析score字段
	 */
	private List<Phenomenon> getList(JSONArray arr,boolean getphe) throws JSONException
	{
		// Each item needs id, title, lable and miaoshu (and score when getphe is true). A missing
		// key throws JSONException, which aborts the whole list.
		List<Phenomenon> list = new ArrayList<Phenomenon>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			Phenomenon phe = new Phenomenon();
			phe.setId(obj.getInt("id"));
			phe.setTilte(obj.getString("title"));
			phe.setMainPhe(obj.getString("lable"));
			phe.setDesc(obj.getString("miaoshu"));
			if (getphe) {
				phe.setScore(obj.getInt("score"));
			}
			list.add(phe);
		}
		return list;
	}
	/**
	 * 只给UI提供获取adapter对象方法
	 * @return adapter 适配器
	 */
	public PhenomeAnalyzeAdapter getAdapter() {
		// A new adapter is created on every call and replaces the one the other methods update. It
		// is built over the current pheList and keys.
		adapter=new PhenomeAnalyzeAdapter(context,pheList,keys);
		adapter.setHighZlCount(showcount);
		return adapter;
	}
	/**
	 * 处理上一步按钮的点击事件
	 */
	public void preClick() {
		if (isShowBsPhe) {
			//上一步
			lastPhePos = selectPhePos;
			adapter.setKeys(keys);
			adapter.setList(pheList);
			adapter.setSelectPos(selectPhePos);
			adapter.setHighZlCount(showcount);
			adapter.notifyDataSetChanged();
			
			isShowBsPhe = false;
		}
		
	}
	/**
	 * 处理下一步按钮的点击事件
	 */
	public void nextClick() {
		// Without a logged-in user, only the login dialog is shown and no state changes.
		if(EngineUtil.getLoginUser(context)==null){
			EngineUtil.ShowLoginDialog(context);
			return;
		}
		if (!isShowBsPhe) {
			//下一步
			//没有选中性项
			if (selectPhePos<0) {
				UIHelper.showToastShort("请先选中现象");
				return;
			}
			//上次选中的和本次相同
			if (lastPhePos==selectPhePos&&bspheList!=null) {
				adapter.setKeys(new ArrayList<String>());
				adapter.setList(bspheList);
				if (selectbsPhePos>=0) {
					adapter.setSelectPos(selectbsPhePos);
				}
				adapter.notifyDataSetChanged();
				engineHelper.sendEmpteyMsg(151);
			}
			else {
				//为请求后台
				selectbsPhePos = -1;
				if (lastBsPhepos!=selectbsPhePos) {
					isRefresh = true;
				}
				lastBsPhepos=selectbsPhePos;
				engineHelper.sendEmpteyMsg(152);
			}
			
			//下一步
			isShowBsPhe = true;
			
		}
		else {
			// In the second step, a forward click reports the current second-level selection with
			// message 152. isRefresh is raised only if that selection changed.
			if (lastBsPhepos!=selectbsPhePos) {
				isRefresh = true;
			}
			lastBsPhepos=selectbsPhePos;
			engineHelper.sendEmpteyMsg(152);
		}
		
		
	}
	private boolean isRefresh = true;
	/***
	 * 判断是否显示加载对话框
	 * @return true  显示重新获取数据   false 数据已经获取了，不需要重新获取
	 */
	public boolean isRefreshFault() {
		// The flag is consumed on read. After a request sets it, the first call returns true and
		// resets it, and later calls return false until another request or a selection change
		// raises it.
		if (isRefresh) {
			isRefresh = false;
			return true;
		}
		else {
			return isRefresh;
		}
	}
	
	@Override
	public void handMsg(Message msg) {
	}
	/**
	 * 获取当前选中的二级现象
	 * @return
	 */
	public Phenomenon getBsphe() {
		// Returns null rather than throwing when nothing is selected, the list is absent, or the
		// index is past the end.
		if (selectbsPhePos>=0&&bspheList!=null&&bspheList.size()>selectbsPhePos)
			return bspheList.get(selectbsPhePos);
		else
			return null;
	}
	/**
	 * 获取当前选中的现象
	 * @return
	 */
	public Phenomenon getPhe() {
		// selectPhePos must be a valid index: -1 or an index beyond pheList throws
		// IndexOutOfBoundsException.
		return pheList.get(selectPhePos);
	}
	/**
	 * 提交选中现象的报告请求
	 * @param pheId 用户选中的背选现象id
	 */
	public void getSavePheReport(int pheId) {
		isRefresh = true;
		//是否显示加载对话框
		EngineUtil.changeLoaddingDialog();
		User user = ((BaseApplication)context.getApplicationContext()).getUser_2();

		isRefresh = true;
		int uid = 0;
		if (user!=null) {
			uid = user.getUid();
		}
		String deviceid = AppUtil.getdeviceid(context)+"";
		String openid=user==null?"0":user.getOpenid()+"";
		// The report request sends the text of the last getPheFromNet search, so that search must
		// have run first.
		NetInterfaceEngine.getEngine().api_150104(uid+"",openid,search,pheId+"","fid",deviceid,new NetHelper(){
			
			@Override
			public void onSuccess(String result) {
				// The reply is parsed by the same handler as second-level results, with the same
				// codes and messages.
				handBsPheResult(result);
				//取消加载显示
				EngineUtil.changeLoaddingDialog();
				
			}
			@Override
			public void onFail(HttpException e, String err) {
				handFaultListErr(e,err);
				//取消加载显示
				EngineUtil.changeLoaddingDialog();
			}
			
		});
	}

	
}
