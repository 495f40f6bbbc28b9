/*
 * Lays out the Group tab of the search window as two stacked sections, each a label above a scroll
 * pane showing one passed-in table's viewport: group-by columns on top and group criteria below.
 * The tables keep their own data; this panel only places their viewports.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateGroupTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnGroupCriteriaTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class is UI design for only <CODE>SearchActionWindow</CODE>.
 * 
 * @see com.zalrovan.witangostudio.actionWindows.SearchActionWindow
 */

class SearchGroupPanel extends JPanel {

	public SearchGroupPanel(DSColumnAggregateGroupTable aggregateGroupTable,
			DSColumnGroupCriteriaTable groupCriteriaTable) {
		JPanel groupColumnsPanel = new JPanel();
		JPanel criteriasPanel = new JPanel();

		JLabel groupColumnsLabel = new JLabel();
		JLabel criteriaLabel = new JLabel();
		ZalrovanScrollPane groupColumnsScrollPane = new ZalrovanScrollPane();
		ZalrovanScrollPane criteriasScrollPane = new ZalrovanScrollPane();
		// The scroll panes reuse each table's own viewport instead of wrapping the table, so each
		// table must supply its viewport before this constructor runs.
		groupColumnsScrollPane.setViewport(aggregateGroupTable.getTableViewport());
		criteriasScrollPane.setViewport(groupCriteriaTable.getTableViewport());
		this.setLayout(new GridBagLayout());
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		groupColumnsLabel.setText(ZalrovanStudioApplication.getString("GroupByColumns"));
		criteriaLabel.setText(ZalrovanStudioApplication.getString("GroupCriteria"));
		groupColumnsPanel.setLayout(new BorderLayout());
		criteriasPanel.setLayout(new BorderLayout());
		criteriasPanel.add(criteriaLabel, BorderLayout.NORTH);
		criteriasPanel.add(criteriasScrollPane, BorderLayout.CENTER);
		groupColumnsPanel.add(groupColumnsScrollPane, BorderLayout.CENTER);
		groupColumnsPanel.add(groupColumnsLabel, BorderLayout.NORTH);
		// Both rows have weight 1.0 in each direction, so extra space is split evenly between
		// them; the negative internal padding shrinks each preferred height below its content
		// size, the criteria row more so.
		this.add(groupColumnsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 7), 131,
				-28));
		this.add(criteriasPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 6, 7), -63,
				-256));
	}
}
