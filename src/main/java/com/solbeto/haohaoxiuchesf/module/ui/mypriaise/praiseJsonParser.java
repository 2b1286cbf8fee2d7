/*
 * Turns JSON arrays from server responses into entry objects for questions, posts, job seekers,
 * recruitment posts, replies and a user profile. Every method is static and works alone, with no
 * shared state. Each one reads a few required keys whose absence throws. Optional keys sit in try
 * blocks, where the first missing key skips the rest of its block. Several methods also build a
 * media list from the "mdata" text, and each picture URL is a NetInterface path prefix joined to
 * the item's "mid".
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypriaise;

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
 * Holds only static parsers, and none of them calls another, so any method can be changed without
 * affecting the rest.
 */
public class praiseJsonParser {
	/**
	 * Builds a question-style entry from the array, keeping only the last element; null or empty
	 * input returns null.
	 */
	public static QXRAskA190102 parser_AskA(JSONArray Askjsons) {

		QXRAskA190102 Ask = null;
		if (Askjsons != null && Askjsons.length() >= 1) {
			try {
				// Each pass makes a new object and overwrites the previous one, so for an array of
				// three elements only the third element's fields survive in the result.
				for (int i = 0; i < Askjsons.length(); i++) {
					Ask = new QXRAskA190102();
					JSONObject askJsonobj = Askjsons.getJSONObject(i);
					// These keys are read outside any inner try, so a missing "uid", "userpic",
					// "usernick" or "posttime" throws JSONException to the outer catch and ends
					// the whole loop.
					Ask.setUserid(askJsonobj.getString("uid"));
					Ask.setUserpic(askJsonobj.getString("userpic"));
					Ask.setUsernick(askJsonobj.getString("usernick"));
					Ask.setPosttime(askJsonobj.getString("posttime"));
					// Title and context are optional together: if "title" is missing, "context" is
					// not read either, even when it is present.
					try {

						Ask.setTitle(askJsonobj.getString("title"));
						Ask.setContext(askJsonobj.getString("context"));
					} catch (Exception e) {
					}
					// "tid" and "messages" are required, as the user keys are.
					Ask.setTid(askJsonobj.getString("tid") + "");
					Ask.setMessages(askJsonobj.getString("messages"));
					int medias = 0;

					// The setters run in order and one failure skips the rest, e.g. with "grade"
					// present but "medias" absent, grade is set, medias stays 0 and collect,
					// mypraise and praises stay unset.
					try {
						Ask.setGrade(askJsonobj.getString("grade"));
						// getInt also accepts a numeric string, so "2" gives 2; a non-numeric
						// value throws and leaves medias at 0.
						medias = askJsonobj.getInt("medias");
						Ask.setMedias(medias + "");

						Ask.setCollect(askJsonobj.getString("collect"));
						Ask.setMypraise(askJsonobj.getString("mypraise"));
						Ask.setPraises(askJsonobj.getString("praises"));
					} catch (Exception e) {
					}
					// 是否有认证
					try {
						// Certification fields form one group, so a missing "official" also leaves
						// identified, rank, rankname and reward unset.
						Ask.setOfficial(askJsonobj.getString("official"));
						Ask.setIdentified(askJsonobj
								.getString("identified"));
						Ask.setRank(askJsonobj.getString("rank"));
						Ask.setRankname(askJsonobj.getString("rankname"));
						Ask.setReward(askJsonobj.getString("reward"));

					} catch (Exception e) {
					}

					// 有获取图片
					ArrayList<Media> medialist = new ArrayList<Media>();

					// Media are parsed only when "medias" is above zero; the count itself is never
					// checked against the number of "mdata" items.
					if (medias > 0) {
						// This read sits outside the per-item try, so a missing or unparsable
						// "mdata" throws to the outer catch and stops the whole parse.
						JSONArray medisjsons = new JSONArray(
								askJsonobj.getString("mdata"));
						if (medisjsons.length() > 0) {
							for (int j = 0; j < medisjsons.length(); j++) {
								// Each media item has its own try, so one bad item is skipped
								// while the others are still added.
								try {
									JSONObject mediaobj = medisjsons
											.getJSONObject(j);
									Media media = new Media();
									media.setMid(mediaobj
											.getString("mid"));
									media.setType(mediaobj
											.getString("type"));
									media.setMname(mediaobj
											.getString("mname"));
									// This variant takes the media URL from the "url" key, unlike
									// the "murl" key used by most other parsers here.
									media.setMurl(mediaobj
											.getString("url"));
									String mname = mediaobj
											.getString("mid");
									// Items with an empty "mid" are dropped; for mid "123" the
									// picture path becomes QXR_LIST_PIC_PATH followed by "123".
									if (mname != null && !mname.equals("")) {
										mname = NetInterface.QXR_LIST_PIC_PATH
												+ mname;
										media.setMpic(mname);
										medialist.add(media);
									}

								} catch (Exception e2) {
								}
							}
						}
					}
					// Reached only when no exception escaped, so the entry gets a list that is
					// empty when there are no media.
					if (medialist != null) {
						Ask.setMedialist(medialist);
					}
				}
			} catch (JSONException e) {
				// After this catch the method still returns the entry being built when the error
				// happened, with whatever fields were already set.
				e.printStackTrace();
			}
		} else {
			Ask = null;
		}
		return Ask;
	}

