/*
 * Holds where-clause criteria rows, each either a condition or a separator row. Cell values are
 * shown as strings and written back from strings, with the flags as "true"/"false". The
 * conjunction cell is shown and editable only where isConjunctionVisible allows, which is never on
 * the first row. A column dropped in becomes a criteria with operator index 6, values unquoted for
 * numeric data types, and include-if-empty set to true.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumnCriteria;

public class DSColumnCriteriaTableModel extends DatasourceTableModel {
    public DSColumnCriteriaTableModel(String[] columnNames) {
        super(columnNames);
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#createItem()
     */
    @Override
    protected final Object createItem() {
        return new DSColumnCriteria();
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#createColumnItem(java.lang.String,
     *      java.lang.String, com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo)
     */
    @Override
    protected Object createColumnItem(String tableOwner, String tableName, ColumnTransferInfo info) {
        DSColumnCriteria item = new DSColumnCriteria();

        // The default operator is the entry at index 6 of dsOperatorDescriptions.
        item.setOperator(ZalrovanConstant.dsOperatorDescriptions[6]);
        item.setTableOwner(tableOwner);
        item.setTableName(tableName);
        item.setColumnName(info.getColumnName());
        item.setDataType(info.getColumnDataType());
        item.setColumnSize(info.getColumnSize());
        item.setPrimaryKey(info.getColumnIsPrimaryKey());
        item.setSelected(info.getColumnNullable());
        // Numeric data types default to unquoted values, and every other type is quoted.
        item.setQuoteValue(!DataType.isNumericType(item.getDataType()));
        item.setIncludeIfEmpty(true);
        return item;
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#transformItems(java.lang.Object[])
     */
    @Override
    protected final Object[] transformItems(Object[] userItems) {
        Object[] newUserItems = new Object[userItems.length];

        // Items are cloned so the table does not hold the source objects. Any failure, including
        // an item that is not a criteria, returns null instead of a partial array.
        try {
            for (int i = 0; i < userItems.length; i++) {
                newUserItems[i] = ((DSColumnCriteria) userItems[i]).clone();
            }
            return newUserItems;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#getValueAtColumn(java.lang.Object,
     *      int, int)
     */
    @Override
    protected Object getValueAtColumn(Object userItem, int rowIndex, int columnIndex) {
        DSColumnCriteria criteria = (DSColumnCriteria) userItem;
        // Separator rows show only their conjunction, and every other cell is an empty string
        // rather than null.
        if (criteria.getIsSeparator()) {
            switch (columnIndex) {
            case 0:
                return criteria.getConjunction();
            default:
                return "";
            }
        } else {
            switch (columnIndex) {
            case 0:
                // The conjunction is blanked where isConjunctionVisible says it does not apply.
                return isConjunctionVisible(criteria, rowIndex) ? criteria.getConjunction() : "";
            case 1:
                return criteria.getQualifiedColumnName();
            case 2:
                return criteria.getOperator();
            case 3:
                return criteria.getValue();
            case 4:
                // The flags are rendered as "true"/"false" so that Boolean.parseBoolean in
                // setItemValueAt reads them back.
                return criteria.getIncludeIfEmpty() ? "true" : "false";
            case 5:
                return criteria.getQuoteValue() ? "true" : "false";
            default:
                return null;
            }
        }
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#isItemCellEditable(java.lang.Object,
     *      int, int)
     */
    @Override
    protected boolean isItemCellEditable(Object userItem, int rowIndex, int columnIndex) {
        DSColumnCriteria criteria = (DSColumnCriteria) userItem;
        // A null row is never editable, and the cast above lets null through.
        if (criteria == null)
            return false;
        // On a separator, only the conjunction cell is editable.
        if (criteria.getIsSeparator()) {
            if (columnIndex == 0)
                return true;
            else
                return false;
        } else {
            if (columnIndex == 0)
                return isConjunctionVisible(criteria, rowIndex);
            else if (columnIndex == 1) {
                // The column name is editable only for expressions, while operator, value and both
                // flags are always editable.
                return criteria.isExpression();
            } else
                return true;
        }
    }

    /**
     * Separators always show their conjunction and the first row never does. Any other row hides
     * it only directly after a separator. For example, in rows A, B, separator, C, the conjunction
     * is hidden on A and C and shown on B and the separator.
     */
    protected final boolean isConjunctionVisible(DSColumnCriteria criteria, int rowIndex) {
        if (criteria.getIsSeparator())
            return true;

        if (rowIndex == 0)
            return false;

        Object previousItem = null;
        // A previous row that is missing or is not a criteria counts as visible.
        if ((previousItem = getTableItemAt(rowIndex - 1)) != null && previousItem instanceof DSColumnCriteria) {
            DSColumnCriteria previousCriteria = (DSColumnCriteria) previousItem;
            if (previousCriteria.getIsSeparator())
                return false;
            else
                return true;

        } else
            return true;
    }

    /**
     * @see com.zalrovan.witangostudio.actionWindows.control.DatasourceTableModel#setItemValueAt(java.lang.Object,
     *      int, int, java.lang.Object)
     */
    @Override
    protected void setItemValueAt(Object userItem, int rowIndex, int columnIndex, Object aValue) {
        DSColumnCriteria criteria = (DSColumnCriteria) userItem;
        // Every incoming value is cast to String. The flag columns use Boolean.parseBoolean, so
        // anything other than a case-insensitive "true" becomes false.
        String stringValue = (String) aValue;

        switch (columnIndex) {
        case 0:
            criteria.setConjunction(stringValue);
            break;
        case 1:
            // The name is set directly, with no name-change event.
            criteria.setColumnName(stringValue);
            break;
        case 2:
            criteria.setOperator(stringValue);
            break;
        case 3:
            criteria.setValue(stringValue);
            break;
        case 4:
            criteria.setIncludeIfEmpty(Boolean.parseBoolean(stringValue));
            break;
        case 5:
            criteria.setQuoteValue(Boolean.parseBoolean(stringValue));
        default:
            ;
        }
    }

}
