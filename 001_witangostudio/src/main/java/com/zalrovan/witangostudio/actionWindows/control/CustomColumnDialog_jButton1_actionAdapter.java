package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomColumnDialog_jButton1_actionAdapter implements ActionListener {
	private CustomColumnDialog dialog;

	/**
	 * The dialog is hidden first, then disposed.
	 */
	public void actionPerformed(ActionEvent e) {
		this.dialog.setVisible(false);
		this.dialog.dispose();
	}
}
