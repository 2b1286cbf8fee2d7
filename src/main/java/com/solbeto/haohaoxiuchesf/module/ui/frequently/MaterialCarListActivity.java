/*
 * Shows the categories for one car series, fetched from api_180102 with the brand id `bid` and
 * series id `carid` taken from the launching intent. onCreate reads the extras and then calls
 * init, which wires the views and sends the request. The success callback passes the JSON to
 * handPPData, which either fills `lbList` and attaches a ThePpzsLBAdapter or shows the no-data
 * panel. Tapping a row opens PpzsCarDatalitActivity with that row's tid and name. The click
 * listener indexes into whatever list handPPData last built.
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
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.PpzsLB;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ThePpzsLBAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车系
 */
public class MaterialCarListActivity extends BaseActivity 
{
	private List<BaseItem> filterList;

	private RelativeLayout rl_back;
	private RelativeLayout rl_show_nodata;
	private TextView carname;
	
	private TextView tv_show_msg;

	private ListView lv_list;
	private Context _context = this;

	private Object searchLock = new Object();
	boolean inSearchMode = false;

	private List<PpzsLB> lbList;

	static String carJson;
	
	/**
	 * These defaults only hold until onCreate, which overwrites all four with getStringExtra; a
	 * missing extra therefore leaves the field null rather than at its default.
	 */
	String bid="1";
	String carnick="宝马";
	String carfull="3系";
	String carid="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_car_list_activity);
		bid=getIntent().getStringExtra("bid");
		carnick=getIntent().getStringExtra("carnick");
		carfull=getIntent().getStringExtra("carfull");
		carid=getIntent().getStringExtra("carid");
		init();
	}

	private void init() 
	{
		carname=(TextView) findViewById(R.id.car_name);
		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
		rl_show_nodata = (RelativeLayout) findViewById(R.id.rl_module_main_show_nodata);
		tv_show_msg = (TextView) findViewById(R.id.tv_module_main_show_msg);
		
		// The title shows only the brand nickname when the series is the "不限" choice, and
		// "nick/full" otherwise; for example carnick "A" and carfull "B" give "A/B". A null
		// carfull takes the second branch.
		if(carfull!=null&&carfull.equals("不限")){
			carname.setText(carnick);
		}else{
			carname.setText(carnick+"/"+carfull);
		}
		
		rl_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finishActivity();
			}
		});

		filterList = new ArrayList<BaseItem>();
		lv_list = (ListView) findViewById(R.id.lv_citylist);
		lv_list.setFastScrollEnabled(true);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) 
			{
				// The position maps straight into lbList because the adapter is built over that
				// same list. The series id goes out under "bid" and the brand id under "tid",
				// which is the order PpzsCarDatalitActivity passes on to api_180103.
				Intent intent = new Intent(MaterialCarListActivity.this, PpzsCarDatalitActivity.class);
				intent.putExtra("type", lbList.get(position).getTid());
				intent.putExtra("bid", carid);//选中的车系id
				intent.putExtra("tid", bid);//上一页选中的品牌id
				intent.putExtra("name", lbList.get(position).getName());
				startActivity(intent);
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
	 * 调用接口获取并显示分类列表
	 */
	public void GetCarPPDataUp()
	{
		this.showProgressDialog("正在加载", true);
		// Only the two ids and the literal "deviceid" go into the request. The progress dialog
		// opened above is closed in both callbacks before anything else runs.
		NetInterfaceEngine.getEngine().api_180102(bid,carid,"deviceid", new NetHelper() 
		{

			@Override
			public void onSuccess(String result) 
			{
				MaterialCarListActivity.this.closeProgressDialog();
				handPPData(result);
			}

			@Override
			public void onFail(HttpException e, String err) 
			{
				MaterialCarListActivity.this.closeProgressDialog();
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
		// The list is replaced on every response, so a failure code or a parse error leaves an
		// empty or partial list for the click listener to index.
		lbList = new ArrayList<PpzsLB>();
		try
		{
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);//json对象
			// Only codes 100 and 101 are handled. With any other code the views stay as they were
			// and lbList stays empty.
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
					// An empty array shows the no-data panel but leaves the list's visibility and
					// adapter untouched. A missing "tid", "name" or "number" key throws a
					// JSONException, which ends the loop before any adapter is set.
					if(arr.length() > 0)
					{
						for (int i = 0; i < arr.length(); i++) 
						{
							JSONObject obj = arr.getJSONObject(i);
							PpzsLB lb=new PpzsLB();
							lb.setTid(obj.getString("tid"));
							lb.setName(obj.getString("name"));
							lb.setNumber(obj.getString("number"));
							lbList.add(lb);
						}
						rl_show_nodata.setVisibility(View.GONE);
						ThePpzsLBAdapter adapter = new ThePpzsLBAdapter(MaterialCarListActivity.this,lbList);
						lv_list.setAdapter(adapter);
					}else
					{//如果没有数据显示提示页面
						rl_show_nodata.setVisibility(View.VISIBLE);
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
