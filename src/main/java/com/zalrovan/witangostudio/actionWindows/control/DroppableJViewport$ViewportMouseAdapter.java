/*
 * Shows the viewed DNDTable's popup menu for clicks in the viewport. Both press and release are
 * checked because platforms differ on which one is the popup trigger.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;

class DroppableJViewport$ViewportMouseAdapter extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			((DNDTable) ((JViewport) e.getComponent()).getView()).showPopupMenu(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			((DNDTable) ((JViewport) e.getComponent()).getView()).showPopupMenu(e);
		}
	}
}
