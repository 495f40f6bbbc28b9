/*
 * Routes popup-menu commands to the tree for the selection captured when the menu was built:
 * "AddObjects" adds, "Remove" removes and "Refresh" reloads. Any other command does nothing.
 */
package com.zalrovan.witangostudio.objectsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjectsTree$TreeMenuItemListener implements ActionListener {
	private ObjectsTree tree;
	/**
	 * This is the selection at menu creation time, not at click time.
	 */
	private Object[] selectedNodes;

	ObjectsTree$TreeMenuItemListener(ObjectsTree objectsTree, ObjectsTree tree, Object[] selectedNodes) {
		this.tree = tree;
		this.selectedNodes = selectedNodes;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("AddObjects")) {
			this.tree.addNode(this.selectedNodes);
		} else if (event.getActionCommand().equals("Remove")) {
			this.tree.removeNodes(this.selectedNodes);
		} else if (event.getActionCommand().equals("Refresh")) {
			this.tree.reloadNode(this.selectedNodes);
		}
	}
}
