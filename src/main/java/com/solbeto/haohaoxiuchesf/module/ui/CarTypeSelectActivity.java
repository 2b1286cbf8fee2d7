/*
 * Lets the user pick several brands they are good at. The brand string array is turned into
 * Cartype items keyed by lower-case pinyin, sorted with CarTypeComprator and grouped by first
 * letter for CartypeAdapter. Brands passed in the "cars" extra are preselected, and confirming
 * walks the sorted list to return the chosen names joined by commas.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.pinyin.PinYin;
import com.solbeto.haohaoxiuchesf.module.entry.Cartype;
import com.solbeto.haohaoxiuchesf.module.ui.adapter.CartypeAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.CarTypeComprator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择擅长品牌(可多选): extra "cars" 为已选品牌(逗号分隔), 确定后以 extra "cars" 返回 RESULT_OK
 */
public class CarTypeSelectActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_cartype;

	/** 按拼音排好的全部品牌 */
	private List<Cartype> list;

	private CartypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_type_select_activity);
		lv_cartype = (ListView) findViewById(R.id.lv_cartype);
		findViewById(R.id.rl_bt_main_back).setOnClickListener(this);
		findViewById(R.id.tv_cartype_ok).setOnClickListener(this);

		list = new ArrayList<Cartype>();
		for (String name : getResources().getStringArray(R.array.car_brand_list)) {
			// Lower-casing the pinyin gives every brand the same kind of key, so sorting and
			// first-letter grouping do not depend on letter case.
			list.add(new Cartype(name, PinYin.getPinYin(name).toLowerCase()));
		}
		Collections.sort(list, new CarTypeComprator());

		// 首字母分组: 每组的字母和它在 list 中的起始位置
		List<String> sections = new ArrayList<String>();
		List<Integer> pos = new ArrayList<Integer>();
		// This relies on list already being sorted: a new section starts whenever the first letter
		// changes, e.g. pinyin a, a, b gives sections [A, B] and pos [0, 2].
		for (int i = 0; i < list.size(); i++) {
			// substring(0, 1) needs at least one pinyin character; the letter is upper-cased so it
			// matches the section headers.
			String section = list.get(i).getPinyin().substring(0, 1).toUpperCase();
			if (sections.isEmpty() || !section.equals(sections.get(sections.size() - 1))) {
				sections.add(section);
				pos.add(i);
			}
		}

		adapter = new CartypeAdapter(this, sections, pos, list);
		String cars = getIntent().getStringExtra("cars");
		// Without the extra nothing is preselected.
		if (cars != null) {
			adapter.setSelectPos(cars);
		}
		lv_cartype.setAdapter(adapter);
	}

	@Override
	public void handMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			// Back closes the screen without setting a result.
			finishActivity();
			break;
		case R.id.tv_cartype_ok:
			// 按列表顺序拼出所选品牌
			StringBuilder cars = new StringBuilder();
			// Going in list order keeps the result in pinyin order whatever order the brands were
			// tapped in; positions are held as strings, so i is turned into one for the lookup.
			for (int i = 0; i < list.size(); i++) {
				if (adapter.getSelectPos().contains(i + "")) {
					if (cars.length() > 0) {
						cars.append(",");
					}
					cars.append(list.get(i).getName());
				}
			}
			Intent data = new Intent();
			// With nothing selected the extra is an empty string, and it is still returned with
			// RESULT_OK.
			data.putExtra("cars", cars.toString());
			setResult(RESULT_OK, data);
			finishActivity();
			break;
		}
	}
}
