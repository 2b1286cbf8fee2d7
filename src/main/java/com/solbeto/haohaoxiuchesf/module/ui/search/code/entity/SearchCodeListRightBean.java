/*
 * Holds one right-list entry. SearchCodeRightAdapter shows getTile with its keys highlighted and
 * getBujian as the row content.
 */
package com.solbeto.haohaoxiuchesf.module.ui.search.code.entity;

public class SearchCodeListRightBean {
	String bujian;
	String resultid;
	String tile;
	public String getBujian() {
		return bujian;
	}
	public void setBujian(String bujian) {
		this.bujian = bujian;
	}
	public String getResultid() {
		return resultid;
	}
	public void setResultid(String resultid) {
		this.resultid = resultid;
	}
	public String getTile() {
		return tile;
	}
	public void setTile(String tile) {
		this.tile = tile;
	}
	
	
}
