/*
 * Edits a search's sort order as a two-column table: the column and its ascending flag. Rows come
 * only from drags out of a DSColumnNormalSelectTable. insertItems keeps only the columns that
 * isSelectedColumn finds in the select list of the window's query specification.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumn;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchAction;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class DSColumnNormalOrderTable extends DSColumnAggregateTable
{
    /**
     * Index 0 is the qualified column name and index 1 the ascending value, as the model reads
     * them.
     */
    private static String[]	columnTitles	= { "Column", "Ascending" };

    public DSColumnNormalOrderTable()
    {
        super(new DSColumnNormalOrderTableModel(columnTitles), true);
        this.setShowGrid(true);

        this.getColumnModel().getColumn(0).setCellEditor(createTextEditor());
        this.getColumnModel().getColumn(1).setCellEditor(createEditableDefaultEditor(true));

        // Example: a starting width of 100 gives 25, so the name column gets 75 and the ascending
        // column 25.
        int cWidth = (this.getColumnModel().getColumn(0).getWidth() / 4);
        this.getColumnModel().getColumn(0).setPreferredWidth(cWidth * 3);
        this.getColumnModel().getColumn(1).setPreferredWidth(cWidth);
    }

    /**
     * Tells whether the column is in the select list of the action this table orders: the
     * search action's select columns, or the record list's in a search builder.
     */
    private boolean isSelectedColumn(String tableName, String columnName)
    {
        ArrayList selectColumns = null;
        // A missing window, a missing spec or any other spec type leaves selectColumns null, and
        // the answer is false.
        QuerySpecification spec = (actionWindow == null) ? null : actionWindow.getQuerySpecification();
        if (spec instanceof SearchAction)
            selectColumns = ((SearchAction) spec).getSelectColumns();
        else if (spec instanceof SearchBuilderAction)
            selectColumns = ((SearchBuilderAction) spec).getRecordList().getSelectColumns();
        if (selectColumns == null)
            return false;
        for (Object o : selectColumns)
            if (((DSColumn) o).matchesQualifiedName(tableName, columnName))
                return true;
        return false;
    }

    @Override
    protected Class[] getSupportedTransferClass()
    {
        return new Class[] { DSColumnNormalSelectTable.class };
    }

    @Override
    protected final boolean isEditableCell(int index, int column)
    {
        if (column == 0)
        {
            // Column 0 defers to the model's removeItemAt for the row, and the ascending column
            // answers false here.
            return this.tableModel.removeItemAt(index);
        }
        return false;
    }

    @Override
    protected final boolean insertItems(int index, Object[] items)
    {
        ArrayList<Object> cList = new ArrayList<Object>();
        for (Object obj : items)
        {
            DSColumnAggregate column = (DSColumnAggregate) obj;
            // Dragged columns that are not in the select list are skipped. If none match, an empty
            // batch is inserted and true is still returned.
            if ( isSelectedColumn(column.getTableName(), column.getColumnName()))
            {
                cList.add(obj);
            }
        }

        this.tableModel.insertItems(index, cList.toArray());
        return true;
    }
}
