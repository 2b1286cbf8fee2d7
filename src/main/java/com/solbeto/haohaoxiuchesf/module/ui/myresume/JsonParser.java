/*
 * Turns the server's JSON reply for the resume list into usable values: the numeric status code,
 * the message text and a list of ResumeBean rows. Each method parses the string on its own. On
 * null, empty or malformed input each returns a default (-1, an empty string, or the rows built
 * before the failure) instead of throwing.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myresume;

import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	/**
	 * Reads "code" as a string and parses it to an int; a missing key or bad JSON gives -1, and a
	 * non-numeric code such as "abc" throws NumberFormatException, which the outer Throwable catch
	 * swallows, so -1 comes back as well.
	 */
	public static int getRetCode(String json){
		int code = -1;
		if(json!=null&&!json.isEmpty()){
			try{
				try {
					JSONObject object = new JSONObject(json);
					code = Integer.parseInt(object.getString("code"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}catch(Throwable e){
				
			}
		}
		return code;
	}
	
	public static String getRetMsg(String json){
		String code = "";
		if(json!=null&&!json.isEmpty()){
			try{
				try {
					JSONObject object = new JSONObject(json);
					code = object.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}catch(Throwable e){
				
			}
		}
		return code;
	}
	
	
	/**
	 * Builds one ResumeBean per element of the "data" array. The try wraps the whole loop, so a
	 * JSONException in element 3, such as a missing "phone", ends parsing and returns elements 0
	 * to 2 only.
	 */
	public static List<ResumeBean> parser_api_190408(String json){
		List<ResumeBean> list = new ArrayList<ResumeBean>();
		if(json==null||json.equals("")){
			return list;
		}
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("data");
			// Starts empty, so the first row always shows its date unless its own time is an empty
			// string.
			String timeFlag = "";
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				ResumeBean model = new ResumeBean();
				model.setCity(obj.getString("city"));
				// Only a non-empty imgurl gets the image server prefix; otherwise the header URL
				// is left unset on the bean.
				if(obj.getString("imgurl")!=null&&!obj.getString("imgurl").equals("")){
					model.setHeaderImgUrl(NetInterface.SERVER_IMG_user+obj.getString("imgurl"));
				}
				model.setHometown(obj.getString("hometown"));
				model.setLevel(obj.getString("level"));
				model.setNick(obj.getString("nick"));
				model.setPhone(obj.getString("phone"));
				model.setTime(obj.getString("times"));
				model.setUid(obj.getString("uid"));
				// show the date header only on the first item of each date
				if(!timeFlag.equals(model.getTime())){
					model.setShowTime(true);
					timeFlag = model.getTime();
				}else{
					model.setShowTime(false);
				}
				list.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
