/*
 * Turns the flat list of Nodes into parent and child references, then on each refresh picks the
 * ones to show. setRelationShip must run before filterVisibleNode, because visibility follows the
 * parent links it sets.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.knowledge.tree;

import com.solbeto.haohaoxiuchesf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree out of the flat node list and picks the nodes the list shows.
 */
public class TreeHelper {

	/**
	 * Links each node to its parent (the node whose id is its pId) and its children, and sets the
	 * icons. The list keeps its order.
	 */
	public static List<Node> setRelationShip(List<Node> nodes) {
		// Clearing first lets the same list be linked again without children being added twice.
		for (Node n : nodes) {
			n.getChildren().clear();
			n.setParent(null);
		}
		for (Node n : nodes) {
			for (Node m : nodes) {
				// Compares every pair, so n nodes take n*n checks. A pId that matches no id leaves
				// the node a root. m != n keeps a node whose pId equals its own id from becoming
				// its own child. A pId that matches two ids puts the node in both children lists,
				// with the later one kept as parent.
				if (m.getpId() == n.getId() && m != n) {
					n.getChildren().add(m);
					m.setParent(n);
				}
			}
		}
		for (Node n : nodes) {
			setNodeIcon(n);
		}
		return nodes;
	}

	/**
	 * The roots, and every node whose parents are all expanded, in list order. The icons are set
	 * again, since a node may have been expanded or folded since.
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node n : nodes) {
			setNodeIcon(n);
			if (isVisible(n)) {
				result.add(n);
			}
		}
		return result;
	}

	private static boolean isVisible(Node n) {
		Node parent = n.getParent();
		// Example: C under folded B under expanded root A. B is shown because A is expanded, but C
		// is hidden because B is folded.
		return parent == null || (parent.isExpand() && isVisible(parent));
	}

	/**
	 * An arrow up for an expanded node, down for a folded one, none for a leaf.
	 */
	private static void setNodeIcon(Node n) {
		if (n.isLeaf()) {
			n.setIcon(-1);
		} else if (n.isExpand()) {
			n.setIcon(R.drawable.arrow_grey_up);
		} else {
			n.setIcon(R.drawable.arrow_grey_down);
		}
	}
}
