/*
 * Swing drag-source tree that shows object configurations from an ObjectsTreeModel built from
 * "objects.ini". The constructor wires up the model, renderer, editor, multi-selection and
 * tooltips. The popup menu's listener calls addNode, removeNodes and reloadNode, and each of these
 * changes the model and then calls refreshModel to write the cache files. Dragging exports one
 * selectable node, with its insert text when it has any, and dropping is always refused.
 * getLoadedObject maps the identity prefix to a handler type before asking the model.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.Tcf;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.MenuUtil;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanDragTree;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ObjectsTree extends ZalrovanDragTree {
	private ObjectsTreeModel model = null;

	public static int getObjectType(String identity) {
		int i = identity.indexOf("://");
		String handlerName = (i == -1) ? identity : identity.substring(0, i);
		return ObjectHandler.getHandlerType(handlerName);
	}

	/**
	 * The model is given this tree. The root is hidden, so configurations appear as top-level
	 * entries with handles.
	 */
	public ObjectsTree() throws IOException, ParserConfigurationException, SAXException {
		this.model = new ObjectsTreeModel("objects.ini", this);
		setModel(this.model);
		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(false);
		setAutoscrolls(true);

		ObjectsTree$ObjectsTreeRender render = new ObjectsTree$ObjectsTreeRender(this);
		setCellRenderer(render);
		setCellEditor(new ObjectsTree$ObjectsTreeEditor(this, this, render));

		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// Registration with ToolTipManager is needed for the renderer's tooltip text to appear.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * If the model has a configuration node for the handler type, it is passed to
	 * model.addFileObjects and the cache files are saved. Otherwise nothing happens.
	 */
	final public void removeConfiguration(int handlerType) {
		ObjectsTreeNode configNode = this.model.getConfigurationNode(handlerType);
		if (configNode != null) {
			this.model.addFileObjects(configNode);
			refreshModel();
		}
	}

	final public void addTcf(Tcf tcf) {
		this.model.addTcfObjects(tcf);
	}

	/**
	 * Returns null, so no drag starts, unless exactly one selectable node is selected. The insert
	 * text is attached only when it is non-null.
	 */
	@Override
	protected final Transferable createTransferable(int action) {
		TreePath[] paths = getSelectionPaths();
		if (paths == null || paths.length != 1) {
			return null;
		}
		ObjectsTreeNode treeNode = (ObjectsTreeNode) paths[0].getLastPathComponent();
		if (!treeNode.isSelectable()) {
			return null;
		}
		ObjectsTreeNode[] nodes = new ObjectsTreeNode[1];
		nodes[0] = treeNode;
		String insertText = treeNode.getInsertText();
		if (insertText == null) {
			return new LocalObjectTransfer(ZalrovanDataFlavor.objectsTreeNodeFlavor, nodes);
		}
		return new LocalObjectTransfer(ZalrovanDataFlavor.objectsTreeNodeFlavor, nodes, insertText);
	}

	@Override
	protected final void importData(Object selection, Transferable transferable, int action) {
	}

	/**
	 * Returns null without consulting the model when the identity prefix maps to TYPE_NONE.
	 */
	public ObjectObject getLoadedObject(String objName, String identity) {
		int type = getObjectType(identity);
		if (type != ObjectHandler.TYPE_NONE) {
			return this.model.getLoadedObject(type, objName, identity);
		}
		return null;
	}

	@Override
	protected final boolean canImport(Object selection, Transferable transferable, int action) {
		return false;
	}

	/**
	 * Refresh is allowed only for a single selected node that reports itself removable.
	 */
	final public boolean canRefreshSelection() {
		Object[] objects = getSelectedNodes();
		if (objects == null) {
			return false;
		}
		if (objects.length > 1) {
			return false;
		}
		return ((ObjectsTreeNode) objects[0]).isRemovable();
	}

	/**
	 * Remove is allowed only when every selected node is expandable, and never when the selection
	 * is null.
	 */
	final public boolean canRemoveSelection() {
		Object[] nodes = getSelectedNodes();
		if (nodes == null) {
			return false;
		}
		for (int i = 0; i < nodes.length; i++) {
			if (!((ObjectsTreeNode) nodes[i]).isExpandable()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only the first node is used.
	 */
	final public void addNode(Object[] nodes) {
		this.model.addFileObjects((ObjectsTreeNode) nodes[0]);
		refreshModel();
	}

	final public void reloadSelection() {
		Object[] objects = getSelectedNodes();
		if (objects != null) {
			reloadNode(objects);
		}
	}

	/**
	 * Only the first node is refreshed.
	 */
	final public void reloadNode(Object[] nodes) {
		this.model.refreshNode((ObjectsTreeNode) nodes[0]);
		refreshModel();
	}

	final public void removeSelection() {
		Object[] objects = getSelectedNodes();
		if (objects != null) {
			removeNodes(objects);
		}
	}

	/**
	 * Declining the confirmation leaves the model untouched. Otherwise the selection goes through
	 * model.filterTopLevel, each returned node is removed, and the cache files are saved once.
	 */
	final public void removeNodes(Object[] nodes) {
		if (!ZalrovanStudioApplication.confirm("Are you sure you want to remove the selected Objects")) {
			return;
		}
		Object[] topLevelNodes = this.model.filterTopLevel(nodes);
		for (int i = 0; i < topLevelNodes.length; i++) {
			this.model.removeNode((ObjectsTreeNode) topLevelNodes[i]);
		}
		refreshModel();
	}

	/**
	 * A failed save is printed and shown as a warning instead of being thrown, so the in-memory
	 * change stays in place.
	 */
	private void refreshModel() {
		try {
			this.model.saveCacheFiles();
		} catch (Exception ex) {
			ex.printStackTrace();
			ZalrovanStudioApplication.showWarning(ex.getMessage());
		}
	}

	/**
	 * Shows the Popup menu
	 */
	@Override
	public final void showPopup(MouseEvent mouseEvent) {
		// Every item shares one listener, which keeps the selection taken here.
		Object[] objects = getSelectedNodes();
		JPopupMenu popupMenu = new JPopupMenu();
		ActionListener menuItemListener = new ObjectsTree$TreeMenuItemListener(this, this, objects);
		JMenuItem addT = MenuUtil.createMenuItem("Add", "AddObjects", null, menuItemListener);
		JMenuItem removeT = MenuUtil.createMenuItem("Remove", "Remove", null, menuItemListener);
		JMenuItem refreshT = MenuUtil.createMenuItem("RefreshObjects", "Refresh",
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), menuItemListener);
		JMenuItem dockT = MenuUtil.createMenuItem("AllowingDocking", "Docking", null, menuItemListener);
		JMenuItem hideT = MenuUtil.createMenuItem("Remove", "Hide", null, menuItemListener);
		JMenuItem propsT = MenuUtil.createMenuItem("Props", "Properties", null, menuItemListener);
		new JMenuItem("Hide");

		// now add the menu items i want to see
		popupMenu.add(addT);
		popupMenu.add(removeT);
		popupMenu.addSeparator();
		popupMenu.add(refreshT);
		popupMenu.addSeparator();
		popupMenu.add(dockT);
		popupMenu.add(hideT);
		popupMenu.addSeparator();
		popupMenu.add(propsT);

		// disable the buttons we dont need
		Object[] selection = getSelectedNodes();
		// Add is enabled only for a single selected configurable node. Docking, Hide and
		// Properties stay enabled, but the listener ignores their commands.
		addT.setEnabled(selection == null ? false
				: selection.length > 1 ? false : ((ObjectsTreeNode) selection[0]).isConfigurable());
		removeT.setEnabled(canRemoveSelection());
		refreshT.setEnabled(canRefreshSelection());

		// The menu opens at the mouse position within the component that received the event.
		popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
	}
}
