/*
 * Undo action bound to one ZalrovanUndoRedoManager. It starts disabled, undoes the last edit when
 * fired, and prints a message and stack trace if nothing can be undone. It then always refreshes
 * both actions' enabled states through updateActions.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class ZalrovanUndoRedoManager$UndoAction extends AbstractAction {

    private ZalrovanUndoRedoManager manager;
	
    public ZalrovanUndoRedoManager$UndoAction (final ZalrovanUndoRedoManager manager) {
        super ("Undo");
        this.manager=manager;
        setEnabled (false);
    }
    @Override
    public void actionPerformed (final ActionEvent e) {
        try {
        	manager.undo();
        } catch (final CannotUndoException ex) {
            System.out.println ("Unable to undo: " + ex);
            ex.printStackTrace ();
        }
        manager.updateActions();
    }
}
