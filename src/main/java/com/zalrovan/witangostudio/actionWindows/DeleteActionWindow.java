package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnCriteriaTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.querySpecification.DeleteAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The DeleteActionWindow is the UI layer for a delete action.  Updating the GUI
 * should only affect the specification.  
 * 
 * GUI events of the criteria table are passed to this window, which is set as
 * its action listener.  
 */
public class DeleteActionWindow extends DatasourceActionWindow {
	private JLabel tableNamesLabel = new JLabel();
	private ZalrovanScrollPane scrollPane = new ZalrovanScrollPane();
	private DSColumnCriteriaTable criteriaTable = new DSColumnCriteriaTable();

	public DeleteActionWindow(String name, DeleteAction action) {
		super(name, action);
		try {
			JPanel viewPanel = new JPanel();
			JLabel actionLabel = new JLabel();
			getContentPane().setLayout(new GridBagLayout());
			viewPanel.setLayout(new GridBagLayout());
			actionLabel.setText(ZalrovanStudioApplication.getString("DeleteTableRows"));
			viewPanel.setPreferredSize(new Dimension(326, 300));
			scrollPane.setViewport(criteriaTable.getTableViewport());
			// Events from the criteria table arrive at the inherited actionPerformed, which
			// refreshes and then commits the specification.
			criteriaTable.addActionListener((ActionListener)this);
			
			this.getContentPane().add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 4, 0), 63, -34));
			viewPanel.add(actionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 9, 0, 0), 0, 0));
			viewPanel.add(tableNamesLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 12, 0, 92), 106, -1));
			viewPanel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
				,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 7, 3, 10), -21, -66));
			// The table's viewport size is taken from the window's preferred size before setSize
			// below changes the window.
			criteriaTable.setPreferredScrollableViewportSize(this.getPreferredSize());
			this.setSize(new Dimension(503, 300));
		} catch(Exception ex) {
			// Any failure while building the layout is only printed, so the window is still
			// constructed.
			ex.printStackTrace();
		}
	}

	@Override
	protected final void prepareSearch () {
		// The criteria table is the only search unit this window registers.
		addSearchUnit((ZalrovanSearchUnit)criteriaTable);
	}
	
	/**
	 * Tracks the criteria table and listens for its modifications.
	 */
	@Override
	protected final void onPostLoad() {
		trackComponent((Component)criteriaTable);
		criteriaTable.addModificationListener(modificationListener);
	}
	
	/** 
	 * Initialize the contents in the GUI based on the specification.
	 */
	@Override
	protected final void loadSpecification() {
		DeleteAction action = (DeleteAction)specification;
		updateTableNamesLabel();
		criteriaTable.setData(action.getCriteriaList());
		// The action window is attached after the data has been set.
		criteriaTable.setActionWindow((ActionWindow)this);
	}

	private void updateTableNamesLabel() {
		DeleteAction action;
		String tableNames = null;
		
		// If the specification is null, the label becomes empty instead of throwing.
		if ((action = (DeleteAction)specification) != null) {
			tableNames = action.getTableNames();
		}
		tableNamesLabel.setText((tableNames == null)?"":tableNames);			
	}
	
	/** 
	 * Place all of the relevant GUI data into the action.
	 */
	@Override
	protected final void refreshContent2() {
		DeleteAction action = (DeleteAction)specification;
		// An edit still in progress in the table is ended before the action decides whether it is
		// empty.
		criteriaTable.stopEditing();
		action.resetIfEmpty();
	}
	
	/** 
	 * Updates the table names label before the inherited handling.
	 */
	@Override
	public final void markModified() {
		// The label is updated before the inherited handling runs, so table name changes show as
		// soon as a modification is marked.
		updateTableNamesLabel();
		super.markModified();
	}
}
