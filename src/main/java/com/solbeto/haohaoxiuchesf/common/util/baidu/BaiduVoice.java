/*
 * Shows a speech-recognition dialog from the Baidu voice SDK and appends the recognized text to a
 * given text field. A single shared instance holds the one open dialog. Each start call dismisses
 * any earlier dialog, then builds and shows a new one from Config settings, while destroy only
 * dismisses it.
 */
package com.solbeto.haohaoxiuchesf.common.util.baidu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.solbeto.haohaoxiuchesf.module.constance.Config;

import java.util.ArrayList;

/**
 * 百度语音输入引擎(界面)
 */
public class BaiduVoice {
	private BaiduASRDigitalDialog mDialog = null;
	private BaiduVoice(){
		
	}
	private static BaiduVoice instance;
	
	/**
	 * Created on the first call; every later call returns the same object, so all callers share
	 * mDialog.
	 */
	public static BaiduVoice getInstance(){
		if(instance == null){
			instance = new BaiduVoice();
		}
		return instance;
	}

	public void start(final Context ctx, final TextView tv) {
		DialogRecognitionListener mRecognitionListener = new DialogRecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				ArrayList<String> rs = results != null ? results.getStringArrayList("results_recognition") : null;
				// A null bundle or an empty result list leaves the field untouched, and only the
				// first candidate is used.
				if (rs != null && rs.size() > 0) {
					StringBuffer sb = new StringBuffer();
					String str = tv.getText().toString().trim();
					String strs = rs.get(0).toString().trim();
					// Full-width periods are removed and the result is appended to the trimmed
					// current text, so "hello " plus "world。" becomes "helloworld"; the cursor
					// then moves to the end, which needs tv to be an EditText.
					sb.append(str).append(strs.replace("。", ""));
					tv.setText(sb.toString());
					((EditText)tv).setSelection(sb.toString().trim().length());
				}
			}
		};

		int theme = Config.DIALOG_THEME;

		// Keeps at most one dialog open by dismissing the previous one before it is replaced.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		Bundle params = new Bundle();
		params.putString("open_api_key", "YOUR_API_KEY");
		params.putString("open_secret_key", "YOUR_SECRET_KEY");
		params.putInt("BaiduASRDigitalDialog_theme", Config.DIALOG_THEME);
		mDialog = new BaiduASRDigitalDialog(ctx, params);
		mDialog.setDialogRecognitionListener(mRecognitionListener);
		mDialog.getParams().putInt("prop", Config.CURRENT_PROP);
		mDialog.getParams().putString("language", Config.getCurrentLanguage());

		Log.e("DEBUG", "Config.PLAY_START_SOUND = " + Config.PLAY_START_SOUND);
		mDialog.getParams().putBoolean("start_tone_enable", Config.PLAY_START_SOUND);
		mDialog.getParams().putBoolean("end_tone_enable", Config.PLAY_END_SOUND);
		mDialog.getParams().putBoolean("tips_tone_enable", Config.DIALOG_TIPS_SOUND);
		mDialog.show();
	}
	
	/**
	 * Dismisses the dialog but keeps the reference, so the next start dismisses it again before
	 * replacing it.
	 */
	public void destroy(){
		if(mDialog!=null){
			mDialog.dismiss();
		}
	}

}
