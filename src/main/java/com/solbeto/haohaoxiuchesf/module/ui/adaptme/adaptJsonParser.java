/*
 * Static methods turn org.json arrays into single entity objects: questions, posts, job entries,
 * recruitment entries, replies and users. Each method reads the keys it requires with getString or
 * getInt, so a missing key raises JSONException. Optional keys are read in try blocks whose
 * failures are ignored. For entries with a positive "medias" count, the "mdata" text is parsed
 * into Media items whose picture path is a NetInterface prefix plus the item's "mid". The methods
 * share no state, and each call is independent of the others.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adaptme;

import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.Media;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adaptJsonParser {
	/**
	 * Returns null for a null or empty array. Otherwise a fresh object is built for every element
	 * and replaces the previous one, so the caller gets the object from the last element. A
	 * JSONException in a required key stops the loop and returns the partly filled object of the
	 * failing element.
	 */
	static public QXRAskA190102 parser_AskA(JSONArray jsonarr) {
		QXRAskA190102 info = null;
		if(!(jsonarr == null || jsonarr.length() < 1)){
			for (int k = 0; k < jsonarr.length(); k++) {
				try {
					info = new QXRAskA190102();
					JSONObject obj = jsonarr.getJSONObject(k);
					info.setUserid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					// Title and context are optional as a pair: if "title" is missing, "context"
					// is not read either.
					try {
						info.setTitle(obj.getString("title"));
						info.setContext(obj.getString("context"));
					} catch (Exception ec) {}
					info.setTid(obj.getString("tid") + "");
					info.setMessages(obj.getString("messages"));
					int medias = 0;
					// Inside each optional group, the first missing key skips the rest of that
					// group. For example, with no "grade", medias stays 0, so no media list is
					// parsed and collect and praise values stay unset.
					try {
						info.setGrade(obj.getString("grade"));
						medias = obj.getInt("medias");
						info.setMedias(medias + "");
						info.setCollect(obj.getString("collect"));
						info.setMypraise(obj.getString("mypraise"));
						info.setPraises(obj.getString("praises"));
					} catch (Exception eb) {}
					try {
						info.setOfficial(obj.getString("official"));
						info.setIdentified(obj.getString("identified"));
						info.setRank(obj.getString("rank"));
						info.setRankname(obj.getString("rankname"));
						info.setReward(obj.getString("reward"));
						info.setRewardata(obj.getString("rewardata"));
					} catch (Exception ea) {}
					ArrayList<Media> medialist = new ArrayList<Media>();
					// "mdata" holds a JSON array as text. If it is missing or malformed, the
					// JSONException leaves through the outer catch, and the object is returned
					// without a media list.
					if (medias > 0) {
						String mediadata = obj.getString("mdata");
						JSONArray mediarr = new JSONArray(mediadata);
						if (mediarr.length() > 0) {
							for (int i = 0; i < mediarr.length(); i++) {
								// A broken media item is skipped on its own, and the other items
								// are still parsed.
								try {
									JSONObject mediaobj = mediarr
											.getJSONObject(i);
									Media media = new Media();
									media.setMid(mediaobj.getString("mid"));
									media.setType(mediaobj.getString("type"));
									media.setMname(mediaobj.getString("mname"));
									media.setMurl(mediaobj.getString("url"));
									String name = mediaobj.getString("mid");
									// Items with an empty "mid" are left out of the list. For a
									// "mid" of x.jpg, mpic becomes QXR_LIST_PIC_PATH followed by
									// x.jpg.
									if (name != null && !name.equals("")) {
										name = NetInterface.QXR_LIST_PIC_PATH
												+ name;
										media.setMpic(name);
										medialist.add(media);
									}
								} catch (Exception e) {}
							}
						}
					}
					// medialist is always non-null here, so every returned object gets a list,
					// which is empty when there is no media.
					if (medialist != null) {
						info.setMedialist(medialist);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					return info;
				}
			}
		}
		return info;
	}
	/**
	 * Follows the same steps as parser_AskA with two differences. Here "title" and "context" are
	 * required, so a missing one ends the parse. The last optional group does not read
	 * "rewardata".
	 */
	static public TuTsau parser_Tutsau(JSONArray jsonarr) {
		TuTsau info = null;
		if(!(jsonarr == null || jsonarr.length() < 1)){
			for (int k = 0; k < jsonarr.length(); k++) {
				try {
					info = new TuTsau();
					JSONObject obj = jsonarr.getJSONObject(k);
					info.setUserid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					info.setTitle(obj.getString("title"));
					info.setContext(obj.getString("context"));
					info.setTid(obj.getString("tid") + "");
					info.setMessages(obj.getString("messages"));
					int medias = 0;
					try {
						info.setGrade(obj.getString("grade"));
						medias = obj.getInt("medias");
						info.setMedias(medias + "");
						info.setCollect(obj.getString("collect"));
						info.setMypraise(obj.getString("mypraise"));
						info.setPraises(obj.getString("praises"));
					} catch (Exception eb) {}
					try {
						info.setOfficial(obj.getString("official"));
						info.setIdentified(obj.getString("identified"));
						info.setRank(obj.getString("rank"));
						info.setRankname(obj.getString("rankname"));
						info.setReward(obj.getString("reward"));
					} catch (Exception ea) {
					}
					
					ArrayList<Media> medialist = new ArrayList<Media>();
					if (medias > 0) {
						String mediadata = obj.getString("mdata");
						JSONArray mediarr = new JSONArray(mediadata);
						if (mediarr.length() > 0) {
							for (int i = 0; i < mediarr.length(); i++) {
								try {
									JSONObject mediaobj = mediarr
											.getJSONObject(i);
									Media media = new Media();
									media.setMid(mediaobj.getString("mid"));
									media.setType(mediaobj.getString("type"));
									media.setMname(mediaobj.getString("mname"));
									media.setMurl(mediaobj.getString("url"));
									String name = mediaobj.getString("mid");
									if (name != null && !name.equals("")) {
										name = NetInterface.QXR_LIST_PIC_PATH
												+ name;
										media.setMpic(name);
										medialist.add(media);
									}
								} catch (Exception e) {}
							}
						}
					}

					if (medialist != null) {
						info.setMedialist(medialist);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					return info;
				}
			}
		}
		return info;
	}
	/**
	 * A single try surrounds the whole loop, so the first JSONException ends parsing of all
	 * elements. The object returned is the last one built, possibly only partly filled.
	 */
	static public Job196 parser_Job(JSONArray jsonarr) {
		Job196 info = null;
		if (jsonarr == null || jsonarr.length() < 1) 
			return info = null;
		try {
			for (int k = 0; k < jsonarr.length(); k++) {
				info = new Job196();
				JSONObject obj = jsonarr.getJSONObject(k);
				info.setUid(obj.getString("uid"));
				info.setUserpic(obj.getString("userpic"));
				info.setUsernick(obj.getString("usernick"));
				info.setPosttime(obj.getString("posttime"));
				info.setLevel(obj.getString("level"));
				// istop is set to the literal text "istop", not to a value read from the element.
				info.setIstop("istop");
				info.setExperience(obj.getString("experience"));
				info.setCity(obj.getString("city"));
				info.setTid(obj.getString("tid"));
				// fails the parse when "grade" is not numeric
				obj.getInt("grade");
				try {
					info.setCollect(obj.getString("collect"));
					info.setMypraise(obj.getString("mypraise"));
					info.setPraises(obj.getString("praises"));
				} catch (Exception eb) {}
				try {
					info.setOfficial(obj.getString("official"));
					info.setIdentified(obj.getString("identified"));
					info.setRank(obj.getString("rank"));
					info.setRankname(obj.getString("rankname"));
				} catch (Exception ea) {}
				// grade is stored only after the numeric check above has passed, and after the
				// optional groups have been read.
				info.setGrade(obj.getString("grade"));
				info.setMessages(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Each element is parsed into a new object, and only the last one is returned. On a
	 * JSONException, the partly filled object of the failing element is returned. A null or empty
	 * array gives null.
	 */
	static public Recruitment190402 parser_Recruitment(JSONArray jsonarr) {
		Recruitment190402 info = null;
		if(!(jsonarr == null || jsonarr.length() < 1)){
		for (int k = 0; k < jsonarr.length(); k++) {
				try {
					info = new Recruitment190402();
					JSONObject obj = jsonarr.getJSONObject(k);
					info.setUid(obj.getString("uid"));
					info.setUserpic(obj.getString("userpic"));
					info.setUsernick(obj.getString("usernick"));
					info.setPosttime(obj.getString("posttime"));
					info.setTid(obj.getString("tid"));
					info.setJob(obj.getString("job"));
					info.setSalary(obj.getString("salary"));
					info.setHeadcount(obj.getString("headcount"));
					info.setCity(obj.getString("city"));
					// As in parser_Job, istop receives the literal text "istop" rather than data
					// from the element.
					info.setIstop("istop");
					info.setGrade(obj.getString("grade"));
					info.setMessages(obj.getString("messages"));
					try {
						info.setCollect(obj.getString("collect"));
						info.setMypraise(obj.getString("mypraise"));
						info.setPraises(obj.getString("praises"));
					} catch (Exception eb) {}

				} catch (JSONException e) {
					e.printStackTrace();
					return info;
				}
			}
		}
		return info;
	}
	/**
	 * Only the first element of the array is read. Any failure outside the guarded spots,
	 * including a null array, is swallowed by the closing catch. The result is then null if it
	 * happens before the Repy is created, or the partly filled Repy if it happens after.
	 */
	static public Repy parser_Repy(JSONArray repyjson) {

		Repy repy = null;
		// 回复
		ArrayList<Media> medialist = new ArrayList<Media>();
		// 照片
		try {
			if (repyjson.length() > 0) {
				repy = new Repy();
				JSONObject obj = repyjson.getJSONObject(0);
				repy.setUserid(obj.getString("uid"));
				repy.setUserpic(obj.getString("userpic"));
				repy.setUsernick(obj.getString("usernick"));
				try {
					repy.setAnonymous(obj.getString("anonymous"));
				} catch (Exception ec) {}
				repy.setPosttime(obj.getString("posttime"));
				repy.setMessage(obj.getString("content"));
				repy.setListid(obj.getString("listid"));
				repy.setIndex(obj.getString("index"));
				int medias = 0;
				try {
					repy.setGrade(obj.getString("grade"));
					medias = obj.getInt("medias");
					repy.setMedias(medias + "");
					// The "mypraise" field is filled from the "result" key, not from a key named
					// "mypraise".
					repy.setMypraise(obj.getString("result"));
					repy.setPraises(obj.getString("praises"));
				} catch (Exception eb) {}
				// If "medias" is missing or 0, this block is skipped and the empty list created
				// above is attached. A missing "mdata" ends the parse without setting any media
				// list.
				if (medias > 0) {
					String mediadata = obj.getString("mdata");
					JSONArray mediarr = new JSONArray(mediadata);
					medialist = new ArrayList<Media>();
					if (mediarr.length() > 0) {
						for (int i = 0; i < mediarr.length(); i++) {
							try {
								JSONObject mediaobj = mediarr.getJSONObject(i);
								Media media = new Media();
								media.setMid(mediaobj.getString("mid"));
								media.setType(mediaobj.getString("type"));
								media.setMname(mediaobj.getString("mname"));
								media.setMurl(mediaobj.getString("url"));
								String name = mediaobj.getString("mid");
								if (name != null && !name.equals("")) {
									// Reply pictures take the QXR_REPY_PIC_PATH prefix instead of
									// the list prefix used by the other parsers.
									name = NetInterface.QXR_REPY_PIC_PATH
											+ name;
									media.setMpic(name);
									medialist.add(media);
								}
							} catch (Exception e) {}
						}
					}
				}

				if (medialist != null) {
					repy.setMedialist(medialist);
				}
			}
		} catch (Exception ec) {}
		return repy;
	}
	/**
	 * Reads only the first element. An empty array makes getJSONObject(0) throw before the User
	 * exists, so null is returned. A failure in a later required key returns a User that has only
	 * the fields set before that key.
	 */
	static public User parser_Praise(JSONArray userjson) {
		User user = null;
		// 点赞
		try {
			JSONObject obj = userjson.getJSONObject(0);
			user = new User();
			// uid is read as a number, so a value that is not numeric raises JSONException before
			// any field is set.
			user.setUid(obj.getInt("uid"));
			user.setOpenid(obj.getString("openid"));
			user.setImage(obj.getString("image"));
			user.setNick(obj.getString("nick"));
			user.setGrade(obj.getString("grade"));
			user.setScore(obj.getString("score"));
			user.setCity(obj.getString("city"));
			user.setCars(obj.getString("cars"));
			user.setJob(obj.getString("job"));
			user.setLevel(obj.getString("level"));
			user.setExperience(obj.getString("experience"));
			// percent and needscore form one optional group. If "percent" is missing, "needscore"
			// is not read.
			try {
				user.setPercent(obj.getString("percent"));
				user.setNeedscore(obj.getString("needscore"));
			} catch (Exception eb) {}
			try {
				user.setOfficial(obj.getString("official"));
				user.setIdentified(obj.getString("identified"));
				user.setRank(obj.getString("rank"));
				user.setRankname(obj.getString("rankname"));
			} catch (Exception ea) {}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

}
