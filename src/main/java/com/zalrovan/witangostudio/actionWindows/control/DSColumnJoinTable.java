/*
 * Edits a query's join conditions as a five-column table: first table and column, join operator,
 * second table and column. setQuerySpecification must be called before rows are inserted or
 * edited, because insertRow and the combo editor read the data source name and type from it as a
 * SearchAction. New rows come from insertRow, which links the action's first two tables, or from a
 * dropped data source. Both paths call DSColumnJoinTableModel.createJoin to resolve the columns.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.TableTransferInfo;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.querySpecification.DSColumnJoin;
import com.zalrovan.witangostudio.querySpecification.DSTable;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.SearchAction;
import com.zalrovan.witangostudio.querySpecification.SearchBuilderAction;

import java.awt.Component;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

@SuppressWarnings("serial")
public class DSColumnJoinTable extends DatasourceTable
{
    private static final String[]	columnTitles	= { "Table", "Column", "Oper.", "Table", "Column" };
    /**
     * Null makes isInsertEnabled answer false. insertRow and the combo editor need this to be a
     * SearchAction.
     */
    QuerySpecification              querySpecification;

    public final void setQuerySpecification(QuerySpecification action)
    {
        this.querySpecification = action;
    }

    public DSColumnJoinTable()
    {
        super(new DSColumnJoinTableModel(columnTitles), false);
        // Column 2 gets the fixed list of join operators. Each other column gets its own
        // JoinTableSpecialComboEditor, registered with addEditor, whose choices depend on the row
        // being edited.
        for (int i = 0; i < 5; i++)
        {
            if (i == 2)
            {
                getColumnModel().getColumn(i).setCellEditor(createChoiceEditor(ZalrovanConstant.joinOperatorDescriptions, false));
            }
            else
            {
                JoinTableSpecialComboEditor editor = new JoinTableSpecialComboEditor();
                addEditor(editor);
                getColumnModel().getColumn(i).setCellEditor(editor);
            }
        }
        disableInsertItem(false);
    }

    /**
     * One instance serves every row of its column, so the item list is rebuilt from the edited
     * row's join on each call.
     */
    private class JoinTableSpecialComboEditor extends TableDefaultEditor
    {
        public JoinTableSpecialComboEditor()
        {
            super(new ZalrovanComboBox());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if (editorComponent instanceof JComboBox)
            {
                JComboBox combo = (JComboBox) editorComponent;

                Object obj = DSColumnJoinTable.this.tableModel.getTableItemAt(row);
                if (obj instanceof DSColumnJoin)
                {
                    DSColumnJoin join = (DSColumnJoin) obj;
                    // The join's transfer info is first refreshed from the database tree for the
                    // action's data source, so the choices come from the tree's current
                    // information.
                    join.setTransferInfo(ZalrovanStudioApplication.getDatabaseTree().getDSInfo(((SearchAction) querySpecification).getDataSourceName(),
                                                                                              ((SearchAction) querySpecification).getDataSourceType()));
                    ArrayList<String> list = null;

                    // Columns 0 and 3 offer table names, and columns 1 and 4 offer the column
                    // names of that side's table. For any other column the list stays null and the
                    // combo keeps its items.
                    if (column == 0)
                    {
                        list = join.getFirstColumnAllTableNames();
                    }
                    else if (column == 1)
                    {
                        list = join.getFirstTableAllColumnNames();
                    }
                    else if (column == 3)
                    {
                        list = join.getSecondColumnAllTableNames();
                    }
                    else if (column == 4)
                    {
                        list = join.getSecondTableAllColumnNames();
                    }
                    if (list != null)
                    {
                        // Choices left from the previously edited row are cleared before the new
                        // list is added.
                        combo.removeAllItems();
                        for (ListIterator<String> iter = list.listIterator(); iter.hasNext();)
                        {
                            String item = iter.next();
                            combo.addItem(item);
                        }
                    }
                }
                // The combo is not editable, so only a listed name can be picked.
                combo.setEditable(false);
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    @Override
    protected final void addInsertMenuItem(JPopupMenu popupMenu)
    {
    }

    @Override
    public final void insertRow()
    {
        // Any open cell edit is finished first, so its value is committed before a row is added.
        stopEditing();

        SearchAction action = ((SearchAction) querySpecification);
        // Two or more tables link the first two, exactly one table is joined to itself, and with
        // none no row is added.
        if (action.getTableList().size() > 1)
        {
            addJoin(action.getDataSourceName(),
                    action.getDataSourceType(),
                    ((DSTable) action.getTableList().get(0)).getTableName(),
                    ((DSTable) action.getTableList().get(1)).getTableName());
        }
        else if (action.getTableList().size() == 1)
        {
            addJoin(action.getDataSourceName(),
                    action.getDataSourceType(),
                    ((DSTable) action.getTableList().get(0)).getTableName(),
                    ((DSTable) action.getTableList().get(0)).getTableName());
        }
        // Editing starts on the last row, which holds the new join whenever addJoin added one.
        int index = tableModel.getRowCount() - 1;

        clearSelection();
        if (editCellAt(index, getDefaultEditColumnIndex()))
        {
            getEditorComponent().requestFocusInWindow();
        }
    }

    /**
     * Passes null for both columns so createJoin picks each table's candidate join column. Nothing
     * is added when the tree, the data source or any lookup inside createJoin comes back null.
     */
    public final void addJoin(String searchDSName, String searchDSType, String table1, String table2)
    {
        DatabaseTree tree = ZalrovanStudioApplication.getDatabaseTree();
        if (tree == null)
        {
            return;
        }
        DSTransferInfo info = tree.getDSInfo(searchDSName, searchDSType);
        if (info == null)
        {
            return;
        }

        // add join
        Object obj = DSColumnJoinTableModel.createJoin(info, table1, null, table2, null);
        if (obj != null)
        {
            this.tableModel.addItem(obj);
        }
    }

    @Override
    protected final boolean insertTransferInfo(int index, DSTransferInfo dataSource)
    {
        // Uses only the dropped source's first table and that table's first column. The second
        // side is left null, so createJoin picks a partner table and its candidate column.
        DatabaseTree tree = ZalrovanStudioApplication.getDatabaseTree();
        if (tree == null)
        {
            return false;
        }
        DSTransferInfo info = tree.getDSInfo(dataSource.getDevelopDSName(), dataSource.getDevelopDSType());
        if (info == null)
        {
            return false;
        }
        TableTransferInfo firstTable = dataSource.getFirstTable();
        if (firstTable == null)
        {
            return false;
        }
        ColumnTransferInfo firstColumn = firstTable.getFirstColumn();
        if (firstColumn == null)
        {
            return false;
        }
        // add join
        Object join = DSColumnJoinTableModel.createJoin(info, firstTable.getTableName(), firstColumn.getColumnName(), null, null);
        if (join != null)
        {
            this.tableModel.insertItem(index, join);
        }
        // true is returned once the lookups succeed, even when createJoin yields no join and
        // nothing is inserted.
        return true;
    }

    @Override
    protected final boolean isEditableCell(int index, int column)
    {
        return false;
    }

    @Override
    protected final boolean isInsertEnabled()
    {
        // Insert is allowed only when a spec is set. For a SearchAction, clearDataSources or
        // hasSelectColumns must return true. For a SearchBuilderAction there must be joins, detail
        // columns or list columns. Any other type answers false.
        if (this.querySpecification == null)
        {
            return false;
        }
        if (this.querySpecification instanceof SearchAction)
        {
            if (((SearchAction) this.querySpecification).clearDataSources() || ((SearchAction) this.querySpecification).hasSelectColumns())
            {
                return true;
            }
        }
        else if (this.querySpecification instanceof SearchBuilderAction)
        {
            if (((SearchBuilderAction) this.querySpecification).hasJoins() || ((SearchBuilderAction) this.querySpecification).hasDetailColumns()
                    || ((SearchBuilderAction) this.querySpecification).hasListColumns())
            {
                return true;
            }
        }
        return false;
    }
}
