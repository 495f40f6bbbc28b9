/*
 * Draws tree cells like the default renderer, but a selected cell in a ZalrovanDragTree gets its
 * colours from whether that tree reports focus: the look-and-feel selection background when
 * focused, or light grey with unselected text colour otherwise.
 */
package com.zalrovan.witangostudio.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Version of the default renderer that changes selection
 * color based on whether the tree is in focus.
 */
public class ZalrovanTreeCellDefaultRenderer extends
    DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {
        // Must run first so text, icon and default colours are set before the selection colours
        // are changed.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
            row, hasFocus);
        
        if (sel) {
            if (tree instanceof ZalrovanDragTree) {
                boolean hasFocusInTree = ((ZalrovanDragTree) tree).getTreeHavingFocus();
                if (hasFocusInTree) {
                    
                    setBackgroundSelectionColor(UIManager
                        .getColor("Tree.selectionBackground"));
                    setForeground(getTextSelectionColor());
                } else {
                   
                    setBackgroundSelectionColor(Color.lightGray);
                    setForeground(getTextNonSelectionColor());
                }
            }
        }
        return this;
    }
}
