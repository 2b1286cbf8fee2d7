/*
 * Fills rows of a sectioned city list built on the fast-nav BaseListAdapter. A helper passed to
 * the superclass sets each row's city name and returns the section header view, and this class
 * also overrides populateDataForRow itself.
 */
package com.solbeto.haohaoxiuchesf.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.AdapterHelper;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseListAdapter;

import java.util.List;

public class CityAdapter extends BaseListAdapter {


    public CityAdapter(Context _context, int _resource, List<BaseItem> _items) {
        // The helper's row filler shows getItemForIndex, whereas the override below puts
        // getDisplayInfo into the same cityName view.
        super(_context, _resource, _items, new AdapterHelper() {

            public void populateDataForRow(View parentView, BaseItem item,
                                           int position) {
                // 各行的布局
                View infoView = parentView.findViewById(R.id.infoRowContainer);
                TextView nameView = (TextView) infoView.findViewById(R.id.cityName);
                nameView.setText(item.getItemForIndex());

            }

            // Returns the header TextView found by the sectionTextView id, used to label each
            // group.
            public TextView getSectionTextView(View rowView) {
                // 分组栏用的布局
                TextView sectionTextView = (TextView) rowView
                        .findViewById(R.id.sectionTextView);
                return sectionTextView;
            }
        });
    }

    /**
     * Requires the row layout to hold cityName inside infoRowContainer. Otherwise findViewById
     * returns null and setText throws.
     */
    @Override
    public void populateDataForRow(View parentView, BaseItem item,
                                      int position) {
        // 各行的布局
        View infoView = parentView.findViewById(R.id.infoRowContainer);
        TextView nicknameView = (TextView) infoView.findViewById(R.id.cityName);
        nicknameView.setText(item.getDisplayInfo());

    }

}
