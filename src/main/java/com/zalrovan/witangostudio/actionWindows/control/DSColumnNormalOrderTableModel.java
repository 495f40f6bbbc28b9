/*
 * Table model for the sort order list. Column 0 shows the qualified column name, and column 1
 * shows the ascending value as formatted by StringUtil.getAcendingOrder; setItemValueAt stores
 * edits back as text through setAscendingOrder.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;
import com.zalrovan.witangostudio.util.StringUtil;

@SuppressWarnings("serial")
class DSColumnNormalOrderTableModel extends DSColumnAggregateTableModel
{
    public DSColumnNormalOrderTableModel(String[] columnTitles)
    {
        super(columnTitles);
    }

    @Override
    protected Object createItem()
    {
        DSColumnAggregate item = (DSColumnAggregate) super.createItem();
        // New blank rows get function code 6, the same code the select list model gives its new
        // rows.
        item.setColumnFunction(6);
        return item;
    }

    @Override
    protected Object getValueAtColumn(Object object, int rowIndex, int columnIndex)
    {
        DSColumnAggregate item = (DSColumnAggregate) object;
        switch (columnIndex)
        {
            case 0:
                return item.getQualifiedColumnName();
            case 1:
                return StringUtil.getAcendingOrder(item);
        }
        return null;
    }

    @Override
    protected final boolean isItemCellEditable(Object object, int rowIndex, int columnIndex)
    {
        DSColumnAggregate item = (DSColumnAggregate) object;
        switch (columnIndex)
        {
            case 0:
                // Only expression items have an editable name, while the ascending cell is always
                // editable.
                return item.isExpression();
            case 1:
                return true;
        }
        return false;
    }

    @Override
    protected final void setItemValueAt(Object object, int rowIndex, int columnIndex, Object aValue)
    {
        DSColumnAggregate item = (DSColumnAggregate) object;
        switch (columnIndex)
        {
            case 0:
                // Renames go through the base model's renameItem rather than a plain setter.
                renameItem(item, (String) aValue);
                break;
            case 1:
                item.setAscendingOrder((String) aValue);
                break;
        }
    }
}
