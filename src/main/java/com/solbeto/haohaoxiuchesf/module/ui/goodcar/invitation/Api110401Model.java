/*
 * Holds the parsed invite-list response: the caller's uid, phone and exclusive code, a count
 * string, and a list of Person entries with uid, phone and times.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Api110401Model implements Serializable{

	private String uid;
	private String phone;
	private String exclusive;
	private String count;
	 /**
	  * Starts as an empty list, and setInvitedata only appends to it, so getInvitedata never
	  * returns null.
	  */
	 private List<Person>   invitedata=new ArrayList<Person>();
	 
	 

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExclusive() {
		return exclusive;
	}

	public void setExclusive(String exclusive) {
		this.exclusive = exclusive;
	}

	public String getCount() {
		// A null or empty count reads as "0", so callers always get a non-null string.
		return count==null?"0":count.equals("")?"0":count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Person> getInvitedata() {
		return invitedata;
	}

	public void setInvitedata(List<Person> invitedata) {
		// Appends to the current list instead of replacing it, so two calls keep both lists. A
		// null argument makes addAll throw.
		this.invitedata.addAll(invitedata);
	}


	public static class Person implements Serializable{
		public String uid;
		public String phone;
		public String times;
	}
	 
}
