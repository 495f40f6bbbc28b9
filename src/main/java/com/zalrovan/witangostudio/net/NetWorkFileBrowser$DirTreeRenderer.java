/*
 * Paints the nodes of the directory tree. A selected node in the browser's own tree gets the theme
 * selection colors while the browser's treeFocused flag is set, and a light gray background
 * otherwise. Every node gets the shared directory icon.
 */
package com.zalrovan.witangostudio.net;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

class NetWorkFileBrowser$DirTreeRenderer extends DefaultTreeCellRenderer {
	private NetWorkFileBrowser browser;

	NetWorkFileBrowser$DirTreeRenderer(NetWorkFileBrowser browser) {
		this.browser=browser;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
				hasFocus);

		if (sel && tree==browser.directoryTree) {

			if (browser.treeFocused) {
				setBackgroundSelectionColor(UIManager
						.getColor("Tree.selectionBackground"));
				setForeground(getTextSelectionColor());
			} else {
				setBackgroundSelectionColor(Color.lightGray);
				setForeground(getTextNonSelectionColor());
			}

		}
		// This is set after the default rendering, so it replaces whatever leaf or folder icon the
		// superclass chose.
		setIcon(NetWorkFileObj.dirIcon);

		return this;
	}

}
