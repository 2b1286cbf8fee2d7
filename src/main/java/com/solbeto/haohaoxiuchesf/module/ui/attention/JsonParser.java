/*
 * Reads the follow-list replies: the ret code, the ret message, and the list of followed users
 * with its counters. Every method catches its own parse errors and returns a default, so callers
 * always get a value.
 */
package com.solbeto.haohaoxiuchesf.module.ui.attention;

import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.ModelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for the follow endpoints. None of them throws: bad input yields defaults.
 */
public class JsonParser {

	/**
	 * 关注列表 240102: data = {havcount, maxcount, pager, data: [users]}.
	 */
	public static ModelBean parser_240102_1(String result) {
		ModelBean model = new ModelBean();
		List<AttenBean> list = new ArrayList<AttenBean>();
		// A null or empty reply returns a ModelBean with no fields set and no users added.
		if (result != null && !result.isEmpty()) {
			try {
				// Any missing key raises JSONException, and the rest of the reply is then skipped.
				// The counters read before that point stay set.
				JSONObject objData = new JSONObject(result).getJSONObject("data");
				model.setHavcount(objData.getString("havcount"));
				model.setMaxcount(objData.getString("maxcount"));
				model.setPagerNo(objData.getString("pager"));

				JSONArray array = objData.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject objM = array.getJSONObject(i);
					AttenBean bean = new AttenBean();
					bean.setUid(objM.getString("uid"));
					bean.setNick(objM.getString("nick"));
					// The image path from the reply is stored with NetInterface.SERVER_IMG_PRE in
					// front of it.
					bean.setImgurl(NetInterface.SERVER_IMG_PRE + objM.getString("imgurl"));
					bean.setHometown(objM.getString("hometown"));
					bean.setCity(objM.getString("city"));
					bean.setLevel(objM.getString("level"));
					bean.setGrade(objM.getString("grade"));
					bean.setIdentified(objM.getString("identified"));
					bean.setRankname(objM.getString("rankname"));
					bean.setCount(objM.getString("count"));
					list.add(bean);
				}
				// Users are collected in a local list first and added only after the whole array
				// has parsed, so one bad entry leaves model.list with none of them rather than
				// part of them.
				model.list.addAll(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * 获取结果码; -1 when the answer cannot be read.
	 */
	public static int getRetCode(String json) {
		// Stays -1 for null, empty or non-JSON input, a missing "code", or a value that is not a
		// number. For example, "code":"101" gives 101.
		int code = -1;
		try {
			if (json != null && !json.isEmpty()) {
				code = Integer.parseInt(new JSONObject(json).getString("code"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
		}
		return code;
	}

	/**
	 * 获取结果信息; "" when the answer has none.
	 */
	public static String getRetMsg(String json) {
		String msg = "";
		try {
			if (json != null && !json.isEmpty()) {
				// Stays "" for null or empty input or when "msg" is missing.
				msg = new JSONObject(json).getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
}
