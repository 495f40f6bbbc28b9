/*
 * Keeps the aggregate select list, where one table and column may appear several times under
 * different function codes. applyItems appends a clone when no row has the name. Otherwise it
 * rewrites the first matching row's code, but only if no matching row already uses that code.
 * toggleFunction rewrites the single row returned by the name lookup when that row still holds the
 * old code. Editing the function cell parses the text into a code and fires a function-change
 * event carrying the old code, which is the value toggleFunction compares against.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

class DSColumnAggregateSelectTableModel extends DSColumnNormalSelectTableModel {
    public DSColumnAggregateSelectTableModel(String[] columnNames) {
        super(columnNames);
    }

    @Override
    public final void toggleFunction(Object userItem, int oldAggregateFunction) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        // getExistingTableItem returns one row, so only that row is compared with the old code,
        // even when several rows share the name.
        Object item = getExistingTableItem(column.getTableName(), column.getColumnName());
        if (item != null && item instanceof DSColumnAggregate) {
            DSColumnAggregate columnItem = (DSColumnAggregate) item;

            if (columnItem.getColumnFunction() == oldAggregateFunction) {
                columnItem.setColumnFunction(column.getColumnFunction());
            }
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateTableModel#applyItems(java.lang.Object[])
     */
    @Override
    public final void applyItems(Object[] userItems) {
        for (int i = 0; i < userItems.length; i++) {
            if (userItems[i] instanceof DSColumnAggregate) {
                DSColumnAggregate column = (DSColumnAggregate) userItems[i];
                Object[] items = null;

                // Checks if the user item is already in the table
                if ((items = getExistingTableItems(column.getTableName(), column.getColumnName())) == null
                        || items.length == 0) {
                    rows.add(column.clone());
                } else {
                    // Changes the function if it doesn't exist
                    boolean functionExists = false;
                    // Scans every row with this name and stops at the first whose code equals the
                    // incoming one.
                    for (int j = 0; j < items.length; j++) {
                        if (items[j] instanceof DSColumnAggregate) {
                            if (((DSColumnAggregate) items[j]).getColumnFunction() == column.getColumnFunction()) {
                                functionExists = true;
                                break;
                            }
                        }
                    }
                    // No row uses the incoming code, so the first matching row is switched to it
                    // instead of adding a row. For example, rows for x with codes 1 and 2 and an
                    // incoming 3 leave rows with codes 3 and 2.
                    if (!functionExists) {
                        ((DSColumnAggregate) items[0]).setColumnFunction(column.getColumnFunction());
                    }
                }
            }
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#createItem()
     */
    @Override
    protected final Object createItem() {
        DSColumnAggregate column = (DSColumnAggregate) super.createItem();

        // New select rows start at code 0.
        column.setColumnFunction(0);

        return column;
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#getValueAtColumn(java.lang.Object,
     *      int, int)
     */
    @Override
    protected Object getValueAtColumn(Object userItem, int rowIndex, int columnIndex) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        switch (columnIndex) {
        case 0:
            // Column 0 shows the function as text and column 1 shows the qualified column name.
            return column.getColumnFunctionText();
        case 1:
            return column.getQualifiedColumnName();
        default:
            return null;
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#isItemCellEditable(java.lang.Object,
     *      int, int)
     */
    @Override
    protected final boolean isItemCellEditable(Object userItem, int rowIndex, int columnIndex) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        switch (columnIndex) {
        // The function cell is always editable at model level, while the name cell is editable
        // only for expressions.
        case 0:
            return true;
        case 1:
            return column.isExpression();
        default:
            return false;
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#setItemValueAt(java.lang.Object,
     *      int, int, java.lang.Object)
     */
    @Override
    protected final void setItemValueAt(Object userItem, int rowIndex, int columnIndex, Object aValue) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        switch (columnIndex) {
        case 0: {
            // Modify the column function and notify the listeners
            int oldFunction = column.getColumnFunction();
            // The old code was read first because this setter overwrites it and the event must
            // carry it.
            column.setColumnFunctionFromText((String) aValue);
            fireActionEvent(new DSTableItemFunctionChangeActionEvent(getTable(), column, oldFunction, "Function"));
            return;
        }
        case 1:
            renameItem(column, (String) aValue);
            break;
        default:
            ;
        }
    }
}
