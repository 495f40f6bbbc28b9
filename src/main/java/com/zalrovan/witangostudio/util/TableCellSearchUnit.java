package com.zalrovan.witangostudio.util;

import java.util.regex.Matcher;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * TableCellSearchUnit classes hold State information for finding a single match
 * for a given search. This is a special State search unit that selects a cell
 * in a table when this object is set.
 */
public class TableCellSearchUnit extends StringSearchUnit {
	private int row;
	private int column;

	/**
	 * Creates a new TableCellSearchUnit object
	 * 
	 * @param index
	 *            the position of this unit in the overall list
	 * @param component
	 *            the searchable component
	 * @param text
	 *            the String associated with this component
	 */
	public TableCellSearchUnit(int index, ZalrovanSearchUnit component, String text) {
		super(index, component, text);
	}

	/**
	 * Clears the table selection
	 */
	@Override
	public void deselectAll() {
		if (component != null) {
			if (component instanceof JTable) {
				((JTable) component).clearSelection();
			}
		}
	}

	/**
	 * Selects the cell of this unit
	 */
	@Override
	public void selectMatch() {
		if (component != null) {
			if (component instanceof JTable) {
				((JTable) component).grabFocus();
				((JTable) component).setRowSelectionInterval(row, row);
				((JTable) component).setColumnSelectionInterval(column, column);
			}
		}
	}

	/**
	 * Replacing all matches is not supported by this unit.
	 * 
	 * @return always 0
	 */
	@Override
	public final int replaceAll(Matcher matcher, String replaceString) {
		return 0;
	}

	/**
	 * Replaces the current match and writes the resulting text back to the
	 * table cell.
	 */
	@Override
	public final void replaceCurrent(String replaceString) {
		super.replaceCurrent(replaceString);
		if (component != null) {
			if (component instanceof JTable) {
				((JTable) component).setValueAt(text, row, column);
				((AbstractTableModel) ((JTable) component).getModel()).fireTableCellUpdated(row,
						column);

			}
		}
	}

	/**
	 * @param column
	 *            The column to set.
	 */
	public final void setColumn(int column) {
		this.column = column;
	}

	/**
	 * @param row
	 *            The row to set.
	 */
	public final void setRow(int row) {
		this.row = row;
	}

}
