/*
 * Re-evaluates the panel's insert-button state after every key release, so the button follows the
 * name field's contents as the user types.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FormFiledPanel_jTextField1_keyAdapter extends KeyAdapter {
	private FormFiledPanel adaptee;
	FormFiledPanel_jTextField1_keyAdapter(FormFiledPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		adaptee.updateButtonState();
	}
}
