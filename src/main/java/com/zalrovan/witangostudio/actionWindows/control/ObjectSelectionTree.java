/*
 * A tree over ObjectSelectionTreeModel that cannot be edited, hides its root, shows handles for
 * top-level nodes and allows discontiguous multiple selection. It starts fully expanded.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

/**
 * The ObjectSelectionTree shows the Zalrovan object tree
 */
public class ObjectSelectionTree extends JTree {

    public ObjectSelectionTree() {

		setModel(new ObjectSelectionTreeModel());
		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(false);
		setAutoscrolls(true);
		setCellRenderer(new ObjectSelectionTree$ObjectsTreeRender(this));
		setCellEditor(new ObjectSelectionTree$ObjectsTreeEditor(this, this,
				(ObjectSelectionTree$ObjectsTreeRender)getCellRenderer()));
	
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		//Expand all the rows
		for (int i = 0; i < getRowCount(); i++) {
		    // getRowCount is read again on each pass and grows as rows expand, so nodes revealed
		    // by expanding row i are reached later. For example, two rows where row 0 has three
		    // children become five rows.
		    expandRow(i);
		}

    }

}
