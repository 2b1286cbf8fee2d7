/*
 * Stores system messages in the systemsaveurl table and reads them back as sorted SysNote lists
 * and counts. Every method keeps its database handle and its last cursor in fields, so closeDb
 * closes whichever were opened most recently, and one instance should not be used by several
 * threads at once. Inserts first make sure the table exists and look up note_id, so each note is
 * stored once. getSysNoteList also records the unread total that getSysNoteConut returns, and
 * updatesystem clears the unread flag of one note.
 */
package com.solbeto.haohaoxiuchesf.module.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.db.DBHelper;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 系统消息
 *
 */
public class SysDao {

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	/**
	 * Unread total from the last getSysNoteList call; it stays -1 until that method has run.
	 */
	private int conut=-1;

	public SysDao(Context cont) {
		dbHelper = new DBHelper(cont);
	}

	public boolean addSysDao(SysNote faultitem, int type) {
		// type is passed as both read status and iscollte, so addSysDao(note, 1) stores note_isnew
		// 1 and iscollte 1.
		return addSysData(faultitem, type, type);
	}

	/**
	 * 判断数据是否存在
	 * 
	 * @param nid
	 * @param db
	 * @return
	 */
	
	private boolean checkFaultExists(int nid,SQLiteDatabase db) {
		// Creating the table first means this lookup cannot fail on a database file that lacks it.
		if (createtable("systemsaveurl")) {
			String sql = "select * from systemsaveurl where note_id=?";
			cursor = db.rawQuery(sql, new String[] { nid + ""});
			if (cursor != null && cursor.moveToNext()) {
				// Column 0 is note_id, so a stored note whose id is 0 or negative is reported as
				// absent.
				return cursor.getInt(0) > 0 ? true : false;
			}
		}
		return false;
	}
	
