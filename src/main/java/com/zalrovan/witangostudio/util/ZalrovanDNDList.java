/*
 * A JList base that acts as drag source and drop target, both for itself and for a JViewport that
 * wraps it, and leaves what is dragged and dropped to four abstract hooks. A drag gesture asks
 * createTransferable for data and starts a drag only when that data is non-null. The drop side
 * calls canImport on every enter, move and action change to accept or reject the drag, and calls
 * importTransferable on drop. After a drop the target reports as successful, dragDropEnd calls
 * removeDraggedItems whether the action was copy or move.
 */
package com.zalrovan.witangostudio.util;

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

import javax.swing.JList;
import javax.swing.JViewport;

public abstract class ZalrovanDNDList extends JList 
	implements DragGestureListener, DragSourceListener, DropTargetListener {
	
	protected abstract Transferable  createTransferable();
	protected abstract void removeDraggedItems();
	protected abstract void importTransferable(Transferable transferable, int dropAction);
	protected abstract boolean canImport(Transferable transferable, int dropAction);	
	
	/**
	 * Holds this list as its only child and is registered as a second drop target with this same
	 * listener.
	 */
	private JViewport viewPort;
	
	public JViewport getViewPort() { return viewPort; }

	
	public ZalrovanDNDList() {
		super();
		initDragAndDrop();
	}

	// DragSourceListener methods
	public void dragDropEnd(DragSourceDropEvent event) {
		// Removal runs only when the target reported success, so a rejected or failed drop leaves
		// the dragged items in place.
		if (event.getDropSuccess()) {
			removeDraggedItems();
		}
	}
	public void dragEnter(DragSourceDragEvent event) {
		updateCursor(event.getDropAction(),event.getDragSourceContext());		
	}
	public void dragOver(DragSourceDragEvent event) {
		updateCursor(event.getDropAction(),event.getDragSourceContext());		
	}		
	public void dropActionChanged(DragSourceDragEvent event) {
		updateCursor(event.getDropAction(),event.getDragSourceContext());		
	}
	public void dragExit(DragSourceEvent event) {
		// Leaving any target shows the no-drop cursor, whatever the current action.
		event.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}

	// DropTargetListener methods
	public void dragEnter(DropTargetDragEvent event) {	
		// Passing the event's own drop action back to acceptDrag keeps the user's copy or move
		// choice.
		if (canImport(event.getTransferable(), event.getDropAction()))
			event.acceptDrag(event.getDropAction());
		else
			event.rejectDrag();
	}	
	public void dragOver(DropTargetDragEvent event ) {		
		if (canImport(event.getTransferable(), event.getDropAction()))
			event.acceptDrag(event.getDropAction());		
		else
			event.rejectDrag();
	}
	public void dropActionChanged(DropTargetDragEvent event ) {
		if (canImport(event.getTransferable(), event.getDropAction()))
			event.acceptDrag(event.getDropAction());		
		else
			event.rejectDrag();	
	}
	public void dragExit(DropTargetEvent event) {
	}	
	public void drop(DropTargetDropEvent event) {
		try {
			Transferable transferable = event.getTransferable();
			int action = event.getDropAction();
			if ( canImport(transferable,action ) ) {
				
				locationToIndex(event.getLocation());
				importTransferable(transferable, action);
				event.acceptDrop(action);
				event.dropComplete(true);
				return;
			}
			event.rejectDrop();
			event.dropComplete(false);
		} 
		catch (Exception e) {
			event.rejectDrop();
			event.dropComplete(false);
		}
	}	
   
	// DragGestureListener methods	
	public void dragGestureRecognized(DragGestureEvent event) {
		Transferable transferable = createTransferable();	
		// The drag starts with the copy-no-drop cursor; updateCursor replaces it once a target
		// reports an action.
		if (transferable != null) 
	      event.startDrag(DragSource.DefaultCopyNoDrop, transferable, this);	   
	}
	
	/**
	 * ACTION_COPY gives the copy cursor and ACTION_MOVE the move cursor; any other value,
	 * including ACTION_COPY_OR_MOVE or ACTION_NONE, gives the no-drop cursor.
	 */
	private static void updateCursor(int action, DragSourceContext cxt) {
		if (action == DnDConstants.ACTION_COPY )		cxt.setCursor(DragSource.DefaultCopyDrop);			
		else 
			if (action == DnDConstants.ACTION_MOVE ) 	cxt.setCursor(DragSource.DefaultMoveDrop);
			else 							         	cxt.setCursor(DragSource.DefaultMoveNoDrop);
	}
	
	// Able to drop on whole list, even if it doesn't fill the viewport
	private void initDragAndDrop() {
		// The viewport must exist before the second DropTarget below is created for it.
		viewPort = new JViewport();
		viewPort.add(this);
		DragSource dragSource = DragSource.getDefaultDragSource();        	
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);	
		new DropTarget(this,DnDConstants.ACTION_COPY_OR_MOVE, this);
		new DropTarget(viewPort,DnDConstants.ACTION_COPY_OR_MOVE, this);	
		// The mouse listener registers itself on this list and reinstalls its UI, so a plain press
		// on an already selected item keeps the whole selection for dragging.
		new ZalrovanDNDListMouseListener(this, this);
	}
	
 
}
