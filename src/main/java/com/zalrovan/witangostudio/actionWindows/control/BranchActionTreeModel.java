/*
 * Adapts a QuerySpecification hierarchy to Swing's tree model by asking each node for its
 * children, child count, child index and parent. A null parent, or an exception inside a
 * specification, yields null, 0 or -1 after the stack trace is printed, so the error does not
 * reach the caller.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import javax.swing.tree.TreePath;

class BranchActionTreeModel extends ZalrovanTreeModel
{

	QuerySpecification rootSpecification;

	public BranchActionTreeModel()
	{}
	
	public Object getChild(Object parent, int index)
	{
		if (parent == null)
			return null;

		try
		{
			return ((QuerySpecification) parent).getChildrenNode(index);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	public int getChildCount(Object parent)
	{
		if (parent == null)
			return 0;

		try
		{
			return ((QuerySpecification) parent).getChildrenNodesCount();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return 0;
		}
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		if (parent == null)
			return -1;

		try
		{
			return ((QuerySpecification) parent).indexOfChild( (QuerySpecification) child);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return -1;
		}
	}

	public Object getParent(Object child)
	{
		QuerySpecification spec = (QuerySpecification) child;
		return spec.getParentNode();
	}

	public Object getRoot()
	{
		return rootSpecification;
	}

	public TreePath getSpecificaitonTreePath(String name)
	{
		if(rootSpecification == null)
			return null;
		
		// The search starts at the root, and the path is built from the found node back up through
		// getTreePathToRoot; a null root or an unknown name gives null.
		QuerySpecification spec = rootSpecification.getChildActionByName(name);
		if(spec != null)
		{			
			return getTreePathToRoot(spec);
		}
		else
			return null;
	}
	
	public boolean isLeaf(Object node)
	{
		QuerySpecification spec = (QuerySpecification)node;
		if (spec.getChildrenNodesCount() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Does nothing for a null specification; otherwise it reports that the structure below that
	 * node's path changed.
	 */
	public final void reloadFromSpecification(QuerySpecification spec)
	{
		if(spec != null)
			fireStructureChanged(getTreePathToRoot(spec));
	}

	/**
	 * Left empty, since BranchActionTree is set not editable.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{}
}
