/*
 * Callbacks the list adapter calls: one fills a row from an item, the other returns the row's
 * section header TextView.
 */
package com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base;

import android.view.View;
import android.widget.TextView;

public abstract class AdapterHelper {

    public abstract void populateDataForRow(View parentView, BaseItem item, int position);

    public abstract TextView getSectionTextView(View rowView);

}
