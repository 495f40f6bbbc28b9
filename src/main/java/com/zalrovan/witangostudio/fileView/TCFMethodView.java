/*
 * Builds the left-hand side of a TCF frame as a vertical split: the method tree, shown through the
 * viewport it supplies, sits in a scroll pane on top, and the instance variable table sits in a
 * scroll pane below, each under its own label. The table field is package-visible so that
 * TCFFileFrame.refreshMethodView can load new names into its model.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * TCFMethodView is an extension of JSplitPane
 * 
 *
 */
public class TCFMethodView extends JSplitPane {
	
	/**
	 *  table of the instance variables
	 */
	TCFInstanceVarTable instanceVarTable;
	
	/* Constructor */
	
	/**
	 * constructor a TCFMethodView requires a TCFMethodTree to provide a list of Method Names 
	 * @param methodTree TCFMethodTree
	 */
	public TCFMethodView(TCFMethodTree methodTree) {
		
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		setDividerSize(5);
		// The top pane with the method list gets 315 pixels before the divider.
		setDividerLocation(315);
		
		JPanel methodPanel = new JPanel();
		JPanel instancePanel = new JPanel();
		
		JLabel methodLabel = new JLabel("Methods");
		methodLabel.setBorder(BorderFactory.createEmptyBorder(3,8,2,5));
		JLabel instrLabel = new JLabel("Instance Variables");
		instrLabel.setBorder(BorderFactory.createEmptyBorder(3,8,2,5));

		methodPanel.setLayout(new BorderLayout());
		instancePanel.setLayout(new BorderLayout());
		ZalrovanScrollPane methodPane = new ZalrovanScrollPane();
		methodPane.setViewport(methodTree.getTreeViewport());
		
		// The constructor ignores this argument and starts the table empty; names arrive later
		// through refreshMethodView.
		instanceVarTable = new TCFInstanceVarTable(null);
		ZalrovanScrollPane instancePane = new ZalrovanScrollPane(instanceVarTable);			

		instanceVarTable.setFillsViewportHeight(true);
		instanceVarTable.setAutoCreateRowSorter(true);	

		methodPanel.add(methodLabel, BorderLayout.NORTH);
		methodPanel.add(methodPane, BorderLayout.CENTER);
		
		instancePanel.add(instrLabel, BorderLayout.NORTH);
		instancePanel.add(instancePane, BorderLayout.CENTER);

		// JSplitPane reads "top" and "bottom" as constraints and places each panel on its side of
		// the divider.
		add(methodPanel, "top");
		add(instancePanel, "bottom");
			
	}
	
}
