/*
 * Keeps the group-by list of aggregate columns, where a column has a row only while its function
 * code is 6. toggleFunction adds a clone when a column switches to code 6. It removes the tracked
 * row when that row still holds the old code and the column moves to another code. applyItems only
 * prunes rows and never adds any. New rows default to code 6. The single displayed column shows
 * the qualified name, which is editable only for expression items.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

/**
 * Table model that keeps track of aggregate column items in a group by list.
 * 
 */
class DSColumnAggregateGroupTableModel extends DSColumnAggregateTableModel {
    public DSColumnAggregateGroupTableModel(String[] columnNames) {
        super(columnNames);
    }

    @Override
    public final void toggleFunction(Object userItem, int oldAggregateFunction) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        DSColumnAggregate item = null;

        // The lookup matches on table and column name only. A row counts as the one being toggled
        // only while its stored function still equals the old code. For example, if a column moves
        // from 6 to 0, old is 6 and the row holds 6, so the row is removed.
        if (((item = (DSColumnAggregate) getExistingTableItem(column.getTableName(), column.getColumnName())) != null)
                && item.getColumnFunction() == oldAggregateFunction) {
            if (column.getColumnFunction() != 6) {
                rows.remove(item);
            }
        } else {
            // Reached when no row has this name or the row's code differs from the old one. A
            // clone, not the caller's object, is added, and only when the new code is 6.
            if (column.getColumnFunction() == 6) {
                rows.add(column.clone());
            }
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DSColumnAggregateTableModel#applyItems(java.lang.Object[])
     */
    @Override
    public final void applyItems(Object[] userItems) {
        // Each aggregate item whose name already has a row is removed unless its incoming code is
        // 6. Names not yet present are not added here, and entries that are not aggregates are
        // skipped.
        for (int i = 0; i < userItems.length; i++) {
            if (userItems[i] instanceof DSColumnAggregate) {
                DSColumnAggregate column = (DSColumnAggregate) userItems[i];
                Object item = null;

                // Checks if the user item is already in the table
                if ((item = getExistingTableItem(column.getTableName(), column.getColumnName())) != null)
                    if (item instanceof DSColumnAggregate) {
                        if (column.getColumnFunction() != 6) {
                            rows.remove(item);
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

        // New rows start at code 6, the same code that toggleFunction uses to decide membership.
        column.setColumnFunction(6);

        return column;
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#getValueAtColumn(java.lang.Object,
     *      int, int)
     */
    @Override
    protected Object getValueAtColumn(Object userItem, int rowIndex, int columnIndex) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        // Only column 0 has a value, and every other index yields null.
        switch (columnIndex) {
        case 0:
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

        if (columnIndex == 0)
            return column.isExpression();
        else
            return false;
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#setItemValueAt(java.lang.Object,
     *      int, int, java.lang.Object)
     */
    @Override
    protected final void setItemValueAt(Object userItem, int rowIndex, int columnIndex, Object aValue) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        switch (columnIndex) {
        case 0:
            // Goes through renameItem, which also fires a name-change event carrying the old name.
            renameItem(column, (String) aValue);
            break;
        default:
            ;
        }
    }

}
