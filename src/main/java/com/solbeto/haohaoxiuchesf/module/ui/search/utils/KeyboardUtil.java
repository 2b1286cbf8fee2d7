/*
 * Builds its keys in code, adds the keyboard hidden to the activity's content frame, and edits the
 * EditText's Editable directly, so no input method is involved. Visibility alone tracks whether it
 * is open: showKeyboard and hideKeyboard set it and isActive reads it. Each construction adds
 * another keyboard view to the activity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * On-screen keyboard for fault codes (P, B, C, U and the hex digits), shown at the bottom of the
 * activity in place of the system keyboard. Keys type into the given EditText at its cursor;
 * "完成" hides the keyboard and calls actionDone.
 */
public class KeyboardUtil {

	private static final String KEY_DELETE = "删除";
	private static final String KEY_DONE = "完成";
	private static final String[][] ROWS = {
			{ "P", "B", "C", "U", KEY_DELETE },
			{ "1", "2", "3", "4", "5" },
			{ "6", "7", "8", "9", "0" },
			{ "A", "D", "E", "F", KEY_DONE } };

	private final EditText mEditText;
	private final LinearLayout mKeyboardView;
	private ActionDoneInterface mActionDone;

	public KeyboardUtil(Activity act, Context ctx, EditText editText) {
		mEditText = editText;
		mKeyboardView = new LinearLayout(ctx);
		mKeyboardView.setOrientation(LinearLayout.VERTICAL);
		mKeyboardView.setBackgroundColor(Color.rgb(210, 213, 219));
		// Being clickable, the panel takes touches that land between its keys instead of passing
		// them to the views behind it.
		mKeyboardView.setClickable(true);
		for (String[] row : ROWS) {
			LinearLayout line = new LinearLayout(ctx);
			line.setOrientation(LinearLayout.HORIZONTAL);
			for (final String key : row) {
				Button button = new Button(ctx);
				button.setText(key);
				button.setAllCaps(false);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(key);
					}
				});
				// Width 0 with weight 1 splits each row into five equal keys.
				line.addView(button, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			mKeyboardView.addView(line, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mKeyboardView.setVisibility(View.GONE);
		// The activity's content view is a FrameLayout, so bottom gravity pins the keyboard over
		// the lower edge of the screen content.
		FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
		content.addView(mKeyboardView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	private void onKey(String key) {
		Editable editable = mEditText.getText();
		// A box that takes no focus on a touch shows no cursor: the keys then type at its end.
		int start = mEditText.isFocused() ? mEditText.getSelectionStart() : mEditText.length();
		if (KEY_DELETE.equals(key)) {
			if (start > 0) {
				// Deletes the character just before the cursor; at position 0 there is none, so
				// nothing happens.
				editable.delete(start - 1, start);
			}
		} else if (KEY_DONE.equals(key)) {
			hideKeyboard();
			if (mActionDone != null) {
				mActionDone.actionDone();
			}
		} else if (start < 0) {
			// getSelectionStart gives -1 when the text has no selection, so the key is appended at
			// the end.
			editable.append(key);
		} else {
			// Example: text P01 with the cursor at 2 and key 3 becomes P031.
			editable.insert(start, key);
		}
	}

	public void showKeyboard() {
		mKeyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
	}

	public boolean isActive() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	public void setActionDoneInterface(ActionDoneInterface actionDone) {
		mActionDone = actionDone;
	}

	/**
	 * Told when the done key is pressed.
	 */
	public interface ActionDoneInterface {
		void actionDone();
	}
}
