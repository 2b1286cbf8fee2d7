/*
 * Holds one question post as a serializable bean: author profile, text, flags, counters, reward
 * data and media. Most getters return the stored value unchanged, but five substitute defaults on
 * read. getTid and getIstop return "0" for null, empty or non-numeric values. getLevel returns
 * 初级工, and getCity and getHometown return 中国, for null, empty or "0". Setters store raw input, so
 * a stored field and its getter's result can differ. Default serialization writes the raw fields,
 * not the defaulted ones.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class QXRAskA190102 implements Serializable {

	/**
	 * Fixed at 1; changing it makes streams written earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A public flag with no accessor. It starts true with the no-args constructor and is
	 * serialized with the rest of the object.
	 */
	public boolean isFirstIn = true;
	private String userid;// 用户id

	private String userpic;// 用户图片

	private String usernick;// 用户昵称

	private String posttime;// 发布时间

	private String title;// 标题

	private String context;// 具体问题

	private String tid;// 图片id

	private String messages;// 问题信息

	private String anonymous;// 是否匿名

	private String collect;// 收藏

	private String mypraise;// 是否点赞

	private String praises;// 点赞

	private String official;// 官方

	private String identified;// 认证标识

	private String rank;// 前排

	private String reward;// 悬赏内容

	private String rankname;// 悬赏头像

	private String rewardata;// 悬赏数量

	private String istop;// 是否顶置

	private String grade;// 分类

	private String medias;// medias

	/**
	 * Every Media in this list must be Serializable for the whole object to serialize.
	 */
	private ArrayList<Media> medialist;// media
	private String medal;
	private String level;
	private String city;
	private String hometown;

	public QXRAskA190102() {
		super();
	}

	/**
	 * 全参构造方法
	 * 
	 * @param isFirstIn
	 * @param userid
	 * @param userpic
	 * @param usernick
	 * @param posttime
	 * @param title
	 * @param context
	 * @param tid
	 * @param messages
	 * @param anonymous
	 * @param collect
	 * @param mypraise
	 * @param praises
	 * @param official
	 * @param identified
	 * @param rank
	 * @param reward
	 * @param rankname
	 * @param rewardata
	 * @param istop
	 * @param grade
	 * @param medias
	 * @param medialist
	 * @param medal
	 * @param level
	 * @param city
	 * @param hometown
	 */
	public QXRAskA190102(boolean isFirstIn, String userid, String userpic,
			String usernick, String posttime, String title, String context,
			String tid, String messages, String anonymous, String collect,
			String mypraise, String praises, String official,
			String identified, String rank, String reward, String rankname,
			String rewardata, String istop, String grade, String medias,
			ArrayList<Media> medialist, String medal, String level,
			String city, String hometown) {
		// Stores each argument as given, including null or non-numeric tid and istop;
		// normalization happens only in the getters.
		super();
		this.isFirstIn = isFirstIn;
		this.userid = userid;
		this.userpic = userpic;
		this.usernick = usernick;
		this.posttime = posttime;
		this.title = title;
		this.context = context;
		this.tid = tid;
		this.messages = messages;
		this.anonymous = anonymous;
		this.collect = collect;
		this.mypraise = mypraise;
		this.praises = praises;
		this.official = official;
		this.identified = identified;
		this.rank = rank;
		this.reward = reward;
		this.rankname = rankname;
		this.rewardata = rewardata;
		this.istop = istop;
		this.grade = grade;
		this.medias = medias;
		this.medialist = medialist;
		this.medal = medal;
		this.level = level;
		this.city = city;
		this.hometown = hometown;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTid() {
		// Null and empty are caught first, so AppUtil.isNumeric is only ever called on a non-empty
		// string. Example: tid null or "" returns "0", and tid "25" returns "25" when isNumeric
		// accepts it.
		if (tid == null || tid.isEmpty()) {
			return "0";
		}
		// 非数字时按 "0" 处理
		else if (!AppUtil.isNumeric(tid)) {
			return "0";
		} else {
			return tid;
		}

	}

	/**
	 * Stores the raw value. The "0" fallback is applied by getTid, not here, so the field itself
	 * may still hold null or non-numeric text.
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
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

	public String getRewardata() {
		return rewardata;
	}

	public void setRewardata(String rewardata) {
		this.rewardata = rewardata;
	}

	public String getIstop() {
		// Follows the same rule as getTid: null, empty, or a value AppUtil.isNumeric rejects all
		// read as "0", so callers never get null here. Any numeric text is returned as stored, not
		// only "0" or "1".
		if (istop == null || istop.isEmpty()) {
			return "0";
		}
		// 非数字时按 "0" 处理
		else if (!AppUtil.isNumeric(istop)) {
			return "0";
		} else {
			return istop;
		}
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

	public String getLevel() {
		// Both "" and the literal "0" count as unset here, whereas getTid lets "0" pass through.
		// Example: level null, "" or "0" returns 初级工, while "3" returns "3". A value made only of
		// spaces is returned as is.
		if (level == null || level.equals("") || level.equals("0"))
			return "初级工";
		else
			return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCity() {
		// Applies the same defaulting as getLevel, but with 中国: city null, "" or "0" returns 中国.
		// Anything else, including whitespace, is returned unchanged.
		if (city == null || city.equals("") || city.equals("0"))
			return "中国";
		else
			return city;
	}

	public String getHometown() {
		// Uses the same three unset cases and the same 中国 fallback as getCity. It is checked on
		// its own field, so a missing hometown does not depend on city.
		if (hometown == null || hometown.equals("") || hometown.equals("0"))
			return "中国";
		else
			return hometown;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

}
