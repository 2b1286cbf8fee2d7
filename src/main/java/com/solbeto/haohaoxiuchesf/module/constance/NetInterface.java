package com.solbeto.haohaoxiuchesf.module.constance;

import android.os.Environment;

/**
 * 服务器地址与常量。基础地址取系统属性 app.server(默认 http://127.0.0.1:8080):
 * 接口 = 基础地址 + "/api", 图片 = 基础地址 + "/upload/", 网页 = 基础地址 + "/page/&lt;名称&gt;.html"。
 */
public class NetInterface {

	/** 服务器基础地址 */
	private static final String SERVER_BASE = System.getProperty("app.server", "http://127.0.0.1:8080");

	/** 唯一的接口地址, 表单字段 data 为带 code 的 JSON */
	public static String SERVER_URL = SERVER_BASE + "/api";

	/** 手机号加密密钥 */
	public static String AES_KEY = "app-phone-key-01";

	/** 开发模式(缓存策略等调试分支) */
	public static boolean isDevelopment = false;

	/** 邀请分享是否带上邀请码链接 */
	public static boolean isextension = true;

	/* ---------- 图片 ---------- */
	private static final String UPLOAD = SERVER_BASE + "/upload/";

	/** 论坛用户头像 */
	public static String SERVER_IMG_PRE = UPLOAD;
	/** 登录用户自己的头像 */
	public static String SERVER_IMG_user = UPLOAD;
	/** 问答、生活帖子的图片 */
	public static String QXR_LIST_PIC_PATH = UPLOAD;
	/** 求职帖子的图片 */
	public static String QXR_JOB_LIST_PIC_PATH = UPLOAD;
	/** 招聘帖子的图片 */
	public static String QXR_RECR_LIST_PIC_PATH = UPLOAD;
	/** 回复的图片 */
	public static String QXR_REPY_PIC_PATH = UPLOAD;
	/** 求职详情回复的图片 */
	public static String QXR_JOB_PIC_PATH = UPLOAD;
	/** 招聘详情回复的图片 */
	public static String QXR_Recruitment_PIC_PATH = UPLOAD;
	/** 意见反馈的图片 */
	public static String ADVISE_LIST_PIC_PATH = UPLOAD;
	/** 需求的图片 */
	public static String XUQIU_LIST_PIC_PATH = UPLOAD;
	/** 群英荟菜单图标 */
	public static String QXR_Image_URL = UPLOAD;
	/** 首页广告图 */
	public static String BANNER_PATH = UPLOAD;
	/** 认证照片 */
	public static String Identified_PATH = UPLOAD;
	/** 配件资料 */
	public static String PPZS_PATH = UPLOAD;

	/** 求助头像的本地下载目录 */
	public static String FileTarget = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/hhxc/icon/";

	/* ---------- 网页 ---------- */
	private static final String PAGE = SERVER_BASE + "/page/";

	/** 如何获得积分 */
	public static String SERVER_GETSCORE = PAGE + "getscore.html";
	/** 排名说明 */
	public static String SERVER_GETRANK = PAGE + "getrank.html";
	/** 等级说明 */
	public static String SERVER_GETGRADE = PAGE + "getgrade.html";
	/** 积分用途 */
	public static String SERVER_GETJIFEN_TO_USE = PAGE + "getjifen_to_use.html";
	/** 悬赏积分用途 */
	public static String QXR_REWARD_CANUSE = PAGE + "qxr_reward_canuse.html";
	/** 没有链接的系统公告的默认页 */
	public static String SYS_INFO_SHOW = PAGE + "sys_info_show.html";
	/** 关于好好修车 */
	public static String HHXC_INFO = PAGE + "hhxc_info.html";
	/** 关于我的 */
	public static String MY_WO_INFO = PAGE + "my_wo_info.html";
	/** 关于群英荟 */
	public static String QXR_INFO = PAGE + "qxr_info.html";
	/** 报告分享页, 调用方接 "id=..." */
	public static String SEARCH_FAULT = PAGE + "search_fault.html?";
	/** 帖子分享页, 调用方接 "tid=...&tag=N" */
	public static String QXR_SHARE = PAGE + "qxr_share.html?";
	/** 应用分享页 */
	public static String FAULT_APP_SHARE = PAGE + "fault_app_share.html?";
	/** 带邀请码的应用分享页, 调用方接邀请码 */
	public static String FAULT_APP_SHARE_CODE = PAGE + "fault_app_share_code.html?code=";
}
