package com.zalrovan.witangostudio.control.menu;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;

import javax.swing.JInternalFrame;

import org.junit.Test;

/** Cascade, tile and the list of open windows. */
public class WindowMenuTest {

	@Test
	public void windowsAreArrangedAndTheChosenOneComesToTheFront() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		MDIDesktopPane desktop = frame.getDesktop();
		edt(menuItem("File", "New Text File")::doClick);
		edt(menuItem("File", "New Text File")::doClick);
		JInternalFrame[] frames = desktop.getAllFrames();
		assertTrue(frames.length >= 2);

		edt(menuItem("Window", "Cascade")::doClick);
		assertNotEquals(frames[0].getLocation(), frames[1].getLocation());

		edt(menuItem("Window", "Tile")::doClick);
		assertEquals(desktop.getWidth(), frames[0].getWidth());
		assertNotEquals(frames[0].getY(), frames[1].getY());

		JInternalFrame back = desktop.getSelectedFrame() == frames[0] ? frames[1] : frames[0];
		int index = java.util.Arrays.asList(desktop.getAllFrames()).indexOf(back);
		edt(menuItem("Window", (index + 1) + ". " + back.getTitle())::doClick);
		assertSame(back, desktop.getSelectedFrame());
	}
}
