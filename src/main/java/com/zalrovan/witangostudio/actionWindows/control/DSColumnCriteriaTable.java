/*
 * Builds the where-criteria table with six columns: conjunction, column, operator, value,
 * include-if-empty and quote-value. Aggregate columns transferred from either select table are
 * each wrapped in a new criteria row. The popup menu gains an entry that inserts a separator row.
 * The value cell is always reported editable, the column cell follows row editability, and the
 * rest report not editable.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.DSColumnCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DSColumnCriteriaTable extends DatasourceTable {

    /**
     * Column 0 has a blank header and the others come from the application's string lookup, which
     * is resolved once because the field is static.
     */
    private static final String[] columnHeaders = { " ", ZalrovanStudioApplication.getString("Column"),
            ZalrovanStudioApplication.getString("Operator"), ZalrovanStudioApplication.getString("Value"),
            ZalrovanStudioApplication.getString("IncludeEmpty"), ZalrovanStudioApplication.getString("QuoteValue") };

    /**
     * Constructor - Initialize the column headings
     * 
     */
    public DSColumnCriteriaTable() {
        super(new DSColumnCriteriaTableModel(columnHeaders), false);

        // Editors per column are: column 0 from setUpTable, text editors for column and value, the
        // operator chosen from dsOperatorDescriptions, and both flag columns from isPositionValid.
        getColumnModel().getColumn(0).setCellEditor(setUpTable());
        getColumnModel().getColumn(1).setCellEditor(createTextEditor());
        getColumnModel().getColumn(2).setCellEditor(createChoiceEditor(ZalrovanConstant.dsOperatorDescriptions, true));
        getColumnModel().getColumn(3).setCellEditor(createTextEditor());
        getColumnModel().getColumn(4).setCellEditor(isPositionValid());
        getColumnModel().getColumn(5).setCellEditor(isPositionValid());

        // Widths scale from column 0's initial width w: the base is 3w/4 and the default is 2/3 of
        // the base, truncated at each step. For example, w=80 gives a base of 60 and a default of
        // 40, so column and value get 120, the two flag columns 80, and conjunction and operator
        // 40.
        int AND_OR_COLUMN_WIDTH = (getColumnModel().getColumn(0).getWidth()) * 3 / 4;
        int DEFAULT_COLUMN_WIDTH = AND_OR_COLUMN_WIDTH * 2 / 3;

        getColumnModel().getColumn(0).setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        getColumnModel().getColumn(1).setPreferredWidth(AND_OR_COLUMN_WIDTH * 2);
        getColumnModel().getColumn(2).setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        getColumnModel().getColumn(3).setPreferredWidth(AND_OR_COLUMN_WIDTH * 2);
        getColumnModel().getColumn(4).setPreferredWidth(AND_OR_COLUMN_WIDTH * 4 / 3);
        getColumnModel().getColumn(5).setPreferredWidth(AND_OR_COLUMN_WIDTH * 4 / 3);
    }

    @Override
    protected final void runCommand(String command) {
        // Matches the action command that moveToEditableCell sets on the added menu item.
        if (command.equals("CriteriaSeparator")) {
            // A separator is never inserted into an empty table.
            if (tableModel.getRowCount() == 0)
                return;

            // The row is built by the model's factory, so it is a criteria object, and it is
            // placed at the current insertion index.
            Object item = tableModel.createItem();
            if (item instanceof DSColumnCriteria) {
                DSColumnCriteria criteria = (DSColumnCriteria) item;
                criteria.setSeparator(true);

                tableModel.insertItem(getInsertionIndex(), criteria);
            }

        } else
            super.runCommand(command);
    }

    @Override
    protected final JPopupMenu moveToEditableCell() {
        JPopupMenu rightClickMenu = super.moveToEditableCell();

        // The entry is added only when the base class supplies a menu, and a null menu is passed
        // through unchanged.
        if (rightClickMenu != null) {
            JMenuItem criteriaSeparatorMenuItem = new JMenuItem("Insert Criteria Separator");
            criteriaSeparatorMenuItem.addActionListener(this);
            criteriaSeparatorMenuItem.setActionCommand("CriteriaSeparator");

            rightClickMenu.add(criteriaSeparatorMenuItem);
        }

        return rightClickMenu;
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
        List<Object> newTableItems = new ArrayList<Object>(userItems.length);

        // Every transferred item is cast to DSColumnAggregate, so any other type fails here.
        // Unlike the order table, there is no duplicate check, so one column can back several
        // criteria.
        for (Object item : userItems) {
            DSColumnAggregate column = (DSColumnAggregate) item;

            DSColumnCriteria criteria = new DSColumnCriteria(column);
            newTableItems.add(criteria);
        }

        tableModel.insertItems(index, newTableItems.toArray());

        return true;
    }

    @Override
    protected Class[] getSupportedTransferClass() {
        // Transfers are accepted from both the normal and the aggregate select tables.
        return new Class[] { DSColumnNormalSelectTable.class, DSColumnAggregateSelectTable.class };
    }

    @Override
    protected final boolean isEditableCell(int rowIndex, int columnIndex) {
        // The value cell is editable on every row.
        if (columnIndex == 3)
            return true;
        if (columnIndex == 1)
            return tableModel.isRowEditable(rowIndex);
        return false;
    }

}
