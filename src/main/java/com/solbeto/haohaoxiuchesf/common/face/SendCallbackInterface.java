/*
 * Receives the flattened "[code]" text of each message the emoji keyboard sends.
 */
package com.solbeto.haohaoxiuchesf.common.face;

/**
 * 发送消息时回调文本
 */

public interface SendCallbackInterface {
    void getText(String text);
}
