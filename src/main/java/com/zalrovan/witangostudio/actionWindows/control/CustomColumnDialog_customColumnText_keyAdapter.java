/*
 * Key listener for the custom column dialog's text area. Releasing a key enables OK only while the
 * text area is non-empty, and Enter closes and disposes the dialog when OK is enabled.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CustomColumnDialog_customColumnText_keyAdapter extends KeyAdapter {
	private CustomColumnDialog dialog;

	CustomColumnDialog_customColumnText_keyAdapter(CustomColumnDialog dialog) {
		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (this.dialog.okButton.isEnabled()) {
				this.dialog.setVisible(false);
				this.dialog.dispose();
				return;
			}
			// Enter without valid text is turned into a backspace
			e.setKeyCode(KeyEvent.VK_BACK_SPACE);
		}
	}

	public void keyReleased(KeyEvent e) {
		// Checked on key release, so the text already includes the key just typed: typing "a" into
		// an empty area enables OK, and deleting it disables OK again.
		if (this.dialog.textArea.getText().length() > 0) {
			this.dialog.okButton.setEnabled(true);
			return;
		}
		this.dialog.okButton.setEnabled(false);
	}
}
