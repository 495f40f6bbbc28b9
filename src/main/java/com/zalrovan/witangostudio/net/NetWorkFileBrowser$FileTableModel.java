/*
 * Three-column table model (name, size, modified date) over a list of file objects. The browser
 * assigns the list to children directly and then fires a data change.
 */
package com.zalrovan.witangostudio.net;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class NetWorkFileBrowser$FileTableModel extends AbstractTableModel {

	/**
	 * Raw list of NetWorkFileObj entries. A null list means no directory is shown, which gives
	 * zero rows.
	 */
	ArrayList children=null;

	NetWorkFileBrowser$FileTableModel(NetWorkFileBrowser browser) {
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int column) {
		if (column == 0)
			return "Name";
		else if (column == 1)
			return "Size";
		if (column == 2)
			return "Modified Date";
		else
			return null;
	}

	public int getRowCount() {
		if(children==null)
			return 0;
		else
			return children.size();
	}

	public Object getValueAt(int row, int column) {
		// Rows beyond the end of the list yield null rather than throwing.
		if (children==null || children.size()<=row)
			return null;
		else {
			NetWorkFileObj obj = (NetWorkFileObj)children.get(row);
			if (column == 0) {
				return obj;
			} else if (column == 1) {
				return obj.getSizeString();
			} else if (column == 2) {
				return obj.getTimeStampString();
			} else {
				return null;
			}
		}
	}
}
