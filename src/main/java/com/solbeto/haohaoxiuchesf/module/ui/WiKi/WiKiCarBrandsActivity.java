/*
 * Lists wiki categories, each with its sub-items, in a ListView and opens WiKiCarListActivity for
 * a chosen item or a search term. onCreate binds the views, then isResult decides whether to parse
 * cached JSON or request fresh data. Either way, handStep1Cars rebuilds wikiList from the JSON and
 * initData hands it to a new WiKiListViewAdapter. Item choices arrive through onItemSelected and
 * searches through the search icon; both end in addViewToSection, which starts the next screen.
 * The back icon and the back key open TabActivityGroup and finish this activity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.WiKi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.view.CustomEditText;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Ppzscar;
import com.solbeto.haohaoxiuchesf.module.entry.Wiki;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.adapter.WiKiListViewAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.utils.SectionCacheUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiKiCarBrandsActivity extends BaseActivity implements View.OnClickListener,
		WiKiListViewAdapter.ItemSelectedListener {

	private ImageView rl_back;
	private CustomEditText searchEditText;
	private ImageView search;
	private ImageView voice;
	private WiKiListViewAdapter adapter;

	private ListView sortListView;
	/**
	 * Holds the last trimmed search text and is set only when the search icon is tapped.
	 */
	private String content = null;
	/**
	 * Replaced by a fresh list on every parse, so each adapter built in initData receives a newly
	 * built list.
	 */
	private List<Wiki> wikiList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_activity);
		wikiList = new ArrayList<Wiki>();
		init();
		isResult();

	}

	private void init() {

		rl_back = (ImageView) findViewById(R.id.search_fault_back);
		search = (ImageView) findViewById(R.id.search_fault_search);
		voice = (ImageView) findViewById(R.id.search_fault_voice);
		sortListView = (ListView) findViewById(R.id.wiki_list);
		searchEditText = (CustomEditText) findViewById(R.id.search_fault_edittext);

		// Only the search icon is routed to this activity's onClick.
		search.setOnClickListener(this);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 页面跳转
				Intent intent = new Intent(WiKiCarBrandsActivity.this, TabActivityGroup.class);
				startActivity(intent);
				finishActivity();

			}
		});
	}

	/**
	 * Cached JSON is parsed only in development mode, when a cache exists and isTimeOver(..., 6)
	 * is false. A null or expired cache triggers a server request, and outside development mode
	 * the server is asked every time.
	 */
	private void isResult(){
		boolean isDay = SectionCacheUtils.isTimeOver(getApplicationContext(), 6);
		String wikiData = SectionCacheUtils.getWike(getApplicationContext());
		if (NetInterface.isDevelopment) {
			if (wikiData == null) {
				serviceStep1Cars();//没有本地缓存，从服务器加载
			} else if (isDay) {
				serviceStep1Cars();//缓存已过期，重新加载
			} else {
				handStep1Cars(wikiData);//缓存过了就不加载，直接解析缓存
			}

		} else {
			serviceStep1Cars();//没有开发者模式
		}

	}

	/**
	 * 服务器请求数据
	 */
	private void serviceStep1Cars() {
		// Both callbacks close the dialog, so it stays up until the request succeeds or fails; on
		// failure the list is left as it was and a toast reports the network error.
		showProgressDialog("正在加载", true);
		String openid = BaseApplication.getOpenId();
		int uid = BaseApplication.getUid();
		// String concatenation turns the returned device id into text; a null reference would
		// become the string "null".
		String deviceid = (AppUtil.getdeviceid(this)) + "";

		NetInterfaceEngine.getEngine().api_210101(uid + "", openid, "1", deviceid, new NetHelper() {

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				handStep1Cars(result);

			}

			@Override
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void makedata() {

		Wiki wiki = new Wiki();

		for (int i = 0; i < 10; i++) {
			Wiki wiki2 = new Wiki();
			wiki2.setBid(i + "");
			wiki2.setTitle("顶级目录" + i);

			List<Wikiitem> wikiitemlist = new ArrayList<Wikiitem>();
			for (int j = 0; j < i + 3; j++) {
				Wikiitem wikiitem = new Wikiitem();
				wikiitem.setMid(j + "");
				wikiitem.setTitle("次级目录" + j);
				try {
					wikiitem.setUrl("https://www.hao123.com/");
				} catch (Exception e) {
				}
				wikiitemlist.add(wikiitem);
			}
			wiki2.setWikiitemlist(wikiitemlist);
			wikiList.add(wiki2);
		}
		initData();

	}

	/**
	 * 数据进行解析
	 *
	 * @param result
	 */
	private void handStep1Cars(String result) {
		wikiList = new ArrayList<Wiki>();
		// Only code 101 is parsed and cached; any other code leaves wikiList empty, but initData
		// still runs, so the list shows nothing.
		int code = JsonParser.getRetCode(result);
		switch (code) {
			case 101:
				try {
					// Expected shape: {"data":[{"bid","title","data":[{"mid","title","url"}]}]}. A
					// missing bid, title, mid or inner data throws JSONException and stops
					// parsing, and the categories added before that point are kept.
					JSONArray dataArray = new JSONObject(result).getJSONArray("data");
					Wiki wiki = new Wiki();
					for (int i = 0; i < dataArray.length(); i++) {
						Wiki wiki2 = new Wiki();
						JSONObject jsonI = dataArray.getJSONObject(i);
						wiki2.setBid(jsonI.getString("bid"));
						wiki2.setTitle(jsonI.getString("title"));
						JSONArray carsArray = jsonI.getJSONArray("data");
						List<Wikiitem> wikiitemlist = new ArrayList<Wikiitem>();
						for (int j = 0; j < carsArray.length(); j++) {
							Wikiitem wikiitem = new Wikiitem();
							JSONObject jsonbin = carsArray.getJSONObject(j);
							wikiitem.setMid(jsonbin.getString("mid"));
							wikiitem.setTitle(jsonbin.getString("title"));
							try {
								// A missing url only skips setUrl; the item is still added to the
								// list.
								wikiitem.setUrl(jsonbin.getString("url"));
							} catch (Exception e) {
							}
							wikiitemlist.add(wikiitem);
						}
						wiki2.setWikiitemlist(wikiitemlist);
						wikiList.add(wiki2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stores the raw response and a fresh timestamp so isResult can reuse it later;
				// this happens even when parsing stopped early.
				SectionCacheUtils.setTime(getApplicationContext(), 7);
				SectionCacheUtils.setWiki(getApplicationContext(), result);
				break;

			}
		initData();
	}

	private void initData() {
		// A new adapter is built on every load instead of updating the old one, and it reports
		// item choices back to this activity.
		adapter = new WiKiListViewAdapter(this, wikiList);
		adapter.setItemSelectedListener(this);
		sortListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private List<Ppzscar> getData() {
		List<Ppzscar> list = new ArrayList<Ppzscar>();
		for (int i = 0; i < 7; i++) {
			Ppzscar itemt = new Ppzscar("" + i, "车型" + i, "车型" + i, "车型" + i);
			list.add(itemt);
		}

		return list;
	}

	private void addViewToSection(Wikiitem item, String content) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(0, 0, 20, 0);

		TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.section_crossing_text_view, null);
		tv.setLayoutParams(params);
		Intent intent = new Intent(this, WiKiCarListActivity.class);
		// With no item, mid is "0" and the title comes from content; with an item, its mid is
		// sent, and content is whatever the caller passed, which is empty from onItemSelected.
		if (item == null || item.equals("")) {
			tv.setText(content);
			intent.putExtra("mid", "0");
		} else {
			tv.setText(item.getTitle());
			intent.putExtra("mid", item.getMid());
		}
		intent.putExtra("content", content);
		startActivity(intent);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Checking ACTION_DOWN makes the screen react once per back press; the tab host is started
		// explicitly before this activity finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 页面跳转
			Intent intent = new Intent(this, TabActivityGroup.class);
			startActivity(intent);
			finishActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onItemSelected(Wikiitem item) {
		addViewToSection(item, "");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_fault_search:
				content = this.searchEditText.getText().toString().trim();
				// An empty search falls back to the fixed term "发动机结构", so tapping search always
				// opens the car list with some content.
				if (content == null || content.equals("")) {

					addViewToSection(null, "发动机结构");
				} else {
					addViewToSection(null, content);
				}
				break;
		}
	}
}
