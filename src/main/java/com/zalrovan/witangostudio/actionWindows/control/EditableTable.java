package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * The EditableTable class displays data in a table format, and supports editing of row information.
 * 
 */
public abstract class EditableTable extends JTable implements ActionListener {

	/**
	 * Invoked when an action occurs.
	 * @param e
	 *            the event being fired
	 * @see #editRow
	 * @see #insertRow
	 * @see #removeRows
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command must be non-null. "Edit" needs at least one selected row and uses the first.
		// "Delete" passes the whole selection, which may be empty.
		String cmd = e.getActionCommand();
		int[] rows = this.getSelectedRows();

		if (cmd.equals("Edit")) {
			editRow(rows[0]);
		} else if (cmd.equals("Insert")) {
			insertRow();
		} else if (cmd.equals("Delete")) {
			removeRows(rows);
		}
	}

	/**
	 * Deletes the selected rows from the EditableTable.
	 * @param row
	 *            The rows to be removed
	 */
	protected abstract void removeRows(int[] row);

	/**
	 * Opens the selected row, so that the contents can be modified.
	 * @param row
	 *            The row to be edited
	 */
	protected abstract void editRow(int row);

	/**
	 * Inserts a new row.
	 */
	protected abstract void insertRow();

}
