package com.zalrovan.witangostudio.net;

import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Single-column table of the selected folder's contents. It owns the viewport the chooser places
 * in its scroll pane.
 */
class FileTable extends JTable {

	private FileTableModel tableModel;
	private JViewport viewport;

	final NetWorkFileChooser chooser;

	FileTable(NetWorkFileChooser chooser, boolean singleSelection) {
		super();
		this.chooser = chooser;
		tableModel = new FileTableModel(chooser);
		viewport = new JViewport();
		
		this.setModel(tableModel);
		this.viewport.add(this);
		// Matching the table background keeps the empty area below the last row the same colour as
		// the rows.
		this.viewport.setBackground(this.getBackground());

		// renders the file object cells with their icons
		this.setDefaultRenderer(NetWorkFileObj.class, new FileObjectCellRenderer(chooser));

		this.setRowSelectionAllowed(false);
		// Cell selection is used, and changeSelection accepts only column 0.
		this.setCellSelectionEnabled(true);
		this.setShowGrid(false);
		this.getSelectionModel().setSelectionMode(
				singleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// make the table header invisible
		this.setTableHeader(null);
	}// end FileTable

	// file table should allow user to select directories only if file chooser
	// is in the
	// directory-only mode
	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		if (column != 0)
			return;

		// In DirOnly mode clicks on files are ignored and the previous selection stays.
		if (this.chooser.fileType != NetWorkFileChooser.FileType.Both) {
			// check if the chosen file object is directory
			NetWorkFileObj netFile = getFileObjAt(row);
			if (this.chooser.fileType == NetWorkFileChooser.FileType.DirOnly
					&& netFile.getType() == NetWorkFileObj.FileType.File)
				return;
		}

		super.changeSelection(row, column, toggle, extend);
	}

	/**
	 * Cells never enter edit mode, since this always returns false.
	 */
	public boolean editCellAt(int row, int column, EventObject e) {
		// if a user double-clicks on a directory name in the right table it is the
		// same as if they clicked
		// on that directory in the tree
		if (e instanceof MouseEvent) {
			MouseEvent event = (MouseEvent) e;
			if (event.getClickCount() == 2) {
				final NetWorkFileObj valueAt = (NetWorkFileObj) this.tableModel.getValueAt(row, 0);
				// The tree update runs after the current mouse event completes. A double-clicked
				// directory is found by identity among the selected tree node's direct children.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						final NetWorkFileChooser me = chooser;
						final NetWorkFileObj dir = valueAt;
						if (dir != null && dir.getType() == NetWorkFileObj.FileType.Dir) {
							DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) me.directoryTree
									.getLastSelectedPathComponent();
							if (parentNode != null) {
								DefaultMutableTreeNode childNode;
								Enumeration<?> children = parentNode.children();

								while (children.hasMoreElements()) {
									childNode = (DefaultMutableTreeNode) children.nextElement();
									if (childNode.getUserObject() == dir) {
										me.directoryTree.setSelectionPath(new TreePath(childNode.getPath()));
										// Clearing the table and focusing the tree makes Open
										// return the newly selected directory.
										me.fileTable.clearSelection();
										me.directoryTree.requestFocusInWindow();
										break;
									}
								}
							}
						}
					}
				});
				return false;
			}
		}

		return false;
	} // end editCellAt

	// column 0 holds file objects, any other column is treated as text
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Class getColumnClass(int column) {
		if (column == 0) {
			return NetWorkFileObj.class;
		} else
			return String.class;

	} // end getColumnClass()

	// return the file object in the row or null
	// if the row is invalid or contains no file
	public NetWorkFileObj getFileObjAt(int row) {
		// Returns null past the last row or when no rows are loaded. The row must not be negative.
		return (NetWorkFileObj) this.tableModel.getValueAt(row, 0);
	} // end getFileObjAt

	// return the current file object or null if none selected
	public NetWorkFileObj getSelectFileObj() {
		// get the selected row
		int index = this.getSelectedRow();
		if (index < 0)
			return null;

		// return the file object in that row
		return getFileObjAt(index);
	} // end getSelectFileObj

	/**
	 * Returns one entry per selected row, in ascending row order. An empty selection gives an
	 * empty array.
	 */
	public NetWorkFileObj[] getSelectFileObjs() {
		// get the selected rows
		int[] selects = this.getSelectedRows();
		if (selects == null)
			return null;

		NetWorkFileObj[] result = new NetWorkFileObj[selects.length];
		for (int i = 0; i < selects.length; i++)
			result[i] = getFileObjAt(selects[i]);
		return result;
	}

	// ********** PUBLIC GET METHOD *****************
	public FileTableModel getTableModel() {
		return tableModel;
	}

	public JViewport getViewport() {
		return viewport;
	}
}
