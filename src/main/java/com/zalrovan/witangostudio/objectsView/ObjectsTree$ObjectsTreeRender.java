/*
 * Renderer for the objects tree that shows each node's own icon and tooltip. When a node returns
 * no icon, it falls back to a folder image chosen by expansion state.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

class ObjectsTree$ObjectsTreeRender extends ZalrovanTreeCellDefaultRenderer {
	ObjectsTree$ObjectsTreeRender(ObjectsTree objectsTree2) {
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
			boolean isLeafNode, int row, boolean hasFocus) {
		// The superclass call sets the text and colours, and the icon is set after it so it
		// replaces the default one.
		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeafNode, row, hasFocus);
		// Every value is cast to ObjectsTreeNode, so the model must hold only such nodes.
		ObjectsTreeNode treeNode = (ObjectsTreeNode) value;
		ImageIcon icon = treeNode.getIcon();
		if (icon == null) {
			if (isExpanded) {
				icon = UtilTools.getObjectViewImageIcon("ExpandedFolder.png");
			} else {
				icon = UtilTools.getObjectViewImageIcon("CollapsedFolder.png");
			}
		}
		setIcon(icon);
		setToolTipText(treeNode.getToolTip());
		return this;
	}
}
