/*
 * Tree model built once from the action group table, holding a hidden root with one child per
 * group and that group's actions below it. Each query method casts its argument to ActionsTreeNode
 * and hands the call to the node, and path edits are ignored.
 */
package com.zalrovan.witangostudio.actionsView;

import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import javax.swing.tree.TreePath;

public class ActionsTreeModel extends ZalrovanTreeModel {
	private ActionsTreeNode rootNode;

	public ActionsTreeModel() {
		// The root has empty name and sig and no icon; the tree hides it.
		rootNode = new ActionsTreeNode("", "", null);

		// Element 0 of each group array names the group and the rest are actions, so a group array
		// of A, B and C gives group A with children B and C.
		for (int i = 0; i < ZalrovanActionsUtil.actionGroups.length; i++) {
			String[] alist = ZalrovanActionsUtil.actionGroups[i];
			// A group node uses the same string as both name and sig.
			ActionsTreeNode root = new ActionsTreeNode(alist[0], alist[0], ZalrovanActionsUtil.getActionImage24(alist[0]));

			for (int j = 1; j < alist.length; j++) {
				// Action nodes are labelled with their tooltip text and keep the raw action string
				// as their sig.
				root.addChild(new ActionsTreeNode(ZalrovanActionsUtil.getActionToolTip(alist[j]), alist[j], ZalrovanActionsUtil.getActionImage24(alist[j])));
			}

			rootNode.addChild(root);
		}
	}

	public Object getChild(Object parent, int index) {
		return ((ActionsTreeNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((ActionsTreeNode) parent).getChildrenCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((ActionsTreeNode) parent).getChildIndex((ActionsTreeNode) child);
	}

	public Object getParent(Object obj) {
		return ((ActionsTreeNode) obj).getParent();
	}

	public Object getRoot() {
		return rootNode;
	}

	/**
	 * A node is a leaf exactly when it has no children, so a group array holding only its name
	 * also becomes a leaf.
	 */
	public boolean isLeaf(Object node) {
		if (getChildCount(node) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Left empty because the tree is never edited.
	 */
	public void valueForPathChanged(TreePath path, Object value) {

	}
}
