/*
 * Turns JSON responses for two advice-list requests into Advise objects, each carrying its media
 * pictures. Both public parsers read a top-level "data" array with the same fields per item and
 * differ only in the media helper they call, which builds picture paths from
 * NetInterface.ADVISE_LIST_PIC_PATH or NetInterface.XUQIU_LIST_PIC_PATH. Malformed JSON or a
 * missing required field makes a parser return null for the whole response, while a media helper
 * keeps the entries it read before a failure.
 */
package com.solbeto.haohaoxiuchesf.module.ui.advise;

import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Advise;
import com.solbeto.haohaoxiuchesf.module.entry.Media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class adviseJsonParser {
	/**
	 * Each item needs uid, type, userpic, nick, posttime, tid and content; getString throws on any
	 * missing one, and the outer catch then returns null for the whole response rather than
	 * skipping that item.
	 */
	public static List<Advise> parser_110301(String json) {
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(json);
			JSONArray data = jsonobj.getJSONArray("data");
			List<Advise> adviseList = new ArrayList<Advise>();
			ArrayList<Media> medialist = new ArrayList<Media>();
			for (int i = 0; i < data.length(); i++) {
				Advise info = new Advise();
				JSONObject object = data.getJSONObject(i);
				info.setUid(object.getString("uid"));
				info.setType(object.getString("type"));
				info.setUserpic(object.getString("userpic"));
				info.setUsernick(object.getString("nick"));
				info.setPosttime(object.getString("posttime"));
				
				info.setQid(object.getString("tid"));
				info.setQuestion(object.getString("content"));
				// medias is optional: if getInt fails, the count stays 0, no mdata is read and
				// medias stays unset, which the adapter handles like a non-zero count. A count of
				// 3 is stored as the string "3".
				int count = 0;
				try {
					count = object.getInt("medias");
					info.setMedias(count+"");
				} catch (Exception e) {
					
				}
				if (count>0) {
					// mdata is read as text and parsed again, which accepts either a JSON array or
					// a string holding one.
					JSONArray mdata = new JSONArray(object.getString("mdata"));
					medialist = parser110301Medias(mdata);
					if (medialist!=null) {
						info.setMedialist(medialist);
					}
					
				}
				adviseList.add(info);
			}
			return adviseList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same steps as parser_110301, except that the pictures are built by parser110303Medias.
	 */
	public static List<Advise> parser_110303(String json) {
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(json);
			JSONArray data = jsonobj.getJSONArray("data");
			List<Advise> adviseList = new ArrayList<Advise>();
			ArrayList<Media> medialist = new ArrayList<Media>();
			for (int i = 0; i < data.length(); i++) {
				Advise info = new Advise();
				JSONObject object = data.getJSONObject(i);
				info.setUid(object.getString("uid"));
				info.setType(object.getString("type"));
				info.setUserpic(object.getString("userpic"));
				info.setUsernick(object.getString("nick"));
				info.setPosttime(object.getString("posttime"));
				
				info.setQid(object.getString("tid"));
				info.setQuestion(object.getString("content"));
				int count = 0;
				try {
					count = object.getInt("medias");
					info.setMedias(count+"");
				} catch (Exception e) {
					
				}
				if (count>0) {
					JSONArray mdata = new JSONArray(object.getString("mdata"));
					medialist = parser110303Medias(mdata);
					if (medialist!=null) {
						info.setMedialist(medialist);
					}
					
				}
				adviseList.add(info);
			}
			return adviseList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each media entry's mid also serves as its picture name: mpic is the path prefix followed by
	 * mid. Entries with an empty mid are left out of the result.
	 */
	private static ArrayList<Media> parser110303Medias(JSONArray mdata) {
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			for (int i = 0; i < mdata.length(); i++) {
				JSONObject object = mdata.getJSONObject(i);
				Media info = new Media();
				info.setMid(object.getString("mid"));
				info.setType(object.getString("type"));
				info.setMname(object.getString("mname"));
				info.setMurl(object.getString("murl"));
				String midpic = object.getString("mid");
				if (midpic!=null && !midpic.equals("")) {
					midpic = NetInterface.XUQIU_LIST_PIC_PATH+midpic;
					info.setMpic(midpic);
					medialist.add(info);
				}
				
			}
			return medialist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception, the entries parsed so far are returned, so this helper never returns
		// null.
		return medialist;
	}

	/**
	 * Same as parser110303Medias, but the picture paths start with ADVISE_LIST_PIC_PATH.
	 */
	private static ArrayList<Media> parser110301Medias(JSONArray mdata) {
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			for (int i = 0; i < mdata.length(); i++) {
				JSONObject object = mdata.getJSONObject(i);
				Media info = new Media();
				info.setMid(object.getString("mid"));
				info.setType(object.getString("type"));
				info.setMname(object.getString("mname"));
				info.setMurl(object.getString("murl"));
				String midpic = object.getString("mid");
				if (midpic!=null && !midpic.equals("")) {
					midpic = NetInterface.ADVISE_LIST_PIC_PATH+midpic;
					info.setMpic(midpic);
					medialist.add(info);
				}
				
			}
			return medialist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medialist;
	}
}
