/*
 * Cell renderer that always passes hasFocus as false, so the focused cell is drawn without the
 * focus border.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TableRender extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		return super.getTableCellRendererComponent(table, value, isSelected,
				false, row, column);
	}

}
