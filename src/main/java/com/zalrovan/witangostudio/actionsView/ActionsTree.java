/*
 * Tree listing the available actions by group, with a text area that shows details of the selected
 * node. Selecting a node fills the area through the selection listener and showNodeProperty. The
 * tree is only a drag source: dragging a leaf hands over that action's sig, and drops are always
 * refused.
 */
package com.zalrovan.witangostudio.actionsView;

import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanDragTree;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * this tree is to show the details of actions
 * 
 */
public class ActionsTree extends ZalrovanDragTree {
	/**
	 * Shown by ActionsView below the tree through getPropertyPane.
	 */
	private JTextArea propertyArea;

	public ActionsTree() {
		propertyArea = new JTextArea();

		ActionsTreeModel mdl = new ActionsTreeModel();
		this.setModel(mdl);
		this.setShowsRootHandles(true);
		this.setRootVisible(false);
		// A row height of zero tells JTree to size each row from its renderer, so the 24-pixel
		// action icons are not clipped.
		this.setRowHeight(0);
		this.putClientProperty("JTree.lineStyle", "None"); // no connecting lines between nodes
		this.setCellRenderer(new ActionsTree$ActionsTreeRender(this));

		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Runs after the model is set so that every group starts expanded.
		this.expandAll();

		this.addTreeSelectionListener(new ActionsTreeSelectionListener(this));

		propertyArea.setLineWrap(true);
		UserPreference.applyTabSize(propertyArea);
	}

	public JTextArea getPropertyPane() {
		return propertyArea;
	}

	protected final void importData(Object targetNodeInfo, Transferable data, int dropAction) {

	}

	/**
	 * Always false, so nothing can be dropped onto this tree.
	 */
	protected final boolean canImport(Object destinationNodeInfo, Transferable data, int dropAction) {
		return false;
	}

	/**
	 * Returns null when nothing is selected or the selected node has children; a leaf yields a
	 * one-element String array holding its sig.
	 */
	protected final Transferable createTransferable(int dragOrigins) {
		TreePath treePath = this.getSelectionPath();
		if (treePath == null)
			return null;

		ActionsTreeNode node = (ActionsTreeNode) treePath.getLastPathComponent();
		if (node.getChildrenCount() == 0) {
			return new LocalObjectTransfer(ZalrovanDataFlavor.actionsTreeNodeFlavor, new String[] { node.getSig() });
		} else {
			return null;
		}
	}

	public final void showPopup(MouseEvent e) {

	}

	/**
	 * Replaces the area's whole text with the node's property line.
	 */
	public final void showNodeProperty(ActionsTreeNode node) {
		propertyArea.setText(node.getProperty());
	}
}
