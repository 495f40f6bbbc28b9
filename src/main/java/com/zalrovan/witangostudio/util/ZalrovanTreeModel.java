package com.zalrovan.witangostudio.util;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class ZalrovanTreeModel implements javax.swing.tree.TreeModel {
    /**
     * listeners registered with this class so we can fire events when
     * remove/update occurs.
     */
    private java.util.ArrayList listeners = new java.util.ArrayList();

    public ZalrovanTreeModel() {
    }
    
    public abstract Object getParent(Object child);
    
    @Override
    public void addTreeModelListener(TreeModelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public boolean isUnrelated(Object parent, Object child) {
        return !(parent == child || isDescendantOf(parent, child) || parent == getParent(child));
    }
    
    public final Object[] filterTopLevel(Object[] nodes) {
        if (nodes == null || nodes.length == 0) {
            return null;
        }
        
        java.util.ArrayList list = new java.util.ArrayList();
     
        // check if the nodes to remove are descendants of one other 
        for (int i = 0; i < nodes.length; i++) {
            TreePath nodeLoc = getTreePathToRoot(nodes[i]);
            boolean hasDescendant = false;
            
            for (int j = 0; j < nodes.length; j++) {
                if (i != j && getTreePathToRoot(nodes[j]).isDescendant(nodeLoc)) {
                    hasDescendant = true;
                    break;
                }
            }
            
            if (!hasDescendant) {
                list.add(nodes[i]);
            }
        }
        
        return list.toArray();

    }
    
    public static TreePath[] filterTopLevelPaths(TreePath[] paths) {
        if (paths == null) {
            return null;
        }
        
        java.util.ArrayList list = new java.util.ArrayList();
        
        // check if the nodes to remove are descendants of one other 
        for (int i = 0; i < paths.length; i++) {
            boolean hasDescendant = false;
    
            for (int j = 0; j < paths.length; j++) {
                if (i != j && paths[j].isDescendant(paths[i])) {
                    hasDescendant = true;
                    break;
                }
            }
            
            if (!hasDescendant) {
                list.add(paths[i]);
            }
        }
        
        return (TreePath[])list.toArray(new TreePath[0]);

    }

    private void notifyNodesInserted(TreeModelEvent evt) {
        java.util.ListIterator i = listeners.listIterator();
        
        while (i.hasNext()) {
            TreeModelListener l = (TreeModelListener) i.next();
            l.treeNodesInserted(evt);
        }
    }
    private void notifyNodesRemoved(TreeModelEvent evt) {
        java.util.ListIterator i = listeners.listIterator();
        
        while (i.hasNext()) {
            TreeModelListener l = (TreeModelListener) i.next();
            l.treeNodesRemoved(evt);
        }
    }
    private void notifyStructureChanged(TreeModelEvent evt) {
        java.util.ListIterator i = listeners.listIterator();
        
        while (i.hasNext()) {
            TreeModelListener l = (TreeModelListener) i.next();
            l.treeStructureChanged(evt);
        }
    }

    /** 
     * Helper method to construct the correct TreePath object to fire
     * removal and update events to the tree with.
     * 
     * @param node the node to build the path for.
     * @return a TreePath object from the root to the node.
     */
    public TreePath getTreePathToRoot(Object node) { 
        Vector nodes = new Vector();
       
        while (node != null) {
            nodes.add(0, node);
            node = getParent(node);
        }

        return new TreePath(nodes.toArray());
    }
    
    /**
     * Compares the two objects and returns whether the descendant lies below the node object.
     * @param descendant descendant node object.
     * @param node node object.
     * @return true if the node object is an ancestor of the descendant; false otherwise.
     */
    public final boolean isDescendantOf(Object descendant, Object node) {
        TreePath nodePath = getTreePathToRoot(descendant);
        TreePath ancestorPath = getTreePathToRoot(node);
        
        return ancestorPath.isDescendant(nodePath);
    }    
    
    protected final void fireNodeRemoved(TreePath parentPath, Object child, int index) {
        Object[] children = new Object[1];
        children[0] = child;
        
        int[] childIndices = new int[1];
        childIndices[0] = index;
        
        
        TreeModelEvent event =
            new TreeModelEvent(this, parentPath,
                childIndices, children);
        
        notifyNodesRemoved(event);
    }
    
    protected final void fireNodeInserted(TreePath parentPath, Object node, int index) {
        Object[] nodes = new Object[1];
        nodes[0] = node;
        
        int[] childIndices = new int[1];
        childIndices[0] = index;

        fireNodesInserted(parentPath, nodes, childIndices);
    }
    
    protected final void fireNodesInserted(TreePath parentPath, Object[] nodes, int[] childIndices) {
        TreeModelEvent event =
            new TreeModelEvent(this, parentPath,
                childIndices, nodes);
        
        notifyNodesInserted(event);
    }
    
    protected final void fireStructureChanged(TreePath parentPath) {
        TreeModelEvent event = new TreeModelEvent(this, parentPath);
        notifyStructureChanged(event);
        
    }
    
    @Override
    public void removeTreeModelListener(TreeModelListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
