/*
 * Keeps one boolean state, which onDraw turns into a green or gray track with a white knob at the
 * right or left end. A click handler set in init flips the state through setOpened and then calls
 * the listener. setOpened on its own only redraws. Calling setOnClickListener on this view from
 * outside replaces the handler that flips the state.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the listener
 * which way it went; setOpened sets the state without telling anyone.
 */
public class SwitchView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mOpened = false;
	private OnStateChangedListener mListener;

	public SwitchView(Context context) {
		super(context);
		init();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is flipped before the listener runs, so the callback already sees the
				// new value.
				setOpened(!mOpened);
				if (mListener != null) {
					if (mOpened) {
						mListener.toggleToOn(SwitchView.this);
					} else {
						mListener.toggleToOff(SwitchView.this);
					}
				}
			}
		});
	}

	public void setOpened(boolean opened) {
		mOpened = opened;
		invalidate();
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 50 by 28 dp, and each side gives way to a parent that fixes or
		// caps it.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		mPaint.setColor(mOpened ? Color.rgb(76, 175, 80) : Color.rgb(200, 200, 200));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob centre sits one radius in from either end: at 100x56 px it is at x 28 when off
		// and x 72 when on, with a knob radius of 0.8 * 28 = 22.4.
		float cx = mOpened ? w - r : r;
		canvas.drawCircle(cx, r, r * 0.8f, mPaint);
	}

	/**
	 * Told after a tap turned the switch on or off.
	 */
	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}
}
