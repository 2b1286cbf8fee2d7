/*
 * Plain mutable pair: code starts at 0 and data as null until set; no checking or parsing happens
 * here.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * Response envelope {code, data}; on failure the callers show data as the error text.
 */
public class CodeDataResult {

	private int code;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
