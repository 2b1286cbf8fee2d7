/*
 * Keeps the app's small persistent state in one private SharedPreferences file named "user":
 * first-launch and device-id flags, login fields, cached JSON strings from several API calls,
 * per-section tid numbers, splash image path and URL, and a Java-serialized User object. All
 * access goes through one lazily created SharedPrefManager instance whose constructor opens the
 * file once into the static mShpr, so BaseApplication.app must already be set before the first
 * getInstance call. Most writers use commit(), which writes synchronously, while
 * cacheQXR_firstPage uses apply(). Getters never return null for strings, falling back to an empty
 * string, except getObject.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 共享参数统一管理
 */
public class SharedPrefManager {

	/**
	 * Name of the preferences file every key below lives in; changing it makes all previously
	 * stored values unreachable.
	 */
	private static final String SHAREPRE_FILE_NAME = "user";

	private static final String USER_NAME = "phone";
	private static final String USER_PWD = "pwd";
	private static final String USER_Object = "user";
	/**
	 * Public so other classes can refer to the same key; isExecuteFirst defaults it to true.
	 */
	public static final String IS_EXECUTE_FIRST = "is_execute_first";

	/**
	 * Public key read by isDeviceIdUpload, which treats a missing value as already uploaded
	 * (true).
	 */
	public static final String IS_Device_ID_upload = "device_id_upload";

	/**
	 * Flag read by isUpdateQxrMenuCache with a default of false, so it reads false until something
	 * sets it.
	 */
	private static final String QXR_MENU_FLAG = "qxr_menu_flag";
	// 缓存129接口的返回内容
	private static final String QXR_api129_json_data = "qxr_api129_json_data";
	// 缓存129001接口的返回内容
	private static final String QXR_api129001_json_data = "qxr_api129001_json_data";
	// 缓存130接口的第一页返回内容
	private static final String QXR_api130_json_data = "qxr_api130_json_data";
	// 缓存132接口的第一页返回内容
	private static final String QXR_api132_json_data = "qxr_api132_json_data";
	// 缓存134接口的第一页返回内容
	private static final String QXR_api134_json_data = "qxr_api134_json_data";
	// 缓存136接口的第一页返回内容
	private static final String QXR_api136_json_data = "qxr_api136_json_data";
	// 缓存141接口的返回内容
	private static final String QXR_api141_json_data = "qxr_api141_json_data";
	// 缓存141001接口的返回内容
	private static final String QXR_api141001_json_data = "qxr_api141001_json_data";

	/**
	 * Key used by the 120102 cache methods, despite its name.
	 */
	private static final String BANNERCACHE = "banner_json";
	private static final String CODE_Object = "code_list";

	private static final String Api_120103 = "api_120103";
    private static final String Api_190308 = "api_190308";
    private static final String Api_190408 = "api_190408";

    private static final String Code_Section1_Cache_Data="";

	/**
	 * Keys for four int tids; their getters return 0 when nothing was saved.
	 */
	private static final String QXR_wenda_tid = "qxr_wenda_tid";
	private static final String QXR_shenghuo_tid = "qxr_shenghuo_tid";
	private static final String QXR_qiuzhi_tid = "qxr_qiuzhi_tid";
	private static final String QXR_zhaopin_tid = "qxr_zhaopin_tid";

	/**
	 * Static, but assigned only by the private constructor, so it is null until getInstance has
	 * run once.
	 */
	private static SharedPreferences mShpr;
	/**
	 * Created on first getInstance call; the null check is not synchronized.
	 */
	private static SharedPrefManager instance;
	/**
	 * Instance field rather than a constant, yet used as an ordinary preference key like the
	 * static ones.
	 */
	private String IS_AutoLogin = "autologin";
	/**
	 * Monitor for the 129, 129001, 130, 132, 134, 136, 141 and 141001 cache methods; the other
	 * getters and setters do not take it.
	 */
	private String lock = "lock";

    private static final String WelcomeImageDir="welcome_image_dir";
    private static final String WelcomeImageUrl="welcome_image_url";

