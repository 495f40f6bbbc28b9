/*
 * Turns a selection of database tree nodes into a DSTransferInfo. buildTransferInfo first checks
 * that each selected table or column belongs to the datasource fixed by the first accepted node.
 * It then records tables in first-seen order in selectedTables and their chosen columns in
 * columnsByTable, and finally converts both into TableTransferInfo and ColumnTransferInfo objects.
 * buildReferenceText separately formats one selected column as a COLUMN or ARG tag. The three
 * fields persist between calls and nothing here clears them, so a later buildTransferInfo on the
 * same instance builds on the earlier selection and must match its datasource.
 */
package com.zalrovan.witangostudio.databaseView.transfer;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeColumnNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;

public class DatabaseTreeTransferBuilder
{
	
    /**
     * Set from the parent of the first accepted table or column; later nodes must sit under this
     * same node object, compared by reference.
     */
    private DatabaseTreeDatasourceNode selectedDatasource = null;
    private ArrayList selectedTables = null;
    /**
     * Maps each selected table node to a raw list of the child nodes chosen for it.
     */
    private Hashtable columnsByTable = null;
    public DatabaseTreeTransferBuilder()
    {
        selectedTables = new ArrayList();
        this.columnsByTable = new Hashtable();

    }
    public final DSTransferInfo buildTransferInfo(DatabaseTreeNode[] selection)
    {
        // A null or empty selection yields null without touching any state.
        if ((selection == null) || (selection.length == 0))
            return null;
        for (int i = 0; i < selection.length; i++)
        {
            //verify selection
            boolean verified = false;
            DatabaseTreeNode node = selection[i];
            // Nodes that are neither tables nor columns leave verified false, so the whole call
            // returns null.
            if (node.getNodeType() == DatabaseTreeNode.TABLE_TYPE)
            {
                DatabaseTreeTableNode table = (DatabaseTreeTableNode)node;
                if (selectedDatasource == null)
                {
                    verified = true;
                }
                else
                {
                    verified = selectedDatasource == table.getParent();
                }

            }
            else if (node.getNodeType() == DatabaseTreeNode.COLUMN_TYPE)
            {
                DatabaseTreeColumnNode column = (DatabaseTreeColumnNode)node;
                if (selectedDatasource == null)
                {
                    verified = true;
                }
                else
                {
                    // A column is checked through its grandparent, which is the datasource above
                    // its table.
                    verified = selectedDatasource == column.getParent().getParent();
                }
            }

            // One mismatched node aborts with null, but tables and columns recorded from earlier
            // nodes in this call stay in the fields.
            if (!verified)
            {
                return null;
            }

            //build structure
            if (node.getNodeType() == DatabaseTreeNode.TABLE_TYPE)
            {
                DatabaseTreeTableNode table = (DatabaseTreeTableNode)node;
                if (selectedDatasource == null)
                {
                    selectedDatasource = (DatabaseTreeDatasourceNode)table.getParent();
                }
                // A table selected again, or selected after some of its columns, gets all its
                // children merged into its column list, with duplicates skipped.
                if (selectedTables.contains(table))
                {
                    ArrayList curretnSelectedColumns = (ArrayList)columnsByTable.get(table);
                    if (curretnSelectedColumns == null)
                    {
                        curretnSelectedColumns = new ArrayList();
                        columnsByTable.put(table, curretnSelectedColumns);
                    }
                    ArrayList columnsUnderCurrentNode = table.getChildren();
                    ListIterator columnIterator = columnsUnderCurrentNode.listIterator();

                    while (columnIterator.hasNext())
                    {
						DatabaseTreeNode current = (DatabaseTreeNode)columnIterator.next();
						if (!curretnSelectedColumns.contains(current))
							curretnSelectedColumns.add(current);
                    }
                }
                else
                {
                    // For a new table, the list returned by getChildren is stored as is, so any
                    // later column merge for this table appends to that same list object.
                    selectedTables.add(table);
                    ArrayList columnsUnderCurrentNode  = table.getChildren();
                    
                    columnsByTable.put(table, columnsUnderCurrentNode);
                }
            }
            else if (node.getNodeType() == DatabaseTreeNode.COLUMN_TYPE)
            {
                DatabaseTreeColumnNode column = (DatabaseTreeColumnNode)node;
                DatabaseTreeTableNode table = (DatabaseTreeTableNode)column.getParent();
                // A column with no parent table is skipped without affecting the result.
                if (table == null)
                    continue;
                if (selectedDatasource == null)
                {
                    selectedDatasource = (DatabaseTreeDatasourceNode)table.getParent();
                }

                // For example, selecting column a of table T and then column b records T once,
                // with columns [a, b]. Selecting a twice keeps [a], because of the contains check.
                if (selectedTables.contains(table))
                {
                    ArrayList columnsUnderCurrentTable = (ArrayList)columnsByTable.get(table);
                    if (columnsUnderCurrentTable == null)
                    {
                        columnsUnderCurrentTable = new ArrayList();
                        columnsUnderCurrentTable.add(column);
                        columnsByTable.put(table, columnsUnderCurrentTable);
                    }
                    else if (!columnsUnderCurrentTable.contains(column))
                    {
                        columnsUnderCurrentTable.add(column);
                    }
                }
                else
                {
                    selectedTables.add(table);
                    ArrayList columnsUnderCurrentTable = new ArrayList();
                    columnsUnderCurrentTable.add(column);
                    columnsByTable.put(table, columnsUnderCurrentTable);
                }
            }
        }

        //construct the data structure
        DSTransferInfo result = new DSTransferInfo(selectedDatasource);

        // Tables come out in the order they were first seen in the selection.
        ListIterator tableIterator = selectedTables.listIterator();

        while (tableIterator.hasNext())
        {
            DatabaseTreeNode node = (DatabaseTreeNode)tableIterator.next();
            if (node.getNodeType() == DatabaseTreeNode.TABLE_TYPE)
            {
                DatabaseTreeTableNode currentTable = (DatabaseTreeTableNode)node;
                ArrayList columnsForCurrentTable = (ArrayList)columnsByTable.get(currentTable);
                TableTransferInfo tableInfo = new TableTransferInfo(currentTable);
                //get Columns under current table
                ListIterator columnIterator = columnsForCurrentTable.listIterator();
                while (columnIterator.hasNext())
                {
                    DatabaseTreeNode child = (DatabaseTreeNode)columnIterator.next();
                    // Children that are not columns are filtered out here, since a whole-table
                    // selection stores every child.
                    if (child.getNodeType() == DatabaseTreeNode.COLUMN_TYPE)
                    {
                        DatabaseTreeColumnNode column = (DatabaseTreeColumnNode)child;
                        ColumnTransferInfo columnInfo = new ColumnTransferInfo(column);
                        // Appends straight to the package-visible list, because TableTransferInfo
                        // has no add method.
                        tableInfo.columns.add(columnInfo);
                    }

                }
                result.tables.add(tableInfo);
            }
        }

        return result;
    }
    public static String buildReferenceText(int input, DatabaseTreeNode[] selection)
    {
        if ((selection.length != 1) || (selection[0].getNodeType() != DatabaseTreeNode.COLUMN_TYPE))
        {
            return null;
        }
        DatabaseTreeColumnNode column = (DatabaseTreeColumnNode)selection[0];
        // 1 = column reference, 2 = argument reference
        if (input == 1)
        {

            String reference = "<@COLUMN \"" +column.getParent()+ "." +column+ "\">";
            return reference;
        }
        else if (input == 2)
        {
            String reference = "<@ARG \"" +column.getParent()+ "." +column+ "\">";
            return reference;
        }
        return null;
    }
}
