package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.DSColumnJoinTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * This class is UI design for only <CODE>SearchActionWindow</CODE>.
 * 
 * @see com.zalrovan.witangostudio.actionWindows.SearchActionWindow
 */

class SearchJoinPanel extends JPanel {

	/**
	 * Constructor. Build the <code>join panel</code> for
	 * <code>SearchActionWindow</code>.
	 * 
	 * @param joinTable
	 *            :
	 *            <code>DSColumnJoinTable</code>
	 */
	public SearchJoinPanel(DSColumnJoinTable joinTable) {

		ZalrovanScrollPane joinScrollPane = new ZalrovanScrollPane();
		// The join table's own viewport fills the whole panel, which holds no other component.
		joinScrollPane.setViewport(joinTable.getTableViewport());
		this.setLayout(new BorderLayout());
		this.add(joinScrollPane, BorderLayout.CENTER);
	}
}
