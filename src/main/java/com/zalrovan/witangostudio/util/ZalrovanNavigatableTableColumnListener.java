/*
 * Stops any active cell edit each time the column margins change, for example while a user drags a
 * column border to resize it, so the editor's value is committed or discarded instead of being
 * left open while the columns change size. The other column events are ignored.
 */
package com.zalrovan.witangostudio.util;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;

class ZalrovanNavigatableTableColumnListener implements
TableColumnModelListener
{
	private final JTable table;

	/**
	 * Only the second argument is kept as the table to watch.
	 */
	ZalrovanNavigatableTableColumnListener(ZalrovanNavigatableTable table, JTable reference) {
		this.table = reference;
	}

	@Override
	public void columnAdded(TableColumnModelEvent e)
	{
		// Do nothing
	}

	@Override
	public void columnMarginChanged(ChangeEvent e)
	{
		if (table.isEditing())
		{
			final TableCellEditor editor = table.getCellEditor(table
			        .getEditingRow(), table.getEditingColumn());
			editor.stopCellEditing();
		}
	}

	@Override
	public void columnMoved(TableColumnModelEvent e)
	{
		// Do nothing
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e)
	{
		// Do nothing
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e)
	{
		// Do nothing
	}
}
