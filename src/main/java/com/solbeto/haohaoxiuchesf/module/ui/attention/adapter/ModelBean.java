/*
 * Holds one page of the followed-user list: the users in list, and three counters that stay text
 * until a getter turns them into an int through toInt.
 */
package com.solbeto.haohaoxiuchesf.module.ui.attention.adapter;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the followed users (240102): the users, the counts and the next page number.
 */
public class ModelBean {

	/**
	 * Public and created empty, so callers can add to it or iterate it without a null check.
	 */
	public List<AttenBean> list = new ArrayList<AttenBean>();

	private String maxcount;
	private String havcount;
	private String pagerNo;

	/**
	 * The counters arrive as text; anything that is not a number reads as 0.
	 */
	private static int toInt(String value) {
		// Null and empty are tested first, so isNumeric never sees them. For example "12" gives
		// 12, and "abc" or null gives 0.
		return value == null || value.isEmpty() || !AppUtil.isNumeric(value) ? 0 : Integer.parseInt(value);
	}

	public int getMaxcount() {
		return toInt(maxcount);
	}

	public void setMaxcount(String maxcount) {
		this.maxcount = maxcount;
	}

	public int getHavcount() {
		return toInt(havcount);
	}

	public void setHavcount(String havcount) {
		this.havcount = havcount;
	}

	public int getPagerNo() {
		return toInt(pagerNo);
	}

	public void setPagerNo(String pagerNo) {
		this.pagerNo = pagerNo;
	}
}
