/*
 * Callback for a row action, receiving the row's position and its data item.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mycollect;

public interface AdapterCommonListener<T> {
    public void click(int position, T data);
}
