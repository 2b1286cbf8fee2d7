/*
 * Saves diagnosis reports as favourites in diagnosecollte and keeps diagnosis search history in
 * diagnosehis. It uses the same open, query and closeDb pattern over the shared db and cursor
 * fields. On write, a report is flattened into the ids and titles of its phenomenon, its optional
 * secondary phenomenon and its fault, plus the fault's part data and a serialized solution list.
 * On read, the Report, Phenomenon and Fault objects are rebuilt from those columns, without their
 * ids. History entries are upserted by user and content and returned as date##content strings.
 */
package com.solbeto.haohaoxiuchesf.module.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbeto.haohaoxiuchesf.common.util.DateUtil;
import com.solbeto.haohaoxiuchesf.module.db.DBHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.entry.Phenomenon;
import com.solbeto.haohaoxiuchesf.module.entry.Report;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseCollteDao {

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;

	public DiagnoseCollteDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * The duplicate key is the user, the phenomenon id and the secondary phenomenon id. Fault id
	 * is not part of it, so a second report for the same phenomena with a different fault is not
	 * stored.
	 */
	private boolean checkDiagnoseExists(int userid, int pheid, int bspheid,
			SQLiteDatabase db) {
		String sql = "select count(*) from diagnosecollte where user_id=? and phe_id=? and bsphe_id=?";
		cursor = db.rawQuery(sql, new String[] { userid + "", pheid + "",
				bspheid + "" });
		return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
	}

	/**
	 * 添加报告
	 */
	private boolean addDiagnose(Report info, int uid) {

		boolean falg = true;
		db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {

			// These defaults are used when the report has no secondary phenomenon: id -1 and an
			// empty title. All such reports share bsphe_id -1 in the duplicate check.
			int bsid = -1;
			String bstitle = "";

			if (info.getBsphe() != null) {
				bsid = info.getBsphe().getId();
				bstitle = info.getBsphe().getTilte();
			}
			// getPhe() and getFault() are used without null checks, so a report must carry both
			// before it is saved.
			if (checkDiagnoseExists(uid, info.getPhe().getId(), bsid, db)) {
				falg = true;
			} else {
				ContentValues values = new ContentValues();

				values.put("user_id", uid);
				values.put("fault_id", info.getFault().getId());
				values.put("date", DateUtil.getCurrentDate());
				values.put("fault_title", info.getFault().getTitle());
				values.put("phe_id", info.getPhe().getId());
				values.put("phe_title", info.getPhe().getTilte());
				values.put("bsphe_id", bsid);
				values.put("bsphe_title", bstitle);
				// fault_desc is filled from the fault title, which is the same value written to
				// fault_title.
				values.put("fault_desc", info.getFault().getTitle());
				values.put("part", info.getFault().getPartname());
				values.put("partwiki", info.getFault().getPartwiki());
				// The solution list is stored as one string made by EngineUtil.getSoluStrToDb.
				// getDiagnose turns it back into a list with EngineUtil.getSoluListFromDbStr.
				values.put("fault_solu",
						EngineUtil.getSoluStrToDb(info.getFault().getSolution()));

				long reslut = db.insert("diagnosecollte", null, values);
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
	
	private boolean checkDigHisExists(int uid,String content,SQLiteDatabase db){
		String sql="select count(*) from diagnosehis where user_id=? and content=?";
		cursor=db.rawQuery(sql, new String[]{uid+"",content});
		return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
	}
	
	private boolean addDiagnoseHis(int uid,String content){
		db=dbHelper.getWritableDatabase();
        if(db.isOpen()){
        	// A repeat search only refreshes the stored date. A new search inserts the user, the
        	// content and the current date, and the method returns false only when insert reports
        	// -1.
        	if(checkDigHisExists(uid,content,db)){
        		ContentValues values=new ContentValues();
        		values.put("date", DateUtil.getCurrentDate());
        		db.update("diagnosehis", values, "user_id=? and content=?",
    					new String[] { uid+"",content});
        		return true;
        	}else{
        		ContentValues values=new ContentValues();
        		values.put("user_id", uid);
        		values.put("content", content);
        		values.put("date", DateUtil.getCurrentDate());
        		long reuslt = db.insert("diagnosehis", null, values);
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
	
	private List<String> getDiagnoseHistoryList(int uid){
    	List<String> digHisList=new ArrayList<String>();
    	db=dbHelper.getReadableDatabase();
    	if(db.isOpen()){
    		String sql="select date,content from diagnosehis where user_id=?";
    		cursor=db.rawQuery(sql, new String[]{uid+""});
    		while(cursor!=null&&cursor.moveToNext()){
    			digHisList.add(cursor.getString(0)+"##"+cursor.getString(1));
    		}
    		closeDb();
    	}
    	return digHisList;
    }

	/**
	 * 获取报告
	 */
	public List<Report> getDiagnose(int uid) {

		db = dbHelper.getReadableDatabase();
		List<Report> reportlist = new ArrayList<Report>();

		if (db.isOpen()) {
			String sql = "select date,phe_title,bsphe_title,fault_title,fault_desc,part,"
					+ " partwiki,fault_solu from diagnosecollte where " + "user_id=?";
			cursor = db.rawQuery(sql, new String[] { uid + "" });
			// Column indexes follow the select list: 0 is the date, 1 the phenomenon title, 2 the
			// secondary title, 3 the fault title, 5 the part, 6 the part wiki and 7 the solution
			// string.
			while (cursor != null && cursor.moveToNext()) {
				/* 添加到集合中 */
				Report info = new Report();

				info.setDate(cursor.getString(0));

				Phenomenon phe = new Phenomenon();
				phe.setTilte(cursor.getString(1));
				info.setPhe(phe);

				// A secondary phenomenon object is always attached. For a report saved without
				// one, its title reads back empty.
				Phenomenon bsphe = new Phenomenon();
				bsphe.setTilte(cursor.getString(2));
				info.setBsphe(bsphe);

				Fault fault = new Fault();
				fault.setTitle(cursor.getString(3));
				fault.setPartname(cursor.getString(5));
				fault.setPartwiki(cursor.getString(6));
				fault.setSolution(EngineUtil
						.getSoluListFromDbStr(cursor.getString(7)));
				info.setFault(fault);

				reportlist.add(info);
			}

			closeDb();
		}
		return reportlist;
	}


    public boolean addDiagnoseCollte(Report info,int uid){
		return addDiagnose(info, uid);
    }
    
    public boolean addDiagnoseHistory(String content,int uid){
    	return addDiagnoseHis(uid, content);
    }
    
    public List<Report> getDiagnoseCollte(int uid){
    	return getDiagnose(uid);
    }
    
    public List<String> getDiagnoseHistory(int uid){
    	return getDiagnoseHistoryList(uid);
    }

	private void closeDb() {
		if (cursor != null)
			cursor.close();
		if (db != null)
			db.close();
	}

}
