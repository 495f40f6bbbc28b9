package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.objectsView.ObjectsTree;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.util.MenuUtil;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Menu for the objects view: the same commands as the objects tree popup, on the tree's
 * selection, while the Objects tab is selected.
 */
public class ObjectMenu extends ZalrovanMenu {
	private WorkspaceTabbedPane workspace;
	MDIDesktopPane desktopPane;

	private JMenuItem addItem, removeItem, refreshItem;

	public ObjectMenu(WorkspaceTabbedPane workspace, MDIDesktopPane desktopPane) {
		super(ZalrovanStudioApplication.getString("Object"));
		this.workspace = workspace;
		this.desktopPane = desktopPane;

		addItem = MenuUtil.createMenuItem("Add", "AddObjects", null, this);
		removeItem = MenuUtil.createMenuItem("Remove", "Remove", null, this);
		refreshItem = MenuUtil.createMenuItem("RefreshObjects", "Refresh", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), this);
		this.add(addItem);
		this.add(removeItem);
		this.addSeparator();
		this.add(refreshItem);
	}

	private ObjectsTree getTree() {
		return workspace.getObjectsView().getTree();
	}

	private Object[] getSelectedNodes() {
		TreePath[] paths = getTree().getSelectionPaths();
		if (paths == null)
			return null;
		Object[] nodes = new Object[paths.length];
		for (int i = 0; i < paths.length; i++)
			nodes[i] = paths[i].getLastPathComponent();
		return nodes;
	}

	@Override
	protected final void updateState() {
		if (workspace.isObjectsSelected() && getTree() != null) {
			Object[] selection = getSelectedNodes();
			// Add is enabled only for a single configurable node, as in the tree popup.
			addItem.setEnabled(selection != null && selection.length == 1
					&& ((ObjectsTreeNode) selection[0]).isConfigurable());
			removeItem.setEnabled(getTree().canRemoveSelection());
			refreshItem.setEnabled(getTree().canRefreshSelection());
		} else {
			addItem.setEnabled(false);
			removeItem.setEnabled(false);
			refreshItem.setEnabled(false);
		}
	}

	@Override
	protected final void handleCommand(Object source, String command) {
		Object[] selection = getSelectedNodes();
		if (selection == null)
			return;
		if (command.equals("AddObjects")) {
			getTree().addNode(selection);
		} else if (command.equals("Remove")) {
			getTree().removeNodes(selection);
		} else if (command.equals("Refresh")) {
			getTree().reloadNode(selection);
		}
	}
}
