/*
 * Whenever the selection changes, scrolls the first selected node into view, loads its tag into
 * the tree's attribute table and shows its tag description in the text area.
 */
package com.zalrovan.witangostudio.snippetsView;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SnippetTree$SnippetTreeSelectionListener implements TreeSelectionListener {

	/**
	 * Both fields receive a tree; SnippetTree passes itself for both, so they refer to the same
	 * tree there.
	 */
	private SnippetTree snippetTree;
	private SnippetTree tree;

	public SnippetTree$SnippetTreeSelectionListener(SnippetTree _this, SnippetTree snippetTree) {
		this.tree = _this;
		this.snippetTree = snippetTree;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Only the first selected path is used; null means the selection was cleared, and then the
		// panes keep their old content.
		TreePath treePath = snippetTree.getSelectionPath();
		if (treePath == null) {
			return;
		}

		SnippetTreeNode node = (SnippetTreeNode) treePath.getLastPathComponent();
		snippetTree.scrollPathToVisible(treePath);

		SnippetTagTableModel tableModel = (SnippetTagTableModel) tree.tagAttributeTable.getModel();
		// The table is told to repaint only when loadTag reports that it changed the table's tag.
		if (node.loadTag(tableModel.tag)) {
			tableModel.fireTableDataChanged();
		}

		tree.tagDescriptionTextArea.setText(node.getTagDescription());
	}
}
