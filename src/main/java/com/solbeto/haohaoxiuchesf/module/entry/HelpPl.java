/*
 * Extends QXRAskA190102 with three plain fields: the question text, the int qid, which stays 0
 * until setQid runs, and the difficulty as text. None of them is checked or converted.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A help request ("疑难求助") post: the ask post that holds the question (its tid, author, text...) and the help
 * fields.
 */
public class HelpPl extends QXRAskA190102 {

	private String question;
	private int qid;
	private String difficulty;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getQid() {
		return qid;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
}
