/*
 * Vertical split pane with the actions tree on top and its details text area underneath, each in a
 * scroll pane. The divider starts at a place derived from the screen height.
 */
package com.zalrovan.witangostudio.actionsView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JSplitPane;

/**
 * show the details of actions
 * 
 *
 */
public class ActionsView extends JSplitPane {
	public ActionsView() {
		ActionsTree tree = new ActionsTree();

		setOrientation(JSplitPane.VERTICAL_SPLIT);
		setDividerSize(2);

		// For example, a 1080-pixel-high screen puts the divider at 780 pixels, both as the
		// current and the last location.
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// default divider location - 300 pixels above the screen height
		setLastDividerLocation((int) (size.getHeight()) - 300);
		setDividerLocation((int) (size.getHeight()) - 300);

		// The text area comes from the same tree instance, so selecting a node in the top pane
		// updates the bottom pane.
		add(new ZalrovanScrollPane(tree), JSplitPane.TOP);
		add(new ZalrovanScrollPane(tree.getPropertyPane()), JSplitPane.BOTTOM);
	}
}
