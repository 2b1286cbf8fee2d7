// Backend replacement: fault search, fault codes and repair cases (150xxx, 160xxx, 170xxx) on the seed-search.json sections.
package backend;

import static backend.Store.contains;
import static backend.Store.objectIn;
import static backend.Store.records;
import static backend.Store.remove;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sections read: cartypes, faulttypes, phenomena, faults (fault points of a phenomenon; uid 0 = official), faultcodes,
 * cases. Sections written: reports (150104 type "1", 160105 type "2"; MineApi lists and deletes them), casereports
 * (170201, the collected cases),
 * casecomments, corrections, complaints, and each user's views of the day ("search", 3 a grade: Store.countView).
 */
final class SearchApi {

	private SearchApi() {
	}

	static void register(Api api) {
		api.on("150101", SearchApi::searchPhenomena);
		api.on("150102", SearchApi::faultPoints);
		api.on("150103", SearchApi::faultDetail);
		api.on("150104", SearchApi::saveFaultReport);
		api.on("150105", SearchApi::rateFault);
		api.on("150106", SearchApi::correctFault);
		api.on("150201", req -> praise(req, "praises", "praisedby", "已经点赞了"));
		api.on("150202", req -> praise(req, "depreciates", "depreciatedby", "已经贬低了"));
		api.on("150203", SearchApi::complain);
		api.on("150301", SearchApi::carTypes);
		api.on("150302", SearchApi::faultTypes);
		api.on("150303", SearchApi::hotKeywords);
		api.on("150304", req -> keywords(req, "phenomena"));
		api.on("150403", SearchApi::newPossibility);
		api.on("160101", SearchApi::searchCode);
		api.on("160102", SearchApi::codeDetail);
		api.on("160105", SearchApi::saveCodeReport);
		api.on("160201", SearchApi::codeTypes);
		api.on("160202", SearchApi::codesOfType);
		api.on("170101", SearchApi::searchCases);
		api.on("170102", SearchApi::openCase);
		api.on("170104", SearchApi::commentCase);
		api.on("170201", SearchApi::collectCase);
		api.on("170202", SearchApi::correctCase);
		api.on("170203", SearchApi::rateCase);
		api.on("170304", req -> keywords(req, "cases"));
	}

	// ---- fault search (150xxx)

	/** 150101: phenomena matching the words of content: data[0] = {keys, list (first 20), total}. */
	static JSONObject searchPhenomena(Request req) throws Exception {
		JSONArray phenomena = req.store.list("phenomena");
		List<String> keys = keysIn(req.str("content"), vocabulary(req.store));
		List<JSONObject> found = matching(phenomena, keys, "title", "miaoshu", "cartype", "keyword", "lable");
		if (found.isEmpty()) {
			throw new Api.Fail("没有搜索到相关故障");
		}
		JSONArray list = new JSONArray();
		for (JSONObject p : found.subList(0, Math.min(20, found.size()))) {
			JSONObject o = new JSONObject();
			o.put("id", String.valueOf(p.optInt("id")));
			o.put("lable", p.optString("lable"));
			o.put("miaoshu", p.optString("miaoshu"));
			o.put("title", p.optString("title"));
			list.put(o);
		}
		JSONObject result = new JSONObject();
		result.put("keys", new JSONArray(keys));
		result.put("list", list);
		result.put("total", String.valueOf(found.size()));
		return Api.ok(new JSONArray().put(result));
	}

	/** 150102: the fault points of a phenomenon as one comma-joined string, their authors (0 = official) beside. */
	static JSONObject faultPoints(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject phe = req.store.find("phenomena", "id", req.str("pheid"));
		if (phe == null) {
			throw new Api.Fail("故障不存在");
		}
		Store.countView(user, "search", 3, "phe:" + phe.optInt("id"));
		phe.put("views", phe.optInt("views") + 1);
		StringBuilder fids = new StringBuilder();
		StringBuilder authors = new StringBuilder();
		for (JSONObject f : req.store.where("faults", "pheid", phe.optInt("id"))) {
			fids.append(fids.length() == 0 ? "" : ",").append(f.optInt("fid"));
			authors.append(authors.length() == 0 ? "" : ",").append(f.optInt("uid"));
		}
		return Api.ok(new JSONArray().put(fids.toString())).put("datajishi", new JSONArray().put(authors.toString()));
	}

