/*
 * Table model for the method definition table. It maps column 0 to a TCFVariable's direction, 1 to
 * its name, 2 to its type and 3 to its comments.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.TCFVariable;

public class MethodDefinitionTableModel extends DNDTableModel {

	public MethodDefinitionTableModel(String[] columnNames) {
		super(columnNames);
	}

	@Override
	protected final Object createItem() {
		// New rows start as a default TCFVariable.
		return new TCFVariable();
	}

	@Override
	protected final Object[] transformItems(Object[] objects) {
		Object[] vars = new Object[objects.length];

		// Each item is replaced by its clone(). If any clone fails, the whole call returns null
		// rather than a partial array.
		try {
			for (int i = 0 ; i < objects.length ; i++) {
				vars[i] = ((TCFVariable)objects[i]).clone();
			}
		} catch (Exception e) {
			return null;
		}

		return vars;
	}

	@Override
	protected Object getValueAtColumn(Object object, int row, int column) {
		TCFVariable var = (TCFVariable)object;

		switch(column) {
			case 0: return var.getDirectionString();
			case 1: return var.getName();
			case 2: return var.getTypeString();
			case 3: return var.getComments();
		}
		// Columns outside 0 to 3 read as null.
		return null;
	}

	@Override
	protected final boolean isItemCellEditable(Object object, int row, int column) {
		return true;
	}

	@Override
	protected final void setItemValueAt(Object object, int row, int column, Object aValue) {
		TCFVariable var = (TCFVariable)object;

		// Every column is written from a String, so editors must deliver strings. Direction and
		// type are parsed back by their FromString setters.
		String value = (String)aValue;

		switch(column) {
			case 0: var.setDirectionFromString(value); break;
			case 1: var.setName(value); break;
			case 2: var.setTypeFromString(value); break;
			case 3: var.setComments(value); break;
		}
	}
}
