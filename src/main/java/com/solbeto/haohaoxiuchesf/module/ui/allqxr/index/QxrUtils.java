/*
 * Turns a count string into a badge label: non-numeric or failing input gives "0", and values of
 * 99 or more are capped at "99+".
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.index;

import android.text.TextUtils;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

public class QxrUtils {

    /**
     * 格式化红色提示
     *
     * @param orgNumber 原始数字
     */
    public static String getNumber(String orgNumber) {
        String number;
        // Null and empty input both give "0".
        if (TextUtils.isEmpty(orgNumber)) {
            number = "0";
        } else if (!AppUtil.isNumeric(orgNumber)) {
            number = "0";
        } else {
            try {
                int num = Integer.parseInt(orgNumber);
                // E.g. "150" gives "99+", "99" gives "99+", and "42" is returned unchanged as
                // "42".
                if (num >= 99) {
                    number = "99+";
                } else {
                    number = orgNumber;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                number = "0";
            }
        }
        return number;
    }

}
