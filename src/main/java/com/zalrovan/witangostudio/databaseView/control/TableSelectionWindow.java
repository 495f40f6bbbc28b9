/*
 * Shows a modal dialog that splits table nodes into an available list and a chosen list, lets the
 * user move entries between them, and hands back the chosen nodes. Both list models index into the
 * same node list, so moving or filtering only shuffles Integer positions. A caller builds the
 * window with all nodes plus any preselected ones, then calls getSelectedTables, which blocks
 * until Ok or Cancel hides the dialog. The owner and type combo boxes each rebuild the available
 * list from every node not already chosen.
 */
package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TableSelectionWindow extends JDialog implements ActionListener {

	private JButton selectButton;
	private JButton backButton;
	private JButton okButton;
	private JButton cancelButton;
	
	private SelectTableList availableList;
	private SelectTableList selectedList;
	
	private SelectTableListModel availableModel;
	private SelectTableListModel selectedModel;
	
	private JComboBox ownerComboBox;
	private JComboBox typeComboBox;
	
	/**
	 * Starts as NO_OPTION and becomes OK_OPTION or CANCEL_OPTION only through the buttons; closing
	 * the window any other way leaves it NO_OPTION, so getSelectedTables returns null.
	 */
	private int result;
	
	/**
	 * Filled only when Ok is pressed, from the chosen model.
	 */
	private ArrayList selectedTables;
	
	/**
	 * All candidate nodes; both list models hold positions into this list, so it must not be
	 * reordered while the dialog is open.
	 */
	private ArrayList nodes;
	
	public TableSelectionWindow(ArrayList nodes, ArrayList selectedNodes) {
		// Modal on the application frame, so setVisible(true) blocks the caller until the dialog
		// is hidden.
		super(ZalrovanStudioApplication.getFrame(),"Select Tables",true);
		result = JOptionPane.NO_OPTION;
		selectButton = new JButton();
		backButton = new JButton();
		okButton = new JButton();
		cancelButton = new JButton();
		try {
			// Must run first: the layout below reads the lists and combo boxes created here, which
			// would otherwise still be null.
			initModels(nodes, selectedNodes);
			
			TableSelectionWindow tableSelectionWindow = this;
			JPanel topPanel = new JPanel();
			JPanel bottomPanel = new JPanel();
			JPanel bottomLeftPanel = new JPanel();
			ZalrovanScrollPane availableScrollPane = new ZalrovanScrollPane();
			ZalrovanScrollPane selectedScrollPane = new ZalrovanScrollPane();
			JLabel availableLabel = new JLabel();
			JLabel selectedLabel = new JLabel();
			JPanel bottomLeftInternalPanel = new JPanel();
			JLabel ownerLabel = new JLabel();
			JLabel typeLabel = new JLabel();
			JPanel bottomRightPanel = new JPanel();
			BorderLayout borderLayout1 = new BorderLayout();
			JPanel mainPanel = new JPanel();
			GridLayout mainPanelLayout = new GridLayout(1, 2);
			GridBagLayout availablePanelLayout = new GridBagLayout();
			GridBagLayout selectedPanelLayout = new GridBagLayout();
			Border border2 = BorderFactory.createEtchedBorder(java.awt.Color.white,new java.awt.Color(148, 145, 140));
			Border titledBorder3 = new TitledBorder(border2,"Filter");
			Border bottomPanelBorder = BorderFactory.createEmptyBorder(10,0,10,0);
			GridBagLayout bottomRightInnerPanelLayout = new GridBagLayout();
			GridBagLayout bottomLeftInnerPanelLayout = new GridBagLayout();
			Border bottomLeftInnerPanelBorder1 = BorderFactory.createEtchedBorder(java.awt.Color.white,new java.awt.Color(148, 145, 140));
			TitledBorder titledBorder2 = new TitledBorder(bottomLeftInnerPanelBorder1,"Filter");
			tableSelectionWindow.getContentPane().add(mainPanel, BorderLayout.CENTER);
			tableSelectionWindow.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
			mainPanel.setLayout(mainPanelLayout);
			mainPanel.add(topPanel);
			mainPanel.add(bottomLeftPanel);
			topPanel.setPreferredSize(new Dimension(250,300));
			topPanel.setLayout(availablePanelLayout);
			bottomLeftPanel.setPreferredSize(new Dimension(250,300));
			bottomLeftPanel.setLayout(selectedPanelLayout);
			availableLabel.setText("Available Tables:");
			availableScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			availableScrollPane.setViewport(this.availableList.getViewPort());
			// Selecting in the available list enables the To button and clears the chosen list's
			// selection; the chosen list gets the mirror handler below, so only the button for the
			// list holding a selection stays enabled.
			this.availableList.getSelectionModel().addListSelectionListener(new TableListSelectionHandler(selectButton,this.selectedList));
			selectButton.setText("To >>");
			selectButton.setEnabled(false);
			selectButton.addActionListener(this);
			selectedLabel.setText("Table to Use:");
			selectedScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			selectedScrollPane.setViewport(this.selectedList.getViewPort());
			this.selectedList.getSelectionModel().addListSelectionListener(new TableListSelectionHandler(backButton,this.availableList));
			backButton.setText("<< Back");
			backButton.setEnabled(false);
			backButton.addActionListener(this);
			bottomPanel.setLayout(borderLayout1);
			bottomPanel.setBorder(bottomPanelBorder);
			bottomPanel.add(bottomLeftInternalPanel, BorderLayout.CENTER);
			bottomPanel.add(bottomRightPanel, BorderLayout.EAST);
			ownerLabel.setText("Owner:");
			typeLabel.setText("Type:");
			okButton.setText("Ok");
			okButton.addActionListener(this);
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(this);
			bottomLeftInternalPanel.setLayout(bottomLeftInnerPanelLayout);
			bottomLeftInternalPanel.setBorder(titledBorder2);
			bottomRightPanel.setLayout(bottomRightInnerPanelLayout);
			bottomRightPanel.setPreferredSize(new Dimension(250,65));
			topPanel.add(availableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 85), 18, 15));
			topPanel.add(availableScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 5), -76, 92));
			topPanel.add(selectButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 60, 0, 55), 15, 0));
			bottomLeftPanel.add(selectedLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 95), 18, 15));
			bottomLeftPanel.add(selectedScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 15), -76, 92));
			bottomLeftPanel.add(backButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 50, 0, 65), 15, 0));
			bottomRightPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(25, 25, 0, 45), 18, 0));
			bottomRightPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
					,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 25, 15, 45), 0, 0));
			bottomLeftInternalPanel.add(ownerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 18, 10));
			bottomLeftInternalPanel.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 8, 0), 28, 10));
			bottomLeftInternalPanel.add(this.ownerComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), -120, 4));
			bottomLeftInternalPanel.add(this.typeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
					,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 8, 10), -120, 4));
			ZalrovanStudioApplication.centerDialog(this);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// All four buttons and both combo boxes send their events here; the identity of the source
		// picks the action.
		if(source == this.selectButton) {
			try {
				TableSelectionWindow.transferSelection(this.availableList, this.selectedList);
			}catch(Exception exc) {
				exc.printStackTrace();
			}
		} else if(source == this.backButton) {
			TableSelectionWindow.transferSelection(this.selectedList, this.availableList);
		} else if(source == this.okButton) {
			this.result = JOptionPane.OK_OPTION;
			// Captures the chosen nodes, in their position order, before the dialog is released.
			this.selectedTables = this.selectedModel.getAllListTables();
			this.setVisible(false);
			this.dispose();
		} else if(source == this.cancelButton) {
			this.result = JOptionPane.CANCEL_OPTION;
			this.setVisible(false);
			this.dispose();
		} else if(source == this.ownerComboBox) {
			// Owner filter: rebuilds the available positions from every node not already chosen
			// whose owner matches ignoring case, or from all of them for All. For example, nodes
			// A(x), B(y), C(x) with C chosen and owner x give positions [0]. The type choice is
			// not consulted here, so this replaces any earlier type filtering.
			String needOwner = (String)this.ownerComboBox.getSelectedItem();
			ArrayList selectedValues = this.selectedModel.getAllListTables();
			DatabaseTreeTableNode tableNode;
			ArrayList indices = new ArrayList();
			
			for(int i=0;i<this.nodes.size();i++) {
				tableNode = (DatabaseTreeTableNode)this.nodes.get(i);
				
				if(!selectedValues.contains(tableNode) && (needOwner.equals("All") || needOwner.equalsIgnoreCase(tableNode.getTableOwner()))) {
					indices.add(new Integer(i));
				}
			}
			
			this.availableModel.setIndices(indices);
			
		} else if(source == this.typeComboBox) {
			this.filterByType();
		}
	}

	/**
	 * Packs and shows the dialog, blocking until a button hides it. After Ok it returns the chosen
	 * nodes sorted by their natural ordering; otherwise it returns null. Call it once per window,
	 * since Ok and Cancel dispose the dialog.
	 */
	public ArrayList getSelectedTables() {
		this.pack();
		this.setVisible(true);
		if(this.result == JOptionPane.OK_OPTION) {
			Collections.sort(this.selectedTables);
			return this.selectedTables;
		}
		
		return null;
	}
	
	/**
	 * Splits the nodes by equals-based membership in the preselected list and records positions in
	 * ascending order, so both models start sorted. A null preselection puts every node in the
	 * available list.
	 */
	private void initModels(ArrayList nodes, ArrayList selectedTables) {
		this.nodes = nodes;
		ArrayList available = new ArrayList();
		ArrayList selected = new ArrayList();
		Vector owners = new Vector();
		Vector types = new Vector();
		owners.add("All");
		types.add("All");
		// Fixed type choices, matched ignoring case against each node's table type.
		types.add("Table");
		types.add("View");
		DatabaseTreeTableNode tableNode;
		String owner;
		for(int i=0;i<this.nodes.size();i++) {
			tableNode = (DatabaseTreeTableNode)this.nodes.get(i);
			if(selectedTables != null && selectedTables.contains(tableNode)) {
				selected.add(new Integer(i));
			}else{
				available.add(new Integer(i));
			}
			
			owner = tableNode.getTableOwner();
			// Skips null and empty owners so no blank entry is offered; the contains check keeps
			// each owner once, compared case-sensitively, after the leading All.
			if(owner != null && !"".equals(owner) && !owners.contains(owner)) {
				owners.add(owner);
			}
		}
		
		this.availableModel = new SelectTableListModel(this.nodes, available);
		this.selectedModel = new SelectTableListModel(this.nodes, selected);
		
		this.availableList = new SelectTableList(this.availableModel);
		this.selectedList = new SelectTableList(this.selectedModel);
		
		this.ownerComboBox = new ZalrovanComboBox(owners);
		// The window listens to both combo boxes itself; actionPerformed tells them apart by
		// source.
		this.ownerComboBox.addActionListener(this);
		this.typeComboBox = new ZalrovanComboBox(types);
		this.typeComboBox.addActionListener(this);
	}
	
	/**
	 * Mirrors the owner filter: every node not already chosen whose type equals the choice
	 * ignoring case, or every such node for All, replaces the available positions regardless of
	 * the owner choice.
	 */
	private void filterByType() {
		String needType = (String)this.typeComboBox.getSelectedItem();
		ArrayList selectedValues = this.selectedModel.getAllListTables();
		DatabaseTreeTableNode tableNode;
		ArrayList indices = new ArrayList();
		
		for(int i=0;i<this.nodes.size();i++) {
			tableNode = (DatabaseTreeTableNode)this.nodes.get(i);
			
			if(!selectedValues.contains(tableNode) && (needType.equals("All") || needType.equalsIgnoreCase(tableNode.getTableType()))) {
				indices.add(new Integer(i));
			}
		}
		
		this.availableModel.setIndices(indices);
	}
	
	/**
	 * Shared by both directions; the select and back buttons differ only in the order of the
	 * arguments.
	 */
	private static void transferSelection(SelectTableList source, SelectTableList destination) {
		destination.addItems(source.removeSelectedItems());
	}
	
}
