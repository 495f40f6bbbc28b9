/*
 * Draws each directory-tree node with the shared folder icon, and colors the selected node by the
 * chooser's treeFocused flag, so a selection stays visible after focus moves to the file table.
 */
package com.zalrovan.witangostudio.net;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

class DirTreeRenderer extends DefaultTreeCellRenderer {

	private NetWorkFileChooser netFile;

	DirTreeRenderer(NetWorkFileChooser netFile) {
		this.netFile = netFile;
	}

	// changes background color of selected cell based on current focus
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean isLeaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, isLeaf, row, hasFocus);
		// Only the chooser's own tree gets the focus-based colors; treeFocused is kept by the
		// chooser's focus handlers, which also repaint the tree.
		if (selected && tree == this.netFile.directoryTree) {
			if (this.netFile.treeFocused) {
				setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
				setForeground(getTextSelectionColor());
			} else {
				setBackgroundSelectionColor(Color.lightGray);
				setForeground(getTextNonSelectionColor());
			}
		}
		setIcon(NetWorkFileObj.dirIcon);
		return this;
	}

}
