/*
 * Edits the variable list of an AssignAction through a table inside a bordered scroll pane. The
 * table is filled from the specification, tracked for modifications, registered as a search unit,
 * and told to stop editing before the window commits.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.AssignActionTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.querySpecification.AssignAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AssignActionWindow extends ActionWindow{

	private JPanel tablePanel = new JPanel();
	private ZalrovanScrollPane tableScrollPane = new ZalrovanScrollPane();
	private AssignActionTable assignTable = new AssignActionTable();
	
	
	public AssignActionWindow(String windowName, QuerySpecification specification) {
		super(windowName, specification);
		try {
			setSize(new Dimension(420,400));
			this.setMinimumSize(new Dimension(420,400));
			
			this.getContentPane().add(tablePanel, BorderLayout.CENTER);
			
			tablePanel.setLayout(new BorderLayout());
			tablePanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)), 
                    BorderFactory.createEmptyBorder(10,10,10,10)));
			tablePanel.add(tableScrollPane, java.awt.BorderLayout.CENTER);
			// The scroll pane uses the table's own viewport instead of a fresh one.
			tableScrollPane.setViewport(assignTable.getTableViewport());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void onPostLoad(){
		// Tracking is attached after loadSpecification has filled the table, and the shared
		// modificationListener is also given to the table directly.
		this.trackComponent(assignTable);
		assignTable.addModificationListener(modificationListener);
	}
	
	@Override
	protected final void prepareSearch(){
		this.addSearchUnit((ZalrovanSearchUnit) assignTable);
	}
	
	@Override
	protected final void loadSpecification(){
		// The cast requires that this window is only created for AssignAction specifications.
		AssignAction assignAction = (AssignAction)this.specification;
		assignTable.setData(assignAction.getVariableList());
	}

	@Override
	protected final void refreshContent2() {
		// releaseResources calls this before commitSpecification, so the table's edit state is
		// settled first.
		this.assignTable.stopEditing();
	}

}
