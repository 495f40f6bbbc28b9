/*
 * Read-only tree over BranchActionTreeModel that shows a hierarchy of query specifications, each
 * with its own icon. The owner specification is drawn disabled. setRootSpecification swaps in a
 * new root and reloads, and selectSpecificationByName finds a node below the root by name, selects
 * it and scrolls to it.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class BranchActionTree extends JTree
{

	QuerySpecification ownerSpecification;
	
	public BranchActionTree()
	{
		super(new BranchActionTreeModel());
		setEditable(false);

		// the owner specification is shown disabled
		setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(jtree, value, sel, expanded, leaf, row, hasFocus);
				// Every node is cast to QuerySpecification, so the model must hold only
				// specifications; the owner is matched by identity, not equals.
				QuerySpecification spec = (QuerySpecification) value;
				setIcon(spec.getSpecificationIcon());
				if(ownerSpecification != null && ownerSpecification == spec)
					setEnabled(false);
				return this;
			}
		});
	}
	
	public QuerySpecification getOwnerSpecification()
	{
		return ownerSpecification;
	}
	
	public final void setOwnerSpecification(QuerySpecification spec)
	{	
		this.ownerSpecification = spec;
	}
	
	public final void setRootSpecification(QuerySpecification spec)
	{
		BranchActionTreeModel model = (BranchActionTreeModel)this.getModel();
		model.rootSpecification = spec;
		// The structure-changed reload is what makes the tree display the new root.
		model.reloadFromSpecification(model.rootSpecification);
	}
	
	public final void selectSpecificationByName(String name)
	{
		BranchActionTreeModel model = (BranchActionTreeModel)this.getModel();
		TreePath path = model.getSpecificaitonTreePath(name);
		if(path != null)
		{
			setSelectionPath(path);
			scrollPathToVisible(path);
		}
	}
	
}
