/*
 * Lists the detail entries for one category and one car, fetched from api_180103 with the "type",
 * "bid" and "tid" extras. handPPData turns the response into `lbList`, using each item's "id" as
 * tid and its optional "url" as number, and always attaches a ThePpzsDatalitAdapter on code 101.
 * Tapping an entry needs a logged-in user and then opens PPZSWebActivity with that entry as
 * "model". handPPDatail reads a detail response: code 101 builds `Urlstr`, hides the list and sets
 * `datail`, 100 shows a toast, and 103 shows a daily-quota dialog. The back button reads `datail`:
 * it restores the list while the flag is set and finishes the activity otherwise.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.PpzsLB;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ThePpzsDatalitAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料条目列表
 */
public class PpzsCarDatalitActivity extends BaseActivity 
{
	private List<BaseItem> filterList;

	private TextView typename;
	private RelativeLayout rl_back;
	private RelativeLayout rl_show_nodata;

	private TextView tv_show_msg;

	private ListView lv_list;
	
	private CustomDialog permissionDialog;

	private Context _context = this;

	/**
	 * onCreate overwrites all four defaults from the intent, so a missing extra leaves the field
	 * null.
	 */
	private String type="0";
	private String bid="0";
	private String tid="0";
	private String name="保养归零";

	private Object searchLock = new Object();
	boolean inSearchMode = false;

	private List<PpzsLB> lbList;

	static String carJson;

	private String Urlstr = "http//www.carservice.example";

	private boolean datail;

