/*
 * Hides the window and re-enables its edit pane through deselectAll on any action from the menu
 * item it is attached to.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MailActionEditWindow_MenuItem_Listener implements ActionListener{

	private MailActionEditWindow window;

	MailActionEditWindow_MenuItem_Listener(MailActionEditWindow window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e){
		window.deselectAll();
	}
}
