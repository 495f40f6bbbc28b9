/*
 * Extends the base edit pane's popup menu with a separator and the Insert Placeholder action,
 * adding both only when the pane has registered that action under insertPlaceholderKey.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPaneTextEditDelegator;

import javax.swing.Action;
import javax.swing.JPopupMenu;

class SnippetEditPaneTextEditDelegator extends ZalrovanEditPaneTextEditDelegator {

	SnippetEditPaneTextEditDelegator(SnippetEditPane pane) {
		super(pane);
	}

	@Override
	protected final JPopupMenu createPopupMenu() {
		JPopupMenu menu = super.createPopupMenu();
		Action action = editPane.getActionMap().get(SnippetEditPane.insertPlaceholderKey);
		if (action != null) {
			menu.addSeparator();
			menu.add(action);
		}
		return menu;
	}

}
