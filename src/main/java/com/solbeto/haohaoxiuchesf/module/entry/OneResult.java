/*
 * Only holds an int code, which is 0 until setCode is called.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * Response envelope that carries only the result code.
 */
public class OneResult {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
