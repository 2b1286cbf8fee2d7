/*
 * Lets the user pick a city from the city string array. Each name becomes a CityItem, CityAdapter
 * sorts and groups the items by pinyin, and tapping a row returns that item's display name in the
 * "city" extra. CityItem gives the adapter the name and its pinyin key; it has no tid or count, so
 * both of those return null.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.pinyin.PinYin;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.CityAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: 城市按拼音首字母分组, 点选后以 extra "city" 返回 RESULT_OK
 */
public class CityListActivity extends BaseActivity {

	private RelativeLayout rl_back;

	private ListView lv_list;

	private CityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_activity);
		rl_back = (RelativeLayout) findViewById(R.id.rl_bt_citylist_back);
		lv_list = (ListView) findViewById(R.id.lv_citylist);

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes without calling setResult, so the caller receives no city.
				finishActivity();
			}
		});

		List<BaseItem> cityList = new ArrayList<BaseItem>();
		// Each entry in the array becomes its own item, so a repeated name shows up as two rows.
		for (String name : getResources().getStringArray(R.array.city_list)) {
			cityList.add(new CityItem(name));
		}
		// 适配器按拼音排序并分组
		adapter = new CityAdapter(this, R.layout.city_list_item, cityList);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The name is read from the adapter's item at the clicked position, the same value
				// the row shows through getDisplayInfo.
				data.putExtra("city", adapter.getItem(position).getDisplayInfo());
				setResult(RESULT_OK, data);
				finishActivity();
			}
		});
	}

	@Override
	public void handMsg(Message msg) {

	}

	/**
	 * 一个城市: 显示城市名, 按拼音排序、分组
	 */
	private static class CityItem implements BaseItem {

		private final String name;
		private final String pinyin;

		CityItem(String name) {
			this.name = name;
			// The pinyin is worked out once when the item is built, so sorting and grouping do not
			// convert the name again.
			this.pinyin = PinYin.getPinYin(name);
		}

		@Override
		public String getDisplayInfo() {
			return name;
		}

		@Override
		public String getItemForIndex() {
			return pinyin;
		}

		@Override
		public String getItemFortid() {
			// No tid is kept for cities.
			return null;
		}

		@Override
		public String getItemForConut() {
			// No count is kept for cities either.
			return null;
		}
	}
}
