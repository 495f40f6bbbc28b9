package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.control.DNDTableModel;

import java.util.ArrayList;

/**
 * Table model for the TCFInstanceVarTable
 * 
 *
 */
class TCFInstanceVarTableModel extends DNDTableModel {
    
	/**
	 * TCFInstanceVarTableModel constructor requires list of columns and superclass build the model
	 * @param columnName column names
	 */
	TCFInstanceVarTableModel(String[] columnName) {
        super(columnName);
    }

    /**
     * createItem - creates an empty item
     * @return an empty String
     */
    @Override
    protected final Object createItem() {
        // New items are empty Strings, matching the String cast in the table renderer.
        return "";
    }
    
    /**
     * transformItems
     * @param transferData
     * @return Object[]
     * @see com.zalrovan.witangostudio.actionWindows.control.DNDTableModel#transformItems(java.lang.Object[])
     */
	@Override
	protected final Object[] transformItems(Object[] transferData) {
		// A shallow copy: elements are kept exactly as received.
		Object[] objColumnInfo = new Object[transferData.length];
		try{
			for (int index = 0; index < transferData.length; index++) {
				objColumnInfo[index] = transferData[index];
			}
			return objColumnInfo;
		}catch (Exception e) {
			return null;
		}
	}

	/**
	 * isItemCellEditable - assumes all cells are editable
	 * @param item Object
	 * @param row int
	 * @param col int
	 * @return boolean
	 * @see com.zalrovan.witangostudio.actionWindows.control.DNDTableModel#isItemCellEditable(java.lang.Object, int, int)
	 */
	@Override
	protected final boolean isItemCellEditable(Object item, int row, int col) {
		// The table's editCellAt returns false, so this never leads to an edit from
		// TCFInstanceVarTable.
		return true;
	}
	
	/**
	 * setItemValueAt - not used
	 * @param item Object
	 * @param row int
	 * @param col int
	 * @param aValue Object
	 * @see com.zalrovan.witangostudio.actionWindows.control.DNDTableModel#setItemValueAt(java.lang.Object, int, int, java.lang.Object)
	 */
	@Override
	protected final void setItemValueAt(Object item, int row, int col, Object aValue) {
		// not used
	}
	
	/**
	 * getValueAtColumn returns the item for column 0, otherwise null
	 * @param item Object
	 * @param row int
	 * @param col int
	 * @return Object
	 * @see com.zalrovan.witangostudio.actionWindows.control.DNDTableModel#getValueAtColumn(java.lang.Object, int, int)
	 */
	@Override
	protected Object getValueAtColumn(Object item, int row, int col) {
		// The table has one column. Any other column gives null.
		if(col == 0 ){
			return item;
		}
		return null;
	}
    
    /**
     * empties data items and inserts new items
     * @param v ArrayList
     */
    @Override
    public final void setData(ArrayList v) {
		super.setData(v);
		// Fires the event so the JTable and its row sorter pick up the replaced rows.
		this.fireTableDataChanged();
	}
}
