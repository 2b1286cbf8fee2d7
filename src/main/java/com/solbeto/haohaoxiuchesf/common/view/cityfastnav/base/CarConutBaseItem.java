/*
 * Item contract that gives display text and an index key.
 */
package com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base;

public interface CarConutBaseItem {
    public abstract String getDisplayInfo();

    public abstract String getItemForIndex();
}
