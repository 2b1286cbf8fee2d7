/*
 * Holds int counters that are each set separately and start at zero, and derives grouped totals
 * from them. The three four-counter groups split number1 to number12 with no overlap (1,2,3,7 /
 * 4,5,6,8 / 9,10,11,12), so getCount counts each numbered counter exactly once. getCount then adds
 * adopt, fans, attention, jianli and yaoqing to those groups.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * Unread counters of the message book ("Conut" as spelled in the code), filled from 120105 and
 * held by BaseApplication.
 */
public class BookConut {

	private int number1;
	private int number2;
	private int number3;
	private int number4;
	private int number5;
	private int number6;
	/**
	 * syst has a setter but no getter, as do xuqiu, feedback and call below, and none of them is
	 * part of any sum, so setting them never changes getCount.
	 */
	private int syst;
	private int number7;
	private int number8;
	private int number9;
	private int number10;
	private int number11;
	private int number12;
	private int adopt;
	private int xuqiu;
	private int feedback;
	private int call;
	private int jianli;
	private int yaoqing;
	private int fans;
	private int attention;

	public int getNumber1() {
		return number1;
	}

	public void setNumber1(int number1) {
		this.number1 = number1;
	}

	public int getNumber2() {
		return number2;
	}

	public void setNumber2(int number2) {
		this.number2 = number2;
	}

	public int getNumber3() {
		return number3;
	}

	public void setNumber3(int number3) {
		this.number3 = number3;
	}

	public int getNumber4() {
		return number4;
	}

	public void setNumber4(int number4) {
		this.number4 = number4;
	}

	public int getNumber5() {
		return number5;
	}

	public void setNumber5(int number5) {
		this.number5 = number5;
	}

	public int getNumber6() {
		return number6;
	}

	public void setNumber6(int number6) {
		this.number6 = number6;
	}

	public void setSyst(int syst) {
		this.syst = syst;
	}

	public int getNumber7() {
		return number7;
	}

	public void setNumber7(int number7) {
		this.number7 = number7;
	}

	public int getNumber8() {
		return number8;
	}

	public void setNumber8(int number8) {
		this.number8 = number8;
	}

	public int getNumber9() {
		return number9;
	}

	public void setNumber9(int number9) {
		this.number9 = number9;
	}

	public int getNumber10() {
		return number10;
	}

	public void setNumber10(int number10) {
		this.number10 = number10;
	}

	public int getNumber11() {
		return number11;
	}

	public void setNumber11(int number11) {
		this.number11 = number11;
	}

	public int getNumber12() {
		return number12;
	}

	public void setNumber12(int number12) {
		this.number12 = number12;
	}

	public int getAdopt() {
		return adopt;
	}

	public void setAdopt(int adopt) {
		this.adopt = adopt;
	}

	public void setXuqiu(int xuqiu) {
		this.xuqiu = xuqiu;
	}

	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}

	public void setCall(int call) {
		this.call = call;
	}

	public int getJianli() {
		return jianli;
	}

	public void setJianli(int jianli) {
		this.jianli = jianli;
	}

	public int getYaoqing() {
		return yaoqing;
	}

	public void setYaoqing(int yaoqing) {
		this.yaoqing = yaoqing;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	/**
	 * Replies to my posts: the four "回复我的" counters.
	 */
	public int getReplyNumber() {
		// Example: number1=2, number2=0, number3=1 and number7=3 give 6; number4 to number6 and
		// number8 belong to getMeNumber instead.
		return number1 + number2 + number3 + number7;
	}

	/**
	 * Mentions of me ("@我的").
	 */
	public int getMeNumber() {
		return number4 + number5 + number6 + number8;
	}

	/**
	 * Praises of my posts ("赞我的").
	 */
	public int getPraiseNumber() {
		return number9 + number10 + number11 + number12;
	}

	/**
	 * Everything the forum's red spot stands for, summed as TabActivityGroup sums it.
	 */
	public int getCount() {
		// Example: replies 6, mentions 1, praises 2, adopt 1, fans 0, attention 2, jianli 0 and
		// yaoqing 1 give 13; syst, xuqiu, feedback and call are never added.
		return getReplyNumber() + getMeNumber() + getPraiseNumber() + adopt + fans
				+ attention + jianli + yaoqing;
	}
}
