/*
 * Table model in which each row is itself a String shown in the one blank-titled column. All cells
 * are editable and an edit replaces the string in rows, and clearExtraRows trims the model to its
 * first row.
 */
package com.zalrovan.witangostudio.actionWindows.control;

public class WebServiceParameterValueTableModel extends DNDTableModel {

	private static String[] columnNames = { "" };

	public WebServiceParameterValueTableModel() {
		super(columnNames);
	}

	@Override
	protected final Object createItem() {
		// A newly inserted row starts as an empty string.
		return "";
	}

	/**
	 * Copies the items into a String array, so each item must be a String or the cast throws
	 * ClassCastException.
	 */
	@Override
	protected final Object[] transformItems(Object[] items) {
		String[] value = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			value[i] = (String) items[i];
		}
		return value;
	}

	@Override
	protected Object getValueAtColumn(Object obj, int rowIndex, int columnIndex) {
		return obj;
	}

	@Override
	protected final boolean isItemCellEditable(Object obj, int rowIndex, int columnIndex) {
		return true;
	}

	@Override
	protected final void setItemValueAt(Object obj, int rowIndex, int columnIndex, Object value) {
		// Strings cannot be changed in place, so the edited value replaces the row object itself.
		rows.set(rowIndex, value);
	}

	/**
	 * Keeps only row 0; for example, with four rows it removes indices 3, 2 and 1 and reports rows
	 * 1 to 3 as deleted.
	 */
	public final void clearExtraRows() {
		if (rows == null || rows.size() <= 0) {
			return;
		}

		int from = 1;
		int to = rows.size() - 1;
		// Removing from the end backwards keeps the remaining indices stable while the loop runs.
		for (int i = to; i > 0; --i) {
			rows.remove(i);
		}
		fireTableRowsDeleted(from, to);
	}
}
