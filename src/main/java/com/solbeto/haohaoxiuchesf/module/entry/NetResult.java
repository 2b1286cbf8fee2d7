/*
 * Mutable holder with no logic: code starts at 0, while msg and data stay null until set, so
 * callers must check for null before parsing data.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * Standard response envelope {code, msg, data}; data is kept as text and parsed further by the caller.
 */
public class NetResult {

	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
