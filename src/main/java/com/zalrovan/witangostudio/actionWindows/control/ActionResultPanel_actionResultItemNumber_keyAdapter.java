/*
 * Enables a given button only while the result panel's item-number field holds text, and checks
 * this after each key release.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class ActionResultPanel_actionResultItemNumber_keyAdapter extends KeyAdapter
{
	private ActionResultPanel resultPanel;
	private JButton controlButton;

	ActionResultPanel_actionResultItemNumber_keyAdapter(ActionResultPanel resultPanel, JButton controlButton)
	{
		this.resultPanel = resultPanel;
		this.controlButton = controlButton;
	}

	public void keyReleased(KeyEvent e)
	{
		// An empty field, length zero, disables the button; any character, even a space, enables
		// it.
		if (resultPanel.resultItemNumberField.getText().length() > 0)
			controlButton.setEnabled(true);
		else
			controlButton.setEnabled(false);
	}
}
