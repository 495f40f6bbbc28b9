package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Styled document whose text is tokenised by a ZalrovanScanner. After every insert and removal
 * (also those made by undo and redo) the text is scanned again from the first touched token, and
 * the rescanned range is reported as changed so that the views repaint it in the token colours
 * (ZalrovanSyntaxStyles).
 */
public class ZalrovanSyntaxDocument extends DefaultStyledDocument {

	private ZalrovanScanner scanner = new ZalrovanScanner(this);
	private TextPaneUndoRedoManager undoRedoManager;

	public ZalrovanSyntaxDocument() {
		this(null);
	}

	/**
	 * The initial text is not an undoable edit.
	 */
	public ZalrovanSyntaxDocument(String text) {
		super();
		setText(text);
		undoRedoManager = new TextPaneUndoRedoManager();
		addUndoableEditListener(undoRedoManager);
	}

	public TextPaneUndoRedoManager getZalrovanUndoRedoManager() {
		return undoRedoManager;
	}

	public String getText() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			return null;
		}
	}

	public void setText(String text) {
		try {
			remove(0, getLength());
			insertString(0, text, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	public Token getTokenAt(int offset) {
		return scanner.getTokenAt(offset);
	}

	/**
	 * Called by the scanner for the range it has tokenised again.
	 */
	public void fireChangedRange(int offset, int length) {
		fireChangedUpdate(new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE));
	}

	@Override
	protected void fireInsertUpdate(DocumentEvent e) {
		super.fireInsertUpdate(e);
		rescan(scanner.insertUpdate(e.getOffset(), e.getLength()));
	}

	@Override
	protected void fireRemoveUpdate(DocumentEvent e) {
		super.fireRemoveUpdate(e);
		rescan(scanner.removeUpdate(e.getOffset(), e.getLength()));
	}

	private void rescan(int from) {
		try {
			scanner.scanFrom(from);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
