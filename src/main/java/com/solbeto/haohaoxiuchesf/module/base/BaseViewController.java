/*
 * Base for controllers that build their root view in the constructor through initView, which
 * therefore runs before subclass fields are initialised.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.content.Context;
import android.view.View;

public abstract class BaseViewController {
	protected Context mConext;
	protected View mRootView;
	
	public BaseViewController(Context context){
		mConext = context;
		mRootView = initView(context);
	}
	
	protected abstract View initView(Context context);
	
	protected void initData() {
	}
	
	public View getRootView(){
		return mRootView;
	}
}
