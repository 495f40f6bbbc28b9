package com.zalrovan.witangostudio.databaseView.control;

import javax.swing.DefaultListSelectionModel;

/**
 * Clicking an already selected row deselects it. Only the first call in a gesture can toggle;
 * later calls in the same drag select normally.
 */
class ToggleSelectionModel extends DefaultListSelectionModel {

	/* True once the current gesture has changed the selection; further calls in it do not toggle */
    private boolean toggleArmed = false;
	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#setSelectionInterval(int, int)
	 */
	public void setSelectionInterval(int index1, int index2) {
		if(isSelectedIndex(index1) && !toggleArmed) {
			super.removeSelectionInterval(index1, index2);
		} else {
			super.setSelectionInterval(index1, index2);
		}

		toggleArmed=true;

	}

	
	/* (non-Javadoc)
	 * @see javax.swing.DefaultListSelectionModel#setValueIsAdjusting(boolean)
	 */
	public void setValueIsAdjusting(boolean adjusting) {
		 // Ending the gesture rearms the toggle for the next click.
		 if(!adjusting)
	        toggleArmed= false;
	}
}
