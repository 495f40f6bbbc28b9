package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.WiCipher;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** New files, open, save, save as, V5.5, run-only, save all, close and recent files. */
public class FileMenuJobsTest extends StudioTestSupport {

	static File dir;

	@BeforeClass
	public static void start() throws Exception {
		startStudio();
		dir = Files.createTempDirectory("fv-files").toFile();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}

	static ZalrovanDefaultFileFrame resultFile(String html) throws Exception {
		ZalrovanDefaultFileFrame f = (ZalrovanDefaultFileFrame) newFile("New Application File");
		menu("Actions", "Insert Action", "Presentation", "Results");
		settle();
		edt(() -> f.getActionResultView().getEditPaneAt(0).replaceSelection(html));
		return f;
	}

	@Test
	public void newMenuOpensAFrameOfEachKind() throws Exception {
		assertTrue(newFile("New Application File") instanceof TAFFileFrame);
		assertTrue(newFile("New Class File") instanceof TCFFileFrame);
		ZalrovanAbstractFileFrame text = newFile("New Text File");
		assertTrue(text instanceof TextFileFrame);
		assertTrue(text.getTitle().endsWith(".txt"));
	}

	@Test
	public void savedFileReopensUnchangedAlsoAsV55() throws Exception {
		ZalrovanDefaultFileFrame f = resultFile("<p>hello</p>");
		assertTrue(f.getTitle().endsWith(" *"));
		File a = new File(dir, "a.taf"), a2 = new File(dir, "a2.taf"), v55 = new File(dir, "v55.taf");
		saveVia("Save As...", a);
		assertFalse(f.getTitle().endsWith(" *"));
		menu("File", "Close");
		settle();
		ZalrovanDefaultFileFrame reopened = (ZalrovanDefaultFileFrame) open(a);
		saveVia("Save As...", a2);
		assertEquals(read(a), read(a2));
		saveVia("Save As V5.5...", v55);
		assertTrue(read(v55).contains("<!DOCTYPE TAF SYSTEM \"tango.dtd\">"));
		menu("File", "Close");
		settle();
		ZalrovanDefaultFileFrame fromV55 = (ZalrovanDefaultFileFrame) open(v55);
		QuerySpecification root = fromV55.getActionsTable().getActionAt(0);
		assertEquals("<p>hello</p>", root.getChildrenNode(0).getResultHTML());
		assertNotSame(reopened, fromV55);
	}

	@Test
	public void saveAsInAFolderWithADotAddsTheExtension() throws Exception {
		resultFile("<p>x</p>");
		File dotted = new File(dir, "v1.0");
		dotted.mkdir();
		saveVia("Save As...", new File(dotted, "b"));
		assertTrue(new File(dotted, "b.taf").exists());
		menu("File", "Close");
		settle();
	}

	@Test
	public void accentedResultTextReopensUnchanged() throws Exception {
		resultFile("<p>caf\u00e9</p>");
		File c = new File(dir, "c.taf");
		saveVia("Save As...", c);
		menu("File", "Close");
		settle();
		ZalrovanDefaultFileFrame back = (ZalrovanDefaultFileFrame) open(c);
		assertEquals("<p>caf\u00e9</p>", back.getActionsTable().getActionAt(0).getChildrenNode(0).getResultHTML());
	}

	@Test
	public void runOnlyFileIsEncryptedAndRefusedByTheEditor() throws Exception {
		resultFile("<p>secret</p>");
		File ro = new File(dir, "ro.taf");
		saveVia("Save As Run Only...", ro);
		assertFalse(read(ro).contains("secret"));
		assertTrue(new String(WiCipher.decrypt(Files.readAllBytes(ro.toPath())).readAllBytes(), "ISO-8859-1")
				.contains("<p>secret</p>"));
		int frames = desktop.getAllFrames().length;
		answerDialog("OK");
		open(ro);
		assertEquals(frames, desktop.getAllFrames().length);
	}

	/** Closing the save question's window, like Cancel, keeps the modified file open. */
	@Test
	public void dismissingTheSaveQuestionKeepsTheFileOpen() throws Exception {
		TextFileFrame t = (TextFileFrame) newFile("New Text File");
		edt(() -> t.getEditPane().replaceSelection("unsaved"));
		whenDialog(d -> find(d, JOptionPane.class, p -> true) != null,
				d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		menu("File", "Close");
		settle();
		assertTrue(t.isVisible());
		answerDialog("No");
		menu("File", "Close");
		settle();
	}

	@Test
	public void saveAllSavesTheModifiedFilesAndRecentFilesListsThem() throws Exception {
		TextFileFrame t = (TextFileFrame) newFile("New Text File");
		edt(() -> t.getEditPane().replaceSelection("<b>all</b>"));
		answerFileChoosers(desktop.getAllFrames().length, proposed -> new File(dir, proposed.getName()));
		menu("File", "Save All");
		settle();
		File txt = new File(t.getFileName());
		assertEquals(dir, txt.getParentFile());
		assertEquals("<b>all</b>", read(txt));
		String recent = edt(() -> {
			JMenu fileMenu = frame.getJMenuBar().getMenu(0);
			fileMenu.setSelected(true);
			fileMenu.setSelected(false);
			JMenu r = (JMenu) find(fileMenu.getPopupMenu(), JMenuItem.class, "Recent Files");
			String items = "";
			for (int i = 0; i < r.getMenuComponentCount(); i++)
				items += ((JMenuItem) r.getMenuComponent(i)).getText() + "\n";
			return items;
		});
		assertTrue(recent, recent.contains(txt.getPath() + "\n"));
		menu("File", "Close");
		settle();
		assertFalse(t.isVisible());
	}
}
