/*
 * Manages a fault list built from a phenomenon lookup. handFaultListResult parses a reply into
 * code details (codeList), highlight keywords (keys) and faults (faultList), and notifies the
 * screen through numbered empty messages. getAdapter wraps keys and faultList, and setSelect
 * records the user's row. getFaultDetail then either shows details already stored on that Fault
 * or, once details are shown, saves the fault to the local favorites for the logged-in user.
 * handFaultDetailResult fills the selected Fault with wiki text, solutions and ratings.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.db.dao.FaultDao;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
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
 * 现象查询故障列表逻辑处理类
 * 
 */
public class PpzsListEngine extends BaseEngine
{
	private Context context;
	private FaultListAdapter adapter;
	// 存放故障列表的List集合
	private List<Fault> faultList;
	private List<String> keys;
	// 记录用户选中的故障
	private int selectPos = -1;
	/**
	 * True while the selected fault's detail is on screen. It switches getFaultDetail from showing
	 * a fault to saving it.
	 */
	private boolean isShowDetail = false;
	private ArrayList<Obdcode> codeList;
	/**
	 * Index of the first fault scored below the overall threshold, or -1 when none is.
	 */
	private int heighCount;
	
	public void setContext(Context context)
	{
		this.context = context;
	}

	@Override
	public void handMsg(Message msg)
	{
	}

	public ArrayList<Obdcode> getCodeList()
	{
		return codeList;
	}
    
	public void setShowDetail(boolean isShowDetail)
	{
		this.isShowDetail = isShowDetail;
	}

	/**
	 * 初始化数据
	 * 
	 */

	public void initData(String content)
	{
		// 获取当前登录用户
		User user = ((BaseApplication) context.getApplicationContext()).getUser_2();
		int uid = 0;
		if(user != null){
			uid = user.getUid();
		}
		
		// Reads the user id but does nothing with it. The only visible effect is the
		// loading-dialog call.
		EngineUtil.changeLoaddingDialog();
	}

	/**
	 * 处理网络请求失败的结果
	 */
	protected void handFaultListErr(HttpException e, String err)
	{
		Log.i("aaa", "失败原因？" + err);
	}

	/**
	 * 获取故障列表的条数
	 * 
	 * @return faultList的长度
	 */
	public int getCount()
	{
		// faultList is null until a successful list reply is parsed, so this throws before that.
		return faultList.size();
	}
	
