package com.zalrovan.witangostudio.actionWindows.control;

/**
 * Base table that forwards aggregate operations to its model. Each forwarding method casts
 * tableModel, so it must be a DSColumnAggregateTableModel.
 */
public class DSColumnAggregateTable extends DatasourceTable {
    /**
     * Constructor - Sets the table model
     * 
     * @param tableModel
     *            the table model for this table
     * @param rowEditable
     *            if the rows of the table are editable
     */
    public DSColumnAggregateTable(DSColumnAggregateTableModel tableModel, boolean rowEditable) {
        // rowEditable is passed through unchanged to DatasourceTable.
        super(tableModel, rowEditable);
    }

    /**
     * Checks if the aggregate column function has changed to disable it in the
     * table
     * 
     * @param tableItem
     *            Object aggregate column
     * @param oldColumnFunction
     *            int previous aggregate column function
     */
    public final void toggleFunction(Object tableItem, int oldColumnFunction) {
        ((DSColumnAggregateTableModel) tableModel).toggleFunction(tableItem, oldColumnFunction);
    }

    /**
     * Rename the items table column name
     * 
     * @param tableName
     *            String name of table containing the column
     * @param columnName
     *            String current column name
     * @param newColumnName
     *            String new column name
     */
    public final void renameItems(String tableName, String columnName, String newColumnName) {
        ((DSColumnAggregateTableModel) tableModel).renameItems(tableName, columnName, newColumnName);
    }

    /**
     * Remove the item from the list that matches both the column name and
     * aggregate function
     * 
     * @param userItems
     *            Object[] column items to be removed
     */
    public final void removeItems(Object[] userItems) {
        ((DSColumnAggregateTableModel) tableModel).removeItems(userItems);
    }

    /**
     * Apply the aggregate function to the item in the table
     * 
     * @param userItems
     *            Object[] aggregate items that will be registered in the table
     */
    public final void applyItems(Object[] userItems) {
        ((DSColumnAggregateTableModel) tableModel).applyItems(userItems);
    }
}
