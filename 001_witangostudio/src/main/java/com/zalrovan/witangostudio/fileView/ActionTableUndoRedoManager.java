package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanUndoRedoManager;

import javax.swing.event.UndoableEditEvent;

/**
 * Every edit is recorded as it arrives, and updateActions runs after each one.
 */
public class ActionTableUndoRedoManager extends ZalrovanUndoRedoManager {

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
        //Remember the edit and update the actions.
        addEdit(e.getEdit());
        updateActions();
    }
}
