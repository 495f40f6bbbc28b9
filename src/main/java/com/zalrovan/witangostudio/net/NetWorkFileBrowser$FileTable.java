/*
 * A cell-selection table listing one directory's entries. It owns its viewport so the browser can
 * install it in a scroll pane. Column 0 holds file objects, drawn by the focus-aware renderer.
 */
package com.zalrovan.witangostudio.net;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

class NetWorkFileBrowser$FileTable extends JTable {
	private NetWorkFileBrowser$FileTableModel tableModel;

	private JViewport viewport;

	NetWorkFileBrowser$FileTable(NetWorkFileBrowser browser) {
		tableModel=new NetWorkFileBrowser$FileTableModel(browser);
		viewport = new JViewport();

		setModel(tableModel);
		viewport.add(this);
		viewport.setBackground(getBackground());

		// The renderer is registered by class, so it applies only where getColumnClass reports
		// NetWorkFileObj.
		setDefaultRenderer(NetWorkFileObj.class,
				new NetWorkFileBrowser$FileObjectCellRenderer(browser));
		setRowSelectionAllowed(false);
		setCellSelectionEnabled(true);
		setShowGrid(false);
		getSelectionModel()
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Selection requests for columns other than 0 are dropped, so clicking a size or date cell
	 * selects nothing.
	 */
	public void changeSelection(int row, int col, boolean x, boolean y) {
		if (col == 0)
			super.changeSelection(row, col, x, y);
	}

	/**
	 * Column 0 reports NetWorkFileObj so that the file renderer handles it. The size and date
	 * columns render as plain strings.
	 */
	public Class getColumnClass(int column) {
		if (column == 0) {
			return NetWorkFileObj.class;
		} else {
			return String.class;
		}
	}

	/**
	 * Returns the file object in column 0 of a row, or null when the row lies past the model's
	 * list.
	 */
	public NetWorkFileObj getFileObjAt(int index) {
		return (NetWorkFileObj) tableModel.getValueAt(index, 0);
	}

	public NetWorkFileBrowser$FileTableModel getTableModel() {
		return tableModel;
	}

	public JViewport getViewport() {
		return viewport;
	}
}
