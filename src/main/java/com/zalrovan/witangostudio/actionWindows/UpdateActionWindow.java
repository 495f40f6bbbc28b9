/*
 * Edits an update action in a window with two tables: the criteria that choose which rows to
 * change and the column values to write, under a label showing the action's table names. Loading
 * copies the action's criteria and value lists into the tables. After load, both tables are
 * tracked and report changes through the shared modification listener, and each change also
 * refreshes the title. Before content is refreshed, open cell edits are stopped and the action's
 * errors are cleared.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnCriteriaTable;
import com.zalrovan.witangostudio.actionWindows.control.DSColumnValueTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.querySpecification.UpdateAction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateActionWindow extends DatasourceActionWindow
{
	
	private JLabel titleLabel = new JLabel();
	
	private DSColumnCriteriaTable criteriaTable = new DSColumnCriteriaTable();
	private DSColumnValueTable valueTable  = new DSColumnValueTable();

	public UpdateActionWindow(String name, UpdateAction uAction)
	{
		super(name, uAction);
		// Failures while building the layout are printed, and the partly built window is still
		// returned.
		try
		{
			JPanel jPanel1 = new JPanel();
			JLabel jLabel1 = new JLabel();
			JLabel jLabel2 = new JLabel();
			JLabel jLabel3 = new JLabel();
			
			ZalrovanScrollPane criteriaScrollPane;
			(criteriaScrollPane = new ZalrovanScrollPane()).setViewport(criteriaTable.getTableViewport());
			
			ZalrovanScrollPane valueScrollPane;
			(valueScrollPane = new ZalrovanScrollPane()).setViewport(valueTable.getTableViewport());
			
			jLabel1.setText(ZalrovanStudioApplication.getString("UpdateTable"));
			jLabel2.setText(ZalrovanStudioApplication.getString("SelectRowsMatching"));
			jLabel3.setText(ZalrovanStudioApplication.getString("UpdatewithValues"));
			
			this.getContentPane().setLayout(new GridBagLayout());
			// The rows run title, criteria label, criteria list, values label, values list; the
			// positive and negative padding values set the starting heights of the panel and of
			// each list.
			this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), -47, 268));
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setPreferredSize(new Dimension(500, 300));
			jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10, 10, 10), 10, 0));
			jPanel1.add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 257), 118, 12));
			jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 8, 0, 10), 17, 0));
			jPanel1.add(criteriaScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 8, 12, 9), 11, -289));
			jPanel1.add(valueScrollPane, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 8, 7, 9), 11, -282));
			jPanel1.add(jLabel3, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 9, 2, 10), 12, -1));
			
			// The window listens to actions from both tables.
			valueTable.addActionListener(this);
			criteriaTable.addActionListener(this);
			
			setSize(new Dimension(500, 327));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return;
	}

	@Override
	protected final void prepareSearch()
	{
		// Criteria are added as search units before values.
		this.addSearchUnit(criteriaTable);
		this.addSearchUnit(valueTable);
		
		return;
	}
	
	@Override
	protected final void onPostLoad()
	{
		this.trackComponent(valueTable);
		valueTable.addModificationListener(modificationListener);
		
		this.trackComponent(criteriaTable);
		criteriaTable.addModificationListener(modificationListener);
		
		return;
	}
	
	@Override
	protected final void loadSpecification()
	{
		// The specification must be an UpdateAction; its criteria and value lists become the table
		// data.
		UpdateAction uAction = (UpdateAction)this.specification;
		
		this.updateTitle();
		
		this.criteriaTable.setData(uAction.getCriteriaList());
		this.valueTable.setData(uAction.getValueList());
		
		this.valueTable.setActionWindow(this);
		this.criteriaTable.setActionWindow(this);
		
		return;
	}
	
	private void updateTitle()
	{
		UpdateAction action = (UpdateAction)this.specification;
		
		String string = null;
		
		// A missing action or missing table names leaves the title blank instead of showing
		// "null".
		if (action != null)
			string = action.getTableNames();
		
		this.titleLabel.setText(string != null ? string : "");
		
		return;
	}
	
	@Override
	protected final void refreshContent2()
	{
		UpdateAction action = (UpdateAction)this.specification;
		
		// Stopping edits first commits any cell still being typed in, so the table data is current
		// before errors are cleared.
		valueTable.stopEditing();
		criteriaTable.stopEditing();
		
		action.clearErrors();
		
		return;
	}
	@Override
	public final void markModified()
    {
		// The title is redone first because a change may have altered the table names.
		updateTitle();
		super.markModified();
	}
}
