/*
 * Cell editor for the objects tree. After the default editor builds its component, it replaces the
 * editing icon with an expanded or collapsed folder image.
 */
package com.zalrovan.witangostudio.objectsView;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class ObjectsTree$ObjectsTreeEditor extends DefaultTreeCellEditor {
	public ObjectsTree$ObjectsTreeEditor(ObjectsTree outer, JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		// super runs first so that the editingIcon assigned afterwards overrides the default one.
		// The path is relative, under images/objectsView with the platform separator, and so
		// resolves against the working directory.
		Component component = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		StringBuilder sb = new StringBuilder("images");
		sb.append(File.separatorChar);
		sb.append("objectsView");
		sb.append(File.separatorChar);
		if (expanded) {
			sb.append("ExpandedFolder.png");
		} else {
			sb.append("CollapsedFolder.png");
		}
		this.editingIcon = new ImageIcon(sb.toString());
		return component;
	}
}
