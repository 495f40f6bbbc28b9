package com.zalrovan.witangostudio.fileView;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JViewport;
import javax.swing.tree.TreePath;

/**
 * A tree table that is its own drag source and drop target; subclasses supply the data through
 * createTransferable, acceptsTransferable and getDropParentIndex.
 */
public class DNDJTreeTable extends JTreeTable implements DragGestureListener, DragSourceListener, DropTargetListener {
        private DragSource                      dragSource = DragSource.getDefaultDragSource();
        // Index of the row that is the target of the current DnD operation
        private int                                     dropRow    = -1;
        /**
         * Offset from getDropParentIndex for the current drop row; -1 until a drag has passed over
         * a row.
         */
        private int                                     dropParentIndex=-1;
        // Used when drawing the selection snippet
        private Rectangle                       rowBounds  = null;
        /**
         * Area last painted as the drop line; it is repainted to erase the line before the next is
         * drawn and when the drag ends.
         */
        private Rectangle2D                     dirtyRect  = new Rectangle2D.Float();
        // Whether the snippet is drawn above the row instead of below it
        private boolean                         dropAbove  = false;

        private JViewport viewport;

        public DNDJTreeTable(TreeTableModel treeTableModel) {
                super(treeTableModel);
                // Setting up drag and drop: this table is both drag source and drop target,
                // and so is the viewport that wraps it.
                dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
                new DropTarget(this, this);
                viewport = new JViewport();
                viewport.add(this);
                viewport.setBackground(this.getBackground());
                // The viewport gets its own drop target, so drags over the empty space below the
                // last row still reach this listener.
                new DropTarget(viewport, this);

                // Clicks on the viewport outside the rows either show the popup or clear the
                // selection and stop any edit in progress.
                viewport.addMouseListener(new MouseAdapter(){
                        @Override
                        public void mousePressed(MouseEvent e) {
                                // Platforms differ in whether press or release carries the popup
                                // trigger, so both handlers check it.
                                if (e.isPopupTrigger()) {
                                        onPopupTrigger(e);
                                }
                                else{
                                        clearSelection();
                                        TreeTableCellEditor editor;
                                        if ((getCellEditor() instanceof TreeTableCellEditor)&&(editor = (TreeTableCellEditor) getCellEditor()) != null) {
                                               editor.stopCellEditing();
                                        }
                                }
                        }

                        @Override
                        public void mouseReleased(MouseEvent e) {
                                if (e.isPopupTrigger()) {
                                        onPopupTrigger(e);
                                }
                        }

                });
        }

        /**
         * Returning null here means dragGestureRecognized never starts a drag.
         */
        protected Transferable createTransferable() {
                return null;
        }

        // DragSourceListener events
        public void dragDropEnd(DragSourceDropEvent e) {
                updateSnippet();
        }

        public void dragEnter(DragSourceDragEvent e) {
        }

        // DropTargetListener events
        public void dragEnter(DropTargetDragEvent e) {
                e.getDropTargetContext();
//              check if the data source can provide the data in a supported DataFlavor
                if(!canAcceptDrag(e)) {
                        e.rejectDrag();
                        return;
                }
                else {
                        // Accepts with the user's chosen action; canAcceptDrag has already limited
                        // it to copy or move.
                        e.acceptDrag(e.getDropAction());
                }
        }

        public void dragExit(DragSourceEvent e) {
        }

        public void dragExit(DropTargetEvent e) {
                updateSnippet();
        }

        // Initialize the drag process
        public void dragGestureRecognized(DragGestureEvent e) {
            InputEvent ie;
        	// A press that is a popup trigger must open the menu, not start a drag.
        	if(((ie=e.getTriggerEvent()) instanceof MouseEvent)&&((MouseEvent)ie).isPopupTrigger()){
        		return;
        	}
                TreeTableCellRenderer treeTableCellRenderer = (TreeTableCellRenderer) getDefaultRenderer(TreeTableModel.class);
                // Only rows selected in the tree renderer can be dragged; with no selection the
                // gesture is ignored.
                TreePath[] paths = treeTableCellRenderer.getSelectionPaths();

                if (paths == null)
                        return;

                Transferable transferable = null;
                transferable = createTransferable();
                if (transferable != null) {
                        dragSource.startDrag(e, null, transferable, this);
                }
        }

