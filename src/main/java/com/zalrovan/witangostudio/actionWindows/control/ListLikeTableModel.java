package com.zalrovan.witangostudio.actionWindows.control;

import javax.swing.table.AbstractTableModel;

/**
 * This models a table used as a list. ListLikeTable.editRow relies on getSelectedIndex returning
 * -1 when nothing is selected.
 */
public abstract class ListLikeTableModel extends AbstractTableModel{
    
    /**
     * The method returns the number of items in the list.
     * 
     * @return the number of items in the list.
     */
    public abstract int getItemCount();
    
    /**
     * The method returns the index of the selected item in the list. 
     * 
     * @return the index of the selected item in the list. -1 if no item is selected.  
     */
    public abstract int getSelectedIndex();    
}
