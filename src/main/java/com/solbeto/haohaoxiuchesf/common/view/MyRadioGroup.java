/*
 * Tracks one checked RadioButton id across nested layouts. The hierarchy listener hooks buttons
 * when views are added, the shared child listener unchecks the old button when another becomes
 * checked, and check() does the same from code. mProtectFromCheckedChange is raised around every
 * programmatic setChecked, so the child listener ignores changes this class makes itself. Every id
 * change goes through setCheckedId, which notifies the listener. Only views added directly to this
 * layout trigger attach, so a button added later inside an already attached nested group is not
 * hooked.
 */
package com.solbeto.haohaoxiuchesf.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout that works as a RadioGroup for RadioButtons at any depth inside it, so the buttons
 * can sit in nested layouts. Checking one button unchecks the others and reports its id.
 */
public class MyRadioGroup extends LinearLayout {

	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecks are ignored, and so is any change made while this class holds the flag up.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			int id = buttonView.getId();
			// When the id is already mCheckedId there is nothing to uncheck.
			if (mCheckedId != View.NO_ID && mCheckedId != id) {
				setCheckedStateForView(mCheckedId, false);
			}
			setCheckedId(id);
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
		init();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				attach(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}

	/** Hooks every RadioButton found in the added view, and notes one that is already checked. */
	private void attach(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// A button without an id gets a generated one, because the group tracks and finds
				// buttons only by id.
				button.setId(View.generateViewId());
			}
			if (button.isChecked()) {
				// If several added buttons are checked, the last one attached wins and the earlier
				// one is unchecked with the child listener silenced; the group's own listener is
				// not called here.
				mProtectFromCheckedChange = true;
				if (mCheckedId != View.NO_ID) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attach(group.getChildAt(i));
			}
		}
	}

	public void check(int id) {
		// Checking the already-checked id does nothing, and View.NO_ID clears the selection and
		// reports NO_ID.
		if (id != View.NO_ID && id == mCheckedId) {
			return;
		}
		if (mCheckedId != View.NO_ID) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != View.NO_ID) {
			setCheckedStateForView(id, true);
		}
		setCheckedId(id);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found; an id that is not
		// a RadioButton is skipped silently.
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			mProtectFromCheckedChange = true;
			((RadioButton) checkedView).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}

	/**
	 * Told with the id of the RadioButton that became checked.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
