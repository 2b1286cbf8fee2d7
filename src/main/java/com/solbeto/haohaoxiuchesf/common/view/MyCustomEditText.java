/*
 * EditText that shows a clear icon at its right edge only while it has focus and holds text, and
 * empties the field when that icon's area is tapped. Text changes and focus changes both call
 * setEditTextDrawable to show or hide the icon. onTouchEvent clears the text on a finger-up near
 * the right edge while the icon is showing.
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
public class MyCustomEditText extends EditText {
    /**
     * Last non-null right drawable, kept while the icon is hidden so it can be shown again; having
     * no initializer, a value stored while the superclass constructor runs is not overwritten.
     */
    private Drawable dRight;  
    private Rect rBounds;  
    /**
     * True while unfocused; it starts true, so the icon stays hidden until the view gains focus.
     */
    private boolean flag = true;
    private boolean isTouchable = true;
    
	public MyCustomEditText(Context context) {
		super(context);
		initEditText();
	}

	public MyCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText();
	}
	
	public MyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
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
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					flag=false;
				}else{
					flag=true;
				}
				setEditTextDrawable();
			}
		});
	}
	
	private void setEditTextDrawable() {
		// Shown only when the text is non-empty and the view has focus.
		if (getText().toString().length()==0||flag) {
			setCompoundDrawables(null, null, null, null);
		} else {
			setCompoundDrawables(null, null, dRight, null);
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
		if(!isTouchable){
			// Returning without calling super leaves the touch unconsumed, so the view neither
			// focuses nor clears.
			return false;
		}else{
			if(dRight != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP)  
	        {  
	            rBounds = dRight.getBounds();  
	            int x = (int) event.getX();  
	            // A tap counts within three icon widths of the right edge: in a view 600 px wide
	            // with a 40 px icon, x > 480 clears the text.
	            if (x > getRight() - getLeft() - rBounds.width() *3)  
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
