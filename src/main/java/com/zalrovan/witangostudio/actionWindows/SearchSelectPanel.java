/*
 * Assembles the select part of a search window: a type combo box above a card area, and a criteria
 * table that stays visible below. Each of the three cards shows the caller's column tables in
 * scroll panes: select and order-by side by side for the first type, the same pair for the
 * aggregated type, and a lone select table for the third. Cards are keyed by the combo box's first
 * three items, so code that flips cards by the selected item (through the package-visible
 * cardPanel) finds the matching one. The combo box must therefore hold at least three items in
 * that order.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateOrderTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnCriteriaTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalOrderTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnNormalSelectTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class SearchSelectPanel extends JPanel
{

	/**
	 * Holds the type-specific cards under a CardLayout; it is package-visible so other code in
	 * this package can switch cards.
	 */
	JPanel cardPanel = new JPanel();
	
	@SuppressWarnings({ "deprecation", "rawtypes" })
	public SearchSelectPanel(JComboBox <String>cboType,
							 DSColumnNormalSelectTable normalSelectTable,
							 DSColumnNormalOrderTable normalOrderTable,
							 DSColumnAggregateSelectTable aggregateSelectTable,
							 DSColumnAggregateOrderTable aggregateOrderTable,
							 DSColumnAggregateSelectTable selectOnlyTable,
							 DSColumnCriteriaTable criteriaTable)
	{
		JLabel lblSelType = new JLabel();
		
		// Normal Select Panel
		DSColumnNormalOrderTable pvOrderTable = (DSColumnNormalOrderTable)normalOrderTable;
		DSColumnNormalSelectTable pvSelectTable = (DSColumnNormalSelectTable)normalSelectTable;
		
		JPanel pnNormalSelect = new JPanel();
		JLabel lblNSelectColumn = new JLabel();
		JPanel pcNormalOrderBy = new JPanel();
		JLabel lblNOrderColumn = new JLabel();
		ZalrovanScrollPane scrlNPaneSlect = new ZalrovanScrollPane();
		ZalrovanScrollPane scrlNPaneOrder = new ZalrovanScrollPane();
		// The scroll panes take the tables' own viewports rather than wrapping the tables, so each
		// table decides what its viewport shows.
		scrlNPaneSlect.setViewport(pvSelectTable.getTableViewport());
		scrlNPaneOrder.setViewport(pvOrderTable.getTableViewport());
		pnNormalSelect.setLayout(new GridBagLayout());
		lblNSelectColumn.setText(ZalrovanStudioApplication.getString("SelectColumns"));
		lblNOrderColumn.setText(ZalrovanStudioApplication.getString("OrderByColumns"));
		pcNormalOrderBy.setLayout(new BorderLayout());
		pcNormalOrderBy.add(lblNOrderColumn, BorderLayout.NORTH);
		pcNormalOrderBy.add(scrlNPaneOrder, BorderLayout.CENTER);
		// The order-by block goes in column 1, right of the select block added below; the negative
		// padding of 77 by 5 shrinks the block's minimum size.
		pnNormalSelect.add(pcNormalOrderBy, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 15), -77, -5));
		JPanel pcNormalSelect = new JPanel();
		pcNormalSelect.setLayout(new BorderLayout());
		pcNormalSelect.add(scrlNPaneSlect, BorderLayout.CENTER);
		pcNormalSelect.add(lblNSelectColumn, BorderLayout.NORTH);
		// Its weights equal the order-by block's, so extra width is split evenly between the two
		// lists.
		pnNormalSelect.add(pcNormalSelect, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 10), -77, -5));
		
		JPanel pcNormalSelectPanel = pnNormalSelect;
		
		//Aggregated Select Panel
		DSColumnAggregateOrderTable pvAOrderTable = (DSColumnAggregateOrderTable)aggregateOrderTable;
		DSColumnAggregateSelectTable pvASelectTable = (DSColumnAggregateSelectTable)aggregateSelectTable;
		
		JPanel pnAggregateSelect;
		(pnAggregateSelect = new JPanel()).setLayout(new GridBagLayout());
		
		JLabel lblASelectColumn = new JLabel();
		JLabel lblAOrderColumn = new JLabel();
		JPanel pcAggregateOrderBy = new JPanel();
		JPanel pcASelect = new JPanel();
		ZalrovanScrollPane scrlAPaneSlect = new ZalrovanScrollPane();
		ZalrovanScrollPane scrlAPaneOrder = new ZalrovanScrollPane();
		scrlAPaneSlect.setViewport(pvASelectTable.getTableViewport());
		scrlAPaneOrder.setViewport(pvAOrderTable.getTableViewport());
		lblASelectColumn.setText(ZalrovanStudioApplication.getString("SelectColumns"));
		lblAOrderColumn.setText(ZalrovanStudioApplication.getString("OrderByColumns"));
		pcASelect.setLayout(new BorderLayout());
		pcAggregateOrderBy.setLayout(new BorderLayout());
		// Here the select block gets 100 extra pixels of width, so in the aggregated layout it
		// starts wider than the order-by block instead of shrinking like the normal one.
		pnAggregateSelect.add(pcASelect, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 10), 100, 0));
		pcAggregateOrderBy.add(lblAOrderColumn, BorderLayout.NORTH);
		pcAggregateOrderBy.add(scrlAPaneOrder, BorderLayout.CENTER);
		pnAggregateSelect.add(pcAggregateOrderBy, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 15), 0, 0));
		pcASelect.add(scrlAPaneSlect, BorderLayout.CENTER);
		pcASelect.add(lblASelectColumn, BorderLayout.NORTH);
		
		JPanel pcAggregateSelectPanel = pnAggregateSelect;
		
		// Select only Panel
		DSColumnAggregateSelectTable pvSelOnlyTable = (DSColumnAggregateSelectTable)selectOnlyTable;
		
		JPanel pcSelOnly;
		(pcSelOnly = new JPanel()).setLayout(new GridBagLayout());
		JLabel lblSelOnlyColumn = new JLabel();
		ZalrovanScrollPane scrlSelOnlyPane = new ZalrovanScrollPane();
		(scrlSelOnlyPane).setViewport(pvSelOnlyTable.getTableViewport());
		lblSelOnlyColumn.setText(ZalrovanStudioApplication.getString("SelectColumns"));
		// The label's 339 pixels of horizontal padding make the single column at least that wide,
		// even when the list is narrow.
		pcSelOnly.add(lblSelOnlyColumn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 339, 0));
		// Only the scroll pane has weight, so it takes the extra space while the label keeps its
		// row at the top.
		pcSelOnly.add(scrlSelOnlyPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 0, 15), 0, 0));
		
		JPanel pcSelOnlyPanel = pcSelOnly;
		
		//Criteria Panel
		
		DSColumnCriteriaTable pvCriteria = (DSColumnCriteriaTable)criteriaTable;
		
		JPanel pnCriteria = new JPanel();
		pnCriteria.setLayout(new BorderLayout());
		JLabel lblCriteria = new JLabel();
		lblCriteria.setText(ZalrovanStudioApplication.getString("ReturnRowMatching"));
		
		ZalrovanScrollPane scrlCriteria = new ZalrovanScrollPane();
		scrlCriteria.setViewport(pvCriteria.getTableViewport());
		pnCriteria.add(lblCriteria, BorderLayout.NORTH);
		// The criteria sit outside the card area, so the same criteria table is shown whatever
		// select type is chosen.
		pnCriteria.add(scrlCriteria, BorderLayout.CENTER);
		
		JPanel pcCriteriaPanel = pnCriteria;
		
		this.setLayout(new GridBagLayout());
		
		lblSelType.setText(ZalrovanStudioApplication.getString("SelectType"));
		cardPanel.setLayout(new CardLayout());
		// The card names are the combo items themselves; with CardLayout, the first card added
		// (the normal select panel) shows until another is asked for.
		cardPanel.add(pcNormalSelectPanel, cboType.getItemAt(0));
		cardPanel.add(pcAggregateSelectPanel, cboType.getItemAt(1));
		cardPanel.add(pcSelOnlyPanel, cboType.getItemAt(2));
		
		this.add(lblSelType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 10), 0, 0));
		// 50 pixels of padding widen the combo box; it has no fill, so it keeps that width and
		// hugs the left.
		this.add(cboType, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 50, 0));
		// The cards and the criteria both carry full vertical weight, so they share extra height
		// equally.
		this.add(cardPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		this.add(pcCriteriaPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(30, 15, 5, 15), 0, 0));
	}
}
