/*
 * Drag-and-drop table over the name/value property model with multi-range selection and a text
 * editor for string cells.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import javax.swing.ListSelectionModel;

public class BuilderActionFieldNameValuePropertyTable extends DNDTable
{
	public BuilderActionFieldNameValuePropertyTable()
	{
		super(new BuilderActionFieldNameValuePropertyTableModel());

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The Selected column's width is the table's preferred width divided by 60 in integer
		// arithmetic, so 630 pixels gives 10.
		getColumnModel().getColumn(2).setPreferredWidth((int)this.getPreferredSize().getWidth()/60);
		setDefaultEditor(String.class, createTextEditor());
	}
	
	@Override
	protected int getDefaultEditColumnIndex()
	{
		return 0;
	}
	
	
}
