/*
 * Splits the frame vertically, with the actions table at the top inside a scroll pane that reuses
 * the table's tree-table viewport, and the result tabs below.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import javax.swing.JSplitPane;

public class ActionView extends JSplitPane {

	public ActionView(ActionsTable table, ActionResultView results) {
		super();

		this.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.setDividerSize(7);
		// The divider starts 315 pixels down, giving the table the upper area.
		this.setDividerLocation(315);
		this.setOneTouchExpandable(true);
		
		ZalrovanScrollPane tableScroll = new ZalrovanScrollPane();		
		tableScroll.setViewport(table.getTreeTableViewport());
		
		this.add(tableScroll, JSplitPane.TOP);
		this.add(results, JSplitPane.BOTTOM);
	}
}
