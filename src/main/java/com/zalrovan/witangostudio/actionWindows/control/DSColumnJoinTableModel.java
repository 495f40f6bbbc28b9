/*
 * Holds DSColumnJoin rows for the join table and builds new joins through the static createJoin.
 * createJoin resolves names against a DSTransferInfo and fills any part left null with candidate
 * tables and columns. The three factory overrides return null, so rows come only from createJoin.
 * Changing a table cell resets that side's column and refreshes the whole table, and changing a
 * column cell updates its data type.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.TableTransferInfo;
import com.zalrovan.witangostudio.querySpecification.DSColumnJoin;

@SuppressWarnings("serial")
public class DSColumnJoinTableModel extends DatasourceTableModel
{
    public DSColumnJoinTableModel(String[] columnTitles)
    {
        super(columnTitles);
    }

    @Override
    protected final Object createColumnItem(String developTableOwner, String developTableName, ColumnTransferInfo columnInfo)
    {
        return null;
    }

    @Override
    protected final Object createItem()
    {
        return null;
    }

    @Override
    protected final Object[] transformItems(Object[] items)
    {
        return null;
    }

    // parameters can be null value
    public static Object createJoin(DSTransferInfo info, String firstTableName, String firstColumnName, String secondTableName, String secondColumnName)
    {
        // info must not be null. A null first table gives no join. A null first column uses the
        // table's candidate join column, and a null second table uses the candidate partner for
        // the first table. A null second column uses that table's candidate join column.
        // Any failed lookup returns null.
        if (firstTableName == null)
        {
            return null;
        }
        // A table name the data source does not know ends the build with null.
        TableTransferInfo table1 = info.getTableInfo(firstTableName);
        if (table1 == null)
        {
            return null;
        }
        ColumnTransferInfo column1 = null;

        if (firstColumnName == null)
        {
            column1 = table1.getCandidateJoinColumn();
        }
        else
        {
            column1 = table1.getColumnInfo(firstColumnName);
        }
        if (column1 == null)
        {
            return null;
        }

        // The join is built step by step. If the second side fails below, this partial join is
        // dropped and null is returned.
        DSColumnJoin join = new DSColumnJoin();
        join.setFirstTableName(firstTableName);
        join.setFirstColumnName("");
        // Name and data type come from the resolved column info, so a candidate column chosen
        // above is what the join records.
        join.getFirstColumn().setColumnName(column1.getColumnName());
        join.getFirstColumn().setDataType(column1.getColumnDataType());

        TableTransferInfo table2 = null;
        ColumnTransferInfo column2 = null;
        if (secondTableName == null)
        {
            table2 = info.getCandidateJoinTableFor(firstTableName);
        }
        else
        {
            table2 = info.getTableInfo(secondTableName);
        }
        if (table2 == null)
        {
            return null;
        }
        if (secondColumnName == null)
        {
            column2 = table2.getCandidateJoinColumn();
        }
        else
        {
            column2 = table2.getColumnInfo(secondColumnName);
        }
        if (column2 == null)
        {
            return null;
        }

        // The name is read from table2, so a candidate partner is stored under its own name.
        // Example: createJoin(info, "A", null, null, null) records A, A's candidate column, A's
        // candidate partner and that partner's candidate column.
        join.setSecondTableName(table2.getTableName());
        join.setSecondColumnName("");
        join.getSecondColumn().setColumnName(column2.getColumnName());
        join.getSecondColumn().setDataType(column2.getColumnDataType());

        join.setTransferInfo(info);
        // Every new join starts with the default operator.
        join.setJoinOperator(DSColumnJoin.defaultJoinOperator);
        return join;
    }

    @Override
    protected Object getValueAtColumn(Object object, int rowIndex, int columnIndex)
    {
        DSColumnJoin join = (DSColumnJoin) object;

        switch (columnIndex)
        {
            case 0:
                return join.getFirstTableName();
            case 1:
                return join.getFirstColumn().getColumnName();
            case 2:
                return join.getJoinOperator();
            case 3:
                return join.getSecondTableName();
            case 4:
                return join.getSecondColumn().getColumnName();
        }
        return null;
    }

    @Override
    protected final boolean isItemCellEditable(Object object, int rowIndex, int columnIndex)
    {
        // Every cell is reported editable; the choices a cell offers come from the table's
        // editors.
        return true;
    }

    @Override
    protected final void setItemValueAt(Object object, int rowIndex, int columnIndex, Object aValue)
    {
        DSColumnJoin join = (DSColumnJoin) object;
        String value = (String) aValue;

        switch (columnIndex)
        {
            case 0:
                // Picking the same table again changes nothing. A different table resets the
                // column through useFirstTablePrimaryKey and fires a full data change, so the
                // column cell shows the new value.
                if (!join.getFirstTableName().equals(value))
                {
                    join.setFirstTableName(value);
                    join.useFirstTablePrimaryKey();
                    fireTableDataChanged();
                }
                break;
            case 1:
                join.getFirstColumn().setColumnName(value);
                // After the name changes, the data type is refreshed so it matches the new column.
                join.updateFirstColumnDataType();
                break;
            case 2:
                join.setJoinOperator(value);
                break;
            case 3:
                if (!join.getSecondTableName().equals(value))
                {
                    join.setSecondTableName(value);
                    join.useSecondTablePrimaryKey();
                    fireTableDataChanged();
                }
                break;
            case 4:
                join.getSecondColumn().setColumnName(value);
                join.updateSecondColumnDataType();
                break;
        }
    }

}
