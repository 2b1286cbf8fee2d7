/*
 * Turns JSON response text from several numbered server interfaces into entity objects and lists
 * for the UI. Each public parser builds a JSONObject from the raw string, walks its "data" array
 * or object, copies fields through setters and returns the result, or null when a parse step
 * throws. getRetCode and getRetMsg read the envelope fields "code" and "msg" on their own, so
 * callers can check status before picking a parser. The post-list parsers share one pattern:
 * entries with a pinned flag are collected apart, sorted, and inserted ahead of the others. Media
 * arrays go through private helpers that differ only in the image path prefix.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.Bean129001;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi129;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.BeanApi130;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.GridMenuModel;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.ListMenuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method works only on its argument and returns a new result, so calls do
 * not depend on each other or on their order.
 */
public class JsonParser {

	/**
	 * 解析 129
	 */
	public static BeanApi129 parser_129(String json){
		// Expects a "data" object holding two arrays: "tagdata" fills list1 with ListMenuModel
		// rows and "topdata" fills list2 with GridMenuModel cells. Every key read with getString
		// is required, so one missing key in any element throws and the method returns null rather
		// than a partly filled bean.
		try {
			JSONObject dataObj = new JSONObject(json).getJSONObject("data");
			JSONArray array = dataObj.getJSONArray("tagdata");
			BeanApi129 bean = new BeanApi129();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ListMenuModel model = new ListMenuModel();
				model.setIndex(obj.getString("tagid"));
				model.setTitleTxt(obj.getString("title"));
				model.setDescTxt(obj.getString("content"));
				model.setDateTxt(obj.getString("lasttimes"));
				model.setMsgNumTxt(obj.getString("count"));
				// The server sends only a relative image name, and prefixing QXR_Image_URL gives
				// the full address; for example a value "a.png" becomes QXR_Image_URL + "a.png".
				model.setIconUrl(NetInterface.QXR_Image_URL+obj.getString("imageurl"));
				bean.list1.add(model);
			}
			
			
			// Read only after tagdata has been parsed, so a missing "topdata" discards the already
			// filled list1 along with the bean.
			JSONArray array2 = dataObj.getJSONArray("topdata");
			for (int i = 0; i < array2.length(); i++) {
				JSONObject obj = array2.getJSONObject(i);
				GridMenuModel model = new GridMenuModel();
				model.setIndex(obj.getString("tagid"));
				model.setTxt(obj.getString("title"));
				model.setContent(obj.getString("content"));
				model.setIsNew(obj.getString("isnew"));
				model.setIconUrl(NetInterface.QXR_Image_URL+obj.getString("imageurl"));
				bean.list2.add(model);
			}
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns -1 for null or empty input and whenever the code can't be read. Because the return
	 * sits in finally, it also discards the NumberFormatException that Integer.parseInt throws for
	 * a non-numeric code, which the catch clause does not list; for example {"code":"abc"} yields
	 * -1, while {"code":"200"} yields 200.
	 */
	public static int getRetCode(String json){
		int code = -1 ;
		if(json == null || json.isEmpty()){
			return code;
		}
		try {
			JSONObject obj = new JSONObject(json);
			String success = obj.getString("code");
			code = Integer.parseInt(success);
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			return code;
		}
	}
	
	/**
	 * Returns the "msg" field, or an empty string for null or empty input, unparsable text or a
	 * missing key; the return in finally means no exception from this method reaches the caller.
	 */
	public static String getRetMsg(String json){
		String message = "";
		if(json == null || json.isEmpty()){
			return message;
		}
		try {
			JSONObject obj = new JSONObject(json);
			message = obj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			return message;
		}
	}
	
	/**
	 * 解析 129-001
	 */
	public static List<Bean129001> parser_129_001(String json){
		// Reads a top-level "data" array of per-tag counters, each with tagid, count and lasttime
		// kept as strings. An empty array gives an empty list; a missing key in any element gives
		// null.
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			List<Bean129001> list = new ArrayList<Bean129001>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				Bean129001 bean = new Bean129001();
				bean.setTagid(subobj.getString("tagid"));
				bean.setCount(subobj.getString("count"));
				bean.setLasttime(subobj.getString("lasttime"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * 解析 141-001
	 */
	public static List<Bean129001> parser_141_001(String json){
		// Same steps and keys as parser_129_001, producing the same Bean129001 type; the two stay
		// identical only if they are edited together.
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			List<Bean129001> list = new ArrayList<Bean129001>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				Bean129001 bean = new Bean129001();
				bean.setTagid(subobj.getString("tagid"));
				bean.setCount(subobj.getString("count"));
				bean.setLasttime(subobj.getString("lasttime"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
	
	
	
	
	/**
	 * 解析 130
	 */
	public static List<BeanApi130> parser_130(String json){
		// Maps each element of "data" to a BeanApi130 from labelid and labelname; the list keeps
		// server order and is null if any element lacks either key.
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			List<BeanApi130> list = new ArrayList<BeanApi130>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				BeanApi130 bean = new BeanApi130();
				bean.setLabelId(subobj.getString("labelid"));
				bean.setLabelName(subobj.getString("labelname"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析131
	 */
	public static List<QXRAskA190102> parser_131(String json){
		// Builds question-style post entries from the "data" array. Unlike the label parsers,
		// which catch only JSONException, this one catches every Exception, so a bad "medias"
		// value or a non-numeric "istop" during sorting also ends in a null return.
		try {
			//解析第一层Data
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("data");
			//创建数据实体
			List<QXRAskA190102> qxraskaList = new ArrayList<QXRAskA190102>();
			List<QXRAskA190102> toplist = new ArrayList<QXRAskA190102>();
			//开始循环遍历每一条数据
			for(int i = 0; i < arr.length(); i++){
				//创建Item数据实体
				QXRAskA190102 info = new QXRAskA190102();
				JSONObject subobj = arr.getJSONObject(i);
				info.setUserid(subobj.getString("uid"));
				info.setIstop(subobj.getString("istop"));
				info.setLevel(subobj.getString("level"));
				info.setCity(subobj.getString("city"));
				info.setHometown(subobj.getString("hometown"));
				info.setUserpic(subobj.getString("userpic"));
				info.setUsernick(subobj.getString("usernick"));
				info.setGrade(subobj.getString("grade"));
				info.setAnonymous(subobj.getString("anonymous"));
				info.setReward(subobj.getString("reward"));
				info.setPosttime(subobj.getString("posttime"));
				info.setOfficial(subobj.getString("official"));
				info.setIdentified(subobj.getString("identified"));
				info.setRank(subobj.getString("rank"));
				info.setRankname(subobj.getString("rankname"));
				info.setTitle(subobj.getString("title"));
				info.setContext(subobj.getString("context"));
				info.setCollect(subobj.getString("collect"));
				info.setMypraise(subobj.getString("mypraise"));
				info.setPraises(subobj.getString("praises"));
				info.setTid(subobj.getString("tid"));
				info.setMessages(subobj.getString("messages"));
				// Required here: a missing or non-integer "medias" throws and the whole list is
				// lost, whereas parser_135 and parser_190402 fall back to 0. The count is stored
				// back on the entity as a string.
				int medias = subobj.getInt("medias");
				info.setMedias(String.valueOf(medias));
				info.setRewardata(subobj.getString("rewardata"));
				
				
				// "medal" is optional; its own try lets an entry without it still be parsed,
				// leaving the medal unset.
				try {

					info.setMedal(subobj.getString("medal"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//只有有图片的时候才会去解析
				if(medias>0){
					// "mdata" is read only when the count is positive; its value is fetched with
					// getString and parsed again as a JSONArray, so a missing "mdata" while medias
					// is above 0 throws and drops the whole result.
					JSONArray mediarr = new JSONArray(subobj.getString("mdata"));
					ArrayList<Media> medialist = parser131Medias(mediarr);
					if(medialist != null){
						info.setMedialist(medialist);
					}
				}
				
				//将数据实体添加到List集合中
				if(!info.getIstop().equalsIgnoreCase("0")){//置顶
					toplist.add(info);
				}else{//不置顶
					qxraskaList.add(info);
				}
				
			}
			//对置顶的数据进行排序
			if(!toplist.isEmpty()){
				// Orders pinned entries by numeric istop ascending, and entries with equal istop
				// by AppUtil.isBefore on their posttime strings. A non-numeric istop makes
				// Integer.parseInt throw inside the sort, which the outer catch turns into null.
				Comparator<QXRAskA190102> cc = new Comparator<QXRAskA190102>() {
					@Override
					public int compare(QXRAskA190102 lhs, QXRAskA190102 rhs) {
						int result = 0;
						int l = Integer.parseInt(lhs.getIstop());
						int r = Integer.parseInt(rhs.getIstop());
						if(l == r){
							String c1 = lhs.getPosttime();
							String c2 = rhs.getPosttime();
							result = AppUtil.isBefore(c1, c2);
						}else if( l > r){
							result = 1;
						}else{
							result = -1;
						}
						return result;
					}
				};
				Collections.sort(toplist,cc);
				// Inserting the sorted pinned block at index 0 puts it before every unpinned
				// entry, and those keep server order. Example: istop values 2, 0, 1, 0 give
				// toplist [2, 1], sorted to [1, 2], and a final order of the 1-entry, the 2-entry,
				// then both 0-entries.
				qxraskaList.addAll(0, toplist);
			}
			return qxraskaList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Converts each media object to a Media whose preview path is QXR_LIST_PIC_PATH followed by
	 * its mid. The empty-mid test runs after the Media is built, so such an entry is filled and
	 * then skipped. If any element throws, the catch returns the entries gathered so far instead
	 * of null, so callers can receive a partial list.
	 */
	private static ArrayList<Media> parser131Medias(JSONArray mediarr) {
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			for(int p = 0; p < mediarr.length(); p++) {
				JSONObject mediaobj = mediarr.getJSONObject(p);

				Media media = new Media();
				media.setMid(mediaobj.getString("mid"));
				media.setType(mediaobj.getString("type"));
				media.setMname(mediaobj.getString("mname"));
				media.setMurl(mediaobj.getString("url"));
				media.setMpic(NetInterface.QXR_LIST_PIC_PATH+media.getMid());

				String murl = mediaobj.getString("mid");
				if (murl == null || murl.equals("")) {
					continue;
				}
				medialist.add(media);

			}
			return medialist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medialist;
	}
	
	/**
	 * Same steps as parser131Medias except that the preview path prefix is QXR_JOB_LIST_PIC_PATH;
	 * parser_135 uses it.
	 */
	private static ArrayList<Media> parser190302Medias(JSONArray mediarr) {
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			for(int p = 0; p < mediarr.length(); p++) {
				JSONObject mediaobj = mediarr.getJSONObject(p);

				Media media = new Media();
				media.setMid(mediaobj.getString("mid"));
				media.setType(mediaobj.getString("type"));
				media.setMname(mediaobj.getString("mname"));
				media.setMurl(mediaobj.getString("url"));
				media.setMpic(NetInterface.QXR_JOB_LIST_PIC_PATH+media.getMid());

				String murl = mediaobj.getString("mid");
				if (murl == null || murl.equals("")) {
					continue;
				}
				medialist.add(media);

			}
			return medialist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medialist;
	}
	
	/**
	 * Same steps again with QXR_RECR_LIST_PIC_PATH as the preview prefix; parser_190402 uses it.
	 */
	private static ArrayList<Media> parser190402Medias(JSONArray mediarr) {
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			for(int p = 0; p < mediarr.length(); p++) {
				JSONObject mediaobj = mediarr.getJSONObject(p);

				Media media = new Media();
				media.setMid(mediaobj.getString("mid"));
				media.setType(mediaobj.getString("type"));
				media.setMname(mediaobj.getString("mname"));
				media.setMurl(mediaobj.getString("url"));
				media.setMpic(NetInterface.QXR_RECR_LIST_PIC_PATH+media.getMid());

				String murl = mediaobj.getString("mid");
				if (murl == null || murl.equals("")) {
					continue;
				}
				medialist.add(media);

			}
			return medialist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medialist;
	}
	
	/**
	 * 解析 132
	 */
	public static List<BeanApi130> parser_132(String json){
		// Same label parsing as parser_130: labelid and labelname from each "data" element into a
		// BeanApi130.
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			List<BeanApi130> list = new ArrayList<BeanApi130>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				BeanApi130 bean = new BeanApi130();
				bean.setLabelId(subobj.getString("labelid"));
				bean.setLabelName(subobj.getString("labelname"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析 134
	 */
	public static List<BeanApi130> parser_134(String json){
		// Same label parsing as parser_130 and parser_132, with the same null result when a key is
		// missing.
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			List<BeanApi130> list = new ArrayList<BeanApi130>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				BeanApi130 bean = new BeanApi130();
				bean.setLabelId(subobj.getString("labelid"));
				bean.setLabelName(subobj.getString("labelname"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析 133
	 */
	public static List<TuTsau> parser_133(String json){
		// Parses the "data" array into TuTsau posts, with the same required keys, optional medal
		// and media handling as parser_131, except that "rewardata" is not read.
		try {
			//解析第一层Data
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("data");
			//创建数据实体
			List<TuTsau> qxraskaList = new ArrayList<TuTsau>();
			List<TuTsau> toplist = new ArrayList<TuTsau>();
			List<TuTsau> quotatonList = new ArrayList<TuTsau>();
			//开始循环遍历每一条数据
			for(int i = 0; i < arr.length(); i++){
				//创建Item数据实体
				TuTsau info = new TuTsau();
				JSONObject subobj = arr.getJSONObject(i);
				info.setUserid(subobj.getString("uid"));
				info.setIstop(subobj.getString("istop"));
				info.setLevel(subobj.getString("level"));
				info.setCity(subobj.getString("city"));
				info.setHometown(subobj.getString("hometown"));
				info.setUserpic(subobj.getString("userpic"));
				info.setUsernick(subobj.getString("usernick"));
				info.setGrade(subobj.getString("grade"));
				info.setAnonymous(subobj.getString("anonymous"));
				info.setReward(subobj.getString("reward"));
				info.setPosttime(subobj.getString("posttime"));
				info.setOfficial(subobj.getString("official"));
				info.setIdentified(subobj.getString("identified"));
				info.setRank(subobj.getString("rank"));
				info.setRankname(subobj.getString("rankname"));
				info.setTitle(subobj.getString("title"));
				info.setContext(subobj.getString("context"));
				info.setCollect(subobj.getString("collect"));
				info.setMypraise(subobj.getString("mypraise"));
				info.setPraises(subobj.getString("praises"));
				info.setTid(subobj.getString("tid"));
				info.setMessages(subobj.getString("messages"));
				int medias = subobj.getInt("medias");
				info.setMedias(String.valueOf(medias));
				
				try {

					info.setMedal(subobj.getString("medal"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//只有有图片的时候才会去解析
				if(medias>0){
					JSONArray mediarr = new JSONArray(subobj.getString("mdata"));
					// parser133Medias uses the same QXR_LIST_PIC_PATH prefix as parser131Medias,
					// so both post lists resolve previews the same way.
					ArrayList<Media> medialist = parser133Medias(mediarr);
					if(medialist != null){
						info.setMedialist(medialist);
					}
				}
				
				//将数据实体添加到List集合中
				LogUtils.log("top", info.getIstop());
				// Only the exact value "1" is pinned here; "2" or any other value goes to the
				// ordinary list, unlike parser_131 where anything but "0" is pinned.
				if(info.getIstop().equalsIgnoreCase("1")){//置顶
					toplist.add(info);
				}else{//不置顶
					qxraskaList.add(info);
				}
			}
			//对置顶的数据进行排序
			if(!toplist.isEmpty()){
				// All pinned entries here have istop "1", so l always equals r and order comes
				// entirely from AppUtil.isBefore on posttime.
				Comparator<TuTsau> cc = new Comparator<TuTsau>() {
					
					@Override
					public int compare(TuTsau arg0, TuTsau arg1) {
						int result = 0;
						int l = Integer.parseInt(arg0.getIstop());
						int r = Integer.parseInt(arg1.getIstop());
						if(l == r){
							String c1 = arg0.getPosttime();
							String c2 = arg1.getPosttime();
							result = AppUtil.isBefore(c1, c2);
						}else if( l > r){
							result = 1;
						}else{
							result = -1;
						}
						return result;
					}
				};
				Collections.sort(toplist,cc);
				qxraskaList.addAll(0, toplist);
			}
			return qxraskaList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static ArrayList<Media> parser133Medias(JSONArray mediarr) {
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			for(int p = 0; p < mediarr.length(); p++) {
				JSONObject mediaobj = mediarr.getJSONObject(p);

				Media media = new Media();
				media.setMid(mediaobj.getString("mid"));
				media.setType(mediaobj.getString("type"));
				media.setMname(mediaobj.getString("mname"));
				media.setMurl(mediaobj.getString("url"));
				media.setMpic(NetInterface.QXR_LIST_PIC_PATH+media.getMid());

				String murl = mediaobj.getString("mid");
				if (murl == null || murl.equals("")) {
					continue;
				}
				medialist.add(media);

			}
			return medialist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medialist;
	}
	
	/**
	 * Ignores its argument and returns a new empty list, so callers get no entries whatever the
	 * response holds.
	 */
	public static List<TuTsau> parser_83(String json){
		List<TuTsau> list = new ArrayList<TuTsau>();
		return list;
	}
	
	/**
	 * 解析135
	 */
	public static List<Job196> parser_135(String json){
		// Parses job posts into Job196. Compared with parser_131, the media count and istop are
		// optional: a missing "medias" leaves 0, a missing "istop" leaves null, and such entries
		// land in the ordinary list.
		try {
			//解析第一层Data
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("data");
			//创建数据实体
			List<Job196> qxraskaList = new ArrayList<Job196>();
			List<Job196> toplist = new ArrayList<Job196>();
			//开始循环遍历每一条数据
			for(int i = 0; i < arr.length(); i++){
				//创建Item数据实体
				Job196 info = new Job196();
				JSONObject subobj = arr.getJSONObject(i);
				info.setUid(subobj.getString("uid"));
				
				info.setUserpic(subobj.getString("userpic"));
				info.setUsernick(subobj.getString("usernick"));
				info.setPosttime(subobj.getString("posttime"));
				info.setLevel(subobj.getString("level"));
				info.setExperience(subobj.getString("experience"));
				info.setCity(subobj.getString("city"));
				
				info.setTid(subobj.getString("tid"));
				info.setMessages(subobj.getString("messages"));
				info.setGrade(subobj.getString("grade"));
				info.setCollect(subobj.getString("collect"));
				info.setMypraise(subobj.getString("mypraise"));
				info.setPraises(subobj.getString("praises"));
				info.setOfficial(subobj.getString("official"));
				info.setIdentified(subobj.getString("identified")); 
				info.setRank(subobj.getString("rank"));
				info.setRankname(subobj.getString("rankname"));

				try {

					info.setMedal(subobj.getString("medal"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				int medias = 0;
				try{
					// The empty catch is what makes "medias" optional; a non-integer value is
					// treated like a missing one and the count stays 0, so no "mdata" is read.
					medias = subobj.getInt("medias");
				}catch(Exception e){}
				
				info.setMedias(String.valueOf(medias));
				
				//只有有图片的时候才会去解析
				if(medias>0){
					JSONArray mediarr = new JSONArray(subobj.getString("mdata"));
					ArrayList<Media> medialist = parser190302Medias(mediarr);
					if(medialist != null){
						info.setMedialist(medialist);
					}
				}
				
				//将数据实体添加到List集合中
				info.setIstop(subobj.optString("istop", null));
				String istop = info.getIstop();
				if(istop != null && istop.equalsIgnoreCase("1")){//置顶
					toplist.add(info);
				}else{//不置顶
					qxraskaList.add(info);
				}
				
			}
			//对置顶的数据进行排序
			if(!toplist.isEmpty()){
				// Pinned entries here all have istop "1", so as in parser_133 only
				// AppUtil.isBefore on posttime orders them.
				Comparator<Job196> cc = new Comparator<Job196>() {
					
					@Override
					public int compare(Job196 arg0, Job196 arg1) {
						int result = 0;
						int l = Integer.parseInt(arg0.getIstop());
						int r = Integer.parseInt(arg1.getIstop());
						if(l == r){
							String c1 = arg0.getPosttime();
							String c2 = arg1.getPosttime();
							result = AppUtil.isBefore(c1, c2);
						}else if( l > r){
							result = 1;
						}else{
							result = -1;
						}
						return result;
					}
				};
				Collections.sort(toplist,cc);
				qxraskaList.addAll(0, toplist);
			}
			return qxraskaList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析 136
	 */
	public static List<BeanApi130> parser_136(String json){
		// Same label parsing as parser_130, into BeanApi130 from labelid and labelname.
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			List<BeanApi130> list = new ArrayList<BeanApi130>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				BeanApi130 bean = new BeanApi130();
				bean.setLabelId(subobj.getString("labelid"));
				bean.setLabelName(subobj.getString("labelname"));
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析190402
	 */
	public static List<Recruitment190402> parser_190402(String json){
		// Parses recruitment posts into Recruitment190402. Fields from uid through praises are
		// required; the later ones are read in guarded blocks, "medias" defaults to 0, and "istop"
		// is required, so a missing istop makes the method return null.
		try {
			//解析第一层Data
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("data");
			//创建数据实体
			List<Recruitment190402> qxraskaList = new ArrayList<Recruitment190402>();
			List<Recruitment190402> toplist = new ArrayList<Recruitment190402>();
			//开始循环遍历每一条数据
			for(int i = 0; i < arr.length(); i++){
				//创建Item数据实体
				Recruitment190402 info = new Recruitment190402();
				JSONObject subobj = arr.getJSONObject(i);
				info.setUid(subobj.getString("uid"));
				info.setUserpic(subobj.getString("userpic"));
				info.setUsernick(subobj.getString("usernick"));
				info.setPosttime(subobj.getString("posttime"));
				info.setTid(subobj.getString("tid"));

				LogUtils.log("tid", info.getTid());
				
				info.setJob(subobj.getString("job"));
				info.setSalary(subobj.getString("salary"));
				
				info.setHeadcount(subobj.getString("headcount"));
				info.setCity(subobj.getString("city"));
				info.setGrade(subobj.getString("grade"));
				info.setMessages(subobj.getString("messages"));
				info.setCollect(subobj.getString("collect"));
				info.setMypraise(subobj.getString("mypraise"));
				info.setPraises(subobj.getString("praises"));
				// These five keys share one try, so the first missing one stops the rest: if
				// "rank" is absent, official and identified are set but rankname and expiration
				// stay unset.
				try{
					info.setOfficial(subobj.getString("official"));
					info.setIdentified(subobj.getString("identified"));
					info.setRank(subobj.getString("rank"));
					info.setRankname(subobj.getString("rankname"));
					info.setExpiration(subobj.getString("expiration"));
				}catch(Exception e){
					e.printStackTrace();
				}
				try {
					info.setMedal(subobj.getString("medal"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				int medias = 0;
				try{
					medias = subobj.getInt("medias");
				} catch (Exception e){
					
				}
				
				info.setMedias(String.valueOf(medias));
				//只有有图片的时候才会去解析
				if(medias>0){
					JSONArray mediarr = new JSONArray(subobj.getString("mdata"));
					// Preview paths for these media come from QXR_RECR_LIST_PIC_PATH through
					// parser190402Medias.
					ArrayList<Media> medialist = parser190402Medias(mediarr);
					if(medialist != null){
						info.setMedialist(medialist);
					}
				}
				// Read with getString, so this key is required here, unlike parser_135 where
				// optString lets it be absent.
				info.setIstop(subobj.getString("istop"));
				//将数据实体添加到List集合中
				
				
				String istop = info.getIstop();
				if(istop != null && istop.equalsIgnoreCase("1")){//置顶
					toplist.add(info);
				}else{//不置顶
					qxraskaList.add(info);
				}
			}
			//对置顶的数据进行排序
			if(!toplist.isEmpty()){
				// Same comparator as parser_133; since only istop "1" is pinned, order among
				// pinned posts rests on AppUtil.isBefore.
				Comparator<Recruitment190402> cc = new Comparator<Recruitment190402>() {
					@Override
					public int compare(Recruitment190402 arg0, Recruitment190402 arg1) {
						int result = 0;
						int l = Integer.parseInt(arg0.getIstop());
						int r = Integer.parseInt(arg1.getIstop());
						if(l == r){
							String c1 = arg0.getPosttime();
							String c2 = arg1.getPosttime();
							result = AppUtil.isBefore(c1, c2);
						}else if( l > r){
							result = 1;
						}else{
							result = -1;
						}
						return result;
					}
				};
				Collections.sort(toplist,cc);
				// Pinned posts end up before all others, which stay in server order.
				qxraskaList.addAll(0, toplist);
			}
			return qxraskaList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
