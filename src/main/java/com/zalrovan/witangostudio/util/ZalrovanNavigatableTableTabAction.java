package com.zalrovan.witangostudio.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * Wraps the table's original Tab or Shift-Tab action. It commits the editor, runs the original
 * move, then moves to an editable cell and opens its editor.
 */
class ZalrovanNavigatableTableTabAction extends AbstractAction
{
	private Action originalAction;

	ZalrovanNavigatableTableTabAction(ZalrovanNavigatableTable table, Action action) {
		originalAction = action;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		JTable table = (JTable) evt.getSource();

		if (table.isEditing())
		{
			if (!table.getCellEditor().stopCellEditing())
			{
				// Prevent tabbing if the edited value cannot be committed
				return;
			}
		}

		if (originalAction != null) originalAction.actionPerformed(evt);

		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();

		// The scan goes forward in row-major order, or backward for Shift-Tab, and wraps around
		// the table. It stops back at the start cell when no cell is editable.
		int step = (evt.getModifiers() & ActionEvent.SHIFT_MASK) != 0 ? -1 : 1;
		while (!table.isCellEditable(row, column))
		{
			column += step;
			if (column == columnCount)
			{
				column = 0;
				row++;
			}
			else if (column < 0)
			{
				column = columnCount - 1;
				row--;
			}
			if (row == rowCount)
			{
				row = 0;
			}
			else if (row < 0)
			{
				row = rowCount - 1;
			}
			if (row == table.getSelectedRow()
					&& column == table.getSelectedColumn())
			{
				// In case no cell is editable
				break;
			}
		}

		table.changeSelection(row, column, false, false);
		// A true result means an editor component exists, and focus moves into it so typing goes
		// there.
		if (table.editCellAt(row, column)) {
			table.getEditorComponent().requestFocusInWindow();
		}
	}
}
