/*
 * Callback that receives an id and a locale string for sharing.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar;

public interface CallBackShare{
	void share(String id, String locale);
}
