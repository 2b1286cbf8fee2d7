/*
 * Serializable bean for one post, with plain getters and setters except for five getters that swap
 * missing values for defaults at read time. The setters store exactly what they are given, so a
 * raw null, empty string or "0" stays in the field and only those getters hide it. tid and istop
 * fall back to "0" when null, empty or rejected by AppUtil.isNumeric. level falls back to 初级工, and
 * city and hometown to 中国, when null, empty or "0". Every other field is returned as stored, null
 * included.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A "吐槽" (life) post with its author, counters and pictures; the same shape as QXRAskA190102,
 * whose defaults for tid, istop, level, city and hometown it shares.
 */
public class TuTsau implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A public flag that is true for every new instance and is never read or changed in this
	 * class. It is not transient, so a serialized copy keeps whatever value it had.
	 */
	public boolean isFirstIn = true;

	private String anonymous;
	private String userid;
	private String title;
	private String userpic;
	private String usernick;
	private String posttime;
	private String messages;
	private String context;
	private String istop;
	private String tid;
	private String identified;
	private String grade;
	private String medias;
	/**
	 * medialist holds Media objects beside the raw medias text. Nothing here keeps the two in
	 * step, and the list reference is stored without a copy.
	 */
	private ArrayList<Media> medialist;
	private String collect;
	private String mypraise;
	private String praises;
	private String rankname;
	private String official;
	private String reward;
	private String hometown;
	private String city;
	private String level;
	private String medal;
	private String rank;

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getIdentified() {
		return identified;
	}

	public void setIdentified(String identified) {
		this.identified = identified;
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

	public String getRankname() {
		return rankname;
	}

	public void setRankname(String rankname) {
		this.rankname = rankname;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTid() {
		// Read as a number by the callers: empty or non-numeric reads as "0".
		if (tid == null || tid.isEmpty() || !AppUtil.isNumeric(tid)) {
			// Example: null, "" and "abc" all read as "0", while "123" is returned unchanged; the
			// field itself still holds the original value.
			return "0";
		}
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getIstop() {
		// Same rule as getTid: a missing value counts as not pinned.
		if (istop == null || istop.isEmpty() || !AppUtil.isNumeric(istop)) {
			// Example: a null istop gives "0", and "1" is returned as "1". Callers still get a
			// string, which they compare or parse themselves.
			return "0";
		}
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getLevel() {
		// Null, empty and "0" all mean no level here; any other value, even a non-numeric one, is
		// returned as stored. Example: "0" reads as 初级工 and "3" reads as "3".
		if (level == null || level.equals("") || level.equals("0"))
			return "初级工";
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCity() {
		// Same three missing-value cases as getLevel. Unlike getTid, no isNumeric check applies,
		// so a city name passes through unchanged.
		if (city == null || city.equals("") || city.equals("0"))
			return "中国";
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHometown() {
		// Same rule and default as getCity, so a post with neither hometown nor city shows 中国 for
		// both.
		if (hometown == null || hometown.equals("") || hometown.equals("0"))
			return "中国";
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
}
