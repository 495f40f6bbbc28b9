/*
 * Cell editor for the database tree that keeps each node's own icon while editing, instead of the
 * default editor icon.
 */
package com.zalrovan.witangostudio.databaseView;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class DatabaseTree$DatabaseTreeEditor extends DefaultTreeCellEditor {
	
	public DatabaseTree$DatabaseTreeEditor(
		DatabaseTree databaseTree, JTree tree, DefaultTreeCellRenderer renderer){
		super(tree, renderer);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row){
		Component component = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		// This is set after the super call so it replaces the icon the default editor picked. The
		// value must be a DatabaseTreeNode or the cast fails.
		editingIcon = ((DatabaseTreeNode)value).getIcon();
		return component;
	}

}