	/**
	 * 添加到系统表中(每读取一下消息在本地存为一条数据)
	 * @param sysnote
	 * @param status(消息状态为已读0还是未读1)
	 * @param type
	 * @return
	 */
	private boolean addSysData(SysNote sysnote, int status, int type) {
		 // Kept in the field because checkFaultExists and closeDb work on this same handle.
		 db = dbHelper.getWritableDatabase();
		boolean isOpen = db.isOpen();
		try {
			if (isOpen) {
				// getNid must be a decimal integer. Otherwise parseInt throws
				// NumberFormatException, the catch below logs it, and the method still returns
				// true.
				if (checkFaultExists(Integer.parseInt(sysnote.getNid()), db)) {
					closeDb();
					return false;
				} else {
					//关于nid，posttime等类型问题，统一改为String类型可以么？
					ContentValues cv = new ContentValues();
					cv.put("note_id", Integer.parseInt(sysnote.getNid()));
					cv.put("note_title", sysnote.getTitle());
					cv.put("note_posttime", sysnote.getPosttime());
					cv.put("note_message", sysnote.getMessage());
					cv.put("note_isnew", status);
					if(sysnote.getUrl()!=null){
						cv.put("note_url", sysnote.getUrl());
					}else{
						// A note without its own link gets the shared SYS_INFO_SHOW address.
						cv.put("note_url", NetInterface.SYS_INFO_SHOW);
					}
					cv.put("iscollte", type);
					long row = db.insert("systemsaveurl", null, cv);
					// insert reports failure by returning -1 rather than by throwing.
					if (row < 0) {
						closeDb();
						return false;
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 获取系统消息
	 * @return
	 */
	public ArrayList<SysNote> getSysNoteList(){
		db = dbHelper.getReadableDatabase();
		ArrayList<SysNote> list = new ArrayList<SysNote>();
		if (createtable("systemsaveurl")) {
			if (db.isOpen()) {
				//关于nid，posttime等类型问题，统一改为String类型可以么？
				String sql = "select note_id,note_title,note_posttime,note_message,note_isnew,note_url from systemsaveurl ";
				cursor = db.rawQuery(sql, null);
				// Reset here so the total counts only the rows read in this call.
				conut = 0;
				while (cursor != null && cursor.moveToNext()) {
					SysNote sysnote= new SysNote();
					sysnote.setNid(cursor.getString(0));
					sysnote.setTitle(cursor.getString(1));
					sysnote.setPosttime(cursor.getString(2));
					sysnote.setMessage(cursor.getString(3));
					sysnote.setIsnew(cursor.getString(4));
					sysnote.setUrl(cursor.getString(5));
					// note_isnew is an integer column, and getString returns it as text, so the
					// value 1 compares as "1".
					if(cursor.getString(4).equals("1")){
						conut++;
					}
					list.add(sysnote);
				}
				// 排序
				Collections.sort(list, new Comparator<SysNote>() {
					@Override
					public int compare(SysNote lhs, SysNote rhs) {
						// Sorts posttime in descending order by plain string comparison, so the
						// order is chronological only if all posttime strings share one
						// fixed-width format; for example, "9" sorts ahead of "10".
						return rhs.getPosttime().compareTo(
								lhs.getPosttime());
					}
				});
				closeDb();
			}
		}
		return list;
	}
	

	/**
	 * 获取为未读消息总数
	 * @return
	 */
	public long getUnreadSysNoteCount(){
		// SQLite still parses the missing space before from. count(*) gives exactly one row, so
		// the loop reads it once.
		String sql = "select count(*)" + "from systemsaveurl where note_isnew='1'";
		db = dbHelper.getReadableDatabase();
		cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			long count = 0L;
			while (cursor.moveToNext()) {
				 count = cursor.getLong(0);
			}
			LogUtils.info("count", "count="+ count);
			return count;
		}
		return 0;
	}
	
	/**
	 * 获取所有消息总数
	 * @return
	 */
	public long getSysNoteCount(){
		String sql = "select count(*)" + "from systemsaveurl";
		db = dbHelper.getReadableDatabase();
		cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return 0;
		} else {
			// count(*) always yields one row, so moveToFirst always has a row to land on.
			cursor.moveToFirst();
			long count = cursor.getLong(0);
			LogUtils.info("count", "count="+ count);
			return count;
		}
	}
	
	/**
	 * 获取消息或课堂主题收藏列表
	 * 
	 * @param uid
	 * @return
	 */
	public List<SysNote> getFaultCollte(int uid) {

		// uid is not used; every stored message is returned, sorted as in getSysNoteList.
		return getSysNoteList();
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
	
	public void updatesystem(String id){
		 db = dbHelper.getWritableDatabase();
		String sql = "Update systemsaveurl set note_isnew = 0"+ " where note_id = ?";
		 // setTransactionSuccessful is reached only if execSQL does not throw. endTransaction then
		 // commits, or else rolls back and the flag stays as it was.
		 db.beginTransaction();
		    try {
		            db.execSQL(sql, new Object[] { id });
		            db.setTransactionSuccessful();//设置事务成功 
		        } catch(SQLException e) {
		            Log.i("err", "update failed");
		        }
		        finally {//结束事务
		        	db.endTransaction();
		        }
	}

	public int getSysNoteConut() {
		return conut;		
	}
	
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		// Only this null check uses tabName; the query below always targets systemsaveurl.
		if (tabName == null) {
			return false;
		}
		try {
			db = dbHelper.getWritableDatabase();// 查询数据表
			String sql = "select * from systemsaveurl where note_id=?";
			// The ? is left unbound, which SQLite treats as NULL, so no row matches. The result is
			// true if the query runs and false if it throws, for example because the table is
			// missing.
			cursor = db.rawQuery(sql,null);
			if (cursor.moveToNext()) {
				cursor.getInt(0);
			}
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
	
   
    public boolean createtable(String tableName){  
        boolean result=true;
        // Like tabIsExist, this checks and creates only systemsaveurl, whatever tableName holds.
        // It returns true if the table already existed or was just created.
        if(!tabIsExist("systemsaveurl")){
	        db = dbHelper.getWritableDatabase();
			String sql = "create table systemsaveurl (" + "note_id integer, note_title varchar(100),"
					+ "note_posttime varchar(50)," + "note_message varchar(500)," + "note_isnew integer,"
					+ "note_url varchar(600)," + "iscollte integer " + ")";	
			
			  try {  
			 	  db.execSQL(sql);  
			  }  
			  catch(SQLException e){  
		        result = false;  
		        Log.i("err", "createtable failed");  
		    } 
        }
        else
        	Log.i("createtable", " table systemsaveurl already exists");
        return result;
	}

}
