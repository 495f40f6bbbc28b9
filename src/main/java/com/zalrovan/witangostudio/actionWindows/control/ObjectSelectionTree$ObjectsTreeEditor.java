/*
 * Tree cell editor that shows a folder image while a node is being edited. The image is chosen by
 * expanded state and loaded from images/objectsView under the working directory, using the
 * platform file separator.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class ObjectSelectionTree$ObjectsTreeEditor extends DefaultTreeCellEditor {
		public ObjectSelectionTree$ObjectsTreeEditor(ObjectSelectionTree owner, JTree tree,
				DefaultTreeCellRenderer renderer)
		{
			super(tree, renderer);
		}

		@Override
		public Component getTreeCellEditorComponent(
			JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
			Component ret = super.getTreeCellEditorComponent(tree, value, selected, expanded, leaf,
				row);

			String iconName = "images" +
				File.separatorChar + "objectsView" + File.separatorChar + ((expanded)?"ExpandedFolder.png":"CollapsedFolder.png");

			// Assigned after the superclass call, so it replaces the icon that call chose. It is
			// recomputed each time editing starts, so it follows the node's current expanded
			// state.
			editingIcon = new ImageIcon(iconName);
			return ret;
		}
}
