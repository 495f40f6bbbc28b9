package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.undo.UndoableEdit;

/**
 * Base of the text undo/redo managers: text edits are grouped into compound edits, and the open
 * one is closed before an undo or redo.
 */
public abstract class ZalrovanTextComponentUndoRedoManager extends ZalrovanUndoRedoManager {

	protected ZalrovanCompoundEdit currentEdit;

	protected ZalrovanCompoundEdit addCompoundEdit(UndoableEdit anEdit) {
		ZalrovanCompoundEdit compoundEdit = new ZalrovanCompoundEdit();
		compoundEdit.addEdit(anEdit);
		addEdit(compoundEdit);
		updateActions();
		return compoundEdit;
	}

	@Override
	public void undo() {
		endCurrentEdit();
		super.undo();
		updateActions();
	}

	@Override
	public void redo() {
		endCurrentEdit();
		super.redo();
		updateActions();
	}

	private void endCurrentEdit() {
		if (currentEdit != null) {
			currentEdit.end();
			currentEdit = null;
		}
	}
}
