// Backend replacement: the personal forum lists: new replies and praises to me, adoptions, a user's profile, follows and fans, invitations and résumés, the help centre (190104-190108, 190204-190206, 190304-190308, 190404-190408, 190007-190009, 240xxx, codes 4-10).
package backend;

import static backend.Store.records;
import static backend.Store.remove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PersonalApi {

	private PersonalApi() {
	}

	/** Users per page of the follow and fan lists (240102, 240103). */
	static final int USERS_PAGE = 20;

	static void register(Api api) {
		api.on("190007", PersonalApi::deletePost);
		api.on("190008", PersonalApi::profile);
		api.on("190009", PersonalApi::postCounts);
		for (int tag = 1; tag <= 4; tag++) {
			final int t = tag;
			api.on("190" + tag + "04", req -> praisesToMe(req, t));
			api.on("190" + tag + "05", req -> repliesToMyPosts(req, t));
			api.on("190" + tag + "06", req -> repliesToMe(req, t));
		}
		api.on("190108", PersonalApi::adoptions);
		api.on("190308", req -> senders(req, "invitations", "yaoqing"));
		api.on("190408", req -> senders(req, "applications", "jianli"));
		api.on("240101", PersonalApi::follow);
		api.on("240102", PersonalApi::following);
		api.on("240103", PersonalApi::fans);
		api.on("240104", PersonalApi::fanPush);
		api.on("4", PersonalApi::helpWaiting);
		api.on("5", PersonalApi::helpTake);
		api.on("6", PersonalApi::helpDoing);
		api.on("7", PersonalApi::helpGiveUp);
		api.on("8", PersonalApi::helpAnswer);
		api.on("9", PersonalApi::helpHistory);
		api.on("10", PersonalApi::helpTalk);
	}

	// ---- helpers

	/** Whether uid follows touid (its follow record, or null). */
	private static JSONObject followOf(Store store, int uid, int touid) throws JSONException {
		for (JSONObject f : records(store.list("follows"))) {
			if (f.optInt("uid") == uid && f.optInt("touid") == touid) {
				return f;
			}
		}
		return null;
	}

	/** A user as the follow and fan lists show one (grade a number, count = the user's fans). */
	private static JSONObject userRow(Store store, JSONObject u) throws JSONException {
		JSONObject o = Store.userItem(u);
		AccountApi.grade(store, u, o);
		o.remove("needscore");
		o.remove("percent");
		o.put("grade", o.optString("grade").substring(1));
		o.put("identified", u.optString("identified", "0"));
		o.put("count", String.valueOf(store.where("follows", "touid", u.optInt("uid")).size()));
		return o;
	}

	/**
	 * Rows [post, record] of one kind, newest post first (then newest record); a page holds the rows of
	 * ForumApi.PAGE posts below the cursor tid (0 = from the newest).
	 */
	private static List<JSONObject[]> page(List<JSONObject[]> rows, int cursor) {
		Collections.sort(rows, (a, b) -> a[0].optInt("tid") != b[0].optInt("tid") ? b[0].optInt("tid") - a[0].optInt("tid")
				: b[1].optString("posttime").compareTo(a[1].optString("posttime")));
		List<JSONObject[]> out = new ArrayList<JSONObject[]>();
		int posts = 0;
		int last = -1;
		for (JSONObject[] r : rows) {
			int tid = r[0].optInt("tid");
			if (cursor > 0 && tid >= cursor) {
				continue;
			}
			if (tid != last) {
				if (++posts > ForumApi.PAGE) {
					break;
				}
				last = tid;
			}
			out.add(r);
		}
		return out;
	}

	/** The post of a record when it is of this kind and still there, else null. */
	private static JSONObject postOfKind(Store store, JSONObject record, int tag) throws JSONException {
		JSONObject post = ForumApi.post(store, record.optInt("tid"));
		return post == null || post.optInt("tag") != tag ? null : post;
	}

	private static JSONArray one(JSONObject o) {
		return new JSONArray().put(o);
	}

	/** An empty list answers 101 with "暂无数据" as the message. */
	private static JSONObject list(JSONArray data) {
		return Api.ok(data.length() == 0 ? "暂无数据" : "", data);
	}

	// ---- 190007: delete my post

	/** 190007: the author deletes a post of kind tagid, with its replies, praises and collections. */
	static JSONObject deletePost(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = ForumApi.post(req.store, req.num("tid", -1));
		if (post == null || post.optInt("tag") != req.num("tagid", 0)) {
			throw new Api.Fail("帖子不存在");
		}
		if (post.optInt("uid") != user.optInt("uid")) {
			throw new Api.Fail("只能删除自己的帖子");
		}
		int tid = post.optInt("tid");
		remove(req.store.list("posts"), post);
		for (String section : new String[] { "replies", "praises", "collections" }) {
			for (JSONObject o : records(req.store.list(section))) {
				if (o.optInt("tid") == tid) {
					remove(req.store.list(section), o);
				}
			}
		}
		return Api.ok("删除成功", "");
	}

	// ---- 190008 / 190009: a user's profile

	/** 190008: the profile of cuid as the viewer sees it (atype "1" = the viewer follows cuid), with its forum topics. */
	static JSONObject profile(Request req) throws Exception {
		JSONObject viewer = req.store.viewer(req.json);
		JSONObject u = req.store.userByUid(req.str("cuid"));
		if (u == null) {
			throw new Api.Fail("暂无信息");
		}
		int cuid = u.optInt("uid");
		JSONObject o = new JSONObject();
		AccountApi.grade(req.store, u, o);
		o.remove("needscore");
		int ranking = 1;
		int top = 0;
		for (JSONObject other : records(req.store.list("users"))) {
			if (other.optInt("score") > u.optInt("score")) {
				ranking++;
			}
			top = Math.max(top, other.optInt("rank"));
		}
		o.put("ranking", String.valueOf(ranking));
		o.put("rankvalue", String.valueOf(top));
		for (String k : new String[] { "image", "nick", "city", "hometown", "cars", "job", "level", "experience" }) {
			o.put(k, u.optString(k));
		}
		o.put("official", u.optString("official", "0"));
		o.put("identified", u.optString("identified", "0"));
		o.put("praise", String.valueOf(req.store.where("praises", "touid", cuid).size()));
		o.put("adopt", String.valueOf(req.store.where("adoptions", "touid", cuid).size()));
		o.put("attention", String.valueOf(req.store.where("follows", "touid", cuid).size()));
		o.put("atype", viewer != null && followOf(req.store, viewer.optInt("uid"), cuid) != null ? "1" : "0");
		JSONArray topics = new JSONArray();
		for (JSONObject t : records(req.store.list("usertopics"))) {
			JSONObject[] stat = postStat(req.store, cuid, t.optInt("topicid"));
			JSONObject item = new JSONObject(t.toString());
			item.put("date", stat[0] == null ? "" : stat[0].optString("posttime"));
			item.put("num", String.valueOf(stat[1].optInt("n")));
			topics.put(item);
		}
		o.put("topics", topics);
		JSONObject reply = Api.ok(o);
		// the older profile screen reads these beside code
		for (String k : new String[] { "image", "nick", "grade", "city", "cars", "job", "level", "experience" }) {
			reply.put(k, o.get(k));
		}
		return reply;
	}

	/** [newest post of uid in the kind (or null), {n: how many}]. */
	private static JSONObject[] postStat(Store store, int uid, int tag) throws JSONException {
		JSONObject newest = null;
		int n = 0;
		for (JSONObject p : records(store.list("posts"))) {
			if (p.optInt("uid") == uid && p.optInt("tag") == tag) {
				n++;
				if (newest == null || p.optInt("tid") > newest.optInt("tid")) {
					newest = p;
				}
			}
		}
		return new JSONObject[] { newest, new JSONObject().put("n", n) };
	}

	/** 190009: how many posts cuid has in each kind (tagid 1-4) and when the newest was posted. */
	static JSONObject postCounts(Request req) throws Exception {
		JSONObject u = req.store.userByUid(req.str("cuid"));
		if (u == null) {
			throw new Api.Fail("暂无信息");
		}
		JSONArray data = new JSONArray();
		for (int tag = 1; tag <= 4; tag++) {
			JSONObject[] stat = postStat(req.store, u.optInt("uid"), tag);
			JSONObject o = new JSONObject();
			o.put("tagid", String.valueOf(tag));
			o.put("count", String.valueOf(stat[1].optInt("n")));
			o.put("lasttime", stat[0] == null ? "" : stat[0].optString("posttime"));
			data.put(o);
		}
		return Api.ok(data);
	}

	// ---- 190x04 / 190x05 / 190x06 / 190108: what came to my posts and replies

	/** 190104/190204/190304/190404: praises of my posts (praisetype "1") and replies ("2"); listing them marks them read. */
	static JSONObject praisesToMe(Request req, int tag) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int me = user.optInt("uid");
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject p : records(req.store.list("praises"))) {
			JSONObject post = postOfKind(req.store, p, tag);
			if (post != null && p.optInt("touid") == me && p.optInt("uid") != me) {
				rows.add(new JSONObject[] { post, p });
			}
		}
		JSONArray data = new JSONArray();
		int read = 0;
		for (JSONObject[] r : page(rows, req.num("tid", 0))) {
			JSONObject p = r[1];
			int listid = p.optInt("listid");
			JSONObject reply = listid == 0 ? null : ForumApi.reply(req.store, listid);
			JSONObject praiser = new JSONObject();
			ForumApi.userFields(req.store, praiser, req.store.userByUid(p.optString("uid")));
			praiser.put("anonymous", "0");
			praiser.put("posttime", p.optString("posttime"));
			praiser.put("content", listid == 0 ? "赞了你的帖子" : "赞了你的回复");
			praiser.put("listid", String.valueOf(listid));
			praiser.put("index", reply == null ? "0" : String.valueOf(reply.optInt("index")));
			praiser.put("medias", 0);
			praiser.put("result", "0");
			praiser.put("praises", "0");
			JSONObject w = new JSONObject();
			w.put("newpraise", p.optString("newpraise", "0"));
			w.put("praisetype", listid == 0 ? "1" : "2");
			w.put("hostdata", one(ForumApi.postItem(req.store, r[0], user)));
			w.put("repydata", reply == null ? new JSONArray() : one(ForumApi.replyItem(req.store, reply, user)));
			w.put("praisedata", one(praiser));
			data.put(w);
			if ("1".equals(p.optString("newpraise"))) {
				p.put("newpraise", "0");
				read++;
			}
		}
		req.store.addUnread(user, ForumApi.PRAISE_KEY[tag - 1], -read);
		return list(data);
	}

	/** 190105/190205/190305/190405: others' replies to my posts; listing them marks them read. */
	static JSONObject repliesToMyPosts(Request req, int tag) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int me = user.optInt("uid");
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject r : records(req.store.list("replies"))) {
			JSONObject post = postOfKind(req.store, r, tag);
			if (post != null && post.optInt("uid") == me && r.optInt("uid") != me) {
				rows.add(new JSONObject[] { post, r });
			}
		}
		JSONArray data = new JSONArray();
		int read = 0;
		for (JSONObject[] row : page(rows, req.num("tid", 0))) {
			JSONObject r = row[1];
			JSONObject w = new JSONObject();
			w.put("newreply", r.optString("newreply", "0"));
			w.put("hostdata", one(ForumApi.postItem(req.store, row[0], user)));
			w.put("repydata", one(ForumApi.replyItem(req.store, r, user)));
			data.put(w);
			if ("1".equals(r.optString("newreply"))) {
				r.put("newreply", "0");
				read++;
			}
		}
		req.store.addUnread(user, ForumApi.REPLY_KEY[tag - 1], -read);
		return list(data);
	}

	/**
	 * 190106/190206/190306/190406: others' replies addressed to me (touid), each with the reply of mine it answers
	 * (or my post when it answers none); listing marks them read (the reply's "newrepy").
	 */
	static JSONObject repliesToMe(Request req, int tag) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int me = user.optInt("uid");
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject r : records(req.store.list("replies"))) {
			JSONObject post = postOfKind(req.store, r, tag);
			if (post != null && r.optInt("touid") == me && r.optInt("uid") != me) {
				rows.add(new JSONObject[] { post, r });
			}
		}
		JSONArray data = new JSONArray();
		int read = 0;
		for (JSONObject[] row : page(rows, req.num("tid", 0))) {
			JSONObject post = row[0];
			JSONObject r = row[1];
			JSONObject mine = ForumApi.reply(req.store, r.optInt("tolistid"));
			JSONObject myItem;
			if (mine != null && mine.optInt("uid") == me) {
				myItem = ForumApi.replyItem(req.store, mine, user);
			} else {
				myItem = new JSONObject();
				ForumApi.userFields(req.store, myItem, user);
				myItem.put("anonymous", "0");
				myItem.put("posttime", post.optString("posttime"));
				myItem.put("content", post.optString(post.has("title") ? "title" : "job"));
				myItem.put("listid", "0");
				myItem.put("index", "0");
				myItem.put("medias", 0);
				myItem.put("result", "0");
				myItem.put("praises", "0");
			}
			JSONObject w = new JSONObject();
			w.put("newrepy", r.optString("newrepy", "1"));
			w.put("hostdata", one(ForumApi.postItem(req.store, post, user)));
			w.put("myrepydata", one(myItem));
			w.put("repydata", one(ForumApi.replyItem(req.store, r, user)));
			data.put(w);
			if (!"0".equals(r.optString("newrepy"))) {
				r.put("newrepy", "0");
				if (post.optInt("uid") != me) {
					read++;
				}
			}
		}
		req.store.addUnread(user, ForumApi.AT_KEY[tag - 1], -read);
		return list(data);
	}

	/** 190108: my answers (to ask posts) their askers adopted; listing marks them read. */
	static JSONObject adoptions(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int me = user.optInt("uid");
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject a : records(req.store.list("adoptions"))) {
			JSONObject post = postOfKind(req.store, a, 1);
			if (post != null && a.optInt("touid") == me && ForumApi.reply(req.store, a.optInt("listid")) != null) {
				rows.add(new JSONObject[] { post, a });
			}
		}
		JSONArray data = new JSONArray();
		int read = 0;
		for (JSONObject[] row : page(rows, req.num("tid", 0))) {
			JSONObject a = row[1];
			JSONObject w = new JSONObject();
			w.put("newadapt", a.optString("newadapt", "0"));
			w.put("adapttime", a.optString("posttime"));
			w.put("hostdata", one(ForumApi.postItem(req.store, row[0], user)));
			w.put("repydata", one(ForumApi.replyItem(req.store, ForumApi.reply(req.store, a.optInt("listid")), user)));
			data.put(w);
			if ("1".equals(a.optString("newadapt"))) {
				a.put("newadapt", "0");
				read++;
			}
		}
		req.store.addUnread(user, "adopt", -read);
		return list(data);
	}

	// ---- 190308 / 190408: invitations and applications received

	/** 190308 (recruiters who invited me) / 190408 (job seekers who applied to me), newest first; the counter is cleared. */
	static JSONObject senders(Request req, String section, String counter) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		List<JSONObject> mine = req.store.where(section, "touid", user.optInt("uid"));
		Collections.sort(mine, (a, b) -> b.optString("posttime").compareTo(a.optString("posttime")));
		JSONArray data = new JSONArray();
		for (JSONObject o : mine) {
			JSONObject u = req.store.userByUid(o.optString("uid"));
			if (u == null) {
				continue;
			}
			JSONObject row = Store.userItem(u);
			row.put("phone", u.optString("phone"));
			row.put("times", o.optString("posttime"));
			data.put(row);
		}
		req.store.addUnread(user, counter, -req.store.unread(user, counter));
		return list(data);
	}

	// ---- 240101-240104: follows and fans

	/** 240101: type "1" follows touid, "0" stops following. */
	static JSONObject follow(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject to = req.store.userByUid(req.str("touid"));
		if (to == null) {
			throw new Api.Fail("用户不存在");
		}
		int me = user.optInt("uid");
		int touid = to.optInt("uid");
		if (me == touid) {
			throw new Api.Fail("不可以自我关注！");
		}
		JSONObject f = followOf(req.store, me, touid);
		if ("1".equals(req.str("type"))) {
			if (f != null) {
				throw new Api.Fail(105, "您已经关注过了");
			}
			f = new JSONObject();
			f.put("uid", me);
			f.put("touid", touid);
			f.put("push", "1");
			f.put("posttime", Store.now());
			req.store.list("follows").put(f);
			req.store.addUnread(to, "fans", 1);
			return Api.ok("关注成功", "");
		}
		if (f == null) {
			throw new Api.Fail("您还没有关注");
		}
		remove(req.store.list("follows"), f);
		return Api.ok("已取消关注", "");
	}

	/** One page of users: {havcount, maxcount (both the total), pager (the next page), data}. */
	private static JSONObject usersPage(Store store, List<JSONObject[]> rows, int pager) throws JSONException {
		Collections.sort(rows, (a, b) -> b[1].optString("posttime").compareTo(a[1].optString("posttime")));
		JSONArray data = new JSONArray();
		for (int i = pager * USERS_PAGE; i < rows.size() && i < (pager + 1) * USERS_PAGE; i++) {
			JSONObject row = userRow(store, rows.get(i)[0]);
			row.put("nopush", rows.get(i)[1].optString("push", "1"));
			data.put(row);
		}
		JSONObject o = new JSONObject();
		o.put("havcount", String.valueOf(rows.size()));
		o.put("maxcount", String.valueOf(rows.size()));
		o.put("pager", String.valueOf(pager + 1));
		o.put("data", data);
		return o;
	}

	/** 240102: the users cuid follows (a public list), newest follow first. */
	static JSONObject following(Request req) throws Exception {
		JSONObject u = req.store.userByUid(req.str("cuid"));
		if (u == null) {
			throw new Api.Fail("用户不存在");
		}
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject f : records(req.store.list("follows"))) {
			JSONObject to = req.store.userByUid(f.optString("touid"));
			if (f.optInt("uid") == u.optInt("uid") && to != null) {
				rows.add(new JSONObject[] { to, f });
			}
		}
		return Api.ok(usersPage(req.store, rows, Math.max(0, req.num("pager", 0))));
	}

	/** 240103: my fans (cuid must be me), newest first; nopush "1" = the fan's pushes reach me. Clears the fans counter. */
	static JSONObject fans(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (JSONObject f : records(req.store.list("follows"))) {
			JSONObject from = req.store.userByUid(f.optString("uid"));
			if (f.optInt("touid") == user.optInt("uid") && from != null) {
				rows.add(new JSONObject[] { from, f });
			}
		}
		req.store.addUnread(user, "fans", -req.store.unread(user, "fans"));
		return Api.ok(usersPage(req.store, rows, Math.max(0, req.num("pager", 0))));
	}

	/** 240104: type "1" lets the fan touid's pushes reach me, "0" blocks them. */
	static JSONObject fanPush(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = followOf(req.store, req.num("touid", -1), user.optInt("uid"));
		if (f == null) {
			throw new Api.Fail("该用户不是您的粉丝");
		}
		boolean on = "1".equals(req.str("type"));
		f.put("push", on ? "1" : "0");
		return Api.ok(on ? "已允许推送" : "已关闭推送", "");
	}

	// ---- codes 4-10: the help centre (seed section helpquestions)

	/** States of a help question. */
	static final String WAITING = "0", DOING = "1", SOLVED = "2";

	private static JSONObject question(Request req) throws JSONException, Api.Fail {
		JSONObject q = req.store.find("helpquestions", "qid", String.valueOf(req.num("qid", -1)));
		if (q == null) {
			throw new Api.Fail("问题不存在");
		}
		return q;
	}

	/**
	 * A question as the help lists parse it: the ask post that holds it as the viewer sees it (title, context, tid,
	 * messages, praises...) and the help keys (difficulty, question, qid, tag).
	 */
	private static JSONObject questionItem(Store store, JSONObject q, JSONObject viewer, String tag) throws JSONException {
		JSONObject o = ForumApi.postItem(store, ForumApi.post(store, q.optInt("tid")), viewer);
		o.put("qid", q.optInt("qid"));
		o.put("difficulty", String.valueOf(q.optInt("difficulty")));
		o.put("question", o.optString("title"));
		o.put("tag", tag);
		return o;
	}

	/** The conversation of a question: [{type ("0" the asker, "1" the helper), userpic, usernick, posttime, message, index}]. */
	private static JSONArray talk(Store store, JSONObject q) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray answers = q.optJSONArray("answers");
		for (int i = 0; answers != null && i < answers.length(); i++) {
			JSONObject a = answers.getJSONObject(i);
			JSONObject u = store.userByUid(a.optString("uid"));
			JSONObject o = new JSONObject();
			o.put("type", a.optInt("uid") == q.optInt("uid") ? "0" : "1");
			o.put("userpic", u == null ? "" : u.optString("image"));
			o.put("usernick", u == null ? "" : u.optString("nick"));
			o.put("posttime", a.optString("posttime"));
			o.put("message", a.optString("message"));
			o.put("index", String.valueOf(i + 1));
			out.put(o);
		}
		return out;
	}

	/** The question the user is helping with now, or null. */
	private static JSONObject doingOf(Store store, int uid) throws JSONException {
		for (JSONObject q : records(store.list("helpquestions"))) {
			if (DOING.equals(q.optString("state")) && q.optInt("helper") == uid) {
				return q;
			}
		}
		return null;
	}

	/** Code 4: the questions waiting for a helper (not the user's own), hardest first. */
	static JSONObject helpWaiting(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		List<JSONObject> waiting = new ArrayList<JSONObject>();
		for (JSONObject q : records(req.store.list("helpquestions"))) {
			if (WAITING.equals(q.optString("state")) && q.optInt("uid") != user.optInt("uid")) {
				waiting.add(q);
			}
		}
		Collections.sort(waiting, (a, b) -> b.optInt("difficulty") - a.optInt("difficulty"));
		JSONArray data = new JSONArray();
		for (JSONObject q : waiting) {
			data.put(questionItem(req.store, q, user, "未解决"));
		}
		return Api.ok(data.length() == 0 ? "" : data);
	}

	/** Code 5: type 1 = "I can answer" (the question becomes mine to help with), type 2 = one more vote for difficulty. */
	static JSONObject helpTake(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject q = question(req);
		int me = user.optInt("uid");
		if (q.optInt("uid") == me) {
			throw new Api.Fail("不能解答自己的问题");
		}
		if (req.num("type", 0) == 2) {
			JSONArray voters = Store.arrayIn(q, "voters");
			if (Store.contains(voters, String.valueOf(me))) {
				throw new Api.Fail("您已经加过难度了");
			}
			voters.put(me);
			q.put("difficulty", q.optInt("difficulty") + 1);
			return Api.ok("难度+1", "");
		}
		if (!WAITING.equals(q.optString("state"))) {
			throw new Api.Fail("该问题已有人在解答");
		}
		if (doingOf(req.store, me) != null) {
			throw new Api.Fail("您还有正在解答的问题");
		}
		q.put("state", DOING);
		q.put("helper", me);
		return Api.ok("接答成功", "");
	}

	/** Code 6: the question the user is helping with, its report and conversation. */
	static JSONObject helpDoing(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject q = doingOf(req.store, user.optInt("uid"));
		if (q == null) {
			throw new Api.Fail("问题已被终止，或问题已解决。");
		}
		JSONObject o = questionItem(req.store, q, user, "未解决");
		JSONArray report = q.optJSONArray("report");
		o.put("report", report == null ? new JSONArray() : report);
		o.put("answers", talk(req.store, q));
		return Api.ok(one(o));
	}

	/** Code 7: the helper gives the question up; it waits for another helper and stays in the user's history. */
	static JSONObject helpGiveUp(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject q = question(req);
		if (!DOING.equals(q.optString("state")) || q.optInt("helper") != user.optInt("uid")) {
			throw new Api.Fail("问题已被终止，或问题已解决。");
		}
		q.put("state", WAITING);
		q.put("helper", 0);
		Store.arrayIn(q, "gaveup").put(user.optInt("uid"));
		return Api.ok("已放弃解答", "");
	}

	/** Code 8: the helper answers in the conversation. */
	static JSONObject helpAnswer(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject q = question(req);
		if (!DOING.equals(q.optString("state")) || q.optInt("helper") != user.optInt("uid")) {
			throw new Api.Fail("问题已被终止，或问题已解决。");
		}
		String text = req.str("content");
		if (text.isEmpty()) {
			throw new Api.Fail("回复内容不能为空");
		}
		JSONArray answers = Store.arrayIn(q, "answers");
		JSONObject a = new JSONObject();
		a.put("uid", user.optInt("uid"));
		a.put("message", text);
		a.put("posttime", Store.now());
		answers.put(a);
		JSONObject o = new JSONObject();
		o.put("posttime", a.optString("posttime"));
		o.put("index", String.valueOf(answers.length()));
		return Api.ok(one(o));
	}

	/**
	 * Code 9: the questions the user helped with, newest first, a page below the last post tid databasever (0 = from the
	 * newest): with qid "1" only those the user solved ("已经解决"), otherwise those given up ("未解决") too.
	 */
	static JSONObject helpHistory(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int me = user.optInt("uid");
		int last = req.num("databasever", 0);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject q : records(req.store.list("helpquestions"))) {
			boolean solved = SOLVED.equals(q.optString("state")) && q.optInt("helper") == me;
			boolean gaveUp = Store.contains(q.optJSONArray("gaveup"), String.valueOf(me));
			if ((solved || gaveUp && !"1".equals(req.str("qid"))) && (last <= 0 || q.optInt("tid") < last)) {
				mine.add(q);
			}
		}
		Collections.sort(mine, (a, b) -> b.optInt("tid") - a.optInt("tid"));
		JSONArray data = new JSONArray();
		for (JSONObject q : mine.subList(0, Math.min(mine.size(), ForumApi.PAGE))) {
			boolean solved = SOLVED.equals(q.optString("state")) && q.optInt("helper") == me;
			data.put(questionItem(req.store, q, user, solved ? "已经解决" : "未解决"));
		}
		if (data.length() == 0) {
			throw new Api.Fail("暂无信息");
		}
		return Api.ok(data);
	}

	/** Code 10: the conversation of one question the user helped with. */
	static JSONObject helpTalk(Request req) throws Exception {
		req.store.userFor(req.json);
		return Api.ok(talk(req.store, question(req)));
	}
}
