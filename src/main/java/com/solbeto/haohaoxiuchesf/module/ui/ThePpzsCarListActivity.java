/*
 * Lists the car models of one brand, whose id and display name arrive as the "bid" and "car"
 * intent extras. init wires the views and starts GetCarPPDataUp; handPPData turns the response
 * into PpzsLB items bound through ThePpzsLBAdapter, or into a no-data panel showing the server's
 * message. Tapping a row opens PpzsCarDatalitActivity with the brand id and that row's tid and
 * name, read from lbList by position, so lbList must be the same list the adapter shows.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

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
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.PpzsLB;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.ThePpzsLBAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.PpzsCarDatalitActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型列表页
 * */
public class ThePpzsCarListActivity extends BaseActivity {

	static String carJson;
	private Context _context = this;

	private Object searchLock = new Object();
	boolean inSearchMode = false;
	/**
	 * These defaults are replaced in onCreate by the intent extras; a missing extra makes the
	 * field null.
	 */
	String bid = "1"; // 品牌的id
	String car = "宝马"; // --品牌的名字
	/** 显示车型数据列表 */
	private ListView lv_list;
	private List<BaseItem> filterList;
	private RelativeLayout rl_back, rl_show_nodata;
	// 显示车的标题
	private TextView carname, tv_show_msg;

	/**
	 * Rebuilt on every response in handPPData, and read by the item click handler.
	 */
	private List<PpzsLB> lbList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_car_list_activity);
		// Read before init, because init shows car in the title and the request sends bid.
		bid = getIntent().getStringExtra("bid");
		car = getIntent().getStringExtra("car");
		init();
	}

	private void init() {
		carname = (TextView) findViewById(R.id.car_name);
		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
		rl_show_nodata = (RelativeLayout) findViewById(R.id.rl_module_main_show_nodata);
		tv_show_msg = (TextView) findViewById(R.id.tv_module_main_show_msg);
		carname.setText(car);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		filterList = new ArrayList<BaseItem>();
		lv_list = (ListView) findViewById(R.id.lv_citylist);
		lv_list.setFastScrollEnabled(true);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(ThePpzsCarListActivity.this,
						PpzsCarDatalitActivity.class);
				intent.putExtra("bid", bid);
				// position indexes lbList directly. This holds because the adapter is built from
				// this same list and this code adds no header rows.
				intent.putExtra("tid", lbList.get(position).getTid());
				intent.putExtra("name", lbList.get(position).getName());
				startActivity(intent);
			}
		});
		// 联网加载数据
		GetCarPPDataUp();
	}

	/**
	 * 获取同品牌车型列表 车型列表页
	 * */
	public void GetCarPPDataUp() {
		// changeLoadData is called once before the request and once in each callback, so every
		// start has a matching end.
		EngineUtil.changeLoadData();
		NetInterfaceEngine.getEngine().api_180102(bid, "", "deviceid",
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handPPData(result);
						EngineUtil.changeLoadData();
					}

					@Override
					public void onFail(HttpException e, String err) {
						LogUtils.sysout("联网登录出现网络异常错误！");
						EngineUtil.changeLoadData();
					}

				});
	}

	protected void handPPData(String result) {
		// A fresh empty list before parsing means an unknown code or a parse failure leaves lbList
		// empty or partly filled while the previous adapter stays in place.
		lbList = new ArrayList<PpzsLB>();
		try {
			CodeDataResult jr = EngineUtil.getCodeDataResult(result);
			switch (jr.getCode()) {
			// For code 100, data carries a message that is shown in the no-data panel and as a
			// toast, and the list is hidden.
			case 100:
				lv_list.setVisibility(View.GONE);
				rl_show_nodata.setVisibility(View.VISIBLE);
				tv_show_msg.setText(jr.getData());
				UIHelper.showToastShort(jr.getData());
				break;
			case 101:
				JSONArray arr = new JSONArray(jr.getData());
				// Each element must have tid, name and number. An empty array still installs an
				// empty adapter and hides the no-data panel.
				if (arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						PpzsLB lb = new PpzsLB();
						lb.setTid(obj.getString("tid"));
						lb.setName(obj.getString("name"));
						lb.setNumber(obj.getString("number"));
						lbList.add(lb);
					}
				}
				rl_show_nodata.setVisibility(View.GONE);
				ThePpzsLBAdapter adapter = new ThePpzsLBAdapter(this, lbList);
				lv_list.setAdapter(adapter);
				break;
			}
		} catch (JSONException e) {
			// A missing field stops parsing here, and no new adapter is set.
			e.printStackTrace();
		}

	}

	@Override
	public void handMsg(Message msg) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page name "CityList", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("CityList"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CityList");
		MobclickAgent.onPause(this);
	}

}
