/*
 * Models one recruitment post together with its poster, company details, moderation flags, the
 * current user's collect and praise state, praise and reward counts, and the list of pictures of
 * users who gave rewards. Every value except isFirstIn and medialist is a String, so counts such
 * as praises and flags such as official arrive as text like "118" or "1" and callers must parse
 * them. The class only stores and returns values, and no field is computed from another. It is
 * Serializable, with serialVersionUID fixed at 1L.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 招聘实体 
 */
public class Recruitment190402 implements Serializable {private static final long serialVersionUID = 1L;
	
	/**
	 * Public and non-final, and read and written directly because it has no accessors. Its
	 * initializer makes it true for objects from the no-argument constructor, and since it is not
	 * transient it is included when the object is serialized.
	 */
	public boolean isFirstIn = true;
	
	private String uid;
	private String userpic;
	private String usernick;//用户昵称
	private String posttime;//提交时间
	
	private String tid;     //帖子编号
	private String job;
	private String salary;//薪水
	private String headcount;//招聘人数
	private String city;//城市
	private String contactinfo;//联系人信息
	private String boon;//福利待遇
	private String business;//公司类型(行业)
	private String scale;//公司规模
	private String name; //公司名称
	private String location; //公司地址
	private String etc;  //公司介绍
		
	private String istop; //是否置顶
	private String grade; //职级
	
	private String messages; //留言数
	private String ischecked; //是否通过人工审核(将消息放入帖子后通过后台做标记)
	
	private String collect; //我收藏了吗
	private String mypraise; //我赞了吗
	
	/**
	 * Stored as text, so a number like "118" needs Integer.parseInt before arithmetic, which
	 * throws on null or non-digit input.
	 */
	private String praises; //点赞数
	private String official; //官方认证 0 否 1 是
	private String identified; //个人认证     0 否 1 是
	private String rank; //累积打赏人数
	private String reward; //累积打赏钢镚数
	private String rankname; //称号
	private String expiration; //打赏消息的有效天使(毫秒)
	/**
	 * A single string of picture paths separated by commas. For example, "a.jpg,b.jpg".split(",")
	 * gives two entries, and "a.jpg," gives one, because split drops trailing empty pieces.
	 */
	private String medias; //打赏人的头像地址用逗号隔开， 客户端拿到后用循环取出
	/**
	 * Kept separately from medias: neither the constructor nor setMedias splits the
	 * comma-separated string into this list, so the two match only if the caller fills both.
	 */
	private ArrayList<Media>  medialist;//打赏人头像列表
	private String medal;//勋章 0 否 1 是
	
	/**
	 * The field initializer still runs, so isFirstIn starts true while every other field,
	 * including medialist, stays null.
	 */
	public Recruitment190402(){
		super();
	}
		
	/*
	 * 完整构造方法
	 * */
	public Recruitment190402(boolean isFirstIn, String uid, String userpic,
			String usernick, String posttime, String tid, String job,
			String salary, String headcount, String city, String contactinfo,
			String boon, String business, String scale, String name,
			String location, String etc, String istop, String grade,
			String messages, String ischecked, String collect,
			String mypraise, String praises, String official,
			String identified, String rank, String reward, String rankname,
			String expiration, String medias, ArrayList<Media> medialist, String medal) {
		// Takes all 33 values in field declaration order. Since 31 of them are Strings, two
		// swapped arguments still compile and land in the wrong fields.
		super();
		// Replaces the initializer's true with the argument, so a caller that wants first-entry
		// state must pass true explicitly.
		this.isFirstIn = isFirstIn;
		this.uid = uid;
		this.userpic = userpic;
		this.usernick = usernick;
		this.posttime = posttime;
		this.tid = tid;
		this.job = job;
		this.salary = salary;
		this.headcount = headcount;
		this.city = city;
		this.contactinfo = contactinfo;
		this.boon = boon;
		this.business = business;
		this.scale = scale;
		this.name = name;
		this.location = location;
		this.etc = etc;
		this.istop = istop;
		this.grade = grade;
		this.messages = messages;
		this.ischecked = ischecked;
		this.collect = collect;
		this.mypraise = mypraise;
		this.praises = praises;
		this.official = official;
		this.identified = identified;
		this.rank = rank;
		this.reward = reward;
		this.rankname = rankname;
		this.expiration = expiration;
		this.medias = medias;
		// Stores the caller's list reference itself, so later changes to that list show up in this
		// object.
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

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getHeadcount() {
		return headcount;
	}

	public void setHeadcount(String headcount) {
		this.headcount = headcount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContactinfo() {
		return contactinfo;
	}

	public void setContactinfo(String contactinfo) {
		this.contactinfo = contactinfo;
	}

	public String getBoon() {
		return boon;
	}

	public void setBoon(String boon) {
		this.boon = boon;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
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

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getIschecked() {
		return ischecked;
	}

	public void setIschecked(String ischecked) {
		this.ischecked = ischecked;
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

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getMedias() {
		return medias;
	}

	public void setMedias(String medias) {
		this.medias = medias;
	}

	
	/**
	 * Returns the stored list, not a copy, so adding to it changes this object's list. It is null
	 * when it was never set.
	 */
	public ArrayList<Media> getMedialist() {
		return medialist;
	}

	public void setMedialist(ArrayList<Media> medialist) {
		this.medialist = medialist;
	}

	/**
	 * Static accessor for the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/*
    {
      "uid": "10",
    	"userpic": "/avatar/000/000/00/10/05/avatar_small.jpg",
      "posttime": "1437745767",
      "tid": "50",
      "job": "服装 导购",
      "salary": "3000-6000元",
      "headcount": "2 人",
      "city": "没找到", 
      "boon": "毕业前可转正",
      "business": "服装服饰",
      "scale": "100-499人",
      "name": "没找到", 
      "location": "没找到", 
      "etc": "服装丛",
      "istop": "1",
      "grade": "1",
      "messages": "3",
      "ischecked": "1",
      "collect": "1",
      "mypraise": "",
      "praises": "118",
      "official": "1",
      "identified": "0",
      "rank": "0",
      "reward": "0",
      "rankname": "0",
      "expiration": "0",
      "medias": ""
    
    }*/


}