	private int permcount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_car_datalit_activity);
		type=getIntent().getStringExtra("type");
		bid=getIntent().getStringExtra("bid");
		tid=getIntent().getStringExtra("tid");
		name=getIntent().getStringExtra("name");
		init();
	}

	private void init() 
	{
		typename=(TextView)findViewById(R.id.type_name);
		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
		rl_show_nodata = (RelativeLayout) findViewById(R.id.rl_module_main_show_nodata);
		tv_show_msg = (TextView) findViewById(R.id.tv_module_main_show_msg);
		
		typename.setText(name);
		
		rl_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// In detail mode one back press brings the list back, hides the no-data panel and
				// clears the flag; a second press finishes the activity.
				if(datail){
					lv_list.setVisibility(View.VISIBLE);
					rl_show_nodata.setVisibility(View.GONE);
					datail=false;
				}else{
					finishActivity();
				}
			}
		});

		filterList = new ArrayList<BaseItem>();
		lv_list = (ListView) findViewById(R.id.lv_citylist);
		lv_list.setFastScrollEnabled(true);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			// Without a login user the tap only shows the login dialog. Otherwise the entry at
			// that position in lbList is handed on, and the adapter shares that same list.
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id)
			{
				// 判断登录用户是否为空
				if(EngineUtil.getLoginUser(PpzsCarDatalitActivity.this)==null)
				{
					// 弹出登录对话框
					EngineUtil.ShowLoginDialog(PpzsCarDatalitActivity.this);
				}else
				{
					Intent intent = new Intent(PpzsCarDatalitActivity.this, PPZSWebActivity.class);
					// PPZSWebActivity reads this back with getSerializableExtra, so the cast only
					// succeeds if PpzsLB implements Serializable.
					intent.putExtra("model", (Serializable) lbList.get(position));
					intent.putExtra("title", name);
					startActivity(intent);
				}
			}

		});
		GetCarPPDataUp();
	}

	@Override
	public void handMsg(Message msg)
	{

	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("CityList"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("CityList");
		MobclickAgent.onPause(this);
	}

	/**
	 * 调用接口获取并显示条目列表
	 */
	public void GetCarPPDataUp()
	{
		this.showProgressDialog("正在加载", true);
		// A missing "type" extra is sent as the text "null", because null + "" gives "null". The
		// device id is turned into a string the same way.
		NetInterfaceEngine.getEngine().api_180103(type+"",bid,tid,AppUtil.getdeviceid(getApplicationContext())+"", new NetHelper()
		{
			@Override
			public void onSuccess(String result)
			{
				PpzsCarDatalitActivity.this.closeProgressDialog();
				handPPData(result);
			}

			@Override
			public void onFail(HttpException e, String err)
			{
				PpzsCarDatalitActivity.this.closeProgressDialog();
				LogUtils.sysout("联网登录出现网络异常错误！");
			}

		});
	}

	/**
	 * 填充json数据到listview<br>
	 * 
	 * @param result
	 *            json数据结果
	 */
	protected void handPPData(String result) 
	{
		// The list is rebuilt on every response, so code 100 or a parse error leaves the click
		// listener indexing an empty or partial list.
		lbList = new ArrayList<PpzsLB>();
		try
		{
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);//json对象
			switch (jr.getCode()) 
			{
				case 100:
					lv_list.setVisibility(View.GONE);
					rl_show_nodata.setVisibility(View.VISIBLE);
					tv_show_msg.setText(jr.getData());
					toast(jr.getData());
					break;

				case 101:
					JSONArray arr = new JSONArray(jr.getData());
					// An empty array still reaches the adapter below. The list is shown with no
					// rows instead of the no-data panel.
					if(arr.length()>0)
					{
						for (int i = 0; i < arr.length(); i++) 
						{
							JSONObject obj = arr.getJSONObject(i);
							PpzsLB lb = new PpzsLB();
							lb.setTid(obj.getString("id"));//id	编号
							lb.setName(obj.getString("name"));//	name	名称
							// An entry without "url" is kept with number unset, while a missing
							// "id" or "name" throws and ends the whole parse.
							try{
								lb.setNumber(obj.getString("url"));//	url	地址
							}catch (Exception e){
								
							}
							lbList.add(lb);
						}
					}
					lv_list.setVisibility(View.VISIBLE);
					rl_show_nodata.setVisibility(View.GONE);
					ThePpzsDatalitAdapter adapter = new ThePpzsDatalitAdapter(PpzsCarDatalitActivity.this,lbList);
					lv_list.setAdapter(adapter);
					break;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 处理详情接口返回的json数据<br>
	 * 
	 * @param result
	 *            json数据结果
	 */
	protected void handPPDatail(String result)
	{
		try 
		{
			JSONObject object = new JSONObject(result);
			// Codes other than 101, 100 and 103 change nothing. A body that is not JSON, or one
			// without an integer "code", lands in the catch below.
			switch (object.getInt("code")) 
			{
			case 101:
				try{
					// The server's "url" is taken as relative and joined to
					// NetInterface.PPZS_PATH. If the key is absent, Urlstr keeps its previous
					// value.
					Urlstr=NetInterface.PPZS_PATH+object.getString("url");
				}catch(Exception e){
					
				}
				// Setting datail here is what makes the next back press restore the list instead
				// of finishing the activity.
				lv_list.setVisibility(View.GONE);
				datail=true;
				break;

			case 100:
				toast("当前数据不存在或者请求出错。");
				break;

			case 103:
				try{
					// The daily limit comes from "msg". If that does not parse, permcount stays at
					// its last value, which starts at 0.
					permcount=Integer.parseInt(object.getString("msg"));
				}catch(Exception e){
					
				}
				BaseApplication baseApp = (BaseApplication) getApplication();
				User user = BaseApplication.getUser_2();
				if (user != null) {
					String level = user.getGrade();
					String text = "您的等级是" + level + "级，每天查阅详细信息是"
							+ permcount + "条。马上获取更多积分，升级权限！";
					permissionDialog = EngineUtil
							.getDialog(this, "", text, "去了解", "知道了",
									new EngineUtil.CollteDialogHelper() {
										@Override
										public void clickLook() {
											// Both buttons dismiss the dialog directly and leave
											// the field pointing at it.
											permissionDialog.dismiss();
											Intent intentToLevel = new Intent(
													PpzsCarDatalitActivity.this,
													ShowWebContActivity.class);
											intentToLevel.putExtra("url",
													NetInterface.SERVER_GETSCORE);
											startActivity(intentToLevel);
										}

										@Override
										public void clickKnow() {
											permissionDialog.dismiss();
										}
									});
					// The title is empty, so its view and the separator line are hidden.
					permissionDialog.findViewById(
							R.id.tv_collet_dialog_title).setVisibility(
							View.GONE);
					permissionDialog.findViewById(R.id.v_line_dialog)
							.setVisibility(View.GONE);
					permissionDialog.show();
				}
				break;
			}

		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

}
