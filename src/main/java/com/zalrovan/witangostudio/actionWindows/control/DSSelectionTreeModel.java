/*
 * A tree model that uses the root of the application's database tree, so the dialog shows the same
 * nodes, but it cuts the tree off at data source nodes. If no database tree exists, a new
 * DatabaseTreeNode built with 0 serves as root. isLeaf derives from getChildCount, so the two
 * always agree.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeModel;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import javax.swing.tree.TreePath;

public class DSSelectionTreeModel extends ZalrovanTreeModel {

	private DatabaseTreeNode root;

	public DSSelectionTreeModel() {
		super();
		DatabaseTree databaseTree = null;
		if ((databaseTree = ZalrovanStudioApplication.getDatabaseTree()) != null){
			// The node objects are shared with the main database tree, not copied, so changes
			// there show up here.
			root = (DatabaseTreeNode )((DatabaseTreeModel)databaseTree.getModel()).getRoot();
		}else{
			root = new DatabaseTreeNode(0);
		}
	}

	/**
	 * @see javax.swing.tree.TreeModel#getChild(Object, int)
	 */
	public Object getChild(Object parent, int index) {
		return ((DatabaseTreeNode) parent).getChild(index);
	}

	/**
	 * @see javax.swing.tree.TreeModel#getChildCount(Object)
	 */
	public int getChildCount(Object parent) {
		DatabaseTreeNode node = (DatabaseTreeNode) parent; 
		// Data source nodes report no children, so they display as leaves that cannot be expanded,
		// whatever children the node holds.
		if(node.getNodeType() ==  DatabaseTreeNode.DATASOURCE_TYPE){
			return 0;
		}else{
			return ((DatabaseTreeNode)parent).getChildCount();
		}
	}

	/**
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(Object, Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		return ((DatabaseTreeNode) parent).getChildIndex((DatabaseTreeNode) child);
	}

	/**
	 * @see javax.swing.tree.TreeModel#getParent(Object)
	 */
	public Object getParent(Object node) {
		return ((DatabaseTreeNode) node).getParent();
	}

	/**
	 * @see javax.swing.tree.TreeModel#getRoot()
	 */
	public Object getRoot() {
		return root;
	}

	/**
	 * @see javax.swing.tree.TreeModel#isLeaf(Object)
	 */
	public boolean isLeaf(Object node) {
		if(this.getChildCount(node) == 0){
			return true;
		}else{
			return false;
		}		
	}

	/**
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(TreePath, Object)
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

}
