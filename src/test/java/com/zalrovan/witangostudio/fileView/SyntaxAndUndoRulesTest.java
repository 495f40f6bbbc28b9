package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxStyles;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanUndoRedoManager;

import org.junit.Test;

/** Rules behind result HTML and undo: the scanner's colouring of a document and how text edits are undone. */
public class SyntaxAndUndoRulesTest {

	static String category(ZalrovanSyntaxDocument doc, int offset) {
		return doc.getTokenAt(offset).getCatogory();
	}

	@Test
	public void tokensColourHtmlMetaTagsAttributesAndText() {
		ZalrovanSyntaxDocument doc = new ZalrovanSyntaxDocument("<p class=\"x\">hi <@VAR name=\"a\"><@comment>c</@comment>");
		assertEquals("html_tag", category(doc, 0));
		assertEquals("attr_name", category(doc, 4));
		assertEquals("attr_value", category(doc, 10));
		assertEquals("text", category(doc, 13));
		assertEquals("tml_tag", category(doc, 17));
		assertEquals("tml_comment", category(doc, 32));
		assertNotEquals(ZalrovanSyntaxStyles.getColor("html_tag"), ZalrovanSyntaxStyles.getColor("tml_tag"));
		assertEquals(ZalrovanSyntaxStyles.getColor("text"), ZalrovanSyntaxStyles.getColor("Unknown"));
	}

	@Test
	public void editsAndTheirUndoAreRescanned() throws Exception {
		ZalrovanSyntaxDocument doc = new ZalrovanSyntaxDocument("b> text");
		assertEquals("text", category(doc, 0));
		assertFalse("loading is not an edit", doc.getZalrovanUndoRedoManager().canUndo());
		doc.insertString(0, "<", null);
		assertEquals("html_tag", category(doc, 0));
		assertEquals("text", category(doc, 5));
		doc.getZalrovanUndoRedoManager().undo();
		assertEquals("b> text", doc.getText());
		assertEquals("text", category(doc, 0));
		doc.getZalrovanUndoRedoManager().redo();
		assertEquals("html_tag", category(doc, 1));
	}

	@Test
	public void documentUndoTakesOneSignificantEditAtATime() throws Exception {
		ZalrovanSyntaxDocument doc = new ZalrovanSyntaxDocument();
		ZalrovanUndoRedoManager undo = doc.getZalrovanUndoRedoManager();
		doc.insertString(0, "ab", null);
		assertTrue("undo is offered while the step is open", undo.getUndoAction().isEnabled());
		doc.insertString(2, "cd", null);
		undo.undo();
		assertEquals("ab", doc.getText());
		assertTrue(undo.getRedoAction().isEnabled());
		undo.undo();
		assertEquals("", doc.getText());
		assertFalse(undo.canUndo());
	}

	@Test
	public void fieldUndoJoinsTypedCharactersButNotAPaste() throws Exception {
		// typing happens on the event thread, where the caret follows the inserts
		javax.swing.SwingUtilities.invokeAndWait(() -> typeAndUndo(new ZalrovanEditField()));
	}

	static void typeAndUndo(ZalrovanEditField field) {
		ZalrovanUndoRedoManager undo = field.getUndoRedoManager();
		for (String c : new String[] { "a", "b", "c" })
			field.replaceSelection(c);
		field.replaceSelection("XYZ");
		undo.undo();
		assertEquals("abc", field.getText());
		undo.undo();
		assertEquals("", field.getText());
		undo.redo();
		assertEquals("abc", field.getText());
	}
}
