/*
 * Formats, checks and stores the cells of the group criteria table, whose rows are
 * DSColumnCriteria objects. Separator rows expose only their conjunction. Ordinary rows show the
 * conjunction only where isConjunctionVisible allows, followed by function, qualified column name,
 * operator, value and two flags written as the strings "true" and "false". setItemValueAt reads
 * those strings back with Boolean.parseBoolean, so what is shown and what is stored round-trip.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumnCriteria;

@SuppressWarnings("serial")
public class DSColumnGroupCriteriaTableModel extends DSColumnCriteriaTableModel
{
    public DSColumnGroupCriteriaTableModel(String[] columnTitles)
    {
        super(columnTitles);
    }

    @Override
    protected final Object createColumnItem(String developTableOwner, String developTableName, ColumnTransferInfo columnInfo)
    {
        DSColumnCriteria item = (DSColumnCriteria) super.createColumnItem(developTableOwner, developTableName, columnInfo);
        // Items built from a dropped database column start with function code 0, on top of what
        // the base criteria model fills in.
        item.setColumnFunction(0);
        return item;
    }

    @Override
    protected Object getValueAtColumn(Object object, int rowIndex, int columnIndex)
    {
        DSColumnCriteria item = (DSColumnCriteria) object;
        // A separator row has no column, so every cell except the conjunction shows empty.
        if (item.getIsSeparator())
        {
            switch (columnIndex)
            {
                case 0:
                    return item.getConjunction();
                default:
                    return "";
            }
        }

        switch (columnIndex)
        {
            case 0:
                if (isConjunctionVisible(item, rowIndex))
                {
                    return item.getConjunction();
                }
                else
                {
                    return "";
                }
            case 1:
                return item.getColumnFunctionText();
            case 2:
                return item.getQualifiedColumnName();
            case 3:
                return item.getOperator();
            case 4:
                return item.getValue();
            case 5:
                if (item.getIncludeIfEmpty())
                {
                    return "true";
                }
                else
                {
                    return "false";
                }
            case 6:
                if (item.getQuoteValue())
                {
                    return "true";
                }
                else
                {
                    return "false";
                }
        }
        return null;
    }

    @Override
    protected final boolean isItemCellEditable(Object object, int rowIndex, int columnIndex)
    {
        DSColumnCriteria item = (DSColumnCriteria) object;
        // Separator rows can be edited only in the conjunction column.
        if (item.getIsSeparator())
        {
            if (columnIndex == 0)
            {
                return true;
            }
            return false;
        }
        if (columnIndex == 0)
        {
            return isConjunctionVisible(item, rowIndex);
        }
        else if (columnIndex == 2)
        {
            // The column name can be typed only for an expression; a plain column keeps the name
            // it was dropped with.
            return item.isExpression();
        }
        return true;
    }

    @Override
    protected final void setItemValueAt(Object object, int rowIndex, int columnIndex, Object aValue)
    {
        DSColumnCriteria item = (DSColumnCriteria) object;
        // Every editor is expected to hand back a String, and a value of another type fails this
        // cast.
        String value = (String) aValue;
        switch (columnIndex)
        {
            case 0:
                item.setConjunction(value);
                break;
            case 1:
                // The function is stored from its display text, the same text
                // getColumnFunctionText supplies for column 1.
                item.setColumnFunctionFromText(value);
                break;
            case 2:
                item.setColumnName(value);
                break;
            case 3:
                item.setOperator(value);
                break;
            case 4:
                item.setValue(value);
                break;
            case 5:
                // parseBoolean gives true only for "true" in any letter case; anything else, null
                // included, clears the flag.
                item.setIncludeIfEmpty(Boolean.parseBoolean(value));
                break;
            case 6:
                item.setQuoteValue(Boolean.parseBoolean(value));
                break;
        }
    }

}
