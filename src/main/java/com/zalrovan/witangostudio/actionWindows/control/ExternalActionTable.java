/*
 * Implements EditableTable's row operations on an ExternalActionTableModel by changing its items
 * vector directly and then firing model events. It can remove rows, append blank Property rows,
 * and start editing in the model's edit column. The table's model must be an
 * ExternalActionTableModel, or each cast throws.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.Property;

import java.util.Vector;

public class ExternalActionTable extends EditableTable{
	
	/* (non-Javadoc)
	 * @see EditableTable#removeRows(int[])
	 */
	protected final void removeRows(int[] indexes) {
		ExternalActionTableModel model = (ExternalActionTableModel)getModel();
		// Removes from the last index to the first so earlier removals do not shift later ones.
		// For indexes {1, 3}, row 3 goes first, then row 1. This relies on indexes being ascending
		// and on items being non-null when indexes is not empty.
		for(int i = indexes.length - 1;i >= 0;i--){
			int index = indexes[i];
			model.items.remove(index);
		}
		model.fireTableDataChanged();
	}
	
	/* (non-Javadoc)
	 * @see EditableTable#editRow(int)
	 */
	protected final void editRow(int row) {
		ExternalActionTableModel model = (ExternalActionTableModel)getModel();
		editCellAt(row, model.getEditColumnIndex());
	}
	
	/* (non-Javadoc)
	 * @see EditableTable#insertRow()
	 */
	protected final void insertRow() {
		ExternalActionTableModel model = (ExternalActionTableModel)getModel();
		if(model.items == null){
			model.items = new Vector();
		}
		// The row count is read before the add, so it equals the index the new row will take.
		int rowIndex = model.getRowCount();
		model.items.add(new Property("", ""));//$NON-NLS-1$//$NON-NLS-2$
		model.fireTableRowsInserted(rowIndex,rowIndex);
	}
}
