/*
 * Serializable snapshot of one table: its name plus an ordered list of ColumnTransferInfo entries,
 * which DatabaseTreeTransferBuilder appends through the package-visible columns field. Lookup
 * methods scan that list in order. getCandidateJoinColumn prefers the first primary-key column and
 * otherwise falls back to the first column.
 */
package com.zalrovan.witangostudio.databaseView.transfer;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ListIterator;

public class TableTransferInfo implements Serializable
{
    private String tableName;
    ArrayList columns;
    public TableTransferInfo(DatabaseTreeTableNode node)
    {
        columns = new ArrayList();
        node.getTableOwner();
        tableName = node.getTableName();
        node.getTableType();

    }
    public ArrayList getAllColumnNames()
    {
        ArrayList resultList = new ArrayList();

        ListIterator iterator = getListIterator();
        while (iterator.hasNext())
        {
            ColumnTransferInfo current = (ColumnTransferInfo)iterator.next();
            String columnName = current.getColumnName();
            resultList.add(columnName);
        }

        return resultList;

    }
    /**
     * For example, columns [name, id] with id as primary key give id. With no key column the
     * result is name, and with no columns it is null.
     */
    public ColumnTransferInfo getCandidateJoinColumn()
    {
        ColumnTransferInfo result = getPrimaryKeyColumn();
        if (result == null)
            result = getFirstColumn();

        return result;
    }
    public ColumnTransferInfo getColumnInfo(String columnName)
    {
        ListIterator iterator = getListIterator();
        while (iterator.hasNext())
        {
            ColumnTransferInfo current = (ColumnTransferInfo)iterator.next();
            // Exact, case-sensitive match; the first column with that name wins, and null means
            // none was found.
            if (current.getColumnName().equals(columnName))
            {
                return current;
            }
        }

        return null;
    }
    public ColumnTransferInfo getFirstColumn()
    {
        if (columns.size() == 0)
            return null;

        return (ColumnTransferInfo)columns.get(0);
    }
    public ListIterator getListIterator()
    {
        return columns.listIterator();
    }
    /**
     * Returns only the first primary-key column, so with a composite key the others are not
     * reported.
     */
    public ColumnTransferInfo getPrimaryKeyColumn()
    {

        ListIterator iterator = getListIterator();

        while (iterator.hasNext())
        {
            ColumnTransferInfo current = (ColumnTransferInfo)iterator.next();
            if (current.getColumnIsPrimaryKey())
                return current;
        }

        return null;
    }
    public String getTableName(){return tableName;}
    /**
     * Returning the table name lets lists and trees display the entry by name.
     */
    @Override
    public final String toString()
    {
        return tableName;
    }

}
