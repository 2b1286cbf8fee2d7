package com.solbeto.haohaoxiuchesf.common.view.cityfastnav;

import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;

import java.util.Comparator;

public class CityItemComparator  implements Comparator<BaseItem> {

    @Override
    public int compare(BaseItem item1, BaseItem item2) {
        // Items with a null index key sort as "less than" regardless of argument order, so this
        // ordering is not symmetric when keys are missing.
        if (item1.getItemForIndex() != null && item2.getItemForIndex() != null) {
            
            return item1.getItemForIndex().compareTo(item2.getItemForIndex());
            
        } else {
            return -1;
        }
    }
    
}
