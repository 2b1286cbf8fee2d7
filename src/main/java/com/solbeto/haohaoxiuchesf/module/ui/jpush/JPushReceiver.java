/*
 * Receives JPush broadcasts and routes them by action. Registration, connection and
 * plain-notification events are only logged. Opening a notification launches TabActivityGroup with
 * the original extras, and custom messages go to proccessMsg. There, the numeric content type
 * selects a block method. Except for system notices, each block acts only when a user and a
 * non-empty password are stored locally. Each block rebroadcasts msg, extra and sometimes a tag
 * under its own PushType action for screens that listen, then posts a system notification if the
 * matching activity's isBackground flag is set. All notifications use id 0, so each one replaces
 * the last.
 */
package com.solbeto.haohaoxiuchesf.module.ui.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.HomeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.adaptme.AdaptMyAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.attention.MyAttentionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.InformActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myfuns.FansActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myinvitation.MyInvitActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myresume.ResumeActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送广播
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Extra keys of the MESSAGE_RECEIVED_ACTION broadcast built in processCustomMessage.
	 */
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static final String MESSAGE_RECEIVED_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.MESSAGE_RECEIVED_ACTION";
	/**
	 * Actions for the rebroadcasts. The number follows the content-type group: 101 for replies,
	 * 102 for @-mentions, 103 for praise, 106 for system notices, and each 201xx action serves
	 * exactly one code.
	 */
	public static final String PushType_101_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION";
	public static final String PushType_102_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION";
	public static final String PushType_103_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION";
	public static final String PushType_106_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_106_ACTION";
	public static final String PushType_20101_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION";
	public static final String PushType_20103_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20103_ACTION";
	public static final String PushType_20104_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION";
	public static final String PushType_20105_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION";
	public static final String PushType_20107_ACTION = "com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs on every broadcast, so it walks the whole bundle before any branch is
		// chosen.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// The action string is compared branch by branch; any action that is not listed falls to
		// the final branch and is only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.w(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.w(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			proccessMsg(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.w(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.w(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.w(TAG, "[MyReceiver] 用户点击打开了通知");
			// 打开自定义的Activity
			Intent i = new Intent(context, TabActivityGroup.class);
			// The push extras are copied onto the launch intent so the opened screen can read
			// them. NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP
			// closes activities above an existing TabActivityGroup.
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			// 在这里根据 JPushInterface.EXTRA_EXTRA 的内容处理代码，比如打开新的Activity，
			// 打开一个网页等..

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter for its type: the notification id as an int, the
		// connection change as a boolean, and everything else as a string. The JSON extra is
		// expanded into one line per field.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra string is logged and skipped, so no JSON parse is attempted on
				// it.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Example: an extra of {"a":"1"} appends a line ending in "value: [a -
						// 1]"; optString turns nested objects into their JSON text.
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// On malformed JSON, the lines already appended for earlier fields stay in the
					// output, and the loop moves on to the next bundle key.
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	// 首页在前台时把自定义消息广播出去
	private void processCustomMessage(Context context, Bundle bundle) {
		if (HomeActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(KEY_MESSAGE, message);
			String content_type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
			LogUtils.info("content_type", content_type);
			LogUtils.info(KEY_MESSAGE, message);
			LogUtils.info("extras", extras);
			if (!AppUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson != null && extraJson.length() > 0) {
						msgIntent.putExtra(KEY_EXTRAS, extras);
					}
				} catch (JSONException e) {
				}
			}
			context.sendBroadcast(msgIntent);
		}
	}

	/**
	 * 处理推送过来 消息
	 */
	private void proccessMsg(Context context , Bundle bundle) {
		// The content type carries the numeric push code. Without one, the message is logged and
		// dropped.
		String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		if (AppUtil.isEmpty(contentType)) {
			Log.w(TAG, "contentType=" + contentType);
			return;
		}
		int msgType = 0;
		try {
			// A non-numeric content type leaves msgType at 0. For example, "abc" gives 0, which
			// matches no case, so only the log lines below run.
			msgType = Integer.parseInt(contentType);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		String msg ="" ;
		String extra ="" ;
		String title = "";
			msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			title = bundle.getString(JPushInterface.EXTRA_TITLE);
		LogUtils.info("push", "contentType=" + contentType);
		LogUtils.info("push", "msg=" + msg);
		LogUtils.info("push", "title=" + title);
		LogUtils.info("push", "extra=" + extra);
		// The codes group by prefix. For 101xx replies, 102xx @-mentions and 103xx praise, the
		// last digit becomes the tag, 1 to 4. Code 10601 is a system notice, and each 201xx code
		// has its own handler with no tag. Codes that are not listed, such as 20102 or 20106, do
		// nothing.
		switch (msgType) {
		case 10101:
			replyMeBlock(context, 1, title, msg, extra);// 我的回复 未读消息-回复我的帖子
			break;
		case 10102:
			replyMeBlock(context, 2, title, msg, extra);// 我的回复 未读消息-回复我的回复
			break;
		case 10103:
			replyMeBlock(context, 3, title, msg, extra);// 我的回复 未读消息-回复我的评论
			break;
		case 10104:
			replyMeBlock(context, 4, title, msg, extra);// 我的回复 未读消息-三个同时都多个未读
			break;
		case 10201:
			atMeBlock(context, 1, title, msg, extra);// @我的 未读消息-N个人给您的帖子加了评论
			break;
		case 10202:
			atMeBlock(context, 2, title, msg, extra);// @我的 未读消息- N个人给您的回复添加了回复回复
			break;
		case 10203:
			atMeBlock(context, 3, title, msg, extra);// @我的 未读消息- 回复提到了您
			break;
		case 10204:
			atMeBlock(context, 4, title, msg, extra);// @我的 未读消息- 三个同时都多个未读
			break;

		case 10301:
			praiseMeBlock(context, 1, title, msg, extra);// 收到点赞 -点赞我的帖子
			break;
		case 10302:
			praiseMeBlock(context, 2, title, msg, extra);// 收到点赞 -点赞我的回复
			break;
		case 10303:
			praiseMeBlock(context, 3, title, msg, extra);// 收到点赞 -点赞我的评论
			break;
		case 10304:
			praiseMeBlock(context, 4, title, msg, extra);// 收到点赞 - N个人点赞我的
			break;
		case 10601:
			noticeBlock(context, 1, title, msg, extra);// 普通通知
			break;
		case 20101:// 我的粉丝
			fansMeBlock(context, title, msg, extra);
			break;
		case 20103:// 我的受邀
			invitedMeBlock(context, title, msg, extra);
			break;
		case 20104:// 简历通知
			resumeMeBlock(context, title, msg, extra);
			break;
		case 20105:// 互郊通知
			hujiaoBlock(context, title, msg, extra);
			break;
		case 20107:// 技师问答通知
			adaptMeBlock(context, title, msg, extra);
			break;
		}
	}

	/**
	 * 16 我的回复通知： | 01受邀应邀
	 * 
	 * @param tag
	 *            1-回复详情 2-回复的回复 3回复的评论
	 * @param msg
	 *            哈哈(1)（帖）个人给您的回复带来了热评
	 */
	private void replyMeBlock(Context ctx, int tag, String title, String msg, String extra) {
		// The broadcast reaches any registered listener whatever the screen state. The system
		// notification is added only while MyPostNewActivity reports that it is in the background.
		if (isLogin()) {
			Intent intent = new Intent(PushType_101_ACTION);
			intent.putExtra("tag", tag);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (MyPostNewActivity.isBackground) {
				// uiBlock 0 makes notifyQxr target MyPostNewActivity.
				notifyQxr(ctx, 0, tag, title, msg);
			}
		}
	}

	/**
	 * 21 我的粉丝通知 |02粉丝
	 * 
	 * @param msg
	 *            更新我的粉丝列表
	 */
	private void fansMeBlock(Context ctx, String title, String msg, String extra) {
		// Same pattern as the tagged blocks, without a tag: broadcast first, then a notification
		// only while FansActivity is in the background.
		if (isLogin()) {
			Intent intent = new Intent(PushType_20101_ACTION);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (FansActivity.isBackground) {
				notifyFans(ctx, 0, 0, title, msg);
			}
		}
	}

	private void notifyFans(Context ctx, int uiBlock, int tagIndex, String title, String msg) {
		String contentTitle = title;
		String contentText = msg;
		Intent nfnIntent = null;
		// The flag is read again here. If it has cleared since the caller's check, an empty Intent
		// is used instead of one that opens FansActivity.
		if (FansActivity.isBackground) {
			nfnIntent = new Intent(ctx, FansActivity.class);
		} else {
			nfnIntent = new Intent();
		}

		notifys(ctx, nfnIntent, contentTitle, contentText);
	}

	/**
	 * 22 我的受邀通知 |02受邀
	 * 
	 * @param msg
	 *            更新我的受邀列表
	 */
	private void invitedMeBlock(Context ctx, String title, String msg, String extra) {
		// Broadcasts under PushType_20103_ACTION and notifies only while MyInvitActivity is in the
		// background.
		if (isLogin()) {
			Intent intent = new Intent(PushType_20103_ACTION);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (MyInvitActivity.isBackground) {
				notifyInvited(ctx, 0, 0, title, msg);
			}
		}
	}

	private void notifyInvited(Context ctx, int uiBlock, int tagIndex, String title, String msg) {
		String contentTitle = title;
		String contentText = msg;
		Intent nfnIntent = null;
		// If the flag cleared after the caller's check, the notification gets an empty Intent
		// rather than one for MyInvitActivity.
		if (MyInvitActivity.isBackground) {
			nfnIntent = new Intent(ctx, MyInvitActivity.class);
		} else {
			nfnIntent = new Intent();
		}

		notifys(ctx, nfnIntent, contentTitle, contentText);
	}

	/**
	 * 23 简历通知 |03简历
	 * 
	 * @param msg
	 *            更新猎头收到的简历列表
	 */
	private void resumeMeBlock(Context ctx, String title, String msg, String extra) {
		// Broadcasts under PushType_20104_ACTION and notifies only while ResumeActivity is in the
		// background.
		if (isLogin()) {
			Intent intent = new Intent(PushType_20104_ACTION);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (ResumeActivity.isBackground) {
				notifyResume(ctx, 0, 0, title, msg);
			}
		}
	}

	private void notifyResume(Context ctx, int uiBlock, int tagIndex, String title, String msg) {
		String contentTitle = title;
		String contentText = msg;
		Intent nfnIntent = null;
		// The same re-check applies: with the flag cleared, an empty Intent replaces the one for
		// ResumeActivity.
		if (ResumeActivity.isBackground) {
			nfnIntent = new Intent(ctx, ResumeActivity.class);
		} else {
			nfnIntent = new Intent();
		}

		notifys(ctx, nfnIntent, contentTitle, contentText);
	}

	/**
	 * 24 互郊通知 |04互郊
	 * 
	 * @param msg
	 *            更新猎头的互郊列表
	 */
	private void hujiaoBlock(Context ctx, String title, String msg, String extra) {
		// Code 20105 is tied to MyAttentionActivity's background flag, not to a screen of its own.
		if (isLogin()) {
			Intent intent = new Intent(PushType_20105_ACTION);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (MyAttentionActivity.isBackground) {
				notifyHujiao(ctx, 0, 0, title, msg);
			}
		}
	}

	private void notifyHujiao(Context ctx, int uiBlock, int tagIndex, String title, String msg) {
		String contentTitle = title;
		String contentText = msg;
		Intent nfnIntent = null;
		// With the flag cleared, an empty Intent replaces the one for MyAttentionActivity.
		if (MyAttentionActivity.isBackground) {
			nfnIntent = new Intent(ctx, MyAttentionActivity.class);
		} else {
			nfnIntent = new Intent();
		}

		notifys(ctx, nfnIntent, contentTitle, contentText);
	}

	/**
	 * 26 技师问答提醒 | 06技师问答
	 * 
	 * @param msg
	 *            有新的技师回答请到 技师问答处查看
	 */
	private void adaptMeBlock(Context ctx, String title, String msg, String extra) {
		// Broadcasts under PushType_20107_ACTION and notifies only while AdaptMyAskActivity is in
		// the background.
		if (isLogin()) {
			Intent intent = new Intent(PushType_20107_ACTION);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (AdaptMyAskActivity.isBackground) {
				notifyAdapt(ctx, 0, 0, title, msg);
			}
		}
	}

	private void notifyAdapt(Context ctx, int uiBlock, int tagIndex, String title, String msg) {
		String contentTitle = title;
		String contentText = msg;
		Intent nfnIntent = null;
		// With the flag cleared, an empty Intent replaces the one for AdaptMyAskActivity.
		if (AdaptMyAskActivity.isBackground) {
			nfnIntent = new Intent(ctx, AdaptMyAskActivity.class);
		} else {
			nfnIntent = new Intent();
		}

		notifys(ctx, nfnIntent, contentTitle, contentText);
	}

	/**
	 * B. 15 @我的回复通知： | 02@我的
	 * 
	 * @param tag
	 *            1-回复详情 2-回复的回复 3回复的评论
	 * @param msg
	 *            哈哈(1)个人评论了您，请前往手机客户端 回复页面进行查看
	 */
	private void atMeBlock(Context ctx, int tag, String title, String msg, String extra) {

		if (isLogin()) {
			Intent intent = new Intent(PushType_102_ACTION);
			intent.putExtra("tag", tag);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);
			if (MyRepyActivity.isBackground) {
				// uiBlock 1 makes notifyQxr target MyRepyActivity; the tag is passed through as
				// received.
				notifyQxr(ctx, 1, tag, title, msg);
			}
		}
	}

	/**
	 * 28 点赞我的消息 | 03被赞通知
	 */
	private void praiseMeBlock(Context ctx, int tag, String title, String msg, String extra) {
		if (isLogin()) {
			Intent intent = new Intent(PushType_103_ACTION);
			intent.putExtra("tag", tag);
			intent.putExtra("msg", msg);
			intent.putExtra("extra", extra);
			ctx.sendBroadcast(intent);

			if (MyPriaiseActivity.isBackground) {
				// uiBlock 2 makes notifyQxr target MyPriaiseActivity.
				notifyQxr(ctx, 2, tag, title, msg);
			}
		}
	}

	private boolean isLogin() {
		// Counts as logged in only when a locally stored User exists and the stored password is
		// neither null nor empty; either one missing returns false.
		User u = SharedPrefManager.getInstance().getUserFromLocal();
		String pw = SharedPrefManager.getInstance().getUserPwd();
		if (u == null || pw == null || "".equals(pw)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * sys 普通通知 |06系统通知
	 */
	private void noticeBlock(Context ctx, int tag, String title, String msg, String extra) {
		// Unlike the other blocks, system notices are broadcast and notified without the login
		// check.
		Intent intent = new Intent(PushType_106_ACTION);
		intent.putExtra("tag", tag);
		intent.putExtra("msg", msg);
		intent.putExtra("extra", extra);
		ctx.sendBroadcast(intent);

		if (InformActivity.isBackground) {
			// This path posts on a separate thread through insert; the other blocks post directly
			// on the receiver thread.
			notifyNoticeSys(ctx, 2, tag, title, msg, extra);
		}
	}

	/**
	 * uiBlock 0回复的模块 1@我的模块 2点赞的模块 tagIndex 1-回复详情 2-回复的回复
	 * 3回复的评论
	 */
	private void notifyQxr(Context ctx, int uiBlock, int tagIndex, String title, String msg) {
		String contentTitle = title;
		String contentText = msg;
		Intent nfnIntent = null;
		// Example: atMeBlock passes uiBlock 1, so the notification opens MyRepyActivity while its
		// isBackground flag is set. Any value other than 0, 1 or 2 targets TabActivityGroup. An
		// empty Intent is used whenever the chosen flag has cleared.
		if (uiBlock == 0) {
			if (MyPostNewActivity.isBackground) {
				nfnIntent = new Intent(ctx, MyPostNewActivity.class);
			} else {
				nfnIntent = new Intent();
			}
		} else if (uiBlock == 1) {
			if (MyRepyActivity.isBackground) {
				nfnIntent = new Intent(ctx, MyRepyActivity.class);
			} else {
				nfnIntent = new Intent();
			}
		} else if (uiBlock == 2) {
			if (MyPriaiseActivity.isBackground) {
				nfnIntent = new Intent(ctx, MyPriaiseActivity.class);
			} else {
				nfnIntent = new Intent();
			}
		} else {
			if (TabActivityGroup.isBackground) {
				nfnIntent = new Intent(ctx, TabActivityGroup.class);
			} else {
				nfnIntent = new Intent();
			}
		}

		notifys(ctx, nfnIntent, contentTitle, contentText);
	}

	private void notifyNoticeSys(Context ctx, int uiBlock, int tagIndex, String title, String msg, String extra) {
		// A fixed title is shown instead of the pushed one; the text is always msg.
		String contentTitle = "好好修车新通知";
		String contentText = msg;
		if (uiBlock == 2) {
			contentText = msg;
		}

		Intent nfnIntent = new Intent(ctx, InformActivity.class);
		// InformActivity receives index 2 as an extra.
		nfnIntent.putExtra("index", 2);
		insert(ctx, nfnIntent, contentTitle, contentText, msg, extra);

	}

	/**
	 * 在子线程中发出通知
	 */
	private void insert(final Context ctx, final Intent intent, final String contentTitle, final String contentText, final String msg, final String extra) {

		// Posts from a new thread, so the receiver returns without waiting. Only the title and
		// text reach the notification; msg and extra are carried along.
		new Thread() {
			public void run() {
				notifys(ctx, intent, contentTitle, contentText);

			};
		}.start();
	}

	private void notifys(Context ctx, Intent intent, String titleTxt, String contentTxt) {

		// "Intent" to be performed when the "Notification" is selected.
		if (intent == null)
			intent = new Intent();
		// Request code 0 with no flags, so intents that differ only in their extras resolve to the
		// same PendingIntent. An empty Intent gives a tap that opens nothing specific.
		PendingIntent pendIntent = PendingIntent.getActivity(ctx, 0, intent, 0);

		// Define global notification variables
		NotificationManager nfm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the legacy constructor: the icon, the ticker text shown in the status bar, and the
		// current time as the timestamp.
		Notification nfn = new Notification(R.drawable.push_icon, titleTxt, System.currentTimeMillis());

		// Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL applies the
		// default sound, vibration and lights.
		nfn.flags |= Notification.FLAG_AUTO_CANCEL;
		nfn.defaults = Notification.DEFAULT_ALL;

		nfn.setLatestEventInfo(ctx, titleTxt, contentTxt, pendIntent);
		// The fixed id 0 means each new notification replaces the one currently shown instead of
		// stacking.
		nfm.notify(0, nfn);
	}

}
