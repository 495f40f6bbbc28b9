/*
 * A one-pixel raised bevel border used on the application's toolbars. Its colours come from the
 * component's background: the top and left edges are drawn in a lighter shade and the bottom and
 * right edges in a darker one. Each colour getter without arguments returns null, so the overload
 * that takes a component always falls back to a shade derived from that component's background.
 * The insets match the line thickness, so the toolbar content sits inside the drawn lines.
 */
package com.zalrovan.witangostudio.control.toolBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class CustomBevelBorder extends AbstractBorder {
    // 0 means raised, anything else lowered
    private int bevelType;
    /**
     * Line width in pixels; it also sets every inset, and values above 1 turn on the inner-line
     * loops in paintBorder.
     */
    private int thickness = 1;

//=====================================================
//======== Constructors and Configurators =============
//=====================================================

    /**
     * The arguments are ignored: the border is always raised with a line thickness of 1.
     */
    public CustomBevelBorder(int bevelType, int thickness) {
        this.bevelType = 0;
    }

//==============================================
//======== Implementation Methods ==============
//==============================================
    /**
     * Return the insets of the border, taking into account the line thickness.
     */
    @Override
    public Insets getBorderInsets(Component comp) {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
        // Overwrites and returns the Insets object passed in rather than allocating a new one.
        insets.top = insets.left = insets.bottom = insets.right = thickness;
        return insets;
    }

    public Color getHighlightInnerColor() {
        return null;
    }

    public Color getHighlightInnerColor(Component c) {
        Color color = getHighlightInnerColor();
        // With no fixed colour set, this is the background brightened once; the outer highlight
        // brightens it twice, so it is lighter.
        return (color != null) ? color : c.getBackground().brighter();
    }

    public Color getHighlightOuterColor() {
        return null;
    }

    public Color getHighlightOuterColor(Component c) {
        Color color = getHighlightOuterColor();
        return (color != null) ? color : c.getBackground().brighter().brighter();
    }

    public Color getShadowInnerColor() {
        return null;
    }

    public Color getShadowInnerColor(Component c) {
        Color color = getShadowInnerColor();
        return (color != null) ? color : c.getBackground().darker();
    }

    public Color getShadowOuterColor() {
        return null;
    }

    public Color getShadowOuterColor(Component c) {
        Color color = getShadowOuterColor();
        return (color != null) ? color : c.getBackground().darker().darker();
    }

    @Override
    public boolean isBorderOpaque() {
        // Reports the border as opaque, so Swing does not paint what lies beneath the border area.
        return true;
    }

    /**
     * Paint the border for the specified component with the specified position and size.
     * 
     * @see AbstractBorder
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The caller's colour and origin are restored at the end, so later painting with the same
        // Graphics is unaffected.
        Color oldColor = g.getColor();
        int h = height;
        int w = width;
        // Only 0 means raised; with raised, top and left use the outer highlight and bottom and
        // right use the outer shadow, and lowered swaps these sides.
        boolean raised = bevelType == 0;

        // Translating lets every line below use coordinates relative to the border's top-left
        // corner; the translate at the end undoes it.
        g.translate(x, y);

        // top and left
        g.setColor(raised ? getHighlightOuterColor(c) : getShadowInnerColor(c));
        g.drawLine(0, 0, 0, h - 1); // vert. left
        g.drawLine(1, 0, w - 1, 0); // horiz. top
        // With the default thickness of 1 this block is skipped; at thickness 3 the loop draws one
        // line at i = 1, and the inner-colour line sits at offset 2.
        if (thickness > 1) {
            for (int i = 1; i < thickness - 1; i++) {
                g.drawLine(i, i, i, h - i); // vert. left
                g.drawLine(i + 1, i, w - i, i); // horiz. top
            }
            g.setColor(raised ? getHighlightInnerColor(c) : getShadowOuterColor(c));
            g.drawLine(thickness - 1, thickness - 1,
                    thickness - 1, h - (thickness)); // vert. left
            g.drawLine(thickness - 1, thickness - 1,
                    w - (thickness), thickness - 1); // horiz. top
        }

        // bottom and right
        g.setColor(raised ? getShadowOuterColor(c) : getHighlightOuterColor(c));
        // The bottom line starts at x = 1 and the right line runs from y = 1 to h - 2, so the
        // corners already drawn by the left and top lines are not painted over.
        g.drawLine(1, h - 1,
                w - 1, h - 1); // horiz. bottom
        g.drawLine(w - 1, 1,
                w - 1, h - 2); // vert. right
        if (thickness > 1) {
            for (int i = 1; i < thickness - 1; i++) {
                g.drawLine(w - 1 - i, i + 1,
                        w - 1 - i, h - 1 - i); // vert. right
                g.drawLine(i + 1, h - 1 - i,
                        w - 2 - i, h - 1 - i); // horiz. bottom
            }
            g.setColor(raised ? getShadowInnerColor(c) : getHighlightInnerColor(c));
            g.drawLine(thickness, h - thickness,
                    w - thickness, h - thickness); // horiz. bottom
            g.drawLine(w - thickness, thickness,
                    w - thickness, h - thickness); // vert. right
        }
        g.translate(-x, -y);
        g.setColor(oldColor);

    }
}
