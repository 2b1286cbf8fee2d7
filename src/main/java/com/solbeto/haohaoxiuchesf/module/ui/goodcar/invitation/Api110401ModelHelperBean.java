/*
 * Groups one day of invitations: time holds the day as text and list collects that day's Person
 * entries.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation;

import java.util.ArrayList;
import java.util.List;

/**
 * The people invited on one day, as the invitation list groups them.
 */
public class Api110401ModelHelperBean {

	/**
	 * Created empty and reachable only through getList; with no setter, callers fill it in place.
	 */
	private List<Api110401Model.Person> list = new ArrayList<Api110401Model.Person>();

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<Api110401Model.Person> getList() {
		return list;
	}
}
