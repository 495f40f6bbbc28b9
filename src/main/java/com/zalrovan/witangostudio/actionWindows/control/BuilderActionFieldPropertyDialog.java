/*
 * Base dialog that closes itself when it receives an action; subclasses supply applyChanges to
 * write their edits back.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public abstract class BuilderActionFieldPropertyDialog extends JDialog implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = null;
		if ((source = e.getSource()) != null)
		{
			applyChanges();
			this.setVisible(false);
			this.dispose();
		}
		else
		if (source == null)
		{
			this.setVisible(false);
			this.dispose();
		}
	}

	protected abstract void applyChanges();
}
