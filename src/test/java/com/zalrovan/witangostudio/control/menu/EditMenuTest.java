package com.zalrovan.witangostudio.control.menu;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.FontSelectionDialog;
import com.zalrovan.witangostudio.control.ZalrovanFindWindow;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.util.FileUtil;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;

import org.junit.Test;

/** Text properties, word wrap and the debug flag from the Edit menu. */
public class EditMenuTest {

	@Test
	public void textPropertiesAndWordWrapChangeTheEditors() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		edt(menuItem("File", "New Text File")::doClick);
		ZalrovanEditPane pane = frame.getCurrentEditPane();
		assertNotNull(pane);

		clickLater(menuItem("Edit", "Text Properties..."));
		FontSelectionDialog d = waitWindow(FontSelectionDialog.class);
		edt(() -> {
			find(d, JList.class, l -> l.getModel().getElementAt(0) instanceof Integer).setSelectedValue(20, true);
			button(d, "OK").doClick();
		});
		waitFor(() -> UserPreference.getTextPaneFont().getSize() == 20);
		idle();
		assertEquals(20, pane.getFont().getSize());

		boolean wrap = UserPreference.getTextPaneWordWrap();
		JCheckBoxMenuItem wrapItem = (JCheckBoxMenuItem) menuItem("Edit", "Word Wrap");
		edt(wrapItem::doClick);
		assertEquals(!wrap, UserPreference.getTextPaneWordWrap());
		edt(wrapItem::doClick);
		assertEquals(wrap, UserPreference.getTextPaneWordWrap());
	}

	@Test
	public void debugFileSetsTheFlagThatIsSavedInTheFile() throws Exception {
		startStudio();
		edt(menuItem("File", "New Application File")::doClick);
		JCheckBoxMenuItem debug = (JCheckBoxMenuItem) menuItem("Edit", "Debug File");
		assertTrue(debug.isEnabled());
		assertFalse(debug.isSelected());
		edt(debug::doClick);
		assertTrue(((JCheckBoxMenuItem) menuItem("Edit", "Debug File")).isSelected());

		File saved = new File(Files.createTempDirectory("debug").toFile(), "debug.taf");
		clickLater(menuItem("File", "Save"));
		waitWindow(JDialog.class, w -> find(w, JFileChooser.class, c -> true) != null);
		edt(() -> {
			FileUtil.fileChooser.setSelectedFile(saved);
			FileUtil.fileChooser.approveSelection();
		});
		waitFor(() -> saved.length() > 0);
		idle();
		String xml = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(xml, xml.contains("Debug=\"True\""));
	}

	@Test
	public void cancelReleasesTheSharedFindWindow() throws Exception {
		startStudio();
		edt(menuItem("File", "New Text File")::doClick);
		edt(menuItem("Edit", "Find...")::doClick);
		ZalrovanFindWindow w = waitWindow(ZalrovanFindWindow.class);
		assertSame(w, ZalrovanStudioApplication.getFindWindow());
		edt(() -> button(w, "Cancel").doClick());
		assertNull(ZalrovanStudioApplication.getFindWindow());
		edt(menuItem("Edit", "Find...")::doClick);
		ZalrovanFindWindow again = waitWindow(ZalrovanFindWindow.class);
		assertNotSame(w, again);
		edt(() -> button(again, "Cancel").doClick());
	}
}
