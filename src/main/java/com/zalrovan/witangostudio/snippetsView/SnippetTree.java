/*
 * Shows a tree of snippet folders and snippets, backed by a SnippetTreeModel built from the
 * constructor's code, file names and path names. The tree also owns a read-only tag description
 * area and a tag attribute table, which its selection listener fills from the selected node. Drag
 * and drop runs through createTransferable, canImport and importData, using the same node flavor
 * as the popup's Copy and Paste. A double click inserts a node's display text into the current
 * edit pane, and the popup is created on first use and refreshed from the selection each time it
 * is shown.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanDragTree;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SnippetTree extends ZalrovanDragTree {

	/**
	 * Kept in step with the displayed model by setModel; the popup and selection listener read
	 * this field directly.
	 */
	SnippetTreeModel snippetTreeModel;
	JTextArea tagDescriptionTextArea;
	SnippetTagTable tagAttributeTable;

	private SnippetTree$SnippetTreePopup popup = null;

	public static void showNameInUseWarning() {
		JOptionPane.showMessageDialog(ZalrovanStudioApplication.getFrame(),
				"The name is already in Use.\n"
						+ "Please choose a unique name");
	}

	public SnippetTree(String code, Vector filenames, Vector pathNames)
			throws IOException, ParserConfigurationException, SAXException {
		super();
		snippetTreeModel = new SnippetTreeModel(this, code, filenames,
				pathNames);
		setModel(snippetTreeModel);
		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(false);
		setAutoscrolls(true);

		// The renderer must be installed first, because the editor is built from getCellRenderer
		// cast back to the renderer type.
		setCellRenderer(new SnippetTree$SnippetTreeRender(this));
		setCellEditor(new SnippetTree$SnippetTreeEditor(this, this,
				(SnippetTree$SnippetTreeRender) getCellRenderer()));
		// Discontiguous selection lets several separate nodes be copied, deleted or dragged
		// together.
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// Registering the tree with the ToolTipManager is required for the tooltips set by the
		// renderer to appear.
		ToolTipManager.sharedInstance().registerComponent(this);

		tagDescriptionTextArea = new ZalrovanEditArea((byte) 0);
		tagDescriptionTextArea.setLineWrap(true);
		tagDescriptionTextArea.setWrapStyleWord(true);
		tagDescriptionTextArea.setEditable(false);
		UserPreference.applyTabSize(tagDescriptionTextArea);

		tagAttributeTable = new SnippetTagTable();

		// Added last, so the description area and table already exist when the first selection
		// event arrives.
		addTreeSelectionListener(new SnippetTree$SnippetTreeSelectionListener(this, this));
	}

	// implement transferring between this tree and others
	@Override
	protected final Transferable createTransferable(final int action) {
		// Only nodes for which isSnippetItem is true are carried, and with none of them nothing is
		// dragged. The text form joins the display strings of the type 1 nodes with no separator;
		// for example, snippets "a" and "b" give "ab" followed by the caret marker.
		TreePath[] selectionPaths = getSelectionPaths();
		if (selectionPaths == null) {
			return null;
		}

		ArrayList objList = null;
		String textValue = null;
		SnippetTreeNode node;
		for (int i = 0; i < selectionPaths.length; i++) {
			node = (SnippetTreeNode) selectionPaths[i].getLastPathComponent();
			if (!node.isSnippetItem()) {
				continue;
			}

			if (objList == null)
				objList = new ArrayList();
			objList.add(node);

			// node type 1 is a snippet
			if (node.getNodeType() == 1) {
				if (textValue == null)
					textValue = new String();
				textValue = textValue
						+ getDisplayString(node);
			}
		}

		Transferable t = null;
		if (objList != null) {
			if (textValue != null) {
				// The caret marker is appended only when the joined text has none, so a marker
				// already inside a snippet keeps its place.
				if (textValue.indexOf(ZalrovanEditPane.CARET_MARKER) == -1)
					textValue += ZalrovanEditPane.CARET_MARKER;
				t = new LocalObjectTransfer(ZalrovanDataFlavor.snippetTreeNodeFlavor,
						objList.toArray(), textValue);
			} else {
				t = new LocalObjectTransfer(ZalrovanDataFlavor.snippetTreeNodeFlavor,
						objList.toArray());
			}
		}

		return t;
	}

	@Override
	protected final void importData(Object dest, Transferable t, int action) {
		try {
			Object[] nodes = (Object[]) t
					.getTransferData(ZalrovanDataFlavor.snippetTreeNodeFlavor);
			if (nodes == null) {
				return;
			}

			snippetTreeModel.pasteNodes((SnippetTreeNode) dest, nodes,
					(action == DnDConstants.ACTION_MOVE));
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(ZalrovanStudioApplication.getFrame(),
					"The snippets could not be pasted.\n" + e.getMessage(),
					"Snippets", JOptionPane.ERROR_MESSAGE);
		}
	}

	private String getDisplayString(SnippetTreeNode node) {
		String value;
		// Uses the table's display content when it supplies one, and otherwise the node's raw
		// content.
		if ((value = tagAttributeTable.getDisplayContent(node)) == null) {
			value = node.getContent();
		}

		return value;
	}

	public String getSnippetContent(String file, String path, String name) {
		return snippetTreeModel.getSnippetContent(file, path, name);
	}

	/**
	 * The tree's search and edits work on the model it shows.
	 */
	@Override
	public void setModel(javax.swing.tree.TreeModel model) {
		super.setModel(model);
		// Any other model type leaves snippetTreeModel pointing at the previous model.
		if (model instanceof SnippetTreeModel)
			snippetTreeModel = (SnippetTreeModel) model;
	}

	public SnippetTreeModel getSnippetTreeModel() {
		return snippetTreeModel;
	}

	public SnippetTagTable getTagAttributeTable() {
		return tagAttributeTable;
	}

	public JTextArea getTagDescriptionTextArea() {
		return tagDescriptionTextArea;
	}

	@Override
	protected final boolean canImport(Object dest, Transferable t, int action) {
		if (!(action == DnDConstants.ACTION_COPY || action == DnDConstants.ACTION_MOVE)) {
			return false;
		}

		try {
			if (!t.isDataFlavorSupported(ZalrovanDataFlavor.snippetTreeNodeFlavor)) {
				return false;
			}

			Object[] objects = (Object[]) t
					.getTransferData(ZalrovanDataFlavor.snippetTreeNodeFlavor);
			if (objects == null) {
				return false;
			}

			SnippetTreeNode srcNode;
			SnippetTreeNode tgtNode = (SnippetTreeNode) dest;
			// only an editable folder (node type 0) can be a drop target
			if (tgtNode.getNodeType() != 0
					|| !tgtNode.isEditable(false)) {
				return false;
			}

			for (int i = 0; i < objects.length; i++) {
				srcNode = (SnippetTreeNode) objects[i];
				if (action == DnDConstants.ACTION_MOVE
						&& (srcNode.isEditable(false))
						&& (srcNode == tgtNode || snippetTreeModel
								.getParent(srcNode) == tgtNode || snippetTreeModel
								.isDescendantOf(tgtNode, srcNode))) {
					return false;
				}
			}
			
			// On acceptance, the dragged nodes and the target are selected as a visible side
			// effect.
			selectNodes(objects, tgtNode);
			return true;
		} catch (Exception e) {
			// Any failure while reading the transfer counts as a refusal.
			System.out.println(e.getMessage());
			return false;
		}
	}

	@Override
	public boolean isPathEditable(TreePath path) {
		// Decides editability per node, in place of JTree's default, which uses the single
		// tree-wide flag.
		SnippetTreeNode node = (SnippetTreeNode) path.getLastPathComponent();
		return node.isEditable(true);
	}

	@Override
	public final void handleClick(MouseEvent e) {
		// Only double clicks act, and nothing happens when no edit pane is open or the click
		// misses every node.
		if ((e.getClickCount() == 2)) {
			ZalrovanEditPane textPane = ZalrovanStudioApplication.getFrame()
				.getCurrentEditPane();
			if (textPane != null) {
				TreePath clickPath = getPathForLocation(e.getX(), e.getY());
				if (clickPath != null) {
					SnippetTreeNode node = (SnippetTreeNode) clickPath
							.getLastPathComponent();
					textPane.insertWithCaretMarker(getDisplayString(node));
				}
			}
		}		
	}

	public final boolean selectSnippet(String file, String path, int type,
			boolean fromCode) {
		// If no node matches, false is returned and the selection is left unchanged.
		SnippetTreeNode node = snippetTreeModel.findSnippet(file, path, type,
				true);
		if (node == null)
			return false;

		TreePath treePath = snippetTreeModel.getTreePathToRoot(node);

		scrollPathToVisible(treePath);
		setSelectionPath(treePath);

		return true;
	}
	
	private void selectNodes(Object[] objects, SnippetTreeNode targetDir){
		// The array has one extra slot so that the target folder comes last; with two dragged
		// nodes, slots 0 and 1 hold them and slot 2 holds the target.
		TreePath[] paths = new TreePath[objects.length + 1];
		for (int i = 0; i < objects.length; i++) {
			SnippetTreeNode srcNode = (SnippetTreeNode) objects[i];
			paths[i] = snippetTreeModel.getTreePathToRoot(srcNode);
		}
		paths[paths.length - 1] = snippetTreeModel
				.getTreePathToRoot(targetDir);
		setSelectionPaths(paths);
	}

	@Override
	public final void showPopup(MouseEvent e) {
		// No menu is shown when nothing is selected; otherwise one popup is created once and
		// reused.
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
			return;
		if (popup == null) {
			popup = new SnippetTree$SnippetTreePopup(this);
		}

		popup.updateMenuState(paths);

		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Opens the snippet editor for the node at the given path.
	 *
	 * @param path path of the snippet node to edit
	 */
	void openSnippetEditor(TreePath path) {
		// Uses the same key scheme as the popup's Edit command, so both open the edit window under
		// the same key for a node.
		String key = snippetTreeModel.getStringRepresentation(path);
		SnippetEditWindow.open(key, (SnippetTreeNode) path
				.getLastPathComponent(), this);
	}

}
