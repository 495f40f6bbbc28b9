/*
 * Tree model over object tree nodes that treats TYPE_OBJECT nodes as leaves, so the tree stops at
 * objects. When the application has an object tree, this model uses that tree's root node itself,
 * so both views walk the same node objects. Otherwise a new ObjectsIni serves as the root.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.objectsView.ObjectsIni;
import com.zalrovan.witangostudio.objectsView.ObjectsTree;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeModel;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.ZalrovanTreeModel;

import javax.swing.tree.TreePath;

public class ObjectSelectionTreeModel extends ZalrovanTreeModel {

	private ObjectsTreeNode root;

	public ObjectSelectionTreeModel(){
		ObjectsTree ot = ZalrovanStudioApplication.getObjectTree();
		if (ot != null) {
			root = (ObjectsTreeNode)((ObjectsTreeModel)ot.getModel()).getRoot();
		} else {
			// ObjectsIni is the default one.
			root = new ObjectsIni();
		}     
	}
		

	public Object getChild(Object parent, int index) {
		ObjectsTreeNode node = (ObjectsTreeNode)parent;
		return node.getChild(index);
	}


	public int getChildCount(Object parent) {
		ObjectsTreeNode node = (ObjectsTreeNode)parent;
		// Object nodes report no children even when they have some. This also makes isLeaf true
		// for them, and JTree then never asks getChild for anything below them.
		if (node.getNodeType() == ObjectsTreeNode.TYPE_OBJECT) return 0;
		return ((ObjectsTreeNode)parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		// The index lookup is delegated to the parent node.
		return ((ObjectsTreeNode)parent).getChildIndex((ObjectsTreeNode)child);
	}

	public Object getParent(Object child) {
		ObjectsTreeNode node = (ObjectsTreeNode)child;
		return node.getParent();
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		// Leaf status follows getChildCount alone.
		if (getChildCount(node) == 0) {
			return true;
		}
		return false;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {

	}

}
