/*
 * Serves as the process-wide uncaught exception handler. On a crash it builds a text report of the
 * app version, the device and the stack trace, logs it, and passes it with the logged-in user's id
 * to the network engine. It then shows a crash dialog on a new looper thread. It keeps the handler
 * that was the default when it was constructed and falls back to that handler whenever its own
 * handling declines. saveErrorLog separately appends a stack trace to a log file on external
 * storage.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

  /** 
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告. 
 *  
 */  
public  class AppException extends Exception implements Thread.UncaughtExceptionHandler {  
  
	private static final long serialVersionUID = -349866873732595570L;
	private static final String TAG = AppException.class.getSimpleName();
	private static final boolean Debug = false;
	
	
    /**
     * Holds whatever default handler existed when this instance was built; null means there is no
     * fallback.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;  
  
    private AppException() {  
        // 获取系统默认的UncaughtException处理器  
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
    }  
  
    /** 
     * 创建全局异常捕获处理器
     */ 
    public static AppException getAppExceptionHandler(){
    	return new AppException();
    }
    
    @Override 
    public void uncaughtException(Thread thread, Throwable ex) { 
        // The previous handler is called only when handleException returns false, so a crash
        // handled here never reaches it.
        if (!handleException(ex) && mDefaultHandler != null) { 
            // 如果用户没有处理则让系统默认的异常处理器来处理  
            mDefaultHandler.uncaughtException(thread, ex);  
        } 
    }  
  
    /** 
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成. 
     *  
     * @param ex 
     * @return true:如果处理了该异常信息;否则返回false. 
     */  
    private boolean handleException(Throwable ex) {  
        if (ex == null) {  
            return false;  
        }  
        //错误报告
        final Context context = AppManager.getInstance().getCurrentActivity();
        // With no current activity there is no context for the report or the dialog, so the crash
        // goes to the fallback handler.
        if(context == null)
            return false;
        final String crashReport = getCrashReport(context, ex);
		Log.e("err+++++++++++",crashReport);
		// -1 is sent as the user id when nobody is logged in.
		int uid=-1;
		if(EngineUtil.getLoginUser(context)!=null){
			uid=EngineUtil.getLoginUser(context).getUid();
		}
		NetInterfaceEngine.getEngine().sendBug(uid,crashReport);
        // 在新线程中弹出异常提示对话框
        new Thread(){ 
            public void run() { 
                Looper.prepare(); 
                UIHelper.sendAppCrashReport(context,crashReport); 
                Looper.loop(); 
            } 
        }.start();
        return true;  
    }  
    
    
    /**
     * Lists only the throwable's own message and frames, one per line; causes are not appended.
     */
    private String getCrashReport(Context context,Throwable ex){
    	PackageInfo pinfo = AppUtil.getPackageInfo(context);
    	StringBuffer exceptionStr = new StringBuffer();
    	exceptionStr.append("Version: "+pinfo.versionName+"("+pinfo.versionCode+")\n");
    	exceptionStr.append("Android: "+ Build.VERSION.RELEASE+"("+Build.MODEL+")\n");
    	exceptionStr.append("Exception: "+ex.getMessage()+"\n");
    	StackTraceElement elements[] = ex.getStackTrace();
    	for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString()+"\n");
		}
    	return exceptionStr.toString();
    } 
    
	/**
	 * 保存错误信息到文件中
	 * @param excp
	 */
	public void saveErrorLog(Exception excp) {
		String errorlog = "errorlog.txt";
        FileWriter fw = null;
        PrintWriter pw = null;
		try {
        	// Writing is skipped only when storage reports MEDIA_UNMOUNTED. The directory and file
        	// are created on first use, and the FileWriter appends, so each call adds a dated
        	// separator followed by the stack trace.
        	String storageState = Environment.getExternalStorageState();		
        	if(!storageState.equals(Environment.MEDIA_UNMOUNTED)){
        		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/haohaoxiuche/Log/";
        		File file = new File(savePath);
        		if(!file.exists()){
        			file.mkdirs();
        		}
        		String logFilePath = savePath+errorlog;
        		file = new File(logFilePath);
        		if(!file.exists()){
        			file.createNewFile();
        		}
        		//跟踪Log 
	            fw = new FileWriter(file, true);  
	            pw = new PrintWriter(fw);  
	            pw.println("--------------------"+(new Date().toString())+"---------------------"); 
	            excp.printStackTrace(pw);  
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (pw != null) {
                pw.close();  
            }
			
			if (fw != null) {
                try {
					fw.close();
				} catch (IOException e) {
				}  
            }  
		}
	}	

	

 
}
