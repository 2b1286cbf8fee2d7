/*
 * Mutable bean for one phenomenon: id, tilte, mainPhe and desc have getters and setters, while
 * score is set-only and cannot be read back through this class. Both int fields start at 0.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A fault phenomenon ("tilte" as spelled in the code).
 */
public class Phenomenon {

	private int id;
	private String tilte;
	private String mainPhe;
	private String desc;
	private int score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTilte() {
		return tilte;
	}

	public void setTilte(String tilte) {
		this.tilte = tilte;
	}

	public String getMainPhe() {
		return mainPhe;
	}

	public void setMainPhe(String mainPhe) {
		this.mainPhe = mainPhe;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
