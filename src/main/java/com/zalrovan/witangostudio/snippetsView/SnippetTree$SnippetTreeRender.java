/*
 * Draws each snippet tree cell with the inherited renderer's text and colors, then replaces its
 * icon with one loaded from the node's image info and shows the node's content as the cell's
 * tooltip.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

class SnippetTree$SnippetTreeRender extends ZalrovanTreeCellDefaultRenderer {

	/**
	 * The tree argument is not kept; all drawing state comes from the node passed in.
	 */
	SnippetTree$SnippetTreeRender(SnippetTree _this) {
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		SnippetTreeNode node = (SnippetTreeNode) value;

		String imageInfo = node.getImageInfo();
		setIcon(new ImageIcon(imageInfo));
		String content = node.getContent();
		// The tooltip is cleared for empty content because one renderer component draws every
		// cell, so a tooltip set earlier would otherwise linger.
		if (content.length() > 0) {
			setToolTipText(content);
		} else {
			setToolTipText(null);
		}
		// The same component instance is returned for every cell, as Swing renderers expect.
		return this;
	}

}
