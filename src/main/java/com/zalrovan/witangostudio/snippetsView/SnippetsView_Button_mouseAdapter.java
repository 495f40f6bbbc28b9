/*
 * Paints a button's border only while the mouse pointer is over it and hides it again when the
 * pointer leaves.
 */
package com.zalrovan.witangostudio.snippetsView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class SnippetsView_Button_mouseAdapter extends MouseAdapter {

	/**
	 * The event source is cast to JButton, so this adapter must be added only to buttons.
	 */
	public void mouseEntered(MouseEvent e) {
		((JButton) e.getSource()).setBorderPainted(true);
	}

	public void mouseExited(MouseEvent e) {
		((JButton) e.getSource()).setBorderPainted(false);
	}

}
