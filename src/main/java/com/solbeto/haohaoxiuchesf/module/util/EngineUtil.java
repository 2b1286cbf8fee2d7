/*
 * Gathers static helpers shared by network engines and screens. Parsers turn a response JSON text
 * into NetResult, NewResult, CodeDataResult, HelpDataResult or OneResult. Other helpers raise the
 * login, session-lost and authentication prompts, build a two-button dialog, toggle two loading
 * dialogs, color parts of a text red, and convert solution lists to and from text. Every dialog is
 * placed on the activity that hostActivity picks. It prefers the given Activity, falls back to the
 * activity AppManager reports as current, and climbs to a parent for tab children. The loading
 * dialogs, their on/off flags and the session-lost dialog live in static fields, so their state is
 * shared across the whole process.
 */
package com.solbeto.haohaoxiuchesf.module.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.CustomDialog;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.CodeDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.NewResult;
import com.solbeto.haohaoxiuchesf.module.entry.OneResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.IdentificationActivity;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎与界面共用的静态工具: 解析各种返回结构、取登录用户、登录/认证提示框、通用对话框、
 * 全局加载框开关和文字高亮。
 */
public class EngineUtil {

	/* ---------------- 返回结构 ---------------- */

	/**
	 * {code, msg, data}; data 为数组或对象时取其 JSON 文本
	 */
	public static NetResult getJsonResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		NetResult result = new NetResult();
		// getInt throws JSONException when code is missing or not numeric, so a reply without a
		// usable code fails the whole parse instead of giving a default.
		result.setCode(obj.getInt("code"));
		// msg and data use optString, which gives an empty string when the key is absent, so these
		// fields never make the parse fail.
		result.setMsg(obj.optString("msg"));
		result.setData(obj.optString("data"));
		return result;
	}

	/**
	 * {code, databasever, data}
	 */
	public static NewResult getJsonNewResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// optString turns a numeric databasever into its text form as well, so the version is
		// always handed over as a String.
		return new NewResult(obj.getInt("code"), obj.optString("databasever"),
				obj.optString("data"));
	}

	/**
	 * {code, msg, data}
	 */
	public static NetResult getJsoncheckResult(String json) throws JSONException {
		// Delegates unchanged, so this method and getJsonResult accept and reject exactly the same
		// inputs.
		return getJsonResult(json);
	}

	/**
	 * {code, data}; 失败时 data 为错误文字
	 */
	public static CodeDataResult getCodeDataResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		CodeDataResult result = new CodeDataResult();
		result.setCode(obj.getInt("code"));
		result.setData(obj.optString("data"));
		return result;
	}

	/**
	 * {code, msg}
	 */
	public static HelpDataResult getHelpDataResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		HelpDataResult result = new HelpDataResult();
		result.setCode(obj.getInt("code"));
		result.setMsg(obj.optString("msg"));
		return result;
	}

	/**
	 * {code}
	 */
	public static OneResult getJsonResult1(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		OneResult result = new OneResult();
		result.setCode(obj.getInt("code"));
		return result;
	}

	/* ---------------- 用户 ---------------- */

	/**
	 * 当前登录用户, 未登录为 null
	 */
	public static User getLoginUser(Context context) {
		// The context argument is not used. The user comes from BaseApplication's static getter,
		// so the answer is the same from any screen.
		return BaseApplication.getUser_2();
	}

	/* ---------------- 提示框 ---------------- */

	/** 会话失效的提示框, 同一时间只显示一个 */
	private static CustomDialog openidDialog;

	/**
	 * 未登录: 提示登录, 确定后打开登录页
	 */
	public static void ShowLoginDialog(Context context) {
		// When hostActivity finds no activity, the prompt is skipped without an error.
		final Activity host = hostActivity(context);
		if (host == null) {
			return;
		}
		// Each call builds and shows a new dialog. Unlike the session-lost prompt, this dialog is
		// not remembered in a field.
		getDialog(host, "请登录", "您还没登录,是否登录?", "马上登录", "稍后再说",
				new CollteDialogHelper() {
					@Override
					public void clickLook() {
						openLogin(host);
					}

					@Override
					public void clickKnow() {
					}
				}).show();
	}

	/**
	 * 登录已失效(openid 验证失败): 像退出登录那样清掉用户和保存的账号, 再提示重新登录
	 */
	public static void ShowOpenidLoginDialog(Context context) {
		// The logout steps run before the host check, so the stored account, the local user, the
		// push alias and the push service are cleared even when no dialog can be shown.
		if (BaseApplication.app != null) {
			BaseApplication.app.exitLogin();
		}
		SharedPrefManager.getInstance().saveUserName("");
		SharedPrefManager.getInstance().saveUserPwd("");
		SharedPrefManager.getInstance().saveUserToLocal(null);
		JPushManager.getInstance().setAlias(null);
		JPushManager.getInstance().stopJPush();

		final Activity host = hostActivity(context);
		// A session-lost dialog that is still on screen is kept as it is. Several failing requests
		// in a row therefore give one prompt, while the logout steps above still run on every
		// call.
		if (host == null || (openidDialog != null && openidDialog.isShowing())) {
			return;
		}
		openidDialog = getDialog(host, "登录失效", "您的登录已失效或已在别的设备上登录,请重新登录。",
				"重新登录", "稍后再说", new CollteDialogHelper() {
					@Override
					public void clickLook() {
						openLogin(host);
					}

					@Override
					public void clickKnow() {
					}
				});
		openidDialog.show();
	}

	/**
	 * 未认证: 提示认证, 确定后打开认证页
	 */
	public static void ShowIdentifcationDialog(Context context) {
		final Activity host = hostActivity(context);
		if (host == null) {
			return;
		}
		getDialog(host, "请认证", "您还没有通过认证,是否马上认证?", "去认证", "稍后再说",
				new CollteDialogHelper() {
					@Override
					public void clickLook() {
						host.startActivity(new Intent(host, IdentificationActivity.class));
					}

					@Override
					public void clickKnow() {
					}
				}).show();
	}

	/**
	 * Both login prompts open the login screen through here, always with the showsearch extra set
	 * to false.
	 */
	private static void openLogin(Activity host) {
		Intent intent = new Intent(host, LoginActivity.class);
		intent.putExtra("showsearch", false);
		host.startActivity(intent);
	}

	/**
	 * 能显示对话框的界面: 传入的是界面就用它(标签页里的子界面用其宿主), 否则取当前界面
	 */
	private static Activity hostActivity(Context context) {
		// A context that is not an Activity, such as the application or a service, falls back to
		// the activity AppManager reports as current. That activity can be null, which the check
		// below allows for.
		Activity activity = context instanceof Activity ? (Activity) context
				: AppManager.getInstance().getCurrentActivity();
		// Activities embedded in an ActivityGroup such as the tab host report it through
		// getParent. The dialog is attached to that top-level activity rather than to the embedded
		// child.
		if (activity != null && activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	/**
	 * 两个按钮的对话框: button1 回调 clickLook, button2 回调 clickKnow; 点任一按钮先关闭对话框。
	 * title 为空时不显示标题。
	 */
	public static CustomDialog getDialog(Context context, String title, String message,
			String button1, String button2, final CollteDialogHelper helper) {
		Activity host = hostActivity(context);
		// Falls back to the caller's own context when no activity is found, so building the dialog
		// never works on a null host.
		Context ctx = host != null ? host : context;
		final CustomDialog dialog = new CustomDialog(ctx);
		float density = ctx.getResources().getDisplayMetrics().density;
		// Converts 16dp to pixels. At density 2.0, pad is 32 px and the bottom padding pad / 2 is
		// 16 px.
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		TextView tvTitle = new TextView(ctx);
		// Gives the title the tv_collet_dialog_title id so findViewById on the dialog can reach
		// it.
		tvTitle.setId(R.id.tv_collet_dialog_title);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		tvTitle.setText(title);
		// A null title and an empty title both hide the title. The divider below copies this
		// visibility, so no line is shown without a title.
		tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		root.addView(tvTitle);

		View line = new View(ctx);
		line.setId(R.id.v_line_dialog);
		line.setBackgroundColor(Color.LTGRAY);
		line.setVisibility(tvTitle.getVisibility());
		// The divider height is the density cut to an int, with at least 1. That is 1 px at
		// density 1.5 and 3 px at 3.0.
		root.addView(line, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		TextView tvMessage = new TextView(ctx);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvMessage.setTextColor(Color.DKGRAY);
		tvMessage.setPadding(0, pad, 0, pad);
		tvMessage.setText(message);
		root.addView(tvMessage);

		LinearLayout buttons = new LinearLayout(ctx);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// button2 (clickKnow) is added to the row first, so it sits on the left and button1
		// (clickLook) sits on the right.
		Button know = new Button(ctx);
		know.setText(button2);
		know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so it is already closed when
				// the callback starts an activity or shows another dialog.
				dialog.dismiss();
				helper.clickKnow();
			}
		});
		Button look = new Button(ctx);
		look.setText(button1);
		look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				helper.clickLook();
			}
		});
		// Zero width with weight 1 on each button splits the row into two equal halves, whatever
		// the length of the button texts.
		buttons.addView(know, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(look, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Nothing is shown here. The caller must call show() on the returned dialog.
		dialog.setContentView(root);
		return dialog;
	}

	/**
	 * 收藏结果的对话框: "去查看"回调 clickLook, "知道了"回调 clickKnow
	 */
	public static CustomDialog getCollteDialog(Context context, String msg,
			CollteDialogHelper helper) {
		return getDialog(context, "收藏", msg, "去查看", "知道了", helper);
	}

	/**
	 * 求助进行中的提示框: "去查看"回调 clickLook, "知道了"回调 clickKnow
	 */
	public static CustomDialog getHelpDingDialog(Context context, String msg,
			CollteDialogHelper helper) {
		return getDialog(context, "提示", msg, "去查看", "知道了", helper);
	}

	/**
	 * 对话框两个按钮的回调
	 */
	public interface CollteDialogHelper {
		/** 次要按钮(知道了/取消) */
		void clickKnow();

		/** 主要按钮(查看/确定) */
		void clickLook();
	}

	/* ---------------- 全局加载框 ---------------- */

	private static boolean loadding;
	private static ProgressDialog loaddingDialog;
	private static boolean loadData;
	private static ProgressDialog loadDataDialog;

	/**
	 * 加载框开关: 第一次调用在当前界面显示, 下一次关闭, 依此交替
	 */
	public static void changeLoaddingDialog() {
		// Each call flips the flag, so calls must come in pairs. If a show found no activity, it
		// stores null, and the matching hide then only clears the field.
		loadding = !loadding;
		if (loadding) {
			loaddingDialog = showLoading("正在加载..");
		} else {
			hideLoading(loaddingDialog);
			loaddingDialog = null;
		}
	}

	/**
	 * 取数据的加载框开关: 第一次调用在当前界面显示, 下一次关闭, 依此交替
	 */
	public static void changeLoadData() {
		// This toggle has its own flag and dialog, apart from changeLoaddingDialog, so both
		// loading dialogs can be on at the same time.
		loadData = !loadData;
		if (loadData) {
			loadDataDialog = showLoading("正在获取数据..");
		} else {
			hideLoading(loadDataDialog);
			loadDataDialog = null;
		}
	}

	private static ProgressDialog showLoading(String msg) {
		// Passing null makes hostActivity use AppManager's current activity. An activity that is
		// finishing is skipped, because its window is being torn down.
		Activity host = hostActivity(null);
		if (host == null || host.isFinishing()) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(host);
		dialog.setMessage(msg);
		// This only blocks taps outside the dialog. Because hideLoading checks isShowing, hiding a
		// dialog that was already closed some other way does nothing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	private static void hideLoading(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/* ---------------- 文字 ---------------- */

	private static final String HADONE = "已解决";

	/**
	 * 标题里的"已解决"标成红色
	 */
	public static CharSequence getHadoneShow(Context context, String title) {
		// A null title gives an empty result. Only the first occurrence of 已解决 is colored.
		SpannableStringBuilder ts = new SpannableStringBuilder(title == null ? "" : title);
		if (title != null) {
			int start = title.indexOf(HADONE);
			if (start >= 0) {
				int end = start + HADONE.length();
				// One bracket directly before and one directly after widen the red range, and each
				// side is checked on its own. For "【已解决】x", start moves from 1 to 0 and end from 4
				// to 5, so all of "【已解决】" turns red.
				if (start > 0 && "[【(（".indexOf(title.charAt(start - 1)) >= 0) {
					start--;
				}
				if (end < title.length() && "]】)）".indexOf(title.charAt(end)) >= 0) {
					end++;
				}
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the red from spreading to text later inserted at
				// either edge of the span.
				ts.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.app_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ts;
	}

	/**
	 * 文本中每个关键字的每处出现都标成红色
	 */
	public static CharSequence getKeyStr(Context context, String str, List<String> keys) {
		// A null str gives empty text, and null keys leave the text uncolored.
		SpannableStringBuilder ts = new SpannableStringBuilder(str == null ? "" : str);
		if (str == null || keys == null) {
			return ts;
		}
		int color = context.getResources().getColor(R.color.app_red);
		for (String key : keys) {
			// Null and empty keys are skipped. An empty key would match again at the same index
			// forever, and the while loop would never end.
			if (key == null || key.length() == 0) {
				continue;
			}
			int start = str.indexOf(key);
			while (start >= 0) {
				int end = start + key.length();
				ts.setSpan(new ForegroundColorSpan(color), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes at end, so matches of one key never overlap: key "aa" in
				// "aaa" colors only indexes 0 to 1. Different keys are searched separately, so
				// their spans may overlap.
				start = str.indexOf(key, end);
			}
		}
		return ts;
	}

	/**
	 * 论坛回复文字: 开头的"回复@某人:"或"@某人:"标成红色
	 */
	public static CharSequence getKeyStrForum(Context context, String str) {
		SpannableStringBuilder ts = new SpannableStringBuilder(str == null ? "" : str);
		// Only text that starts with @ or 回复 is examined. The red range runs from index 0 through
		// the first colon, whether ASCII or full-width.
		if (str != null && (str.startsWith("@") || str.startsWith("回复"))) {
			int end = str.indexOf(':');
			int end2 = str.indexOf('：');
			// Takes the earlier colon when both kinds occur. In "@x：ok:y", end is 5 and end2 is 2,
			// so end becomes 2 and "@x：" is colored.
			if (end < 0 || (end2 >= 0 && end2 < end)) {
				end = end2;
			}
			// end stays -1 when there is no colon, and the text is left plain. The + 1 makes the
			// colon itself red.
			if (end > 0) {
				ts.setSpan(new ForegroundColorSpan(context.getResources().getColor(
						R.color.app_red)), 0, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ts;
	}

	/**
	 * 解决方案列表显示为编号的多行文字
	 */
	public static String getSoluStr(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append('\n');
				}
				// Numbering starts at 1 with a 、 separator and lines are joined by newline. ["a",
				// "b"] gives "1、a\n2、b", and a null or empty list gives "".
				sb.append(i + 1).append("、").append(list.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 解决方案列表存库的形式(JSON 数组文本)
	 */
	public static String getSoluStrToDb(List<String> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (String s : list) {
				array.put(s);
			}
		}
		// A null or empty list gives "[]", which getSoluListFromDbStr reads back as an empty list.
		return array.toString();
	}

	/**
	 * 把 getSoluStrToDb 的结果还原成列表
	 */
	public static List<String> getSoluListFromDbStr(String str) {
		List<String> list = new ArrayList<String>();
		// Null or empty text gives an empty list without trying to parse it.
		if (str == null || str.length() == 0) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Text that fails to parse as a JSON array is added whole as an element, so a plain
			// solution text still comes back as a list.
			list.add(str);
		}
		return list;
	}
}
