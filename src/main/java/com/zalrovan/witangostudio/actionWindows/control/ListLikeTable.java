package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.util.ZalrovanNavigatableTable;

import java.awt.event.MouseEvent;

/**
 * 
 * This class is a table that works like a list.
 */
public class ListLikeTable extends ZalrovanNavigatableTable {
    

    protected ListLikeTable() {
        super();
    }
    
    /**
     * This method starts editing the row selected in the model, if there is one.
     * 
     * @param index - the requested row index.
     */
    public final void editRow(int index) {
        // Editing always goes to the model's selected row in column 0, whatever index is passed,
        // and -1 means there is no selection, so nothing happens.
        ListLikeTableModel model = (ListLikeTableModel)getModel();
        int selectedIndex = model.getSelectedIndex();
        if(selectedIndex == -1)return;
        //edit the selected item.
        changeSelection(selectedIndex,0,false,false);
        editCellAt(selectedIndex,0);
        requestFocus();
    }

    /**
     * The method handles the mouse events.
     * 
     * @param event - the mouse event object.
     */
    public final void handleMouse(MouseEvent event) {        
        // A disabled table ignores mouse events.
        if(!isEnabled())return;        
        ListLikeTableModel model = (ListLikeTableModel)getModel();
    }
}
