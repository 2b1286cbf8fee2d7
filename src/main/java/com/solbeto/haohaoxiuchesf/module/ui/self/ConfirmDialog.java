/*
 * Builds its whole layout in code in onCreate: a white vertical panel with a centred title and
 * message above a row of two equal buttons. The texts and the helper are fixed at construction.
 * The helper must not be null, because both buttons call it without a check.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button confirmation dialog: a title, a message, a cancel button and a go button. Either
 * button closes the dialog and then calls cancel() or go() on the helper.
 */
public class ConfirmDialog extends Dialog {

	private final String mTitle;
	private final String mMessage;
	private final String mCancelText;
	private final String mGoText;
	private final ConfirmDialogHelper mHelper;

	public ConfirmDialog(Context context, String title, String message, String cancelText,
			String goText, ConfirmDialogHelper helper) {
		super(context);
		mTitle = title;
		mMessage = message;
		mCancelText = cancelText;
		mGoText = goText;
		mHelper = helper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android throws if a window feature is requested after content is set, so this call must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Context ctx = getContext();
		// Converts 16 dp to pixels for the current screen: at density 2.0 this gives 32 px, and
		// the bottom padding is half of that.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				ctx.getResources().getDisplayMetrics());

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		TextView title = new TextView(ctx);
		title.setText(mTitle);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		TextView message = new TextView(ctx);
		message.setText(mMessage);
		message.setTextColor(Color.DKGRAY);
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, pad, 0, pad);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(ctx);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(ctx);
		cancel.setText(mCancelText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first lets the helper open another dialog or leave the screen without
				// this one still showing.
				dismiss();
				mHelper.cancel();
			}
		});
		Button go = new Button(ctx);
		go.setText(mGoText);
		go.setTextColor(Color.rgb(0, 120, 215));
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mHelper.go();
			}
		});
		// Width 0 with weight 1 gives each button half the row.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(go, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
	}

	/**
	 * The two button actions.
	 */
	public interface ConfirmDialogHelper {
		void go();

		void cancel();
	}
}
