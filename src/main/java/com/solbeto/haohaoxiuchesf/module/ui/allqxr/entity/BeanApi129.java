/*
 * Carries a list of ListMenuModel and a list of GridMenuModel items, each starting as an empty
 * list.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanApi129 implements Serializable {

    public List<ListMenuModel> list1 = new ArrayList<>();
    public List<GridMenuModel> list2 = new ArrayList<>();

}
