/*
 * A cell editor for project tree labels that shows the edited node's own icon in place of the
 * default editor icon while a name is being edited.
 */
package com.zalrovan.witangostudio.projectView;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class ProjectTreeEditor extends DefaultTreeCellEditor
{
	public ProjectTreeEditor(ProjectTree tree, JTree editedTree, DefaultTreeCellRenderer renderer)
	{
		super(editedTree, renderer);
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
	        boolean leaf, int row)
	{
		Component toReturn = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		// editingIcon is the icon the default editor paints beside the text field; it is set after
		// the superclass call has prepared the editor.
		editingIcon = ((ProjectTreeNode) value).getNodeIcon();
		return toReturn;
	}

}
