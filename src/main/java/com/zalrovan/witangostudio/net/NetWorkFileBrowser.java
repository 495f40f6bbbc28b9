/*
 * Modal dialog for browsing a remote file tree through an FTP client. It shows a directory tree, a
 * table of the selected directory's entries, a read-only path field, and New Folder and Up
 * buttons. Each tree selection runs refreshView, which points the table model at that directory's
 * children and updates the path field and the Up button. The focus listeners maintain treeFocused
 * and tableFocused, which both renderers read. Popup triggers on the table open a FilePopupMenu,
 * whose actions call back into createDirectory, getTreeNode and addChildNodes.
 */
package com.zalrovan.witangostudio.net;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NetWorkFileBrowser extends JDialog implements ActionListener, FocusListener,
		MouseListener, ListSelectionListener, TreeSelectionListener {

	private static Icon newFolderIcon = UIManager.getIcon("FileChooser.newFolderIcon");
	private static Icon upFolderIcon = UIManager.getIcon("FileChooser.upFolderIcon");
	private JTextField pathField = new JTextField();
	private JButton newFolderButton = new JButton(newFolderIcon);
	private JButton upButton = new JButton(upFolderIcon);
	/**
	 * These flags change only on permanent focus moves directly between the tree and the table,
	 * and the renderers read them to choose active or gray selection colors.
	 */
	boolean treeFocused;
	boolean tableFocused;
	NetWorkFileBrowser$DirectoryTree directoryTree;
	NetWorkFileBrowser$FileTable fileTable;
	/**
	 * Shared with FilePopupMenu, which performs rename, delete and reload through it.
	 */
	ZalrovanFTPClient ftpClient;
	
	public NetWorkFileBrowser(ZalrovanFTPClient ftpClient,NetWorkFileObj fileObj) {

		super( ZalrovanStudioApplication.getFrame(),"Browse Files",true);
		this.ftpClient=ftpClient;
		// adding Directory Tree
		directoryTree = new NetWorkFileBrowser$DirectoryTree(this, fileObj);

		// adding File Table
		fileTable = new NetWorkFileBrowser$FileTable(this);

		// Making the minimum equal to the preferred size lets the dialog grow but never shrink
		// below 700 by 500.
		setPreferredSize(new Dimension(700, 500));
		setMinimumSize(getPreferredSize());

		// Set layout
		getContentPane().setLayout(new BorderLayout());

		Container container;

		container = this.getContentPane();

		// System path tool bar with button
		this.newFolderButton.setPreferredSize(new Dimension(25, 25));
		this.newFolderButton.setBorderPainted(false);
		this.newFolderButton.setFocusPainted(false);
		this.newFolderButton.setRolloverEnabled(true);
		this.newFolderButton.addActionListener(this);
		this.upButton.setPreferredSize(new Dimension(25, 25));
		this.upButton.setBorderPainted(false);
		this.upButton.setFocusPainted(false);
		this.upButton.setRolloverEnabled(true);
		this.upButton.addActionListener(this);

		// Set tool tip for buttons
		this.newFolderButton.setToolTipText("New Folder");
		this.upButton.setToolTipText("Up One Level");

		// Set up folder path field
		JPanel fieldPanel = new JPanel();
		JLabel label = null;
		fieldPanel.setLayout(new GridBagLayout());

		// Create folder path field
		this.pathField.setEditable(false);
		label = new JLabel("Folder Path: ");
		fieldPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 15, 15, 5), 0, 0));
		fieldPanel.add(this.pathField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 15, 15),
				0, 0));
		fieldPanel.add(this.newFolderButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 5, 15, 0), 0, 0));
		fieldPanel.add(this.upButton, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 5, 15, 20), 0, 0));

		container.add(fieldPanel, BorderLayout.NORTH);

		// Set up split pane
		container = this.getContentPane();
		JSplitPane splitPane = new JSplitPane();
		ZalrovanScrollPane p1;
		ZalrovanScrollPane p2;
		JLabel l1;
		JPanel panel;
		p1 = new ZalrovanScrollPane();
		p1.getViewport().add(this.directoryTree);
		// With single selection, getLastSelectedPathComponent names the one current directory that
		// every action works on.
		this.directoryTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		p2 = new ZalrovanScrollPane();
		// The scroll pane uses the table's own viewport, which the constructor also listens on for
		// mouse events.
		p2.setViewport(this.fileTable.getViewport());

		l1 = new JLabel("Folders");
		l1.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		l1.setPreferredSize(new Dimension(80, 20));
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(l1, BorderLayout.NORTH);
		panel.add(p1, BorderLayout.CENTER);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());
		panel2.add(p2, BorderLayout.CENTER);
		splitPane.add(panel, JSplitPane.LEFT);
		splitPane.add(panel2, JSplitPane.RIGHT);

		// Set divider location
		splitPane.setDividerLocation(250);
		splitPane.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)));
		container.add(splitPane, BorderLayout.CENTER);

		setResizable(true);
		// Add listeners
		this.directoryTree.addTreeSelectionListener(this);
		
		this.directoryTree.addFocusListener(this);
		this.fileTable.addFocusListener(this);
		this.fileTable.getSelectionModel().addListSelectionListener(this);
		this.fileTable.addMouseListener(this);
		// Listening on the viewport as well lets a popup trigger below the last row still open the
		// menu, for example to create a folder in an empty directory.
		this.fileTable.getViewport().addMouseListener(this);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Show dialog window
		ZalrovanStudioApplication.centerDialog(this);
		this.pack();
		// The dialog is modal, so this call blocks until the dialog is closed, and the constructor
		// returns only after browsing ends.
		this.setVisible(true);
	}


	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == newFolderButton) {
			createDirectory();
		} else if (source == upButton) {
			TreePath path = directoryTree.getSelectionPath();
			// Selecting the parent path fires valueChanged, which reloads the table for the parent
			// directory.
			directoryTree.setSelectionPath(path.getParentPath());

		}
	}

	/**
	 * Recursively adds a node for each subdirectory of dirObj, depth-first, so the tree holds
	 * directories only while files appear in the table. A null children list adds nothing.
	 */
	public final void addChildNodes(DefaultMutableTreeNode node, NetWorkFileObj dirObj) {
		ArrayList<NetWorkFileObj> children = dirObj.getChildren();
		if (children != null) {

			for (NetWorkFileObj childObj : children) {
				if (childObj.getType() == NetWorkFileObj.FileType.Dir) {
					DefaultMutableTreeNode child = new DefaultMutableTreeNode(childObj);
					addChildNodes(child, childObj);
					node.add(child);
				}
			}
		}
	}

	public void focusGained(FocusEvent event) {
		// Temporary focus changes are ignored, so the flags track only permanent moves.
		if (!event.isTemporary()) {
			if (event.getSource() == directoryTree) {
				treeFocused = true;
				if (event.getOppositeComponent() == fileTable) {
					// When focus moves from the table to the tree, refreshView(false) clears the
					// table selection and resets the path field without reloading the rows.
					refreshView(false);
				}
			} else if (event.getSource() == fileTable) {
				tableFocused = true;
				if (event.getOppositeComponent() == directoryTree) {
				}
			}
		}
	}

	public void focusLost(FocusEvent event) {
		if (!event.isTemporary()) {
			// A flag is cleared only when focus goes directly to the other pane. The repaint then
			// redraws the selection in gray.
			if (event.getSource() == directoryTree && event.getOppositeComponent() == fileTable) {
				treeFocused = false;
				if (directoryTree.getSelectionCount() > 0) {
					directoryTree.repaint();
				}
			} else if (event.getSource() == fileTable && event.getOppositeComponent() == directoryTree) {
				tableFocused = false;
				if (fileTable.getSelectedRowCount() >= 0) {
					fileTable.repaint();
				}
			}
		}
	}

	/**
	 * Finds the child node of dirNode holding the same instance as obj, compared by identity, or
	 * returns null for a non-directory or when there is no match.
	 */
	final DefaultMutableTreeNode getTreeNode(DefaultMutableTreeNode dirNode, NetWorkFileObj obj) {
		if (!obj.isDir())
			return null;
		// dirNode must have at least one child here, since getFirstChild throws
		// NoSuchElementException on a node without children.
		DefaultMutableTreeNode child = (DefaultMutableTreeNode) dirNode.getFirstChild();
		while (child != null) {
			if (child.getUserObject() == obj)
				return child;
			child = (DefaultMutableTreeNode) child.getNextSibling();
		}
		return null;
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
		// Both press and release are checked, because platforms differ on which of them is the
		// popup trigger.
		if (event.isPopupTrigger()) {
			showPopupMenu(event);
		}
	}

	public void mouseReleased(MouseEvent event) {
		if (event.isPopupTrigger()) {
			showPopupMenu(event);
		}
	}

	final void createDirectory() {
		DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) directoryTree
				.getLastSelectedPathComponent();
		// Without a selected directory, New Folder does nothing.
		if (dirNode == null)
			return;
		NetWorkFileObj dirObj = (NetWorkFileObj) (dirNode.getUserObject());
		String dirName = null;
		// Same prompt loop as rename: it repeats on a taken name and stops on cancel or an empty
		// entry.
		while (!StringUtil.isEmpty((dirName = (String) JOptionPane.showInputDialog(null,
				"New directory name:", "New Directory", JOptionPane.PLAIN_MESSAGE, null, null,
				dirName)))) {
			if (dirObj.isChildNameFree(dirName)) {
				try {
					NetWorkFileObj childObj = this.ftpClient.createSubDirectory(dirObj, dirName);
					
					// A null result, or a child that is not found among the directories, ends the
					// action without touching the tree.
					if (childObj == null)
						return;

					int index = dirObj.getChildIndexDirOnly(childObj);
					if (index == -1)
						return;
					// The node is inserted at the child's position among dirObj's directories. For
					// example, if the new folder is the second directory, it goes to index 1.
					dirNode.insert(new DefaultMutableTreeNode(childObj), index);

					// The rows are re-read from the list the model currently holds.
					fileTable.getTableModel().fireTableDataChanged();
					((DefaultTreeModel) directoryTree.getModel()).nodesWereInserted(dirNode,
							new int[] { index });
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, (e).getMessage());
				}

				return;
			} else {
				ZalrovanStudioApplication
						.showError("The name is already in Use.\nPlease choose a unique name");
			}
		}

	}

	private void showPopupMenu(MouseEvent event) {
		DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) directoryTree
				.getLastSelectedPathComponent();
		if (dirNode == null)
			return;
		ArrayList<NetWorkFileObj> tempList = null;
		NetWorkFileObj[] objs = null;

		// Get Selected objects
		int[] indices = fileTable.getSelectedRows();
		// getSelectedRows gives an empty array when nothing is selected, so tempList and objs stay
		// null, which disables Rename and Remove in the menu.
		if (indices != null) {
			for (int i = 0; i < indices.length; i++) {
				if (tempList == null)
					tempList = new ArrayList<NetWorkFileObj>();
				tempList.add(fileTable.getFileObjAt(indices[i]));
			}
		}
		if (tempList != null)
			objs = tempList.toArray(new NetWorkFileObj[0]);

		NetWorkFileBrowser$FilePopupMenu menu = new NetWorkFileBrowser$FilePopupMenu(this, objs);
		menu.show(fileTable, event.getX(), event.getY());
	}

	private void refreshView(boolean refreshTable) {
		NetWorkFileObj dirObj = null;
		DefaultMutableTreeNode dirNode;

		// Clear selections
		this.fileTable.clearSelection();

		// The last selected tree node is the current directory. When there is none, the path field
		// and table are emptied.
		if ((dirNode = (DefaultMutableTreeNode) this.directoryTree.getLastSelectedPathComponent()) != null) {
			dirObj = (NetWorkFileObj) dirNode.getUserObject();
		}

		// Set path
		pathField.setText(dirObj == null ? "" : dirObj.getPath());

		// With refreshTable false, only the selection is cleared and the path field updated.
		// Otherwise the model takes the directory's child list directly, and Up is enabled only
		// when the directory object has a parent.
		if (refreshTable) {
			NetWorkFileBrowser$FileTableModel model = fileTable.getTableModel();
			model.children = (dirObj == null ? null : dirObj.getChildren());
			model.fireTableDataChanged();

			// Enable or disable up button
			this.upButton.setEnabled((dirObj != null && dirObj.getParent() != null));
		}
	}

	public void valueChanged(ListSelectionEvent e) {

	}

	/**
	 * Every tree selection change, including those made by Up, Remove and Reload, reloads the
	 * table.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		this.refreshView(true);
	}

}
