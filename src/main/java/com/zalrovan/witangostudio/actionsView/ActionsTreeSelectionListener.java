/*
 * Forwards each tree selection change to the tree, which then shows the selected node's details.
 */
package com.zalrovan.witangostudio.actionsView;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class ActionsTreeSelectionListener implements TreeSelectionListener {
	private ActionsTree	tree;

	ActionsTreeSelectionListener(ActionsTree actionsTree) {
		tree = actionsTree;
	}

	public void valueChanged(TreeSelectionEvent ev) {
		TreePath path = ev.getPath();
		// Guards against an event that carries no path.
		if (path != null) {
			Object obj = path.getLastPathComponent();
			tree.showNodeProperty((ActionsTreeNode) obj);
		}
	}
}
