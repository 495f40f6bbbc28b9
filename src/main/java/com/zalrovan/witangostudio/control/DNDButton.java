/*
 * Button that acts as a drag source: a drag gesture on it starts a copy drag carrying the button's
 * name string. The name is packed as a one-element array in a LocalObjectTransfer with the
 * actions-tree-node flavor. The drag cursor and image both come from the button's icon.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class DNDButton extends JButton implements DragGestureListener, DragSourceListener {
    private DragSource dragSource = null;
    private String dataName;

    public DNDButton(String name) {
        Point wangoPoint = new Point();
        this.dataName = name;
        this.dragSource = DragSource.getDefaultDragSource();
        // Action 1 is DnDConstants.ACTION_COPY, and this object receives the recognised gestures.
        this.dragSource.createDefaultDragGestureRecognizer(this, 1, this);
    }

    @Override // java.awt.dnd.DragGestureListener
    public void dragGestureRecognized(DragGestureEvent event) {
        Object[] transferObject = {this.dataName};
        LocalObjectTransfer trans = new LocalObjectTransfer(ZalrovanDataFlavor.actionsTreeNodeFlavor, transferObject);
        try {
            Point drawOffset = new Point(0, 0);
            Toolkit kit = Toolkit.getDefaultToolkit();
            // The cast requires the button's icon to be an ImageIcon; with no icon set, the next
            // line throws.
            ImageIcon icon = (ImageIcon) getIcon();
            int w = icon.getIconWidth();
            Dimension dim = kit.getBestCursorSize(w, icon.getIconHeight());
            // The hotspot is the centre of the cursor size the platform prefers for the icon, for
            // example (16, 16) for a 32 by 32 cursor.
            Point size = new Point(dim.width / 2, dim.height / 2);
            Image dragImage = icon.getImage();
            Cursor cursor = kit.createCustomCursor(icon.getImage(), size, "movingCursor");
            event.startDrag(cursor, dragImage, size, trans, null);
        } catch (InvalidDnDOperationException e) {
            e.printStackTrace();
        }
    }

    @Override // java.awt.dnd.DragSourceListener
    public void dragEnter(DragSourceDragEvent arg0) {
    }

    @Override // java.awt.dnd.DragSourceListener
    public void dragExit(DragSourceEvent arg0) {
    }

    @Override // java.awt.dnd.DragSourceListener
    public void dragOver(DragSourceDragEvent arg0) {
    }

    @Override // java.awt.dnd.DragSourceListener
    public void dropActionChanged(DragSourceDragEvent arg0) {
    }

    @Override // java.awt.dnd.DragSourceListener
    public void dragDropEnd(DragSourceDropEvent arg0) {
        arg0.getDropSuccess();
    }
}
