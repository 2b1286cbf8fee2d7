/*
 * Keeps per-user fault records in faultcollte and fault search history in faulthis. Each public
 * call opens the database through DBHelper into the shared db field, keeps its query results in
 * the shared cursor field and finishes with closeDb. Each fault row carries an iscollte value
 * chosen by the caller of addFault. The public add and get wrappers both pass 1, while
 * getFaultCollteList accepts any value to filter on. History entries are upserted by user and
 * content and returned as date##content strings.
 */
package com.solbeto.haohaoxiuchesf.module.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbeto.haohaoxiuchesf.common.util.DateUtil;
import com.solbeto.haohaoxiuchesf.module.db.DBHelper;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.ArrayList;
import java.util.List;

public class FaultDao {

    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private Cursor cursor;
    
    public FaultDao(Context context) {
		dbHelper=new DBHelper(context);
	}
    
    /**
     * Returns true when the user already has a row for this fault id, whatever its iscollte value.
     */
    private boolean checkFaultExists(int uid,int faultid,SQLiteDatabase db){
    	String sql="select count(*) from faultcollte where user_id=? and fault_id=?";
    	cursor=db.rawQuery(sql, new String[]{uid+"",faultid+""});
    	return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
    }
    
    private boolean addFault(Fault fault,int uid,int type){
    	boolean flag=true;
    	db=dbHelper.getWritableDatabase();
        if(db.isOpen()){
        	// Unlike the case and diagnosis DAOs, a fault that is already saved returns false. A
        	// false result therefore means either a duplicate or a failed insert.
        	if(checkFaultExists(uid, fault.getId(), db)){
        		flag=false;
        	}else{
        		ContentValues values=new ContentValues();
        		values.put("user_id", uid);
        		values.put("fault_id", fault.getId());
        		values.put("date", DateUtil.getCurrentDate());
        		values.put("fault_title", fault.getTitle());
        		// fault_desc receives the title, the same value stored in fault_title.
        		values.put("fault_desc", fault.getTitle());
        		values.put("part", fault.getPartname());
        		values.put("partwiki", fault.getPartwiki());
        		
        		// The star counts for the fault and for its solution are stored here, and
        		// getFaultCollteList reads them back into the same setters.
        		values.put("starnum", fault.getStarnum());
        		values.put("solustarnum", fault.getStarsolumun());
        		
        		// The solution list becomes a single string and is parsed back with
        		// EngineUtil.getSoluListFromDbStr when read.
        		values.put("fault_solu", EngineUtil.getSoluStrToDb(fault.getSolution()));
        		
        		// type is stored as iscollte. getFaultCollte reads back only rows with 1, which is
        		// the value addFaultCollte writes.
        		values.put("iscollte", type);
        		
        		long result= db.insert("faultcollte", null, values);
        		if(result<0){
        			flag=false;
        		}else{
        			flag=true;
        		}
        		closeDb();
        	}
        	
        }
        return flag;
    }
    
    
    private boolean checkFaultHisExists(int uid,String content,SQLiteDatabase db){
    	String sql="select count(*) from faulthis where user_id=? and content=?";
    	cursor = db.rawQuery(sql, new String[] { uid + "", content});
		return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
    }
    
    private boolean addFaultHistory(int uid,String content){
    	db=dbHelper.getWritableDatabase();
        if(db.isOpen()){
        	 // A repeat search only rewrites the date to now.
        	 if(checkFaultHisExists(uid, content, db)){
        		ContentValues values=new ContentValues();
        		values.put("date", DateUtil.getCurrentDate());
        		db.update("faulthis", values, "user_id=? and content=?",
    					new String[] { uid+"",content});
        		 return true;
        	 }else{
        		 ContentValues values=new ContentValues();
        		 values.put("user_id", uid);
        		 values.put("date", DateUtil.getCurrentDate());
        		 values.put("content",content );
        		 long result=db.insert("faulthis", null, values);
        		 closeDb();
            	 // Insert returns -1 on failure, and that case falls through to the final false.
            	 if(result>=0){
            		return true;
            	 }
        	 }
        	 
        }
        return false;
    }
    
    public List<Fault> getFaultCollteList(int uid,int type){
    	db=dbHelper.getReadableDatabase();
    	List<Fault> faultList=new ArrayList<Fault>();
    	if(db.isOpen()){
    		// Both the user and iscollte must match, and type is bound as text just like the user
    		// id.
    		String sql="select fault_id,date,fault_title,part,partwiki,fault_solu,starnum,solustarnum from faultcollte where user_id=? and iscollte=?";
    		cursor=db.rawQuery(sql, new String[]{uid+"",type+""});
    		// Column indexes follow the select list: 0 is the id, 1 the date, 2 the title, 3 the
    		// part, 4 the part wiki, 5 the solution string, and 6 and 7 the star counts.
    		while(cursor!=null&&cursor.moveToNext()){
    			Fault fault=new Fault();
    			
    			fault.setId(cursor.getInt(0));
    			fault.setDate(cursor.getString(1));
    			fault.setTitle(cursor.getString(2));
    			fault.setPartname(cursor.getString(3));
    			fault.setPartwiki(cursor.getString(4));
    			fault.setSolution(EngineUtil.getSoluListFromDbStr(cursor.getString(5)));
    			fault.setStarnum(cursor.getInt(6));
    			fault.setStarsolumun(cursor.getInt(7));
    			
    			faultList.add(fault);
    		}
    		closeDb();
    	}
    	return faultList;
    }
    
    private List<String> getFaultHistoryList(int uid){
    	List<String> faultHisList=new ArrayList<String>();
    	db=dbHelper.getReadableDatabase();
    	if(db.isOpen()){
    		String sql="select date,content from faulthis where user_id=?";
    		cursor=db.rawQuery(sql, new String[]{uid+""});
    		while(cursor!=null&&cursor.moveToNext()){
    			// Each entry is the date, then ##, then the content. A row dated D with content
    			// idle gives D##idle. The query has no ORDER BY.
    			faultHisList.add(cursor.getString(0)+"##"+cursor.getString(1));
    		}
    		closeDb();
    	}
    	return faultHisList;
    }
    
    public boolean addFaultCollte(Fault info,int uid){
    	return addFault(info, uid, 1);
    }
    
    /**
     * This method overloads the private addFaultHistory(int, String), and the order of the
     * arguments decides which one runs.
     */
    public boolean addFaultHistory(String content,int uid){
    	return addFaultHistory(uid, content);
    }
    
    public List<Fault> getFaultCollte(int uid){
    	return getFaultCollteList(uid,1);
    }
    
    public List<String> getFaultHistory(int uid){
    	return getFaultHistoryList(uid);
    }

    private void closeDb(){
    	if(cursor!=null)
    		cursor.close();
    	if(db!=null)
    		db.close();
    }
}
