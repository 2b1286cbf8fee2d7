/*
 * Copies a stream into a file, creating the directory tree first, and reports success as a boolean
 * instead of throwing.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 把输入流写到 dir/fileName (目录不存在时创建), 成功返回 true; 输入流由本方法关闭
	 */
	public boolean saveFromIs(String dir, String fileName, InputStream in) {
		File d = new File(dir);
		// An existing directory is used as it is. The method fails only when the directory is
		// missing and mkdirs can't create it.
		if (!d.exists() && !d.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			// A file of the same name is overwritten, not appended to.
			out = new FileOutputStream(new File(d, fileName));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The streams are closed whether the copy finished or threw.
			try {
				if (out != null) {
					out.close();
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
