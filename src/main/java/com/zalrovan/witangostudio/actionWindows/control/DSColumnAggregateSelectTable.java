/*
 * Builds the select-list table for aggregate columns, with a function cell edited through a combo
 * box and a column-name cell. The combo always lists the first six entries of the aggregate
 * function list, and adds the entry at index 6 only when allowFilter is true. Only the name column
 * is reported editable, and only on editable rows.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class DSColumnAggregateSelectTable extends DSColumnAggregateTable {

    private static final String[] headers = { "Func.", "Column" };

    /**
     * Constructor - Initialize the column headings
     * 
     * @param allowFilter
     *            if the additional seventh function choice is available
     * 
     */
    public DSColumnAggregateSelectTable(boolean allowFilter) {
        super(new DSColumnAggregateSelectTableModel(headers), false);

        JComboBox aggCombo = new ZalrovanComboBox();

        // Indexes 0 to 5 are always offered, so a table built without allowFilter gives its editor
        // no way to choose index 6.
        for (int i = 0; i < 6; i++) {
            aggCombo.addItem(ZalrovanConstant.aggregateFunctions[i]);
        }

        if (allowFilter)
            aggCombo.addItem(ZalrovanConstant.aggregateFunctions[6]);

        // Not editable, so the user can pick only listed entries and cannot type free text.
        aggCombo.setEditable(false);
        aggCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                itemEvent.getStateChange(); // Change event when combo box
                                            // selection is changed
            }
        });
        getColumnModel().getColumn(0).setCellEditor(createComboEditor(aggCombo));

        // Both widths come from column 0's current width w: w/2 for the function column and three
        // times that for the name column. For example, w=100 gives 50 and 150.
        int tableWidth = getColumnModel().getColumn(0).getWidth();
        int aggregateFunctionColumnWidth = tableWidth / 2;

        getColumnModel().getColumn(0).setPreferredWidth(aggregateFunctionColumnWidth); // Aggregate
                                                                                       // column
                                                                                       // width
        getColumnModel().getColumn(1).setPreferredWidth(aggregateFunctionColumnWidth * 3); // Column
                                                                                           // width
    }

    @Override
    protected final boolean useDatabaseTransfer() {
        return true;
    }

    @Override
    /**
     * Only the column name column can be edited, and only for editable rows
     */
    protected final boolean isEditableCell(int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            return tableModel.isRowEditable(rowIndex);
        }
        return false;
    }
}
