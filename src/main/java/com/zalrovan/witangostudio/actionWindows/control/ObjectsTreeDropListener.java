/*
 * Decides whether a dragged objects-tree node may land on an object query specification window,
 * and hands it to the window when it is dropped. dragEnter, dragOver and drop all go through
 * canAcceptDrop, which needs a copy or move action, the objects-tree flavor, a non-empty payload
 * and a first node whose handler type the window accepts. drop checks again before accepting, then
 * reads the payload and passes only its first node to handleDroppedNode.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.actionWindows.ObjectQuerySpecificationWindow;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class ObjectsTreeDropListener
implements DropTargetListener
{
  /**
   * Window that judges handler types and receives dropped nodes; it is set once in the
   * constructor.
   */
  private ObjectQuerySpecificationWindow window;

  public ObjectsTreeDropListener(ObjectQuerySpecificationWindow window)
  {
    this.window = window;
  }

  /**
   * Any exception while reading or casting the payload counts as a refusal, so a bad transfer
   * never reaches the window.
   */
  private boolean canAcceptDrop(Transferable transferable, int dragAction)
  {
    // only copy or move actions are accepted
    if ((dragAction & 0x3) == 0) return false;
    try
    {
      if (!transferable.isDataFlavorSupported(ZalrovanDataFlavor.objectsTreeNodeFlavor))
        return false;
      Object[] transferData = (Object[])
        transferable.getTransferData(ZalrovanDataFlavor.objectsTreeNodeFlavor);
      if ((transferData == null) || (transferData.length == 0))
        return false;
      // Only the first node's handler type is checked, even when several nodes are dragged.
      return this.window.canSelectRow(((ObjectsTreeNode) transferData[0]).getHandlerType());
    } catch (Exception ex) {
    }
    return false;
  }

  public void dragEnter(DropTargetDragEvent dtde)
  {
    Transferable transferable = dtde.getTransferable();
    if (canAcceptDrop(transferable, dtde.getDropAction()))
      dtde.acceptDrag(dtde.getDropAction());
    else
      dtde.rejectDrag();
  }

  public void dragExit(DropTargetEvent dte)
  {
  }

  public void dragOver(DropTargetDragEvent dtde) {
    Transferable transferable = dtde.getTransferable();
    if (canAcceptDrop(transferable, dtde.getDropAction()))
      dtde.acceptDrag(dtde.getDropAction());
    else
      dtde.rejectDrag();
  }

  public void drop(DropTargetDropEvent dtde)
  {
    Transferable transferable = dtde.getTransferable();
    // The action can change between dragOver and drop, so the same test is run again here.
    if (!canAcceptDrop(transferable, dtde.getDropAction())) {
      dtde.rejectDrop();
      return;
    }
    // The drop must be accepted before getTransferData may be read during a drop.
    dtde.acceptDrop(dtde.getDropAction());
    try
    {
      Object[] transferData = (Object[])
        transferable.getTransferData(ZalrovanDataFlavor.objectsTreeNodeFlavor);
      
      // Each return path reports dropComplete, so the drag source always learns the outcome.
      if ((transferData == null) || (transferData.length == 0)) { dtde.dropComplete(false); return; }
      ObjectsTreeNode node = (ObjectsTreeNode) transferData[0];
      this.window.handleDroppedNode(node);
      dtde.dropComplete(true);
    }
    catch (Exception ex) {
      dtde.dropComplete(false);
      ex.printStackTrace();
    }
  }

  public void dropActionChanged(DropTargetDragEvent dtde)
  {
  }
}
