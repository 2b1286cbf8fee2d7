package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

/**
 * A forum label (tag) of the 130/132/134/136 lists.
 */
public class BeanApi130 {

	private String labelId;
	private String labelName;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
