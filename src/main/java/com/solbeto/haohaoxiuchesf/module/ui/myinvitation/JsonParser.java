/*
 * Static helpers that read the server's JSON replies: the common code and msg fields, and the data
 * array of invitation records turned into ResumeBean objects for the invitation list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myinvitation;

import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser { 
	
	/**
	 * Returns -1 for null or empty input, unparseable JSON, a missing code, or a code that is not
	 * an integer; otherwise the code is read as a string and parsed, e.g. "101" gives 101.
	 */
	public static int getRetCode(String json) {
		int ret = -1;
		if (json != null && !json.isEmpty()) {
			try {
				JSONObject t = new JSONObject(json);
				ret = Integer.parseInt(t.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
		}
		return ret;
	}

	public static String getRetMsg(String json) {
		String msg = "";
		if (json != null && !json.isEmpty()) {
			try {
				JSONObject t = new JSONObject(json);
				msg = t.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e) {
			} 
		}
		return msg;
	}

	/**
	 * Every field read, imgurl included, must be present; a missing key throws inside the loop and
	 * the beans built so far are returned. showTime marks the first of each run of equal times,
	 * e.g. times A, A, B, A give true, false, true, true.
	 */
	public static List<ResumeBean> parser_api_190308(String json) {
		List<ResumeBean> beans  = new ArrayList<ResumeBean>();
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray array = jsonObject.getJSONArray("data");
				String timeFlag = "";
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					ResumeBean bean = new ResumeBean();
					bean.setCity(temp.getString("city"));
					
					if(temp.getString("imgurl") != null && !temp.getString("imgurl").equals("")){
						bean.setHeaderImgUrl(NetInterface.SERVER_IMG_user + temp.getString("imgurl"));
					}
					
					bean.setHometown(temp.getString("hometown"));
					bean.setLevel(temp.getString("level"));
					bean.setNick(temp.getString("nick"));
					bean.setPhone(temp.getString("phone"));
					
					bean.setTime(temp.getString("times"));
					bean.setUid(temp.getString("uid"));
					
					if(!timeFlag.equals(bean.getTime())){
						bean.setShowTime(true);
						timeFlag = bean.getTime();
					}else{
						bean.setShowTime(false);
					}
					beans.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beans;
	}
}
