/*
 * Builds a tree whose root holds the given file object and fills it recursively with subdirectory
 * nodes through the browser's addChildNodes. It then attaches the focus-aware directory renderer.
 */
package com.zalrovan.witangostudio.net;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class NetWorkFileBrowser$DirectoryTree extends JTree {
	NetWorkFileBrowser$DirectoryTree(NetWorkFileBrowser browser,NetWorkFileObj fileObj) {
		// Build directory tree
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(fileObj);
		browser.addChildNodes(root, fileObj);
		setModel(new DefaultTreeModel(root));
		// Set tree node renderer
		setCellRenderer(new NetWorkFileBrowser$DirTreeRenderer(browser));
	}
}
