/*
 * Grid menu item with content, icon URL and text strings plus two ints, isNew and index, whose
 * setters take strings and convert them.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.io.Serializable;

public class GridMenuModel implements Serializable {

    public int getIsNew() {
        return isNew;
    }

    /**
     * Null, empty or non-numeric input becomes "0", so the field is set to 0. If parseInt still
     * throws, for example on a value beyond int range that passes the numeric check, the trace is
     * printed and the field keeps its previous value (0 for a new object).
     */
    public void setIsNew(String isNew) {
        if (isNew == null || isNew.isEmpty()) {
            isNew = "0";
        }
        if (!AppUtil.isNumeric(isNew)) {
            isNew = "0";
        }
        try {
            this.isNew = Integer.parseInt(isNew);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private int isNew;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public int getIndex() {
        return index;
    }

    /**
     * Same conversion as setIsNew: "7" gives 7, while "abc" or null gives 0.
     */
    public void setIndex(String index) {
        if (index == null || index.isEmpty()) {
            index = "0";
        }
        if (!AppUtil.isNumeric(index)) {
            index = "0";
        }
        try {
            this.index = Integer.parseInt(index);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private int index;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private String iconUrl;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    private String txt;
}
