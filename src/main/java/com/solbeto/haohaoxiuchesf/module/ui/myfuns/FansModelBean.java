/*
 * Holds one page of the fan list reply: the parsed FanBean list and three numeric fields kept as
 * strings and converted when read.
 */
package com.solbeto.haohaoxiuchesf.module.ui.myfuns;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表模型
 */
public class FansModelBean implements Serializable {
	String maxcount,havcount,pagerNo;
	
	public List<FanBean> list = new ArrayList<FanBean>();
	
	public List<FanBean> getList() {
		return list;
	}
	/**
	 * Appends to the existing list instead of replacing it; because the list starts empty, a fresh
	 * object ends up holding exactly the given items.
	 */
	public void setList(List<FanBean> list) {
		this.list.addAll(list);
	}

	
	/**
	 * Null, empty or non-numeric text yields 0, for example "12" gives 12 and "abc" gives 0;
	 * getHavcount and getPagerNo use the same rule.
	 */
	public int getMaxcount() {
		return maxcount==null||maxcount.equals("")||!AppUtil.isNumeric(maxcount)?0:Integer.parseInt(maxcount);
	}

	public void setMaxcount(String maxcount) {
		this.maxcount = maxcount;
	}

	
	public int getHavcount() {
		return havcount==null||havcount.equals("")||!AppUtil.isNumeric(havcount)?0:Integer.parseInt(havcount);
	}

	public void setHavcount(String havcount) {
		this.havcount = havcount;
	}

	public int getPagerNo() {
		return pagerNo==null||pagerNo.isEmpty()||!AppUtil.isNumeric(pagerNo)?0:Integer.parseInt(pagerNo);
	}

	public void setPagerNo(String pagerNo) {
		this.pagerNo = pagerNo;
	}
	
	
}
