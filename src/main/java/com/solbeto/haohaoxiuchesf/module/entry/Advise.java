/*
 * Holds one posted question as a serializable value object: who posted it, when, its text, its
 * part type, its id, and its attached media both as the medias string and as a Media list. Each
 * field is set through the all-args constructor or a setter and read back unchanged by its getter.
 * Nothing is validated or defaulted, so unset fields read as null.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Advise implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;// 用户id

	private String userpic;// 用户图片

	private String usernick;// 用户昵称

	private String posttime;// 发布时间

	private String question;// 问题

	private String type;// 配件类型

	private String qid;// 问题id

	private String medias;// medias

	/**
	 * Serializing an Advise also serializes this list, so every Media in it must be Serializable
	 * or writeObject throws NotSerializableException.
	 */
	private ArrayList<Media> medialist;// media

	/**
	 * 默认构造方法
	 */
	public Advise() {
		super();
	}

	/**
	 * 全参构造方法
	 * 
	 * @param uid
	 * @param userpic
	 * @param usernick
	 * @param posttime
	 * @param question
	 * @param type
	 * @param qid
	 * @param medias
	 * @param medialist
	 */
	public Advise(String uid, String userpic, String usernick, String posttime,
			String question, String type, String qid, String medias,
			ArrayList<Media> medialist) {
		super();
		this.uid = uid;
		this.userpic = userpic;
		this.usernick = usernick;
		this.posttime = posttime;
		this.question = question;
		this.type = type;
		this.qid = qid;
		this.medias = medias;
		// The list reference is stored as passed, not copied, so later changes to the caller's
		// list show through getMedialist.
		this.medialist = medialist;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getMedias() {
		return medias;
	}

	public void setMedias(String medias) {
		this.medias = medias;
	}

	public ArrayList<Media> getMedialist() {
		return medialist;
	}

	public void setMedialist(ArrayList<Media> medialist) {
		this.medialist = medialist;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
