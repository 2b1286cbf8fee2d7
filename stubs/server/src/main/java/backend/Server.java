// Backend replacement: the HTTP server (POST /api, GET /upload/<name>, GET /page/<name>) that stands in for the app's backend.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Server {

	private final HttpServer http;
	private final Store store = new Store();
	private final Api api = new Api();
	private boolean log;

	private Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/api", this::api);
		http.createContext("/upload/", this::upload);
		http.createContext("/page/", this::page);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static Server start(int port) throws IOException {
		Server server = new Server(port);
		server.http.start();
		return server;
	}

	/** Drops what requests changed: the store holds the seed data again. */
	public void reset() {
		synchronized (store) {
			store.reset();
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		Server server = start(Integer.parseInt(System.getProperty("port", "8080")));
		server.log = true;
		System.out.println("backend listening on http://127.0.0.1:" + server.port());
	}

	private void api(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod()) || !"/api".equals(ex.getRequestURI().getPath())) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Form form = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
		JSONObject reply;
		String code = "";
		synchronized (store) {
			Map<String, String> files = new LinkedHashMap<String, String>();
			for (Map.Entry<String, byte[]> file : form.files.entrySet()) {
				files.put(file.getKey(), store.saveUpload(file.getValue()));
			}
			JSONObject json = null;
			try {
				json = new JSONObject(form.text.get("data"));
			} catch (Exception e) {
				// no usable "data" field: a request sent as plain form fields (code 16, the crash report) takes them as its JSON
				if (form.text.containsKey("code")) {
					json = new JSONObject(form.text);
				}
			}
			if (json == null) {
				reply = Api.fail("请求数据格式错误");
			} else {
				code = json.optString("code");
				reply = api.dispatch(new Request(json, files, base(ex), store));
			}
		}
		if (log) {
			System.out.println("POST /api " + code + " -> " + reply.opt("code"));
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void upload(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/upload/".length());
		byte[] bytes;
		synchronized (store) {
			bytes = store.upload(name);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "image/png", bytes);
		}
	}

	private void page(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/page/".length());
		byte[] bytes = null;
		synchronized (store) {
			try {
				bytes = sharePage(name, ex.getRequestURI().getQuery());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (bytes == null && !name.contains("/")) {
			bytes = Store.resource("/pages/" + name);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "text/html; charset=utf-8", bytes);
		}
	}

	/**
	 * The pages shares send: the fault point asked for (search_fault.html?id=<fid>, a saved report's id) and the
	 * invitation of the code asked for (fault_app_share_code.html?code=<code>); null for other pages and unknown ones.
	 */
	private byte[] sharePage(String name, String query) throws JSONException {
		List<String> lines = new ArrayList<String>();
		JSONObject f = store.find("faults", "fid", param(query, "id"));
		JSONObject inviter = store.find("users", "exclusive", param(query, "code"));
		if ("search_fault.html".equals(name) && f != null) {
			lines.add(f.optString("ftitle"));
			lines.add("故障部件：" + f.optString("part"));
			lines.add(f.optString("baike"));
			JSONArray steps = f.optJSONArray("fangfa");
			for (int i = 0; steps != null && i < steps.length(); i++) {
				lines.add("步骤" + (i + 1) + "：" + steps.optString(i));
			}
		} else if ("fault_app_share_code.html".equals(name) && inviter != null) {
			lines.add("邀请下载");
			lines.add(inviter.optString("nick") + "邀请您一起学修车。");
			lines.add("注册时填写邀请码" + inviter.optString("exclusive") + "，双方都能获得积分。");
		} else {
			return null;
		}
		String title = lines.remove(0);
		return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h3>" + title
				+ "</h3><p>" + String.join("</p><p>", lines) + "</p></body></html>\n").getBytes(StandardCharsets.UTF_8);
	}

	/** The value of key in a query string ("" when absent). */
	private static String param(String query, String key) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return "";
	}

	/** http://host:port as the client addressed this server. */
	private String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1:" + port();
		}
		return "http://" + host;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
