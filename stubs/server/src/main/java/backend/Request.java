// Backend replacement: one API request (the "data" JSON, the uploaded files by part name, the server base URL, the store).
package backend;

import java.util.Map;

import org.json.JSONObject;

public final class Request {

	public final JSONObject json;
	/** part name → name the upload is stored and served under (GET /upload/<name>) */
	public final Map<String, String> files;
	/** http://127.0.0.1:<port> as the client addressed the server */
	public final String base;
	public final Store store;

	Request(JSONObject json, Map<String, String> files, String base, Store store) {
		this.json = json;
		this.files = files;
		this.base = base;
		this.store = store;
	}

	/** The request value as text, trimmed; "" when absent. */
	public String str(String key) {
		return json.optString(key, "").trim();
	}

	/** The request value as a number; fallback when absent or not a number. */
	public int num(String key, int fallback) {
		try {
			return Integer.parseInt(str(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Absolute URL of a seed page (resources/pages/<name>). */
	public String pageUrl(String name) {
		return base + "/page/" + name;
	}

	/** Absolute URL of a stored upload or seed image. */
	public String uploadUrl(String name) {
		return base + "/upload/" + name;
	}
}
