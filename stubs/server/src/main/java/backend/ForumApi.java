// Backend replacement: the forum (tag 1 ask, 2 life, 3 job seeking, 4 recruitment): index and counts, post lists and labels, details and replies, praises, collections, adoptions, invitations, applications, publishing and leaderboards (190001-190006, 190101-190110, 190201-190207, 190301-190309, 190401-190409, 190501).
package backend;

import static backend.Store.remove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ForumApi {

	private ForumApi() {
	}

	/** Posts per list page. */
	static final int PAGE = 10;
	/** Unread counter per tag (index tag-1): replies to my post, replies to my reply, praises of mine. */
	static final String[] REPLY_KEY = { "number1", "number2", "number3", "number7" };
	static final String[] AT_KEY = { "number4", "number5", "number6", "number8" };
	static final String[] PRAISE_KEY = { "number9", "number10", "number11", "number12" };
	/** Reward steps 190110 offers (points), each at most what the user has. */
	static final int[] REWARD_STEPS = { 5, 10, 20, 50, 100 };

	static void register(Api api) {
		api.on("190001", ForumApi::index);
		api.on("190002", ForumApi::newCounts);
		api.on("190003", ForumApi::reply);
		api.on("190004", ForumApi::collect);
		api.on("190005", ForumApi::praisePost);
		api.on("190006", ForumApi::praiseReply);
		api.on("190101", req -> publish(req, 1));
		api.on("190201", req -> publish(req, 2));
		api.on("190301", req -> publish(req, 3));
		api.on("190401", req -> publish(req, 4));
		for (int tag = 1; tag <= 4; tag++) {
			final int t = tag;
			api.on("190" + tag + "02", req -> list(req, t));
			api.on("190" + tag + "07", req -> labels(req, t));
		}
		api.on("190103", req -> replies(req, 1));
		api.on("190203", req -> replies(req, 2));
		api.on("190303", req -> detail(req, 3));
		api.on("190403", req -> detail(req, 4));
		api.on("190109", ForumApi::adopt);
		api.on("190110", ForumApi::rewardOptions);
		api.on("190309", req -> invite(req, 3, "invitations", "yaoqing", "qiuzhi", "zhaopin"));
		api.on("190409", req -> invite(req, 4, "applications", "jianli", "zhaopin", "qiuzhi"));
		api.on("190501", ForumApi::leaderboard);
	}

	// ---- helpers other areas use (PersonalApi)

	static JSONObject post(Store store, int tid) throws JSONException {
		return store.find("posts", "tid", String.valueOf(tid));
	}

	static JSONObject reply(Store store, int listid) throws JSONException {
		return store.find("replies", "listid", String.valueOf(listid));
	}

	/** The user's avatar, nick and standing as forum items carry them (grade is a number here). */
	static void userFields(Store store, JSONObject item, JSONObject user) throws JSONException {
		JSONObject standing = new JSONObject();
		if (user != null) {
			AccountApi.grade(store, user, standing);
		}
		item.put("uid", user == null ? "0" : String.valueOf(user.optInt("uid")));
		item.put("userpic", user == null ? "" : user.optString("image"));
		item.put("usernick", user == null ? "" : user.optString("nick"));
		item.put("grade", standing.optString("grade", "L1").substring(1));
		item.put("official", user == null ? "0" : user.optString("official", "0"));
		item.put("identified", user == null ? "0" : user.optString("identified", "0"));
		item.put("rank", standing.optString("rank", "0"));
		item.put("rankname", standing.optString("rankname", ""));
		item.put("level", user == null ? "" : user.optString("level"));
		item.put("city", user == null ? "" : user.optString("city"));
		item.put("hometown", user == null ? "" : user.optString("hometown"));
		item.put("medal", user == null ? "" : user.optString("medal"));
	}

	/** The list item the app parses for the post's tag, as the viewer (null = guest) sees it. */
	static JSONObject postItem(Store store, JSONObject post, JSONObject viewer) throws JSONException {
		JSONObject item = new JSONObject();
		userFields(store, item, store.userByUid(post.optString("uid")));
		int tag = post.optInt("tag");
		int tid = post.optInt("tid");
		for (java.util.Iterator<String> it = post.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.equals("mids") && !k.equals("reward") && !k.equals("uid") && !k.equals("tag")) {
				item.put(k, String.valueOf(post.get(k)));
			}
		}
		item.put("tid", String.valueOf(tid));
		item.put("istop", post.optString("istop", "0"));
		if (tag <= 2) {
			item.put("reward", adopted(store, tid) ? "1" : "0");
			item.put("rewardata", String.valueOf(post.optInt("reward")));
		}
		String viewerUid = viewer == null ? "" : String.valueOf(viewer.optInt("uid"));
		item.put("collect", mark(store, "collections", tid, 0, viewerUid) ? "1" : "0");
		item.put("mypraise", mark(store, "praises", tid, 0, viewerUid) ? "1" : "0");
		item.put("praises", String.valueOf(count(store, "praises", tid, 0)));
		item.put("messages", String.valueOf(count(store, "replies", tid, -1)));
		media(item, post);
		return item;
	}

	/** A reply as the detail pages and the personal lists parse it, as the viewer (null = guest) sees it. */
	static JSONObject replyItem(Store store, JSONObject reply, JSONObject viewer) throws JSONException {
		JSONObject item = new JSONObject();
		userFields(store, item, store.userByUid(reply.optString("uid")));
		int tid = reply.optInt("tid");
		int listid = reply.optInt("listid");
		String viewerUid = viewer == null ? "" : String.valueOf(viewer.optInt("uid"));
		String mine = mark(store, "praises", tid, listid, viewerUid) ? "1" : "0";
		item.put("tid", String.valueOf(tid));
		item.put("listid", String.valueOf(listid));
		item.put("index", reply.optInt("index"));
		item.put("anonymous", reply.optString("anonymous", "0"));
		item.put("posttime", reply.optString("posttime"));
		item.put("content", reply.optString("content"));
		item.put("touid", String.valueOf(reply.optInt("touid")));
		item.put("tolistid", String.valueOf(reply.optInt("tolistid")));
		item.put("adopt", reply.optString("adopt", "0"));
		item.put("mypraise", mine);
		item.put("result", mine);
		item.put("praises", count(store, "praises", tid, listid));
		media(item, reply);
		return item;
	}

	/** medias (int) and mdata [{mid, type, mname, url, murl}] from the record's mids. */
	private static void media(JSONObject item, JSONObject record) throws JSONException {
		JSONArray mids = record.optJSONArray("mids");
		JSONArray mdata = new JSONArray();
		for (int i = 0; mids != null && i < mids.length(); i++) {
			String mid = mids.getString(i);
			JSONObject m = new JSONObject();
			m.put("mid", mid);
			m.put("type", "1");
			m.put("mname", mid + ".png");
			m.put("url", mid + ".png");
			m.put("murl", mid + ".png");
			mdata.put(m);
		}
		item.put("medias", mdata.length());
		item.put("mdata", mdata);
	}

	/** Whether uid has a record (praise, collection) on post tid (listid 0) or on its reply listid. */
	private static boolean mark(Store store, String section, int tid, int listid, String uid) throws JSONException {
		if (uid.isEmpty()) {
			return false;
		}
		return find(store, section, tid, listid, uid) != null;
	}

	private static JSONObject find(Store store, String section, int tid, int listid, String uid) throws JSONException {
		JSONArray a = store.list(section);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.optInt("tid") == tid && o.optInt("listid") == listid && String.valueOf(o.optInt("uid")).equals(uid)) {
				return o;
			}
		}
		return null;
	}

	/** Records of a section on post tid; listid -1 counts them all, else only those on that listid (0 = the post). */
	private static int count(Store store, String section, int tid, int listid) throws JSONException {
		JSONArray a = store.list(section);
		int n = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.optInt("tid") == tid && (listid < 0 || o.optInt("listid") == listid)) {
				n++;
			}
		}
		return n;
	}

	private static boolean adopted(Store store, int tid) throws JSONException {
		JSONArray a = store.list("replies");
		for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.getJSONObject(i);
			if (r.optInt("tid") == tid && "1".equals(r.optString("adopt"))) {
				return true;
			}
		}
		return false;
	}

	/** The reply tolistid of the post, or "回复不存在". */
	private static JSONObject replyOf(Request req, JSONObject post) throws JSONException, Api.Fail {
		JSONObject reply = reply(req.store, req.num("tolistid", -1));
		if (reply == null || reply.optInt("tid") != post.optInt("tid")) {
			throw new Api.Fail("回复不存在");
		}
		return reply;
	}

	/** The post tid of the given tag, or "帖子不存在". */
	private static JSONObject postOf(Request req, int tag) throws JSONException, Api.Fail {
		JSONObject post = post(req.store, req.num("tid", -1));
		if (post == null || post.optInt("tag") != tag) {
			throw new Api.Fail("帖子不存在");
		}
		return post;
	}

	private static int tagOf(Request req) throws Api.Fail {
		int tag = req.num("tag", 0);
		if (tag < 1 || tag > 4) {
			throw new Api.Fail("参数错误");
		}
		return tag;
	}

	// ---- 190001 / 190002: index and counts

	/** 190001: the forum sections (title, description, icon, posts today, newest post; tagid 5 = all) and the leaderboards. */
	static JSONObject index(Request req) throws Exception {
		JSONObject seed = req.store.object("forumindex");
		JSONArray tagdata = new JSONArray();
		JSONArray tags = seed.optJSONArray("tagdata");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			JSONObject t = new JSONObject(tags.getJSONObject(i).toString());
			int today = 0;
			String last = "";
			int tag = t.optInt("tagid");
			List<JSONObject> posts = new ArrayList<JSONObject>();
			for (int k = 1; k <= 4; k++) {
				if (tag == k || tag > 4) {
					posts.addAll(req.store.where("posts", "tag", k));
				}
			}
			for (JSONObject p : posts) {
				String time = p.optString("posttime");
				if (time.startsWith(Store.today())) {
					today++;
				}
				if (time.compareTo(last) > 0) {
					last = time;
				}
			}
			t.put("tagid", String.valueOf(t.opt("tagid")));
			t.put("count", String.valueOf(today));
			t.put("lasttimes", last);
			tagdata.put(t);
		}
		JSONObject data = new JSONObject();
		data.put("tagdata", tagdata);
		data.put("topdata", seed.optJSONArray("topdata") == null ? new JSONArray() : seed.getJSONArray("topdata"));
		return Api.ok(data);
	}

	/** 190002: per section (ask, life, job, recruit) the posts newer than the tid the app last saw, and the newest time. */
	static JSONObject newCounts(Request req) throws Exception {
		String[] cursors = { "wenda", "shenghuo", "qiuzhi", "zhaopin" };
		JSONArray data = new JSONArray();
		for (int tag = 1; tag <= 4; tag++) {
			int seen = req.num(cursors[tag - 1], 0);
			int n = 0;
			String last = "";
			for (JSONObject p : req.store.where("posts", "tag", tag)) {
				if (p.optInt("tid") > seen) {
					n++;
				}
				if (p.optString("posttime").compareTo(last) > 0) {
					last = p.optString("posttime");
				}
			}
			JSONObject o = new JSONObject();
			o.put("tagid", String.valueOf(tag));
			o.put("count", String.valueOf(n));
			o.put("lasttime", last);
			data.put(o);
		}
		return Api.ok(data);
	}

	// ---- lists and labels

	/** 190107/190207/190307/190407: the section's labels. */
	static JSONObject labels(Request req, int tag) throws Exception {
		JSONArray labels = req.store.object("forumlabels").optJSONArray(String.valueOf(tag));
		return Api.ok(labels == null ? new JSONArray() : labels);
	}

	/**
	 * 190102/190202/190302/190402: type "1" the section (by label and keyword, pinned first on the first page), "2" the
	 * posts of cuid, "3" the posts uid collected; newest first, PAGE posts after the tid cursor.
	 */
	static JSONObject list(Request req, int tag) throws Exception {
		String type = req.str("type");
		JSONObject viewer = "3".equals(type) ? req.store.userFor(req.json) : req.store.userOrNull(req.json);
		int cursor = req.num("tid", 0);
		String label = labelName(req.store, tag, req.str("labelid"));
		String keyword = req.str("keyword");
		List<JSONObject> pinned = new ArrayList<JSONObject>();
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject p : req.store.where("posts", "tag", tag)) {
			int tid = p.optInt("tid");
			if ("2".equals(type)) {
				if (!p.optString("uid").equals(req.str("cuid"))) {
					continue;
				}
			} else if ("3".equals(type)) {
				if (find(req.store, "collections", tid, 0, String.valueOf(viewer.optInt("uid"))) == null) {
					continue;
				}
			} else if (!inLabel(req.store, p, label) || !matches(p, keyword)) {
				continue;
			}
			if ("1".equals(type) && "1".equals(p.optString("istop"))) {
				if (cursor == 0) {
					pinned.add(p);
				}
			} else if (cursor == 0 || tid < cursor) {
				posts.add(p);
			}
		}
		Comparator<JSONObject> newestFirst = (a, b) -> b.optInt("tid") - a.optInt("tid");
		Collections.sort(pinned, newestFirst);
		Collections.sort(posts, newestFirst);
		JSONArray data = new JSONArray();
		for (JSONObject p : pinned) {
			data.put(postItem(req.store, p, viewer));
		}
		for (int i = 0; i < posts.size() && i < PAGE; i++) {
			data.put(postItem(req.store, posts.get(i), viewer));
		}
		return Api.ok(data);
	}

	/** The label's name in the section, "" for 全部 (labelid "1", empty or unknown). */
	private static String labelName(Store store, int tag, String labelid) throws JSONException {
		JSONArray labels = store.object("forumlabels").optJSONArray(String.valueOf(tag));
		for (int i = 0; labels != null && i < labels.length(); i++) {
			JSONObject l = labels.getJSONObject(i);
			if (l.optString("labelid").equals(labelid) && !"1".equals(labelid)) {
				return l.optString("labelname");
			}
		}
		return "";
	}

	/** Ask labels are states (已解决, 未解决, 有悬赏); other sections' labels name the job. */
	private static boolean inLabel(Store store, JSONObject post, String label) throws JSONException {
		switch (label) {
		case "":
			return true;
		case "已解决":
			return adopted(store, post.optInt("tid"));
		case "未解决":
			return !adopted(store, post.optInt("tid"));
		case "有悬赏":
			return post.optInt("reward") > 0;
		default:
			return post.optString("job").contains(label);
		}
	}

	private static final String[] SEARCHED = { "title", "context", "city", "job", "cars", "level", "introduce", "name",
			"location", "etc" };

	private static boolean matches(JSONObject post, String keyword) {
		if (keyword.isEmpty()) {
			return true;
		}
		for (String k : SEARCHED) {
			if (post.optString(k).contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	// ---- details and replies

	private static JSONArray replyItems(Request req, JSONObject post, JSONObject viewer) throws JSONException {
		int tid = post.optInt("tid");
		int after = req.num("index", 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray a = req.store.list("replies");
		for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.getJSONObject(i);
			if (r.optInt("tid") == tid && r.optInt("index") > after) {
				found.add(r);
			}
		}
		Collections.sort(found, (x, y) -> x.optInt("index") - y.optInt("index"));
		JSONArray data = new JSONArray();
		for (JSONObject r : found) {
			data.put(replyItem(req.store, r, viewer));
		}
		return data;
	}

	/** 190103/190203: the replies of an ask or life post, floor by floor after index. */
	static JSONObject replies(Request req, int tag) throws Exception {
		JSONObject post = postOf(req, tag);
		return Api.ok(replyItems(req, post, req.store.userOrNull(req.json)));
	}

	/** 190303/190403: the fields of a job-seeking or recruitment post the list does not carry, and its replies. */
	static JSONObject detail(Request req, int tag) throws Exception {
		JSONObject post = postOf(req, tag);
		String[] keys = tag == 3 ? new String[] { "cars", "phone", "job", "introduce" }
				: new String[] { "contactinfo", "boon", "business", "scale", "name", "location", "etc" };
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, post.optString(k));
		}
		o.put("messages", replyItems(req, post, req.store.userOrNull(req.json)));
		return Api.ok(new JSONArray().put(o));
	}

	/** 190003: a reply (text and pictures) to a post or to one of its replies; the post's author and the user replied to are told. */
	static JSONObject reply(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = postOf(req, tagOf(req));
		JSONArray mids = req.store.pictures(req.files);
		String content = req.str("content");
		if (content.isEmpty() && mids.length() == 0) {
			throw new Api.Fail("回复内容不能为空");
		}
		int tid = post.optInt("tid");
		int tag = post.optInt("tag");
		int floor = 0;
		JSONArray all = req.store.list("replies");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("tid") == tid) {
				floor = Math.max(floor, all.getJSONObject(i).optInt("index"));
			}
		}
		JSONObject r = new JSONObject();
		r.put("listid", req.store.nextId("replies", "listid"));
		r.put("tid", tid);
		r.put("tag", tag);
		r.put("uid", user.optInt("uid"));
		r.put("touid", req.num("touid", 0));
		r.put("tolistid", req.num("tolistid", 0));
		r.put("index", floor + 1);
		r.put("content", content);
		r.put("anonymous", "1".equals(req.str("anonymous")) ? "1" : "0");
		r.put("posttime", Store.now());
		r.put("mids", mids);
		r.put("adopt", "0");
		r.put("newreply", post.optInt("uid") != user.optInt("uid") ? "1" : "0");
		all.put(r);
		int me = user.optInt("uid");
		if (post.optInt("uid") != me) {
			req.store.addUnread(req.store.userByUid(post.optString("uid")), REPLY_KEY[tag - 1], 1);
		}
		int to = r.optInt("touid");
		JSONObject toUser = req.store.userByUid(String.valueOf(to));
		if (toUser != null && to != me && to != post.optInt("uid")) {
			req.store.addUnread(toUser, AT_KEY[tag - 1], 1);
		}
		JSONObject o = new JSONObject();
		o.put("posttime", r.optString("posttime"));
		o.put("index", String.valueOf(r.optInt("index")));
		o.put("listid", String.valueOf(r.optInt("listid")));
		return Api.ok("回复成功", new JSONArray().put(o));
	}

	// ---- praises, collections, adoptions

	/** 190004: type "1" collects the post, "0" drops it from the collection. */
	static JSONObject collect(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = postOf(req, tagOf(req));
		String uid = String.valueOf(user.optInt("uid"));
		JSONObject mine = find(req.store, "collections", post.optInt("tid"), 0, uid);
		if ("1".equals(req.str("type"))) {
			if (mine != null) {
				throw new Api.Fail("您已经收藏过了");
			}
			JSONObject c = new JSONObject();
			c.put("tag", post.optInt("tag"));
			c.put("tid", post.optInt("tid"));
			c.put("uid", user.optInt("uid"));
			c.put("posttime", Store.now());
			req.store.list("collections").put(c);
			return Api.ok("收藏成功", "");
		}
		if (mine == null) {
			throw new Api.Fail("您还没有收藏");
		}
		remove(req.store.list("collections"), mine);
		return Api.ok("已取消收藏", "");
	}

	/** 190005: type "1" praises the post (not one's own), "0" takes the praise back. */
	static JSONObject praisePost(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = postOf(req, tagOf(req));
		return praise(req, user, post, 0, post.optInt("uid"));
	}

	/** 190006: type "1" praises a reply of the post (not one's own), "0" takes the praise back. */
	static JSONObject praiseReply(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = postOf(req, tagOf(req));
		JSONObject reply = replyOf(req, post);
		return praise(req, user, post, reply.optInt("listid"), reply.optInt("uid"));
	}

	private static JSONObject praise(Request req, JSONObject user, JSONObject post, int listid, int author)
			throws Exception {
		String uid = String.valueOf(user.optInt("uid"));
		JSONObject mine = find(req.store, "praises", post.optInt("tid"), listid, uid);
		JSONObject authorUser = req.store.userByUid(String.valueOf(author));
		int tag = post.optInt("tag");
		if ("1".equals(req.str("type"))) {
			if (author == user.optInt("uid")) {
				throw new Api.Fail("不能给自己点赞");
			}
			if (mine != null) {
				throw new Api.Fail("您已经赞过了");
			}
			JSONObject p = new JSONObject();
			p.put("tag", tag);
			p.put("tid", post.optInt("tid"));
			p.put("listid", listid);
			p.put("uid", user.optInt("uid"));
			p.put("touid", author);
			p.put("posttime", Store.now());
			p.put("newpraise", "1");
			req.store.list("praises").put(p);
			if (authorUser != null) {
				req.store.addUnread(authorUser, PRAISE_KEY[tag - 1], 1);
			}
			return Api.ok("点赞成功", "");
		}
		if (mine == null) {
			throw new Api.Fail("您还没有点赞");
		}
		remove(req.store.list("praises"), mine);
		if (authorUser != null && "1".equals(mine.optString("newpraise"))) {
			req.store.addUnread(authorUser, PRAISE_KEY[tag - 1], -1);
		}
		return Api.ok("已取消点赞", "");
	}

	/** 190109: the post's author adopts one reply of someone else; the reward held since posting goes to its author. */
	static JSONObject adopt(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = postOf(req, tagOf(req));
		JSONObject reply = replyOf(req, post);
		if (post.optInt("uid") != user.optInt("uid")) {
			throw new Api.Fail("只有发帖人才能采纳");
		}
		if (reply.optInt("uid") == user.optInt("uid")) {
			throw new Api.Fail("自己不能采纳自己的回复哦~");
		}
		if (adopted(req.store, post.optInt("tid"))) {
			throw new Api.Fail("您已经采纳了，不可以重复采纳~");
		}
		int reward = post.optInt("reward");
		reply.put("adopt", "1");
		JSONObject a = new JSONObject();
		a.put("tid", post.optInt("tid"));
		a.put("listid", reply.optInt("listid"));
		a.put("uid", user.optInt("uid"));
		a.put("touid", reply.optInt("uid"));
		a.put("reward", reward);
		a.put("posttime", Store.now());
		a.put("newadapt", "1");
		req.store.list("adoptions").put(a);
		JSONObject author = req.store.userByUid(reply.optString("uid"));
		author.put("score", author.optInt("score") + reward);
		req.store.addUnread(author, "adopt", 1);
		return Api.ok("采纳成功", "");
	}

	/** 190110: the points the user can offer, the step, and the offers (steps not above the points). */
	static JSONObject rewardOptions(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int score = user.optInt("score");
		JSONArray values = new JSONArray();
		for (int v : REWARD_STEPS) {
			if (v <= score) {
				values.put(String.valueOf(v));
			}
		}
		JSONObject o = new JSONObject();
		o.put("allreward", String.valueOf(score));
		o.put("changevalue", String.valueOf(REWARD_STEPS[0]));
		o.put("datavalue", values);
		return Api.ok(new JSONArray().put(o));
	}

	/**
	 * 190309/190409: a recruiter invites a job seeker to the seeker's post, or a job seeker applies to a recruitment
	 * post; once per post and user; the post's author is told (counter).
	 */
	static JSONObject invite(Request req, int tag, String section, String counter, String ownerFlag, String needFlag)
			throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = postOf(req, tag);
		if (post.optInt("uid") == user.optInt("uid")) {
			throw new Api.Fail(tag == 3 ? "自己不可以邀请自己" : "不能向自己投递简历");
		}
		if (!"1".equals(user.optString(needFlag))) {
			throw new Api.Fail(tag == 3 ? "您尚未发表过招聘" : "您尚未发表过求职");
		}
		if (find(req.store, section, post.optInt("tid"), 0, String.valueOf(user.optInt("uid"))) != null) {
			throw new Api.Fail(tag == 3 ? "您已经邀请过了" : "您已经投递过简历了");
		}
		JSONObject o = new JSONObject();
		o.put("tid", post.optInt("tid"));
		o.put("uid", user.optInt("uid"));
		o.put("touid", post.optInt("uid"));
		o.put("posttime", Store.now());
		req.store.list(section).put(o);
		req.store.addUnread(req.store.userByUid(post.optString("uid")), counter, 1);
		return Api.ok(tag == 3 ? "邀请已成功发出" : "简历已成功投递", "");
	}

	// ---- publishing

	private static final String[][] FIELDS = { { "title", "context", "anonymous", "calluid" },
			{ "title", "context", "anonymous" },
			{ "level", "experience", "city", "cars", "job", "introduce", "salary", "phone" },
			{ "job", "salary", "headcount", "city", "contactinfo", "boon", "business", "scale", "name", "location", "etc",
					"expiration" } };

	/**
	 * 190101/190201/190301/190401: a new post with its pictures. An ask post's reward is taken from the author's points
	 * until it is adopted; @-ed users (calluid) are told; a job-seeking/recruitment post marks its author as such.
	 */
	static JSONObject publish(Request req, int tag) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject post = new JSONObject();
		for (String k : FIELDS[tag - 1]) {
			post.put(k, req.str(k));
		}
		if (tag <= 2 && post.optString("context").isEmpty()) {
			throw new Api.Fail("内容不能为空");
		}
		if (tag >= 3 && post.optString("job").isEmpty()) {
			throw new Api.Fail("请填写岗位");
		}
		int reward = tag == 1 ? Math.max(0, req.num("reward", 0)) : 0;
		if (reward > user.optInt("score")) {
			throw new Api.Fail("积分不足");
		}
		user.put("score", user.optInt("score") - reward);
		post.put("tid", req.store.nextId("posts", "tid"));
		post.put("tag", tag);
		post.put("uid", user.optInt("uid"));
		post.put("posttime", Store.now());
		post.put("istop", "0");
		post.put("mids", req.store.pictures(req.files));
		if (tag <= 2) {
			post.put("reward", reward);
		}
		req.store.list("posts").put(post);
		if (tag == 1) {
			for (String called : req.str("calluid").split(",")) {
				JSONObject u = req.store.userByUid(called.trim());
				if (u != null && u != user) {
					req.store.addUnread(u, AT_KEY[0], 1);
				}
			}
		}
		if (tag >= 3) {
			user.put(tag == 3 ? "qiuzhi" : "zhaopin", "1");
		}
		return Api.ok("提交成功", String.valueOf(post.optInt("tid")));
	}

	// ---- 190501: leaderboards

	private static final String[] BOARD = { "", "总排行", "被赞榜", "采纳榜" };

	/**
	 * 190501: board 1 ranks users by points, 2 by praises received, 3 by adopted replies (users with none left out);
	 * var is the change of place since the board was last asked for.
	 */
	static JSONObject leaderboard(Request req) throws Exception {
		int topid = req.num("topid", 0);
		if (topid < 1 || topid > 3) {
			throw new Api.Fail("暂无数据");
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		JSONArray users = req.store.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			int value = topid == 1 ? u.optInt("score")
					: req.store.where(topid == 2 ? "praises" : "adoptions", "touid", u.optInt("uid")).size();
			if (topid == 1 || value > 0) {
				rows.add(new Object[] { u, value });
			}
		}
		Collections.sort(rows, (a, b) -> (Integer) b[1] - (Integer) a[1]);
		JSONObject last = req.store.object("toplast");
		JSONObject before = last.optJSONObject(String.valueOf(topid));
		JSONObject now = new JSONObject();
		JSONArray data = new JSONArray();
		for (int i = 0; i < rows.size() && i < 50; i++) {
			JSONObject u = (JSONObject) rows.get(i)[0];
			String uid = String.valueOf(u.optInt("uid"));
			JSONObject o = Store.userItem(u);
			o.put("uid", u.optInt("uid")); // a number here
			o.put("ranksort", String.valueOf(i + 1));
			o.put("rankvalue", String.valueOf(rows.get(i)[1]));
			o.put("var", before == null || !before.has(uid) ? "0" : String.valueOf(before.optInt(uid) - (i + 1)));
			o.put("topname", BOARD[topid]);
			o.put("toptype", String.valueOf(topid));
			now.put(uid, i + 1);
			data.put(o);
		}
		last.put(String.valueOf(topid), now);
		return Api.ok(data);
	}
}
