/*
 * An editable table of method variables with one TCFVariable per row. Its columns are direction,
 * name, type and comments, and direction and type are picked from TCFVariable's name lists.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.TCFVariable;

public class MethodDefinitionTable extends DNDTable {
	private static String[] columnNames = { "In/Out", "Name", "Type", "Comments" };

	public MethodDefinitionTable() {
		super(new MethodDefinitionTableModel(columnNames));

		getColumnModel().getColumn(0).setCellEditor(createChoiceEditor(TCFVariable.directionNames, false));
		getColumnModel().getColumn(1).setCellEditor(createTextEditor());
		getColumnModel().getColumn(2).setCellEditor(createChoiceEditor(TCFVariable.typeNames, false));
		TableCompoundTextEditor cellTextEditor = new TableCompoundTextEditor(300, 200);
		// The compound text editor is registered with the table as well as being set on the
		// comments column.
		addEditor(cellTextEditor);
		getColumnModel().getColumn(3).setCellEditor(cellTextEditor);
	}

	@Override
	protected int getDefaultEditColumnIndex() {
		// Editing starts in column 1, the Name column, by default.
		return 1;
	}
}
