/*
 * Copies the dialog's text field and check box into an input property when changes are applied;
 * the base dialog's action handler calls applyChanges before hiding and disposing the dialog.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldInputProperty;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class BuilderActionFieldCheckedPropertyDialog extends BuilderActionFieldPropertyDialog
{
	// Not assigned anywhere in this class.
	private BuilderActionFieldInputProperty bafiprop;
	private JTextField valueLabel;
	private JCheckBox enableCheckBox;

	public BuilderActionFieldCheckedPropertyDialog()
	{
	}
	
	@Override
	protected final void applyChanges()
	{
		bafiprop.setCheckedValue(valueLabel.getText());
		bafiprop.setChecked(enableCheckBox.isSelected());
	}
}