	/**
	 * Private so instances come only from getInstance; it reads the app context held in
	 * BaseApplication.app.
	 */
	private SharedPrefManager() {
		mShpr = BaseApplication.app.getSharedPreferences(SHAREPRE_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPrefManager getInstance() {
		if (instance == null) {
			instance = new SharedPrefManager();
		}
		return instance;
	}

	/**
	 * App第一次启动标识
	 * 是否第一次首次,默认true
	 */
	public boolean isExecuteFirst() {
		// Returns true when the key has never been written, e.g. on a fresh install, until
		// setExecuteFirst(false) is called.
		return mShpr.getBoolean(IS_EXECUTE_FIRST, true);
	}

	public void setExecuteFirst(boolean value) {
		mShpr.edit().putBoolean(IS_EXECUTE_FIRST, value).commit();
	}

	/**
	 * 获取DeviceID是否上传成功
	 */
	public boolean isDeviceIdUpload() {
		// A missing value yields true, so the stored value is false only after
		// setDeviceIdUpload(false).
		return mShpr.getBoolean(IS_Device_ID_upload, true);
	}

	public void setDeviceIdUpload(boolean isUpload) {
		mShpr.edit().putBoolean(IS_Device_ID_upload, isUpload).commit();
	}


	/**
	 * QXR_MENU改变时，更新首页展示
	 */
	public boolean isUpdateQxrMenuCache() {
		return mShpr.getBoolean(QXR_MENU_FLAG, false);
	}

	public void setUpdateQxrMenuCache(boolean isUpdateMenu) {
		mShpr.edit().putBoolean(QXR_MENU_FLAG, isUpdateMenu).commit();
	}

	/**
	 * 缓存前一次API129数据
	 */
	public void cacheApi129Data(String json) {
		// Unlike cacheApi120102Data, this path has no null or empty check and stores whatever json
		// is passed.
		synchronized (lock) {
			mShpr.edit().putString(QXR_api129_json_data, json).commit();
		}
	}


	/**
	 * 获取129接口的缓存数据
	 */
	public String getCacheApi129Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api129_json_data, "");
		}
	}

	/**
	 * 缓存前一次API129001数据
	 */
	public void cacheApi129001Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api129001_json_data, json).commit();
		}
	}


	/**
	 * 获取129001接口的缓存数据
	 */
	public String getCacheApi129001Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api129001_json_data, "");
		}
	}

	/**
	 * 获取120102接口缓存数据
	 */
	public String getCacheApi120102Data() {
		synchronized (lock) {
			return mShpr.getString(BANNERCACHE, "");
		}
	}

	/**
	 * 缓存前一次API120102数据
	 */
	public void cacheApi120102Data(String data) {
		// Null or empty input returns early, so the previously cached value is kept rather than
		// overwritten; the same guard appears in the other date and 1201xx/1903xx/1904xx cache
		// setters.
		if (data == null || "".equals(data)) {
			return;
		}
		mShpr.edit().putString(BANNERCACHE, data).commit();
	}

	/**
	 * 缓存问答请求第一页数据
	 */
	public void cacheWendaDate(String dateStr) {
		if (dateStr == null || "".equals(dateStr)) {
			return;
		}
		// This key and the other section keys ("shenghuo_date", "qiuzhi_date", "zhaopin_date") are
		// literals written here, so the getters must use the identical strings.
		mShpr.edit().putString("wenda_date", dateStr).commit();
	}

	/**
	 * 获取问答请求第一页缓存数据
	 */
	public String getWendaDate() {
		return mShpr.getString("wenda_date", "");
	}

	/**
	 * 缓存120103数据
	 */
	public void cacheApi120103Data(String dataStr) {
		if (dataStr == null || "".equals(dataStr)) {
			return;
		}
		mShpr.edit().putString(Api_120103, dataStr).commit();
	}

	/**
	 * 获取120103缓存数据
	 */
	public String getApi120103Data() {
		return mShpr.getString(Api_120103, "");
	}

    /**
     * 缓存190308数据
     */
    public void cacheApi190308Data(String dataStr) {
        if (dataStr == null || "".equals(dataStr)) {
            return;
        }
        mShpr.edit().putString(Api_190308, dataStr).commit();
    }

    /**
     * 获取190308缓存数据
     */
    public String getApi190308Data() {
        return mShpr.getString(Api_190308, "");
    }

    /**
     * 缓存190408数据
     */
    public void cacheApi190408Data(String dataStr) {
        if (dataStr == null || "".equals(dataStr)) {
            return;
        }
        mShpr.edit().putString(Api_190408, dataStr).commit();
    }

    /**
     * 获取190408缓存数据
     */
    public String getApi190408Data() {
        return mShpr.getString(Api_190408, "");
    }

    /**
     * 缓存生活第一页得到的数据
     */
    public void cacheShengHuo(String dateStr) {
        if (dateStr == null || "".equals(dateStr)) {
            return;
        }
        mShpr.edit().putString("shenghuo_date", dateStr).commit();
    }

    /**
     * 获取生活第一页得到的数据
     */
    public String getShengHuoDate() {
        return mShpr.getString("shenghuo_date", "");
    }

    /**
     * 缓存 求职第一页得到的数据
     */
    public void cacheQiuzhiDate(String dateStr) {
        if (dateStr == null || "".equals(dateStr)) {
            return;
        }
        mShpr.edit().putString("qiuzhi_date", dateStr).commit();
    }

    /**
     * 缓存应用首页启动画面文件路径
     */
    public void cacheWelcomeImageDir(String dirPath) {
        // No empty check here: passing an empty string replaces a stored path, and
        // getWelcomeImageDir then returns it.
        mShpr.edit().putString(WelcomeImageDir, dirPath).commit();
    }
    /**
     * 获取   首页启动画面文件路径
     */
    public String getWelcomeImageDir() {
        return mShpr.getString(WelcomeImageDir, "");
    }

    /**
     * 缓存应用首页启动画面图片链接
     */
    public void cacheWelcomeImageUrl(String imageUrl) {
        mShpr.edit().putString(WelcomeImageUrl, imageUrl).commit();
    }

    /**
     * 获取应用首页启动画面图片链接
     */
    public String getWelcomeImageUrl() {
        return mShpr.getString(WelcomeImageUrl, "");
    }

    /**
     * 获取求职第一页得到的数据
     */
	public String getQiuzhiDate() {
		return mShpr.getString("qiuzhi_date", "");
	}

	/**
	 * 缓存 招聘第一页得到的数据
	 */
	public void cacheZhaoPinDate(String dateStr) {
		if (dateStr == null || "".equals(dateStr)) {
			return;
		}
		mShpr.edit().putString("zhaopin_date", dateStr).commit();
	}

	/**
	 * 获取招聘程序第一页得到的数据
	 */
	public String getZhaoPinDate() {
		return mShpr.getString("zhaopin_date", "");
	}

	/**
	 * 缓存前一次API130数据
	 */
	public void cacheApi130Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api130_json_data, json).commit();
		}
	}


	/**
	 * 获取130接口的缓存数据
	 */
	public String getCacheApi130Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api130_json_data, "");
		}
	}

	/**
	 * 缓存前一次API132数据
	 */
	public void cacheApi132Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api132_json_data, json).commit();
		}
	}


	/**
	 * 获取132接口的缓存数据
	 */
	public String getCacheApi132Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api132_json_data, "");
		}
	}

	/**
	 * 缓存前一次API134数据
	 */
	public void cacheApi134Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api134_json_data, json).commit();
		}
	}


	/**
	 * 获取134接口的缓存数据
	 */
	public String getCacheApi134Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api134_json_data, "");
		}
	}

	/**
	 * 缓存前一次API136数据
	 */
	public void cacheApi136Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api136_json_data, json).commit();
		}
	}


	/**
	 * 获取136接口的缓存数据
	 */
	public String getCacheApi136Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api136_json_data, "");
		}
	}

	/**
	 * 缓存前一次API141数据
	 */
	public void cacheApi141Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api141_json_data, json).commit();
		}
	}


	/**
	 * 获取141接口的缓存数据
	 */
	public String getCacheApi141Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api141_json_data, "");
		}
	}

	/**
	 * 缓存前一次API141001数据
	 */
	public void cacheApi141001Data(String json) {
		synchronized (lock) {
			mShpr.edit().putString(QXR_api141001_json_data, json).commit();
		}
	}


	/**
	 * 获取141001接口的缓存数据
	 */
	public String getCacheApi141001Data() {
		synchronized (lock) {
			return mShpr.getString(QXR_api141001_json_data, "");
		}
	}

	/**
	 * 保存问答TID
	 */
	public void saveWenDaTid(int tid) {
		mShpr.edit().putInt(QXR_wenda_tid, tid).commit();
	}

	/**
	 * 获取问答TID
	 */
	public int getWenDaTid() {
		// 0 is the value returned when no tid was saved, so callers cannot tell it apart from a
		// stored 0; the other three tid getters behave the same.
		return mShpr.getInt(QXR_wenda_tid, 0);
	}

	/**
	 * 保存生活TID
	 */
	public void saveShengHuoTid(int tid) {
		mShpr.edit().putInt(QXR_shenghuo_tid, tid).commit();
	}

	/**
	 * 获取生活TID
	 */
	public int getShengHuoTid() {
		return mShpr.getInt(QXR_shenghuo_tid, 0);
	}

	/**
	 * 保存求职TID
	 */
	public void saveQiuZhiTid(int tid) {
		mShpr.edit().putInt(QXR_qiuzhi_tid, tid).commit();
	}

	/**
	 * 获取求职TID
	 */
	public int getQiuZhiTid() {
		return mShpr.getInt(QXR_qiuzhi_tid, 0);
	}

	/**
	 * 保存招聘TID
	 */
	public void saveZhaoPinTid(int tid) {
		mShpr.edit().putInt(QXR_zhaopin_tid, tid).commit();
	}

	/**
	 * 获取招聘TID
	 */
	public int getZhaoPinTid() {
		return mShpr.getInt(QXR_zhaopin_tid, 0);
	}

	/**
	 * 保存用户名
	 */
	public void saveUserName(String userName) {
		// Stored under the key "phone" as named by USER_NAME.
		mShpr.edit().putString(USER_NAME, userName).commit();
	}

	/**
	 * 获取用户名
	 */
	public String getUserName() {
		return mShpr.getString(USER_NAME, "");
	}

	/**
	 * 保存密码
	 */
	public void saveUserPwd(String userpwd) {
		mShpr.edit().putString(USER_PWD, userpwd).commit();
	}

	/**
	 * 获取密码
	 */
	public String getUserPwd() {
		return mShpr.getString(USER_PWD, "");
	}

	/**
	 * 保存是否自动登录标记
	 */
	public void saveAutoLogin(boolean value) {
		mShpr.edit().putBoolean(IS_AutoLogin, value).commit();
	}

	/**
	 * 获取是否自动登录标记
	 */
	public boolean isAutoLogin() {
		// Defaults to false, so auto-login is off until saveAutoLogin(true) is called.
		return mShpr.getBoolean(IS_AutoLogin, false);
	}

	/**
	 * QXR_首页TAB_数据缓存
	 */
	public void cacheQXR_firstPage(String key, String json) {
		// The caller supplies the key, and it shares the file with every fixed key above, so a
		// caller key equal to one of them overwrites that value. apply() returns before the disk
		// write finishes, though the in-memory value is visible to getQXR_firstPage immediately.
		mShpr.edit().putString(key, json).apply();
	}

	/**
	 * 获取QXR_首页TAB_缓存数据
	 */
	public String getQXR_firstPage(String key) {
		return mShpr.getString(key, "");
	}

	/**
	 * 保存用户到本地
	 */
	public void saveUserToLocal(User user) {
		// Delegates to setObject, so the User must be serializable with ObjectOutputStream or
		// nothing is written.
		setObject(USER_Object, user);
	}

	/**
	 * 获取本地用户
	 */
	public User getUserFromLocal() {
		// Returns null when no user has been saved or when the stored bytes cannot be read back as
		// an object.
		return getObject(USER_Object, User.class);
	}

	/**
	 * 将对象序列化后以Base64保存到sharedpreference
	 */
	public void setObject(String key, Object object) {
		// Serializes with Java object serialization, then Base64-encodes the bytes so they fit in
		// a string preference.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(baos);
			out.writeObject(object);
			// Base64.DEFAULT is the flag getObject passes to decode, so both sides must keep the
			// same flag.
			String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = mShpr.edit();
			editor.putString(key, objectVal);
			// Reached only if writeObject succeeded; any IOException skips the write and leaves
			// the old value under the key.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing happens in finally so both streams are released whether or not serialization
			// failed.
			try {
				if (baos != null)
					baos.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, Class<T> clazz) {
		// Stays null on every failure path, which is what callers receive.
		T t = null;

		// Absent keys skip decoding entirely and return null without touching the streams.
		if (mShpr.contains(key)) {
			String objectVal = mShpr.getString(key, null);
			// Reverses setObject: the Base64 text becomes the raw serialized bytes that
			// ObjectInputStream reads.
			byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bais);
				// The cast is unchecked and clazz is never used to verify it, so a stored object
				// of another type is returned as is and only fails when the caller uses it as T.
				t = (T) ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null)
						bais.close();
					if (ois != null)
						ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Either the deserialized object or null; the three exception types are only printed,
		// never rethrown.
		return t;
	}


}
