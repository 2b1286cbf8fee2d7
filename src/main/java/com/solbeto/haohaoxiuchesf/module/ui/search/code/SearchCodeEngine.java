/*
 * Keeps the results of a fault-code query in fields that callers read through getters, each of
 * which returns the stored bean or list itself, or null if it was never set. handCodeList turns a
 * JSON array of items into the item list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code;

import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.entity.SearchCodeHeadBean;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.entity.SearchCodeListRightBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCodeEngine extends BaseEngine {
	private SearchCodeHeadBean infoBean; // 故障码详情头部
	private ArrayList<String> keysList; // 故障码关键词或中英文名称
	private ArrayList<SearchCodeListRightBean> itemsList; // 故障码list
	private ArrayList<String> faultArray;

	private Context context;

	public SearchCodeEngine(Context context) {
		this.context = context;
	}

	public ArrayList<String> getCodesSuccess() {
		return faultArray;
	}

	/**
	 * Replaces itemsList on each call. Each element needs string fields "bujian", "resultid" and
	 * "title"; the first element missing one stops parsing, keeping the items added before it.
	 */
	private void handCodeList(JSONArray listArray) {
		itemsList = new ArrayList<SearchCodeListRightBean>();
		SearchCodeListRightBean bean;
		try {
			for (int i = 0; i < listArray.length(); i++) {
				bean = new SearchCodeListRightBean();
				JSONObject object = listArray.getJSONObject(i);
				bean.setBujian(object.getString("bujian"));
				bean.setResultid(object.getString("resultid"));
				bean.setTile(object.getString("title"));
				itemsList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public SearchCodeHeadBean getCodeInfo() {
		return infoBean;
	}

	public ArrayList<String> getCodeKeys() {
		return keysList;
	}

	public ArrayList<SearchCodeListRightBean> getItemsList() {
		return itemsList;
	}

	@Override
	public void handMsg(Message msg) {

	}

}
