/*
 * Report-category picker that lists the given strings and, on a tap, submits a report for the item
 * fid. The submission goes through api_150203 with the current user's uid and openid, the device
 * id, and the tapped row as a type. The response code is read with the allqxr JsonParser and shown
 * as a toast. The dialog dismisses itself after either the success or the failure callback.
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
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.JsonParser;
import com.lidroid.xutils.exception.HttpException;

public class ComplaintDialog extends Dialog implements AdapterView.OnItemClickListener {

	private String[] mDdataArr;
	private Context mContext;
	private String fid;

	public ComplaintDialog(Context context) {
		super(context, R.style.self_profession_dialog);
		this.mContext = context;
	}

	/**
	 * fid is kept and sent unchanged with every submission from this dialog.
	 */
	public ComplaintDialog(Context context, String[] dataArr, String fid) {
		super(context, R.style.self_profession_dialog);

		Window mWindow = getWindow();
		Display mDisplay = mWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
		// This full width is overridden in onCreate to 70 percent of the display width.
		mLayoutParams.width = mDisplay.getWidth();
		mWindow.setAttributes(mLayoutParams);
		mContext = context;
		mDdataArr = dataArr;
		this.fid = fid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_profession_job);
		Window mWindow = getWindow();
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		Display mDisplay = mWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
		// For example, a 720 px wide display gives a width of 504 px.
		mLayoutParams.width = (int) (mDisplay.getWidth() * 0.7);
		mWindow.setAttributes(mLayoutParams);
		setCanceledOnTouchOutside(true);

		init();
	}

	private void init() {
		ListView lv_list = (ListView) findViewById(R.id.profession_dialog_list);
		TextView tv_title = (TextView) findViewById(R.id.profession_dialog_title);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.item_text_view, mDdataArr);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
		tv_title.setText("举报类别");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The type is the row number counting from 1, so the third row sends "3"; the array order
		// therefore defines the type codes.
		servicePublish("" + (position + 1));
	}

	private void servicePublish(String type) {
		BaseApplication app = (BaseApplication) mContext
				.getApplicationContext();
		// getUser_2 must return a user, since its uid and openid are read without a null check.
		User mUser = app.getUser_2();
		int uid = mUser.getUid();
		String openid = mUser.getOpenid();
		String deviceid = AppUtil.getdeviceid(mContext);

		NetInterfaceEngine.getEngine().api_150203(uid, openid, fid, type,
				deviceid, new NetHelper() {
					@Override
					public void onSuccess(String result) {
						handPublish(result);
						// The toast is built from mContext rather than the dialog, so it still
						// shows after dismissal.
						ComplaintDialog.this.dismiss();
					}

					@Override
					public void onFail(HttpException error, String msg) {
						Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
						ComplaintDialog.this.dismiss();
					}
				});
	}

	private void handPublish(String result) {
		int code = JsonParser.getRetCode(result);
		// Only codes 100 and 101 show a message; any other code, including the 0 returned when
		// parsing fails, gives no feedback.
		switch (code) {
		case 100:
			Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
			break;
		case 101:
			Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
