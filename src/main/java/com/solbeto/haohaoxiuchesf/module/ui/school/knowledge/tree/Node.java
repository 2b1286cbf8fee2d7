/*
 * Holds one entry of the knowledge tree together with the links TreeHelper fills in: parent,
 * children, expanded flag and icon. getChildren hands out the list object itself, so TreeHelper
 * clears and fills it in place. isLeaf and getLevel are worked out from these links, so both are
 * only right after setRelationShip has run.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.knowledge.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the knowledge tree (chapter, section or page). TreeHelper links parents and children
 * by id / pId and sets the icon; the level follows from the parent chain.
 */
public class Node {

	private int id;
	/**
	 * Id of the parent node; 0 for a root.
	 */
	private int pId;
	private String title;
	private String url;
	private boolean isExpand = false;
	/**
	 * A drawable resource, or -1 for no icon.
	 */
	private int icon = -1;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String title, String url) {
		this.id = id;
		this.pId = pId;
		this.title = title;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * 0 for a root, one more for each parent above it.
	 */
	public int getLevel() {
		// Goes up one parent per call: a page under a section under a chapter root gives 0 + 1 + 1
		// = 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
