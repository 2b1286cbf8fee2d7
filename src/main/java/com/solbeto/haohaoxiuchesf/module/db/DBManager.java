/*
 * Copies a bundled level.db from the app assets into the app's databases directory, and checks
 * whether that copy exists. Both methods derive the directory the same way, so checkLevelDb looks
 * where initDB writes.
 */
package com.solbeto.haohaoxiuchesf.module.db;

import android.content.Context;

import com.solbeto.haohaoxiuchesf.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	public static boolean checkLevelDb(Context cont) {
		// String.replace swaps every "files" in the path, so a path ending in /files ends in
		// /databases.
		String dbdir = cont.getFilesDir().getAbsolutePath()
				.replace("files", "databases");
		File f = new File(dbdir, "level.db");
		return f.exists();
	}

	/**
	 * 数据库在assets目录下，将其拷贝到指定目录
	 * 
	 * @param context
	 * @return
	 */
	public synchronized boolean initDB(Context context) {

		InputStream in = null;
		boolean isTure = false;
		try {
			in = context.getResources().getAssets().open("level.db");
			FileUtil futil = new FileUtil();
			String dbDir = context.getFilesDir().getAbsolutePath()
					.replace("files", "databases");
			// The result is FileUtil's return value. An IOException from opening the asset leaves
			// it false.
			isTure = futil.saveFromIs(dbDir, "level.db", in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isTure;
	}
}
