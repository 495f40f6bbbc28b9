/*
 * Edit pane for snippet text that offers an Insert Placeholder action, which inserts the inherited
 * CARET_MARKER text at the caret position.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SnippetEditPane extends ZalrovanEditPane{

	public static String insertPlaceholderKey = "insertPlaceHolder";

	public SnippetEditPane() {
		super();
		// Registered under insertPlaceholderKey so that the snippet popup delegator can look the
		// action up by that key.
		this.getActionMap().put(insertPlaceholderKey, new InsertPlaceHolderAction(this));
	}
	
	@Override
	protected final void createDelegator() {
		setDelegator(new SnippetEditPaneTextEditDelegator(this));
	}

	protected final void insertPlaceholder() {
		insertTextAt(getCaretPosition(), CARET_MARKER);
	}
	
	class InsertPlaceHolderAction extends AbstractAction {
		
		private SnippetEditPane pane;
		
		InsertPlaceHolderAction(SnippetEditPane pane) {
			super("Insert Placeholder");
			this.pane = pane;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			pane.insertPlaceholder();
		}
	}
}
