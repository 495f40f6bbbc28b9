/*
 * Node object for the actions tree, holding a display name, a sig, an icon and links to its parent
 * and children. addChild is the only place that sets the parent link, so nodes must be joined
 * through it.
 */
package com.zalrovan.witangostudio.actionsView;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * the bean node used by the tree

 */
public class ActionsTreeNode {
	private ActionsTreeNode parent;
	/**
	 * Stays null until the first addChild, and every reader treats null as having no children.
	 */
	private ArrayList children;

	private String name;
	private String sig;
	private ImageIcon icon;

	public ActionsTreeNode(String name, String sig, ImageIcon icon) {
		this.name = name;
		this.sig = sig;
		this.icon = icon;
	}

	/**
	 * Sets the child's parent before adding it, so getParent works for every node joined this way.
	 */
	public final void addChild(ActionsTreeNode node) {
		if (children == null)
			children = new ArrayList();
		node.parent = this;
		children.add(node);
	}

	/**
	 * Returns null when pos is at or beyond the child count, or when there are no children.
	 */
	public ActionsTreeNode getChildAt(int pos) {
		if (children != null && pos < children.size())
			return (ActionsTreeNode) children.get(pos);
		return null;
	}

	/**
	 * Returns -1 when the node is not a child, including when there are no children.
	 */
	public int getChildIndex(ActionsTreeNode node) {
		if (children == null)
			return -1;
		else
			return children.indexOf(node);
	}

	public int getChildrenCount() {
		if (children == null)
			return 0;
		else
			return children.size();
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public ActionsTreeNode getParent() {
		return parent;
	}

	/**
	 * For example, a node named Branch gives Action: Branch.
	 */
	public String getProperty() {
		StringBuilder sb = new StringBuilder();
		sb.append("Action: ").append(this.toString());
		return sb.toString();
	}

	public String getSig() {
		return sig;
	}

	public final String toString() {
		return getName();
	}
}
