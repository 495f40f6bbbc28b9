/*
 * Base class for action windows built on an ObjectQuerySpecification. Subclasses handle nodes
 * dropped from the objects tree and decide which rows may be selected. They can also ask the root
 * specification for its object instance variable names.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.querySpecification.ObjectQuerySpecification;

import java.util.Vector;

public abstract class ObjectQuerySpecificationWindow extends ActionWindow {

	protected ObjectsTreeDropListener dropListener;

	public ObjectQuerySpecificationWindow(String title, ObjectQuerySpecification specification) {
		super(title, specification);
	}
			

	public abstract void handleDroppedNode(ObjectsTreeNode node);

	/**
	 * Returns null when there is no specification; otherwise passes append through to the root
	 * specification's list.
	 */
	protected Vector getObjectInstanceVarNames(boolean append){
		if (this.specification == null)
			return null;
		return this.specification.getRootSpecification().getObjectInstanceNameList(append);
	}
	
	public abstract boolean canSelectRow(int row);
}
