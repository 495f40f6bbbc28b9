package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

/**
 * Cut, copy, paste and drag and drop of an edit pane. Text arrives as a string (clipboard,
 * snippets, database and project trees); text holding ZalrovanEditPane.CARET_MARKER is inserted
 * through insertWithCaretMarker, so the marker sets the caret.
 */
public class ZalrovanEditPaneTextTransferHandler extends TransferHandler {

	private JTextComponent exportComponent;
	private Position exportStart;
	private Position exportEnd;

	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		JTextComponent text = (JTextComponent) c;
		int start = text.getSelectionStart();
		int end = text.getSelectionEnd();
		if (start == end)
			return null;
		try {
			Document doc = text.getDocument();
			exportComponent = text;
			exportStart = doc.createPosition(start);
			exportEnd = doc.createPosition(end);
			return new StringSelection(doc.getText(start, end - start));
		} catch (BadLocationException e) {
			return null;
		}
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		if (action == MOVE && exportComponent == source && exportStart != null
				&& exportEnd.getOffset() > exportStart.getOffset()) {
			try {
				exportComponent.getDocument().remove(exportStart.getOffset(),
						exportEnd.getOffset() - exportStart.getOffset());
			} catch (BadLocationException e) {
			}
		}
		exportComponent = null;
		exportStart = null;
		exportEnd = null;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		Object c = support.getComponent();
		return c instanceof JTextComponent && ((JTextComponent) c).isEditable() && ((JTextComponent) c).isEnabled()
				&& support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		JTextComponent text = (JTextComponent) support.getComponent();
		try {
			String data = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
			if (data == null)
				return false;
			if (support.isDrop()) {
				int index = ((JTextComponent.DropLocation) support.getDropLocation()).getIndex();
				// A drop into the dragged text itself changes nothing.
				if (text == exportComponent && exportStart != null && index >= exportStart.getOffset()
						&& index <= exportEnd.getOffset()) {
					exportStart = null;
					return false;
				}
				text.setCaretPosition(index);
			}
			if (text instanceof ZalrovanEditPane && data.indexOf(ZalrovanEditPane.CARET_MARKER) != -1)
				((ZalrovanEditPane) text).insertWithCaretMarker(data);
			else
				text.replaceSelection(data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
