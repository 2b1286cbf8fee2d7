/*
 * Requests the code list for a codeType from api_160202 together with the device id. A successful
 * body goes to handCodes124, which reads the return code and takes no further action for any
 * value; the failure callback is empty.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.section;

import android.content.Context;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.lidroid.xutils.exception.HttpException;

public class CodeSectionEngine {

	
	/**
	 * 故障码,分类列表
	 * @param context
	 * @param codeType 故障码类型
	 */
	public static void serviceCodes124(Context context, String codeType) {
		NetInterfaceEngine.getEngine().api_160202(codeType, AppUtil.getdeviceid(context),
				new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handCodes124(result);
					}

					@Override
					public void onFail(HttpException e, String err) {
					}
				});
	}
	
	private static void handCodes124(String result) {
		int code = JsonParser.getRetCode(result);
		switch (code) {
		case 100:
			
			break;
		default:
			break;
		}
	}
	
	
}
