package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.actionWindows.control.MetaTagDialog;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;
import com.zalrovan.witangostudio.querySpecification.QuerySpecificationResult;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Result HTML, undo/redo and edit-pane helpers, as a user works in a Results action. */
public class ResultAndEditPaneJobsTest extends StudioTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startStudio();
	}

	static ZalrovanDefaultFileFrame withResults() throws Exception {
		ZalrovanDefaultFileFrame f = (ZalrovanDefaultFileFrame) newFile("New Application File");
		menu("Actions", "Insert Action", "Presentation", "Results");
		settle();
		return f;
	}

	static void focus(javax.swing.JComponent c) throws Exception {
		for (int i = 0; i < 40 && !edt(() -> c.isFocusOwner()); i++) {
			edt(() -> c.requestFocusInWindow());
			Thread.sleep(50);
		}
		assertTrue(edt(() -> c.isFocusOwner()));
	}

	@Test
	public void resultHtmlIsColouredEditedInASeparateWindowAndSaved() throws Exception {
		ZalrovanDefaultFileFrame f = withResults();
		ZalrovanEditPane pane = f.getActionResultView().getEditPaneAt(0);
		edt(() -> pane.replaceSelection("<b>Hi</b> <@VAR x>"));
		assertEquals("tml_tag", ((ZalrovanSyntaxDocument) pane.getDocument()).getTokenAt(11).getCatogory());
		popup(pane, "Edit in a separate window");
		settle();
		ActionResultEditWindow w = (ActionResultEditWindow) edt(() -> desktop.getSelectedFrame());
		assertTrue(w.isVisible() && w.getWidth() > 0);
		ZalrovanEditPane separate = w.tabbedPane.getEditPaneAt(0);
		assertSame(pane.getDocument(), separate.getDocument());
		edt(() -> separate.insertTextAt(0, "<p>"));
		File file = File.createTempFile("fv-result", ".taf");
		edt(() -> { f.setSelected(true); return null; });
		saveVia("Save As...", file);
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<![CDATA[<p><b>Hi</b> <@VAR x>]]>"));
	}

	/** Find in a separate window, while the file shows another action, selects the match in the tab that holds it. */
	@Test
	public void findInASeparateWindowSelectsTheMatchInItsTab() throws Exception {
		ZalrovanDefaultFileFrame f = withResults();
		edt(() -> f.getActionResultView().getEditPaneAt(2).setText("an error needle"));
		popup(f.getActionResultView().getEditPaneAt(0), "Edit in a separate window");
		settle();
		ActionResultEditWindow w = (ActionResultEditWindow) edt(() -> desktop.getSelectedFrame());
		edt(() -> f.getActionsTable().selectSpecification(f.getActionsTable().getActionAt(0)));
		edt(() -> { w.setSelected(true); return null; });
		javax.swing.JDialog find = FindReplaceJobsTest.findWindow("needle", "", "Selected Window");
		answerDialog("OK");
		edt(() -> find(find, javax.swing.AbstractButton.class, "Find Next").doClick(0));
		settle();
		assertEquals("needle", edt(() -> w.tabbedPane.getSelectedEditPane().getSelectedText()));
	}

	@Test
	public void editMenuUndoesAndRedoesTextAndActionEdits() throws Exception {
		ZalrovanDefaultFileFrame f = withResults();
		ZalrovanEditPane pane = f.getActionResultView().getEditPaneAt(0);
		focus(pane);
		edt(() -> pane.replaceSelection("one"));
		edt(() -> pane.replaceSelection(" two"));
		menu("Edit", "Undo");
		assertEquals("one", edt(() -> pane.getText()));
		menu("Edit", "Redo");
		assertEquals("one two", edt(() -> pane.getText()));
		ActionsTable table = f.getActionsTable();
		focus(table);
		menu("Edit", "Undo");
		assertEquals(1, (int) edt(() -> table.getRowCount()));
		menu("Edit", "Redo");
		assertEquals(2, (int) edt(() -> table.getRowCount()));
		assertEquals("one two", table.getActionAt(1).getResultHTML());
	}

	/** Each time no action and then an action is selected, the view listens to the shared empty document no more often. */
	@Test
	public void resultViewListenersDoNotPileUpOnTheEmptyDocument() throws Exception {
		ZalrovanDefaultFileFrame f = withResults();
		ActionsTable table = f.getActionsTable();
		int[] count = new int[2];
		for (int i = 0; i < 2; i++) {
			edt(() -> table.clearSelection());
			edt(() -> table.setRowSelectionInterval(1, 1));
			for (Object l : QuerySpecificationResult.defaultDocument.getDocumentListeners())
				count[i] += l == f.getActionResultView() ? 1 : 0;
		}
		assertEquals(count[0], count[1]);
	}

	/** Ungroup right after Group ends the group's name edit, so no action is renamed later. */
	@Test
	public void ungroupAfterGroupRenamesNoAction() throws Exception {
		ActionsTable table = withResults().getActionsTable();
		menu("Actions", "Group");
		menu("Actions", "Ungroup");
		edt(() -> table.stopEditing());
		assertEquals("Results", table.getActionAt(1).getID());
	}

	@Test
	public void popupFormatsShiftsAndInsertsMetaTags() throws Exception {
		ZalrovanEditPane pane = withResults().getActionResultView().getEditPaneAt(0);
		edt(() -> pane.replaceSelection("say 'hi'"));
		edt(() -> pane.select(4, 8));
		popup(pane, "Format Selection", "To UPPERCASE");
		edt(() -> pane.select(4, 8));
		popup(pane, "Format Selection", "Toggle Quotes");
		assertEquals("say \"HI\"", edt(() -> pane.getText()));
		edt(() -> pane.select(0, 3));
		popup(pane, "Shift Right");
		assertEquals("\tsay \"HI\"", edt(() -> pane.getText()));
		edt(() -> pane.select(1, 4));
		popup(pane, "Format Selection", "Comment Out Code");
		assertEquals("\t<@comment>say</@comment> \"HI\"", edt(() -> pane.getText()));
		edt(() -> pane.select(0, pane.getDocument().getLength()));
		popup(pane, "Format Selection", "Remove Tags");
		edt(() -> pane.select(0, 2));
		popup(pane, "Shift Left");
		assertEquals("say \"HI\"", edt(() -> pane.getText()));
		focus(pane);
		edt(() -> pane.select(0, 3));
		popup(pane, "Copy");
		edt(() -> pane.setCaretPosition(pane.getDocument().getLength()));
		popup(pane, "Paste");
		assertEquals("say \"HI\"say", edt(() -> pane.getText()));
		edt(() -> pane.select(8, 11));
		popup(pane, "Cut");
		edt(() -> pane.setCaretPosition(0));
		whenDialog(d -> d instanceof MetaTagDialog, d -> {
			find(d, JTextField.class, t -> true).setText("city");
			button(d, "Insert").doClick(0);
		});
		popup(pane, "Insert Meta Tag...");
		assertTrue(edt(() -> pane.getText()), edt(() -> pane.getText()).matches("<@\\w+ (name=)?\"?city\"?[^>]*>say \"HI\""));
	}


	@Test
	public void droppedTextWithACaretMarkerWrapsTheSelection() throws Exception {
		TextFileFrame t = (TextFileFrame) newFile("New Text File");
		ZalrovanEditPane pane = t.getEditPane();
		edt(() -> {
			pane.replaceSelection("x word y");
			pane.select(2, 6);
			pane.getTransferHandler().importData(new javax.swing.TransferHandler.TransferSupport(pane,
					new java.awt.datatransfer.StringSelection("<b>" + ZalrovanEditPane.CARET_MARKER + "</b>")));
		});
		assertEquals("x <b>word</b> y", edt(() -> pane.getText()));
	}
}
