/*
 * Mutable bean of four text fields that can be filled one by one after the empty constructor, or
 * all at once through the four-argument constructor.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A car type of a brand list.
 */
public class Ppzscar {

	/**
	 * Leaves every field null until the setters run.
	 */
	public Ppzscar() {
	}

	/**
	 * The argument order is bid, fullName, nickName, number; swapping two strings still compiles
	 * but stores them in the wrong fields.
	 */
	public Ppzscar(String bid, String fullName, String nickName, String number) {
		this.bid = bid;
		this.fullName = fullName;
		this.nickName = nickName;
		this.number = number;
	}

	private String bid;
	private String fullName;
	private String nickName;
	private String number;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
