/*
 * Minimal adapter contract for count, item and view by position; notifyDataSetChanged does nothing
 * unless overridden.
 */
package com.solbeto.haohaoxiuchesf.common.view.linearforlistview;

import android.view.View;

public abstract class MyBaseAdapter {
    
    public abstract int getCount();
    
    public abstract Object getItem(int position);
    
    public abstract View getView(int position);
    
    public void notifyDataSetChanged() {
    };
}
