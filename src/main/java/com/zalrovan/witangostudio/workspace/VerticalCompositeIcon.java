package com.zalrovan.witangostudio.workspace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*****************************************************************************
 * VerticalCompositeIcon: An Icon that paints a text string with an icon
 * below it, both rotated 90 degrees left (counterclockwise).
 ****************************************************************************/

class VerticalCompositeIcon  implements Icon, SwingConstants
{
    /** The text string to be displayed vertically. */
    private String text = null;
    
    /** The icon to be displayed left-to-right (counterclockwise vertically). */
    private ImageIcon icon = null;
    
    /** The tabbed pane whose font and size are used. */
    private JTabbedPane tabbedPane = null;
    
    /** Width and height of the text. */
    private int textWidth, textHeight;
    
    /** Stored dimensions of icon. */
    private int iconWidth, iconHeight;
    
    /** A small gap between an icon and text part of the icon; */
    private int gap = 4;

    // Cache our font and metrics so we don't have to keep asking.
    private Font font;
    
    private FontMetrics fontMetrics;

    /**
     * Font metrics and sizes are measured once here, so later font changes on the pane are not
     * picked up. Both icon and tabbedPane must be non-null.
     */
    public VerticalCompositeIcon(String text, ImageIcon icon, JTabbedPane tabbedPane)
    {
        this.text = text;
        this.icon = icon;
        this.tabbedPane = tabbedPane;
        
        font = this.tabbedPane.getFont();
        fontMetrics = this.tabbedPane.getFontMetrics(font);
        textWidth = SwingUtilities.computeStringWidth(fontMetrics, this.text);
        textHeight = fontMetrics.getHeight();
        iconWidth = icon.getIconWidth();
        iconHeight = icon.getIconHeight();
    }

    /** Return a computed slot height based on a range of factors. */
    private int getSlotHeight()
    {
        // Divide the tabbed pane height, less a margin, among the tabs.
        int slotHeight = (tabbedPane.getHeight() - 5*4) / tabbedPane.getTabCount();
        
        // Divides the pane height, less 20 pixels, among the tabs but never goes below the content
        // length. Example: height 420 with 4 tabs gives 100; text 50 + icon 16 + gap 4 = 70, so
        // 100 is used. Needs at least one tab, or the integer division throws.
        return Math.max(slotHeight, textWidth + iconWidth + gap);
    }

    /** Return the height to be allocated for this icon. */
    public int getIconHeight()
    {
        // Width and height are swapped because the content is rotated; the height runs along the
        // text.
        return getSlotHeight();
    }

    /** Return the width to be allocated for this icon. */
    public int getIconWidth()
    {
        // Once rotated, the text height and icon height lie across the tab.
        return Math.max(textHeight, iconHeight);
    }

    /** Return the amount to be adjusted horizontally to center the compound icon. */
    private int getWidthDifference()
    {
         // Example: slot 100 and content 70 give an offset of 15; content longer than the slot
         // gives 0.
         return Math.max((this.getSlotHeight() - (textWidth + iconWidth + gap)) / 2, 0);
    }

    /** Paint this composite icon with respect to the left corner coordinates. */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Paint the text part.
        {
            Graphics2D g2 = (Graphics2D)g;
            Font savedFont = g.getFont();
            Color savedColor = g.getColor();
            AffineTransform saved = g2.getTransform();

            g.setFont(this.font);
            g.setColor(Color.black);
            // After this translate and the -90° rotation, rotated x runs up the screen from y +
            // textWidth and rotated y runs right. A negative x shifts the text down by the
            // centering offset.
            g2.translate(x, y + textWidth);
            g2.rotate(-1 * Math.PI/2);
            // Baseline at leading + ascent puts the top of the glyphs at the left edge x.
            g.drawString(text, -getWidthDifference() , this.fontMetrics.getLeading() +  this.fontMetrics.getAscent());

            // Restore our Graphics2D object.
            g.setFont(savedFont);
            g.setColor(savedColor);
            // Restored so that later painting of the tab is not rotated or restyled.
            g2.setTransform(saved);
        }
        
        // Paint the icon part.
        {
            Graphics2D g2 = (Graphics2D)g;
            AffineTransform saved = g2.getTransform();

            // The icon starts below the text and the gap, measured from the same y.
            g2.translate(x, y + textWidth + gap + iconWidth);
            g2.rotate(-1 * Math.PI/2);
            // Uses the same offset as the text so both shift down together.
            icon.paintIcon(c, g, -getWidthDifference(), 0);
            g2.setTransform(saved);
        }
    }
}
