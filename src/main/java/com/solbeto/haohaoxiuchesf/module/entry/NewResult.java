/*
 * Holds a result with an integer code, a database version string and a payload kept as one
 * unparsed string. An unset code reads as 0 and unset strings as null.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class NewResult {
	private int code;
	private String databasever;
	private String data;
	
	public NewResult() {
		super();
	}
	
	
	public NewResult(int code, String databasever, String data) {
		super();
		this.code = code;
		this.databasever = databasever;
		this.data = data;
	}


	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDatabasever() {
		return databasever;
	}

	public void setDatabasever(String databasever) {
		this.databasever = databasever;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	
	
}
