/*
 * Forwards drag-over, drag-exit and drop-action-change events on the viewport to its view when
 * that view is a DNDTable; other views ignore them.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JViewport;

/**
 * This class represents a viewport of a scrollable pane.
 * 
 */
public class DroppableJViewport extends JViewport implements DropTargetListener {

	@Override
	public void dropActionChanged(DropTargetDragEvent event) {
		if (getView() instanceof DNDTable) {
			((DNDTable) getView()).dropActionChanged(event);
		}
	}

	/**
	 * Accepts the drag as a move.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent event) {
		// Accepted as a move without checking the view or the transferred flavors; any later
		// rejection is left to the table's dragOver.
		event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	@Override
	public void dragOver(DropTargetDragEvent event) {
		if (getView() instanceof DNDTable) {
			((DNDTable) getView()).dragOver(event);
		}
	}

	@Override
	public void dragExit(DropTargetEvent event) {
		if (getView() instanceof DNDTable) {
			((DNDTable) getView()).dragExit(event);
		}
	}

	/**
	 * Not implemented.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void drop(DropTargetDropEvent event) {
	}

}
