/*
 * A tree over DSSelectionTreeModel that draws each node with the node's own icon and keeps the
 * selection on data source nodes. It listens to its own selection. When a non-data-source node is
 * picked, it restores the previous lead path, or clears the selection if there was none. The
 * dialog adds this tree as a listener next to itself, so both react to the same events.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class DSSelectionTree extends JTree implements TreeSelectionListener {
	/**
	 * Render for Tree, this will render the Icon returned by the getIcon method
	 */
	private class DatabaseTreeRender extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);
			// The cast relies on the model handing out only DatabaseTreeNode values.
			DatabaseTreeNode node = (DatabaseTreeNode) value;
			setIcon(node.getIcon());
			return this;
		}

	}

	/**
	 * Cell editor for Tree
	 */
	private class DatabaseTreeEditor extends DefaultTreeCellEditor {

		public DatabaseTreeEditor(JTree tree,
				DefaultTreeCellRenderer renderer) {
			super(tree, renderer);
		}

		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row) {
			Component c = super.getTreeCellEditorComponent(tree, value,
					isSelected, expanded, leaf, row);
			DatabaseTreeNode node = (DatabaseTreeNode) value;
			// editingIcon is the icon the default editor draws next to the text field; it is used
			// only while editing, and the constructor makes the tree non-editable.
			editingIcon = node.getIcon();
			return c;
		}

	}

	public DSSelectionTree() {
		super();
		this.setModel(new DSSelectionTreeModel());
		// The root is hidden and handles are shown, so the root's children appear as top-level
		// expandable rows.
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
		this.setEditable(false);
		this.setAutoscrolls(true);

		this.setCellRenderer(new DatabaseTreeRender());
		this.setCellEditor(new DatabaseTreeEditor(this,
				(DatabaseTreeRender) getCellRenderer()));

		// getRowCount is checked again on each pass, and expanding a row adds rows below it, so
		// this loop also opens the nested levels it reveals.
		for (int i = 0; i < this.getRowCount(); i++) {
			this.expandRow(i);
		}
	}

	/**
	 * Not allow to select anything but a datasource node
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();

		if (path != null) {
			DatabaseTreeNode node = (DatabaseTreeNode) path
					.getLastPathComponent();
			if (node.getNodeType() != DatabaseTreeNode.DATASOURCE_TYPE) {
				TreePath oldPath = e.getOldLeadSelectionPath();
				if (oldPath != null) {
					// Restoring the old path raises a new selection event that runs this method
					// again.
					this.setSelectionPath(oldPath);
					return;
				} else {
					// With no earlier selection to return to, the rejected path is removed,
					// leaving nothing selected.
					this.removeSelectionPath(path);
				}
			}
		}
	}

}
