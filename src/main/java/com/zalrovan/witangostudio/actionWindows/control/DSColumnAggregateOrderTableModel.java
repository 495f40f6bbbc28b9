/*
 * Keeps the order-by list of aggregate columns. A function change never adds or removes rows here;
 * it only rewrites the code stored on a row that already exists. toggleFunction copies the new
 * code only while the row still holds the old one, while applyItems copies it unconditionally. New
 * rows start at code 0. The two cells show the aggregate expression text and the ascending-order
 * text that StringUtil derives from the item.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.util.StringUtil;

class DSColumnAggregateOrderTableModel extends DSColumnNormalOrderTableModel {
    public DSColumnAggregateOrderTableModel(String[] columnNames) {
        super(columnNames);
    }

    @Override
    public final void toggleFunction(Object userItem, int oldAggregateFunction) {
        DSColumnAggregate column = (DSColumnAggregate) userItem;

        Object item = getExistingTableItem(column.getTableName(), column.getColumnName());
        if (item != null && item instanceof DSColumnAggregate) {
            DSColumnAggregate columnItem = (DSColumnAggregate) item;

            // The guard leaves alone a row whose code has already moved on. For example, if the
            // old code is 2 and the row holds 3, the row stays at 3.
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
                Object item = null;

                // Checks if the user item is already in the table
                if ((item = getExistingTableItem(column.getTableName(), column.getColumnName())) != null)
                    if (item instanceof DSColumnAggregate) {
                        DSColumnAggregate columnItem = (DSColumnAggregate) item;
                        columnItem.setColumnFunction(column.getColumnFunction());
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

        // New order rows start at code 0.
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
            // Column 0 shows the aggregate expression string, not the bare qualified name.
            return column.getColumnAggregateString();
        case 1:
            return StringUtil.getAcendingOrder(column);
        default:
            return null;
        }
    }
}
