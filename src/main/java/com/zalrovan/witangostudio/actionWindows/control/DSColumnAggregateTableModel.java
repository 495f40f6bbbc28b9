package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

/**
 * Base model for aggregate tables. toggleFunction and applyItems do nothing here; each subclass
 * decides whether they add, remove or retarget rows.
 */
public abstract class DSColumnAggregateTableModel extends DatasourceTableModel {
    public DSColumnAggregateTableModel(String[] columnNames) {
        super(columnNames);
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
    public void toggleFunction(Object tableItem, int oldColumnFunction) {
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
        // Every row matching the table and column name is renamed, not only the first.
        Object[] tableItems = getExistingTableItems(tableName, columnName);

        for (int i = 0; i < tableItems.length; i++) {
            if (tableItems[i] instanceof DSColumnAggregate)
                ((DSColumnAggregate) tableItems[i]).setColumnName(newColumnName);
        }
    }

    /**
     * Remove the item from the list that matches both the column name and
     * aggregate function
     * 
     * @param userItems
     *            Object[] column items to be removed
     */
    public final void removeItems(Object[] userItems) {
        for (int i = 0; i < userItems.length; i++) {
            if (userItems[i] instanceof DSColumnAggregate) {
                Object item = null;

                DSColumnAggregate column = (DSColumnAggregate) userItems[i];

                // Only the one row returned by getExistingTableItem is compared. It is removed
                // only if its function equals the user item's function.
                if ((item = getExistingTableItem(column.getTableName(), column.getColumnName())) != null)
                    if (item instanceof DSColumnAggregate) {
                        if (((DSColumnAggregate) item).getColumnFunction() == column.getColumnFunction()) {
                            rows.remove(item);
                        }
                    }
            }
        }
    }

    /**
     * Apply the aggregate function to the item in the table
     * 
     * @param userItems
     *            Object[] aggregate items that will be registered in the table
     */
    public void applyItems(Object[] userItems) {
    };

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#createItem()
     */
    @Override
    protected Object createItem() {
        // Subclasses call this and then set their own default function.
        return new DSColumnAggregate();
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#createColumnItem(java.lang.String,
     *      java.lang.String, com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo)
     */
    @Override
    protected final Object createColumnItem(String tableOwner, String tableName, ColumnTransferInfo info) {
        // Calls createItem so the subclass's default function also applies to dropped columns.
        DSColumnAggregate column = (DSColumnAggregate) createItem();

        // Create the new column that is dropped onto this table
        column.setTableOwner(tableOwner);
        column.setTableName(tableName);
        column.setColumnName(info.getColumnName());
        column.setDataType(info.getColumnDataType());
        column.setColumnSize(info.getColumnSize());
        column.setPrimaryKey(info.getColumnIsPrimaryKey());
        column.setSelected(info.getColumnNullable());

        return column;
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#transformItems(java.lang.Object[])
     */
    @Override
    protected final Object[] transformItems(Object[] userItems) {
        // Each item is cloned. If any cast or clone throws, the result is null, not a partly
        // filled array.
        Object[] newUserItems = new Object[userItems.length];

        try {
            for (int i = 0; i < userItems.length; i++) {
                newUserItems[i] = ((DSColumnAggregate) userItems[i]).clone();
            }

            return newUserItems;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rename the table item
     * 
     * @param column
     *            DSColumnAggregate item that will be modified in the table
     * @param newName
     *            String modified column name
     */
    protected final void renameItem(DSColumnAggregate column, String newName) {
        // The old name is read before the change so the event can carry both names.
        String oldName = column.getColumnName();

        column.setColumnName(newName);

        // The event carries the table name with the old and new column names, not the column
        // object.
        fireActionEvent(new DSTableItemNameChangeActionEvent(getTable(), column.getTableName(), oldName, newName,
                "Name"));
    }
}
