/*
 * Backs a sectioned city list. The constructor sorts the items by index key and builds a section
 * indexer over them. Each getView call inflates or recycles a row, sets its section header, then
 * hands the row to an AdapterHelper to fill. Search mode, set from outside, hides every header.
 */
package com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.CityItemComparator;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.CitySectionIndexer;

import java.util.Collections;
import java.util.List;

public class BaseListAdapter extends ArrayAdapter<BaseItem> {
    private AdapterHelper helper;
    private int resource;
    private boolean inSearchMode = false;
    private CitySectionIndexer indexer = null;

    
    /**
     * The given list is sorted in place before the indexer is built, so the positions the indexer
     * reports match adapter positions. A null list leaves the indexer unset.
     */
    public BaseListAdapter(Context _context, int _resource, List<BaseItem> _items,
            AdapterHelper _helper) {
        super(_context, _resource, _items);
        helper = _helper;
        resource = _resource;
        if (_items != null) {
            Collections.sort(_items, new CityItemComparator());
            setIndexer(new CitySectionIndexer(_items));
        }
    }

    public TextView getSectionTextView(View rowView) {
        return helper.getSectionTextView(rowView);
    }

    /**
     * Every other case sets the header to GONE because rows are recycled and may still show a
     * header from an earlier position. Outside search mode an indexer must be set.
     */
    public void showSectionViewIfFirstItem(View rowView, BaseItem item, int position) {
        TextView sectionTextView = getSectionTextView(rowView);
        if (inSearchMode) {
            sectionTextView.setVisibility(View.GONE);
        } else {
            if (indexer.isFirstItemInSection(position)) {

                String sectionTitle = indexer.getSectionTitle(item.getItemForIndex());
                sectionTextView.setText(sectionTitle);
                sectionTextView.setVisibility(View.VISIBLE);
            } else {
                sectionTextView.setVisibility(View.GONE);
            }
        }
    }

    public void populateDataForRow(View parentView, BaseItem item, int position) {
        helper.populateDataForRow(parentView, item, position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItem item = getItem(position);
        LinearLayout itemView;
        // A fresh row is a LinearLayout with the resource inflated into it. A recycled convertView
        // is cast back to LinearLayout, so rows must come from this adapter.
        if (convertView == null) {
            itemView = new LinearLayout(getContext());

            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(resource, itemView, true);
        } else {
            itemView = (LinearLayout) convertView;
        }
        // The header is set before the helper fills the row.
        showSectionViewIfFirstItem(itemView, item, position);
        populateDataForRow(itemView, item, position);
        return itemView;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public CitySectionIndexer getIndexer() {
        return indexer;
    }

    public void setIndexer(CitySectionIndexer indexer) {
        this.indexer = indexer;
    }

}
