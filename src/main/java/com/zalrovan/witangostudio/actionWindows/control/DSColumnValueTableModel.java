/*
 * Table model for column-value rows held as DSColumnValue objects. A dropped database column
 * becomes a row with its table, name, type, size and key data, with quoting on for non-numeric
 * types. Dragged rows are cloned one by one in transformItems. Cells show the name, the value and
 * the quote flag as "true" or "false", and edits write back through the matching setters.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumnValue;

@SuppressWarnings("serial")
public class DSColumnValueTableModel extends DatasourceTableModel
{

    public DSColumnValueTableModel(String[] columnTitles)
    {
        super(columnTitles);
    }

    @Override
    protected final Object createItem()
    {
        return new DSColumnValue();
    }

    @Override
    protected final Object createColumnItem(String developTableOwner, String developTableName, ColumnTransferInfo columnInfo)
    {
        DSColumnValue item = new DSColumnValue();
        // Function code 6 matches the select and order list models.
        item.setColumnFunction(6);
        item.setTableOwner(developTableOwner);
        item.setTableName(developTableName);

        item.setColumnName(columnInfo.getColumnName());
        item.setDataType(columnInfo.getColumnDataType());
        item.setColumnSize(columnInfo.getColumnSize());
        item.setPrimaryKey(columnInfo.getColumnIsPrimaryKey());
        // The selected flag is taken from whether the column is nullable.
        item.setSelected(columnInfo.getColumnNullable());

        // quote the value unless the column type is numeric
        item.setQuoteValue(!DataType.isNumericType(item.getDataType()));
        // Rows from a dropped column start with include-if-empty set.
        item.setIncludeIfEmpty(true);

        return item;
    }

    @Override
    protected final Object[] transformItems(Object[] items)
    {
        Object[] newItems = new Object[items.length];
        try
        {
            for (int i = 0; i < items.length; i++)
            {
                DSColumnValue column = (DSColumnValue) items[i];

                // Each row is replaced by its clone(). Any exception, a failed cast included,
                // returns null for the whole batch instead of a partial array.
                newItems[i] = column.clone();
            }
        }
        catch (Exception ex)
        {
            return null;
        }
        return newItems;
    }

    @Override
    protected Object getValueAtColumn(Object object, int rowIndex, int columnIndex)
    {
        DSColumnValue item = (DSColumnValue) object;
        switch (columnIndex)
        {

            case 0:
                return item.getColumnName();
            case 1:
                return item.getValue();
            case 2:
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
        DSColumnValue item = (DSColumnValue) object;
        // A null row is never editable. Otherwise the name is editable only for expressions, and
        // the value and quote flag always are.
        if (item == null)
        {
            return false;
        }
        if (columnIndex == 0)
        {
            return item.isExpression();
        }
        return true;
    }

    @Override
    protected final void setItemValueAt(Object object, int rowIndex, int columnIndex, Object aValue)
    {
        DSColumnValue item = (DSColumnValue) object;
        switch (columnIndex)
        {
            case 0:
                item.setColumnName((String) aValue);
                break;
            case 1:
                item.setValue((String) aValue);
                break;
            case 2:
                // parseBoolean gives true only for "true" in any case, so the strings written by
                // getValueAtColumn round-trip.
                item.setQuoteValue(Boolean.parseBoolean((String) aValue));
                break;
        }
    }

}
