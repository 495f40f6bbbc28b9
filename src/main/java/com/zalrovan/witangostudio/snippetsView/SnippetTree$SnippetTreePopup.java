/*
 * Provides the snippet tree's context menu. Every menu item is registered with this object, so
 * each click arrives in actionPerformed, which acts on the tree's current selection through the
 * tree's model, editing calls and the system clipboard. The tree calls updateMenuState with the
 * selection before each showing, and items are enabled by selection size, node type, editability
 * and clipboard contents. Copy puts the selected nodes on the clipboard in the snippet-node
 * flavor, and Paste reads that flavor back into the first selected node.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

class SnippetTree$SnippetTreePopup extends JPopupMenu implements ActionListener {

	private JMenuItem newFolderItem		= new JMenuItem("New Folder...");
	private JMenuItem newSnippetItem	= new JMenuItem("New Snippet...");
	private JMenuItem deleteItem		= new JMenuItem("Delete");
	private JMenuItem renameItem		= new JMenuItem("Rename");
	private JMenuItem editItem			= new JMenuItem("Edit");
	private JMenuItem copyItem			= new JMenuItem("Copy");
	private JMenuItem pasteItem			= new JMenuItem("Paste");
	private JMenuItem allowDockingItem	= new JMenuItem("Allowing Docking");
	private JMenuItem hideItem			= new JMenuItem("Hide");
	private JMenuItem propertiesItem	= new JMenuItem("Properties");
	/**
	 * Owning tree; its selection, model and editing methods are what the commands operate on.
	 */
	private SnippetTree tree;

	SnippetTree$SnippetTreePopup(SnippetTree _this) {
		super();

		this.tree = _this;

		// Each action command string must match a string compared in actionPerformed, or the click
		// does nothing.
		newFolderItem.addActionListener(this);
		newFolderItem.setActionCommand("NewFolder");

		newSnippetItem.addActionListener(this);
		newSnippetItem.setActionCommand("NewSnippet");

		editItem.addActionListener(this);
		editItem.setActionCommand("Edit");

		copyItem.addActionListener(this);
		copyItem.setActionCommand("Copy");

		pasteItem.addActionListener(this);
		pasteItem.setActionCommand("Paste");

		deleteItem.addActionListener(this);
		deleteItem.setActionCommand("Delete");

		renameItem.addActionListener(this);
		renameItem.setActionCommand("Rename");

		allowDockingItem.addActionListener(this);
		allowDockingItem.setActionCommand("Docking");

		hideItem.addActionListener(this);
		hideItem.setActionCommand("Hide");

		propertiesItem.addActionListener(this);
		propertiesItem.setActionCommand("Properties");

		// Separators group the items into create/edit, clipboard, rename and view sections.
		add(newFolderItem);
		add(newSnippetItem);
		add(editItem);
		addSeparator();
		add(copyItem);
		add(pasteItem);
		add(deleteItem);
		addSeparator();
		add(renameItem);
		addSeparator();
		add(allowDockingItem);
		add(hideItem);
		addSeparator();
		add(propertiesItem);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// All commands read the live selection; with nothing selected the event is ignored, and
		// single-target commands use only paths[0].
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
			return;

		if (command.equals("NewFolder")) {
			SnippetTreeNode node = (SnippetTreeNode) paths[0]
					.getLastPathComponent();
			// The child name is derived by the node from the localized "Untitled" string.
			String name = node.getChildDefaultName(ZalrovanStudioApplication
					.getString("Untitled"));
			// The flag is true here and false for NewSnippet, which is what distinguishes the two
			// kinds of child.
			SnippetTreeNode folder = tree.snippetTreeModel.addChild(paths[0],
					node, name, true);
			TreePath newFolderPath = paths[0].pathByAddingChild(folder);
			tree.scrollPathToVisible(newFolderPath);
			tree.setSelectionPath(newFolderPath);
			// Selecting the new path and starting an edit on it lets the user type the folder's
			// name right away.
			tree.startEditingAtPath(newFolderPath);
		} else if (command.equals("NewSnippet")) {
			SnippetTreeNode node = (SnippetTreeNode) paths[0]
					.getLastPathComponent();
			String snippetName = null;
			// The dialog reopens, prefilled with the last entry, until it gets a free name; for
			// example, typing an existing name "header" shows the warning and asks again with
			// "header" filled in. Cancel yields null and leaves the loop, and an empty entry
			// returns at once.
			while ((snippetName = (String) JOptionPane.showInputDialog(
					ZalrovanStudioApplication.getFrame(), "New snippet name:",
					"New Snippet", JOptionPane.PLAIN_MESSAGE, null, null, snippetName)) != null) {
				if (snippetName.length() <= 0)
					return;

				if (node.hasChildNamed(snippetName)) {
					SnippetTree.showNameInUseWarning();
				} else {
					break;
				}
			}

			// Reached with null only after Cancel, so nothing is added.
			if (snippetName == null)
				return;

			SnippetTreeNode snippet = tree.snippetTreeModel.addChild(paths[0],
					node, snippetName, false);
			TreePath newSnippetPath = paths[0].pathByAddingChild(snippet);
			tree.scrollPathToVisible(newSnippetPath);
			tree.setSelectionPath(newSnippetPath);
			tree.openSnippetEditor(newSnippetPath);
		} else if (command.equals("Rename")) {
			tree.startEditingAtPath(paths[0]);
		} else if (command.equals("Delete")) {
			if (ZalrovanStudioApplication.confirm("Are you sure you want to "
					+ "delete the selected snippet(s)")) {
				// Runs only after the user confirms, and hands every selected path to the model.
				tree.snippetTreeModel.refreshPaths(paths);
			}
		} else if (command.equals("Copy")) {
			// Each selected path contributes its last node, so copying three paths puts three
			// nodes on the clipboard in selection order.
			SnippetTreeNode[] nodeArray = new SnippetTreeNode[paths.length];
			for (int i = 0; i < paths.length; i++) {
				nodeArray[i] = (SnippetTreeNode) paths[i].getLastPathComponent();
			}
			LocalObjectTransfer transfer = new LocalObjectTransfer(
					ZalrovanDataFlavor.snippetTreeNodeFlavor, nodeArray);
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			// A null owner means this menu receives no notice when other data later replaces these
			// contents.
			clipboard.setContents(transfer, null);
		} else if (command.equals("Paste")) {
			SnippetTreeNode target = (SnippetTreeNode) paths[0]
					.getLastPathComponent();

			// try to paste from the clipboard
			try {
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				Transferable t = clipboard.getContents(tree);

				// Anything else on the clipboard, such as plain text, makes Paste do nothing.
				if (t == null
						|| !t
								.isDataFlavorSupported(ZalrovanDataFlavor.snippetTreeNodeFlavor))
					return;

				Object[] nodes = (Object[]) t
						.getTransferData(ZalrovanDataFlavor.snippetTreeNodeFlavor);
				if (nodes == null) {
					return;
				}

				// false makes this a copy; drag and drop passes true here for a move.
				tree.snippetTreeModel.pasteNodes(target, nodes, false);
			} catch (Exception exp) {
				exp.printStackTrace();
				return;
			}
		} else if (command.equals("Edit")) {
			// One edit window is opened per selected path, keyed by the model's string form of
			// that path.
			for (int i = 0; i < paths.length; i++) {
				String key = tree.snippetTreeModel.getStringRepresentation(paths[i]);
				SnippetEditWindow.open(key,
						(SnippetTreeNode) paths[i].getLastPathComponent(), tree);
			}
		}
	}

	/**
	 * A null or empty selection leaves every item as it was the last time. The docking, hide and
	 * properties items are never changed here.
	 */
	public final void updateMenuState(TreePath[] paths) {
		if (paths != null && paths.length != 0) {
			// With several nodes selected, only Delete and Copy can be enabled. Delete needs every
			// node editable, and Copy needs no folder in the selection. For example, two editable
			// snippets plus one folder give Delete on and Copy off.
			if (paths.length > 1) {
				SnippetTreeNode node;
				boolean canDelete = true;
				boolean containFolder = false;
				for (int i = 0; i < paths.length; i++) {
					node = (SnippetTreeNode) paths[i].getLastPathComponent();
					canDelete &= node.isEditable(true);
					// node type 0 is a folder
					containFolder |= node.getNodeType() == 0;
				}

				newFolderItem.setEnabled(false);
				newSnippetItem.setEnabled(false);
				deleteItem.setEnabled(canDelete);
				editItem.setEnabled(false);
				copyItem.setEnabled(!containFolder);
				pasteItem.setEnabled(false);
				renameItem.setEnabled(false);
			} else {
				SnippetTreeNode node = (SnippetTreeNode) paths[0]
						.getLastPathComponent();
				boolean canEdit = node.isEditable(false);
				boolean isTopLevel = node.isTopLevel();
				boolean isFolder = (node.getNodeType() == 0);

				newFolderItem.setEnabled(canEdit && isFolder);
				newSnippetItem.setEnabled(canEdit && isFolder);

				editItem.setEnabled(canEdit && !isFolder);

				// An editable node can be copied unless it is top level, and a non-editable one
				// only if it is not a folder. So a read-only snippet can be copied, but a
				// read-only folder cannot.
				copyItem.setEnabled(canEdit ? !isTopLevel : !isFolder);

				Toolkit tk = Toolkit.getDefaultToolkit();
				Clipboard clip = tk.getSystemClipboard();
				// The clipboard is checked when the menu opens, so Paste is on only for an
				// editable folder while snippet nodes are on the clipboard.
				Transferable t = clip.getContents(this);
				pasteItem
						.setEnabled(canEdit
								&& isFolder
								&& (t != null && t
										.isDataFlavorSupported(ZalrovanDataFlavor.snippetTreeNodeFlavor)));

				// Top-level nodes can never be deleted or renamed from this menu.
				deleteItem.setEnabled(canEdit && !isTopLevel);
				renameItem.setEnabled(canEdit && !isTopLevel);
			}
		}
	}
}
