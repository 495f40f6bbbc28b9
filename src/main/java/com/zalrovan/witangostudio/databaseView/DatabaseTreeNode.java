/*
 * Base node for the database tree. Every node keeps a parent link and a child list, and a type
 * code tells the root, ini, datasource, table and column levels apart. addChild keeps the list
 * sorted with compareTo after each insert. Subclasses narrow acceptsChild and override toString,
 * getId, getIcon, getToolTipText and the XML hooks.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.DataStructureUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class DatabaseTreeNode implements Serializable, Comparable {

    public static int ROOT_TYPE = 0,
                    INI_TYPE = 1,
                    DATASOURCE_TYPE = 2,
                    TABLE_TYPE = 3,
                    COLUMN_TYPE = 4;

    /**
     * Nodes built with the no-argument constructor carry this code, which matches none of the
     * public type constants.
     */
    private static int DEFAULT_NODE_TYPE = 5;

    private int nodeType = DEFAULT_NODE_TYPE;

    protected ArrayList children = new ArrayList();

    private DatabaseTreeNode parent = null;

    public DatabaseTreeNode() {
    }

    public DatabaseTreeNode(int nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Returns the child's index after sorting, or -1 for a null or rejected child. indexOf relies
     * on equals, so when a table node equals an existing sibling, the index of the earlier one is
     * returned.
     */
    public final int addChild(DatabaseTreeNode child) {
        if (child != null) {
            if (!acceptsChild(child)) {
                return -1;
            }
            child.parent = this;
            children.add(child);
            // The sort is stable and compareTo returns 0 for anything but two named datasources.
            // Other children therefore keep insertion order, while datasources are ordered by
            // name.
            Collections.sort(children);
            return children.indexOf(child);
        }
        return -1;
    }

    public boolean acceptsChild(DatabaseTreeNode child) {
        // generally all trees can accept children
        return true;
    }

    public DatabaseTreeNode getChild(int n) {
        // Indices past the end give null instead of an exception; a negative index still reaches
        // ArrayList.get.
        if (n >= children.size()) {
            return null;
        }
        return (DatabaseTreeNode) children.get(n);
    }

    public DatabaseTreeNode getChild(String name) {
        ListIterator children = this.children.listIterator();

        while (children.hasNext()) {
            DatabaseTreeNode node = (DatabaseTreeNode) children.next();
            // Matching is exact and case-sensitive on getId, which defaults to toString. The first
            // match is returned.
            if (node.getId().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public int getChildCount() {
        return children.size();
    }

    public int getChildIndex(DatabaseTreeNode child) {
        return children.indexOf(child);
    }

    /**
     * Returns the live list, so callers that change it bypass sorting, acceptsChild and the parent
     * link.
     */
    public ArrayList getChildren() {
        return children;
    }

    public DatabaseTreeNode[] getChildrenAsArray() {
        // The array is a snapshot, so callers may iterate it while the node's children change.
        return (DatabaseTreeNode[]) children.toArray(new DatabaseTreeNode[0]);
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getId() {
        return this.toString();
    }

    public int getNodeType() {
        return this.nodeType;
    }

    public DatabaseTreeNode getParent() {
        return this.parent;
    }

    /**
     * Text for the property pane. By default it is the tooltip text, which is null in this class.
     */
    public String getProperty() {
        return getToolTipText();
    }

    public String getToolTipText() {
        return null;
    }

    public void writeXml(final Element node) {
    }

    public void readXml(final Element node) {
    }

    /**
     * Returns the removed child's former index, or -1 when the child is null or not present.
     */
    public final int removeChild(DatabaseTreeNode child) {
        if (child == null) {
            return -1;
        } else {
            int oldIndex = children.indexOf(child);
            if (oldIndex != -1) {
                children.remove(child);
            }
            return oldIndex;
        }
    }

    public final void setChildren(final ArrayList children) {
        this.children.clear();
        // The list is cleared before this check, so a null or empty argument leaves the node
        // without children. Non-node entries and rejected nodes are skipped.
        if (DataStructureUtils.isNotEmpty(children)) {
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Object child = iter.next();
                if (child instanceof DatabaseTreeNode) {
                    final DatabaseTreeNode node = (DatabaseTreeNode) child;
                    if (acceptsChild(node)) {
                        addChild(node);
                    }
                }
            }
        }
    }

    public final void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String toString() {
        // Label of the root node; subclasses override it.
        return "Data Sources";
    }

    /**
     * Example: datasources named "beta" and "Alpha" compare positive, so "Alpha" sorts first. When
     * names are equal ignoring case, the DS types decide. Any other pairing, or a missing name,
     * compares equal.
     */
    public final int compareTo(Object other) {
        final DatabaseTreeNode otherNode = (DatabaseTreeNode) other;
        final DatabaseTreeNode thisNode = this;
        if ((thisNode instanceof DatabaseTreeDatasourceNode) && (otherNode instanceof DatabaseTreeDatasourceNode)) {
            final DatabaseTreeDatasourceNode thisDatasource = (DatabaseTreeDatasourceNode) thisNode;
            final DatabaseTreeDatasourceNode otherDatasource = (DatabaseTreeDatasourceNode) otherNode;
            if ((thisDatasource != null) && (otherDatasource != null) && (thisDatasource.getDevelopeDSName() != null)
                    && (otherDatasource.getDevelopeDSName() != null)) {
                final int result = String.CASE_INSENSITIVE_ORDER.compare(thisDatasource.getDevelopeDSName(),
                        otherDatasource.getDevelopeDSName());
                if (result == 0) {
                    return String.CASE_INSENSITIVE_ORDER.compare(thisDatasource.getDevelopeDSType(),
                            otherDatasource.getDevelopeDSType());
                }
                return result;
            }
        }
        return 0;
    }
}
