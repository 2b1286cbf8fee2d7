/*
 * Keeps one useraction row per user, holding the last sign-in date and a search counter for that
 * day. addUserAction records a sign-in and, on a new day, sets the counter back to zero.
 * isCanSearch uses up one search from the counter against a limit the caller passes in.
 */
package com.solbeto.haohaoxiuchesf.module.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbeto.haohaoxiuchesf.common.util.DateUtil;
import com.solbeto.haohaoxiuchesf.module.db.DBHelper;

import java.util.Date;

public class UserActionDao {

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;

	public UserActionDao(Context cont) {
		dbHelper = new DBHelper(cont);
	}

	/**
	 * 增加用户行为记录表
	 * 
	 * @param uid
	 * @param datetype
	 */
	public void addUserAction(int uid, int datetype) {
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "select date from useraction where user_id=?";
			cursor = db.rawQuery(sql, new String[] { uid + "" });
			if (cursor != null && cursor.moveToNext()) {
				String date = cursor.getString(0);
				Date lastDate = DateUtil.getDate("yyyy-MM-dd", date);
				// If the stored date cannot be parsed, nothing is written and only closeDb below
				// runs.
				if (lastDate != null) {
					int sign = DateUtil.compareDate(lastDate, new Date());
					if (sign == 0) { // 本日已签到
						closeDb();
						return;
					}
					// On a later day, date is rewritten and search_count goes back to 0, so the
					// isCanSearch limit applies per day. user_sign keeps its stored value.
					ContentValues cv = new ContentValues();
					cv.put("date", DateUtil.getDate("yyyy-MM-dd"));
					cv.put("search_count", 0);
					db.update("useraction", cv, "user_id=?", new String[] { uid+ ""});
					closeDb();
					return;
				}
			} else {
				// First sign-in: inserts the row with user_sign 1 and a zero counter.
				ContentValues cv = new ContentValues();
				cv.put("user_id", uid);
				cv.put("user_sign", 1);
				cv.put("date", DateUtil.getDate("yyyy-MM-dd"));
				cv.put("search_count", 0);
				db.insert("useraction", null, cv);
			}
			closeDb();
		}
	}
	
	/**
	 * 是否可以搜索
	 * @param uid
	 * @return
	 */
	public boolean isCanSearch(int uid, int btnct) {
		db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			String sql = "select date,search_count from useraction where user_id=?";
			cursor = db.rawQuery(sql, new String[] { uid + "" });
			if (cursor != null && cursor.moveToNext()) {
				int count = cursor.getInt(1);
				// Example: with btnct 3 and a stored count of 2, this writes 3 and returns true.
				// The next call reads 3 and returns false until addUserAction resets the day. A
				// user without a row can never search.
				if (count < btnct) {
					ContentValues cv = new ContentValues();
					cv.put("search_count", count + 1);
					db.update("useraction", cv, "user_id=?", new String[] { uid + "" });
					return true;
				}
				return false;
			}
		}
		return false;
	}

	// 关闭数据库连接
	private void closeDb() {

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

}
