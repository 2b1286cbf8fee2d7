/*
 * Reports the outcomes of app-start network calls to the caller as empty messages on the inherited
 * engineHelper. handFirstInstallDeviceID posts the device id and turns the reply code into a
 * message. A parsed update check fills apkUrl and upMsg. upApp then downloads from apkUrl and
 * updates prograss as bytes arrive. Callers read getApkUrl, getUpMsg or getPrograss after the
 * matching message arrives.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.OneResult;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;

/**
 * 初始化相关逻辑引擎
 */
public class InitAppEngine extends BaseEngine{
	
	private static String TAG="InitAppEngine";

	private Context context;
	
	/**版本更新的地址*/
	private String apkUrl;
	/**版本更新的说明*/
	private  String upMsg="检测到apk需要更新，是否更新？";
	/**更新程度*/
	private  int prograss=0;//[0,100]
	

	public String getUpMsg() {
		return upMsg;
	}

	public void setContext(Context context){
		this.context=context;
	}
	
	@Override
	public void handMsg(Message msg) {
		
	}
	
	public String getApkUrl() {
		return apkUrl;
	}
	
	/**
	 * 首次安装app，向服务器提交设备标识
	 * @param deviceid
	 */
	public void handFirstInstallDeviceID(String deviceid) {
		// The platform string "android" is sent with the id; a network failure sends message 13,
		// the same message a parse failure sends.
		NetInterfaceEngine.getEngine().api_100103("android", deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				handInstallResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				LogUtils.info(TAG, "首次安装软件提交设备标识失败！");
				engineHelper.sendEmpteyMsg(13);
			}
		});
	}
	
	/**
	 * 处理提交app设备标识的返回结果
	 * @param result
	 */
	private void handInstallResult(String result) {
		try {
			OneResult jr=EngineUtil.getJsonResult1(result);
			// Reply codes other than 100 or 101 send no message, so the caller gets no answer for
			// them.
			switch (jr.getCode()) {
			case 100:
				engineHelper.sendEmpteyMsg(16);
				break;
			case 101:
				engineHelper.sendEmpteyMsg(15);
				break;
			}
		} catch (JSONException e) {
			LogUtils.info(TAG, "解析返回的json数据出现异常");
			engineHelper.sendEmpteyMsg(13);
			e.printStackTrace();
		}
	}

	
	private void handCheckResult(String result) {
		try {
			NetResult jr=EngineUtil.getJsonResult(result);
			switch (jr.getCode()) {
			case 100:
				engineHelper.sendEmpteyMsg(11);
				break;
			case 101:
				// apkUrl must be filled here before upApp runs, since the download reads it as its
				// source.
				apkUrl=jr.getData();
				if(!"".equals(jr.getMsg())){
					upMsg=jr.getMsg();
				}
				engineHelper.sendEmpteyMsg(10);
				break;
			}
		} catch (JSONException e) {
			LogUtils.info(TAG, "解析返回的json数据出现异常");
			engineHelper.sendEmpteyMsg(404);
			e.printStackTrace();
		}
	}
	
	public int getPrograss() {
		return prograss;
	}
	
	
	public void upApp(){
		// Fixed target path, /hhxc/update.apk under the external storage root.
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/hhxc/update.apk";
		NetInterfaceEngine.getEngine().downloadFile(apkUrl, path, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				// After success apkUrl holds the result string reported by the download, not the
				// remote address it was downloaded from.
				apkUrl=result;
				engineHelper.sendEmpteyMsg(12);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				// A failed download only logs; no message is sent.
				LogUtils.info(TAG, "下载apk失败！"+err);
			}
			
			@Override
			public void onLoadding(long total, long current, boolean isUploading) {
				super.onLoadding(total, current, isUploading);
				// Percent done as an int, e.g. 500 of 2000 bytes gives 500*100/2000.0 = 25;
				// message 14 follows each update so the caller can read getPrograss.
				prograss=(int) (current*100/(float)total);
				engineHelper.sendEmpteyMsg(14);
			}
			
		});
	}
}
