package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.JPasswordField;

/**
 * Password field with the edit popup and undo/redo of the other Zalrovan text components.
 */
public class ZalrovanPasswordField extends JPasswordField implements UndoRedoable {

	private ZalrovanUndoRedoManager undoRedoManager;

	public ZalrovanPasswordField() {
		super();
		new ZalrovanGeneralTextEditDelegator(this);
		undoRedoManager = new GeneralTextComponentUndoRedoManager(this);
	}

	public ZalrovanUndoRedoManager getUndoRedoManager() {
		return undoRedoManager;
	}
}
