package com.zalrovan.witangostudio.control.menu;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.configuration.UserPreference.WorkspacePosition;
import com.zalrovan.witangostudio.control.toolBar.ZalrovanToolBar;
import com.zalrovan.witangostudio.util.FileUtil;

import java.security.Permission;
import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import org.junit.Test;

/** Toolbars and workspace side from the View menu; the layout is kept on exit. */
public class ViewMenuTest {

	private static ZalrovanToolBar htmlTools(ZalrovanStudioFrame frame) {
		return find(frame.getContentPane(), ZalrovanToolBar.class, t -> "Html Tools".equals(t.getName()));
	}

	/** File ▸ Exit, with the JVM's exit refused and every "save changes?" answered No. */
	private static void exitStudio() throws Exception {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		Thread answer = new Thread(() -> {
			try {
				while (true) {
					JOptionPane p = waitMessage();
					edt(() -> button(p, "No").doClick());
				}
			} catch (Throwable e) {
			}
		});
		answer.start();
		try {
			edt(() -> {
				try {
					menuItem("File", "Exit").doClick();
					fail("the studio did not exit");
				} catch (SecurityException e) {
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			System.setSecurityManager(null);
			answer.interrupt();
			FileUtil.cache = new Hashtable();
		}
	}

	@Test
	public void layoutChangesAreKeptOnExit() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		JSplitPane split = (JSplitPane) frame.getDesktop().getParent();
		JCheckBoxMenuItem html = (JCheckBoxMenuItem) menuItem("View", "Html Tools");
		assertTrue(html.isSelected());
		edt(html::doClick);
		assertNull(htmlTools(frame));
		edt(menuItem("View", "Workspace Right")::doClick);
		assertSame(frame.getWorkSpace(), split.getRightComponent());

		exitStudio();
		// the next start reads back what the exit wrote
		UserPreference.setWorkspacePosition(WorkspacePosition.Left);
		UserPreference.setToolBarView("Html Tools", true, "North");
		assertTrue(UserPreference.loadPreferences());
		assertEquals(WorkspacePosition.Right, UserPreference.getWorkspacePosition());
		assertFalse(UserPreference.getToolbarViewSetting("Html Tools"));

		edt(menuItem("View", "Reset Layout")::doClick);
		assertSame(frame.getWorkSpace(), split.getLeftComponent());
		assertEquals(WorkspacePosition.Left, UserPreference.getWorkspacePosition());
		edt(menuItem("View", "Show All")::doClick);
		assertNotNull(htmlTools(frame));
		assertFalse(menuItem("View", "Show All").isEnabled());
	}
}
