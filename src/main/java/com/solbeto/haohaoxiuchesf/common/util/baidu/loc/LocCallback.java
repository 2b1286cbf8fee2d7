/*
 * Receives a location result from LocManager; null means the fix failed.
 */
package com.solbeto.haohaoxiuchesf.common.util.baidu.loc;

/**
 * 定位回调接口
 */

public interface LocCallback {
	public void locResult(AddressBean addr);
}
