/*
 * Forwards selected push-message broadcasts to one callback. A caller hands a receiver, a callback
 * and the wanted actions to registerBroadcast, which stores the callback on the receiver and
 * registers it for those actions. onReceive then passes the intent and its "tag" extra to the
 * callback for any of nine fixed push actions and ignores every other action. unregisterBroadcast
 * detaches the receiver again.
 */
package com.solbeto.haohaoxiuchesf.module.ui.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 消息类型：广播
 */
public class MsgBroadcast extends BroadcastReceiver {
    private MsgCallbackInterface mMsgCallbackInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without a "tag" extra yields -1, which is passed on unchanged.
        int tag = intent.getIntExtra("tag", -1);

        // Every listed action takes the same path; an action registered through registerBroadcast
        // but absent from this chain still reaches onReceive and is dropped.
        if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_102_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_101_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_103_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_106_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20101_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20103_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20104_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20105_ACTION".equals(action)) {
            execute(tag, intent);
        } else if ("com.solbeto.haohaoxiuchesf.module.ui.jpush.PushType_20107_ACTION".equals(action)) {
            execute(tag, intent);
        }
    }

    private void execute(int tag, Intent intent) {
        // Broadcasts that arrive while no callback is set are discarded, not queued.
        if (mMsgCallbackInterface != null) {
            mMsgCallbackInterface.onMsgCallback(tag, intent);
        }
    }

    public MsgCallbackInterface getMsgCallbackInterface() {
        return mMsgCallbackInterface;
    }

    public void setMsgCallbackInterface(MsgCallbackInterface mMsgCallbackInterface) {
        this.mMsgCallbackInterface = mMsgCallbackInterface;
    }

    /**
     * 注册广播
     * @param actions 广播List
     */
    public static void registerBroadcast(Context ctx, MsgBroadcast mMsgReceiver, MsgCallbackInterface callback, String... actions) {
        // The callback is stored before registration so the first delivered broadcast already
        // finds it.
        mMsgReceiver.setMsgCallbackInterface(callback);

        IntentFilter filter = new IntentFilter();
        // With no actions given, the filter has no action and matches no intent.
        for (String action : actions) {
            filter.addAction(action);
        }
        // From Android 13 a runtime-registered receiver must declare whether other apps may reach
        // it; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(mMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(mMsgReceiver, filter);
        }
    }

    public static void unregisterBroadcast(Context ctx, MsgBroadcast mMsgReceiver) {
        // A null receiver is skipped, but a receiver that was never registered still makes
        // unregisterReceiver throw IllegalArgumentException.
        if (mMsgReceiver != null) {
            ctx.unregisterReceiver(mMsgReceiver);
        }
    }

    /**
     * 消息类型：广播_回调接口
     */
    public interface MsgCallbackInterface {
        public void onMsgCallback(int tag, Intent intent);
    }
}
