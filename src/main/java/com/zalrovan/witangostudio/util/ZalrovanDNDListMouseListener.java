package com.zalrovan.witangostudio.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZalrovanDNDListMouseListener extends MouseAdapter {
	
	private ZalrovanDNDList list;
	
	// True from a press this listener consumed until the next press.
	private boolean keepSelection;
	
	public ZalrovanDNDListMouseListener(ZalrovanDNDList parent, ZalrovanDNDList list) {	
		this.list = list;				
		// The list's UI is installed again after this listener, so the UI's own press and drag
		// handlers, which reset the selection, see the events this listener consumed.
		parent.addMouseListener(this);
		parent.addMouseMotionListener(this);
		parent.updateUI();
	}
	   
	public void mouseClicked(MouseEvent e) { }
	
    /*
     * Consumes a press on an item that is already selected,
     * so the current selection is kept for dragging. A press with control or shift still
     * reaches the list, so it can take an item out of the selection or change its range.
     */
    public void mousePressed(MouseEvent event) {
		keepSelection = false;
		int index = list.locationToIndex(event.getPoint());
        // locationToIndex returns -1 when no cell can be found, for example in an empty list, and
        // the press then passes through unchanged.
        if (index == -1) {
        	return;
        }
	 	int[] selectedIndices = list.getSelectedIndices();
	 	if (selectedIndices == null) {
	 		return;
	 	}
        boolean disableClick = false;
        for ( int i=0; i<selectedIndices.length; i++) {
        	if (selectedIndices[i] == index) {
        		disableClick = true;
        		break;
        	}
        }
        if (disableClick && !event.isControlDown() && !event.isShiftDown()) {
        	keepSelection = true;
        	event.consume();
        }
    }

    /*
     * Consumes the drag that follows a consumed press, so the list does not select the item
     * under the pointer while the whole selection is dragged
     */
    public void mouseDragged(MouseEvent event) {
        if (keepSelection) {
        	event.consume();
        }
    }
	

}
