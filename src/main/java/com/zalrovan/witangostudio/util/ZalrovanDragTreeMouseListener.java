package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.actionsView.ActionsTreeNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.projectView.ProjectTree;
import com.zalrovan.witangostudio.projectView.ProjectTreeNode;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.snippetsView.SnippetTreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Mouse handling for a ZalrovanDragTree: popup triggers, Ctrl-click toggling, and consuming presses
 * on an already selected leaf in database and project trees.
 */
class ZalrovanDragTreeMouseListener extends MouseAdapter {
	private ZalrovanDragTree tree;

	/**
	 * Only source is stored and acted on.
	 */
	public ZalrovanDragTreeMouseListener(ZalrovanDragTree tree, ZalrovanDragTree source) {
		this.tree = source;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		tree.handleClick(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Popup triggers are checked on both press and release because platforms differ in which
		// of the two reports them.
		if (e.isPopupTrigger()) {
			// The user has clicked on a tree when there is no selection then select the row
			// at the defined location
			if (tree.getSelectionCount() <= 0) {
				// getPathForLocation is null when the pointer is not on a row, and setting a null
				// path leaves the selection empty.
				tree.setSelectionPath(tree.getPathForLocation(e.getX(), e
						.getY()));
			}
			// Show the popup related to the node
			tree.showPopup(e);

		} else {
			
			// May be null when the tree shows no rows
			TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());
			if (path == null) {
				return;
			}
			
			// Toggling uses the closest row, so a Ctrl-click below the last row toggles the last
			// row.
			if (e.isControlDown()) {
				// The users has multiple selected. Add to the
				// selection path or deselect if already part of the
				// selection path
				if (tree.isPathSelected(path)) {
					tree.getSelectionModel().removeSelectionPath(path);
				} else {
					tree.getSelectionModel().addSelectionPath(path);
				}
				// Not using the consume means that we get double
				// toggling (one for deselecting on top of this)
				e.consume();
			}
			else if (e.getSource() instanceof DatabaseTree || e.getSource() instanceof ProjectTree) {
				// Consume the press when the clicked node is selected and has no children
				TreePath paths[] = tree.getSelectionPaths();
				if (paths == null) {
					return;
				}
				// The clicked path counts only if it is already selected. It counts as a leaf when
				// its node reports no children, and node types not listed here always count as
				// leaves.
				boolean clickedSelectedLeaf = false;
				for (int i = 0; i < paths.length; i++) {
					if (paths[i].equals(path)) {
						Object object = paths[i].getLastPathComponent();
						if (object instanceof ActionsTreeNode) {
							if (((ActionsTreeNode) object).getChildrenCount() <= 0) {
								clickedSelectedLeaf = true;
								break;
							}
						} 
						else if (object instanceof DatabaseTreeNode) {
							if (((DatabaseTreeNode) object).getChildCount() <= 0) {
								clickedSelectedLeaf = true;
								break;
							}
						} 
						else if (object instanceof ObjectsTreeNode) {
							if (((ObjectsTreeNode) object).getChildCount() <= 0) {
								clickedSelectedLeaf = true;
								break;
							}
						} 
						else if (object instanceof SnippetTreeNode) {
							if (((SnippetTreeNode) object).getChildCount() <= 0) {
								clickedSelectedLeaf = true;
								break;
							}
						}
						else if(object instanceof ProjectTreeNode) {
							if(((ProjectTreeNode)object).getChildCount() <= 0) {
								clickedSelectedLeaf = true;
								break;
							}
						}
						else if (object instanceof QuerySpecification) {
							if (((QuerySpecification)object).getChildrenNodesCount() <= 0) {
								clickedSelectedLeaf = true;
								break;
							}
						}
						else {
							clickedSelectedLeaf = true;
							break;
						}
					}
				}
				if (clickedSelectedLeaf) {
					// Consuming lets later listeners that check isConsumed ignore this press.
					e.consume();
				}
			}
		}
	}
	
	
	
	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The user has clicked on a tree when there is no selection then select the row
			// at the defined location
			if (tree.getSelectionCount() <= 0) {
				tree.setSelectionPath(tree.getPathForLocation(e.getX(), e
						.getY()));
			}
			// Show the popup related to the node
			tree.showPopup(e);
		}
	}
}
