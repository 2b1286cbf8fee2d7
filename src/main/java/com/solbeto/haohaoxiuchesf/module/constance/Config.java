/*
 * Holds speech-recognition dialog settings as public mutable static fields that any code can
 * change at runtime; only the language is private, read through getCurrentLanguage.
 */
package com.solbeto.haohaoxiuchesf.module.constance;

/**
 * 百度语音识别对话框的设置
 */
public class Config {

	/** 对话框主题 */
	public static int DIALOG_THEME = 0;

	/** 识别领域 */
	public static int CURRENT_PROP = 0;

	/** 开始识别时播放提示音 */
	public static boolean PLAY_START_SOUND = true;

	/** 结束识别时播放提示音 */
	public static boolean PLAY_END_SOUND = true;

	/** 对话框提示音 */
	public static boolean DIALOG_TIPS_SOUND = true;

	/** 识别语言: 普通话 */
	private static String CURRENT_LANGUAGE = "cmn-Hans-CN";

	public static String getCurrentLanguage() {
		return CURRENT_LANGUAGE;
	}
}
