/*
 * Opens the delegator's context menu on a popup-trigger mouse event. Both press and release are
 * checked because platforms differ in which of the two reports isPopupTrigger, and showPopupMenu
 * itself skips read-only components.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZalrovanTextEditDelegatorPopupListener extends MouseAdapter {
    private ZalrovanTextEditDelegator delegator;

    ZalrovanTextEditDelegatorPopupListener(
            final ZalrovanTextEditDelegator delegator) {
    	this.delegator = delegator;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        if (e.isPopupTrigger()) {
        	delegator.showPopupMenu(e);
        }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (e.isPopupTrigger()) {
        	delegator.showPopupMenu(e);
        }
    }
}
