package com.zalrovan.witangostudio.fileView;

import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** Edit > Find / Replace over the actions of a file and in a separate edit window. */
public class FindReplaceJobsTest extends StudioTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startStudio();
	}

	static ZalrovanDefaultFileFrame twoResults(String first, String second) throws Exception {
		ZalrovanDefaultFileFrame f = (ZalrovanDefaultFileFrame) newFile("New Application File");
		for (String html : new String[] { first, second }) {
			menu("Actions", "Insert Action", "Presentation", "Results");
			settle();
			edt(() -> f.getActionResultView().getEditPaneAt(0).setText(html));
		}
		edt(() -> f.getActionsTable().selectSpecification(f.getActionsTable().getActionAt(1)));
		return f;
	}

	/** Opens Find/Replace and fills it; options are the texts of the boxes to tick. */
	static JDialog findWindow(String find, String replace, String scope, String... options) throws Exception {
		JDialog open = (JDialog) ZalrovanStudioApplication.getFindWindow();
		if (open != null && open.isShowing())
			edt(() -> find(open, AbstractButton.class, "Cancel").doClick(0));
		menu("Edit", "Find...");
		settle();
		JDialog w = (JDialog) ZalrovanStudioApplication.getFindWindow();
		edt(() -> {
			List<JTextArea> areas = findAll(w, JTextArea.class);
			areas.get(0).setText(find);
			areas.get(1).setText(replace);
			find(w, AbstractButton.class, scope).doClick(0);
			for (String box : new String[] { "Case Sensitive", "Use Regex", "Search TeraScribe Files Only(TAF,TCF and Text)" })
				find(w, AbstractButton.class, box).setSelected(java.util.Arrays.asList(options).contains(box));
			find(w, AbstractButton.class, "Start at Top").setSelected(true);
		});
		return w;
	}

	static String findNext(JDialog w, ZalrovanDefaultFileFrame f) throws Exception {
		answerDialog("OK");
		edt(() -> find(w, AbstractButton.class, "Find Next").doClick(0));
		settle();
		return edt(() -> {
			ZalrovanEditPane p = f.getActionResultView().getSelectedEditPane();
			return f.getActionResultView().getQuerySpecification().getID() + ":" + p.getSelectionStart() + ":" + p.getSelectedText();
		});
	}

	@Test
	public void findNextWalksTheActionsOfTheFileWithOrWithoutCase() throws Exception {
		ZalrovanDefaultFileFrame f = twoResults("hello world", "<b>World</b> world");
		JDialog w = findWindow("world", "", "Current File");
		assertEquals("Results:6:world", findNext(w, f));
		assertEquals("Results1:3:World", findNext(w, f));
		assertEquals("Results1:13:world", findNext(w, f));
		JDialog cased = findWindow("World", "", "Current File", "Case Sensitive");
		assertEquals("Results1:3:World", findNext(cased, f));
	}

	@Test
	public void replaceAllUsesRegexOverTheFileOrOnlyTheSelectedWindow() throws Exception {
		ZalrovanDefaultFileFrame f = twoResults("a1 b22", "c333");
		JDialog w = findWindow("[0-9]+", "#", "Current File", "Use Regex");
		answerDialog("Yes");
		answerDialog("OK");
		edt(() -> find(w, AbstractButton.class, "Replace All").doClick(0));
		settle();
		assertEquals("a# b#", f.getActionsTable().getActionAt(1).getResultHTML());
		assertEquals("c#", f.getActionsTable().getActionAt(2).getResultHTML());
		edt(() -> f.showResultEditWindow(f.getActionsTable().getActionAt(2), 0));
		JDialog w2 = findWindow("#", "?", "Selected Window");
		answerDialog("Yes");
		answerDialog("OK");
		edt(() -> find(w2, AbstractButton.class, "Replace All").doClick(0));
		settle();
		assertEquals("c?", f.getActionsTable().getActionAt(2).getResultHTML());
		assertEquals("a# b#", f.getActionsTable().getActionAt(1).getResultHTML());
	}

	@Test
	public void replaceAllInsertsADollarLiterally() throws Exception {
		ZalrovanDefaultFileFrame f = twoResults("cost 5", "x");
		JDialog w = findWindow("5", "$5", "Current File");
		answerDialog("Yes");
		answerDialog("OK");
		edt(() -> find(w, AbstractButton.class, "Replace All").doClick(0));
		settle();
		assertEquals("cost $5", f.getActionsTable().getActionAt(1).getResultHTML());
	}

	/** In a text file, Replace All puts each replacement where its match was, whatever the matches' lengths. */
	@Test
	public void replaceAllInATextFileKeepsTheTextBetweenMatches() throws Exception {
		TextFileFrame t = (TextFileFrame) newFile("New Text File");
		edt(() -> t.getEditPane().replaceSelection("a1 b22 c333"));
		JDialog w = findWindow("[0-9]+", "#", "Current File", "Use Regex");
		answerDialog("Yes");
		answerDialog("OK");
		edt(() -> find(w, AbstractButton.class, "Replace All").doClick(0));
		settle();
		assertEquals("a# b# c#", edt(() -> t.getEditPane().getText()));
	}

	/** A file opened from disk shows its actions, so the search reaches them. */
	@Test
	public void findReachesTheActionsOfAFileOpenedFromDisk() throws Exception {
		twoResults("hello world", "world");
		java.io.File file = java.io.File.createTempFile("fv-find", ".taf");
		saveVia("Save As...", file);
		menu("File", "Close");
		ZalrovanDefaultFileFrame f = (ZalrovanDefaultFileFrame) open(file);
		assertEquals("Results:6:world", findNext(findWindow("world", "", "Current File"), f));
	}

	/** Current Project searches the project's closed files, each method of a class file once, lists the hits per file and action, and replaces in every method and action name. */
	@Test
	public void projectScopeCountsTheHitsOfEachFile() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("fv-project").toFile();
		twoResults("alpha beta alpha", "gamma");
		java.io.File taf = new java.io.File(dir, "p1.taf");
		saveVia("Save As...", taf);
		menu("File", "Close");
		TCFFileFrame c = (TCFFileFrame) newFile("New Class File");
		for (int row : new int[] { 1, 2 }) {
			edt(() -> c.getTCFMethodTree().setSelectionRow(row));
			settle();
			menu("Actions", "Insert Action", "Presentation", "Results");
			settle();
			edt(() -> c.getActionResultView().getEditPaneAt(0).setText("alpha in method " + row));
		}
		java.io.File tcf = new java.io.File(dir, "p3.tcf");
		saveVia("Save As...", tcf);
		menu("File", "Close");
		com.zalrovan.witangostudio.projectView.ZalrovanProject p = new com.zalrovan.witangostudio.projectView.ZalrovanProject();
		p.setProjectName("p");
		p.setFilePath(new java.io.File(dir, "p.tpf").getPath());
		// a Java source is not a TeraScribe file, so the ticked filter leaves it out
		java.io.File source = new java.io.File(dir, "Notes.java");
		java.nio.file.Files.writeString(source.toPath(), "// alpha");
		for (java.io.File file : new java.io.File[] { taf, tcf, source })
			p.getFilesRootNode().appendChild(new com.zalrovan.witangostudio.projectView.ProjectTreeFileNode(file));
		p.saveProject();
		edt(() -> desktop.openFileOrProject(p.getFilePath()));
		JDialog w = findWindow("alpha", "omega", "Current Project", "Search TeraScribe Files Only(TAF,TCF and Text)");
		answerDialog("OK");
		edt(() -> find(w, AbstractButton.class, "Find Next").doClick(0));
		settle();
		assertEquals("[p1.taf: Results: 2, p3.tcf: Results: 2]",
				edt(() -> String.valueOf(find(w, javax.swing.JList.class, l -> true).getModel())));
		// with Results Only off, the name of each action is searched as well
		edt(() -> find(w, AbstractButton.class, "Search Results,No Results and Error HTML only").setSelected(false));
		answerDialog("Yes");
		answerDialog("OK");
		edt(() -> find(w, AbstractButton.class, "Replace All").doClick(0));
		settle();
		String saved = new String(java.nio.file.Files.readAllBytes(tcf.toPath()));
		assertTrue(saved, saved.contains("omega in method 2") && !saved.contains("alpha"));
	}

	/** A project file that cannot be opened is skipped, and the other files are searched. */
	@Test
	public void projectScopeSkipsAFileThatCannotBeOpened() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("fv-project").toFile();
		twoResults("alpha", "beta");
		java.io.File taf = new java.io.File(dir, "p1.taf");
		saveVia("Save As...", taf);
		menu("File", "Close");
		com.zalrovan.witangostudio.projectView.ZalrovanProject p = new com.zalrovan.witangostudio.projectView.ZalrovanProject();
		p.setProjectName("q");
		p.setFilePath(new java.io.File(dir, "q.tpf").getPath());
		for (java.io.File file : new java.io.File[] { taf, new java.io.File(dir, "gone.taf") })
			p.getFilesRootNode().appendChild(new com.zalrovan.witangostudio.projectView.ProjectTreeFileNode(file));
		p.saveProject();
		edt(() -> desktop.openFileOrProject(p.getFilePath()));
		JDialog w = findWindow("alpha", "", "Current Project");
		// the error for the missing file, then the end of the search
		whenDialog(d -> button(d, "OK") != null, d -> {
			button(d, "OK").doClick(0);
			answerDialog("OK");
		});
		edt(() -> find(w, AbstractButton.class, "Find Next").doClick(0));
		settle();
		assertEquals("[p1.taf: Results: 1]",
				edt(() -> String.valueOf(find(w, javax.swing.JList.class, l -> true).getModel())));
	}

	/** Edit > Find while the window shows re-arms it without a second Replace All listener. */
	@Test
	public void findOpenedAgainListensOnce() throws Exception {
		twoResults("a1", "b2");
		menu("Edit", "Find...");
		menu("Edit", "Find...");
		JDialog w = (JDialog) ZalrovanStudioApplication.getFindWindow();
		assertEquals(1, edt(() -> find(w, AbstractButton.class, "Replace All").getActionListeners().length).intValue());
	}

	@Test
	public void methodScopeFindsInTheMethodsOfAClassFile() throws Exception {
		TCFFileFrame f = (TCFFileFrame) newFile("New Class File");
		TCFMethodTree tree = f.getTCFMethodTree();
		for (int row : new int[] { 1, 2 }) {
			edt(() -> tree.setSelectionRow(row));
			settle();
			menu("Actions", "Insert Action", "Presentation", "Results");
			settle();
			edt(() -> f.getActionResultView().getEditPaneAt(0).setText("in " + tree.getSelectionPath().getLastPathComponent()));
		}
		edt(() -> tree.setSelectionRow(1));
		settle();
		JDialog method = findWindow("in", "", "Selected Method(s)");
		assertEquals("Results:0:in", findNext(method, f));
		assertEquals("On_Create", f.getActionsTable().getActionAt(0).getID());
		findNext(method, f);
		assertEquals("the search stays in the method", "On_Create", f.getActionsTable().getActionAt(0).getID());
		JDialog file = findWindow("in", "", "Current File");
		assertEquals("Results:0:in", findNext(file, f));
		assertEquals("Results:0:in", findNext(file, f));
		assertEquals("On_Destroy", f.getActionsTable().getActionAt(0).getID());
	}
}
