// Backend replacement: guess-you-like, school, car wiki, materials and manuals (120103/120104, 2201xx-2205xx, 210xxx, 180xxx, 230xxx).
package backend;

import static backend.Store.records;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LearnApi {

	private LearnApi() {
	}

	static void register(Api api) {
		api.on("120103", LearnApi::likesFirst);
		api.on("120104", LearnApi::likesPage);
		api.on("220101", LearnApi::schoolBooks);
		api.on("220103", LearnApi::bookChapters);
		api.on("220201", LearnApi::bookQuestions);
		api.on("220202", LearnApi::submitTest);
		api.on("220501", LearnApi::schoolRank);
		api.on("220502", LearnApi::bookRank);
		api.on("210101", LearnApi::wikiBrands);
		api.on("210102", LearnApi::wikiEntries);
		api.on("210103", LearnApi::wikiPage);
		api.on("180101", req -> brandTree(req, "material_brands"));
		api.on("180102", LearnApi::materialCategories);
		api.on("180103", LearnApi::materialItems);
		api.on("180104", LearnApi::materialPage);
		api.on("230101", req -> brandTree(req, "manual_brands"));
		api.on("230102", LearnApi::manualPage);
	}

	// ---- guess you like (section "likes")

	/** Articles the home page shows; the list screen pages LIKES_PAGE at a time. */
	static final int LIKES_HOME = 3;
	static final int LIKES_PAGE = 4;

	/** 120103: the newest articles for the home page. */
	static JSONObject likesFirst(Request req) throws Exception {
		List<JSONObject> all = likesNewestFirst(req.store);
		return Api.ok(likeItems(req, all.subList(0, Math.min(LIKES_HOME, all.size()))));
	}

	/** 120104: the page of articles after the one whose tid is the cursor ("0": the first page). */
	static JSONObject likesPage(Request req) throws Exception {
		List<JSONObject> all = likesNewestFirst(req.store);
		String cursor = req.str("tid");
		int from = 0;
		if (!cursor.isEmpty() && !"0".equals(cursor)) {
			from = all.size();
			for (int i = 0; i < all.size(); i++) {
				if (cursor.equals(all.get(i).optString("tid"))) {
					from = i + 1;
				}
			}
		}
		return Api.ok(likeItems(req, all.subList(from, Math.min(from + LIKES_PAGE, all.size()))));
	}

	private static List<JSONObject> likesNewestFirst(Store store) throws JSONException {
		List<JSONObject> all = records(store.list("likes"));
		Collections.sort(all, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("times").compareTo(a.optString("times"));
			}
		});
		return all;
	}

	private static JSONArray likeItems(Request req, List<JSONObject> likes) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject l : likes) {
			JSONObject o = new JSONObject();
			o.put("tid", l.optString("tid"));
			o.put("title", l.optString("title"));
			o.put("typename", l.optString("typename"));
			o.put("content", l.optString("content"));
			o.put("fromuser", l.optString("fromuser"));
			o.put("times", l.optString("times"));
			o.put("layout", l.optString("layout"));
			o.put("image", req.uploadUrl(l.optString("image")));
			o.put("url", req.pageUrl(l.optString("page")));
			data.put(o);
		}
		return data;
	}

	// ---- school (sections "school_books", "school_questions", "school_scores")

	/** 220101: the books on the shelf today (offdate not passed): the period courses and the "加油站" ones. */
	static JSONObject schoolBooks(Request req) throws Exception {
		JSONArray period = new JSONArray();
		JSONArray top = new JSONArray();
		String today = Store.today();
		for (JSONObject b : records(req.store.list("school_books"))) {
			String off = b.optString("offdate");
			if (!off.isEmpty() && off.compareTo(today) < 0) {
				continue;
			}
			JSONObject o = new JSONObject();
			o.put("tid", b.optString("tid"));
			o.put("title", b.optString("title"));
			o.put("fromuser", b.optString("fromuser"));
			o.put("times", off.isEmpty() ? "" : "距下架还有" + daysBetween(today, off) + "天");
			o.put("pic", req.uploadUrl(b.optString("pic")));
			("top".equals(b.optString("shelf")) ? top : period).put(o);
		}
		JSONObject data = new JSONObject();
		data.put("perioddata", period);
		data.put("topdata", top);
		return Api.ok(data);
	}

	/** 220103: the book's chapters, each with its sections; page names become page URLs. */
	static JSONObject bookChapters(Request req) throws Exception {
		JSONObject book = book(req);
		JSONArray data = new JSONArray();
		JSONArray parts = book.optJSONArray("chapters");
		for (int i = 0; parts != null && i < parts.length(); i++) {
			JSONObject part = parts.getJSONObject(i);
			JSONArray chapters = new JSONArray();
			JSONArray src = part.optJSONArray("chapterdata");
			for (int j = 0; src != null && j < src.length(); j++) {
				JSONObject c = src.getJSONObject(j);
				JSONArray sections = new JSONArray();
				JSONArray secs = c.optJSONArray("sectiondata");
				for (int k = 0; secs != null && k < secs.length(); k++) {
					JSONObject s = secs.getJSONObject(k);
					sections.put(new JSONObject().put("title", s.optString("title")).put("url", pageOrEmpty(req, s)));
				}
				chapters.put(new JSONObject().put("title", c.optString("title")).put("url", pageOrEmpty(req, c))
						.put("examination", c.optString("examination", "0")).put("result", "")
						.put("sectiondata", sections));
			}
			data.put(new JSONObject().put("title", part.optString("title")).put("chapterdata", chapters));
		}
		return Api.ok(data);
	}

	/** 220201: the book's test paper; databasever is the paper's version. */
	static JSONObject bookQuestions(Request req) throws Exception {
		JSONObject book = book(req);
		JSONArray data = new JSONArray();
		for (JSONObject q : records(req.store.list("school_questions"))) {
			if (book.optString("tid").equals(q.optString("tid"))) {
				JSONObject o = new JSONObject();
				o.put("lid", q.optString("lid"));
				o.put("title", q.optString("title"));
				for (String k : new String[] { "keya", "keyb", "keyc", "keyd" }) {
					o.put(k, q.optString(k));
				}
				o.put("key", q.optString("key"));
				o.put("info", q.optString("info"));
				data.put(o);
			}
		}
		return Api.ok(data).put("databasever", book.optString("paperver", "1"));
	}

	/** Points a right answer is worth; a paper scores at most 100. */
	static final int POINTS_PER_ANSWER = 5;

	/** 220202: records the logged-in user's score and time for the book; 105 when the user already handed in this book's paper. */
	static JSONObject submitTest(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject book = book(req);
		int score = req.num("score", -1);
		int times = req.num("times", -1);
		if (score < 0 || score > 100 || score % POINTS_PER_ANSWER != 0 || times < 0) {
			throw new Api.Fail("成绩无效");
		}
		String uid = user.optString("uid");
		for (JSONObject s : records(req.store.list("school_scores"))) {
			if (uid.equals(s.optString("uid")) && book.optString("tid").equals(s.optString("tid"))) {
				throw new Api.Fail(105, "重复提交");
			}
		}
		JSONObject s = new JSONObject();
		s.put("uid", user.optInt("uid"));
		s.put("tid", book.optString("tid"));
		s.put("score", score);
		s.put("times", times);
		s.put("date", Store.now());
		req.store.list("school_scores").put(s);
		return Api.ok("提交成功", "");
	}

	/** Rows a rank page holds; databasever "1" is the first page, "2" the second. */
	static final int RANK_PAGE = 10;

	/**
	 * 220501: the school rank over all handed-in papers, by topid: 1 papers handed in (学得多), 2 average score
	 * (学得好), 3 medals, i.e. full marks (勋章多).
	 */
	static JSONObject schoolRank(Request req) throws Exception {
		final int topid = req.num("topid", 1);
		Map<String, int[]> byUser = new LinkedHashMap<String, int[]>(); // uid → {papers, score sum, medals}
		for (JSONObject s : records(req.store.list("school_scores"))) {
			int[] t = byUser.get(s.optString("uid"));
			if (t == null) {
				byUser.put(s.optString("uid"), t = new int[3]);
			}
			t[0]++;
			t[1] += s.optInt("score");
			t[2] += s.optInt("score") == 100 ? 1 : 0;
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		final Map<JSONObject, Double> value = new HashMap<JSONObject, Double>();
		for (Map.Entry<String, int[]> e : byUser.entrySet()) {
			JSONObject user = req.store.userByUid(e.getKey());
			if (user == null) {
				continue;
			}
			int[] t = e.getValue();
			double avg = t[1] / (double) t[0];
			double v = topid == 2 ? avg : topid == 3 ? t[2] : t[0];
			JSONObject o = Store.userItem(user);
			o.put("score", String.format(Locale.US, "%.1f", avg));
			o.put("rankvalue", topid == 2 ? String.format(Locale.US, "%.1f", avg) : String.valueOf((int) v));
			value.put(o, v);
			rows.add(o);
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(value.get(b), value.get(a));
			}
		});
		return Api.ok(new JSONArray(Store.page(rows, req.num("databasever", 1), RANK_PAGE)));
	}

	/** 220502: the rank of one book's papers: best score first, then the quicker one. */
	static JSONObject bookRank(Request req) throws Exception {
		JSONObject book = book(req);
		List<JSONObject> scores = new ArrayList<JSONObject>();
		for (JSONObject s : records(req.store.list("school_scores"))) {
			if (book.optString("tid").equals(s.optString("tid"))) {
				scores.add(s);
			}
		}
		Collections.sort(scores, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = b.optInt("score") - a.optInt("score");
				return c != 0 ? c : a.optInt("times") - b.optInt("times");
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : scores) {
			JSONObject user = req.store.userByUid(s.optString("uid"));
			if (user != null) {
				JSONObject o = Store.userItem(user);
				o.put("score", String.valueOf(s.optInt("score")));
				o.put("rankvalue", String.valueOf(s.optInt("score")));
				o.put("times", String.valueOf(s.optInt("times")));
				rows.add(o);
			}
		}
		return Api.ok(new JSONArray(Store.page(rows, req.num("databasever", 1), RANK_PAGE)));
	}

	private static JSONObject book(Request req) throws Exception {
		JSONObject book = req.store.find("school_books", "tid", req.str("tid"));
		if (book == null) {
			throw new Api.Fail("课程不存在");
		}
		return book;
	}

	// ---- car wiki (sections "wiki_brands", "wiki_entries")

	/** 210101: brands, each with its models. */
	static JSONObject wikiBrands(Request req) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject b : records(req.store.list("wiki_brands"))) {
			JSONArray models = new JSONArray();
			JSONArray src = b.optJSONArray("models");
			for (int i = 0; src != null && i < src.length(); i++) {
				JSONObject m = src.getJSONObject(i);
				models.put(new JSONObject().put("mid", m.optString("mid")).put("title", m.optString("title")));
			}
			data.put(new JSONObject().put("bid", b.optString("bid")).put("title", b.optString("title")).put("data", models));
		}
		return Api.ok(data);
	}

	/** 210102: the entries of model mid, or (mid "0") the entries whose title or model holds the search text. */
	static JSONObject wikiEntries(Request req) throws Exception {
		String mid = req.str("mid");
		String text = req.str("content");
		Map<String, String> modelTitles = new HashMap<String, String>();
		for (JSONObject b : records(req.store.list("wiki_brands"))) {
			for (JSONObject m : records(b.optJSONArray("models"))) {
				modelTitles.put(m.optString("mid"), b.optString("title") + m.optString("title"));
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject e : records(req.store.list("wiki_entries"))) {
			boolean hit;
			if (mid.isEmpty() || "0".equals(mid)) {
				String model = modelTitles.get(e.optString("mid"));
				hit = !text.isEmpty() && (e.optString("title").contains(text) || (model != null && model.contains(text)));
			} else {
				hit = mid.equals(e.optString("mid"));
			}
			if (hit) {
				data.put(new JSONObject().put("tid", e.optString("tid")).put("title", e.optString("title"))
						.put("url", req.pageUrl(e.optString("page"))));
			}
		}
		return Api.ok(data);
	}

	/** 210103: the page of entry tid, counted against the user's daily views. */
	static JSONObject wikiPage(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject e = req.store.find("wiki_entries", "tid", req.str("tid"));
		if (e == null) {
			throw new Api.Fail("词条不存在");
		}
		return viewPage(req, user, "wiki" + e.optString("tid"), e.optString("page"));
	}

	// ---- materials (sections "material_brands", "material_categories", "materials") and manuals ("manual_brands")

	/** 180101 / 230101: brands (carTypeName, carType = brand id), each with its car types (ctypeid, ctypename). */
	static JSONObject brandTree(Request req, String section) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject b : records(req.store.list(section))) {
			JSONArray types = new JSONArray();
			for (JSONObject t : records(b.optJSONArray("types"))) {
				types.put(new JSONObject().put("ctypeid", t.optString("tid")).put("ctypename", t.optString("name")));
			}
			data.put(new JSONObject().put("carTypeName", b.optString("name")).put("carType", b.optString("bid"))
					.put("data", types));
		}
		return Api.ok(data);
	}

	/** 180102: the material categories that hold items of brand bid and car type tid, with their item counts. */
	static JSONObject materialCategories(Request req) throws Exception {
		carType(req, "material_brands");
		JSONArray data = new JSONArray();
		for (JSONObject c : records(req.store.list("material_categories"))) {
			int n = materials(req, c.optString("tid")).size();
			if (n > 0) {
				data.put(new JSONObject().put("tid", c.optString("tid")).put("name", c.optString("name"))
						.put("number", String.valueOf(n)));
			}
		}
		return Api.ok(data);
	}

	/** 180103: the items of category type for brand bid and car type tid. */
	static JSONObject materialItems(Request req) throws Exception {
		carType(req, "material_brands");
		JSONArray data = new JSONArray();
		for (JSONObject m : materials(req, req.str("type"))) {
			data.put(new JSONObject().put("id", m.optString("id")).put("name", m.optString("name")));
		}
		return Api.ok(data);
	}

	/** 180104: the page of material item id, counted against the user's daily views. */
	static JSONObject materialPage(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject m = req.store.find("materials", "id", req.str("id"));
		if (m == null) {
			throw new Api.Fail("资料不存在");
		}
		return viewPage(req, user, "material" + m.optString("id"), m.optString("page"));
	}

	/** 230102: the manual of brand bid's car type tid, counted against the user's daily views. */
	static JSONObject manualPage(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		JSONObject type = carType(req, "manual_brands");
		if (type.optString("page").isEmpty()) {
			throw new Api.Fail("该车型暂无手册");
		}
		return viewPage(req, user, "manual" + req.str("bid") + "-" + type.optString("tid"), type.optString("page"));
	}

	/** The car type tid of brand bid in the section, or 100 "车型不存在". */
	private static JSONObject carType(Request req, String section) throws Exception {
		JSONObject brand = req.store.find(section, "bid", req.str("bid"));
		for (JSONObject t : records(brand == null ? null : brand.optJSONArray("types"))) {
			if (t.optString("tid").equals(req.str("tid"))) {
				return t;
			}
		}
		throw new Api.Fail("车型不存在");
	}

	private static List<JSONObject> materials(Request req, String category) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : records(req.store.list("materials"))) {
			if (m.optString("bid").equals(req.str("bid")) && m.optString("tid").equals(req.str("tid"))
					&& m.optString("type").equals(category)) {
				out.add(m);
			}
		}
		return out;
	}

	// ---- daily views of detail pages

	/** Detail pages a user may open a day for each grade ("L1" 5, "L2" 10...). */
	static final int VIEWS_PER_GRADE = 5;

	/**
	 * Answers {code 101, url} for a detail page, or 103 with the daily allowance as msg once the user has opened
	 * that many other pages today (Store.countView, kind "learn").
	 */
	static JSONObject viewPage(Request req, JSONObject user, String item, String page) throws Exception {
		Store.countView(user, "learn", VIEWS_PER_GRADE, item);
		return Api.ok("").put("url", req.pageUrl(page));
	}

	// ---- helpers

	private static String pageOrEmpty(Request req, JSONObject o) {
		return o.optString("page").isEmpty() ? "" : req.pageUrl(o.optString("page"));
	}

	private static long daysBetween(String from, String to) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / (24L * 3600 * 1000));
		} catch (ParseException e) {
			return 0;
		}
	}
}
