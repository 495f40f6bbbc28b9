/*
 * Acts as a mouse listener that, on a click while the edit pane is disabled, packs, shows and
 * raises the window. It also re-sets the pane's text with the caret kept, keeps the pane
 * non-editable and disabled, and makes sure the pane has a listener of this class. Clicks on an
 * enabled pane do nothing.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MailActionEditWindow_MouseListenerImpl implements MouseListener{

    private MailActionEditWindow window;

    MailActionEditWindow_MouseListenerImpl(MailActionEditWindow window) {
        this.window = window;
    }
    
    public void mouseClicked(MouseEvent arg0) {
    	MailActionEditWindow _this = this.window;
        ZalrovanEditPane editPane = _this.editPane;
    	
    	// The guard limits this to a pane that is already disabled. Once deselectAll re-enables
    	// it, clicks are ignored.
    	if(!editPane.isEnabled()){
            _this.pack();
            _this.setVisible(true);
            int caretPosition = editPane.getCaretPosition();
            editPane.setText(editPane.getText());
            editPane.setCaretPosition(caretPosition);
            editPane.requestFocus();    
            // The pane stays locked while the window is open; only deselectAll re-enables it.
            editPane.setEditable(false);
            editPane.setEnabled(false);    
            // This stops repeated clicks from stacking listeners. Any existing instance counts,
            // even one created for another window.
            if (!hasListener(editPane)) {
                editPane.addMouseListener(new MailActionEditWindow_MouseListenerImpl(_this));
            }
            _this.bringToFront();
    	}	
    }
    /**
     * Scans the pane's registered mouse listeners for any instance of this class.
     */
    private static boolean hasListener(ZalrovanEditPane pane) {
        for (MouseListener l : pane.getMouseListeners()) {
            if (l instanceof MailActionEditWindow_MouseListenerImpl) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only clicks matter; the other mouse events are ignored.
     */
    public void mouseEntered(MouseEvent arg0) {}
    public void mouseExited(MouseEvent arg0) {}
    public void mousePressed(MouseEvent arg0) {}
    public void mouseReleased(MouseEvent arg0) {}
}
