/*
 * Renders file table cells. A selected cell of the browser's file table uses the table's selection
 * colors while tableFocused is set and light gray otherwise. Unselected cells are reset to the
 * table's own colors.
 */
package com.zalrovan.witangostudio.net;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class NetWorkFileBrowser$FileObjectCellRenderer extends
		DefaultTableCellRenderer {
	private NetWorkFileBrowser browser;

	NetWorkFileBrowser$FileObjectCellRenderer(NetWorkFileBrowser browser) {
		this.browser=browser;
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean sel, boolean f2, int row, int col) {

		super.getTableCellRendererComponent(table, value, sel, f2, row, col);

		if(sel && table==browser.fileTable){
			if(browser.tableFocused){
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}else{
				setBackground(Color.LIGHT_GRAY);
				setForeground(table.getForeground());
			}
		}
		else{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// The cast relies on the value being a NetWorkFileObj. The file table registers this
		// renderer for that class, which only column 0 reports.
		setIcon(((NetWorkFileObj)value).getIcon());
		return this;
	}
}
