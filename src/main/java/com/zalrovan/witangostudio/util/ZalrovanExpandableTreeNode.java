package com.zalrovan.witangostudio.util;

/**
 * Should be implemented by a JTree node that keeps track of its expanded
 * state
 */

public interface ZalrovanExpandableTreeNode
{
    /**
     * ZalrovanDragTree calls this on every expand and collapse event for the node.
     */
    public void setExpanded(boolean expanded);

    public boolean isExpanded();
}
