/*
 * Enables a transfer button while its list has a selection and clears the opposite list's
 * selection, so the two lists do not hold selections at once. Events that are still adjusting are
 * skipped, so the work runs once per finished gesture.
 */
package com.zalrovan.witangostudio.databaseView.control;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableListSelectionHandler implements ListSelectionListener {

	private JButton button;
	
	private JList list;
	
	TableListSelectionHandler(JButton button, JList list) {
		this.button = button;
		this.list = list;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		if(e.getValueIsAdjusting()) return;
		
		ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
		if(selectionModel.isSelectionEmpty()) {
			this.button.setEnabled(false);
		} else {
			this.button.setEnabled(true);
			this.list.clearSelection();
		}

	}

}
