/*
 * Keeps the variable panel's row and column fields editable only while its array element checkbox
 * is checked.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariablePanel_variableCheckBox1_actionAdapter implements ActionListener {
	private VariablePanel panel;

	VariablePanel_variableCheckBox1_actionAdapter(VariablePanel variablePanel) {
		panel = variablePanel;
	}

	/**
	 * Reads the checkbox state at the time of the click and applies it to both fields.
	 */
	public void actionPerformed(ActionEvent e) {
		panel.rowField.setEditable(panel.arrayElementCheckBox.isSelected());
		panel.columnField.setEditable(panel.arrayElementCheckBox.isSelected());
	}
}
