// Backend replacement: start and home codes (100101-100103 version/splash/device, 120101/120102 headlines and banners, 120105-120107 counters and totals, 140101 notices).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StartApi {

	private StartApi() {
	}

	static void register(Api api) {
		api.on("100101", StartApi::version);
		api.on("100102", StartApi::splash);
		api.on("100103", StartApi::device);
		api.on("120101", StartApi::headlines);
		api.on("120102", StartApi::banners);
		api.on("120105", StartApi::messageCounters);
		api.on("120106", StartApi::unreadCount);
		api.on("120107", StartApi::totals);
		api.on("140101", StartApi::notices);
	}

	/** 100101: the newest version (code, name, APK download URL, notes); the app compares it with its own versionCode. */
	static JSONObject version(Request req) throws Exception {
		JSONObject v = req.store.object("appversion");
		int newest = v.optInt("versioncode");
		JSONObject item = new JSONObject();
		item.put("version", String.valueOf(newest));
		item.put("versioncode", newest);
		item.put("versionname", v.optString("versionname"));
		item.put("url", req.uploadUrl(v.optString("apk")));
		item.put("content", v.optString("content"));
		boolean newer = req.num("version", 0) < newest;
		return Api.ok(newer ? "发现新版本" : "已是最新版本", new JSONArray().put(item));
	}

	/** 100102: the splash image showing today (the highest version among those whose begin..end holds today). */
	static JSONObject splash(Request req) throws Exception {
		String today = Store.today();
		JSONObject best = null;
		JSONArray all = req.store.list("splash");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (s.optString("begin").compareTo(today) <= 0 && s.optString("end").compareTo(today) >= 0
					&& (best == null || s.optInt("version") > best.optInt("version"))) {
				best = s;
			}
		}
		JSONArray data = new JSONArray();
		if (best != null) {
			JSONObject o = new JSONObject();
			o.put("url", req.uploadUrl(best.optString("image")));
			o.put("version", best.optString("version"));
			data.put(o);
		}
		return Api.ok(data);
	}

	/** 100103: records the device id (first install). */
	static JSONObject device(Request req) throws Exception {
		String id = req.str("deviceid");
		if (id.isEmpty()) {
			throw new Api.Fail("设备号为空");
		}
		if (req.store.find("devices", "deviceid", id) == null) {
			JSONObject d = new JSONObject();
			d.put("deviceid", id);
			d.put("device", req.str("device"));
			d.put("time", Store.now());
			req.store.list("devices").put(d);
		}
		return Api.ok("");
	}

	/** 120101: headlines newer than databasever, newest first; url is the page with a query string. */
	static JSONObject headlines(Request req) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject h : newer(req.store.list("headlines"), "id", req.num("databasever", 0), "times", true)) {
			JSONObject o = new JSONObject();
			o.put("title", h.optString("title"));
			o.put("url", req.pageUrl(h.optString("page")) + "?id=" + h.optInt("id"));
			o.put("times", h.optString("times"));
			o.put("textname", h.optString("textname"));
			data.put(o);
		}
		return Api.ok(data).put("databasever", String.valueOf(req.store.maxId("headlines", "id")));
	}

	/** 120102: banners newer than databasever, in their order; url is a page without a query (the app appends ?openid=). */
	static JSONObject banners(Request req) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject b : newer(req.store.list("banners"), "id", req.num("databasever", 0), "sort", false)) {
			JSONObject o = new JSONObject();
			o.put("imagename", b.optString("imagename"));
			o.put("url", req.pageUrl(b.optString("page")));
			data.put(o);
		}
		return Api.ok(data).put("databasever", String.valueOf(req.store.maxId("banners", "id")));
	}

	/** Unread counters 120105 answers flat, all ints. */
	static final String[] COUNTERS = { "number1", "number2", "number3", "number4", "number5", "number6", "number7",
			"number8", "number9", "number10", "number11", "number12", "adopt", "xuqiu", "feedback", "call", "jianli",
			"yaoqing", "fans", "attention" };

	/** 120105: the logged-in user's unread counters. */
	static JSONObject messageCounters(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject reply = Api.ok("");
		for (String k : COUNTERS) {
			reply.put(k, req.store.unread(user, k));
		}
		return reply;
	}

	/** 120106: how much reached the user since they last read it (the 120105 counters together); a guest (uid 0) has none. */
	static JSONObject unreadCount(Request req) throws Exception {
		JSONObject user = req.store.viewer(req.json);
		int number = 0;
		if (user != null) {
			for (String k : COUNTERS) {
				number += req.store.unread(user, k);
			}
		}
		return Api.ok("").put("number", number);
	}

	/** Store sections 120107 counts: reply key → section name (the areas that hold them fill these sections). */
	static final String[][] TOTALS = { { "pheno", "phenomena" }, { "case", "cases" }, { "fault", "faults" },
			{ "faultcode", "faultcodes" }, { "timing", "timings" } };

	/** 120107: how many records each content section holds, as data[0] and as the flat sum totalnumber. */
	static JSONObject totals(Request req) throws Exception {
		JSONObject counts = new JSONObject();
		int sum = 0;
		for (String[] t : TOTALS) {
			int n = req.store.list(t[1]).length();
			counts.put(t[0], n);
			sum += n;
		}
		return Api.ok(new JSONArray().put(counts)).put("totalnumber", sum);
	}

	/** 140101: notices newer than the databasever the app last stored; databasever answers the newest nid. */
	static JSONObject notices(Request req) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject n : newer(req.store.list("notices"), "nid", req.num("databasever", 0), "nid", false)) {
			JSONObject o = new JSONObject();
			o.put("nid", String.valueOf(n.optInt("nid")));
			o.put("title", n.optString("title"));
			o.put("posttime", n.optString("posttime"));
			o.put("message", n.optString("message"));
			if (!n.optString("page").isEmpty()) {
				o.put("url", req.pageUrl(n.optString("page")));
			}
			data.put(o);
		}
		JSONObject reply = Api.ok(data.length() == 0 ? "" : data);
		return reply.put("databasever", String.valueOf(req.store.maxId("notices", "nid")));
	}

	/** Records whose numeric idKey is above `after`, ordered by sortKey. */
	private static List<JSONObject> newer(JSONArray all, String idKey, int after, final String sortKey,
			final boolean descending) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.optInt(idKey) > after) {
				out.add(o);
			}
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				Object x = a.opt(sortKey);
				Object y = b.opt(sortKey);
				int c = x instanceof Number && y instanceof Number
						? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
						: String.valueOf(x).compareTo(String.valueOf(y));
				return descending ? -c : c;
			}
		});
		return out;
	}
}
