// Backend replacement: account codes 110xxx (sign-in, login, register, reset password, third-party login, bind phone).
package backend;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountApi {

	private AccountApi() {
	}

	static void register(Api api) {
		api.on("110101", AccountApi::signIn);
		api.on("110102", AccountApi::login);
		api.on("110103", AccountApi::register);
		api.on("110105", AccountApi::resetPassword);
		api.on("110106", AccountApi::thirdPartyLogin);
		api.on("110107", AccountApi::bindPhone);
	}

	/** Points a daily sign-in earns. */
	static final int SIGN_IN_POINTS = 5;

	/** 110101: daily sign-in; 105 when already signed today. */
	static JSONObject signIn(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		if (Store.today().equals(user.optString("signdate"))) {
			throw new Api.Fail(105, "今天已经签到过了");
		}
		user.put("signdate", Store.today());
		user.put("score", user.optInt("score") + SIGN_IN_POINTS);
		user.put("rank", user.optInt("rank") + SIGN_IN_POINTS);
		return Api.ok("积分+" + SIGN_IN_POINTS, "");
	}

	/** 110102: login by phone (AES) and password (MD5 hex). */
	static JSONObject login(Request req) throws Exception {
		String phone = PhoneCrypt.phone(req.str("phone"));
		if (phone.isEmpty()) {
			throw new Api.Fail("请输入手机号");
		}
		JSONObject user = req.store.userByPhone(phone);
		if (user == null) {
			throw new Api.Fail("该手机号未注册");
		}
		String pwd = req.str("pwd");
		if (pwd.isEmpty() || !pwd.equalsIgnoreCase(user.optString("pwd"))) {
			throw new Api.Fail("密码错误");
		}
		return Api.ok("登录成功", new JSONArray().put(loginUser(req.store, user, req.store.login(user))));
	}

	/** 110103: register a phone account; the invitation code (exclusive) links the inviter. */
	static JSONObject register(Request req) throws Exception {
		String phone = PhoneCrypt.phone(req.str("phone"));
		String pwd = req.str("pwd");
		if (phone.isEmpty()) {
			throw new Api.Fail("请输入手机号");
		}
		if (pwd.isEmpty()) {
			throw new Api.Fail("请输入密码");
		}
		if (req.store.userByPhone(phone) != null) {
			throw new Api.Fail("该手机号已注册");
		}
		String code = req.str("exclusive");
		JSONObject inviter = code.isEmpty() ? null : req.store.find("users", "exclusive", code);
		JSONObject user = newUser(req.store, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
		user.put("phone", phone);
		user.put("pwd", pwd);
		user.put("type", req.str("type"));
		if (inviter != null) {
			user.put("inviter", inviter.optInt("uid"));
			req.store.addUnread(inviter, "yaoqing", 1);
		}
		return Api.ok("注册成功", "");
	}

	/** 110105: set a new password for a registered phone; the phone's open sessions end. */
	static JSONObject resetPassword(Request req) throws Exception {
		JSONObject user = req.store.userByPhone(PhoneCrypt.phone(req.str("phone")));
		if (user == null) {
			throw new Api.Fail("该手机号未注册");
		}
		String pwd = req.str("pwd");
		if (pwd.isEmpty()) {
			throw new Api.Fail("请输入新密码");
		}
		user.put("pwd", pwd);
		req.store.logoutAll(user.optInt("uid"));
		return Api.ok("密码修改成功", "");
	}

	/** 110106: login with a platform account (tag 0 QQ, 1 WeChat, 2 Sina); the first time creates the account, without a phone. */
	static JSONObject thirdPartyLogin(Request req) throws Exception {
		String tag = req.str("tag");
		String puid = req.str("uid");
		if (puid.isEmpty()) {
			throw new Api.Fail("授权失败，请重试");
		}
		JSONObject user = null;
		JSONArray users = req.store.list("users");
		for (int i = 0; i < users.length() && user == null; i++) {
			JSONObject u = users.getJSONObject(i);
			if (tag.equals(u.optString("platform")) && puid.equals(u.optString("puid"))) {
				user = u;
			}
		}
		if (user == null) {
			String nick = req.str("nick");
			user = newUser(req.store, nick.isEmpty() ? "用户" + puid : nick);
			user.put("platform", tag);
			user.put("puid", puid);
			user.put("city", req.str("city"));
			user.put("iconurl", req.str("iocnurl"));
		}
		return Api.ok("登录成功", new JSONArray().put(loginUser(req.store, user, req.store.login(user))));
	}

	/** 110107: give the logged-in (third-party) account a phone and password. */
	static JSONObject bindPhone(Request req) throws Exception {
		JSONObject user = req.store.userFor(req.json);
		String phone = PhoneCrypt.phone(req.str("phone"));
		String pwd = req.str("pwd");
		if (phone.isEmpty()) {
			throw new Api.Fail("请输入手机号");
		}
		if (pwd.isEmpty()) {
			throw new Api.Fail("请输入密码");
		}
		JSONObject other = req.store.userByPhone(phone);
		if (other != null && other != user) {
			throw new Api.Fail("该手机号已被其他账号使用");
		}
		user.put("phone", phone);
		user.put("pwd", pwd);
		return Api.ok("绑定成功", "");
	}

	/** A new account with the next uid and its own invitation code, added to the users. */
	static JSONObject newUser(Store store, String nick) throws JSONException {
		int uid = store.nextId("users", "uid");
		JSONObject u = new JSONObject();
		u.put("uid", uid);
		u.put("phone", "");
		u.put("pwd", "");
		u.put("nick", nick);
		for (String k : new String[] { "image", "city", "hometown", "cars", "job", "level", "experience", "signdate" }) {
			u.put(k, "");
		}
		for (String k : new String[] { "official", "identified", "qiuzhi", "zhaopin" }) {
			u.put(k, "0");
		}
		u.put("score", 0);
		u.put("rank", 0);
		u.put("exclusive", String.format(Locale.US, "HX%04d", uid));
		u.put("regtime", Store.now());
		u.put("unread", new JSONObject());
		store.list("users").put(u);
		return u;
	}

	/** The user object login replies carry (110102, 110106). */
	static JSONObject loginUser(Store store, JSONObject user, String openid) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("uid", user.optInt("uid"));
		o.put("openid", openid);
		for (String k : new String[] { "phone", "image", "nick", "city", "hometown", "cars", "job", "level", "experience",
				"official", "identified", "qiuzhi", "zhaopin" }) {
			o.put(k, user.optString(k, ""));
		}
		o.put("signin", Store.today().equals(user.optString("signdate")) ? "1" : "0");
		grade(store, user, o);
		return o;
	}

	/** Experience needed for each rank name, lowest first. */
	private static final int[] RANK_FLOOR = { 0, 100, 500, 2000 };
	private static final String[] RANK_NAME = { "学徒", "技工", "技师", "高级技师" };

	/**
	 * Puts the standing that follows from the user's points: score, grade "L<n>" (one grade per 100 points, up to 50),
	 * needscore (points to the next grade), percent (share of users with fewer points), rank (experience) and rankname.
	 */
	static void grade(Store store, JSONObject user, JSONObject out) throws JSONException {
		int score = user.optInt("score");
		int grade = Store.grade(user);
		int below = 0;
		JSONArray users = store.list("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).optInt("score") < score) {
				below++;
			}
		}
		int rank = user.optInt("rank");
		String rankname = RANK_NAME[0];
		for (int i = 0; i < RANK_FLOOR.length; i++) {
			if (rank >= RANK_FLOOR[i]) {
				rankname = RANK_NAME[i];
			}
		}
		out.put("score", String.valueOf(score));
		out.put("grade", "L" + grade);
		out.put("needscore", String.valueOf(grade < 50 ? grade * 100 - score : 0));
		out.put("percent", String.format(Locale.US, "%.2f", users.length() == 0 ? 0.0 : below * 100.0 / users.length()));
		out.put("rank", String.valueOf(rank));
		out.put("rankname", rankname);
	}
}
