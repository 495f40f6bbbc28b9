package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.configuration.UserPreference.WorkspacePosition;
import com.zalrovan.witangostudio.control.toolBar.ActionToolBar;
import com.zalrovan.witangostudio.control.toolBar.FileToolBar;
import com.zalrovan.witangostudio.control.toolBar.HtmlToolBar;
import com.zalrovan.witangostudio.control.toolBar.ToolbarManager;
import com.zalrovan.witangostudio.control.toolBar.ZalrovanToolBar;
import com.zalrovan.witangostudio.util.MenuUtil;
import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * View menu: which toolbars are shown, the side of the workspace and the reset of the layout.
 */
public class ViewMenu extends ZalrovanMenu {
	private ToolbarManager toolbarManager;

	private JMenu toolbarsMenu;
	private ArrayList<JCheckBoxMenuItem> toolbarItems = new ArrayList<JCheckBoxMenuItem>();
	private JMenuItem showAllItem, hideAllItem;
	private JRadioButtonMenuItem workspaceLeftItem, workspaceRightItem;
	private JMenuItem resetLayoutItem;

	public ViewMenu(ToolbarManager toolbarManager) {
		super(ZalrovanStudioApplication.getString("View"));
		this.toolbarManager = toolbarManager;

		// One check item per toolbar; its command is the toolbar name the manager knows it by.
		toolbarsMenu = new JMenu(ZalrovanStudioApplication.getString("Toolbars"));
		addToolbarItem(FileToolBar.defaultName);
		for (int i = 0; i < ZalrovanActionsUtil.actionGroups.length; i++) {
			addToolbarItem(ActionToolBar.getToolBarTitle(ZalrovanActionsUtil.actionGroups[i][0]));
		}
		addToolbarItem(HtmlToolBar.defaultTitle);
		toolbarsMenu.addSeparator();
		showAllItem = MenuUtil.createMenuItem("ShowAllToolbars", "ShowAll", null, this);
		hideAllItem = MenuUtil.createMenuItem("HideAllToolbars", "HideAll", null, this);
		toolbarsMenu.add(showAllItem);
		toolbarsMenu.add(hideAllItem);
		this.add(toolbarsMenu);
		this.addSeparator();

		ButtonGroup group = new ButtonGroup();
		workspaceLeftItem = new JRadioButtonMenuItem(ZalrovanStudioApplication.getString("WorkspaceLeft"));
		workspaceLeftItem.setActionCommand(WorkspacePosition.Left.toString());
		workspaceLeftItem.addActionListener(this);
		workspaceRightItem = new JRadioButtonMenuItem(ZalrovanStudioApplication.getString("WorkspaceRight"));
		workspaceRightItem.setActionCommand(WorkspacePosition.Right.toString());
		workspaceRightItem.addActionListener(this);
		group.add(workspaceLeftItem);
		group.add(workspaceRightItem);
		this.add(workspaceLeftItem);
		this.add(workspaceRightItem);
		this.addSeparator();
		resetLayoutItem = MenuUtil.createMenuItem("ResetLayout", "ResetLayout", null, this);
		this.add(resetLayoutItem);
	}

	private void addToolbarItem(String name) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(name);
		item.setActionCommand(name);
		item.addActionListener(this);
		toolbarItems.add(item);
		toolbarsMenu.add(item);
	}

	@Override
	protected final void updateState() {
		for (JCheckBoxMenuItem item : toolbarItems) {
			item.setSelected(toolbarManager.isToolBarVisible(item.getActionCommand()));
		}
		showAllItem.setEnabled(toolbarManager.hasToolBarWithVisibility(false));
		hideAllItem.setEnabled(toolbarManager.hasToolBarWithVisibility(true));
		if (UserPreference.getWorkspacePosition() == WorkspacePosition.Right) {
			workspaceRightItem.setSelected(true);
		} else {
			workspaceLeftItem.setSelected(true);
		}
	}

	@Override
	protected final void handleCommand(Object source, String command) {
		if (command.equals("ShowAll") || command.equals("HideAll")) {
			toolbarManager.setToolBarsVisible(command.equals("ShowAll"));
			ZalrovanStudioApplication.getFrame().getContentPane().validate();
		} else if (command.equals(WorkspacePosition.Left.toString())
				|| command.equals(WorkspacePosition.Right.toString())) {
			WorkspacePosition position = WorkspacePosition.valueOf(command);
			// toggleWorkspace re-reads the saved side, so the preference is set first.
			if (UserPreference.getWorkspacePosition() != position) {
				UserPreference.setWorkspacePosition(position);
				ZalrovanStudioApplication.getFrame().toggleWorkspace();
			}
		} else if (command.equals("ResetLayout")) {
			// The reset puts the workspace on the left, so the saved side follows it.
			UserPreference.setWorkspacePosition(WorkspacePosition.Left);
			ZalrovanStudioApplication.getFrame().resetLayout();
		} else {
			ZalrovanToolBar toolBar = toolbarManager.getToolbar(command);
			if (toolBar == null)
				return;
			boolean show = ((JCheckBoxMenuItem) source).isSelected();
			if (toolBar.isShown() == show)
				return;
			toolBar.setShown(show);
			if (show) {
				toolbarManager.addToContentPane(toolBar);
				ZalrovanStudioApplication.getFrame().getContentPane().validate();
			} else {
				ToolbarManager.removeToolBar(toolBar);
			}
		}
	}
}
