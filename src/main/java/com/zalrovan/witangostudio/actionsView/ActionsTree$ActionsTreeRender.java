/*
 * Tree cell renderer that keeps the base renderer's handling of text and selection and then
 * replaces the icon with the node's own.
 */
package com.zalrovan.witangostudio.actionsView;

import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;

import javax.swing.JTree;

class ActionsTree$ActionsTreeRender extends ZalrovanTreeCellDefaultRenderer {

	/**
	 * The tree argument is not stored or used.
	 */
	ActionsTree$ActionsTreeRender(ActionsTree actionsTree) {
		
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The superclass call runs first so that its icon choice is then overwritten by the node's
		// icon.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
				hasFocus);

		// Assumes every value the tree passes in is an ActionsTreeNode.
		ActionsTreeNode node = (ActionsTreeNode) value;
		this.setIcon(node.getIcon());

		return this;
	};
}
