// Stand-in for the Baidu voice SDK's BaiduASRDigitalDialog: a device stand-in that "hears" the text of the system property app.voice.text, hands it on and closes; with it unset it hears nothing.
package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Dialog {

	private final Bundle params;
	private DialogRecognitionListener listener;

	public BaiduASRDigitalDialog(Context context, Bundle params) {
		super(context);
		this.params = params;
		TextView prompt = new TextView(context);
		prompt.setText("请说话");
		prompt.setPadding(48, 48, 48, 48);
		setContentView(prompt);
	}

	public void setDialogRecognitionListener(DialogRecognitionListener listener) {
		this.listener = listener;
	}

	public Bundle getParams() {
		return params;
	}

	@Override
	public void show() {
		super.show();
		final String heard = System.getProperty("app.voice.text");
		if (heard == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isShowing()) {
					return;
				}
				ArrayList<String> texts = new ArrayList<String>();
				texts.add(heard);
				Bundle results = new Bundle();
				results.putStringArrayList("results_recognition", texts);
				if (listener != null) {
					listener.onResults(results);
				}
				dismiss();
			}
		});
	}
}
