package com.zalrovan.witangostudio.net;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * One-column model over rows, which refreshFolder replaces directly. A null list shows an empty
 * table.
 */
class FileTableModel extends AbstractTableModel {

	// the rows are just array lists of files in the current directory from a
	// directory tree.
	ArrayList<NetWorkFileObj> rows = null;

	FileTableModel(NetWorkFileChooser chooser) {
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int index) {
		if (index == 0)
			return "";
		else
			return null;
	}

	public int getRowCount() {
		if (rows == null)
			return 0;
		else
			return rows.size();
	}

	public Object getValueAt(int row, int column) {
		Object result = null;
		// A row past the end of the list yields null instead of throwing.
		if (rows != null && rows.size() > row) {
			NetWorkFileObj netFile = rows.get(row);
			if (column == 0) {
				result = netFile;
			} else
				result = null;
		}

		return result;
	}

} // end FileTableModel
