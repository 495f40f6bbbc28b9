package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.projectView.ZalrovanProject;
import com.zalrovan.witangostudio.util.MenuUtil;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Project menu: new, open and close project, and the recently opened projects.
 */
public class ProjectMenu extends ZalrovanMenu {
	private WorkspaceTabbedPane workspace;

	private JMenuItem newProjectItem, openProjectItem, closeProjectItem;
	private JMenu recentProjectsMenu;

	public ProjectMenu(WorkspaceTabbedPane workspace) {
		super(ZalrovanStudioApplication.getString("Project"));
		this.workspace = workspace;

		newProjectItem = MenuUtil.createMenuItem("NewProject", "NewProject", null, this);
		openProjectItem = MenuUtil.createMenuItem("OpenProject", "OpenProject", null, this);
		closeProjectItem = MenuUtil.createMenuItem("CloseProject", "CloseProject", null, this);
		recentProjectsMenu = new JMenu(ZalrovanStudioApplication.getString("RecentProjects"));
		this.add(newProjectItem);
		this.add(openProjectItem);
		this.add(closeProjectItem);
		this.addSeparator();
		this.add(recentProjectsMenu);
	}

	@Override
	protected final void updateState() {
		closeProjectItem.setEnabled(workspace.getProjectView() != null);

		// Rebuilt on every update so it matches the preference list, numbered from 1.
		recentProjectsMenu.removeAll();
		String[] recentProjects = UserPreference.getRecentProjects();
		if ((recentProjects != null) && (recentProjects.length > 0)) {
			recentProjectsMenu.setEnabled(true);
			for (int i = 0; i < recentProjects.length; i++) {
				recentProjectsMenu.add(createMenuItem(new OpenRecentProjectAction(this, (i + 1), recentProjects[i])));
			}
		} else {
			recentProjectsMenu.setEnabled(false);
		}
	}

	/**
	 * Shows the project in the Projects tab and puts it on the recent list; null does nothing.
	 */
	final void openProject(ZalrovanProject project) {
		if (project != null) {
			UserPreference.addRecentProject(project.getFilePath());
			workspace.getOrCreateProjectView().openProject(project);
		}
	}

	@Override
	protected final void handleCommand(Object source, String command) {
		if (command.equals("NewProject")) {
			openProject(ZalrovanProject.createProject());
		} else if (command.equals("OpenProject")) {
			openProject(ZalrovanProject.getExistingProject());
		} else if (command.equals("CloseProject")) {
			workspace.closeProject();
		}
	}

	/**
	 * Opens the stored project path. The label is "index. path".
	 */
	static class OpenRecentProjectAction extends AbstractAction {
		private String filePath;
		private ProjectMenu projectMenu;

		OpenRecentProjectAction(ProjectMenu projectMenu, int index, String path) {
			super(index + ". " + path);
			this.filePath = path;
			this.projectMenu = projectMenu;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			projectMenu.openProject(ZalrovanProject.getExistingProject(new File(filePath)));
		}
	}
}
