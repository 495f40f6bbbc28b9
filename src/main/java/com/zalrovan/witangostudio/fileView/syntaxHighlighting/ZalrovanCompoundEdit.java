package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.undo.CompoundEdit;

/**
 * One undo step made of several text edits. It can be undone while it is still open, so the undo
 * action is enabled as soon as the first edit arrives; the managers end it before undoing.
 */
public class ZalrovanCompoundEdit extends CompoundEdit {

	@Override
	public boolean canUndo() {
		return isInProgress() || super.canUndo();
	}
}
