/*
 * Renders function-table cells as text. An empty value shows the localized NONE label, and
 * selection colours are applied only to selected cells that do not have focus.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FunctionCellRenderer extends DefaultTableCellRenderer {
	public FunctionCellRenderer() {
	}

	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		
		setOpaque(true);
		// value must be non-null, since toString is called on it directly.
		if(value.toString().length() != 0){//Show the string if the function is not NONE.
			setText(value.toString());
		}else{//Default shows NONE
			setText(ZalrovanStudioApplication.getString("NONE"));//$NON-NLS-1$
		}
	    // A selected cell that also has focus is drawn in the normal table colours, not the
	    // selection colours.
	    setBackground(isSelected && !hasFocus ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected && !hasFocus ? table.getSelectionForeground() : table.getForeground());
		return this;
	}	
}
