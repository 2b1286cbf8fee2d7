/*
 * Serializable shop item carrying an id, picture, name and description, plus the points,
 * experience, price and stock values the shop displays. The numeric-looking fields are stored as
 * strings. Their getters turn null or empty into "0", and the layout string is converted to an int
 * with 1 as the fallback.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.shopping;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;

import java.io.Serializable;

public class GoodsBean implements Serializable{
	/**
	 * 获取item类型
	 */
	private int type;
	/**
	 * 动态类型
	 */
	private String layout;
	/**
	 * 商品id
	 */
	private String cid;
	/**
	 * 商品图片
	 */
	private String cpic;
	/**
	 * 商品名称
	 */
	private String cnick;
	private String cinfo;
	/**
	 * 拍中所需经验值
	 */
	private String rank;
	/**
	 * 拍中所需人气值
	 */
	private String score;
	/**
	 * 商品价格
	 */
	private String money;
	/**
	 * 商品总数
	 */
	private String all;
	/**
	 * 剩余数量
	 */
	private String count;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLayout() {
		// Returns 1 when layout is null, empty or rejected by AppUtil.isNumeric, so parseInt sees
		// only values that check accepts. For example, "3" gives 3 and "abc" gives 1.
		return layout == null || layout.isEmpty() || !AppUtil.isNumeric(layout) ? 1 : Integer.parseInt(layout);
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCpic() {
		return cpic;
	}

	public void setCpic(String cpic) {
		this.cpic = cpic;
	}

	public String getCnick() {
		return cnick;
	}

	public void setCnick(String cnick) {
		this.cnick = cnick;
	}

	public String getCinfo() {
		return cinfo;
	}

	public void setCinfo(String cinfo) {
		this.cinfo = cinfo;
	}

	public String getRank() {
		// Null or empty becomes "0". The value is not parsed here, so non-numeric text passes
		// through unchanged.
		return rank == null || rank.equals("") ? "0" : rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getScore() {
		return score == null || score.equals("") ? "0" : score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMoney() {
		return money == null || money.equals("") ? "0" : money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAll() {
		return all == null || all.equals("") ? "0" : all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public String getCount() {
		return count == null || count.equals("") ? "0" : count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
