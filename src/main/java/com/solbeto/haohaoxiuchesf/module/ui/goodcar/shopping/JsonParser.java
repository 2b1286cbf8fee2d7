/*
 * Turns JSON response strings from the points-shop server calls into model objects, and offers two
 * helpers that read the shared "code" and "msg" fields. Each parser creates its result before
 * parsing and fills it inside a try block. A malformed body or a missing key therefore prints the
 * stack trace and returns a partly filled object or list, not null and not an exception. The
 * activity checks the code field before it calls a parser.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation.Api110401Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Fields are read in order, so a failure leaves every later field unset while earlier ones
	 * keep their values; for example, a missing "rank" leaves rankname, userrank, score and
	 * userreward unset.
	 */
	public static Api110108Model parser_api_110108(String json){
		Api110108Model m = new Api110108Model();
		try {
			JSONObject obj = new JSONObject(json);
			m.setGrade(obj.getString("grade"));
			m.setNeedscore(obj.getString("needscore"));
			m.setOfficial(obj.getString("official"));
			m.setPercent(obj.getString("percent"));
			m.setRank(obj.getString("rank"));
			m.setRankname(obj.getString("rankname"));
			// Nested so that a missing or unreadable userrank skips only that field, and score and
			// userreward are still read.
			try {
				m.setUserrank(obj.getString("userrank"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			m.setScore(obj.getString("score"));
			m.setUserreward(obj.getString("userreward"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return m;
	}

	
	
	public static Api110401Model parser_api110401(String json) {
		Api110401Model model = new Api110401Model();
		try {
			JSONObject ret1 = new JSONObject(json);

			model.setCount(ret1.getString("count"));
			model.setExclusive(ret1.getString("exclusive"));
			model.setPhone(ret1.getString("phone"));
			model.setUid(ret1.getString("uid"));

			// A missing invitedata array aborts here. By then count, exclusive, phone and uid are
			// already set, and the invite list is never assigned.
			JSONArray jray = ret1.getJSONArray("invitedata");
			List<Api110401Model.Person> list = new ArrayList<Api110401Model.Person>();
			for (int i = 0; i < jray.length(); i++) {
				JSONObject obj = jray.getJSONObject(i);
				Api110401Model.Person p = new Api110401Model.Person();
				p.phone = obj.getString("phone");
				try {
					// Keeps only the text before the first space, so "A B" becomes "A". If times
					// is missing, the person is still added with times unchanged.
					p.times = obj.getString("times").split(" ")[0];
				} catch (Exception e) {
					e.printStackTrace();
				}
				p.uid = obj.getString("uid");
				list.add(p);
			}
			model.setInvitedata(list);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return model;
	} 
	
	
	/**
	 * All three arrays are looked up before any loop runs. If any of newperiod, recommend or
	 * lastperiod is missing, no item from any group is added.
	 */
	public static Api250101Model parser_api250101(String json){
		Api250101Model model = new Api250101Model();
		try {
			JSONObject ret = new JSONObject(json);
			JSONObject data = ret.getJSONObject("data");
			JSONArray array_newperiod = data.getJSONArray("newperiod");
			JSONArray array_recommend = data.getJSONArray("recommend");
			JSONArray array_lastperiod = data.getJSONArray("lastperiod");
			for(int i=0;i<array_newperiod.length();i++){
				JSONObject obj = array_newperiod.getJSONObject(i);
				GoodsBean b = new GoodsBean();
				b.setAll(obj.getString("all"));
				b.setCid(obj.getString("cid"));
				b.setCinfo(obj.getString("cinfo"));
				b.setCnick(obj.getString("cnick"));
				b.setCount(obj.getString("count"));
				b.setCpic(obj.getString("cpic"));
				b.setLayout(obj.getString("layout"));
				b.setMoney(obj.getString("money"));
				b.setRank(obj.getString("rank"));
				b.setScore(obj.getString("score"));
				// The type tag 1, 2 or 3 marks the group. The adapter compares neighbouring tags
				// to decide where a section header goes.
				b.setType(1);//新期主打
				model.newperiod.add(b);
			}
			for(int i=0;i<array_recommend.length();i++){
				JSONObject obj = array_recommend.getJSONObject(i);
				GoodsBean b = new GoodsBean();
				b.setAll(obj.getString("all"));
				b.setCid(obj.getString("cid"));
				b.setCinfo(obj.getString("cinfo"));
				b.setCnick(obj.getString("cnick"));
				b.setCount(obj.getString("count"));
				b.setCpic(obj.getString("cpic"));
				b.setLayout(obj.getString("layout"));
				b.setMoney(obj.getString("money"));
				b.setRank(obj.getString("rank"));
				b.setScore(obj.getString("score"));
				b.setType(2);//热卖推荐  
				model.recommend.add(b);
			}
			for(int i=0;i<array_lastperiod.length();i++){
				JSONObject obj = array_lastperiod.getJSONObject(i);
				GoodsBean b = new GoodsBean();
				b.setAll(obj.getString("all"));
				b.setCid(obj.getString("cid"));
				b.setCinfo(obj.getString("cinfo"));
				b.setCnick(obj.getString("cnick"));
				b.setCount(obj.getString("count"));
				b.setCpic(obj.getString("cpic"));
				b.setLayout(obj.getString("layout"));
				b.setMoney(obj.getString("money"));
				b.setRank(obj.getString("rank"));
				b.setScore(obj.getString("score"));
				b.setType(3);//上期换购
				model.lastperiod.add(b);
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	} 
	

	
	
	/**
	 * Returns an empty list if the body fails to parse or has no data array. An entry missing a
	 * field ends the loop, and the entries already added are kept.
	 */
	public static List<GoodsDetailBean> parser_api_250102(String json){
		List<GoodsDetailBean > list = new ArrayList<GoodsDetailBean>();
		try {
			JSONObject ret = new JSONObject(json);
			JSONArray array = ret.getJSONArray("data");
			for(int i=0;i<array.length();i++){
				GoodsDetailBean m = new GoodsDetailBean();
				JSONObject obj = array.getJSONObject(i);
				m.cid = obj.getString("cid");
				m.cpic = obj.getString("cpic");
				m.info = obj.getString("info");
				m.layout = obj.getString("layout");
				m.title = obj.getString("title");
				list.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	} 
	
	
	
	/**
	 * Returns -1 for null, empty or unparseable input, and also when code is not an integer
	 * string. For example, {"code":"101"} gives 101, while {"code":"ok"} gives -1 through the
	 * Throwable catch.
	 */
	public static int getRetCode(String json){
		int code = -1;
		if(null!=json&&!json.isEmpty()){
			try {
				JSONObject obj = new JSONObject(json);
				code = Integer.parseInt(obj.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e2) {
			}
		}
		return code;
	}
	
	/**
	 * Returns the msg field, or an empty string when the input is null, empty or unparseable or
	 * has no msg.
	 */
	public static String getRetMsg(String json){
		String code = "";
		if(null!=json&&!json.isEmpty()){
			try {
				JSONObject obj = new JSONObject(json);
				code = obj.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e2) {
			}
		}
		return code;
	}
	
	
	
}
