/*
 * Holds attachment rows whose items are plain String file names. getValueAt and setValueAt are
 * overridden to read and replace the row item itself, so getValueAtColumn and setItemValueAt are
 * bypassed. The inherited rows list may be null, which yields null reads and ignored writes.
 */
package com.zalrovan.witangostudio.actionWindows.control;

class MailActionAttachmentTableModel extends DNDTableModel{

    MailActionAttachmentTableModel(String[] columnNames) {
        super(columnNames);
    }

    protected final Object createItem() {
        // A new row starts as an empty string.
        return new String();
    }

    protected final Object[] transformItems(Object[] items) {
        Object[] transItems = new Object[items.length];
        try{
            for (int i = 0; i < items.length; i++) {
                // References are copied as they are; Strings are immutable, so no clone is made.
                transItems[i] = items[i];
            }
            return transItems;
        }catch (Exception e) {
            return null;
        }
    }

    protected Object getValueAtColumn(
            Object item, 
            int rowIndex,
            int columnIndex) {
        return null;
    }

    protected final boolean isItemCellEditable(
            Object item,
            int rowIndex,
            int columnIndex) {
        return true;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if(rows == null)return null;
        return getTableItemAt(rowIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if(rows == null)return;
        // The whole row item is replaced by aValue whatever the column. No change event is fired
        // here.
        rows.set(rowIndex, aValue);
    }
    
    protected final void setItemValueAt(
            Object item, 
            int rowIndex, 
            int columnIndex,
            Object aValue) {
    }
}
