/*
 * Fills rows of a sectioned car list built on the fast-nav BaseListAdapter. A helper passed to the
 * superclass supplies row data and the section header view, and this class also overrides
 * populateDataForRow itself. Each row shows a car name and a count column set to the literal "10".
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

public class CarAdapter extends BaseListAdapter {


    public CarAdapter(Context _context, int _resource, List<BaseItem> _items) {
        // The helper's row filler takes the name from getItemForIndex, whereas this class's
        // override puts getDisplayInfo into the same carName view.
        super(_context, _resource, _items, new AdapterHelper() {

            public void populateDataForRow(View parentView, BaseItem item,
                                           int position) {
                // 各行的布局
                View infoView = parentView.findViewById(R.id.infoRowContainer);
                TextView nameView = (TextView) infoView.findViewById(R.id.carName);
                TextView conutView = (TextView) infoView.findViewById(R.id.carConut);
                nameView.setText(item.getItemForIndex());
                conutView.setText("10");


            }

            // Returns a row's header TextView, found by the sectionTextView id, which the
            // superclass uses to label group headings.
            public TextView getSectionTextView(View rowView) {
                // 分组栏用的布局
                TextView sectionTextView = (TextView) rowView
                        .findViewById(R.id.sectionTextView);
                return sectionTextView;
            }

        });
    }

    /**
     * Both text views are looked up inside infoRowContainer, so the row layout must hold carName
     * and carConut within that container. Otherwise a lookup returns null and setText throws.
     */
    @Override
    public void populateDataForRow(View parentView, BaseItem item,
                                      int position) {
        // 各行的布局
        View infoView = parentView.findViewById(R.id.infoRowContainer);
        TextView nicknameView = (TextView) infoView.findViewById(R.id.carName);
        TextView conutView = (TextView) infoView.findViewById(R.id.carConut);
        nicknameView.setText(item.getDisplayInfo());
        conutView.setText("10");

    }

}
