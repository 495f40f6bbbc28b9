/*
 * Renders each project node with the node's own icon and greys out nodes that report they are not
 * available, on top of the shared default renderer.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;

import javax.swing.JTree;

class ProjectTreeRender extends ZalrovanTreeCellDefaultRenderer
{
	/**
	 * The tree argument is not used.
	 */
	ProjectTreeRender(ProjectTree tree)
	{
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
	        boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		ProjectTreeNode vNode = (ProjectTreeNode) value;
		setIcon(vNode.getNodeIcon());

		// Nodes that are not available are drawn disabled; because the renderer component is
		// reused, it is re-enabled for every available node.
		if (!vNode.isAvailable())
			this.setEnabled(false);
		else
			this.setEnabled(true);

		return this;
	}

}
