// Backend replacement: the server's data in memory (seed.json sections, sessions, uploads), one per Server.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

	/** Top-level sections of seed.json (arrays of records, or objects), changed in place as requests come. */
	private JSONObject data;
	/** openid → uid */
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int uploadSeq;

	/** Each area's seed file beside seed.json; their top-level sections are added to the store. */
	private static final String[] AREA_SEEDS = { "/seed-search.json", "/seed-mine.json", "/seed-forum.json", "/seed-learn.json",
			"/seed-personal.json" };

	Store() {
		reset();
	}

	/** Back to the seed files: no sessions and no change made by requests (uploads keep their names). */
	void reset() {
		sessions.clear();
		try {
			data = new JSONObject(new String(resource("/seed.json"), StandardCharsets.UTF_8));
			for (String name : AREA_SEEDS) {
				byte[] bytes = resource(name);
				if (bytes != null) {
					JSONObject area = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
					for (Iterator<String> it = area.keys(); it.hasNext();) {
						String key = it.next();
						data.put(key, area.get(key));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed: " + e, e);
		}
	}

	// ---- sections

	/** The array section `name` (created empty when the seed has none). */
	public JSONArray list(String name) throws JSONException {
		return arrayIn(data, name);
	}

	/** The object section `name` (created empty when the seed has none). */
	public JSONObject object(String name) throws JSONException {
		return objectIn(data, name);
	}

	/** First record of section whose `key` reads as `value`, or null. */
	public JSONObject find(String section, String key, String value) throws JSONException {
		JSONArray a = list(section);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.has(key) && o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The records of section whose numeric `key` is value, in the section's order. */
	public List<JSONObject> where(String section, String key, int value) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : records(list(section))) {
			if (o.optInt(key) == value) {
				out.add(o);
			}
		}
		return out;
	}

	/** The largest numeric `key` in the section (0 when empty). */
	public int maxId(String section, String key) throws JSONException {
		JSONArray a = list(section);
		int max = 0;
		for (int i = 0; i < a.length(); i++) {
			max = Math.max(max, a.getJSONObject(i).optInt(key));
		}
		return max;
	}

	/** One more than the largest numeric `key` in the section. */
	public int nextId(String section, String key) throws JSONException {
		return maxId(section, key) + 1;
	}

	// ---- users and sessions

	public JSONObject userByPhone(String phone) throws JSONException {
		return phone == null || phone.isEmpty() ? null : find("users", "phone", phone);
	}

	public JSONObject userByUid(String uid) throws JSONException {
		return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
	}

	/** Opens a session for the user: the new openid. */
	public String login(JSONObject user) {
		String openid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(openid, user.optInt("uid"));
		return openid;
	}

	/** Ends every session of the user. */
	public void logoutAll(int uid) {
		for (Iterator<Integer> it = sessions.values().iterator(); it.hasNext();) {
			if (it.next() == uid) {
				it.remove();
			}
		}
	}

	/** The user the request's uid + openid belong to, or null (guest, stale or missing session). */
	public JSONObject userOrNull(JSONObject json) throws JSONException {
		String uid = json.optString("uid", "").trim();
		Integer owner = sessions.get(json.optString("openid", "").trim());
		if (owner == null || !String.valueOf(owner).equals(uid)) {
			return null;
		}
		return userByUid(uid);
	}

	/** Like userOrNull, but a missing user answers {"code":100,"msg":"验证失败！"}. */
	public JSONObject userFor(JSONObject json) throws JSONException, Api.Fail {
		JSONObject user = userOrNull(json);
		if (user == null) {
			throw new Api.Fail(Api.AUTH_FAILED);
		}
		return user;
	}

	/** The user of a request a guest may send: null for a guest (uid "0" or none), else as userFor. */
	public JSONObject viewer(JSONObject json) throws JSONException, Api.Fail {
		String uid = json.optString("uid", "").trim();
		return uid.isEmpty() || "0".equals(uid) ? null : userFor(json);
	}

	/** A per-user counter (unread replies, fans...) kept in the user's "unread" object. */
	public int unread(JSONObject user, String key) {
		JSONObject u = user.optJSONObject("unread");
		return u == null ? 0 : u.optInt(key);
	}

	public void addUnread(JSONObject user, String key, int delta) throws JSONException {
		JSONObject u = objectIn(user, "unread");
		u.put(key, Math.max(0, u.optInt(key) + delta));
	}

	// ---- uploads and images

	/** Keeps an uploaded file; the name it is served under (GET /upload/<name>). */
	public String saveUpload(byte[] bytes) {
		String name = "f" + (++uploadSeq) + ".png";
		uploads.put(name, bytes);
		return name;
	}

	/** The uploaded pictures (parts image1, image2...) in order, as mids; each is also served as mid + "_s.png". */
	public JSONArray pictures(Map<String, String> files) {
		JSONArray mids = new JSONArray();
		for (int i = 1; files.containsKey("image" + i); i++) {
			String name = files.get("image" + i);
			String mid = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
			uploads.put(mid + "_s.png", upload(name));
			mids.put(mid);
		}
		return mids;
	}

	/** An upload or a seed image (resources/images/), by name with or without ".png"; null when unknown. */
	public byte[] upload(String name) {
		if (name.isEmpty() || name.contains("/")) {
			return null;
		}
		for (String n : new String[] { name, name + ".png" }) {
			byte[] b = uploads.get(n);
			if (b == null) {
				b = resource("/images/" + n);
			}
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	// ---- helpers

	/** The records of an array (none for null). */
	public static List<JSONObject> records(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	/** The array under key in the record, put there empty when it has none. */
	public static JSONArray arrayIn(JSONObject record, String key) throws JSONException {
		JSONArray a = record.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			record.put(key, a);
		}
		return a;
	}

	/** The object under key in the record, put there empty when it has none. */
	public static JSONObject objectIn(JSONObject record, String key) throws JSONException {
		JSONObject o = record.optJSONObject(key);
		if (o == null) {
			o = new JSONObject();
			record.put(key, o);
		}
		return o;
	}

	/** Whether the array (none for null) holds value, compared as text. */
	public static boolean contains(JSONArray a, String value) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (value.equals(String.valueOf(a.get(i)))) {
				return true;
			}
		}
		return false;
	}

	/** Page `page` (1, 2...; below 1 the first) of size rows. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = Math.min(rows.size(), (Math.max(1, page) - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A user as the user lists (ranks, follows, senders) show one: uid, nick, imgurl, city, hometown, level. */
	public static JSONObject userItem(JSONObject user) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("uid", String.valueOf(user.optInt("uid")));
		o.put("nick", user.optString("nick"));
		o.put("imgurl", user.optString("image"));
		o.put("city", user.optString("city"));
		o.put("hometown", user.optString("hometown"));
		o.put("level", user.optString("level"));
		return o;
	}

	/** Removes the record o (the same object) from a. */
	public static void remove(JSONArray a, JSONObject o) {
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == o) {
				a.remove(i);
				return;
			}
		}
	}

	/** The user's grade: one per 100 points, from 1 up to 50. */
	public static int grade(JSONObject user) {
		return Math.min(50, 1 + user.optInt("score") / 100);
	}

	/** Counts a detail view against the user's daily quota of that kind (perGrade a grade; one seen today is free): 103, msg the quota, over it. */
	public static void countView(JSONObject user, String kind, int perGrade, String item) throws JSONException, Api.Fail {
		JSONObject views = user.optJSONObject("views");
		if (views == null || !today().equals(views.optString("date"))) {
			views = new JSONObject().put("date", today());
			user.put("views", views);
		}
		JSONArray items = arrayIn(views, kind);
		if (contains(items, item)) {
			return;
		}
		int quota = perGrade * grade(user);
		if (items.length() >= quota) {
			throw new Api.Fail(103, String.valueOf(quota));
		}
		items.put(item);
	}

	/** A class path resource's bytes, or null. */
	public static byte[] resource(String path) {
		InputStream in = Store.class.getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			return Server.readAll(in);
		} catch (IOException e) {
			return null;
		}
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
