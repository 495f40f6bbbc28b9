/*
 * Table model for parameter values; as written it reports no columns and no rows, marks every cell
 * editable and returns null for every value.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.CallParameterValues;

import javax.swing.table.AbstractTableModel;

public class CallParameterValuesTableModel extends AbstractTableModel {

	public int getColumnCount() {
		return 0;
	}

	public String getColumnName(int col) {
		// Header text is the string ZalrovanStudioApplication.getString returns for "Values"
		// followed by col + 1, so column 0 is suffixed with 1.
		return ZalrovanStudioApplication.getString("Values") + Integer.toString(col + 1);
	}

	public int getRowCount() {
		return 0;
	}

	public Object getValueAt(int row, int col) {
		return null;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public void setValueAt(Object aValue, int row, int col) {
		if (row >= getRowCount()) {
			return;
		}
		switch (col) {
		case 0:
			((CallParameterValues) null).setValue(row, (String) aValue);
		}

		fireTableCellUpdated(row, col);
	}
}
