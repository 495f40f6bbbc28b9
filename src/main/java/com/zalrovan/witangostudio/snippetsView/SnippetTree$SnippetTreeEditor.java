/*
 * Edits snippet tree cells with the default text editor, but puts the icon from the node's image
 * info beside the edit field instead of the icon picked by the default editor.
 */
package com.zalrovan.witangostudio.snippetsView;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class SnippetTree$SnippetTreeEditor extends DefaultTreeCellEditor {

	public SnippetTree$SnippetTreeEditor(SnippetTree _this, JTree tree, DefaultTreeCellRenderer render) {
		super(tree, render);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {

		Component editor = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);

		SnippetTreeNode node = (SnippetTreeNode) value;

		String imageInfo = node.getImageInfo();
		// editingIcon is the protected DefaultTreeCellEditor field painted next to the edit field;
		// it is set after the super call so that it overrides the icon chosen there.
		editingIcon = new ImageIcon(imageInfo);

		return editor;
	}
}
