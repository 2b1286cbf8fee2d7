/*
 * EditText with a clear icon at its right edge that, unlike MyCustomEditText, shows whenever the
 * field holds text, regardless of focus. Text changes and focus changes both recompute the icon.
 * Once a right drawable is known, a finger-up within three icon widths of the right edge empties
 * the field. setTouchable(false) makes the view ignore touches.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText自定义
 * 
 * @explain EditText 中右边叉叉按钮出现和点击功能 
 */
public class MyCustomEditText1 extends EditText {
    /**
     * Last non-null right drawable, kept while the icon is hidden so it can be restored.
     */
    private Drawable dRight;  
    private Rect rBounds;  
    private boolean flag = true;
    private boolean isTouchable = true;
    
	public MyCustomEditText1(Context context) {
		super(context);
		initEditText();
	}

	public MyCustomEditText1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText();
	}
	
	public MyCustomEditText1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditText();
	}

	public boolean isTouchable() {
		return isTouchable;
	}

	public void setTouchable(boolean isTouchable) {
		this.isTouchable = isTouchable;
	}
	
	private void initEditText() {
		setEditTextDrawable();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setEditTextDrawable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {// 输入文字前的状态
			}

			@Override
			public void afterTextChanged(Editable s) {// 输入文字后的状态
			}
		});
		 
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					flag=false;
				}else{
					flag=false;
				}
				setEditTextDrawable();
			}
		});
	}
		
	private void setEditTextDrawable() {
		// Any non-empty text shows the icon; if dRight is still null, nothing is drawn.
		if(getText().toString().length() > 0){
			setCompoundDrawables(null, null, dRight, null);
		}else{
			setCompoundDrawables(null, null, null, null);			
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dRight = null;
		rBounds = null;
	}
	
	@Override
	// 处理删除事件
	public boolean onTouchEvent(MotionEvent event) {
		// With touch disabled the event is left unconsumed and super never sees it.
		if(!isTouchable){
			return false;
		}else{
			// The icon need not be showing here. Since it shows whenever there is text, a tap with
			// empty text just resets an already empty field.
			if(dRight != null && event.getAction() == MotionEvent.ACTION_UP)  
	        {  
	            rBounds = dRight.getBounds();  
	            int x = (int) event.getX();  
	            // In a view 400 px wide with a 40 px icon, any x above 280 counts.
	            if (x > getRight() - getLeft() - rBounds.width() *3 )  
	            {  
	                // 点击右侧的目的区域，清除文字  
	                setText("");  
	                // 使点击事件失效  
	                event.setAction(MotionEvent.ACTION_CANCEL);  
	            }  
	        }  
	        return super.onTouchEvent(event); 
		}
	}

	@Override
	// 绘制右侧删除图标
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if(right != null) {  
	        dRight = right;  
	    }  
	    super.setCompoundDrawables(left, top, right, bottom);  
	}
}
