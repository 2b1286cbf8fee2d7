package com.solbeto.haohaoxiuchesf.module.engine.base;

import com.lidroid.xutils.exception.HttpException;

/**
 * <p>
 * 描述:网络访问回调
 * </p>
 */
public abstract class NetHelper {
	/**
	 * <p>
	 * 描述:网络访问成功
	 * </p>
	 * 
	 * @param json
	 */
	public abstract void onSuccess(String json);

	/**
	 * <p>
	 * 描述:网络访问失败
	 * </p>
	 */
	public abstract void onFail(HttpException e, String s);

	/**
	 * <p>
	 * 描述:网络加载流程
	 * </p>
	 * 
	 * @param total
	 * @param current
	 * @param isUploading
	 */
	public void onLoadding(long total, long current, boolean isUploading) {

	}
}
