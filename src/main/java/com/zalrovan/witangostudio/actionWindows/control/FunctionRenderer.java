/*
 * Provides a cell editor backed by one JComboBox that is created with no items. The override
 * returns the superclass's editor component unchanged.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * 
 * A combo box cell editor for a function table column.
 */
public class FunctionRenderer extends DefaultCellEditor {
	
	public FunctionRenderer() {
	     super(new JComboBox());
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column) {
		// The cast holds because DefaultCellEditor returns the JComboBox given to its constructor.
		JComboBox comboBox = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		return comboBox;
	}

}
