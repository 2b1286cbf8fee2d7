/*
 * Reads the server's JSON replies for the fan list screen: parser_240103 builds a FansModelBean
 * from a list reply, while getRetCode and getRetMsg pull the top-level code and msg that callers
 * check before parsing. Each method parses the whole string on its own and returns a fallback
 * value instead of throwing when parsing fails.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myfuns;

import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Expects data to be an object holding havcount, maxcount, pager and an inner data array of
	 * fan objects. A missing key throws JSONException, which is printed; the counts already set
	 * stay, and the list stays empty because it is attached only after the loop.
	 */
	public static FansModelBean parser_240103(String result){ 
		FansModelBean  model = new FansModelBean();
		List<FanBean> list = new ArrayList<FanBean>();
		// Null or empty input returns an empty model whose counts all read 0.
		if(result!=null&&!result.isEmpty()){
			try {
				JSONObject jsonObject_root;
	            jsonObject_root = new JSONObject(result);
	            //取得根结点下data对应的"JSONObject"对 
	            JSONObject objData = jsonObject_root.getJSONObject("data");
	            model.setHavcount(objData.getString("havcount"));
	            model.setMaxcount(objData.getString("maxcount"));
	            model.setPagerNo(objData.getString("pager"));
	            
	            JSONArray array = objData.getJSONArray("data");
	            for(int i=0;i<array.length();i++){
	            	JSONObject objM = array.getJSONObject(i);
	            	FanBean mBean = new FanBean();
	            	mBean.setCity(objM.getString("city"));
	            	mBean.setCount(objM.getString("count"));
	            	mBean.setGrade(objM.getString("grade"));
	            	mBean.setHometown(objM.getString("hometown"));
	            	mBean.setIdentified(objM.getString("identified"));
	            	// The image path from the reply is prefixed with the server image base taken
	            	// from NetInterface.
	            	mBean.setImgurl(NetInterface.SERVER_IMG_PRE+objM.getString("imgurl"));
	            	mBean.setLevel(objM.getString("level"));
	            	mBean.setNick(objM.getString("nick"));
	            	mBean.setNopush(objM.getString("nopush"));
	            	mBean.setRankname(objM.getString("rankname"));
	            	mBean.setRank(objM.getString("rank"));
	            	mBean.setScore(objM.getString("score"));
	            	mBean.setUid(objM.getString("uid"));
	            	list.add(mBean);
	            }
	            model.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return model;
	}
	/**
	 * 获取结果码
	 */
	public static int getRetCode(String json){
		// Stays -1 for null, empty or invalid JSON, a missing code key, or a code that is not an
		// integer, since that NumberFormatException is caught by the Throwable branch.
		int Result = -1;
		try {
			if(json!=null&&!json.isEmpty()){
				JSONObject jsonObject_root;
		            jsonObject_root = new JSONObject(json);
		            Result = Integer
		                    .parseInt(jsonObject_root.getString("code"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return Result;
	}

	public static String getRetMsg(String json) {
		// Stays empty when the reply is null, empty or unparsable or has no msg key.
		String SRetMsg = "";
		try {
			if(json!=null&&!json.isEmpty()){
				JSONObject jsonObject_root;
		            jsonObject_root = new JSONObject(json);
		            SRetMsg = jsonObject_root.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return SRetMsg;
	}
	
}
