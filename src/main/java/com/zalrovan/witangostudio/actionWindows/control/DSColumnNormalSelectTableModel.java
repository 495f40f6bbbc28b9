/*
 * Table model behind the select list: one column showing each DSColumnAggregate's qualified name,
 * editable only for expression items and renamed through renameItem.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.DSColumnAggregate;

@SuppressWarnings("serial")
class DSColumnNormalSelectTableModel extends DSColumnAggregateTableModel
{
    public DSColumnNormalSelectTableModel(String[] columnTitles)
    {
        super(columnTitles);
    }

    @Override
    protected Object createItem()
    {
        DSColumnAggregate item = (DSColumnAggregate) super.createItem();
        // Blank rows start with function code 6, matching the order list model.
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
        }
        return null;
    }

    @Override
    protected boolean isItemCellEditable(Object object, int rowIndex, int columnIndex)
    {
        DSColumnAggregate item = (DSColumnAggregate) object;
        switch (columnIndex)
        {
            case 0:
                // A null item is reported as not editable instead of failing on isExpression.
                if (item == null)
                {
                    return false;
                }
                return item.isExpression();
        }
        return false;
    }

    @Override
    protected void setItemValueAt(Object object, int rowIndex, int columnIndex, Object aValue)
    {
        DSColumnAggregate column = (DSColumnAggregate) object;
        switch (columnIndex)
        {
            case 0:
                // The name changes through the base renameItem rather than being set directly.
                renameItem(column, (String) aValue);
                break;
        }
    }

}
