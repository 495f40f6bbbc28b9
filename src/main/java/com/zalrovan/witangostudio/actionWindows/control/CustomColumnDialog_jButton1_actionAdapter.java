/*
 * Closes the enclosing CustomColumnDialog when its button fires.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;

class CustomColumnDialog_jButton1_actionAdapter implements ActionListener {
	private CustomColumnDialog dialog;

	/**
	 * The dialog is hidden first, then disposed.
	 */
	public void actionPerformed(ActionEvent e) {
		// The field starts null; the first click finds the dialog among the source component's
		// ancestors and keeps it for later clicks.
		if (this.dialog == null) {
			this.dialog = (CustomColumnDialog) SwingUtilities.getAncestorOfClass(CustomColumnDialog.class, (Component) e.getSource());
		}
		this.dialog.setVisible(false);
		this.dialog.dispose();
	}
}
