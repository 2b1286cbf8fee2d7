/*
 * Message list item with icon, title, description, date and count strings plus an int index.
 * setIndex converts its string input the same way GridMenuModel does. getMsgNumTxt formats the
 * stored count for display instead of returning it as stored.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.io.Serializable;

/**
 * Description：消息Item
 */

public class ListMenuModel implements Serializable {
    public int getIndex() {
        return index;
    }

    /**
     * Null, empty or non-numeric text becomes 0. A parse failure is printed and leaves the old
     * index in place.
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

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    private String titleTxt;

    public String getDescTxt() {
        return descTxt;
    }

    public void setDescTxt(String descTxt) {
        this.descTxt = descTxt;
    }

    private String descTxt;

    public String getDateTxt() {
        return dateTxt;
    }

    public void setDateTxt(String dateTxt) {
        this.dateTxt = dateTxt;
    }

    private String dateTxt;

    /**
     * Returns "0" for missing or non-numeric text and caps the shown value at "99+": "5" returns
     * "5", while "99" and "150" both return "99+".
     */
    public String getMsgNumTxt() {
        if (msgNumTxt==null||msgNumTxt.isEmpty()) {
            return "0";
        }
        if (!AppUtil.isNumeric(msgNumTxt)) {
            return "0";
        }
        try {
            int x = Integer.parseInt(msgNumTxt);
            if (x >= 99) {
                return "99+";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // On a parse failure the getter overwrites the stored text with "0" and returns it, so
            // this read also changes the object's state.
            msgNumTxt = "0";
        }
        return msgNumTxt;
    }

    public void setMsgNumTxt(String msgNumTxt) {
        this.msgNumTxt = msgNumTxt;
    }

    private String msgNumTxt;
}
