/*
 * Builds the inline editor shown inside a table cell for a variable parameter: an editable scope
 * combo box on the left and a name text field in the center. Pressing Enter in the name field asks
 * the owning compound editor to stop editing. getVariable then reads both widgets back into a
 * CallMethodParameterVariable.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.CallMethodParameterVariable;
import com.zalrovan.witangostudio.querySpecification.Variable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

class CallMethodTable$CompoundEditor$SpecialEditorPanel extends JPanel {
	JTextField textField;
	JComboBox scopeBox;
	final CallMethodTable$CompoundEditor editor;

	CallMethodTable$CompoundEditor$SpecialEditorPanel(
			CallMethodTable$CompoundEditor compoundEditor) {
		super();

		this.editor = compoundEditor;

		setLayout(new BorderLayout());

		this.textField = new ZalrovanEditField();

		add(this.textField, "Center");

		// The scope list comes from Variable.getAllScopes(), and the box is made editable so a
		// scope outside that list can also be typed.
		this.scopeBox = new ZalrovanComboBox(Variable.getAllScopes());

		this.scopeBox.setPreferredSize(new Dimension(70, 20));

		this.scopeBox.setEditable(true);

		// Keeps keyboard focus off the combo box, so it stays on the name field.
		this.scopeBox.setFocusable(false);

		this.textField
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Ends the edit; the table then fetches the result through
						// getCellEditorValue, which calls getVariable.
						editor.stopCellEditing();
					}
				});
		add(this.scopeBox, "West");
	}

	public CallMethodParameterVariable getVariable() {
		String strScope = (String) this.scopeBox.getSelectedItem();
		// When no item is selected, the text typed into the combo box's editor is used instead, so
		// a typed scope is still returned.
		if (strScope == null) {
			strScope = ((JTextComponent) this.scopeBox.getEditor().getEditorComponent()).getText();
		}

		String strName = this.textField.getText();
		return new CallMethodParameterVariable(strScope, strName);
	}
}
