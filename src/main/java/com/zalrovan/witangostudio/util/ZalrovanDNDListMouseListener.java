package com.zalrovan.witangostudio.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZalrovanDNDListMouseListener extends MouseAdapter {
	
	private ZalrovanDNDList list;
	
	public ZalrovanDNDListMouseListener(ZalrovanDNDList parent, ZalrovanDNDList list) {	
		this.list = list;				
	}
	   
	public void mouseClicked(MouseEvent e) { }
	
    /*
     * Consumes a press on an item that is already selected,
     * so the current selection is kept for dragging
     */
    public void mousePressed(MouseEvent event) {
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
        if (disableClick) {
        	event.consume();
        }
    }
	

}
