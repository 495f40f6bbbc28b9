/*
 * Redo action bound to one ZalrovanUndoRedoManager. It starts disabled, redoes the next edit when
 * fired, and prints the stack trace if nothing can be redone. It then always refreshes both
 * actions' enabled states through updateActions.
 */
package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class ZalrovanUndoRedoManager$RedoAction extends AbstractAction {
        
		private ZalrovanUndoRedoManager manager;

		public ZalrovanUndoRedoManager$RedoAction (final ZalrovanUndoRedoManager manager) {
            super ("Redo");
            this.manager=manager;
            setEnabled (false);
        }
        @Override
        public void actionPerformed (final ActionEvent e) {
            try {
            	manager.redo();
            } catch (final CannotRedoException ex) {
                ex.printStackTrace();
            }
            manager.updateActions();
        }
    }
