// Backend replacement: the registry of request codes and the reply envelope ({code, msg, data, databasever}).
package backend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Api {

	/** Answers one request code. */
	public interface Handler {
		JSONObject handle(Request req) throws Exception;
	}

	/** Thrown by a handler (or by Store.userFor) to answer with this code and message. */
	public static final class Fail extends Exception {
		final int code;

		public Fail(String msg) {
			this(100, msg);
		}

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static final String AUTH_FAILED = "验证失败！";

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	Api() {
		// Each area registers its codes here: a new area adds its line.
		StartApi.register(this);
		AccountApi.register(this);
		SearchApi.register(this);
		MineApi.register(this);
		ForumApi.register(this);
		LearnApi.register(this);
		PersonalApi.register(this);
		OldApi.register(this);
	}

	public void on(String code, Handler handler) {
		if (handlers.put(code, handler) != null) {
			throw new IllegalStateException("code registered twice: " + code);
		}
	}

	JSONObject dispatch(Request req) {
		Handler handler = handlers.get(req.json.optString("code"));
		if (handler == null) {
			return fail("未知接口");
		}
		try {
			return handler.handle(req);
		} catch (Fail f) {
			return reply(f.code, f.getMessage(), f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return fail("服务器错误：" + e);
		}
	}

	/** The envelope every reply shares; data null becomes "". */
	public static JSONObject reply(int code, String msg, Object data) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code);
			o.put("msg", msg == null ? "" : msg);
			o.put("data", data == null ? "" : data);
			o.put("databasever", "0");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	public static JSONObject ok(Object data) {
		return reply(101, "", data);
	}

	public static JSONObject ok(String msg, Object data) {
		return reply(101, msg, data);
	}

	/** Code 100 with the message in both msg and data. */
	public static JSONObject fail(String msg) {
		return reply(100, msg, msg);
	}
}
