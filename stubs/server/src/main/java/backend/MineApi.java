// Backend replacement: my-car tab, reports, points shop, invitations, feedback, profile and identity (110104, 110108, 110110-110113, 1103xx, 110401, 150107/150108, 160103/160106, 200102, 250xxx).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sections used: "reports" (saved reports, written by the search codes 150104/160105: uid, type "1" fault with pheid or
 * "2" code with faultid, fid, search, savetime, title, part, baike, solution [{maintext}]), "goods", "threads"
 * (feedback "advise" and demand "demand" messages), "identifications", "invitetext"; users' score, rank, image and
 * profile fields.
 */
final class MineApi {

	private MineApi() {
	}

	static void register(Api api) {
		api.on("200102", MineApi::myCarSummary);
		api.on("150107", req -> reports(req, "1", "pheid"));
		api.on("160103", req -> reports(req, "2", "faultid"));
		api.on("150108", req -> deleteReports(req, "1", "pheid"));
		api.on("160106", req -> deleteReports(req, "2", "faultid"));
		api.on("110108", MineApi::points);
		api.on("250101", MineApi::goods);
		api.on("250102", MineApi::goodsDetail);
		api.on("110111", MineApi::invitationCode);
		api.on("110401", MineApi::invited);
		api.on("110110", MineApi::shareReward);
		api.on("110301", req -> thread(req, "advise"));
		api.on("110303", req -> thread(req, "demand"));
		api.on("110302", req -> post(req, "advise"));
		api.on("110304", req -> post(req, "demand"));
		api.on("110104", MineApi::updateProfile);
		api.on("110112", MineApi::identification);
		api.on("110113", MineApi::submitIdentification);
	}

	/** Reports one page of 150107/160103 holds. */
	static final int REPORT_PAGE = 10;
	/** Points (and experience) a reported share earns. */
	static final int SHARE_POINTS = 2;

	/** A signed-in user, or 100 "验证失败！"; a guest (uid 0 or none) gets 100 "请先登录" instead. */
	private static JSONObject member(Request req) throws Exception {
		JSONObject user = req.store.viewer(req.json);
		if (user == null) {
			throw new Api.Fail("请先登录");
		}
		return user;
	}

