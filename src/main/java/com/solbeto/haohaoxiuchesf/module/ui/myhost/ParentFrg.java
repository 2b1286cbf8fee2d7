/*
 * Base for the host tabs. setcandelet shows an empty toast unless a subclass overrides it.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost;

import android.os.Message;

import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;

public class ParentFrg extends BaseFragment {

	// 接收删除状态
	public void setcandelet() {
		
		toast("");
	}

	@Override
	public void handMsg(Message msg) {
		
	}


}
