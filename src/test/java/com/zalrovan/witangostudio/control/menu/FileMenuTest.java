package com.zalrovan.witangostudio.control.menu;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.fileView.TextFileFrame;
import com.zalrovan.witangostudio.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The File menu's items are the desktop's ten file actions; Save All writes every changed file. */
public class FileMenuTest {

	@Test
	public void saveAllWritesEveryChangedFile() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		List<String> items = new ArrayList<>();
		edt(() -> find(findMenu("File").getPopupMenu(), JMenuItem.class,
				i -> !i.getText().matches("\\d+\\. .*") && !items.add(i.getText())));
		assertEquals(Arrays.asList("New", "New Application File", "New Class File", "New Text File", "Open...",
				"Close", "Save", "Save As...", "Save As V5.5...", "Save As Run Only...", "Save All", "Recent Files",
				"Print Actions...", "Exit"), items);

		File dir = Files.createTempDirectory("saveall").toFile();
		File a = new File(dir, "a.txt"), b = new File(dir, "b.txt");
		Files.write(a.toPath(), "A".getBytes());
		Files.write(b.toPath(), "B".getBytes());
		edt(() -> {
			frame.getDesktop().openFileOrProject(a.getPath());
			frame.getDesktop().openFileOrProject(b.getPath());
			for (JInternalFrame f : frame.getDesktop().getAllFrames())
				if (f instanceof TextFileFrame && ((TextFileFrame) f).getFileName().startsWith(dir.getPath()))
					((TextFileFrame) f).getEditPane().setText("changed");
		});
		JMenuItem saveAll = menuItem("File", "Save All");
		assertTrue(saveAll.isEnabled());
		boolean[] done = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			saveAll.doClick();
			done[0] = true;
		});
		// untitled windows of other tests ask for a name: those are cancelled
		waitFor(() -> {
			if (FileUtil.fileChooser != null && FileUtil.fileChooser.isShowing())
				SwingUtilities.invokeLater(FileUtil.fileChooser::cancelSelection);
			return done[0];
		});
		assertEquals("changed", read(a));
		assertEquals("changed", read(b));
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void actionsMenuFollowsTheSelectedApplicationFile() throws Exception {
		startStudio();
		edt(menuItem("File", "New Application File")::doClick);
		assertTrue(menuItem("Actions", "Insert Action").isEnabled());
	}
}
