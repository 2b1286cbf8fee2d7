// Stand-in for the BQMM store model com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage: one emoticon package and its download state ("0" not downloaded, "1" downloaded, "2" downloading).
package com.ixdetec.sop.api.models.open.modelinfos;

public class EmoticonPackage {

	private int promotion;
	private String cover;
	private String name;
	private String intro;
	private String author;
	/**
	 * No setter changes this here, so every package stays at "0", not downloaded.
	 */
	private String downstate = "0";
	private float downloadpro;

	public int getPromotion() {
		return promotion;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getAuthor() {
		return author;
	}

	public String getDownstate() {
		return downstate;
	}

	public float getDownloadpro() {
		return downloadpro;
	}

	public void setDownloadpro(float downloadpro) {
		this.downloadpro = downloadpro;
	}
}
