/*
 * Shows a list of wiki entries that a server returns for the "mid" and "content" extras, and opens
 * the detail page for a tapped entry. onCreate reads the extras, then init wires the views and
 * listeners and calls GetCarPPDataUp. That call sends uid, openid, content, mid and device id, and
 * passes a successful reply to handPPData. handPPData turns the reply into Wikiitem objects and
 * binds them to TheWikiLBAdapter. lbList is shared by handPPData, which fills it, and the row
 * click handler, which reads it by position.
 */
package com.solbeto.haohaoxiuchesf.module.ui.WiKi;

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
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.adapter.TheWikiLBAdapter;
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
 * @描述：原厂Wiki-品牌列表
 * 
 */
public class WiKiCarListActivity extends BaseActivity {

	private ListView lv_list;
	private Context context = this;
	private List<BaseItem> filterList;
	private RelativeLayout rl_back;
	private TextView carname, tv_show_msg;
	private RelativeLayout rl_show_nodata;
	private List<Wikiitem> lbList;
	private String content = "";// 当前搜索内容
	private Object searchLock = new Object();// 搜索同步锁
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_car_list_activity);
		// Both values are sent unchanged as request parameters in GetCarPPDataUp; getStringExtra
		// yields null for a missing extra, and that null also replaces the field default of mid.
		mid = getIntent().getStringExtra("mid");
		content = getIntent().getStringExtra("content");
		init();
	}

	private void init() {

		carname = ( TextView ) findViewById(R.id.car_name);
		rl_back = ( RelativeLayout ) findViewById(R.id.rl_bt_citylist_back);
		rl_show_nodata = ( RelativeLayout ) findViewById(R.id.rl_module_main_show_nodata);
		tv_show_msg = ( TextView ) findViewById(R.id.tv_module_main_show_msg);
		rl_back.setOnClickListener(new View.OnClickListener() {
			public void onClick( View v ) {
				finishActivity();
			}
		});

		filterList = new ArrayList<BaseItem>();
		lv_list = ( ListView ) findViewById(R.id.lv_citylist);
		lv_list.setFastScrollEnabled(true);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick( AdapterView< ? > parent, View v,
					int position, long id ) {
				// A detail page needs a logged-in user; without one, only the login dialog is
				// shown and nothing is started.
				if (EngineUtil.getLoginUser(WiKiCarListActivity.this) == null) {
					EngineUtil.ShowLoginDialog(WiKiCarListActivity.this);
				} else {
					Intent intent = new Intent(WiKiCarListActivity.this,
							WikiWebActivity.class);
					// The row position is used directly as an index into lbList, which matches
					// because handPPData builds the adapter from that same list; WikiWebActivity
					// reads the item back under the "model" key.
					intent.putExtra("model", ( Serializable ) lbList.get(position));
					intent.putExtra("title", lbList.get(position).getTitle());
					startActivity(intent);
				}
			}
		});

		
	 GetCarPPDataUp();
	}
	
	 public void makenewdata(){
		  lbList = new ArrayList<Wikiitem>();
		  
		  for (int i = 0; i < 11; i++) {
			  Wikiitem wikiitem=new Wikiitem();
			  wikiitem.setMid(i+"");
			  wikiitem.setTitle("列表标题"+i);
			  wikiitem.setUrl("");
			  lbList.add(wikiitem);
		}
		 rl_show_nodata.setVisibility(View.GONE);
		 TheWikiLBAdapter adapter = new TheWikiLBAdapter(this, lbList);
		 lv_list.setAdapter(adapter); 
	  }

	String mid = "1";
	static String carJson;
	@Override
	public void handMsg( Message msg ) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end are recorded under the same page name in onResume and onPause, so each
		// visible period of this screen is paired.
		MobclickAgent.onPageStart("CityList");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CityList");
		MobclickAgent.onPause(this);
	}
	
	boolean	inSearchMode = false;
 
		public void GetCarPPDataUp(){
			// Both callbacks close this progress dialog, so it is dismissed whether the request
			// succeeds or fails; a failure is only logged, and the list is left as it was.
			showProgressDialog("正在加载",true);
			String openid = BaseApplication.getOpenId();
			int uid = BaseApplication.getUid();
			String deviceid = AppUtil.getdeviceid(this) + "";
			NetInterfaceEngine.getEngine().api_210102(uid+"", openid,content,mid,deviceid,
					new NetHelper() {
						public void onSuccess(String result) {
							closeProgressDialog();
							handPPData(result);
						}
						
						public void onFail( HttpException e, String err ) {
							closeProgressDialog();
							LogUtils.sysout("联网登录出现网络异常错误！");
						}
					});
		}
		
	
		protected void handPPData( String result ) {
			// A fresh list is created on every reply, so items from an earlier reply are not
			// carried into the list the click handler indexes.
			lbList = new ArrayList<Wikiitem>();

			try {
				CodeDataResult jr= EngineUtil.getCodeDataResult(result);
				// Only codes 100 and 101 are handled; for any other code the views stay as they
				// were.
				switch (jr.getCode()) {
				case 100:
					// For code 100 the data field is a plain text message; it replaces the list in
					// the no-data panel and is also shown as a toast.
					lv_list.setVisibility(View.GONE);
					rl_show_nodata.setVisibility(View.VISIBLE);
					tv_show_msg.setText(jr.getData());
					toast(jr.getData());
					break;
				case 101:
					
					// For code 101 the data field is a JSON array, e.g.
					// [{"tid":"7","title":"A","url":"u"}] gives one Wikiitem with mid "7", title
					// "A" and url "u"; a missing key makes getString throw a JSONException, which
					// the catch below prints.
					JSONArray arr = new JSONArray(jr.getData());
                 if (arr.length() > 0) {
                	 
                	 for (int i = 0; i < arr.length(); i++) {
                  		JSONObject obj = arr.getJSONObject( i );
                  		Wikiitem lb= new Wikiitem();
                  		lb.setMid(obj.getString("tid"));
                  		lb.setTitle(obj.getString("title"));
                  		lb.setUrl(obj.getString("url"));
                  		lbList.add(lb);
						}
                    
                    // The adapter is set only after the whole array is parsed, so a JSONException
                    // partway through leaves the screen unchanged rather than showing part of the
                    // list.
                    rl_show_nodata.setVisibility(View.GONE);
                    TheWikiLBAdapter adapter = new TheWikiLBAdapter(this, lbList);
                    lv_list.setAdapter(adapter);
                 }else{
                	 // An empty array only shows the no-data panel; the panel's message text is
                	 // not changed here.
                	 rl_show_nodata.setVisibility(View.VISIBLE);
                 }
               break;
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		
		}

}
