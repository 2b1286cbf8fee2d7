/*
 * Converts JSON arrays from the server into single entity objects through static methods.
 * parser_AskA, parser_Tutsau, parser_Job and parser_Recruitment walk every element but replace
 * their result on each pass, so they return the entity built from the last element, or null for a
 * null or empty array. parser_Repy and parser_Praise read only element 0. Fields read inside inner
 * try blocks are optional: a missing key there stops only the rest of that block. A missing
 * required key throws, and the outer catch returns whatever was filled so far. Media lists are
 * built from "mdata" only when "medias" is greater than 0.
 */
package com.solbeto.haohaoxiuchesf.module.ui.toplist;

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

/**
 * json解析类
 */
public class topListJsonParser {

	/**
	 * 解析问答实体类
	 */
	public static QXRAskA190102 parser_AskA(JSONArray jsonarr) {
		// A null or empty array returns null before any entity is created.
		if (jsonarr == null || jsonarr.length() < 1) {
			return null;
		}
		QXRAskA190102 qxrAskA = null;
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				// A new entity is made each pass, so with elements [A, B] the method returns the
				// one built from B.
				qxrAskA = new QXRAskA190102();
				JSONObject obj = jsonarr.getJSONObject(i);
				qxrAskA.setUserid(obj.getString("uid"));
				qxrAskA.setUserpic(obj.getString("userpic"));
				qxrAskA.setUsernick(obj.getString("usernick"));
				qxrAskA.setPosttime(obj.getString("posttime"));// 发布时间
				// title and context are optional here; if title is missing, context is not read
				// either.
				try {
					qxrAskA.setTitle(obj.getString("title"));// 所有问题标题
					qxrAskA.setContext(obj.getString("context"));// 问答内容
				} catch (Exception e) {
				}
				qxrAskA.setTid(obj.getString("tid") + "");// 问答id
				qxrAskA.setMessages(obj.getString("messages"));
				int medias = 0;
				// If any key in this group is missing, the keys after it in the group are skipped;
				// medias stays 0 when its key is absent or not an integer, which also skips the
				// media list.
				try {
					qxrAskA.setGrade(obj.getString("grade"));
					medias = obj.getInt("medias");// 0代表没有 ,大于0代表有多少条数据
					qxrAskA.setMedias(medias + "");// 多媒体个数
					qxrAskA.setCollect(obj.getString("collect"));
					qxrAskA.setMypraise(obj.getString("mypraise"));
					qxrAskA.setPraises(obj.getString("praises"));
				} catch (Exception e) {
				}

				try {
					qxrAskA.setOfficial(obj.getString("official"));
					qxrAskA.setIdentified(obj.getString("identified"));
					qxrAskA.setRank(obj.getString("rank"));
					qxrAskA.setRankname(obj.getString("rankname"));
					qxrAskA.setReward(obj.getString("reward"));
				} catch (Exception e) {
				}

				// 多媒体集合
				ArrayList<Media> medialist = new ArrayList<Media>();
				if (medias > 0) {
					// "mdata" is read as a string and parsed again, so it may arrive as a JSON
					// string or a nested array; a missing or unparsable value throws to the outer
					// catch.
					JSONArray mediarr = new JSONArray(obj.getString("mdata"));
					if (mediarr.length() > 0) {
						for (int p = 0; p < mediarr.length(); p++) {
							try {
								JSONObject mediaobj = mediarr.getJSONObject(p);
								Media media = new Media();
								media.setMid(mediaobj.getString("mid"));
								media.setType(mediaobj.getString("type"));
								media.setMname(mediaobj.getString("mname"));
								media.setMurl(mediaobj.getString("url"));
								String name = mediaobj.getString("mid");
								// An entry is kept only when its mid is non-empty, and its picture
								// path is the list picture prefix plus mid; an entry with a
								// missing key is skipped on its own.
								if (name != null && !name.equals("")) {
									name = NetInterface.QXR_LIST_PIC_PATH + name;
									media.setMpic(name);
									medialist.add(media);
								}

							} catch (Exception e) {
							}
						}
					}
				}

				if (medialist != null) {
					// The media list is always set, and it is empty when medias is 0.
					qxrAskA.setMedialist(medialist);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qxrAskA;

	}

	/**
	 * 解析TuTsau实体类
	 */
	public static TuTsau parser_Tutsau(JSONArray jsonarr) {
		// Same layout as parser_AskA, but title and context are required, so a missing one stops
		// parsing through the outer catch.
		if (jsonarr == null || jsonarr.length() < 1) {
			return null;
		}
		TuTsau qxrAskA = null;
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				qxrAskA = new TuTsau();
				JSONObject obj = jsonarr.getJSONObject(i);
				qxrAskA.setUserid(obj.getString("uid"));
				qxrAskA.setUserpic(obj.getString("userpic"));
				qxrAskA.setUsernick(obj.getString("usernick"));
				qxrAskA.setPosttime(obj.getString("posttime"));// 发布时间
				qxrAskA.setTitle(obj.getString("title"));// 所有问题标题
				qxrAskA.setContext(obj.getString("context"));// 问答内容
				qxrAskA.setTid(obj.getString("tid") + "");// 问答id
				qxrAskA.setMessages(obj.getString("messages"));
				int medias = 0;
				try {
					qxrAskA.setGrade(obj.getString("grade"));
					medias = obj.getInt("medias");// 0代表没有 ,大于0代表有多少条数据
					qxrAskA.setMedias(medias + "");// 多媒体个数
					qxrAskA.setCollect(obj.getString("collect"));
					qxrAskA.setMypraise(obj.getString("mypraise"));
					qxrAskA.setPraises(obj.getString("praises"));
				} catch (Exception e) {
				}

				try {
					qxrAskA.setOfficial(obj.getString("official"));
					qxrAskA.setIdentified(obj.getString("identified"));
					qxrAskA.setRank(obj.getString("rank"));
					qxrAskA.setRankname(obj.getString("rankname"));
					qxrAskA.setReward(obj.getString("reward"));
				} catch (Exception e) {
				}

				// 多媒体集合
				ArrayList<Media> medialist = new ArrayList<Media>();
				if (medias > 0) {
					JSONArray mediarr = new JSONArray(obj.getString("mdata"));
					if (mediarr.length() > 0) {
						for (int p = 0; p < mediarr.length(); p++) {
							try {
								JSONObject mediaobj = mediarr.getJSONObject(p);
								Media media = new Media();
								media.setMid(mediaobj.getString("mid"));
								media.setType(mediaobj.getString("type"));
								media.setMname(mediaobj.getString("mname"));
								media.setMurl(mediaobj.getString("url"));
								String name = mediaobj.getString("mid");
								if (name != null && !name.equals("")) {
									name = NetInterface.QXR_LIST_PIC_PATH + name;
									media.setMpic(name);
									medialist.add(media);
								}

							} catch (Exception e) {
							}
						}
					}
				}

				if (medialist != null) {
					qxrAskA.setMedialist(medialist);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qxrAskA;

	}

	/**
	 * 解析工作实体类
	 */
	public static Job196 parser_Job(JSONArray jsonarr) {
		if (jsonarr == null || jsonarr.length() < 1) {
			return null;
		}
		Job196 qxrAskA = null;
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				qxrAskA = new Job196();
				JSONObject obj = jsonarr.getJSONObject(i);
				qxrAskA.setUid(obj.getString("uid"));
				qxrAskA.setUserpic(obj.getString("userpic"));
				qxrAskA.setUsernick(obj.getString("usernick"));
				qxrAskA.setPosttime(obj.getString("posttime"));// 发布时间
				qxrAskA.setLevel(obj.getString("level"));
				// istop is set to the literal text "istop", not read from the JSON.
				qxrAskA.setIstop("istop");
				qxrAskA.setExperience(obj.getString("experience"));
				qxrAskA.setCity(obj.getString("city"));
				qxrAskA.setTid(obj.getString("tid") + "");// 问答id
				// grade must be an integer here, or the outer catch ends parsing before collect,
				// praises and the rest are set; it is read again as a string further down.
				int grade = obj.getInt("grade");
				try {
					qxrAskA.setCollect(obj.getString("collect"));
					qxrAskA.setMypraise(obj.getString("mypraise"));
					qxrAskA.setPraises(obj.getString("praises"));
				} catch (Exception e) {
				}

				try {
					qxrAskA.setOfficial(obj.getString("official"));
					qxrAskA.setIdentified(obj.getString("identified"));
					qxrAskA.setRank(obj.getString("rank"));
					qxrAskA.setRankname(obj.getString("rankname"));
				} catch (Exception e) {
				}

				qxrAskA.setGrade(obj.getString("grade"));

				qxrAskA.setMessages(obj.getString("messages"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qxrAskA;

	}

	/**
	 * 解析招聘实体类
	 */
	public static Recruitment190402 parser_Recruitment(JSONArray jsonarr) {
		// Every field is required except collect, mypraise and praises.
		if (jsonarr == null || jsonarr.length() < 1) {
			return null;
		}
		Recruitment190402 qxrAskA = null;
		try {
			for (int i = 0; i < jsonarr.length(); i++) {
				qxrAskA = new Recruitment190402();
				JSONObject obj = jsonarr.getJSONObject(i);
				qxrAskA.setUid(obj.getString("uid"));
				qxrAskA.setUserpic(obj.getString("userpic"));
				qxrAskA.setUsernick(obj.getString("usernick"));
				qxrAskA.setPosttime(obj.getString("posttime"));// 发布时间
				qxrAskA.setTid(obj.getString("tid") + "");// 问答id
				qxrAskA.setJob(obj.getString("job"));
				qxrAskA.setSalary(obj.getString("salary"));
				qxrAskA.setHeadcount(obj.getString("headcount"));
				qxrAskA.setCity(obj.getString("city"));
				// istop is set to the literal text "istop" here as well.
				qxrAskA.setIstop("istop");
				qxrAskA.setGrade(obj.getString("grade"));// 文章等级
				qxrAskA.setMessages(obj.getString("messages"));
				try {
					qxrAskA.setCollect(obj.getString("collect"));
					qxrAskA.setMypraise(obj.getString("mypraise"));
					qxrAskA.setPraises(obj.getString("praises"));
				} catch (Exception e) {
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qxrAskA;

	}

	/**
	 * 解析问答回复
	 */
	public static Repy parser_Repy(JSONArray repyjson) {

		Repy repy = null;
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			// Only element 0 is read; an empty array returns null, and a null array throws inside
			// the try and also returns null.
			if (repyjson.length() <= 0) {
				return repy;
			}
			repy = new Repy();
			JSONObject obj = repyjson.getJSONObject(0);
			repy.setUserid(obj.getString("uid"));
			repy.setUserpic(obj.getString("userpic"));
			repy.setUsernick(obj.getString("usernick"));
			try {
				// anonymous is optional; without it, parsing goes on.
				repy.setAnonymous(obj.getString("anonymous"));
			} catch (Exception e) {
			}

			repy.setPosttime(obj.getString("posttime"));
			repy.setMessage(obj.getString("content"));// 内容
			repy.setListid(obj.getString("listid"));
			repy.setIndex(obj.getString("index"));// 回答楼层
			int medias = 0;
			try {
				repy.setGrade(obj.getString("grade"));
				medias = obj.getInt("medias");// 0代表没有 ,大于0代表有多少条数据
				repy.setMedias(medias + "");// 多媒体个数

				// mypraise is taken from the "result" key, not "mypraise".
				repy.setMypraise(obj.getString("result"));
				repy.setPraises(obj.getString("praises"));
			} catch (Exception e) {
			}

			if (medias > 0) {
				// Reply media use the reply picture prefix instead of the list prefix; entries
				// follow the same mid rule as parser_AskA.
				JSONArray mediarr = new JSONArray(obj.getString("mdata"));
				medialist = new ArrayList<Media>();
				if (mediarr.length() > 0) {
					for (int p = 0; p < mediarr.length(); p++) {
						try {
							JSONObject mediaobj = mediarr.getJSONObject(p);
							Media media = new Media();
							media.setMid(mediaobj.getString("mid"));
							media.setType(mediaobj.getString("type"));
							media.setMname(mediaobj.getString("mname"));
							media.setMurl(mediaobj.getString("url"));
							String name = mediaobj.getString("mid");
							if (name != null && !name.equals("")) {
								name = NetInterface.QXR_REPY_PIC_PATH + name;
								media.setMpic(name);
								medialist.add(media);
							}

						} catch (Exception e) {
						}
					}
				}
			}

		} catch (Exception e) {
			// On any failure, the reply is returned as far as it was filled, without a media list.
			return repy;
		}
		// medialist starts as an empty list, so a reply without media still gets an empty list.
		if (medialist != null) {
			try {
				repy.setMedialist(medialist);
			} catch (Exception e) {
			}

		}
		return repy;
	}

	/**
	 * 解析点赞的点赞个人
	 */
	public static User parser_Praise(JSONArray userjson) {

		JSONObject obj = null;
		User user = null;
		try {
			// Only element 0 is read; an empty array throws JSONException, which is caught, so
			// null is returned.
			obj = userjson.getJSONObject(0);
			user = new User();

			// uid must be an integer; this and the fields up to experience are required, and a
			// missing one returns the user partly filled.
			user.setUid(obj.getInt("uid"));
			user.setOpenid(obj.getString("openid"));
			user.setImage(obj.getString("image"));// 用户头像
			user.setNick(obj.getString("nick"));// 用户昵称
			user.setGrade(obj.getString("grade"));// 用户等级

			user.setScore(obj.getString("score"));// 用户积分
			user.setCity(obj.getString("city"));// 用户所在城市
			user.setCars(obj.getString("cars"));
			user.setJob(obj.getString("job"));
			user.setLevel(obj.getString("level"));
			user.setExperience(obj.getString("experience"));
			try {
				// percent and needscore are optional; if percent is missing, needscore is not
				// read.
				user.setPercent(obj.getString("percent"));
				user.setNeedscore(obj.getString("needscore"));
			} catch (Exception e) {
			}

			// official, identified, rank and rankname are optional and are read in that order, so
			// one missing key skips the keys after it.
			try {
				user.setOfficial(obj.getString("official"));
				user.setIdentified(obj.getString("identified"));
				user.setRank(obj.getString("rank"));
				user.setRankname(obj.getString("rankname"));
			} catch (Exception e) {
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

}
