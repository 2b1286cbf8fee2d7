/*
 * Callback contract for reporting a click on a list item, giving its position and the item itself.
 */
package com.solbeto.haohaoxiuchesf.module.ui.mypublish;

public interface AdapterCommonListener<T> {

    void click(int position, T t);

}
