/*
 * Contract for list items: display text, a key used for sorting and sectioning, and two further
 * strings.
 */
package com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base;

public interface BaseItem {

    public abstract String getDisplayInfo();

    public abstract String getItemForIndex();
    public abstract String getItemFortid();
    public abstract String getItemForConut();
}
