package com.solbeto.haohaoxiuchesf.common.util;

/**
 * 文本清理
 */
public class RegValUtil {

	/**
	 * 去掉服务器文本里的 HTML 标签、&amp;nbsp; 与制表/回车符, 并去掉首尾空白
	 */
	public static String removeOtherChar(String str) {
		if (str == null) {
			return null;
		}
		// Tags are removed before &nbsp; is replaced, and newlines inside the text stay. For
		// example, "<p>a&nbsp;b</p>\r\n" gives "a b".
		return str.replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
				.replaceAll("[\\t\\r]", "").trim();
	}
}
