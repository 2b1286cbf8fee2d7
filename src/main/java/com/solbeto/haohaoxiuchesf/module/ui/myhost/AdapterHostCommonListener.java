/*
 * Callback that receives a clicked item's position and its entry of type T.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myhost;

public interface AdapterHostCommonListener<T> {
    void click(int position, T entry);
}
