/*
 * Pushes the rows gathered in a name/value property table into an input property when the base
 * dialog applies changes, just before it hides and disposes itself.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldInputProperty;

public class BuilderActionFieldNameValuePropertyDialog extends BuilderActionFieldPropertyDialog
{
	// Not assigned anywhere in this class.
	private BuilderActionFieldInputProperty bafiprop;
	private BuilderActionFieldNameValuePropertyTable propertyTable;

	public BuilderActionFieldNameValuePropertyDialog()
	{
	}
	
	@Override
	protected final void applyChanges()
	{
		bafiprop.setProperties(propertyTable.getData());
	}
}
