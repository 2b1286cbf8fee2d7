// Stand-in for the BQMM emoji SDK's com.ixdetec.bqmmsdk.sdk.BQMM: no emoji store; joins the edit view and send button (a click sends the typed text), knows no emoji codes.
package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ixdetec.bqmmsdk.EmojiMessageParser;
import com.ixdetec.bqmmsdk.IMessageParser;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {

	private static final String TAG = "BQMM";
	private static BQMM instance;

	private final IMessageParser messageParser = new EmojiMessageParser();
	private BQMMEditView editView;
	private BQMMKeyboard keyboard;
	private BQMMSendButton sendButton;
	private IBqmmSendMessageListener sendMsgListener;

	public static synchronized BQMM getInstance() {
		if (instance == null) {
			instance = new BQMM();
		}
		return instance;
	}

	public void initConfig(Context context, String appId, String appSecret) {
		Log.d(TAG, "init " + appId + " (no emoji store)");
	}

	public void setEditView(BQMMEditView editView) {
		this.editView = editView;
	}

	public void setKeyboard(BQMMKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	public void setSendButton(BQMMSendButton sendButton) {
		this.sendButton = sendButton;
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTypedText();
			}
		});
	}

	/** Readies the joined views; the keyboard has no emoji packages to show. */
	public void load() {
		Log.d(TAG, "load: edit view " + (editView != null) + ", keyboard " + (keyboard != null) + ", send button "
				+ (sendButton != null));
	}

	/**
	 * This stub never calls the listener's onSendFace, because its keyboard has no emojis to tap;
	 * only onSendMixedMessage arrives, from the send button.
	 */
	public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
		this.sendMsgListener = listener;
	}

	public void destory() {
		editView = null;
		keyboard = null;
		sendButton = null;
		sendMsgListener = null;
	}

	/** No emoji is known, so every code list answers with an empty list. */
	public void fetchSmallEmojiByCodeList(Context context, List<String> codes,
			final IFetchEmojisByCodeListCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(new ArrayList<Emoji>());
			}
		});
	}

	public IMessageParser getMessageParser() {
		return messageParser;
	}

	/** Hands the typed text to the listener as a one-part message and empties the edit view. */
	private void sendTypedText() {
		if (editView == null || sendMsgListener == null) {
			return;
		}
		List<Object> message = new ArrayList<Object>();
		message.add(editView.getText().toString());
		editView.setText("");
		sendMsgListener.onSendMixedMessage(message, false);
	}
}