        public void dragOver(DragSourceDragEvent e) {
                // Nothing reasonable to do
        }

        public void dragOver(DropTargetDragEvent e) {
                if(!canAcceptDrag(e)) {
                        e.rejectDrag();
                        return;
                }

                // Them comments beginning with '!!' are noteworthy
                // !! The location of the drop
                //  Triggering events get very close to, but not exactly, the bounds of the JTable
                //  Therefore, buffer the location somewhat
                Point pt = e.getLocation();
                // Locations can land just past the bottom edge; clamping to the last pixel keeps
                // rowAtPoint from returning -1 there.
                if (pt.y > getSize().getHeight())
                        pt.y = (int)getSize().getHeight() - 1;

                int tempDropRow = rowAtPoint(pt);

                // Only draw when the location is over a row
                if (tempDropRow >= 0) {
                        // !! Don't draw the snippet if we're hovering over the same row
                	int tempDropParentIndex=getDropParentIndex(pt,tempDropRow);
                	// Redrawing on every dragOver would flicker, so work is done only when the row
                	// or the parent offset changes.
                	if(tempDropParentIndex==dropParentIndex&&tempDropRow==dropRow)
                                return;
                	dropParentIndex=tempDropParentIndex;
                        // !! Restores old drop row, but doesn't touch current drop row because the 'if' checks
                        paintImmediately(dirtyRect.getBounds());
                        // Draws the snippet and sets the new dirty rectangle
                        Rectangle parentRowRect = getBounds();
                        rowBounds = getTree().getRowBounds(tempDropRow);
                        // Width runs from the row's start to 10 pixels short of the table's right
                        // edge; e.g. table x 0 width 500 and row x 40 give 450.
                        rowBounds.width=parentRowRect.width-(rowBounds.x-parentRowRect.x)-10;
                        // The line's left end is the offset from getDropParentIndex; with the
                        // default of 0 it starts at the table's left edge.
                        rowBounds.x=dropParentIndex;
                        if (pt.y < rowBounds.y)
                                dropAbove = true;
                        else 
                                dropAbove = false;
                        // Bringing the neighbouring rows into view scrolls the table one row at a
                        // time when dragging near its top or bottom.
                        if(tempDropRow  + 1 < getRowCount())
                        	this.scrollRectToVisible(getTree().getRowBounds(tempDropRow + 1));
                        if(tempDropRow>0)
                        	this.scrollRectToVisible(getTree().getRowBounds(tempDropRow - 1));
                        // A 2-pixel line on the row's bottom edge, or just above its top when
                        // dropAbove; e.g. row y 40 height 20 gives y 58 or 38.
                        dirtyRect.setRect(rowBounds.x, dropAbove ? rowBounds.y - 2 : rowBounds.y + rowBounds.height - 2, rowBounds.width, 2);
                        Graphics2D g2d = (Graphics2D)getGraphics();
                        g2d.setColor(null);
                        g2d.fill(dirtyRect);
                        g2d.dispose();
                        // Update the variable that purports to keep track of the drop row
                        dropRow = tempDropRow;
                }
        }

        // DropTargetListener events
        public synchronized void drop(DropTargetDropEvent e) {

        }

        public void dropActionChanged(DragSourceDragEvent e) {
                // Nothing reasonable to do
        }

        public void dropActionChanged(DropTargetDragEvent e) {
                // Nothing reasonable to do
        }
        /**
         * Default places every drop line at x 0.
         */
        protected int getDropParentIndex(Point loc,int tempDropRow){
        	return 0;
        }
        /**
         * The viewport created in the constructor holds this table and carries its own drop target
         * and mouse handling.
         */
        public JViewport getTreeTableViewport(){
        	return viewport;
        }

		/**
		 * Refuses every transfer, so no drag is accepted unless this is overridden.
		 */
		public boolean acceptsTransferable(Transferable transferable) {
			return false;
		}
		
		private boolean canAcceptDrag(DropTargetDragEvent e) {
			// Only copy or move qualifies; a link-only drag is rejected before the data is
			// inspected.
			if((e.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0)
				return false;
			return acceptsTransferable(e.getTransferable());
		}
		// Restore the current row to its regular status and update the dirty rectangle
		private void updateSnippet() {
			// -1 matches no row, so the next dragOver over any row draws the line again.
			dropRow = -1;
			paintImmediately(dirtyRect.getBounds());
		}
}
