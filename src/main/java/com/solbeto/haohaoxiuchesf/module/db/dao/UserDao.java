/*
 * Reads and writes the user table, which holds one row per user_id. Each method opens the shared
 * DBHelper, runs a single insert, query or update, and closes the handle through closeDb when the
 * database was open.
 */
package com.solbeto.haohaoxiuchesf.module.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbeto.haohaoxiuchesf.module.db.DBHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;

public class UserDao {

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;

	public UserDao(Context cont) {
		dbHelper = new DBHelper(cont);
	}

	/**
	 * 增加用户表
	 * 
	 * @param user
	 */
	public void addUser(User user) {
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("user_id", user.getUid());
			cv.put("user_name", user.getNick());
			cv.put("user_score", user.getScore());
			cv.put("user_city", user.getCity());
			cv.put("user_cartype", user.getCars());
			cv.put("user_zc", user.getLevel());
			cv.put("user_jl", user.getExperience());
			cv.put("user_grade", user.getGrade());
			// user_id is the primary key, so inserting an existing id fails and insert returns -1
			// without throwing. user_phone and last_modify are not set here and stay NULL.
			db.insert("user", null, cv);
			closeDb();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 * @return
	 */
	public User getUserDetail(int uid) {
		db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select user_name,user_score,user_phone,user_city,user_cartype,"
					+ "user_zc,user_jl,last_modify,user_grade from user where user_id=?";
			// The indexes below follow the order of the select list, so user_grade is index 8,
			// after last_modify at 7.
			cursor = db.rawQuery(sql, new String[] { uid + "" });
			if (cursor != null && cursor.moveToNext()) {
				User user = new User();
				user.setNick(cursor.getString(0));
				user.setScore(cursor.getString(1));
				user.setPhone(cursor.getString(2));
				user.setCity(cursor.getString(3));
				user.setCars(cursor.getString(4));
				user.setLevel(cursor.getString(5));
				user.setExperience(cursor.getString(6));
				user.setGrade(cursor.getString(8));
				closeDb();
				return user;
			}
			closeDb();
		}
		// Returns null both when no row matches uid and when the database was not open.
		return null;

	}

	/**
	 * 更新积分
	 * 
	 * @param uid
	 * @param score
	 */
	public void upUserScore(int uid, int score) {
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("user_score", score);
			// Only user_score changes. If no row has this uid, the update touches nothing and no
			// row is inserted.
			db.update("user", cv, "user_id=?", new String[] { uid + "" });
			closeDb();
		}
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
