/*
 * Tree node whose user object is the display text and which carries an optional icon for the
 * renderer; the dialog argument is not kept.
 */
package com.zalrovan.witangostudio.control;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

class DependencyTreeNode extends DefaultMutableTreeNode {
    private ImageIcon imageIcon;

    public DependencyTreeNode(DependencyDialog dialog, String text) {
        super(text);
    }

    public ImageIcon getImageIcon() {
        return this.imageIcon;
    }

    public final void setImageIcon(ImageIcon imageIcon) {
        this.imageIcon = imageIcon;
    }
}
