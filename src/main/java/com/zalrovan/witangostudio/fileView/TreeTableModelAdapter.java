/*
 * Adapts a TreeTableModel to a Swing table model whose rows are the JTree's currently visible
 * rows, so a table can show tree nodes with extra columns. The row count comes from the tree, each
 * row is mapped to its node through the tree's path for that row, and column metadata and cell
 * values are forwarded to the model. A tree expansion listener records the expanded state on
 * QuerySpecification nodes and refreshes the whole table. A tree model listener turns node change,
 * insert and remove events into table row-range events. Row indices only line up when the JTree
 * displays the same model passed in.
 */
package com.zalrovan.witangostudio.fileView;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

public class TreeTableModelAdapter
		extends AbstractTableModel
{

	////////////////////////////////////////////////////////////////////
	// Member variables

	JTree tree;

	private TreeTableModel model;


	////////////////////////////////////////////////////////////////////
	// Constructors
	public TreeTableModelAdapter(TreeTableModel model, JTree tree)
	{
		// These local constants choose the table event in each listener method; each switch tests
		// a fixed constant, so treeNodesChanged fires an update, treeNodesInserted an insert and
		// treeNodesRemoved a delete.
		final int INSERT = 1;
		final int DELETED = 2;
		final int UPDATE = 0;

		this.tree = tree;
		this.model = model;

		// Expanding or collapsing changes which rows are visible, so every such event refreshes
		// all table data rather than a row range.
		tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeCollapsed(TreeExpansionEvent tee)
			{
				if (tee.getPath().getLastPathComponent() instanceof QuerySpecification)
				{
					((QuerySpecification)tee.getPath().getLastPathComponent()).setExpanded(false);
				}
				fireTableDataChanged();
			}

			public void treeExpanded(TreeExpansionEvent tee)
			{
				if (tee.getPath().getLastPathComponent() instanceof QuerySpecification)
				{
					((QuerySpecification)tee.getPath().getLastPathComponent()).setExpanded(true);
				}
				fireTableDataChanged();
			}
		});

		model.addTreeModelListener( new TreeModelListener()
		{
			public void treeNodesChanged(TreeModelEvent e)
			{
				int[] children = e.getChildIndices();
				TreePath parentPath = e.getTreePath();

				if(children != null)
				{
					if (TreeTableModelAdapter.this.tree.isExpanded(parentPath))
					{
						// Child rows start just below the parent's row, and the reported range
						// spans the lowest to the highest child index. Example: parent at row 3
						// with child indices {2, 0, 4} gives low 0 and high 4, so rows 4 to 8 are
						// reported.
						int baseRow = TreeTableModelAdapter.this.tree.getRowForPath(parentPath) + 1;
						int low  = Integer.MAX_VALUE;
						int high = Integer.MIN_VALUE;
						for (int i=0; i < children.length; i++) {
							if (children[i] < low)  low  = children[i];
							if (children[i] > high) high = children[i];
						}

						//do actual change
						switch(UPDATE) {
						case INSERT:
							fireTableRowsInserted(baseRow + low, baseRow + high);
							break;
						case DELETED:
							fireTableRowsDeleted(baseRow + low, baseRow + high);
							break;
						case UPDATE:
							fireTableRowsUpdated(baseRow + low, baseRow + high);
							break;
						}
					}
					else
					{
						// A collapsed parent shows no child rows, so only the parent's own row is
						// refreshed; if the parent is itself hidden, getRowForPath gives -1 and
						// that value is passed on.
						int row = TreeTableModelAdapter.this.tree.getRowForPath(parentPath);
						fireTableRowsUpdated(row, row);
					}
				}
				// no child indices given, so just update the first row
				else
				{
					fireTableRowsUpdated(0, 0);
				}
			}
			public void treeNodesInserted(TreeModelEvent e)
			{
				int[] children = e.getChildIndices();
				TreePath parentPath = e.getTreePath();

				if(children != null)
				{
					if (TreeTableModelAdapter.this.tree.isExpanded(parentPath))
					{
						int baseRow = TreeTableModelAdapter.this.tree.getRowForPath(parentPath) + 1;
						int low  = Integer.MAX_VALUE;
						int high = Integer.MIN_VALUE;
						for (int i=0; i < children.length; i++) {
							if (children[i] < low)  low  = children[i];
							if (children[i] > high) high = children[i];
						}

						//do actual change
						switch(INSERT) {
						case INSERT:
							fireTableRowsInserted(baseRow + low, baseRow + high);
							break;
						case DELETED:
							fireTableRowsDeleted(baseRow + low, baseRow + high);
							break;
						case UPDATE:
							fireTableRowsUpdated(baseRow + low, baseRow + high);
							break;
						}
					}
					else
					{
						int row = TreeTableModelAdapter.this.tree.getRowForPath(parentPath);
						fireTableRowsUpdated(row, row);
					}
				}
				// no child indices given, so just update the first row
				else
				{
					fireTableRowsUpdated(0, 0);
				}
			}
			public void treeNodesRemoved(TreeModelEvent e)
			{
				int[] children = e.getChildIndices();
				TreePath parentPath = e.getTreePath();

				if(children != null)
				{
					if (TreeTableModelAdapter.this.tree.isExpanded(parentPath))
					{
						int baseRow = TreeTableModelAdapter.this.tree.getRowForPath(parentPath) + 1;
						int low  = Integer.MAX_VALUE;
						int high = Integer.MIN_VALUE;
						for (int i=0; i < children.length; i++) {
							if (children[i] < low)  low  = children[i];
							if (children[i] > high) high = children[i];
						}

						//do actual change
						switch(DELETED) {
						case INSERT:
							fireTableRowsInserted(baseRow + low, baseRow + high);
							break;
						case DELETED:
							fireTableRowsDeleted(baseRow + low, baseRow + high);
							break;
						case UPDATE:
							fireTableRowsUpdated(baseRow + low, baseRow + high);
							break;
						}
					}
					else
					{
						int row = TreeTableModelAdapter.this.tree.getRowForPath(parentPath);
						fireTableRowsUpdated(row, row);
					}
				}
				// no child indices given, so just update the first row
				else
				{
					fireTableRowsUpdated(0, 0);
				}
			}
			// A structural change can move any visible row, so the whole table is refreshed.
			public void treeStructureChanged(TreeModelEvent e) {
				fireTableDataChanged();
			}
		});
	}


	////////////////////////////////////////////////////////////////////
	// Public functions


	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public int getRowCount()
	{
		// Only visible tree rows are counted, so children of collapsed nodes have no table rows.
		return tree.getRowCount();
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(nodeForRow(row), column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(nodeForRow(row),
			column);
	}

	/**
	 * Returns the node displayed at a visible row. An out-of-range row has no path, and the
	 * resulting null is passed to the model unchanged.
	 */
	private Object nodeForRow(int row) {
		TreePath treePath = tree.getPathForRow(row);
		if(treePath != null)
		{
			return treePath.getLastPathComponent();
		}
		else
		{
			return null;
		}
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		// blank strings are not stored
		if ( (aValue instanceof String && (aValue == null || ((String)aValue).trim().length() <= 0)) )
		{
			return;
		}
		// Calls with a negative row or column never reach the model.
		if(row>=0 && column>=0)
		{
			model.setValueAt(aValue, nodeForRow(row), column);
		}
	}
}
