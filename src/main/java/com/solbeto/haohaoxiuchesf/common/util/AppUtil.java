/*
 * Static helpers shared across screens: view lookup, device and package queries, system intents,
 * image scaling and blurring, and display of server timestamps. All the time helpers go through
 * parse, which accepts full or date-only server strings, and through daysAgo and sameYear, which
 * place a date against the device clock. Only getdeviceid holds state: it caches its result in a
 * static field for the life of the process.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.solbeto.haohaoxiuchesf.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 应用通用工具(全部静态): 控件查找、设备标识、版本信息、服务器时间的显示、图片与系统调用
 */
public class AppUtil {

	/** 服务器时间格式 */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
	/** 两条聊天记录相隔多久才再显示时间 */
	private static final long CHAT_TIME_GAP = 5 * 60 * 1000;

	/**
	 * Filled by the first getdeviceid call and never cleared, so later calls skip the settings and
	 * prefs lookups.
	 */
	private static String deviceId;

	/**
	 * Casts to whatever view type the caller assigns the result to. A wrong target type fails with
	 * ClassCastException at the call site, not here.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Activity act, int id) {
		return (T) act.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/**
	 * 设备标识: ANDROID_ID; 取不到时用首次生成并保存在 prefs 里的随机标识
	 */
	public static String getdeviceid(Context context) {
		if (deviceId != null) {
			return deviceId;
		}
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is empty, a 32-character hex UUID without dashes is made once and
		// stored, so the same id comes back after restarts.
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("deviceid", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is on disk before it is returned.
				sp.edit().putString("deviceid", id).commit();
			}
		}
		deviceId = id;
		return id;
	}

	/**
	 * 本应用的包信息(versionCode, versionName)
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty PackageInfo instead of null, so callers reading it get versionCode
			// 0 and versionName null rather than a NullPointerException.
			return new PackageInfo();
		}
	}

	/**
	 * 是否整数(可带负号)
	 */
	public static boolean isNumeric(String str) {
		// The whole string must match. "-12" and "0" pass; "", "+3", "1.5" and " 7" fail.
		return str != null && str.matches("-?\\d+");
	}

	public static boolean isEmpty(String str) {
		// Strings of only whitespace count as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isHuaWei() {
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 调起系统安装器安装 apkPath 处的安装包
	 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a context that is not an Activity, such as a service or the
		// application, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 选图结果的 Uri 转为文件路径
	 */
	public static String getImagePath(Context context, Uri uri) {
		// A content Uri is resolved through the media DATA column. If the query throws, returns no
		// row or gives a null path, the Uri's own path is returned instead.
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if (path != null) {
						return path;
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}

	/**
	 * 缩小图片(长边不超过 200 像素), 供模糊背景用
	 */
	public static Bitmap compressImageAndSize(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The scale makes the longer side 200. For example, 1000x500 gives 0.2 and so 200x100.
		float scale = 200f / Math.max(w, h);
		// A picture already within 200 pixels comes back as a mutable ARGB_8888 copy, so the
		// result can be passed to doBlur with canReuse true.
		if (scale >= 1f) {
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		// Math.max(1, ...) keeps a very thin picture from rounding a side to 0, which
		// createScaledBitmap rejects.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
	}

	/**
	 * 盒式模糊(横竖各一遍); canReuse 为 true 时直接在传入的图上改(须可变)
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuse) {
		Bitmap bitmap = canReuse ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 means no blur, and the bitmap (copied or not) is returned unchanged.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The horizontal pass writes into tmp and the vertical pass writes back into pix, which
		// together give a box blur over a (2r+1)-square window clipped at the edges.
		blurPass(pix, tmp, w, h, radius, true);
		blurPass(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void blurPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, and n counts only the pixels inside it, so
				// edge pixels are not darkened. With r = 2 at i = 0, only k = 0..2 are averaged (n
				// = 3).
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = horizontal ? src[line * w + k] : src[k * w + line];
					// The unsigned shift keeps alpha in 0..255. Each channel is summed and
					// averaged on its own, then packed back into one int.
					a += (c >>> 24);
					red += (c >> 16) & 0xFF;
					g += (c >> 8) & 0xFF;
					b += c & 0xFF;
					n++;
				}
				int idx = horizontal ? line * w + i : i * w + line;
				dst[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	/**
	 * 加载网络图片, 加载中与失败时显示默认图
	 */
	public static void getImageViewLoa(ImageView imageView, String url) {
		// Options are rebuilt on every call. Pictures are cached in memory and on disk and decoded
		// as RGB_565, which uses half the memory per pixel of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/* ---------------- 时间显示 ---------------- */

	private static Date parse(String time) {
		// After trimming, tries the full server format and then the date-only one. Anything else
		// gives null, which callers treat as unparsable.
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time.trim());
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time.trim());
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 0 = 今天, 1 = 昨天, 其他为相差天数(未来为负) */
	private static int daysAgo(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Within one year this counts calendar days, not elapsed time. For example, 00:10 today
		// against 23:50 yesterday gives 1, though they are only 20 minutes apart.
		if (today.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
			return today.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
		}
		return (int) ((today.getTimeInMillis() - c.getTimeInMillis()) / (24L * 3600 * 1000)) + 1;
	}

	private static boolean sameYear(Date date) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTime(date);
		return year == c.get(Calendar.YEAR);
	}

	/**
	 * 服务器时间的简短显示: 今天 "HH:mm", 昨天 "昨天", 今年 "MM-dd", 更早 "yyyy-MM-dd";
	 * 不能解析时原样返回(null 返回 "")
	 */
	public static String checkDate(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		// A later date in this year gives a negative count, so it falls through to "MM-dd".
		int days = daysAgo(date);
		if (days == 0) {
			return format("HH:mm", date);
		} else if (days == 1) {
			return "昨天";
		} else if (sameYear(date)) {
			return format("MM-dd", date);
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * 群英荟栏目的最后更新时间, 显示同 checkDate
	 */
	public static String checkDate1(String time, String tagid) {
		return checkDate(time);
	}

	/**
	 * 聊天列表的时间标签: 与上一条相隔不到 5 分钟返回 null(不显示), 否则今天 "HH:mm",
	 * 今年 "MM-dd HH:mm", 更早 "yyyy-MM-dd HH:mm"
	 */
	public static String chatShowTimes(String oldtimes, String nowtimes) {
		Date now = parse(nowtimes);
		if (now == null) {
			// An unparsable current time is returned as it is, so it is shown raw; null stays null
			// and shows no label.
			return nowtimes;
		}
		Date old = parse(oldtimes);
		// Math.abs makes the gap work in either order. An unparsable old time, such as the first
		// message, never hides the label.
		if (old != null && Math.abs(now.getTime() - old.getTime()) < CHAT_TIME_GAP) {
			return null;
		}
		// Unlike checkDate, there is no "昨天" case, so yesterday is shown as "MM-dd HH:mm".
		if (daysAgo(now) == 0) {
			return format("HH:mm", now);
		} else if (sameYear(now)) {
			return format("MM-dd HH:mm", now);
		}
		return format("yyyy-MM-dd HH:mm", now);
	}

	/**
	 * 置顶帖排序用: t1 早于 t2 返回 1, 晚于返回 -1, 相同或不能解析返回 0(新的排在前)
	 */
	public static int isBefore(String t1, String t2) {
		Date d1 = parse(t1);
		Date d2 = parse(t2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		// For example, t1 "2020-01-01" and t2 "2020-02-01" give 1, which sorts t2 first.
		if (d1.before(d2)) {
			return 1;
		} else if (d1.after(d2)) {
			return -1;
		}
		return 0;
	}

	/**
	 * 只显示日期部分 "yyyy-MM-dd"; 不能解析时原样返回
	 */
	public static String formatDateInSpecial1(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return format("yyyy-MM-dd", date);
	}
}
