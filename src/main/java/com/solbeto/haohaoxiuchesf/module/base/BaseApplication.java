/*
 * Sets up global services when the process starts and keeps the logged-in user and a booking-count
 * object in static fields for the whole app. onCreate stores itself as a static context, installs
 * the crash handler, initialises the image loader, and starts the push and expression SDKs. The
 * static helpers read the current user and map its string flags to booleans, treating an absent
 * user as logged out.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.app.Application;
import android.content.Context;

import com.solbeto.haohaoxiuchesf.module.entry.BookConut;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {
	public static Context mContext;
	private static User user;
	private static BookConut bc=new BookConut();
	public String locCity = "";
	public static BaseApplication app;   // 这样一来，部分活动就可以通过 BaseApplication.app 获取当前应用的上下文们。单例模式
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		app = this;  // 单例模式
		// The handler reads the existing default when it is constructed, before this call replaces
		// it, so crashes it declines still reach the previous default handler.
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);// 使用默认配置来创建ImageLoader的配置参数！！！！全局初始化此配置
		ImageLoader.getInstance().init(configuration);  // 初始化
		//极光相关配置
		JPushManager.getInstance().initJpush();  // 极光推送
		BQMM.getInstance().initConfig(this, "YOUR_BQMM_APP_ID", "YOUR_BQMM_APP_SECRET");//表情商店
	}

	// 全局获取用户信息
	public static User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		BaseApplication.user = user;
	}

	public static BookConut getBc() {
		return bc;
	}

	public static void setBc(BookConut bookBean) {
		bc = bookBean;
	}

	public void exitLogin() {
		user = null;
	}

	/**
	 * With no user the open id is the string "0", just as getUid gives 0.
	 */
	public static String getOpenId(){
		User user = getUser_2();
		return user == null ? "0" : user.getOpenid();
	}



	public static boolean isSigned() {
		User user = getUser_2();
		if (user == null)
			return false;
		else
			return user.isSigned();
	}
	
	public static int getUid() {
		User user = getUser_2();
		if (user == null)
			return 0;
		else
			return user.getUid();
	}
	
	public static boolean isLogin() {
		User user = getUser_2();
		if (user == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * A missing flag counts as true and only "0" gives false; with no user the result is false.
	 */
	public static boolean havqiuzhi() {
		User user = getUser_2();
		if (user != null) {
			if (user.getHavqiuzhi()!=null&&user.getHavqiuzhi().equals("0")) {
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

	/**
	 * Changes "0" to "1" and returns true, and also returns true if the flag is already "1". A
	 * null flag, any other value or no user gives false.
	 */
	public static boolean sethavqiuzhi() {
		User user = getUser_2();
		if (user != null) {
			if (user.getHavqiuzhi()!=null&&user.getHavqiuzhi().equals("0")) {
				user.setHavqiuzhi("1");
				return true;
			}else if(user.getHavqiuzhi()!=null&&user.getHavqiuzhi().equals("1")){
				return true;
			}
		}
		return false;
	}

	public static boolean havzhaopin() {
		User user = getUser_2();
		if (user != null) {
			if (user.getHavzhaopin()!=null&&user.getHavzhaopin().equals("0")) {
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

	public static boolean setzhaopin() {
		User user = getUser_2();
		if (user != null) {
			if (user.getHavzhaopin()!=null&&user.getHavzhaopin().equals("0")) {
				user.setHavzhaopin("1");
				return true;
			}else if(user.getHavzhaopin()!=null&&user.getHavzhaopin().equals("1")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when the identified flag is exactly "1".
	 */
	public static boolean getidentification() {
		User user = getUser_2();
		if (user!= null) {
			if (user.getIdentified()!=null&&!"".equals(user.getIdentified())&&user.getIdentified().equals("1")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike sethavqiuzhi, this returns true only when it actually changes "0" to "1"; a user who
	 * is already identified gives false.
	 */
	public static boolean setIdentification() {
		boolean ess=false;
		User user = getUser_2();
		if (user!= null) {
			if (user.getIdentified()!=null&&!"".equals(user.getIdentified())&&user.getIdentified().equals("0")) {
				ess=true;
				user.setIdentified("1");
			}
		}
		return ess;
	}

}
