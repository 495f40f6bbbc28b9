/*
 * Renders database tree rows with the default label look, then swaps in each node's own icon and
 * tooltip text.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;

import javax.swing.JTree;

/**
 * Renderer that adds the node icon and tooltip
 */
class DatabaseTree$DatabaseTreeRender extends ZalrovanTreeCellDefaultRenderer {
	
	DatabaseTree$DatabaseTreeRender(DatabaseTree tree) {
	}

	@Override
	public Component getTreeCellRendererComponent(
		JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
		// The super call sets the text, colors and selection state on this label. The icon set
		// afterwards replaces the default one.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		DatabaseTreeNode node = (DatabaseTreeNode)value;
		this.setIcon(node.getIcon());
		this.setToolTipText(node.getToolTipText());
		return this;
	}

}
