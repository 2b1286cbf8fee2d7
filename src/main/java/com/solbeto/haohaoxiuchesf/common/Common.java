/*
 * Distinct integer status codes 1 to 4 for app lifecycle transitions, so code that stores or
 * compares these states needs them to stay unique.
 */
package com.solbeto.haohaoxiuchesf.common;

public class Common {

	// 项目启动时状态
	public final static int STATUS_INIT = 1;
	// 切换到后台
	public final static int STATUS_OUT = 2;
	// 从后台切换到前台
	public final static int STATUS_IN = 3;
	// 切换页面
	public final static int STATUS_MOVE = 4;

}
