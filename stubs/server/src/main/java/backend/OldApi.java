// Backend replacement: code 16 (crash reports, sent by AppException, which BaseApplication installs) and what only the older screens call (170103 my collected cases).
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OldApi {

	private OldApi() {
	}

	static void register(Api api) {
		api.on("16", OldApi::crashReport);
		api.on("170103", OldApi::caseReports);
	}

	/** 16: a crash report (uid, -1 for nobody logged in; content = the report text), kept in "crashes"; answers its number. */
	static JSONObject crashReport(Request req) throws Exception {
		String content = req.str("content");
		if (content.isEmpty()) {
			throw new Api.Fail("错误报告为空");
		}
		JSONObject report = new JSONObject();
		report.put("id", req.store.nextId("crashes", "id"));
		report.put("uid", req.num("uid", -1));
		report.put("content", content);
		report.put("time", Store.now());
		req.store.list("crashes").put(report);
		return Api.ok("错误报告已收到", String.valueOf(report.optInt("id")));
	}

	/** Rows one page of 170103 holds. */
	static final int CASE_PAGE = 10;

	/**
	 * 170103: page databasever (1, 2...) of the cases the user collected (170201, section casereports), newest first:
	 * search (the words searched), savetime, pheno (the case title) and solution (the case description); "无数据！"
	 * when none.
	 */
	static JSONObject caseReports(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		JSONArray all = req.store.list("casereports");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject r = all.getJSONObject(i);
			if (r.optInt("uid") == user.optInt("uid")) {
				mine.add(r);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject r : Store.page(mine, req.num("databasever", 1), CASE_PAGE)) {
			JSONObject kase = req.store.find("cases", "cid", r.optString("cid"));
			JSONObject o = new JSONObject();
			o.put("caseid", r.optString("cid"));
			o.put("search", r.optString("search"));
			o.put("savetime", r.optString("savetime"));
			o.put("pheno", kase == null ? r.optString("title") : kase.optString("title"));
			o.put("solution", kase == null ? "" : kase.optString("miaoshu"));
			data.put(o);
		}
		return Api.ok(data.length() == 0 ? "无数据！" : "", data);
	}
}
