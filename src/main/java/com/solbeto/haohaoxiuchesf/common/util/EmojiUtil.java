/*
 * Scans text code point by code point and stops at the first one that falls in any of the listed
 * emoji-related ranges.
 */
package com.solbeto.haohaoxiuchesf.common.util;

/**
 * 表情符号检测: 发帖前用于拒绝含系统 emoji 的文本
 */
public class EmojiUtil {

	/**
	 * 文本中是否含有 emoji (补充平面字符、杂项符号与装饰符号区、变体选择符等)
	 */
	public static boolean containsEmoji(String source) {
		if (source == null || source.length() == 0) {
			return false;
		}
		int i = 0;
		while (i < source.length()) {
			// codePointAt joins a surrogate pair, so a supplementary emoji is tested as one code
			// point, and charCount then steps past both chars.
			int cp = source.codePointAt(i);
			if (isEmojiCodePoint(cp)) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	private static boolean isEmojiCodePoint(int cp) {
		return cp >= 0x1F000 // 补充平面的表情、符号
				|| (cp >= 0x2600 && cp <= 0x27BF) // 杂项符号、装饰符号
				|| (cp >= 0x2B00 && cp <= 0x2BFF) // 箭头与几何符号
				|| (cp >= 0xFE00 && cp <= 0xFE0F) // 变体选择符
				|| cp == 0x200D // 零宽连接符
				|| cp == 0x20E3; // 组合键帽
	}
}