	/** 150103: one fault point: analysis, solution, ratings, praises and its author. */
	static JSONObject faultDetail(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		Store.countView(user, "search", 3, "fault:" + f.optInt("fid"));
		String uid = String.valueOf(user.optInt("uid"));
		JSONObject phe = req.store.find("phenomena", "id", String.valueOf(f.optInt("pheid")));
		JSONObject o = new JSONObject();
		o.put("title", phe == null ? "" : phe.optString("title"));
		o.put("ftitle", f.optString("ftitle"));
		o.put("baike", f.optString("baike"));
		o.put("faultrat", rating(f, "faultrat", "ratings1"));
		o.put("solurat", rating(f, "solurat", "ratings2"));
		o.put("fangfa", solution(f));
		o.put("praises", String.valueOf(f.optInt("praises")));
		o.put("depreciates", String.valueOf(f.optInt("depreciates")));
		o.put("prais", contains(f.optJSONArray("praisedby"), uid) ? "1" : "0");
		o.put("depreciat", contains(f.optJSONArray("depreciatedby"), uid) ? "1" : "0");
		JSONObject author = f.optInt("uid") == 0 ? null : req.store.userByUid(String.valueOf(f.optInt("uid")));
		JSONObject userdata = new JSONObject();
		if (author != null) {
			userdata.put("uid", String.valueOf(author.optInt("uid")));
			userdata.put("nick", author.optString("nick"));
			userdata.put("userpic", author.optString("image"));
		}
		o.put("userdata", userdata);
		return Api.ok(new JSONArray().put(o));
	}

	/** 150104: keeps the fault point with the search text in the user's fault reports (saved again: newer time). */
	static JSONObject saveFaultReport(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		JSONObject phe = req.store.find("phenomena", "id", String.valueOf(f.optInt("pheid")));
		JSONObject r = report(req.store, "1", user, f);
		// the row's id: the report screen deletes by it and sends it as the fid of a correction
		r.put("pheid", String.valueOf(f.optInt("fid")));
		r.put("title", phe == null ? f.optString("ftitle") : phe.optString("title"));
		r.put("search", req.str("search"));
		return Api.ok("保存成功", "");
	}

	/** 150105: the user's 1-5 stars for the analysis (type 1) or the solution (type 2) of a fault point. */
	static JSONObject rateFault(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		String type = req.str("type");
		int score = req.num("score", 0);
		if (!("1".equals(type) || "2".equals(type)) || score < 1 || score > 5) {
			throw new Api.Fail("评分无效");
		}
		objectIn(f, "ratings" + type).put(String.valueOf(user.optInt("uid")), score);
		return Api.ok("提交成功", "");
	}

	/** 150106: a correction text for a fault point. */
	static JSONObject correctFault(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		correction(req, user, "fault", String.valueOf(f.optInt("fid")));
		return Api.ok("提交成功", "");
	}

