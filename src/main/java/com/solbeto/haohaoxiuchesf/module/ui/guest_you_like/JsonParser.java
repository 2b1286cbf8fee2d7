/*
 * Static helpers that read the server's JSON replies: the numeric code, the message, and the data
 * array turned into FavoriteBean items. Each helper returns a fixed fallback instead of throwing:
 * -1 for the code, an empty string for the message, and null for the list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.guest_you_like;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static int getRetCode(String json) {
		int code = -1;
		if (json == null || json.isEmpty())
			return code;

		try {
			JSONObject jobj = new JSONObject(json);

			try {
				// The code is read as a string and then parsed, so a non-numeric value throws
				// NumberFormatException, which the outer Throwable catch swallows, leaving -1.
				code = Integer.parseInt(jobj.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return code;
	}

	public static String getRetMsg(String json) {
		String code = "";
		if (json == null || json.isEmpty())
			return code;
		try {
			JSONObject jobj = new JSONObject(json);
			try {
				code = jobj.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
		return code;
	}



	/**
	 * Returns null, never an empty list, when the input is null or empty, the data array is empty,
	 * or any entry lacks one of the nine fields read below. getString throws for a missing key, so
	 * one bad entry discards the whole page.
	 */
	public static List<FavoriteBean> parser_120103_or_120104(String json) {
		List<FavoriteBean> list = null;
		if (json == null || json.equals(""))
			return list;

		try {
			JSONObject jobj = new JSONObject(json);
			
			JSONArray array = jobj.getJSONArray("data");
			
			if(array.length() > 0){
				list = new ArrayList<FavoriteBean>();
				for(int i = 0; i < array.length();i++){
					JSONObject obj = array.getJSONObject(i);
					FavoriteBean model = new FavoriteBean();
					model.setContent(obj.getString("content"));
					model.setFromuser(obj.getString("fromuser"));
					model.setTid(obj.getString("tid"));
					model.setLayout(obj.getString("layout"));
					model.setTimes(obj.getString("times"));
					// The JSON key "image" fills imgUrl.
					model.setImgUrl(obj.getString("image"));
					model.setTitle(obj.getString("title"));
					model.setTypename(obj.getString("typename"));
					model.setUrl(obj.getString("url"));
					
					list.add(model);
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
