/*
 * Dialog showing a title above a list of strings from a given array. The three-argument
 * constructor stores the title and data and sizes the window to full display width. onCreate then
 * inflates the layout, clears the background and narrows the window to 70 percent before init
 * binds the views. Item clicks are received but do nothing.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.fault;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

public class ComplaintDailog extends Dialog implements AdapterView.OnItemClickListener {
	private String[] mDataArr;
	private String mTitle;
	private Context mContext;

	public ComplaintDailog(Context context) {
		super(context, R.style.self_profession_dialog);
		this.mContext = context;
	}

	/**
	 * Uses the default dialog theme, unlike the one-argument constructor, which applies
	 * self_profession_dialog and leaves the title and data unset.
	 */
	public ComplaintDailog(Context context, String title, String[] dataArr) {
		super(context);
		Window mWindow = getWindow();
		Display mDisplay = mWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
		// This full width is replaced in onCreate by the 70 percent width.
		mLayoutParams.width = mDisplay.getWidth();
		mWindow.setAttributes(mLayoutParams);
		mContext = context;
		mTitle = title;
		mDataArr = dataArr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_profession_job);
		Window mWindow = getWindow();
		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		Display mDisplay = mWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
		// For example, a 1080 px wide display gives a width of 756 px.
		mLayoutParams.width = (int) (mDisplay.getWidth() * 0.7);
		mWindow.setAttributes(mLayoutParams);
		setCanceledOnTouchOutside(true);
		// init must run after setContentView because findViewById needs the inflated layout.
		init();
	}

	private void init() {
		ListView lv_list = (ListView) findViewById(R.id.profession_dialog_list);
		TextView tv_title = (TextView) findViewById(R.id.profession_dialog_title);
		lv_list.setOnItemClickListener(this);
		tv_title.setText(mTitle);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.item_text_view, mDataArr);
		lv_list.setAdapter(adapter);
	}

	/**
	 * Nothing happens on selection, so the dialog stays open until it is cancelled or touched
	 * outside.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
