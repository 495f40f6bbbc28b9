/*
 * Builds a JTree whose root wraps the given directory, fills it with the chooser's recursive
 * folder-only node walk, and installs the focus-aware directory renderer.
 */
package com.zalrovan.witangostudio.net;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class DirectoryTree extends JTree {

	DirectoryTree(NetWorkFileChooser fileChooser, NetWorkFileObj rootDirectory) {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootDirectory);
		fileChooser.addChildNodes(rootNode, rootDirectory);
		this.setModel(new DefaultTreeModel(rootNode));
		this.setCellRenderer(new DirTreeRenderer(fileChooser));
	}
} // end DirectoryTree
