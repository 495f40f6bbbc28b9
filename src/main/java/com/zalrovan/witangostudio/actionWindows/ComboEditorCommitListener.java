/*
 * Lets an editable combo box learn new entries. When its editor fires an action, the typed text is
 * added to the top of the list if it is not already there, and then selected.
 */
package com.zalrovan.witangostudio.actionWindows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

class ComboEditorCommitListener implements ActionListener
{

	private final JComboBox comboBox;
	
	ComboEditorCommitListener(ActionWindow lstnr, JComboBox comboBox)
	{
		this.comboBox = comboBox;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		JTextComponent editorComp = (JTextComponent)comboBox.getEditor().getEditorComponent();
		String text = editorComp.getText();
		if(text != null){
			// The casts require a text-component editor and a DefaultComboBoxModel. getIndexOf
			// compares with equals, so existing text is not added twice, while an empty string is
			// still added as an item.
			DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
			int index = model.getIndexOf(text);
			if (index == -1){
				comboBox.insertItemAt(text, 0);
			}
			comboBox.setSelectedItem(text);
		}
	}
	
}
