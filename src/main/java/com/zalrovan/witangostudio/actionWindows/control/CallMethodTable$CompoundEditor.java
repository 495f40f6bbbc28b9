/*
 * Table cell editor for CallMethodParameterVariable values that wraps one SpecialEditorPanel. When
 * editing starts, the cell value's scope and name are copied into the panel; when editing ends, a
 * new variable is built from the panel's current contents.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.CallMethodParameterVariable;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CallMethodTable$CompoundEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * The same panel instance is reused for every cell this editor handles.
	 */
	private CallMethodTable$CompoundEditor$SpecialEditorPanel panel = new CallMethodTable$CompoundEditor$SpecialEditorPanel(
			this);

	public CallMethodTable$CompoundEditor(CallMethodTable table) {
	}

	public Object getCellEditorValue() {
		return this.panel.getVariable();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
			int vColIndex) {
		// A value that is not a CallMethodParameterVariable throws here; the stack trace is
		// printed and the panel is returned with whatever it last held.
		try {
			this.panel.scopeBox.setSelectedItem(((CallMethodParameterVariable) value).getScope());
			this.panel.textField.setText(((CallMethodParameterVariable) value).getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.panel;
	}
}
