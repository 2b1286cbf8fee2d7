/*
 * Defines the local SQLite schema that the DAO classes open through the default database name.
 * Android calls onCreate once, when the file does not exist yet, and it creates the user,
 * favourite, history and system-message tables one after another. When DB_VERSION exceeds the
 * version stored in an existing file, Android calls onUpgrade instead, and it leaves that file
 * unchanged.
 */
package com.solbeto.haohaoxiuchesf.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "hhxcjsb.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, not onCreate, the next time it opens a
	 * file stamped with a lower version.
	 */
	private static int DB_VERSION = 2;

	/**
	 * Another file name gets its own independent copy of the same tables and version.
	 */
	public DBHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	public DBHelper(Context context) {
		this(context, DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		initUserDB(db);
		initCaseCollteDB(db);
		initDiagnoseCollteDB(db);
		initFaultCollteDB(db);
		initCaseHistoryDB(db);
		initDiagnoseHistoryDB(db);
		initFaultHistoryDB(db);
		initSystemSaveurlDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private void initSystemSaveurlDB(SQLiteDatabase db) {
		// note_id has no key or unique constraint. SysDao keeps duplicates out by looking up
		// note_id before it inserts.
		String sql = "create table systemsaveurl (" + "note_id integer, note_title varchar(100),"
				+ "note_posttime varchar(50)," + "note_message varchar(500)," + "note_isnew integer,"
				+ "note_url varchar(600)," + "iscollte integer " + ")";
		db.execSQL(sql);	
	}

	private void initCaseCollteDB(SQLiteDatabase db) {
		// The schema does not prevent the same user_id and case_id pair from being stored twice.
		String sql = "create table casecollte (" 
				+ "user_id integer, " 
				+ "case_id integer," 
				+ "case_title varchar(50)," 
				+ "case_phe varchar(100)," 
				+ "case_solu varchar(200)" 
				+ ")";
		db.execSQL(sql);
	}

	private void initCaseHistoryDB(SQLiteDatabase db) {
		// The three history tables share one shape, user_id, date and content, and differ only in
		// name and content length.
		String sql = "create table casehis(" + "user_id integer," + "date varchar(40)," + "content varchar(60)" + ")";
		db.execSQL(sql);
	}

	private void initDiagnoseCollteDB(SQLiteDatabase db) {
		String sql = "create table diagnosecollte (" + "user_id integer, " + "fault_id integer," + "date varchar(30),"
				+ "fault_title varchar(50)," + "phe_id integer," + "phe_title varchar(40)," + "bsphe_id integer,"
				+ "bsphe_title varchar(40)," + "fault_desc varchar(100)," + "part varchar(40)," + "partwiki varchar(200),"
				+ "fault_solu varchar(400)" + ")";
		db.execSQL(sql);
	}

	private void initDiagnoseHistoryDB(SQLiteDatabase db) {
		String sql = "create table diagnosehis(" + "user_id integer," + "date varchar(40)," + "content varchar(60)"
				+ ")";
		db.execSQL(sql);
	}

	private void initFaultCollteDB(SQLiteDatabase db) {
		String sql = "create table faultcollte (" + "user_id integer, " + "fault_id integer," + "date varchar(30),"
				+ "fault_title varchar(50)," + "fault_desc varchar(100)," + "part varchar(40)," + "partwiki varchar(200),"
				+ "fault_solu varchar(400)," + "starnum integer," + "solustarnum integer," + "iscollte integer" + ")";
		db.execSQL(sql);
	}

	private void initFaultHistoryDB(SQLiteDatabase db) {
		String sql = "create table faulthis(" + "user_id integer," 
	+ "date varchar(40)," + "content varchar(50)" + ")";
		db.execSQL(sql);
	}

	/**
	 * 初始化用户数据库
	 * 
	 * @param db
	 */
	private void initUserDB(SQLiteDatabase db) {
		// user_id is the only primary key in this schema, so inserting an id that already exists
		// fails instead of replacing the row.
		String sql = "create table user (" + "user_id integer primary key," + "user_name varchar(30)," + "user_score integer," + "user_grade integer,"
				+ "user_phone varchar(20)," + "user_city varchar(20)," + "user_cartype varhcar(50),"
				+ "user_zc varchar(20)," + "user_jl varchar(30)," + "last_modify varchar(30)" + ")";
		db.execSQL(sql);
	}

	private void initCartypeDB(SQLiteDatabase db) {
		String sql = "create table cartype (" + "cartype_id integer primary key," + "cartype_name varchar(30),"
				+ "cartype_pingyin varchar(50)" + ")";
		db.execSQL(sql);
	}

	private void initUserActionDB(SQLiteDatabase db) {
		String sql = "create table useraction(" + "user_id integer primary key," + "user_sign integer,"
				+ "date varchar(20)," + "search_count integer" + ")";
		db.execSQL(sql);
	}
}
