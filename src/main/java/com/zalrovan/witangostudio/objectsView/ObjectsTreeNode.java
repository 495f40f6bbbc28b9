package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.projectView.ProjectFilesTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;

/**
 * ObjectsTreeNode is the base class for Configuration, Service, Object and Method of ObjectsTree
 * 
 *
 */
public class ObjectsTreeNode {

	private static int counter = 0;
	/**
	 * Node kinds returned by getNodeType; 0 means a subclass has not set the type.
	 */
	public static int TYPE_INI = 1;
	public static int TYPE_CONFIGURATION = 2;
	public static int TYPE_SERVICE = 3;
	public static int TYPE_OBJECT = 4;
	public static int TYPE_METHOD = 5;
	public static int TYPE_ITEM = 6;
	protected int nodeType;
	
	/**
	 * Children in display order; this raw list holds only ObjectsTreeNode values.
	 */
	private ArrayList children = new ArrayList();
	private ObjectsTreeNode parent;
	
	/**
	 * Constructor
	 */
	public ObjectsTreeNode() {}
	
	public String getName()
	{
		return "";
	}
	
	public ImageIcon getIcon() {
		return null;
	}

	/**
	 * @return the type of the node.
	 */
	public int getNodeType() {
		return nodeType;
	}
	
	/**
	 * @return handler type of the configuration this node belongs to
	 */
	public int getHandlerType() {
		// The handler type comes from the nearest configuration at or above this node; nodes
		// outside any configuration report TYPE_NONE.
		ObjectsConfiguration configurationNode = this.getConfigurationNode();
		if (configurationNode != null) {
			return configurationNode.getHandlerType();
		}
		return ObjectHandler.TYPE_NONE;
	}

	/**
	 * @return String to be inserted in Data Editor
	 */
	public String getInsertText() {
		return null;
	}
	
	/**
	 * @return String tooltip
	 */
	public String getToolTip() {
		return null;
	}
	
	/**
	 * @return ObjectsTreeNode[] children
	 */
	public ObjectsTreeNode[] getChildren() {
		return (ObjectsTreeNode[]) children.toArray(new ObjectsTreeNode[0]);
	}
	
	/**
	 * @return ObjectsTreeNode parent if any.
	 */
	public ObjectsTreeNode getParent() {
		return parent;
	}
		
	/**
	 * @return number of children in the Object
	 */
	public int getChildCount() {
		return children.size();
	}

	/**
	 * @param index position of the child
	 * @return ObjectsTreeNode child at the specified position
	 */
	public ObjectsTreeNode getChild(int index) {
		// An index at or past the end gives null, while a negative index is passed on to the list,
		// which throws.
		if (index >= children.size()) {
			return null;
		}
		return (ObjectsTreeNode) children.get(index);
	}

	/**
	 * @param node ObjectsTreeNode child to be found
	 * @return index of the node or -1 if node not found.
	 */
	public int getChildIndex(ObjectsTreeNode node) {
		return children.indexOf(node);
	}
	
	/**
	 * Walks from this node up through its parents and returns the first configuration found, which
	 * may be this node itself.
	 */
	private ObjectsConfiguration getConfigurationNode() {
		// a node type of 0 means the type has not been set
		if (this.getNodeType() == ObjectsTreeNode.TYPE_INI ||
				this.getNodeType() == 0) {
			return null;
		}
		
		ObjectsTreeNode curNode = this;
		do {
			int n = curNode.getNodeType();
			if (n == ObjectsTreeNode.TYPE_CONFIGURATION) {
				return (ObjectsConfiguration) curNode;
			}
			curNode = curNode.parent;
		} while (curNode != null);
		
		return null;
	}
		
	/**
	 * @return true if the node can be selected.
	 */
	public boolean isSelectable() {
		return false;
	}	
	
	/**
	 * @return true if the node can be configured.
	 */
	public boolean isConfigurable() {
		return false;
	}	
	
