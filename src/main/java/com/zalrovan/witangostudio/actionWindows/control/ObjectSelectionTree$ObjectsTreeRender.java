/*
 * Renderer for the object selection tree. It shows a node's own icon, or a folder icon that
 * depends on expanded state when the node has no icon.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanTreeCellDefaultRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

class ObjectSelectionTree$ObjectsTreeRender extends ZalrovanTreeCellDefaultRenderer {

		ObjectSelectionTree$ObjectsTreeRender(ObjectSelectionTree owner) {
		}
		
		@Override
		public Component getTreeCellRendererComponent(
			JTree tree, 
			Object value,
			boolean selected, 
			boolean expanded,
			boolean leaf, 
			int row, 
			boolean hasFocus) {

			super.getTreeCellRendererComponent(tree,value,
				selected,expanded,leaf,row,hasFocus);

			// The cast assumes every tree value is an ObjectsTreeNode, which holds for
			// ObjectSelectionTreeModel.
			ObjectsTreeNode node = (ObjectsTreeNode)value;
			ImageIcon icon = node.getIcon();
			if (icon == null){
				if (expanded){
					icon = UtilTools.getObjectViewImageIcon("ExpandedFolder.png");
				} else {
					icon = UtilTools.getObjectViewImageIcon("CollapsedFolder.png");
				}
			}
			// The same renderer component is reused for every row, so the icon is set on each call
			// before this is returned.
			setIcon(icon);
		
			return this;
		}
}
