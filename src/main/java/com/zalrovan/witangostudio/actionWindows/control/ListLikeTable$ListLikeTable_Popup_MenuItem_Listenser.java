/*
 * Dispatches popup menu commands for a ListLikeTable by their action-command string. The insert
 * and add commands pass an index to editRow. Delete does not remove anything here; it only moves
 * the selection to the first cell when the model has items.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListLikeTable$ListLikeTable_Popup_MenuItem_Listenser implements ActionListener{

    private ListLikeTable table;

    ListLikeTable$ListLikeTable_Popup_MenuItem_Listenser(ListLikeTable table) {
        this.table = table;
    }
	            
    public void actionPerformed(ActionEvent e) {            
        String command = e.getActionCommand();
        // This is -1 when no row is selected, so InsertAfter then passes 0.
        int selectedIndex = table.getSelectedRow();
        
        if(command.equals("InsertBefore")){//$NON-NLS-1$
            table.editRow(selectedIndex);
        }else if(command.equals("InsertAfter")){//$NON-NLS-1$
            table.editRow(selectedIndex + 1);                
        }else if(command.equals("Add")){//$NON-NLS-1$
            table.editRow(table.getRowCount());
        }else if(command.equals("Delete")){//$NON-NLS-1$
            ListLikeTableModel model = (ListLikeTableModel)table.getModel();
            // An empty model is skipped, because there is no row 0 to select.
            if(model.getItemCount() > 0){
                table.changeSelection(0, 0, false, false);
            }
        }            
    }
}
