/*
 * Describes one repair step as eight string fields: part name, model, operation text, images, a
 * file id with two extension fields, and a paragraph flag. The class only stores and returns
 * values. It does no parsing and is not Serializable.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * <p>描述:维修内容实体 </p>
 */
public class Identified {
	private String name;// 配件名称
	private String identification;// 配件型号
	private String states;// 维修操作
	private String images;// 维修操作图片
	private String fileid;// 文件ID
	private String filerz1;// 文件扩展名
	private String filerz2;// 文件扩展名
	/**
	 * Kept as a string, so the start marker is the text "1". Nothing here checks or defaults it,
	 * so an unset flag reads as null.
	 */
	private String showmsg;// 段落标示，1：段落开始
	
	
	/**
	 * Leaves all eight fields null until their setters are called.
	 */
	public Identified() {
		super();
	}
	
	
	public Identified(String name, String identification, String states,
			String images, String fileid, String filerz1, String filerz2,
			String showmsg) {
		super();
		this.name = name;
		this.identification = identification;
		this.states = states;
		this.images = images;
		this.fileid = fileid;
		this.filerz1 = filerz1;
		this.filerz2 = filerz2;
		this.showmsg = showmsg;
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdentification() {
		return identification;
	}
	public void setIdentification(String identification) {
		this.identification = identification;
	}
	public String getStates() {
		return states;
	}
	public void setStates(String states) {
		this.states = states;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getFileid() {
		return fileid;
	}


	public void setFileid(String fileid) {
		this.fileid = fileid;
	}


	public String getFilerz1() {
		return filerz1;
	}


	public void setFilerz1(String filerz1) {
		this.filerz1 = filerz1;
	}


	public String getFilerz2() {
		return filerz2;
	}


	public void setFilerz2(String filerz2) {
		this.filerz2 = filerz2;
	}


	public String getShowmsg() {
		return showmsg;
	}


	public void setShowmsg(String showmsg) {
		this.showmsg = showmsg;
	}

}
