/*
 * Builds the File menu. Most items wrap actions from the desktop pane's action map, so their
 * labels and behaviour come from those actions. updateState enables the items through desktop pane
 * queries and rebuilds the recent-files submenu from user preferences on each call. handleCommand
 * serves only the Exit and PrintActions items, and recent-file entries open their path through
 * OpenRecentFileAction.
 */
package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.util.MenuUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FileMenu extends ZalrovanMenu {
	/**
	 * Package-private so that OpenRecentFileAction can open files through it.
	 */
	MDIDesktopPane desktopPane;

	private JMenu newMenu;
	private JMenuItem closeItem, closeAllItem, printItem, pageSetupItem,
			printPreviewItem, importItem, exportItem;
	private JMenu recentFilesMenu;
	private JMenuItem printActionsItem, exitItem;

	public FileMenu(MDIDesktopPane desktopPane) {
		super(ZalrovanStudioApplication.getString("File"));
		this.desktopPane = desktopPane;

		newMenu = new JMenu(ZalrovanStudioApplication.getString("New"));
		JMenuItem newItem;
		newItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.NEW_APPLICATION_FILE));
		// The icon is cleared so the item shows only the text taken from the action.
		newItem.setIcon(null);
		newMenu.add(newItem);
		newItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.NEW_CLASS_FILE));
		newItem.setIcon(null);
		newMenu.add(newItem);
		newItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.NEW_TEXT_FILE));
		newItem.setIcon(null);
		newMenu.add(newItem);
		this.add(newMenu);

		// closeItem wraps the OPEN_FILE action and closeAllItem the CLOSE_FILE action; the desktop
		// pane actions decide what they do.
		closeItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.OPEN_FILE));
		closeItem.setIcon(null);
		this.add(closeItem);
		closeAllItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.CLOSE_FILE));
		closeAllItem.setIcon(null);
		this.add(closeAllItem);
		// printItem wraps SAVE_FILE, and the following fields wrap the save-as, save-as-V55,
		// run-only and save-all actions.
		printItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.SAVE_FILE));
		printItem.setIcon(null);
		this.addSeparator();
		this.add(printItem);
		pageSetupItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.SAVE_AS_FILE));
		pageSetupItem.setIcon(null);
		this.add(pageSetupItem);
		printPreviewItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.SAVE_AS_V55_FILE));
		printPreviewItem.setIcon(null);
		this.add(printPreviewItem);
		importItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.SAVE_AS_RUN_ONLY_FILE));
		importItem.setIcon(null);
		this.add(importItem);
		exportItem = new JMenuItem(this.desktopPane.getActionMap().get(ZalrovanStudioFrame.SAVE_ALL_FILE));
		exportItem.setIcon(null);
		this.add(exportItem);
		recentFilesMenu = new JMenu(ZalrovanStudioApplication.getString("RecentFiles"));
		this.add(recentFilesMenu);
		this.addSeparator();
		printActionsItem = MenuUtil.createMenuItem("PrintActions",
				"PrintActions", null, this);
		this.add(printActionsItem);
		// The Exit item and its separator are added only when not running on macOS.
		if (!(ZalrovanStudioApplication.macOs)) {
			exitItem = MenuUtil.createMenuItem("Exit", "Exit", null, this);
			this.addSeparator();
			this.add(exitItem);
		}

	}

	@Override
	protected final void updateState() {

		// closeItem is not touched here, so its enabled state is whatever its OPEN_FILE action
		// reports.
		closeAllItem.setEnabled(desktopPane.isFrameOrProjectOpen());
		printItem.setEnabled(desktopPane.hasModifiedSelectedFrame());

		pageSetupItem.setEnabled(desktopPane.isCloseAvailable());
		printPreviewItem.setEnabled(desktopPane.isCloseAvailable());
		importItem.setEnabled(desktopPane.isSaveAsAvailable());
		exportItem.setEnabled(desktopPane.hasModifiedFrame());

		// The submenu is emptied and refilled on each update, so its entries always match the
		// stored list in order and count.
		recentFilesMenu.removeAll();
		String[] recentFiles = UserPreference.getRecentFiles();
		if ((recentFiles != null) && (recentFiles.length > 0)) {
			if (!(recentFilesMenu.isEnabled())) recentFilesMenu.setEnabled(true);
			for (int i = 0; i < recentFiles.length; i++) {
				// Entries are numbered from 1, so the first stored path "/a/b" appears as "1.
				// /a/b".
				recentFilesMenu.add(createMenuItem(new OpenRecentFileAction(
						this, (i + 1), recentFiles[i])));
			}
		} else {
			if (recentFilesMenu.isEnabled()) recentFilesMenu.setEnabled(false);
		}

		printActionsItem.setEnabled(desktopPane.isSourceFileSelected());
	}

	@Override
	protected final void handleCommand(Object source, String command) {
		if (command.equals("Exit")) {		
			ZalrovanStudioApplication.quit();
		} else if (command.equals("PrintActions")) {
			desktopPane.updateSelectedActions();
		}
	}

	/**
	 * Action behind one recent-file entry; it remembers the path and the menu whose desktop pane
	 * will open it.
	 */
	static class OpenRecentFileAction extends AbstractAction {
		private String filePath;
		private FileMenu fileMenu;

		OpenRecentFileAction(FileMenu fileMenu, int index, String path) {
			super(index + ". " + path);
			this.filePath = path;
			this.fileMenu = fileMenu;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The path is passed as stored, and the desktop pane opens it as a file or a project.
			fileMenu.desktopPane.openFileOrProject(filePath);
		}
	}

}
