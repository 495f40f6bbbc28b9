package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

import javax.swing.tree.TreePath;

/**
 * Tree-table model over QuerySpecification nodes. The columns are Action, Attributes, Detail and
 * ObjectDataSource, in that order.
 */
public class ActionsTableModel extends AbstractTreeTableModel {
	
	private static final String[] columnNames;
	private static Class[] columnClasses;
	private ActionsTable table;
	
	@Override
	public Object getChild(Object parent, int index) {
		QuerySpecification q = (QuerySpecification) parent;
		
		// An index outside the child list throws from the list.
		return q.getChildrenNodes().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		QuerySpecification q = (QuerySpecification) parent;
		
		return q.getChildrenNodes().size();
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		if(columnClasses == null || columnIndex < 0 || columnIndex >= columnClasses.length)
			return null;
		return columnClasses[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if(columnClasses == null || columnIndex < 0 || columnIndex >= columnClasses.length)
			return null;
		return columnNames[columnIndex];
	}	
	
	public QuerySpecification[] getPathToRoot(QuerySpecification specification) {
		return getPathToRoot(specification, 0);
	}
	
	/**
	 * Depth is counted on the way up, the array is created at the root, and entries are filled
	 * from the end on the way back. For root R, child A and grandchild B, the array has length 3
	 * and becomes [R, A, B]. A chain that reaches null without passing root starts at its topmost
	 * ancestor. A null specification gives null.
	 */
	private QuerySpecification[] getPathToRoot(QuerySpecification specification, int depth) {
		QuerySpecification[] retNodes;
		
		if(specification == null) {
			if(depth == 0)
				retNodes = null;
			else
				retNodes = new QuerySpecification[depth];
		} else {
			depth++;
			if(specification == root)
				retNodes = new QuerySpecification[depth];
			else
				retNodes = getPathToRoot(specification.getParentNode(), depth);
			retNodes[retNodes.length - depth] = specification;
		}
		return retNodes;
	}
	
	/**
	 * Returns the tree table path to the root of the specified node.
	 * Since we only use one query specification as our root, we get the query specification path as
	 * an array. So create an object of type TreePath which accepts a query list path from the array.
	 * @param specification the ActionDefinition node we are searching the path for.
	 * @return the generated tree path
	 */
	public TreePath getTreePathToRoot(QuerySpecification specification) {
		// TreePath rejects a null array, so a null specification makes this throw
		// IllegalArgumentException.
		TreePath path = new TreePath(getPathToRoot(specification));
		
		return path;
	}
	
	@Override
	public Object getValueAt(Object node, int column) {
		
		if(node == null)
			return null;
		
		QuerySpecification q = (QuerySpecification) node;
		
		// These case numbers must match the order of columnNames.
		switch(column)
		{
		case 0: //Action Column
			return q;
			
		case 1: //Attributes Column
			return "";
		
		case 2: //Detail Column
			// A SecurityException leaves the cell null.
			try	{
				return q.getDetail();
			} catch(SecurityException se) {}
			break;
			
		case 3: //Object data source column
			try {
				return q.getDependentSource();
			} catch(SecurityException se) {}
			break;
		}
		
		return null;
	}

	public final void insertSpecificationsAfter(QuerySpecification parent, QuerySpecification after, QuerySpecification[] specifications) {
		((QuerySpecification) getRoot()).prepareNewChildren(specifications);
		int[] arrayOfInt;

		if ((arrayOfInt = parent.insertChildrenAfter(after, specifications)) != null)
			fireTreeNodesInserted(this, getPathToRoot(parent), arrayOfInt, specifications);
	}

	public final void insertSpecificationsFirst(QuerySpecification parent, QuerySpecification[] specifications) {
		((QuerySpecification) getRoot()).prepareNewChildren(specifications);
		int[] arrayOfInt;

		if ((arrayOfInt = parent.insertChildrenAt(0, specifications)) != null)
			fireTreeNodesInserted(this, getPathToRoot(parent), arrayOfInt, specifications);
	}

	public final void appendSpecifications(QuerySpecification parent, QuerySpecification[] specifications) {
		((QuerySpecification) getRoot()).prepareNewChildren(specifications);
		int[] arrayOfInt;

		if ((arrayOfInt = parent.appendChildren(specifications)) != null)
			fireTreeNodesInserted(this, getPathToRoot(parent), arrayOfInt, specifications);
	}

	public final void insertSpecificationsAt(QuerySpecification parent, int index, QuerySpecification[] specifications) {
		((QuerySpecification) getRoot()).prepareNewChildren(specifications);
		int[] arrayOfInt;

		if ((arrayOfInt = parent.insertChildrenAt(index, specifications)) != null)
			fireTreeNodesInserted(this, getPathToRoot(parent), arrayOfInt, specifications);
	}
	
	@Override
	public final boolean isCellEditable(Object node, int column) {
		// Only column 0 on non-root nodes and column 3 are editable.
		switch(column)
		{
		default : return false;
		
		case 0: //Action Column
			boolean editable = node != getRoot();
			return editable;
			
		//Object data source column
		case 3: return true;
		}
	}
	
	@Override
	public boolean isLeaf(Object node) {
		QuerySpecification q = (QuerySpecification) node;
		
		// Both a null child list and an empty one count as a leaf.
		if(q.getChildrenNodes() == null || q.getChildrenNodes().size() == 0)
			return true;
		return false;
	}
	
	/**
	 * Inserts the specifications at the index without preparing them through the root,
	 * and notifies all listeners that they have been inserted
	 */
	public final void fireSpecificationsInserted(QuerySpecification parent, int index, QuerySpecification[] inserted) {
		int[] arrayOfInt;
		if ((arrayOfInt = parent.insertChildrenAt(index, inserted)) != null)
			fireTreeNodesInserted(this, getPathToRoot(parent), arrayOfInt, inserted);
	}	
	
	/**
	 * Notify listeners that the root node has changed
	 */
	public final void fireRootChanged() {
		if (root == null)
			fireTreeStructureChanged(this, null, null, null);
		else
			fireStructureChanged((QuerySpecification) root);
	}	

	/**
	 * Notify listeners that the structure of the node has changed
	 */
	public final void fireStructureChanged(QuerySpecification node) {
		if (node != null)
			fireTreeStructureChanged(this, getPathToRoot(node), null, null);
	}
	
	public final void fireSpecificationRemoved(QuerySpecification detachedNode) {
		// The root has no parent, so its change is reported on its own path with no indexes.
		if (detachedNode == root)
			fireTreeNodesChanged(this, getPathToRoot(detachedNode), null, null);
		else {
			QuerySpecification parent = (QuerySpecification) detachedNode.getParentNode();
			fireTreeNodesChanged(this, getPathToRoot(parent), new int[] { getIndexOfChild(parent,detachedNode) }, new Object[] { detachedNode });
		}
	}
	
	/**
	 * Removes the specifications from their respective parent node and notifies the model that their removal has taken place.
	 */
	public final void removeSpecifications(QuerySpecification[] specifications) {
		for (int i = 0; i < specifications.length; i++) {
			QuerySpecification child = specifications[i];
			QuerySpecification parent = (QuerySpecification) child.getParentNode();
									
			int[] elementIndex = new int[1];
			// The index is read before removeChild, because the child can no longer be found
			// afterwards.
			elementIndex[0] = getIndexOfChild(parent, child);

			parent.removeChild(child);
			fireTreeNodesRemoved(this, getPathToRoot(parent), elementIndex, new Object[] { child });
		}		
	}
	
	public final void setTable(ActionsTable table) {
		this.table = table;
	}
	
	private String getUniqueName(String name, QuerySpecification child) {
		return ((QuerySpecification) getRoot()).getActionNameForNewChild(name, child);
	}
	
	@Override
	public final void setValueAt(Object value, Object node, int column) {
		
		// Edits to column 3 are ignored here even though the cell is editable.
		if(column == 3)
			return;
			
		//The value is the string entered in the cell editor
		QuerySpecification value1 = (QuerySpecification)node;
		String s = value.toString();
				
		//Is the old name the same as the new name, if it is no work needs to be done here!
		if(!value1.getID().equals(s))
		{
			// The root makes the name unique, so the stored name can differ from what was typed.
			value1.setID(getUniqueName(value.toString(),value1));
			QuerySpecification parent = (QuerySpecification) value1.getParentNode();
			fireTreeNodesChanged(this, getPathToRoot(parent), new int[] {getIndexOfChild(parent,node)}, new Object[] {node});			
			
			// Without a table, the rename is not reported as a file change.
			if(table!=null) {
				table.notifyFileModified();
			}
		}		
	}
	
	static
	{
		columnNames = (new String[] {
			ZalrovanStudioApplication.getString("Action"), ZalrovanStudioApplication.getString("Attributes"), ZalrovanStudioApplication.getString("Detail"), ZalrovanStudioApplication.getString("ObjectDataSource")
		});
		// Column 0 reports TreeTableModel as its class. The other three columns report String.
		columnClasses = (new Class[] {
			TreeTableModel.class, String.class, String.class, String.class
		});
	}
}
