/*
 * Carries one job posting with its author profile, posting text, counters, flags and attached
 * media, as a serializable bean. Apart from the public isFirstIn flag, every field is private.
 * Each is set by the all-args constructor or a setter and returned unchanged by its getter, with
 * no defaults or checks. Flags and counts such as istop, mypraise and praises are kept as strings,
 * so readers must compare or parse them as text. medias and medialist are stored independently,
 * and nothing here keeps one consistent with the other.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Job196 implements Serializable {

	/**
	 * Fixed at 1; changing it makes streams written earlier fail with InvalidClassException on
	 * read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public and mutable with no accessor, so callers read and write it directly. It starts as
	 * true with the no-args constructor. It is not transient, so its current value is written out
	 * and restored with the object.
	 */
	public boolean isFirstIn = true;

	private String uid;// 用户id

	private String userpic;// 用户图片

	private String usernick;// 用户昵称

	private String posttime;// 发布时间

	private String level;// 等级

	private String experience;// 经验

	private String city;// 住址

	private String tid;// 帖子id

	private String messages;// 帖子信息

	private String cars;// 维修车型

	private String job;// 个人介绍

	private String introduce;// 具体介绍

	private String istop;// 是否顶置

	private String grade;// 分类

	private String collect;// 删除

	private String mypraise;// 是否点赞

	/**
	 * Held as a string, so any arithmetic on it needs parsing, and an unset value is null rather
	 * than 0.
	 */
	private String praises;// 点赞

	private String official;// 官方

	private String identified;// 认证标识

	private String rank;// 前排

	private String reward;// 前排

	private String rankname;// 前排

	private String medias;// medias

	/**
	 * Every Media here must be Serializable for the whole Job196 to serialize. A null list is
	 * allowed and is written as null.
	 */
	private ArrayList<Media> medialist;// media

	/**
	 * Has no default; it is set only by the constructor or setMedal and read back unchanged.
	 */
	private String medal;

	/**
	 * 默认构造方法
	 */
	public Job196() {
		// isFirstIn keeps its initializer value true, and every other field stays null.
		super();
	}

	/**
	 * 全参构造方法
	 * 
	 * @param isFirstIn
	 * @param uid
	 * @param userpic
	 * @param usernick
	 * @param posttime
	 * @param level
	 * @param experience
	 * @param city
	 * @param tid
	 * @param messages
	 * @param cars
	 * @param job
	 * @param introduce
	 * @param istop
	 * @param grade
	 * @param collect
	 * @param mypraise
	 * @param praises
	 * @param official
	 * @param identified
	 * @param rank
	 * @param reward
	 * @param rankname
	 * @param medias
	 * @param medialist
	 * @param medal
	 */
	public Job196(boolean isFirstIn, String uid, String userpic,
			String usernick, String posttime, String level, String experience,
			String city, String tid, String messages, String cars, String job,
			String introduce, String istop, String grade, String collect,
			String mypraise, String praises, String official,
			String identified, String rank, String reward, String rankname,
			String medias, ArrayList<Media> medialist, String medal) {
		// Assigns each argument in declared order with no checks. Because most parameters are
		// Strings, arguments passed in the wrong position still compile and land in the wrong
		// fields.
		super();
		this.isFirstIn = isFirstIn;
		this.uid = uid;
		this.userpic = userpic;
		this.usernick = usernick;
		this.posttime = posttime;
		this.level = level;
		this.experience = experience;
		this.city = city;
		this.tid = tid;
		this.messages = messages;
		this.cars = cars;
		this.job = job;
		this.introduce = introduce;
		this.istop = istop;
		this.grade = grade;
		this.collect = collect;
		this.mypraise = mypraise;
		this.praises = praises;
		this.official = official;
		this.identified = identified;
		this.rank = rank;
		this.reward = reward;
		this.rankname = rankname;
		this.medias = medias;
		// The list reference is kept as passed, not copied, so the caller and this object share
		// it.
		this.medialist = medialist;
		this.medal = medal;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getMypraise() {
		return mypraise;
	}

	public void setMypraise(String mypraise) {
		this.mypraise = mypraise;
	}

	public String getPraises() {
		return praises;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getIdentified() {
		return identified;
	}

	public void setIdentified(String identified) {
		this.identified = identified;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getRankname() {
		return rankname;
	}

	public void setRankname(String rankname) {
		this.rankname = rankname;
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
