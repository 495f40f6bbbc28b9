package com.zalrovan.witangostudio;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.actionsView.ActionsView;
import com.zalrovan.witangostudio.control.toolBar.ZalrovanToolBar;
import com.zalrovan.witangostudio.databaseView.DatabaseView;
import com.zalrovan.witangostudio.objectsView.ObjectsView;
import com.zalrovan.witangostudio.snippetsView.SnippetsView;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.Test;

/** The main window behind the licence, with its tabs, toolbars and menus. */
public class ZalrovanStudioFrameTest {

	private static List<String> menus(JMenuBar bar) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			titles.add(bar.getMenu(i).getText());
		return titles;
	}

	@Test
	public void frameHasTabsToolbarsAndMenus() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		assertTrue(frame.isShowing());
		WorkspaceTabbedPane ws = frame.getWorkSpace();
		assertEquals(4, ws.getTabCount());
		assertTrue(ws.getComponentAt(0) instanceof ActionsView);
		assertTrue(ws.getComponentAt(1) instanceof DatabaseView);
		assertTrue(ws.getComponentAt(2) instanceof ObjectsView);
		assertTrue(ws.getComponentAt(3) instanceof SnippetsView);

		List<String> toolbars = new ArrayList<>();
		find(frame.getContentPane(), ZalrovanToolBar.class, t -> !toolbars.add(t.getName()));
		assertEquals(Arrays.asList("File", "Data Source Actions", "Logic Actions", "Objects Actions",
				"Presentation Actions", "Mail Actions", "File System Actions", "Other Actions",
				"Builders Actions", "Html Tools"), toolbars);

		assertEquals(Arrays.asList("File", "Edit", "View", "Actions", "Object", "Data Sources", "Project",
				"Window", "Help"), menus(frame.getJMenuBar()));
	}

	@Test
	public void anAdvancedLicenceAddsTheJ2EEMenu() throws Exception {
		startStudio();
		setLicence(true, true);
		ZalrovanStudioFrame[] second = new ZalrovanStudioFrame[1];
		try {
			second[0] = new ZalrovanStudioFrame();
			assertEquals("J2EE", menus(second[0].getJMenuBar()).get(7));
		} finally {
			setLicence(true, false);
			if (second[0] != null)
				edt(second[0]::dispose);
		}
	}
}
