/*
 * Shows group-level criteria as a seven-column table: conjunction, aggregate function, column,
 * operator, value and two true/false flags, each with its own cell editor. Rows arrive only by
 * dragging aggregate columns from a DSColumnAggregateGroupTable. insertItems wraps each one in a
 * new DSColumnCriteria and passes the batch to the model, which formats and edits the cells.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.querySpecification.DSColumnCriteria;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class DSColumnGroupCriteriaTable extends DatasourceTable
{
    /**
     * The seven titles must stay aligned with the model's column indexes 0 to 6. The first title
     * is a single space, so the conjunction column has no visible heading.
     */
    private static final String[]	columnTitles	= {
            " ",
            ZalrovanStudioApplication.getString("Function"),
            ZalrovanStudioApplication.getString("Column"),
            ZalrovanStudioApplication.getString("Operator"),
            ZalrovanStudioApplication.getString("Value"),
            ZalrovanStudioApplication.getString("IncludeEmpty"),
            ZalrovanStudioApplication.getString("QuoteValue") };

    public DSColumnGroupCriteriaTable()
    {
        super(new DSColumnGroupCriteriaTableModel(DSColumnGroupCriteriaTable.columnTitles), false);

        // conjunction
        getColumnModel().getColumn(0).setCellEditor(setUpTable());
        // column select function
        getColumnModel().getColumn(1).setCellEditor(createChoiceEditor(ZalrovanConstant.aggregateFunctions, false));
        // column name
        getColumnModel().getColumn(2).setCellEditor(createTextEditor());
        // column condition opertor
        getColumnModel().getColumn(3).setCellEditor(createChoiceEditor(ZalrovanConstant.dsOperatorDescriptions, false));
        // column value
        getColumnModel().getColumn(4).setCellEditor(createTextEditor());
        // include value if empty
        getColumnModel().getColumn(5).setCellEditor(isPositionValid());
        // quote value
        getColumnModel().getColumn(6).setCellEditor(isPositionValid());

        // column name and value columns get twice the width of the others
        int cWidth = (getColumnModel().getColumn(0).getWidth() * 7) / 9;
        // Example: a starting width of 75 gives 75 * 7 / 9 = 58 by integer division. Five columns
        // get 58, and the name and value columns get 116 through the left shift.
        getColumnModel().getColumn(0).setPreferredWidth(cWidth);
        getColumnModel().getColumn(1).setPreferredWidth(cWidth);
        getColumnModel().getColumn(2).setPreferredWidth(cWidth << 1);
        getColumnModel().getColumn(3).setPreferredWidth(cWidth);
        getColumnModel().getColumn(4).setPreferredWidth(cWidth << 1);
        getColumnModel().getColumn(5).setPreferredWidth(cWidth);
        getColumnModel().getColumn(6).setPreferredWidth(cWidth);
    }

    @Override
    protected Class[] getSupportedTransferClass()
    {
        // This is the only accepted drag source, which is why insertItems can cast every item to
        // DSColumnAggregate.
        return new Class[] { DSColumnAggregateGroupTable.class };
    }

    @Override
    protected final boolean isEditableCell(int index, int column)
    {
        // The value column is always editable, column 2 defers to the model's removeItemAt for
        // that row, and every other column answers false.
        if (column == 4)
        {
            return true;
        }
        else if (column == 2)
        {
            return this.tableModel.removeItemAt(index);
        }
        return false;
    }

    @Override
    protected final boolean insertItems(int index, Object[] items)
    {
        ArrayList<Object> cList = new ArrayList<Object>(items.length);
        for (Object obj : items)
        {
            // An item of any other type throws a ClassCastException here, before the model
            // receives anything.
            DSColumnAggregate column = (DSColumnAggregate) obj;
            DSColumnCriteria criteria = new DSColumnCriteria(column);
            cList.add(criteria);
        }
        // The criteria go in as one batch at index, keeping the dragged order.
        this.tableModel.insertItems(index, cList.toArray());
        return true;
    }

}
