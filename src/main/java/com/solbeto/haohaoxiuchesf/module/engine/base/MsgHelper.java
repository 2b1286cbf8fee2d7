package com.solbeto.haohaoxiuchesf.module.engine.base;

import android.os.Message;

/**
 * <p>描述:消息回调</p>
 */
public interface MsgHelper {
    /**
     * <p> 描述:发送一个空消息</p>
     * @param msgWhat
     */
    void sendEmpteyMsg(int msgWhat);
    /**
     * <p> 描述:发送信息 </p>
     * @param msg
     */
    void sendMsg(Message msg);

}