	/** The user's saved reports of a type, newest first. */
	private static List<JSONObject> reportsOf(Store store, int uid, String type) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = store.list("reports");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (r.optInt("uid") == uid && (type == null || type.equals(r.optString("type")))) {
				out.add(r);
			}
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("savetime").compareTo(a.optString("savetime"));
			}
		});
		return out;
	}

	/** 200102: [0] how many reports the user saved and the last save time, [1] the newest notice's time. */
	static JSONObject myCarSummary(Request req) throws Exception {
		JSONObject user = member(req);
		List<JSONObject> saved = reportsOf(req.store, user.optInt("uid"), null);
		JSONObject reports = new JSONObject();
		reports.put("count", String.valueOf(saved.size()));
		reports.put("lasttime", saved.isEmpty() ? "" : saved.get(0).optString("savetime"));
		String lastNotice = "";
		JSONArray notices = req.store.list("notices");
		for (int i = 0; i < notices.length(); i++) {
			String t = notices.getJSONObject(i).optString("posttime");
			if (t.compareTo(lastNotice) > 0) {
				lastNotice = t;
			}
		}
		JSONObject messages = new JSONObject();
		messages.put("lasttime", lastNotice);
		return Api.ok(new JSONArray().put(reports).put(messages));
	}

	/** 150107 / 160103: page databasever (1, 2...) of the user's fault / code reports; "无数据！" when none. */
	static JSONObject reports(Request req, String type, String idKey) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		List<JSONObject> saved = reportsOf(req.store, user.optInt("uid"), type);
		JSONArray data = new JSONArray();
		for (JSONObject r : Store.page(saved, req.num("databasever", 1), REPORT_PAGE)) {
			JSONObject o = new JSONObject();
			o.put(idKey, r.optString(idKey));
			for (String k : new String[] { "search", "savetime", "title", "part", "baike" }) {
				o.put(k, r.optString(k));
			}
			JSONArray solution = r.optJSONArray("solution");
			o.put("solution", solution == null ? new JSONArray() : solution);
			data.put(o);
		}
		return Api.ok(data.length() == 0 ? "无数据！" : "", data);
	}

	/** 150108 / 160106: deletes the user's reports of that type saved under the id. */
	static JSONObject deleteReports(Request req, String type, String idKey) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		String id = req.str(idKey);
		JSONArray all = req.store.list("reports");
		int removed = 0;
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject r = all.getJSONObject(i);
			if (r.optInt("uid") == user.optInt("uid") && type.equals(r.optString("type"))
					&& id.equals(r.optString(idKey))) {
				all.remove(i);
				removed++;
			}
		}
		if (removed == 0) {
			throw new Api.Fail("该报告不存在");
		}
		return Api.ok("删除成功！", "");
	}

	/** 110108: the user's standing (AccountApi.grade) with official flag, experience and usable points. */
	static JSONObject points(Request req) throws Exception {
		JSONObject user = member(req);
		JSONObject reply = Api.ok("");
		AccountApi.grade(req.store, user, reply);
		reply.put("official", user.optString("official", "0"));
		reply.put("userrank", String.valueOf(user.optInt("rank")));
		reply.put("userreward", String.valueOf(user.optInt("score")));
		// the older self screens read the standing from data[0]
		reply.put("data", new JSONArray().put(new JSONObject().put("grade", reply.get("grade")).put("score", reply.get("score"))));
		return reply;
	}

	/** Goods sections of 250101 and the "period" of their goods. */
	private static final String[][] PERIODS = { { "newperiod", "new" }, { "recommend", "recommend" },
			{ "lastperiod", "last" } };

	/** 250101: the goods of this period, the recommended ones and those of the last period. */
	static JSONObject goods(Request req) throws Exception {
		JSONObject data = new JSONObject();
		for (String[] p : PERIODS) {
			data.put(p[0], new JSONArray());
		}
		JSONArray all = req.store.list("goods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			for (String[] p : PERIODS) {
				if (p[1].equals(g.optString("period"))) {
					JSONObject o = new JSONObject();
					for (String k : new String[] { "cid", "cinfo", "cnick", "layout", "money", "rank", "score", "all",
							"count" }) {
						o.put(k, g.optString(k));
					}
					o.put("cpic", req.uploadUrl(g.optString("cpic")));
					data.getJSONArray(p[0]).put(o);
				}
			}
		}
		return Api.ok(data);
	}

	/** 250102: the description blocks of one goods item. */
	static JSONObject goodsDetail(Request req) throws Exception {
		JSONObject g = req.store.find("goods", "cid", req.str("cid"));
		if (g == null) {
			throw new Api.Fail("商品不存在");
		}
		JSONArray data = new JSONArray();
		JSONArray details = g.optJSONArray("details");
		for (int i = 0; details != null && i < details.length(); i++) {
			JSONObject d = details.getJSONObject(i);
			JSONObject o = new JSONObject();
			o.put("cid", g.optString("cid"));
			o.put("title", d.optString("title"));
			o.put("info", d.optString("info"));
			o.put("layout", d.optString("layout"));
			o.put("cpic", d.optString("cpic").isEmpty() ? "" : req.uploadUrl(d.optString("cpic")));
			data.put(o);
		}
		return Api.ok(data);
	}

	/** 110111: the user's invitation code and the text shared with it. */
	static JSONObject invitationCode(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		String code = user.optString("exclusive");
		JSONObject reply = Api.ok("");
		reply.put("exclusive", code);
		reply.put("information", req.store.object("invitetext").optString("text").replace("{code}", code));
		return reply;
	}

	/** 110401: the users who registered with this user's code, in the order they registered. */
	static JSONObject invited(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		List<JSONObject> people = new ArrayList<JSONObject>();
		JSONArray users = req.store.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.has("inviter") && u.optInt("inviter") == user.optInt("uid")) {
				people.add(u);
			}
		}
		Collections.sort(people, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("regtime").compareTo(b.optString("regtime"));
			}
		});
		JSONArray invitedata = new JSONArray();
		for (JSONObject u : people) {
			JSONObject o = new JSONObject();
			o.put("uid", String.valueOf(u.optInt("uid")));
			o.put("phone", u.optString("phone"));
			o.put("times", u.optString("regtime"));
			invitedata.put(o);
		}
		JSONObject reply = Api.ok("");
		reply.put("uid", String.valueOf(user.optInt("uid")));
		reply.put("phone", user.optString("phone"));
		reply.put("exclusive", user.optString("exclusive"));
		reply.put("count", String.valueOf(people.size()));
		reply.put("invitedata", invitedata);
		return reply;
	}

	/** 110110: a share earns points and experience; msg is the points. A stale session answers 102. */
	static JSONObject shareReward(Request req) throws Exception {
		JSONObject user = req.store.userOrNull(req.json);
		if (user == null) {
			throw new Api.Fail(102, Api.AUTH_FAILED);
		}
		user.put("score", user.optInt("score") + SHARE_POINTS);
		user.put("rank", user.optInt("rank") + SHARE_POINTS);
		return Api.ok(String.valueOf(SHARE_POINTS), "");
	}

	/** 110301 / 110303: the user's feedback or demand thread, oldest first; qid > 0 asks for the messages after it. */
	static JSONObject thread(Request req, String kind) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		int after = req.num("qid", 0);
		JSONArray data = new JSONArray();
		JSONArray all = req.store.list("threads");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (kind.equals(m.optString("kind")) && m.optInt("owner") == user.optInt("uid") && m.optInt("tid") > after) {
				JSONObject author = req.store.userByUid(m.optString("uid"));
				JSONObject o = new JSONObject();
				o.put("uid", m.optString("uid"));
				o.put("type", m.optInt("uid") == user.optInt("uid") ? "0" : "1");
				o.put("userpic", author == null ? "" : author.optString("image"));
				o.put("nick", author == null ? "" : author.optString("nick"));
				o.put("posttime", m.optString("posttime"));
				o.put("tid", String.valueOf(m.optInt("tid")));
				o.put("content", m.optString("content"));
				JSONArray media = m.optJSONArray("media");
				int n = media == null ? 0 : media.length();
				o.put("medias", n);
				if (n > 0) {
					JSONArray mdata = new JSONArray();
					for (int j = 0; j < n; j++) {
						String mid = media.getString(j);
						JSONObject d = new JSONObject();
						d.put("mid", mid);
						d.put("type", "1");
						d.put("mname", mid + ".png");
						d.put("murl", req.uploadUrl(mid + ".png"));
						mdata.put(d);
					}
					o.put("mdata", mdata);
				}
				data.put(o);
			}
		}
		return Api.ok(data);
	}

	/** 110302 / 110304: adds the user's message (text and pictures image1..N) to the thread. */
	static JSONObject post(Request req, String kind) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		String content = req.str("content");
		// the thread shows the sender's own pictures as "<mid>_s.png"
		JSONArray media = req.store.pictures(req.files);
		if (content.isEmpty() && media.length() == 0) {
			throw new Api.Fail("内容不能为空");
		}
		JSONObject m = new JSONObject();
		m.put("tid", req.store.nextId("threads", "tid"));
		m.put("kind", kind);
		m.put("owner", user.optInt("uid"));
		m.put("uid", user.optInt("uid"));
		m.put("content", content);
		m.put("media", media);
		m.put("posttime", Store.now());
		req.store.list("threads").put(m);
		return Api.ok("发送成功", "");
	}

	/** Profile fields 110104 sets. */
	private static final String[] PROFILE = { "nick", "city", "hometown", "cars", "job", "level", "experience" };

	/** 110104: stores the profile and, when sent, the avatar; image is the user's avatar name. */
	static JSONObject updateProfile(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		if (req.str("nick").isEmpty()) {
			throw new Api.Fail("昵称不能为空");
		}
		for (String k : PROFILE) {
			user.put(k, req.str(k));
		}
		if (req.files.containsKey("image")) {
			user.put("image", req.files.get("image"));
		}
		return Api.ok("修改成功", "").put("image", user.optString("image"));
	}

	/** 110112: the user's identification record ([] before the first submission); msg tells its state. */
	static JSONObject identification(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject rec = req.store.find("identifications", "uid", String.valueOf(user.optInt("uid")));
		if (rec == null) {
			return Api.ok("你尚未提交资料，请您尽快提交相关资料！", new JSONArray());
		}
		JSONObject o = new JSONObject();
		for (String k : new String[] { "name", "identification", "states", "fileid", "filerz1", "filerz2" }) {
			o.put(k, rec.optString(k));
		}
		int photos = 0;
		for (String k : new String[] { "fileid", "filerz1", "filerz2" }) {
			photos += rec.optString(k).isEmpty() ? 0 : 1;
		}
		o.put("images", String.valueOf(photos));
		return Api.ok(STATE_TEXT[Math.max(0, Math.min(STATE_TEXT.length - 1, rec.optInt("states")))], new JSONArray().put(o));
	}

	/** What 110112 tells for each review state 0..5. */
	private static final String[] STATE_TEXT = { "资料已提交，正在审核，请耐心等待。", "审核意见已给出，请确认您的资料。", "认证已通过。",
			"资料未能通过审核。", "请重新上传证件照片。", "请重新上传证书照片。" };

	/** 110113: stores name, ID number and the photos sent (fileid, filerz1, filerz2); the record waits for review (0). */
	static JSONObject submitIdentification(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		if (req.str("name").length() < 2 || req.str("identification").length() < 15) {
			throw new Api.Fail("请填写真实姓名和身份证号");
		}
		String uid = String.valueOf(user.optInt("uid"));
		JSONObject rec = req.store.find("identifications", "uid", uid);
		if (rec == null) {
			rec = new JSONObject();
			rec.put("uid", uid);
			for (String k : new String[] { "fileid", "filerz1", "filerz2" }) {
				rec.put(k, "");
			}
			req.store.list("identifications").put(rec);
		}
		rec.put("name", req.str("name"));
		rec.put("identification", req.str("identification"));
		for (String k : new String[] { "fileid", "filerz1", "filerz2" }) {
			if (req.files.containsKey(k)) {
				rec.put(k, req.files.get(k));
			}
		}
		rec.put("states", "0");
		rec.put("time", Store.now());
		return Api.ok("提交成功", "");
	}
}
