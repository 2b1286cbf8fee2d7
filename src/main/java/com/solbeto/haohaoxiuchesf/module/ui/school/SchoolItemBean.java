/*
 * Mutable bean holding one article's id, title, editor, time and picture as plain Strings, all
 * null until set.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school;

/**
 * An article of the school home lists.
 */
public class SchoolItemBean {

	/**
	 * Values are stored without checks, so callers must handle null for any field that was never
	 * set.
	 */
	private String tid;
	private String title;
	private String editor;
	private String time;
	private String pic;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
