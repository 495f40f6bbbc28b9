package com.zalrovan.witangostudio.snippetsView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.projectView.Studio;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/** Snippets (working directory's snippets.ini) inserted at the caret, searched, made and edited. */
public class SnippetsViewTest {

	@After
	public void stop() {
		Studio.stop();
	}

	static TreePath path(SnippetTree t, String name) {
		for (int i = 0; i < t.getRowCount(); i++) {
			t.expandRow(i);
			if (t.getPathForRow(i).getLastPathComponent().toString().equals(name))
				return t.getPathForRow(i);
		}
		return null;
	}

	@Test
	public void insertSearchNewEdit() throws Exception {
		ZalrovanStudioFrame frame = Studio.start();
		File file = new File("snippets/HTML.xml");
		byte[] saved = Files.readAllBytes(file.toPath());
		SnippetsView view = frame.getWorkSpace().getSnippetsView();
		SnippetTree t = view.getTree();
		ZalrovanEditPane[] pane = new ZalrovanEditPane[1];
		try {
			Studio.edt(() -> frame.getWorkSpace().setSelectedComponent(view));
			Studio.menu("NewTextFile");
			Studio.edt(() -> {
				pane[0] = frame.getCurrentEditPane();
				pane[0].setText("ab");
				pane[0].setCaretPosition(1);
				// double-click on the "Bold" snippet
				Rectangle r = t.getPathBounds(path(t, "Bold"));
				t.handleClick(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
			});
			Studio.edt(() -> {}); // the caret is placed later on the event thread
			assertEquals("a<b></b>b", pane[0].getText());
			assertEquals(4, pane[0].getCaretPosition());

			// a search action selected in a file gives the tree a new model, which the search and edits then use
			Studio.menu("NewApplicationFile");
			Studio.edt(() -> ((ZalrovanDefaultFileFrame) frame.getDesktop().getSelectedAbstractFrame()).getActionsTable().insertAction("srch"));
			// find "Anchor" with the Find from top button
			Studio.edt(() -> {
				((JComboBox) Studio.find(view, JComboBox.class)).setSelectedItem("Anchor");
				view.handleAction(new ActionEvent(view, 0, "searchTop"));
			});
			assertEquals("Anchor", t.getSelectionPath().getLastPathComponent().toString());

			// New Snippet on the HTML folder, typed in its edit window, saved on closing
			Studio.input = "Italic";
			Studio.edt(() -> {
				t.setSelectionPath(path(t, "HTML"));
				new SnippetTree$SnippetTreePopup(t).actionPerformed(new ActionEvent(t, 0, "NewSnippet"));
			});
			Studio.edt(() -> {
				SnippetEditWindow w = (SnippetEditWindow) ZalrovanStudioApplication.getDesktop().getSelectedFrame();
				Studio.find(w, ZalrovanEditPane.class).setText("<i>" + ZalrovanEditPane.CARET_MARKER + "</i>");
				w.doDefaultCloseAction();
			});
			assertEquals("<i>" + ZalrovanEditPane.CARET_MARKER + "</i>", t.getSnippetContent("HTML", "HTML", "Italic"));
			TreePath[] italic = new TreePath[1];
			Studio.edt(() -> italic[0] = path(t, "Italic"));
			assertNotNull("the new snippet shows in the tree", italic[0]);
			assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("<SnippetName>Italic</SnippetName>"));

			// an edit that cannot be written is reported, except in the column snippet cache, which has no file
			SnippetTreeModel m = t.getSnippetTreeModel();
			SnippetTreeNode cache = (SnippetTreeNode) m.getChild(m.getRoot(), 0);
			Studio.edt(() -> m.addChild(new TreePath(new Object[] { m.getRoot(), cache }), cache, "Kept", false));
			Files.delete(file.toPath());
			file.mkdir();
			Studio.edt(() -> m.setNodeContent((SnippetTreeNode) italic[0].getLastPathComponent(), "<em></em>"));
			assertTrue(Studio.awaitMessage(file.getName()));
			assertFalse(Studio.messages.toString(), Studio.messages.toString().contains("No such file"));
		} finally {
			file.delete();
			Files.write(file.toPath(), saved);
		}
	}

	/** Find from top selects the first match, Find next the second one. */
	@Test
	public void findNextAfterFindFromTop() throws Exception {
		ZalrovanStudioFrame frame = Studio.start();
		SnippetsView view = frame.getWorkSpace().getSnippetsView();
		SnippetTree t = view.getTree();
		Studio.edt(() -> {
			((JComboBox) Studio.find(view, JComboBox.class)).setSelectedItem("o");
			view.handleAction(new ActionEvent(view, 0, "searchTop"));
		});
		assertEquals("Bold", t.getSelectionPath().getLastPathComponent().toString());
		Studio.edt(() -> view.handleAction(new ActionEvent(view, 0, "searchNext")));
		assertEquals("Anchor", t.getSelectionPath().getLastPathComponent().toString());
	}

	/** A snippet file that does not parse is kept as old-..., and an empty one named after its config is loaded. */
	@Test(timeout = 20000)
	public void brokenSnippetFileReplaced() throws Exception {
		File dir = Files.createTempDirectory("zsnip").toFile();
		File broken = new File(dir, "QA.xml");
		Files.write(broken.toPath(), "not xml".getBytes());
		File list = new File(dir, "snippets.ini");
		Files.write(list.toPath(), ("<SnippetConfigs><Config><name>Q&amp;A</name><Path>" + broken.getAbsolutePath()
				+ "</Path><Image></Image></Config></SnippetConfigs>").getBytes());
		Vector names = new Vector();
		new SnippetTreeModel(null, list.getPath(), names, new Vector());
		assertTrue(names.contains("Q&A"));
		assertEquals("not xml", new String(Files.readAllBytes(new File(dir, "old-QA.xml").toPath())).trim());
	}
}
