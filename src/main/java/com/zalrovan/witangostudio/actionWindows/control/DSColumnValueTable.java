/*
 * Edits column-value pairs, each with a flag for quoting its value. Formatting and storage are
 * left to DSColumnValueTableModel.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

@SuppressWarnings("serial")
public class DSColumnValueTable extends DatasourceTable
{
    private static final String[]	columnTitles	= {
            ZalrovanStudioApplication.getString("Column"),
            ZalrovanStudioApplication.getString("Value"),
            ZalrovanStudioApplication.getString("QuoteValue") };

    public DSColumnValueTable()
    {
        super(new DSColumnValueTableModel(columnTitles), true);
        this.getColumnModel().getColumn(1).setCellEditor(createTextEditor());
        this.getColumnModel().getColumn(2).setCellEditor(isPositionValid());
        // The value column gets 40 percent of the preferred width: 450 pixels gives (450 << 2) /
        // 10 = 180.
        this.getColumnModel().getColumn(1).setPreferredWidth((((int) this.getPreferredSize().getWidth()) << 2) / 10);
    }

    @Override
    protected final boolean isEditableCell(int index, int column)
    {
        // Values are always editable, the name defers to the model's removeItemAt, and the quote
        // flag answers false here.
        if (column == 1)
        {
            return true;
        }
        else if (column == 0)
        {
            return this.tableModel.removeItemAt(index);
        }
        return false;
    }

}
