package com.zalrovan.witangostudio.net;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws each file object with its icon. Selected cells are greyed while the file table lacks
 * focus.
 */
class FileObjectCellRenderer extends DefaultTableCellRenderer {

	private NetWorkFileChooser fileChooser;

	FileObjectCellRenderer(NetWorkFileChooser fileChooser) {
		this.fileChooser = fileChooser;
	}

	// changes background color of selected cell based on current focus
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);

		// only set proper colors for selected property when file table is
		// current displaying table
		if (selected && table == this.fileChooser.fileTable) {
			if (this.fileChooser.tableFocused) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(Color.LIGHT_GRAY);
				setForeground(table.getForeground());
			}
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// Cells drawn here must hold a NetWorkFileObj.
		setIcon(((NetWorkFileObj) value).getIcon());
		return this;
	}

} // end FileObjectCellRenderer
