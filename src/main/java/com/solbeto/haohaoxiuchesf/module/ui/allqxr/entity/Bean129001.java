/*
 * Holds a tag id, a count and a time string; the getters normalize count and pass lasttime through
 * AppUtil.checkDate1 together with tagid.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

public class Bean129001 {


    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    /**
     * Returns "0" for null, empty or text that AppUtil.isNumeric rejects, so callers never get
     * null here.
     */
    public String getCount() {
        if(count==null||count.isEmpty()){
            return "0";
        }
        if(!AppUtil.isNumeric(count)){
            return "0";
        }
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLasttime() {
        return AppUtil.checkDate1(lasttime,tagid);
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    String tagid;//类型
    String count;//数量
    String lasttime;//时间


}