	/** 150201 / 150202: one praise (or depreciation) per user and fault point. */
	static JSONObject praise(Request req, String countKey, String byKey, String already) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		String uid = String.valueOf(user.optInt("uid"));
		JSONArray by = Store.arrayIn(f, byKey);
		if (contains(by, uid)) {
			throw new Api.Fail(already);
		}
		by.put(uid);
		f.put(countKey, f.optInt(countKey) + 1);
		return Api.ok("");
	}

	/** 150203: a complaint about a fault point, type 1-6 (the reasons the app lists). */
	static JSONObject complain(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		int type = req.num("type", 0);
		if (type < 1 || type > 6) {
			throw new Api.Fail("举报类别无效");
		}
		JSONObject c = new JSONObject();
		c.put("fid", String.valueOf(f.optInt("fid")));
		c.put("uid", user.optInt("uid"));
		c.put("type", type);
		c.put("time", Store.now());
		req.store.list("complaints").put(c);
		return Api.ok("提交成功", "");
	}

	/** 150301: the car brands with their car types (guided search step 1). */
	static JSONObject carTypes(Request req) throws Exception {
		return Api.ok(req.store.list("cartypes"));
	}

	/** 150302: the fault categories (guided search step 2). */
	static JSONObject faultTypes(Request req) throws Exception {
		return Api.ok(req.store.list("faulttypes"));
	}

	/** 150303: the keywords of the most viewed phenomena, most viewed first. */
	static JSONObject hotKeywords(Request req) throws Exception {
		List<JSONObject> phenomena = records(req.store.list("phenomena"));
		Collections.sort(phenomena, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("views") - a.optInt("views");
			}
		});
		Set<String> words = new LinkedHashSet<String>();
		for (JSONObject p : phenomena) {
			if (!p.optString("keyword").isEmpty()) {
				words.add(p.optString("keyword"));
			}
		}
		return Api.ok(new JSONArray(words));
	}

	/** 150304 / 170304: the keywords of the phenomena (or cases) of a fault category (all when none is given). */
	static JSONObject keywords(Request req, String section) throws Exception {
		String faultType = req.str("faultType");
		Set<String> words = new LinkedHashSet<String>();
		for (JSONObject o : records(req.store.list(section))) {
			if ((faultType.isEmpty() || faultType.equals(o.optString("faultType"))) && !o.optString("keyword").isEmpty()) {
				words.add(o.optString("keyword"));
			}
		}
		JSONArray data = new JSONArray();
		for (String w : words) {
			data.put(new JSONObject().put("keywordName", w));
		}
		return Api.ok(data);
	}

	/** 150403: the user's own fault point (cause and solution) for a phenomenon; data = its new fid. */
	static JSONObject newPossibility(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject phe = req.store.find("phenomena", "id", req.str("id"));
		if (phe == null) {
			throw new Api.Fail("故障不存在");
		}
		if (req.str("title").isEmpty() || req.str("solution").isEmpty()) {
			throw new Api.Fail("信息有空,请填写完整");
		}
		int fid = req.store.nextId("faults", "fid");
		JSONObject f = new JSONObject();
		f.put("fid", fid);
		f.put("pheid", phe.optInt("id"));
		f.put("uid", user.optInt("uid"));
		f.put("ftitle", req.str("title"));
		f.put("part", "");
		f.put("baike", "");
		f.put("fangfa", new JSONArray().put(req.str("solution")));
		f.put("praises", 0);
		f.put("depreciates", 0);
		f.put("time", Store.now());
		req.store.list("faults").put(f);
		return Api.ok(String.valueOf(fid));
	}

	// ---- fault codes (160xxx)

	/** 160101: the records (one per car type) of a fault code; a code not found exactly is taken as a prefix. */
	static JSONObject searchCode(Request req) throws Exception {
		String code = req.str("content").toUpperCase(Locale.ROOT);
		JSONArray ids = new JSONArray();
		for (boolean prefix : new boolean[] { false, true }) {
			for (JSONObject c : records(req.store.list("faultcodes"))) {
				String obd = c.optString("obdcode").toUpperCase(Locale.ROOT);
				if (!code.isEmpty() && (prefix ? obd.startsWith(code) : obd.equals(code))) {
					ids.put(String.valueOf(c.optInt("id")));
				}
			}
			if (ids.length() > 0) {
				break;
			}
		}
		if (ids.length() == 0) {
			throw new Api.Fail("没有该故障码");
		}
		return Api.ok(ids);
	}

	/** 160102: a fault-code record: info, the fault points it leads to, their parts as the keys to mark. */
	static JSONObject codeDetail(Request req) throws Exception {
		JSONObject c = req.store.find("faultcodes", "id", req.str("id"));
		if (c == null) {
			throw new Api.Fail("没有数据");
		}
		JSONObject info = new JSONObject();
		for (String k : new String[] { "english", "fangan", "fanwei", "miaoshu", "obdcode", "xitong", "yuanyin", "influence" }) {
			info.put(k, c.optString(k));
		}
		info.put("id", String.valueOf(c.optInt("id")));
		Set<String> keys = new LinkedHashSet<String>();
		JSONArray list = new JSONArray();
		JSONArray fids = c.optJSONArray("fids");
		for (int i = 0; fids != null && i < fids.length(); i++) {
			JSONObject f = req.store.find("faults", "fid", String.valueOf(fids.get(i)));
			if (f == null) {
				continue;
			}
			JSONObject o = new JSONObject();
			o.put("bujian", f.optString("part"));
			o.put("resultid", String.valueOf(f.optInt("fid")));
			o.put("title", f.optString("ftitle"));
			list.put(o);
			if (!f.optString("part").isEmpty()) {
				keys.add(f.optString("part"));
			}
		}
		JSONObject o = new JSONObject();
		o.put("info", info);
		o.put("keys", new JSONArray(keys));
		o.put("list", list);
		return Api.ok(new JSONArray().put(o));
	}

	/** 160105: keeps the fault point reached from a code search in the user's code reports. */
	static JSONObject saveCodeReport(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject f = fault(req);
		JSONObject r = report(req.store, "2", user, f);
		r.put("faultid", String.valueOf(f.optInt("fid")));
		r.put("title", f.optString("ftitle"));
		r.put("search", req.str("search"));
		return Api.ok("保存成功", "");
	}

	/** 160201: the code types, grouped under their first letter. */
	static JSONObject codeTypes(Request req) throws Exception {
		Map<String, Set<String>> groups = new TreeMap<String, Set<String>>();
		for (JSONObject c : records(req.store.list("faultcodes"))) {
			String type = c.optString("codetype");
			if (!type.isEmpty()) {
				String index = type.substring(0, 1).toUpperCase(Locale.ROOT);
				if (!groups.containsKey(index)) {
					groups.put(index, new java.util.TreeSet<String>());
				}
				groups.get(index).add(type);
			}
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, Set<String>> g : groups.entrySet()) {
			data.put(new JSONObject().put("index", g.getKey()).put("codetype", new JSONArray(g.getValue())));
		}
		return Api.ok(data);
	}

	/** 160202: the codes of a code type (p01 when none is given), grouped by their first three characters. */
	static JSONObject codesOfType(Request req) throws Exception {
		String type = req.str("codetype").isEmpty() ? "p01" : req.str("codetype");
		Map<String, Set<String>> groups = new TreeMap<String, Set<String>>();
		for (JSONObject c : records(req.store.list("faultcodes"))) {
			String obd = c.optString("obdcode");
			if (type.equalsIgnoreCase(c.optString("codetype")) && obd.length() >= 3) {
				String index = obd.substring(0, 3) + "xx";
				if (!groups.containsKey(index)) {
					groups.put(index, new java.util.TreeSet<String>());
				}
				groups.get(index).add(obd);
			}
		}
		if (groups.isEmpty()) {
			throw new Api.Fail("没有数据");
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, Set<String>> g : groups.entrySet()) {
			data.put(new JSONObject().put("index", g.getKey()).put("codedatalit", new JSONArray(g.getValue())));
		}
		return Api.ok(data);
	}

	// ---- repair cases (170xxx)

	/** 170101: cases matching the words of content: data = {keys, list}; collect = the user keeps it in the reports. */
	static JSONObject searchCases(Request req) throws Exception {
		JSONObject user = req.store.userOrNull(req.json);
		List<String> keys = keysIn(req.str("content"), vocabulary(req.store));
		List<JSONObject> found = matching(req.store.list("cases"), keys, "title", "miaoshu", "cartype", "keyword");
		if (found.isEmpty()) {
			throw new Api.Fail("没有搜索到相关案例");
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : found) {
			JSONObject o = new JSONObject();
			o.put("cid", String.valueOf(c.optInt("cid")));
			o.put("collect", user != null && collected(req.store, user, c.optInt("cid")) != null ? "1" : "0");
			o.put("words", c.optString("words"));
			o.put("fromurl", c.optString("fromurl"));
			o.put("havpic", c.optString("havpic"));
			o.put("title", c.optString("title"));
			// the older CaseEngine shows it as the row's description
			o.put("maintext", c.optString("miaoshu"));
			list.put(o);
		}
		return Api.ok(new JSONObject().put("keys", new JSONArray(keys)).put("list", list));
	}

	/**
	 * 170102: the page of a case (counted against the daily quota), as the flat caseurl, and the paragraphs of that
	 * page as maintext, the name the older CaseEngine reads.
	 */
	static JSONObject openCase(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject c = kase(req, "cid");
		Store.countView(user, "search", 3, "case:" + c.optInt("cid"));
		String page = new String(Store.resource("/pages/" + c.optString("page")), StandardCharsets.UTF_8);
		StringBuilder text = new StringBuilder();
		for (Matcher m = Pattern.compile("<p>(.*?)</p>").matcher(page); m.find();) {
			text.append(text.length() == 0 ? "" : "\n").append(m.group(1));
		}
		return Api.ok("").put("caseurl", req.pageUrl(c.optString("page")) + "?cid=" + c.optInt("cid"))
				.put("maintext", text.toString());
	}

	/** 170104: a comment on a case (the text comes as "context"). */
	static JSONObject commentCase(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject c = kase(req, "cid");
		String text = req.str("context");
		if (text.isEmpty()) {
			throw new Api.Fail("评论内容不能为空");
		}
		JSONObject o = new JSONObject();
		o.put("cid", c.optInt("cid"));
		o.put("uid", user.optInt("uid"));
		o.put("nick", user.optString("nick"));
		o.put("content", text);
		o.put("time", Store.now());
		req.store.list("casecomments").put(o);
		return Api.ok("评论成功", "");
	}

	/** 170201: collects the case with the search text into the user's reports, or, when already there, takes it out. */
	static JSONObject collectCase(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject c = kase(req, "cid");
		JSONArray reports = req.store.list("casereports");
		JSONObject kept = collected(req.store, user, c.optInt("cid"));
		if (kept != null) {
			remove(reports, kept);
			return Api.ok("已取消收藏", "");
		}
		JSONObject r = new JSONObject();
		r.put("uid", user.optInt("uid"));
		r.put("cid", String.valueOf(c.optInt("cid")));
		r.put("title", c.optString("title"));
		r.put("search", req.str("search"));
		r.put("savetime", Store.now());
		reports.put(r);
		return Api.ok("收藏成功", "");
	}

	/** 170202: a correction text for a case. */
	static JSONObject correctCase(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject c = kase(req, "cid");
		correction(req, user, "case", String.valueOf(c.optInt("cid")));
		return Api.ok("提交成功", "");
	}

	/** 170203: the user's 1-5 stars for a case (the case id comes as "tid"). */
	static JSONObject rateCase(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject c = kase(req, "tid");
		int score = req.num("score", 0);
		if (score < 1 || score > 5) {
			throw new Api.Fail("评分无效");
		}
		objectIn(c, "ratings").put(String.valueOf(user.optInt("uid")), score);
		return Api.ok("提交成功", "");
	}

	// ---- helpers

	/** The words a search is made of: car types, brands, fault categories and keywords of the seed. */
	static List<String> vocabulary(Store store) throws JSONException {
		Set<String> words = new LinkedHashSet<String>();
		for (JSONObject brand : records(store.list("cartypes"))) {
			words.add(brand.optString("carTypeName"));
			for (JSONObject type : records(brand.optJSONArray("data"))) {
				words.add(type.optString("ctypename"));
			}
		}
		for (JSONObject t : records(store.list("faulttypes"))) {
			words.add(t.optString("faultName"));
		}
		for (String section : new String[] { "phenomena", "cases" }) {
			for (JSONObject o : records(store.list(section))) {
				words.add(o.optString("keyword"));
			}
		}
		words.remove("");
		return new ArrayList<String>(words);
	}

	/**
	 * The words of the vocabulary in the text, leaving out those inside a longer one found ("大众" in "大众朗逸"); a text
	 * with none of them is one key itself.
	 */
	static List<String> keysIn(String text, List<String> vocabulary) {
		List<String> found = new ArrayList<String>();
		for (String w : vocabulary) {
			if (text.contains(w)) {
				found.add(w);
			}
		}
		List<String> keys = new ArrayList<String>();
		for (String w : found) {
			boolean inner = false;
			for (String other : found) {
				inner |= other.length() > w.length() && other.contains(w);
			}
			if (!inner) {
				keys.add(w);
			}
		}
		if (keys.isEmpty() && !text.isEmpty()) {
			keys.add(text);
		}
		return keys;
	}

	/** The records whose fields hold at least one key, those holding most keys first (then in seed order). */
	static List<JSONObject> matching(JSONArray records, List<String> keys, String... fields) throws JSONException {
		final Map<JSONObject, Integer> hits = new java.util.IdentityHashMap<JSONObject, Integer>();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject r : records(records)) {
			StringBuilder text = new StringBuilder();
			for (String f : fields) {
				text.append(r.optString(f)).append('\n');
			}
			int n = 0;
			for (String k : keys) {
				n += text.indexOf(k) >= 0 ? 1 : 0;
			}
			if (n > 0) {
				hits.put(r, n);
				found.add(r);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return hits.get(b) - hits.get(a);
			}
		});
		return found;
	}

	/** The fault point the request names by fid. */
	static JSONObject fault(Request req) throws Exception {
		JSONObject f = req.store.find("faults", "fid", req.str("fid"));
		if (f == null) {
			throw new Api.Fail("故障不存在");
		}
		return f;
	}

	/** The case the request names under key. */
	static JSONObject kase(Request req, String key) throws Exception {
		JSONObject c = req.store.find("cases", "cid", req.str(key));
		if (c == null) {
			throw new Api.Fail("案例不存在");
		}
		return c;
	}

	/** The user's report of a type (1 fault, 2 code) of a fault point, made (or its time renewed) with its content. */
	static JSONObject report(Store store, String type, JSONObject user, JSONObject f) throws JSONException {
		JSONArray reports = store.list("reports");
		JSONObject r = null;
		for (JSONObject o : records(reports)) {
			if (o.optInt("uid") == user.optInt("uid") && type.equals(o.optString("type"))
					&& o.optString("fid").equals(String.valueOf(f.optInt("fid")))) {
				r = o;
			}
		}
		if (r == null) {
			r = new JSONObject();
			reports.put(r);
		}
		r.put("uid", user.optInt("uid"));
		r.put("type", type);
		r.put("fid", String.valueOf(f.optInt("fid")));
		r.put("ftitle", f.optString("ftitle"));
		r.put("part", f.optString("part"));
		r.put("baike", f.optString("baike"));
		r.put("solution", solution(f));
		r.put("savetime", Store.now());
		return r;
	}

	/** The user's collection record of a case, or null. */
	static JSONObject collected(Store store, JSONObject user, int cid) throws JSONException {
		for (JSONObject r : records(store.list("casereports"))) {
			if (r.optInt("uid") == user.optInt("uid") && r.optString("cid").equals(String.valueOf(cid))) {
				return r;
			}
		}
		return null;
	}

	static void correction(Request req, JSONObject user, String kind, String id) throws Exception {
		String content = req.str("content");
		if (content.isEmpty()) {
			throw new Api.Fail("纠错内容不能为空");
		}
		JSONObject c = new JSONObject();
		c.put("kind", kind);
		c.put("id", id);
		c.put("uid", user.optInt("uid"));
		c.put("type", req.str("type"));
		c.put("content", content);
		c.put("time", Store.now());
		req.store.list("corrections").put(c);
	}

	/** The solution steps as [{maintext}]. */
	static JSONArray solution(JSONObject f) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray steps = f.optJSONArray("fangfa");
		for (int i = 0; steps != null && i < steps.length(); i++) {
			out.put(new JSONObject().put("maintext", steps.getString(i)));
		}
		return out;
	}

	/** The rounded mean of the seed's stars and the users' ones; "" when there are none. */
	static String rating(JSONObject f, String baseKey, String ratingsKey) throws JSONException {
		int base = f.optInt(baseKey);
		int sum = base;
		int n = base > 0 ? 1 : 0;
		JSONObject given = objectIn(f, ratingsKey);
		for (String uid : given.keySet()) {
			sum += given.getInt(uid);
			n++;
		}
		return n == 0 ? "" : String.valueOf(Math.round((float) sum / n));
	}
}