	/**
	 * @return true if the node can be removed.
	 */
	public boolean isRemovable() {
		return false;
	}	
	
	/**
	 * @return true if the node can be expanded.
	 */
	public boolean isExpandable() {
		return false;
	}
	
	/**
	 * append child to the end of children list and intialise the parent of the child.
	 * @param child ObjectsTreeNode to be appended as a child.
	 * return index of the node.
	 */
	public final int appendChild2(ObjectsTreeNode child) {
	  if (child == null) {
            return -1;
        }
        child.parent = this;
        children.add(child);
        // Returns the index of the new last child; for example, 3 when three children existed
        // before.
        return children.size() - 1;
	}

	/**
	 * insert child at the specified position and initialise the parent of the child
	 * @param index position of the child to inserted at
	 * @param child ObjectsTreeNode to insert as a child
	 * @return index where the node is inserted.
	 */
	public final int insertChild(int index, ObjectsTreeNode child) {
		if (child == null) {
			return -1;
		}
		child.parent = this;
		// An index past the end appends, so the returned index can be smaller than the one
		// requested. Asking for 10 with 4 children returns 4. The index must not be negative.
		if (index >= children.size()) {
		  return appendChild2(child);
		} else {
		  children.add(index, child);
		}
		
		return index;
	}

	/**
	 * remove child on the specified index position.
	 * @param index of the position of the node to be removed.
	 * @return removed ObjectsTreeNode or null if nothing is removed.
	 */
	public final ObjectsTreeNode removeChildAt(int index) {
		// An out-of-range index removes nothing and returns null. A removed node keeps its parent
		// reference.
		if (index >= 0 && index < children.size()) {
			return (ObjectsTreeNode) children.remove(index);
		}
		return null;
	}

    /**
     * @param child to be removed from the object.
     * @return the index where the child was or -1 if child not found.
     */
    public final int removeChild(ObjectsTreeNode child) {
    	if (child == null) {
    		return -1;
    	}
    	
        // remove from old position
        int old = children.indexOf(child);
        if (old != -1) {
          children.remove(child);
        }
        return old;
    }
	
	/**
	 * set the loaded flag of the configuration node this node belongs to.
	 */
	public final void markConfigurationDirty() {
		ObjectsConfiguration configuration = this.getConfigurationNode();
		if(configuration != null) {
			// Here "loaded" means changed since the last save; saveCacheFiles writes only
			// configurations with this flag set.
			configuration.setLoaded(true);
		}
	}
	
	/**
	 * sort children of the node using the comparator.
	 * 
	 * @param comparator
	 */
	public final void sortChildren(Comparator comparator) {
		if (children != null) {
			// Collections.sort is stable, so nodes with equal names keep their current order.
			Collections.sort(children, comparator);
		}
	}

	/**
	 * One comparator is shared by all nodes and created on first use.
	 */
	private static ObjectsTreeNode.NameComparator nameComparator;
	public ObjectsTreeNode.NameComparator getNamedComparator() {
		if(nameComparator == null) {
			/* lazy instantiate the nameComparator */
			nameComparator = new NameComparator();
		}
		return nameComparator;
	}

	/**
	 * comparator class to compare objects tree nodes.
	 *
	 */
	class NameComparator implements Serializable, Comparator {
		public int compare(Object arg0, Object arg1) {
			if (!(arg0 instanceof Object))
				throw new ClassCastException();
			if (!(arg1 instanceof ObjectsTreeNode))
				throw new ClassCastException();
			// Orders nodes by getName using the case-insensitive comparison from
			// ProjectFilesTreeNode.
			return ProjectFilesTreeNode.compareNamesIgnoreCase(((ObjectsTreeNode) arg0).getName(), ((ObjectsTreeNode) arg1).getName());
		}
		@Override
		public final boolean equals(Object obj) {
			if(obj instanceof NameComparator) {
				return true;
			}
			return false;
		}
	}
	
}