	/**
	 * 故障列表信息获取后的结果处理
	 * 
	 * @param result
	 */
	private void handFaultListResult(String result)
	{
		try
		{
			NetResult jr = EngineUtil.getJsonResult(result);

			switch (jr.getCode())
			{
			case 100:// 没有相关数据
				engineHelper.sendEmpteyMsg(177);
				break;
			case 101:// 成功
				
				if("".equals(jr.getData())){
					engineHelper.sendEmpteyMsg(177);
					break;
				}
				JSONObject obj = new JSONObject(jr.getData());
				// score and total must be read before the loop below, because the loop reuses obj
				// for each list item.
				int score = obj.getInt("score");
				int totalcount = obj.getInt("total");
				JSONArray arr;
				//给故障码信息的对象集合赋值
				arr = obj.getJSONArray("info");
				// codeList is replaced only when info has entries. An empty info array leaves the
				// previous list in place and sends 243 instead of 242.
				if(arr.length()>0){
					codeList = new ArrayList<Obdcode>();
					for (int i=0;i<arr.length();i++) {
						JSONObject objinfo = arr.getJSONObject(i);
						Obdcode codeobj = new Obdcode(objinfo.getInt("id"),objinfo.getString("obdcode"),objinfo.getString("fanwei"), 
								objinfo.getString("miaoshu"),objinfo.getString("xitong"),objinfo.getString("english"),objinfo.getString("fangan"));
						codeList.add(codeobj);
					}
					engineHelper.sendEmpteyMsg(242);
				}else{
					engineHelper.sendEmpteyMsg(243);
				}
				
				
				//给关键字集合赋值
				arr = obj.getJSONArray("keys");
				keys = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++)
				{
					keys.add(arr.getString(i));
				}

				//放入从网络上得到的信息
				faultList = new ArrayList<Fault>();
				arr = obj.getJSONArray("list");
				heighCount=-1;
				for (int i = 0; i < arr.length(); i++)
				{
					Fault info = new Fault();
					obj = arr.getJSONObject(i);
					info.setId(obj.getInt("resultid"));
					info.setTitle(obj.getString("title"));
					info.setPartname(obj.getString("bujian"));
					// Records the first item whose score falls below the threshold. For example,
					// with threshold 80 and items scored 90, 85, 70, 60, heighCount becomes 2.
					if (heighCount<0&&obj.getInt("score")<score) {
						heighCount=i;
					}
					faultList.add(info);
				}
				//发消息更新UI
				engineHelper.sendEmpteyMsg(240);
				break;
			case 103:
				engineHelper.sendEmpteyMsg(177);
				break;
			default:
				// 没结果
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 收藏已显示的故障详情，或显示选中故障的详情
	 */
	public void getFaultDetail()
	{
		if (isShowDetail)
		{
			if(EngineUtil.getLoginUser(context)==null){
				EngineUtil.ShowLoginDialog(context);
				return;
			}
			// The confirmation toast is shown before the save call. The save uses the fault at
			// selectPos and the logged-in user's uid.
			UIHelper.showToastShort("保存成功,可在左上角我的收藏中查看");
			FaultDao dao = new FaultDao(context);
			dao.addFaultCollte(getFault(),EngineUtil.getLoginUser(context).getUid());
			return;
		} 
		else
		{
			if (selectPos < 0)
			{
				UIHelper.showToastShort("请单击选中某一项");
				return;
			}
			//先检测本地缓存中有没有
			{
				// A Fault whose solution list is already set was filled by an earlier detail
				// reply, so it is shown again with message 241 without a new request.
				if(getFault().getSolution()!=null){
					
					isShowDetail = true;
					engineHelper.sendEmpteyMsg(241);
					return;
				}
			}
			
			// 创建加载对话框
			EngineUtil.changeLoaddingDialog();
			
		}
		
	}

	/**
	 * 解析故障详情的信息
	 * 
	 * @param result
	 */
	private void handFaultDetailResult(String result)
	{
		try
		{
			NetResult jr = EngineUtil.getJsonResult(result);

			switch (jr.getCode())
			{
			case 101:// 成功
				JSONArray arr = new JSONArray(jr.getData());
				JSONObject obj = arr.getJSONObject(0);
				// Details are written into whichever Fault selectPos points at when the reply
				// arrives, so the selection must not change while the request is pending.
				Fault info = faultList.get(selectPos);
				info.setPartwiki(obj.getString("baike"));
				arr = obj.getJSONArray("fangfa");
				List<String> solutions = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++)
				{
					solutions.add(arr.getJSONObject(i).getString("maintext"));
				}
				info.setSolution(solutions);
				info.setStarnum(obj.getInt("faultrat"));
				info.setStarsolumun(obj.getInt("solurat"));
				isShowDetail = true;
				//发消息更新UI
				engineHelper.sendEmpteyMsg(241);
				break;
			default:
				// 没结果
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public Fault getFault()
	{
		return faultList.get(selectPos);
	}

	/**
	 * 只给UI提供获取adapter对象方法
	 * 
	 * @return adapter 适配器
	 */
	public FaultListAdapter getAdapter()
	{
		adapter = new FaultListAdapter(context, keys, faultList);
		return adapter;
	}

	public void setSelect(int position)
	{
		selectPos = position;
		// Requires getAdapter to have been called, because adapter is null until then.
		adapter.setSelectPos(position);
	}

	public void upJcNr(int type, String content)
	{
	}

	public void upScore(int type, int score)
	{
	}

}
