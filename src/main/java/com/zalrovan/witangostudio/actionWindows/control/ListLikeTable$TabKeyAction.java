/*
 * Commits any in-progress cell edit on the ListLikeTable that fired the action. The event source
 * must be that table.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ListLikeTable$TabKeyAction extends AbstractAction{
    
    public void actionPerformed(ActionEvent e) {
        ListLikeTable table = (ListLikeTable) e.getSource();
        // stop editing
        if (table.isEditing()) {
            // If the editor refuses to stop, for example because the input is invalid, the action
            // returns and the edit stays active.
            if (!table.getCellEditor().stopCellEditing()) {
                return;
            }
        }
    }
}
