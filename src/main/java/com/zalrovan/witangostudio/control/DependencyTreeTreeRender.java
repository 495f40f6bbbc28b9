/*
 * Renders dependency tree rows with the default label styling but with the icon stored on each
 * DependencyTreeNode.
 */
package com.zalrovan.witangostudio.control;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class DependencyTreeTreeRender extends DefaultTreeCellRenderer {
    DependencyTreeTreeRender(DependencyDialog dialog) {
    }

    @Override // javax.swing.tree.DefaultTreeCellRenderer, javax.swing.tree.TreeCellRenderer
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Every row must be a DependencyTreeNode; the category nodes have no icon set, so they
        // draw with none instead of the default folder icon.
        setIcon(((DependencyTreeNode) value).getImageIcon());
        return this;
    }
}
