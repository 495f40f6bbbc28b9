package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

import java.util.ArrayList;
import java.util.List;

/**
 * Table with a column and an ascending flag per row. It accepts drops only from
 * DSColumnAggregateSelectTable.
 */
public class DSColumnAggregateOrderTable extends DSColumnAggregateTable {

    private static String[] headers = { "Column", "Ascending" };

    /**
     * Constructor - Initialize the column headings
     * 
     */
    public DSColumnAggregateOrderTable() {
        super(new DSColumnAggregateOrderTableModel(headers), true);

        setShowGrid(true);

        getColumnModel().getColumn(1).setCellEditor(createEditableDefaultEditor(true));

        // Splits the first column's current width into fifths. For example, 75 gives 15, so column
        // 0 prefers 60 and column 1 prefers 15.
        int tableWidth = getColumnModel().getColumn(0).getWidth();
        int otherColumnWidth = tableWidth / 5;
        getColumnModel().getColumn(0).setPreferredWidth(otherColumnWidth * 4);
        getColumnModel().getColumn(1).setPreferredWidth(otherColumnWidth);
    }

    /**
     * Insert multiple copies of the list
     * 
     * @param index
     *            int index of where the array will be copied into the list
     * @param userItems
     *            a array user of user selected items that will be inserted
     * @return boolean if the insertion was succesful
     */
    @Override
    protected final boolean insertItems(int index, Object[] userItems) {
        // Every element must be a DSColumnAggregate, or the cast throws.
        List<Object> newTableItems = new ArrayList<Object>();

        // Don't add the item if it is already in the table
        for (Object item : userItems) {
            DSColumnAggregate column = (DSColumnAggregate) item;

            // Items whose table and column name already appear are dropped. The method returns
            // true even if nothing was inserted.
            if (checkColumnUnique(column.getTableName(), column.getColumnName()))
                newTableItems.add(item);
        }

        tableModel.insertItems(index, newTableItems.toArray());

        return true;
    }

    @Override
    protected Class[] getSupportedTransferClass() {
        return new Class[] { DSColumnAggregateSelectTable.class };
    }

    @Override
    /**
     * Only the first column can be edited, and only for editable rows
     */
    protected final boolean isEditableCell(int rowIndex, int columnIndex) {
        // Only column 0, and only on rows the model reports as editable.
        if (columnIndex == 0)
            return tableModel.isRowEditable(rowIndex);
        else
            return false;
    }
}
