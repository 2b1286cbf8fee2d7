/*
 * Builds its whole layout in code in the constructor: a white vertical panel with a title, a
 * message and a right-aligned row holding cancel, then OK. setTitle and setMessage fill the two
 * text views, and setListener supplies the callbacks the buttons call. Neither button dismisses
 * the dialog, so the listener has to call dismiss itself.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、内容和"确定"/"取消"两个按钮的提示框; 按钮只回调监听, 由调用方决定是否关闭
 */
public class CustomAlertDialog extends android.app.Dialog {

	private TextView tvTitle;
	private TextView tvMessage;
	private customAlertDialogHelper listener;

	public CustomAlertDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp is converted to px through dp, so the padding scales with screen density.
		int pad = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		root.addView(tvTitle);

		tvMessage = new TextView(context);
		tvMessage.setTextColor(Color.DKGRAY);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvMessage.setPadding(0, pad, 0, pad);
		root.addView(tvMessage);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.END);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before setListener does nothing, and the dialog stays open.
				if (listener != null) {
					listener.clickCancle();
				}
			}
		});
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickOk();
				}
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * Rounds to nearest pixel. For example, 16 at density 2 gives 32px.
	 */
	private static int dp(Context context, int v) {
		return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A String argument selects this overload. A CharSequence goes to Dialog.setTitle instead,
	 * which targets the title bar that was turned off.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	public void setListener(customAlertDialogHelper listener) {
		this.listener = listener;
	}

	/**
	 * 按钮回调
	 */
	public interface customAlertDialogHelper {
		void clickOk();

		void clickCancle();
	}
}