	/**
	 * Same as parser_AskA, except that it also reads an optional "medal" and takes the media URL
	 * from "murl".
	 */
	public static QXRAskA190102 parser_AskA196(JSONArray Askjsons) {

		QXRAskA190102 Ask = null;
		if (Askjsons != null && Askjsons.length() >= 1) {
			try {
				for (int i = 0; i < Askjsons.length(); i++) {
					Ask = new QXRAskA190102();
					JSONObject askJsonobj = Askjsons.getJSONObject(i);
					Ask.setUserid(askJsonobj.getString("uid"));
					Ask.setUserpic(askJsonobj.getString("userpic"));
					Ask.setUsernick(askJsonobj.getString("usernick"));
					Ask.setPosttime(askJsonobj.getString("posttime"));
					try {

						Ask.setTitle(askJsonobj.getString("title"));
						Ask.setContext(askJsonobj.getString("context"));
					} catch (Exception e) {
					}
					Ask.setTid(askJsonobj.getString("tid") + "");
					Ask.setMessages(askJsonobj.getString("messages"));
					// Medal has its own try, so its absence leaves every other field unaffected.
					try {
						Ask.setMedal(askJsonobj.getString("medal"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					int medias = 0;
					try {
						Ask.setGrade(askJsonobj.getString("grade"));
						medias = askJsonobj.getInt("medias");
						Ask.setMedias(medias + "");

						Ask.setCollect(askJsonobj.getString("collect"));
						Ask.setMypraise(askJsonobj.getString("mypraise"));
						Ask.setPraises(askJsonobj.getString("praises"));
					} catch (Exception e) {
					}
					// 是否有认证

					try {
						Ask.setOfficial(askJsonobj.getString("official"));
						Ask.setIdentified(askJsonobj
								.getString("identified"));
						Ask.setRank(askJsonobj.getString("rank"));
						Ask.setRankname(askJsonobj.getString("rankname"));
						Ask.setReward(askJsonobj.getString("reward"));
					} catch (Exception e) {
					}

					// 有获取图片
					ArrayList<Media> medialist = new ArrayList<Media>();

					if (medias > 0) {
						JSONArray medisjsons = new JSONArray(
								askJsonobj.getString("mdata"));
						if (medisjsons.length() > 0) {
							for (int j = 0; j < medisjsons.length(); j++) {
								try {
									JSONObject mediaobj = medisjsons
											.getJSONObject(j);
									Media media = new Media();
									media.setMid(mediaobj
											.getString("mid"));
									media.setType(mediaobj
											.getString("type"));
									media.setMname(mediaobj
											.getString("mname"));

									String mname = mediaobj
											.getString("mid");
									// Media URL comes from "murl" here, and "mid" is read before
									// it, so a missing "murl" skips the item.
									media.setMurl(mediaobj
											.getString("murl"));
									if (mname != null && !mname.equals("")) {
										mname = NetInterface.QXR_LIST_PIC_PATH
												+ mname;
										media.setMpic(mname);
										medialist.add(media);
									}

								} catch (Exception e2) {
								}
							}
						}
					}
					if (medialist != null) {
						Ask.setMedialist(medialist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Ask = null;
		}
		return Ask;
	}

	/**
	 * Question parser that also reads "rewardata" and "medal" and prints stack traces for failed
	 * optional groups; only the last array element is kept.
	 */
	public static QXRAskA190102 parser_AskA195(JSONArray Askjsons) {

		QXRAskA190102 Ask = null;
		if (Askjsons != null && Askjsons.length() >= 1) {
			try {
				for (int i = 0; i < Askjsons.length(); i++) {
					Ask = new QXRAskA190102();
					JSONObject askJsonobj = Askjsons.getJSONObject(i);
					Ask.setUserid(askJsonobj.getString("uid"));
					Ask.setUserpic(askJsonobj.getString("userpic"));
					Ask.setUsernick(askJsonobj.getString("usernick"));
					Ask.setPosttime(askJsonobj.getString("posttime"));
					try {

						Ask.setTitle(askJsonobj.getString("title"));
						Ask.setContext(askJsonobj.getString("context"));
					} catch (Exception e) {

						e.printStackTrace();
					}
					Ask.setTid(askJsonobj.getString("tid") + "");
					Ask.setMessages(askJsonobj.getString("messages"));
					int medias = 0;

					try {
						Ask.setGrade(askJsonobj.getString("grade"));
						medias = askJsonobj.getInt("medias");
						Ask.setMedias(medias + "");

						Ask.setCollect(askJsonobj.getString("collect"));
						Ask.setMypraise(askJsonobj.getString("mypraise"));
						Ask.setPraises(askJsonobj.getString("praises"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 是否有认证
					try {
						// Here reward and rewardata come before rankname, so a missing "rewardata"
						// leaves rankname unset while reward is kept.
						Ask.setOfficial(askJsonobj.getString("official"));
						Ask.setIdentified(askJsonobj
								.getString("identified"));
						Ask.setRank(askJsonobj.getString("rank"));
						Ask.setReward(askJsonobj.getString("reward"));
						Ask.setRewardata(askJsonobj.getString("rewardata"));
						Ask.setRankname(askJsonobj.getString("rankname"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						Ask.setMedal(askJsonobj.getString("medal"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 有获取图片
					ArrayList<Media> medialist = new ArrayList<Media>();

					// Media handling matches the other question parsers: "mdata" failures abort
					// the parse, and item failures skip only the item.
					if (medias > 0) {
						JSONArray medisjsons = new JSONArray(
								askJsonobj.getString("mdata"));
						if (medisjsons.length() > 0) {
							for (int j = 0; j < medisjsons.length(); j++) {
								try {
									JSONObject mediaobj = medisjsons
											.getJSONObject(j);
									Media media = new Media();
									media.setMid(mediaobj
											.getString("mid"));
									media.setType(mediaobj
											.getString("type"));
									media.setMname(mediaobj
											.getString("mname"));

									String mname = mediaobj
											.getString("mid");
									media.setMurl(mediaobj
											.getString("murl"));

									if (mname != null && !mname.equals("")) {
										mname = NetInterface.QXR_LIST_PIC_PATH
												+ mname;
										media.setMpic(mname);
										medialist.add(media);
									}

								} catch (Exception e2) {
								}
							}
						}
					}
					if (medialist != null) {
						Ask.setMedialist(medialist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Ask = null;
		}
		return Ask;
	}

	/**
	 * Post parser shaped like the question parsers, but title and context are required, so a
	 * missing "title" aborts the loop.
	 */
	public static TuTsau parser_Tutsau(JSONArray tutsaujsons) {

		TuTsau tutsau = null;
		if (tutsaujsons != null && tutsaujsons.length() >= 1) {
			try {
				for (int i = 0; i < tutsaujsons.length(); i++) {
					tutsau = new TuTsau();
					JSONObject tutsaujsonobj = tutsaujsons.getJSONObject(i);
					tutsau.setUserid(tutsaujsonobj.getString("uid"));
					tutsau.setUserpic(tutsaujsonobj.getString("userpic"));
					tutsau.setUsernick(tutsaujsonobj.getString("usernick"));
					tutsau.setPosttime(tutsaujsonobj.getString("posttime"));
					// Unlike the question parsers, these two are outside any try and throw to the
					// outer catch when absent.
					tutsau.setTitle(tutsaujsonobj.getString("title"));
					tutsau.setContext(tutsaujsonobj.getString("context"));
					tutsau.setTid(tutsaujsonobj.getString("tid") + "");
					tutsau.setMessages(tutsaujsonobj.getString("messages"));
					int medias = 0;

					try {
						tutsau.setGrade(tutsaujsonobj.getString("grade"));
						medias = tutsaujsonobj.getInt("medias");
						tutsau.setMedias(medias + "");

						tutsau.setCollect(tutsaujsonobj.getString("collect"));
						tutsau.setMypraise(tutsaujsonobj
								.getString("mypraise"));
						tutsau.setPraises(tutsaujsonobj
								.getString("praises"));
					} catch (Exception e) {
					}
					// 是否有认证

					try {
						tutsau.setOfficial(tutsaujsonobj
								.getString("official"));
						tutsau.setIdentified(tutsaujsonobj
								.getString("identified"));
						tutsau.setRank(tutsaujsonobj.getString("rank"));
						tutsau.setRankname(tutsaujsonobj
								.getString("rankname"));
						tutsau.setReward(tutsaujsonobj.getString("reward"));

					} catch (Exception e) {
					}
					// Medal is optional and read on its own.
					try {
						tutsau.setMedal(tutsaujsonobj.getString("medal"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 有获取图片
					ArrayList<Media> medialist = new ArrayList<Media>();

					if (medias > 0) {
						JSONArray medisjsons = new JSONArray(
								tutsaujsonobj.getString("mdata"));
						if (medisjsons.length() > 0) {
							for (int j = 0; j < medisjsons.length(); j++) {
								try {
									JSONObject mediaobj = medisjsons
											.getJSONObject(j);
									Media media = new Media();
									media.setMid(mediaobj
											.getString("mid"));
									media.setType(mediaobj
											.getString("type"));
									media.setMname(mediaobj
											.getString("mname"));
									// Media URL comes from "murl"; pictures use the same list path
									// prefix as the question parsers.
									media.setMurl(mediaobj
											.getString("murl"));
									String mname = mediaobj
											.getString("mid");
									if (mname != null && !mname.equals("")) {
										mname = NetInterface.QXR_LIST_PIC_PATH
												+ mname;
										media.setMpic(mname);
										medialist.add(media);
									}

								} catch (Exception e2) {
								}
							}
						}
					}
					if (medialist != null) {
						tutsau.setMedialist(medialist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			tutsau = null;
		}
		return tutsau;
	}

	/**
	 * Job-seeker parser without media: it keeps the last element and returns null for null or
	 * empty input.
	 */
	public static Job196 parser_Job(JSONArray jobjsons) {

		Job196 job = null;
		if (jobjsons != null && jobjsons.length() >= 1) {
			try {
				for (int i = 0; i < jobjsons.length(); i++) {
					job = new Job196();
					JSONObject askJsonobj = jobjsons.getJSONObject(i);
					job.setUid(askJsonobj.getString("uid"));
					job.setUserpic(askJsonobj.getString("userpic"));
					job.setUsernick(askJsonobj.getString("usernick"));
					job.setPosttime(askJsonobj.getString("posttime"));
					job.setLevel(askJsonobj.getString("level"));
					// Every entry gets the literal text "istop", whatever the JSON holds.
					String istop = "istop";
					job.setIstop(istop);
					job.setExperience(askJsonobj.getString("experience"));
					job.setCity(askJsonobj.getString("city"));
					job.setTid(askJsonobj.getString("tid"));
					// fails the parse when grade is not numeric
					askJsonobj.getInt("grade");

					// Collect, mypraise and praises are optional as a group in the order shown.
					try {
						job.setCollect(askJsonobj.getString("collect"));
						job.setMypraise(askJsonobj.getString("mypraise"));
						job.setPraises(askJsonobj.getString("praises"));
					} catch (Exception e) {
					}

					try {
						job.setMedal(askJsonobj.getString("medal"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 是否有认证
					try {
						// This group leaves out reward, unlike the question parsers.
						job.setOfficial(askJsonobj.getString("official"));
						job.setIdentified(askJsonobj
								.getString("identified"));
						job.setRank(askJsonobj.getString("rank"));
						job.setRankname(askJsonobj.getString("rankname"));

					} catch (Exception e) {
					}

					// Grade is stored as the string form only after the earlier getInt check has
					// passed.
					job.setGrade(askJsonobj.getString("grade"));
					job.setMessages(askJsonobj.getString("messages"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			job = null;
		}
		return job;
	}

	/**
	 * Job-seeker parser that adds an optional medal and media list to what parser_Job reads.
	 */
	public static Job196 parser_Job196(JSONArray jobjsons) {

		Job196 job = null;
		if (jobjsons != null && jobjsons.length() >= 1) {
			try {
				for (int i = 0; i < jobjsons.length(); i++) {
					job = new Job196();
					JSONObject askJsonobj = jobjsons.getJSONObject(i);
					job.setUid(askJsonobj.getString("uid"));
					job.setUserpic(askJsonobj.getString("userpic"));
					job.setUsernick(askJsonobj.getString("usernick"));
					job.setPosttime(askJsonobj.getString("posttime"));
					job.setLevel(askJsonobj.getString("level"));
					String istop = "istop";
					job.setIstop(istop);
					job.setExperience(askJsonobj.getString("experience"));
					job.setCity(askJsonobj.getString("city"));
					job.setTid(askJsonobj.getString("tid"));
					// fails the parse when grade is not numeric
					askJsonobj.getInt("grade");

					try {
						job.setCollect(askJsonobj.getString("collect"));
						job.setMypraise(askJsonobj.getString("mypraise"));
						job.setPraises(askJsonobj.getString("praises"));
					} catch (Exception e) {
					}

					try {
						job.setMedal(askJsonobj.getString("medal"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					int medias = 0;

					// Media count and certification share one try, so a missing "medias" also
					// leaves official, identified, rank and rankname unset.
					try {
						medias = askJsonobj.getInt("medias");
						job.setMedias(medias + "");

						job.setOfficial(askJsonobj.getString("official"));
						job.setIdentified(askJsonobj
								.getString("identified"));
						job.setRank(askJsonobj.getString("rank"));
						job.setRankname(askJsonobj.getString("rankname"));
					} catch (Exception e) {
					}

					// Grade and messages are required here and are read after the optional groups.
					job.setGrade(askJsonobj.getString("grade"));
					job.setMessages(askJsonobj.getString("messages"));
					// 有获取图片
					ArrayList<Media> medialist = new ArrayList<Media>();

					if (medias > 0) {
						JSONArray medisjsons = new JSONArray(
								askJsonobj.getString("mdata"));
						if (medisjsons.length() > 0) {
							for (int j = 0; j < medisjsons.length(); j++) {
								try {
									JSONObject mediaobj = medisjsons
											.getJSONObject(j);
									Media media = new Media();
									media.setMid(mediaobj
											.getString("mid"));
									media.setType(mediaobj
											.getString("type"));
									media.setMname(mediaobj
											.getString("mname"));
									media.setMurl(mediaobj
											.getString("murl"));
									String mname = mediaobj
											.getString("mid");

									if (mname != null && !mname.equals("")) {
										// Job pictures use QXR_JOB_LIST_PIC_PATH instead of the
										// question prefix.
										mname = NetInterface.QXR_JOB_LIST_PIC_PATH
												+ mname;
										media.setMpic(mname);
										medialist.add(media);
									}

								} catch (Exception e2) {
								}
							}
						}
					}
					if (medialist != null) {
						job.setMedialist(medialist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			job = null;
		}
		return job;
	}

	/**
	 * Recruitment parser without media or medal; only the last element is kept.
	 */
	@Deprecated
	public static Recruitment190402 parser_Recruitment(JSONArray retjsons) {

		Recruitment190402 r = null;
		if (retjsons != null && retjsons.length() >= 1) {
			try {
				for (int i = 0; i < retjsons.length(); i++) {
					r = new Recruitment190402();
					JSONObject recruitjsonobj = retjsons.getJSONObject(i);
					r.setUid(recruitjsonobj.getString("uid"));
					r.setUserpic(recruitjsonobj.getString("userpic"));
					r.setUsernick(recruitjsonobj.getString("usernick"));
					r.setPosttime(recruitjsonobj.getString("posttime"));
					r.setTid(recruitjsonobj.getString("tid"));
					r.setJob(recruitjsonobj.getString("job"));
					r.setSalary(recruitjsonobj.getString("salary"));
					r.setHeadcount(recruitjsonobj.getString("headcount"));
					r.setCity(recruitjsonobj.getString("city"));
					String istop = "istop";
					r.setIstop(istop);
					// Grade and messages are required, read right after the other required keys.
					r.setGrade(recruitjsonobj.getString("grade"));
					r.setMessages(recruitjsonobj.getString("messages"));
					try {
						r.setCollect(recruitjsonobj.getString("collect"));
						r.setMypraise(recruitjsonobj.getString("mypraise"));
						r.setPraises(recruitjsonobj.getString("praises"));
					} catch (Exception e) {
					}

					// 是否有认证

					try {
						r.setOfficial(recruitjsonobj.getString("official"));
						r.setIdentified(recruitjsonobj
								.getString("identified"));
						r.setRank(recruitjsonobj.getString("rank"));
						r.setRankname(recruitjsonobj.getString("rankname"));

					} catch (Exception e) {
						// Failures in the certification group are printed but do not stop the
						// parse.
						e.printStackTrace();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Null or empty input returns null right away.
			return null;
		}
		return r;
	}

	/**
	 * Recruitment parser with media and medal; missing required keys abort the loop and leave a
	 * partly filled result.
	 */
	public static Recruitment190402 parser_Recruitment196(JSONArray retjsons) {
		Recruitment190402 r = null;
		if (retjsons != null && retjsons.length() >= 1) {
			try {
				for (int i = 0; i < retjsons.length(); i++) {
					r = new Recruitment190402();
					JSONObject recruitjsonobj = retjsons.getJSONObject(i);
					r.setUid(recruitjsonobj.getString("uid"));
					r.setUserpic(recruitjsonobj.getString("userpic"));
					r.setUsernick(recruitjsonobj.getString("usernick"));
					r.setPosttime(recruitjsonobj.getString("posttime"));
					r.setTid(recruitjsonobj.getString("tid"));
					r.setJob(recruitjsonobj.getString("job"));
					r.setSalary(recruitjsonobj.getString("salary"));
					r.setHeadcount(recruitjsonobj.getString("headcount"));
					r.setCity(recruitjsonobj.getString("city"));
					String istop = "istop";
					r.setIstop(istop);
					r.setGrade(recruitjsonobj.getString("grade"));
					r.setMessages(recruitjsonobj.getString("messages"));

					try {
						r.setCollect(recruitjsonobj
								.getString("collect"));
						r.setMypraise(recruitjsonobj
								.getString("mypraise"));
						r.setPraises(recruitjsonobj
								.getString("praises"));
					} catch (Exception e) {
					}

					int medias = 0;

					// As in parser_Job196, a missing "medias" skips the certification fields that
					// follow it in this block.
					try {
						medias = recruitjsonobj.getInt("medias");
						r.setMedias(medias + "");

						r.setOfficial(recruitjsonobj.getString("official"));
						r.setIdentified(recruitjsonobj
								.getString("identified"));
						r.setRank(recruitjsonobj.getString("rank"));
						r.setRankname(recruitjsonobj.getString("rankname"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						r.setMedal(recruitjsonobj.getString("medal"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 有获取图片
					ArrayList<Media> medialist = new ArrayList<Media>();

					if (medias > 0) {
						JSONArray medisjsons = new JSONArray(
								recruitjsonobj.getString("mdata"));
						if (medisjsons.length() > 0) {
							for (int j = 0; j < medisjsons.length(); j++) {
								try {
									JSONObject mediaobj = medisjsons
											.getJSONObject(j);
									Media media = new Media();
									media.setMid(mediaobj
											.getString("mid"));
									media.setType(mediaobj
											.getString("type"));
									media.setMname(mediaobj
											.getString("mname"));
									media.setMurl(mediaobj
											.getString("murl"));

									String mname = mediaobj
											.getString("mid");
									if (mname != null && !mname.equals("")) {
										// Recruitment pictures use QXR_RECR_LIST_PIC_PATH prefixed
										// to "mid".
										mname = NetInterface.QXR_RECR_LIST_PIC_PATH
												+ mname;
										media.setMpic(mname);
										medialist.add(media);
									}

								} catch (Exception e2) {
								}
							}
						}
					}
					if (medialist != null) {
						r.setMedialist(medialist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			r = null;
		}
		return r;
	}

	/**
	 * Builds a reply from the first array element only; an empty array returns null.
	 */
	public static Repy parser_Repy(JSONArray repyjson) {

		Repy repy = null;
		ArrayList<Media> medialist = new ArrayList<Media>();
		try {
			// A null array throws NullPointerException here, which the outer catch of Exception
			// absorbs, so the method returns null.
			if (repyjson.length() <= 0) {
				return repy;
			} else {
				repy = new Repy();

				// Later elements are ignored, unlike the list parsers that keep the last element.
				JSONObject repyjsonobl = repyjson.getJSONObject(0);
				repy.setUserid(repyjsonobl.getString("uid"));
				repy.setUserpic(repyjsonobl.getString("userpic"));
				repy.setUsernick(repyjsonobl.getString("usernick"));

				try {
					// Anonymous is optional and read on its own.
					repy.setAnonymous(repyjsonobl.getString("anonymous"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				repy.setPosttime(repyjsonobl.getString("posttime"));
				// The reply text comes from the "content" key.
				repy.setMessage(repyjsonobl.getString("content"));
				repy.setListid(repyjsonobl.getString("listid"));
				repy.setIndex(repyjsonobl.getString("index"));
				int medias = 0;

				try {
					repy.setGrade(repyjsonobl.getString("grade"));
					medias = repyjsonobl.getInt("medias");
					repy.setMedias(medias + "");

					// The praise state comes from the "result" key rather than "mypraise".
					repy.setMypraise(repyjsonobl.getString("result"));
					repy.setPraises(repyjsonobl.getString("praises"));
				} catch (Exception e) {
				}
				
				// 有获取图片

				if (medias > 0) {
					JSONArray medisjsons = new JSONArray(
							repyjsonobl.getString("mdata"));
					// Replaces the starting empty list; an "mdata" failure jumps to the outer
					// catch, so the reply is returned without a media list.
					medialist = new ArrayList<Media>();
					if (medisjsons.length() > 0) {
						for (int j = 0; j < medisjsons.length(); j++) {
							try {
								JSONObject mediaobj = medisjsons
										.getJSONObject(j);
								Media media = new Media();
								media.setMid(mediaobj.getString("mid"));
								media.setType(mediaobj
										.getString("type"));
								media.setMname(mediaobj
										.getString("mname"));
								media.setMurl(mediaobj
										.getString("url"));
								String mname = mediaobj
										.getString("mid");
								if (mname != null && !mname.equals("")) {
									// Reply pictures use QXR_REPY_PIC_PATH, and the media URL
									// comes from "url".
									mname = NetInterface.QXR_REPY_PIC_PATH
											+ mname;
									media.setMpic(mname);
									medialist.add(media);
								}

							} catch (Exception e2) {
							}
						}
					}
				}
				// The list is attached even when it is empty.
				if (medialist != null) {
					repy.setMedialist(medialist);
				}

			}

		} catch (Exception e) {
		}
		// Any exception after the reply was created returns it with only the fields set before the
		// failure.
		return repy;
	}

	/**
	 * Builds a user profile from the first array element only.
	 */
	public static User parser_Praise(JSONArray userjson) {

		User user = null;
		try {
			// An empty array throws here before the user is created, so the result is null; a null
			// array throws NullPointerException, which this method does not catch.
			JSONObject userobj = userjson.getJSONObject(0);
			user = new User();
			// uid is read as an int and the other fields as strings; each key up to "experience"
			// is required.
			user.setUid(userobj.getInt("uid"));
			user.setOpenid(userobj.getString("openid"));
			user.setImage(userobj.getString("image"));
			user.setNick(userobj.getString("nick"));
			user.setGrade(userobj.getString("grade"));
			user.setScore(userobj.getString("score"));
			user.setCity(userobj.getString("city"));
			user.setCars(userobj.getString("cars"));
			user.setJob(userobj.getString("job"));
			user.setLevel(userobj.getString("level"));
			user.setExperience(userobj.getString("experience"));

			// Percent and needscore are optional together: a missing "percent" also skips
			// needscore.
			try {

				user.setPercent(userobj.getString("percent"));
				user.setNeedscore(userobj.getString("needscore"));
			} catch (Exception e) {
			}

			// Certification fields are optional; the first missing key leaves the rest unset.
			try {

				user.setOfficial(userobj.getString("official"));
				user.setIdentified(userobj.getString("identified"));
				user.setRank(userobj.getString("rank"));
				user.setRankname(userobj.getString("rankname"));
			} catch (Exception e) {
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a failed required key the partly filled user is returned, not null.
		return user;
	}
}
