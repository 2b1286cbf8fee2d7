/*
 * Stores a user's favourite repair cases in the casecollte table and the user's case search
 * history in casehis, both in the SQLite database built by DBHelper. Each public method hands off
 * to a private one. That method opens the database into the shared db field, keeps its query
 * results in the shared cursor field and ends by calling closeDb, so one instance should serve one
 * call at a time. A favourite is inserted only once per user and case id. History rows are keyed
 * by user and content, and a repeat search refreshes the date instead of adding a row.
 */
package com.solbeto.haohaoxiuchesf.module.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbeto.haohaoxiuchesf.common.util.DateUtil;
import com.solbeto.haohaoxiuchesf.module.db.DBHelper;
import com.solbeto.haohaoxiuchesf.module.entry.CaseDetail;

import java.util.ArrayList;
import java.util.List;

public class CaseCollteDao {

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Holds the cursor from the most recent query, and closeDb closes only this one. After a check
	 * query followed by an insert, closeDb therefore closes the check's count cursor.
	 */
	private Cursor cursor;

	public CaseCollteDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Counts the rows for the user and case pair and returns true only when the count cursor has a
	 * row whose value is above zero. For example, if uid 7 has already saved case 12, the count is
	 * 1 and the result is true.
	 */
	private boolean checkCaseExists(int uid, int caseid, SQLiteDatabase db) {
		String sql = "select count(*) from casecollte where user_id=? and case_id=?";
		cursor = db.rawQuery(sql, new String[] { uid + "", caseid + "" });
		return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
	}

	private boolean addCase(CaseDetail info, int uid) {

		boolean falg = true;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A case that is already saved counts as success, so a caller cannot tell a new
			// favourite from a repeat.
			if (checkCaseExists(uid, info.getId(), db)) {
				falg = true;
			} else {
				ContentValues values = new ContentValues();

				values.put("user_id", uid);
				values.put("case_id", info.getId());
				values.put("case_title", info.getTitle());
				values.put("case_phe", info.getPhedesc());
				values.put("case_solu", info.getDesc());

				// SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, which
				// is why only the sign is tested.
				long reslut = db.insert("casecollte", null, values);
				if (reslut < 0) {
					falg = false;
				} else {
					falg = true;
				}
				closeDb();
			}

		}
		return falg;
	}

	/**
	 * 获取案例收藏
	 */
	private List<CaseDetail> getCase(int uid) {

		db = dbHelper.getReadableDatabase();
		List<CaseDetail> caseList = new ArrayList<CaseDetail>();

		if (db.isOpen()) {
			String sql = "select case_id,case_title,case_phe,case_solu from casecollte where user_id=?";
			cursor = db.rawQuery(sql, new String[] { uid + "" });

			// Column indexes follow the select list: 0 is the case id, 1 the title, 2 the
			// phenomenon text and 3 the solution text.
			while (cursor != null && cursor.moveToNext()) {
				CaseDetail info = new CaseDetail();
				
				info.setId(cursor.getInt(0));
				info.setTitle(cursor.getString(1));
				info.setPhedesc(cursor.getString(2));
				info.setDesc(cursor.getString(3));

				caseList.add(info);
			}

			closeDb();
		}

		return caseList;
	}
    
	private boolean checkCaseHisExists(int uid,String content,SQLiteDatabase db){
		String sql="select count(*) from casehis where user_id=? and content=?";
		cursor=db.rawQuery(sql, new String[]{uid+"",content});
		return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
	}
	
	
	private boolean addCaseHis(int uid,String content){
		db=dbHelper.getWritableDatabase();
        if(db.isOpen()){
        	// For an entry that already exists, only its date is rewritten to now, so it never
        	// turns into a duplicate row.
        	if(checkCaseHisExists(uid,content,db)){
        		ContentValues values=new ContentValues();
        		values.put("date", DateUtil.getCurrentDate());
        		db.update("casehis", values, "user_id=? and content=?",
    					new String[] { uid+"",content});
        		return true;
        	}else{
        		ContentValues values=new ContentValues();
        		values.put("user_id", uid);
        		values.put("content", content);
        		values.put("date", DateUtil.getCurrentDate());
        		long reuslt = db.insert("casehis", null, values);
        		closeDb();
        		if (reuslt < 0) {
        			return false;
				}else{
					return true;
				}	
        	}
        	
        }
        return false;
	}
	
	private List<String> getCaseHistoryList(int uid){
    	List<String> caseHisList=new ArrayList<String>();
    	db=dbHelper.getReadableDatabase();
    	if(db.isOpen()){
    		String sql="select date,content from casehis where user_id=?";
    		cursor=db.rawQuery(sql, new String[]{uid+""});
    		while(cursor!=null&&cursor.moveToNext()){
    			// Each entry is flattened to the date, then ##, then the content. A row dated D
    			// with content brake gives D##brake. The query has no ORDER BY, so the order is
    			// whatever SQLite returns.
    			caseHisList.add(cursor.getString(0)+"##"+cursor.getString(1));
    		}
    		closeDb();
    	}
    	return caseHisList;
    }
    
    public boolean addCaseCollte(CaseDetail info,int uid){
    	return addCase(info, uid);
    }
    
    public List<CaseDetail> getCaseCollte(int uid){
    	return getCase(uid);
    }
    
    public boolean addCaseCollteHis(String info,int uid){
    	return addCaseHis(uid, info);
    }
    
    public List<String> getCaseCollteHis(int uid){
    	return getCaseHistoryList(uid);
    }

	private void closeDb() {
		if (cursor != null)
			cursor.close();
		if (db != null)
			db.close();
	}

}
