package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class ActionResultPanel_actionResultItemNumber_keyAdapter extends KeyAdapter
{
	/**
	 * Enables the control button only while the item number field holds at least one character.
	 */
	public void keyReleased(KeyEvent e)
	{
		JButton controlButton = null;
		ActionResultPanel resultPanel = null;
		if (resultPanel.resultItemNumberField.getText().length() > 0)
			controlButton.setEnabled(true);
		else
			controlButton.setEnabled(false);
	}
}
