/*
 * Shows the select list as one headerless column without grid lines, with a text editor for the
 * name cell; DSColumnNormalOrderTable accepts drags only from this table.
 */
package com.zalrovan.witangostudio.actionWindows.control;

@SuppressWarnings("serial")
public class DSColumnNormalSelectTable extends DSColumnAggregateTable
{
    private static String[]	columnTitles	= { "Column" };

    public DSColumnNormalSelectTable()
    {
        super(new DSColumnNormalSelectTableModel(columnTitles), false);
        this.setTableHeader(null);
        this.setShowGrid(false);

        this.getColumnModel().getColumn(0).setCellEditor(createTextEditor());
    }

    @Override
    protected final boolean useDatabaseTransfer()
    {
        return true;
    }

    @Override
    protected final boolean isEditableCell(int index, int column)
    {
        if (column == 0)
        {
            // Defers to the model's removeItemAt for the row in the only column there is.
            return this.tableModel.removeItemAt(index);
        }
        return false;
    }
}
