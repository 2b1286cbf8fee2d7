/*
 * Static helpers that read the code, msg and data fields of a JSON response string and flatten an
 * array of index groups into SortModel rows; each method catches JSONException, prints it and
 * returns a fallback value instead of throwing.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import com.solbeto.haohaoxiuchesf.module.ui.search.section.entity.SortModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static int getRetCode(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Malformed JSON or a missing code key falls through to the catch and the method
			// returns 0.
			return Integer.parseInt(obj.getString("code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getRetMsg(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			return obj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			return obj.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 数据解析 按索引字母分组的代码类型
	 */
	public static List<SortModel> vg123_parser(String data) {
		List<SortModel> list_vehicle = new ArrayList<SortModel>();
		try {
			JSONArray array = new JSONArray(data);
			JSONObject obj;
			int length = array.length();
			// Each element is expected as an object with an index string and a codetype array; for
			// example, index A with codetype [x, y] yields two models named x and y, both with
			// sort letter A.
			for (int i = 0; i < length; i++) {
				obj = array.getJSONObject(i);
				JSONArray codetypeArr = obj.getJSONArray("codetype");
				String index = obj.getString("index");
				int brandsCount = codetypeArr.length();
				for (int k = 0; k < brandsCount; k++) {
					SortModel model = new SortModel();
					String brand = codetypeArr.getString(k);
					model.setName(brand);
					model.setSortLetters(index);
					list_vehicle.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_vehicle;
	}

}
