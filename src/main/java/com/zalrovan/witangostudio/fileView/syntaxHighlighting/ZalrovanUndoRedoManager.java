/*
 * An UndoManager that also listens for undoable edits and owns one undo action and one redo action
 * bound to itself. Both actions start disabled and stay so until updateActions copies canUndo and
 * canRedo into them; the actions call updateActions after each undo or redo.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public abstract class ZalrovanUndoRedoManager extends UndoManager implements UndoableEditListener {

    private AbstractAction undoAction = new ZalrovanUndoRedoManager$UndoAction(this);
    private AbstractAction redoAction = new ZalrovanUndoRedoManager$RedoAction(this);
    
    public AbstractAction getRedoAction () {
        return redoAction;
    }
    public AbstractAction getUndoAction () {
        return undoAction;
    }
    protected final void updateActions () {
        undoAction.setEnabled(canUndo());
        redoAction.setEnabled(canRedo());
    }
}
