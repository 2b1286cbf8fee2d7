package com.solbeto.haohaoxiuchesf.common.view.cityfastnav;

import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;

import java.util.Comparator;

public class CityItemComparator  implements Comparator<BaseItem> {

    @Override
    public int compare(BaseItem item1, BaseItem item2) {
        // Items with a null index key sort before items that have one, and equal to each other.
        if (item1.getItemForIndex() != null && item2.getItemForIndex() != null) {
            
            return item1.getItemForIndex().compareTo(item2.getItemForIndex());
            
        } else if (item1.getItemForIndex() == null && item2.getItemForIndex() == null) {
            return 0;
        } else if (item1.getItemForIndex() == null) {
            return -1;
        } else {
            return 1;
        }
    }
    
}
