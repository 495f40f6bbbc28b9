package com.zalrovan.witangostudio.snippetsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Forwards the search actions to the snippets view and, used as the document
 * of the find field, enables the find buttons while the field has text.
 */
class SnippetsSearchListener extends PlainDocument implements ActionListener {
	private SnippetsView view;

	/**
	 * Constructor.
	 */
	SnippetsSearchListener(SnippetsView view) {
		this.view = view;
	}

	public void actionPerformed(ActionEvent evt) {
		view.handleAction(evt);
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// super runs first so getLength already includes the edit. The buttons are enabled exactly
		// while the field holds text.
		super.insertString(offs, str, a);
		view.setNavigationEnabled(getLength() > 0);
	}

	public void remove(int offs, int len) throws BadLocationException {
		super.remove(offs, len);
		view.setNavigationEnabled(getLength() > 0);
	}

}
