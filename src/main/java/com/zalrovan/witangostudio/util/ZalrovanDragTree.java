/*
 * Makes a JTree both a drag source and a drop target, while subclasses supply the data through
 * createTransferable, canImport and importData. The constructor wires everything up: a drag
 * gesture recognizer, drop targets on the tree and on a viewport it builds itself, a shared mouse
 * listener placed first, focus tracking and expansion tracking. A drag starts only when
 * createTransferable returns data, and the source-side callbacks then keep the cursor in step with
 * the current action. Each drop-target event resolves the row closest to the pointer and asks
 * canImport, and drop then calls importData. Expand and collapse events are copied into nodes that
 * implement ZalrovanExpandableTreeNode, followed by the onTreeChanged hook.
 */
package com.zalrovan.witangostudio.util;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public abstract class ZalrovanDragTree extends JTree implements
        DragGestureListener, DragSourceListener, DropTargetListener,
        FocusListener, TreeExpansionListener
{

    /**
     * Width in pixels of the band inside the visible area where dragOver starts autoscrolling.
     */
    private Insets scrollMargin = new Insets(20, 20, 20, 20);
    /**
     * Created here with this tree as its view. It is also registered as a drop target and receives
     * the same mouse listener, so drops and clicks on viewport space outside the rows reach the
     * same handlers.
     */
    private JViewport viewport;
    private Rectangle2D dropBounds = new Rectangle2D.Float();
    /**
     * Tracks only permanent focus changes; temporary ones, such as a popup briefly taking focus,
     * leave it unchanged.
     */
    private boolean treeHavingFocus = false;
    private boolean dragInProgress = false;

    public ZalrovanDragTree()
    {
        super();
        viewport = new JViewport();
        viewport.add(this);

        // An edit interrupted by a selection or model change is committed rather than cancelled.
        this.setInvokesStopCellEditing(true);

        DragSource dragSource = DragSource.getDefaultDragSource();
        // Gestures on the tree are reported to dragGestureRecognized, with copy or move allowed.
        dragSource
                .createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

        // Both the tree and its viewport forward drop events to this object's DropTargetListener
        // methods.
        new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
        new DropTarget(viewport, DnDConstants.ACTION_COPY_OR_MOVE, this);

        ZalrovanDragTreeMouseListener mouseListener = new ZalrovanDragTreeMouseListener(
                this, this);
        addMouseListener(mouseListener);
        viewport.addMouseListener(mouseListener);

        // Ensure that the mouse listener is first in the listeners list so that for example the
        // cell editor is activated after the selection has been changed
        MouseListener listeners[] = getMouseListeners();
        // Removing and re-adding each other listener moves it behind mouseListener while keeping
        // the others' relative order. For example, [A, M, B] becomes [M, B, A] and then [M, A, B].
        for (int listenerIndex = 0; listenerIndex < listeners.length; ++listenerIndex)
        {
            if (listeners[listenerIndex] != mouseListener)
            {
                removeMouseListener(listeners[listenerIndex]);
                addMouseListener(listeners[listenerIndex]);
            }
        }
        addFocusListener(this);

        // Add tree expansion listener so the tree can update the expanded property in the
        // nodes appropriately
        addTreeExpansionListener(this);
    }

    /**
     * Called by drop only after acceptDrop. Any exception it throws ends the drop with
     * dropComplete(false).
     */
    protected abstract void importData(Object dropNode,
            Transferable transferable, int action);

    /**
     * Returning null cancels the gesture, and no drag starts.
     */
    protected abstract Transferable createTransferable(int action);

    /**
     * Consulted with the last component of the closest row's path on dragEnter, dragOver,
     * dropActionChanged and drop, using the event's current action.
     */
    protected abstract boolean canImport(Object node,
            Transferable transferable, int action);

    /**
     * Invoked by the mouse listener on a popup trigger, after it selects the row under the pointer
     * if nothing was selected.
     */
    public abstract void showPopup(MouseEvent e);

    @Override
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        Transferable transferable = createTransferable(dge.getDragAction());
        if (transferable != null)
        {
            // Starts with the copy no-drop cursor; dragEnter and dragOver replace it once the drag
            // reaches a target.
            Cursor cursor = DragSource.DefaultCopyNoDrop;
            dge.startDrag(cursor, transferable, this);
        }
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent event)
    {
    }

    @Override
    public void dragEnter(DragSourceDragEvent event)
    {
        updateDropCursor(event.getDropAction(), event.getDragSourceContext());
    }

    @Override
    public void dragExit(DragSourceEvent event)
    {
        // Outside any drop target the cursor shows move no-drop, whatever the action.
        event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
    }

    @Override
    public void dragOver(DragSourceDragEvent event)
    {
        updateDropCursor(event.getDropAction(), event.getDragSourceContext());
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent event)
    {
        this.updateDropCursor(event.getDropAction(), event
                .getDragSourceContext());
    }

    /**
     * Maps the action to a cursor: move gives the move-drop cursor, copy gives the copy-drop
     * cursor, and anything else, such as ACTION_NONE, gives move no-drop.
     */
    private static void updateDropCursor(int action,
            DragSourceContext context)
    {
        Cursor cursor;
        if (action == DnDConstants.ACTION_MOVE)
        {
            cursor = DragSource.DefaultMoveDrop;
        }
        else if((action == DnDConstants.ACTION_COPY))
        {
          cursor = DragSource.DefaultCopyDrop;
        }
        else{
          cursor = DragSource.DefaultMoveNoDrop;
        }
        context.setCursor(cursor);
    }

    @Override
    public void dragEnter(DropTargetDragEvent event)
    {
        // Uses the closest row rather than the exact one, so a pointer below the last row targets
        // that row; the path is null only when no rows are viewable.
        TreePath path = getClosestPathForLocation(event.getLocation().x, event
                .getLocation().y);
        if (path == null)
        {
            // With no rows, returns without calling acceptDrag or rejectDrag.
            return;
        }
        if (canImport(path.getLastPathComponent(), event.getTransferable(),
                event.getDropAction()))
        {
            event.acceptDrag(event.getDropAction());
        }
        else
        {
            event.rejectDrag();
        }
    }

    @Override
    public void dragExit(DropTargetEvent event)
    {
    }

    @Override
    public void drop(DropTargetDropEvent event)
    {
        // Any exception, including one thrown by importData after acceptDrop, is printed and
        // answered with dropComplete(false), preceded by rejectDrop only if not yet accepted.
        boolean accepted = false;
        try
        {
            int action = event.getDropAction();
            // Only copy and move are handled; any other action returns without a call on the
            // event.
            if ((action == DnDConstants.ACTION_COPY)||(action == DnDConstants.ACTION_MOVE))
            {
            	 Transferable transferable = event.getTransferable();
                 Point location = event.getLocation();
                 // If this is null because the tree shows no rows, the next line throws and the
                 // catch rejects the drop.
                 TreePath path = getClosestPathForLocation(location.x, location.y);
                 Object dropNode = path.getLastPathComponent();
                 if (canImport(dropNode, transferable, action))
                 {
                     // accepted is set right after acceptDrop, so a failure inside importData
                     // skips rejectDrop in the catch and only reports dropComplete(false).
                     event.acceptDrop(action);
                     accepted = true;
                     importData(dropNode, transferable, action);
                     event.dropComplete(true);
                     
                 }
                 else
                 {
                     event.rejectDrop();
                     event.dropComplete(false);
                 }
                

            }
           
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (!accepted)
                event.rejectDrop();
            event.dropComplete(false);
        }
    }

    @Override
    public void dragOver(DropTargetDragEvent event)
    {
        // Autoscroll: the margin rectangle is the visible area shrunk by scrollMargin on each
        // side. With a visible area of (0,100,300,200), the margin is (20,120,260,160); a pointer
        // at y 290 lies outside it, so the rectangle (0,270,40,40) is scrolled into view, which
        // reaches y 310 and moves the view down by 10. Scrolling is only vertical, since the
        // rectangle always starts at rect.x.
        Point loc = event.getLocation();

        ZalrovanDragTree tree = this;
        Rectangle rect = tree.getVisibleRect();
        Rectangle margin = new Rectangle(rect.x + tree.scrollMargin.left,
                rect.y + tree.scrollMargin.top, rect.width
                        - (tree.scrollMargin.left + tree.scrollMargin.right),
                rect.height
                        - (tree.scrollMargin.top + tree.scrollMargin.bottom));
        if (!margin.contains(loc))
            tree.scrollRectToVisible(new Rectangle(rect.x, loc.y
                    - tree.scrollMargin.top, tree.scrollMargin.left
                    + tree.scrollMargin.right, tree.scrollMargin.top
                    + tree.scrollMargin.bottom));

        // After scrolling, the same accept or reject decision as in dragEnter is made for the row
        // now closest to the pointer.
        TreePath path = getClosestPathForLocation(event.getLocation().x, event
                .getLocation().y);
        if (path == null)
        {
            return;
        }
        if (canImport(path.getLastPathComponent(), event.getTransferable(),
                event.getDropAction()))
        {
            event.acceptDrag(event.getDropAction());
        }
        else
        {
            event.rejectDrag();
        }
    }

    /**
     * Re-evaluates the target row when the user changes the action mid-drag, for example by
     * pressing a modifier key.
     */
    @Override
    public void dropActionChanged(DropTargetDragEvent event)
    {
        TreePath path = getClosestPathForLocation(event.getLocation().x, event
                .getLocation().y);
        if (path == null)
        {
            return;
        }
        if (canImport(path.getLastPathComponent(), event.getTransferable(),
                event.getDropAction()))
        {
            event.acceptDrag(event.getDropAction());
        }
        else
        {
            event.rejectDrag();
        }
    }

    /**
     * Called by the mouse listener on every mouseClicked; the default does nothing.
     */
    public void handleClick(MouseEvent e)
    {
    }

    /**
     * Hook run after an expandable node's expanded flag has been updated; the default does
     * nothing.
     */
    protected void onTreeChanged()
    {

    }

    /**
     * getRowCount is read again on each pass, and expanding a row inserts its children as new rows
     * below it, so nested levels are reached too. For example, rows [root, A] with B under A
     * become [root, A, B] when row 1 expands, and the loop goes on to row 2.
     */
    protected final void expandAll()
    {
        for (int i = 0; i < this.getRowCount(); i++)
        {
            this.expandRow(i);
        }
    }

    @Override
    public void focusGained(FocusEvent fe)
    {
        if (!fe.isTemporary())
        {
            treeHavingFocus = true;
        }
    }

    @Override
    public void focusLost(FocusEvent fe)
    {
        if (!fe.isTemporary())
        {
            treeHavingFocus = false;
            if (this.getSelectionCount() > 1)
            {
                this.repaint();
            }
        }

    }

    /**
     * Returns null when nothing is selected.
     */
    protected Object getSelectedNode()
    {
        TreePath selectedPath = this.getSelectionPath();
        if (selectedPath == null)
            return null;
        return selectedPath.getLastPathComponent();
    }

    /**
     * Returns null rather than an empty array when nothing is selected; otherwise one node per
     * selected path, in the order getSelectionPaths gives.
     */
    protected Object[] getSelectedNodes()
    {

        TreePath selectedPaths[] = this.getSelectionPaths();
        if (selectedPaths == null)
            return null;
        Object nodes[] = new Object[selectedPaths.length];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = selectedPaths[i].getLastPathComponent();
        return nodes;
    }

    /**
     * Reflects only permanent focus changes, as set by focusGained and focusLost.
     */
    public boolean getTreeHavingFocus()
    {
        return treeHavingFocus;
    }

    /**
     * The viewport created in the constructor, which holds this tree as its view.
     */
    public JViewport getTreeViewport()
    {
        return this.viewport;
    }

    /**
     * Only nodes implementing ZalrovanExpandableTreeNode record the change and trigger
     * onTreeChanged. Other node types are ignored.
     */
    @Override
    public void treeCollapsed(TreeExpansionEvent event)
    {
        TreePath path = event.getPath();
        Object node = path.getLastPathComponent();
        
        if(node instanceof ZalrovanExpandableTreeNode)
        {
        	((ZalrovanExpandableTreeNode) node).setExpanded(false);
        	onTreeChanged();
        }     
        
    }

    /**
     * Same handling as treeCollapsed, but records true.
     */
    @Override
    public void treeExpanded(TreeExpansionEvent event)
    {
        TreePath path = event.getPath();
        Object node = path.getLastPathComponent();
        if(node instanceof ZalrovanExpandableTreeNode)
         {
        	 ((ZalrovanExpandableTreeNode) node).setExpanded(true);
        	 onTreeChanged();
         }
        
    }
}
