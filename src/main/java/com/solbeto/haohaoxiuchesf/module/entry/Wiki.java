/*
 * Plain data holder for one brand group of the wiki: an id that can only be set, a title, the list
 * of its Wikiitem entries and a fold flag that list code reads and flips to show or hide the
 * entries.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.util.List;

/**
 * A car brand of the wiki with its entries; open tells whether its row is unfolded.
 */
public class Wiki {

	private String bid;
	private String title;
	private List<Wikiitem> wikiitemlist;
	/**
	 * Starts false, so a new brand row stays folded until setOpen(true) is called.
	 */
	private boolean open;

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Wikiitem> getWikiitemlist() {
		return wikiitemlist;
	}

	public void setWikiitemlist(List<Wikiitem> wikiitemlist) {
		this.wikiitemlist = wikiitemlist;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
