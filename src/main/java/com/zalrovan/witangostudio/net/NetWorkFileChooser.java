/*
 * Modal dialog for choosing folders or files on an FTP server, with a folder tree, a one-column
 * file table, a name field and Open and Cancel buttons. Selecting a tree node lists that folder
 * over a new FTP connection, fills the table with its children and rebuilds its subtree; selecting
 * table rows fills the name field and tries to select the matching tree path. The treeFocused and
 * tableFocused flags, kept by the focus handlers, drive the renderers' selection colors and tell
 * Open which side to read. Callers build the dialog, then call getFilePaths, which shows it and
 * returns the chosen paths.
 */
package com.zalrovan.witangostudio.net;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.net.ftp.FTPClient;

public class NetWorkFileChooser extends JDialog implements ActionListener, FocusListener,
		ListSelectionListener, TreeSelectionListener {

	/**
	 * FileTable reads this to refuse file rows in DirOnly mode; Open skips the tree in FileOnly
	 * mode.
	 */
	FileType fileType = FileType.Both;

	/**
	 * Set on permanent focus gain and cleared only when focus moves between the tree and the
	 * table, so clicking Open leaves them as they were and Open can tell which side was used last.
	 */
	boolean treeFocused;
	boolean tableFocused;

	/**
	 * Package-visible because both renderers and FileTable compare against or reach into these two
	 * components.
	 */
	DirectoryTree directoryTree;
	/**
	 * Set by Open, set to null by Cancel, and returned by getFilePaths once the modal dialog
	 * closes.
	 */
	private String filePaths[];
	FileTable fileTable;
	/**
	 * Hands out a newly connected FTPClient for each listing in refreshFolder.
	 */
	private ZalrovanFTPClient ftpClient;
	private JTextField pathField = new JTextField();
	private JTextField fileNameField = new JTextField();
	private JComboBox fileTypeCombo = new JComboBox();
	private JButton openButton = new JButton("Open");
	private JButton cancelButton = new JButton("Cancel");

	public NetWorkFileChooser(ZalrovanFTPClient ftpClient, NetWorkFileObj rootFile, FileType fileType,
			boolean multiSelection) {
		// Modal with the application frame as owner, so setVisible(true) in getFilePaths blocks
		// until a button disposes the dialog.
		super(ZalrovanStudioApplication.getFrame(), "Choose FTP Files", true);
		this.ftpClient = ftpClient;

		this.fileType = fileType;
		directoryTree = new DirectoryTree(this, rootFile);
		fileTable = new FileTable(this, true);

		Dimension dimension = new Dimension(700, 500);
		this.setPreferredSize(dimension);
		this.setMinimumSize(this.getPreferredSize());
		this.getContentPane().setLayout(new BorderLayout());

		JPanel topPanel = new JPanel();
		Container pane = this.getContentPane();

		topPanel.setLayout(new GridBagLayout());
		this.pathField.setEditable(false);
		topPanel.add(new JLabel("Folder Path: "), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 15, 15, 5), 0, 0));
		topPanel.add(this.pathField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 5, 15, 15), 0, 0));

		pane.add(topPanel, BorderLayout.NORTH);

		pane = this.getContentPane();
		NetWorkFileChooser thisObj = this;
		JSplitPane splitPane = new JSplitPane();
		ZalrovanScrollPane leftPane = new ZalrovanScrollPane();
		leftPane.getViewport().add(thisObj.directoryTree);
		thisObj.directoryTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		ZalrovanScrollPane rightPane = new ZalrovanScrollPane();
		// FileTable built its own viewport with the table already inside, so the right pane adopts
		// that viewport instead of wrapping the table again.
		rightPane.setViewport(thisObj.fileTable.getViewport());

		JLabel label = new JLabel("Folders");
		label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		label.setPreferredSize(new Dimension(80, 20));
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(label, BorderLayout.NORTH);
		leftPanel.add(leftPane, BorderLayout.CENTER);

		JPanel rightOutterPanel = new JPanel();
		rightOutterPanel.setLayout(new BorderLayout());
		rightOutterPanel.add(rightPane, BorderLayout.CENTER);

		splitPane.add(leftPanel, "left");
		splitPane.add(rightOutterPanel, "right");
		splitPane.setDividerLocation(250);
		splitPane.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)));

		pane.add(splitPane, "Center");

		pane = this.getContentPane();
		thisObj = this;

		if (thisObj.fileType == FileType.DirOnly)
			thisObj.fileTypeCombo.addItem("Directory Only");
		else if (thisObj.fileType == FileType.FileOnly)
			thisObj.fileTypeCombo.addItem("File Only");
		else
			thisObj.fileTypeCombo.addItem("All Files");
		JPanel bottonPanel = new JPanel();

		thisObj.openButton.addActionListener(thisObj);
		thisObj.cancelButton.addActionListener(thisObj);
		thisObj.openButton.setPreferredSize(new Dimension(80, 26));
		thisObj.cancelButton.setPreferredSize(new Dimension(80, 26));

		bottonPanel.setLayout(new GridBagLayout());
		bottonPanel.add(new JLabel("File name: "), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 5, 5), 0, 0));
		bottonPanel.add(thisObj.fileNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 5, 15), 0, 0));
		bottonPanel.add(thisObj.openButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 10, 5, 15), 0, 0));
		bottonPanel.add(new JLabel("File of type: "), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		bottonPanel.add(thisObj.fileTypeCombo, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 15), 0, 0));
		bottonPanel.add(thisObj.cancelButton, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 15), 0, 0));

		pane.add(bottonPanel, "South");

		this.setResizable(true);
		ZalrovanStudioApplication.centerDialog(this);

		// Listeners
		this.directoryTree.addTreeSelectionListener(this);
		this.directoryTree.addFocusListener(this);
		this.fileTable.addFocusListener(this);
		this.fileTable.getSelectionModel().addListSelectionListener(this);
	}

	/**
	 * Open reads the tree if it was used last and folders are allowed, else the table if it was
	 * used last; when neither branch yields paths, filePaths keeps its previous value, null on
	 * first use. Either button then hides and disposes the dialog, which releases the blocked
	 * getFilePaths call.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source == this.openButton) {
			// Example: in FileOnly mode with only the tree focused, this branch is skipped and, as
			// tableFocused is false, no path is chosen.
			if (treeFocused && fileType != FileType.FileOnly) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) this.directoryTree
						.getLastSelectedPathComponent();

				if (treeNode != null) {
					NetWorkFileObj rootDir = (NetWorkFileObj) treeNode.getUserObject();
					filePaths = new String[] { rootDir.getPath() };
				}
			} else if (tableFocused) {
				NetWorkFileObj netFiles[] = fileTable.getSelectFileObjs();
				if (netFiles != null && netFiles.length > 0) {
					filePaths = new String[netFiles.length];
					for (int i = 0; i < netFiles.length; i++)
						filePaths[i] = ((NetWorkFileObj) netFiles[i]).getPath();
				}
			}

			this.setVisible(false);
			this.dispose();
		} else if (source == this.cancelButton) {
			filePaths = null;
			this.setVisible(false);
			this.dispose();
		}
	} // end actionPerformed

	/**
	 * Recursively mirrors the folder entries among rootFile's children under parentDir, depth
	 * first; file entries are skipped and a null child list ends that branch. Each child node is
	 * filled before it is added to its parent.
	 */
	public final void addChildNodes(DefaultMutableTreeNode parentDir, NetWorkFileObj rootFile) {
		ArrayList<NetWorkFileObj> children = rootFile.getChildren();

		if (children == null)
			return;

		for (Iterator<NetWorkFileObj> i = children.iterator(); i.hasNext();) {
			NetWorkFileObj child = i.next();

			if (child.getType() == NetWorkFileObj.FileType.Dir) {
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
				addChildNodes(childNode, child);
				parentDir.add(childNode);
			}
		}
	}

	@Override
	public void focusGained(FocusEvent event) {
		if (event.isTemporary())
			return;
		if (event.getSource() == this.directoryTree) {
			this.treeFocused = true;
			// Returning from the table only rewrites the path and name fields for the selected
			// folder; refreshFolder(false) does no FTP listing.
			if (event.getOppositeComponent() == this.fileTable)
				refreshFolder(false);
		} else if (event.getSource() == this.fileTable) {
			this.tableFocused = true;
			// Arriving from the tree, the name field shows the selected rows' names, or keeps its
			// text when no row is selected.
			if (event.getOppositeComponent() == this.directoryTree)
				updateFileNameField();
		}
	}

	@Override
	public void focusLost(FocusEvent event) {
		if (event.isTemporary())
			return;
		// Moving to a table with no selected row pulls focus back to the tree and leaves
		// treeFocused set, so the tree stays the active side.
		if (event.getSource() == this.directoryTree && event.getOppositeComponent() == this.fileTable) {
			// restore focus to directory tree if no row of the file table is selected
			if (fileTable.getSelectedRowCount() == 0) {
				this.directoryTree.requestFocusInWindow();
				return;
			} else {
				// With a table selection the tree gives up the active role; the repaint below
				// draws its selected node in light gray through DirTreeRenderer.
				this.treeFocused = false;
			}
			// repaint directory tree to change background color of selected
			// cell
			if (this.directoryTree.getSelectionCount() > 0)
				this.directoryTree.repaint();
		} else if (event.getSource() == this.fileTable && event.getOppositeComponent() == this.directoryTree) {
			this.tableFocused = false;
			// repaint file table to change background color of selected cell
			if (this.fileTable.getSelectedRowCount() >= 0)
				this.fileTable.repaint();
		}
	}

	/**
	 * Blocks in setVisible until the user closes the modal dialog, then returns what Open or
	 * Cancel stored.
	 */
	public String[] getFilePaths() {
		this.pack();
		this.setVisible(true);
		return filePaths;
	}

	private void updateFileNameField() {
		NetWorkFileObj netFiles[] = fileTable.getSelectFileObjs();
		StringBuilder sb = new StringBuilder();

		// Example: selected entries named a and b.txt give "a b.txt"; with no selection the field
		// keeps its text.
		if (netFiles != null && netFiles.length > 0) {
			for (int i = 0; i < netFiles.length; i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(netFiles[i].getName());
			}
			fileNameField.setText(sb.toString());
		} else
			return;
	}

	/**
	 * Shows the selected folder's path and, outside FileOnly mode, its name; with refreshChildren
	 * it then lists the folder over a new FTP connection, shows its children in the table and
	 * rebuilds its tree subtree. With no tree selection both fields are cleared and no listing
	 * happens.
	 */
	private void refreshFolder(boolean refreshChildren) {
		DefaultMutableTreeNode node;
		NetWorkFileObj currentDir = null;

		node = (DefaultMutableTreeNode) this.directoryTree.getLastSelectedPathComponent();
		if (node != null)
			currentDir = (NetWorkFileObj) node.getUserObject();
		else
			refreshChildren = false;
		this.pathField.setText(currentDir == null ? "" : currentDir.getPath());
		if (this.fileType != FileType.FileOnly)
			this.fileNameField.setText(currentDir == null ? "" : currentDir.getName());

		if (refreshChildren) {
			FTPClient client = null;
			try {
				// Each listing opens its own connection; the finally block hands it to
				// disconnectQuietly whether listing succeeds or fails.
				client = this.ftpClient.getConnectedFTPClient();
				ZalrovanFTPClient.listChildren(client, currentDir);
				client.logout();

				FileTableModel dataModel = this.fileTable.getTableModel();
				ArrayList<NetWorkFileObj> list = currentDir == null ? null : currentDir.getChildren();

				dataModel.rows = list;
				dataModel.fireTableDataChanged();

				final NetWorkFileObj dirToReload = currentDir;
				final NetWorkFileChooser me = this;
				node = (DefaultMutableTreeNode) me.directoryTree.getLastSelectedPathComponent();
				try {
					// Errors here are shown to the user, as are listing errors above.
					me.ftpClient.refreshChildren(dirToReload);
					int[] oldIndices = new int[node.getChildCount()];
					Object[] oldChildren = new Object[oldIndices.length];
					for (int i = 0; i < oldIndices.length; i++) {
						oldIndices[i] = i;
						oldChildren[i] = node.getChildAt(i);
					}
					node.removeAllChildren();
					me.addChildNodes(node, dirToReload);
					DefaultTreeModel treeModel = (DefaultTreeModel) me.directoryTree.getModel();
					if (node.getParent() != null) {
						treeModel.nodeStructureChanged(node);
					} else {
						// A structure change of the root clears the selection, and selecting the root
						// again would list it again; so the root's removed and inserted children are
						// told instead.
						if (oldIndices.length > 0)
							treeModel.nodesWereRemoved(node, oldIndices, oldChildren);
						// Example: a root that had 3 folders and now has 4 reports indices 0 to 2
						// removed, then 0 to 3 inserted.
						int[] newIndices = new int[node.getChildCount()];
						for (int i = 0; i < newIndices.length; i++)
							newIndices[i] = i;
						treeModel.nodesWereInserted(node, newIndices);
					}

					// Selects the rebuilt node's path again so the listed folder stays selected.
					me.directoryTree.setSelectionPath(new TreePath(node.getPath()));
				} catch (IOException e) {
					// A failed tree refresh is only reported; the table already shows the new
					// listing.
					JOptionPane.showMessageDialog(me, e.getMessage());
				}
			} catch (final IOException e1) {
				e1.printStackTrace();
				// On a connection or listing failure the table is emptied rather than left showing
				// the previous folder.
				FileTableModel failedModel = this.fileTable.getTableModel();
				failedModel.rows = new ArrayList<NetWorkFileObj>();
				failedModel.fireTableDataChanged();
				JOptionPane.showMessageDialog(this, e1.getMessage());
			} finally {
				ZalrovanFTPClient.disconnectQuietly(client);
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		updateFileNameField();
		if (this.fileTable.getSelectFileObj() != null) {
			JTree tree = this.directoryTree;
			String pathStr = this.fileTable.getSelectFileObj().getPath();
			// Example: a selected entry with path "/docs/a.txt" splits into ["/", "docs",
			// "a.txt"], the "/" standing for the root; the tree is then searched by node text for
			// that chain.
			StringTokenizer st = new StringTokenizer(pathStr, "/");
			ArrayList<String> pathPartList = new ArrayList<String>();
			pathPartList.add("/"); // add the root
			while (st.hasMoreElements()) {
				pathPartList.add(st.nextToken());
			}
			String path[] = pathPartList.toArray(new String[pathPartList.size()]);

			JTree dirTree = tree;
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) dirTree.getModel().getRoot();
			TreePath treePath = findTreePath(dirTree, new TreePath(rootNode), path, 0, true);

			// The tree expands the ancestors of the path it selects. A file has no node there (the
			// tree lists folders only); clearing the tree selection would clear the table's too.
			tree.setExpandsSelectedPaths(true);
			if (treePath != null)
				tree.setSelectionPath(treePath);
		}
	}

	/**
	 * Clearing the table first also fires the table listener, which leaves the name field alone
	 * with nothing selected; then the new folder is listed.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		this.fileTable.clearSelection();
		refreshFolder(true);
	}

	/*
	 * Looks for a matching path in the given tree's model. Descends from the
	 * given parent path level by level and returns the first matching path.
	 * 
	 * @param pathByNames An array of Objects. Strings by default. Matches the
	 * node's userObject.toString();
	 * 
	 * @useString If true uses the node's toString() method to perform the
	 * test.
	 * 
	 * @return The matching path. If not found returns null
	 */
	private TreePath findTreePath(JTree tree, TreePath parent, final Object pathByNames[], int level,
			boolean useString) {
		// Example: for ["/", "docs"] the root must read "/"; then each child is tried at level 1
		// and the first whose text reads "docs" is returned.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getLastPathComponent();
		Object valueObj = node;
		if (useString) {
			valueObj = valueObj.toString();
		}
		if (valueObj.equals(pathByNames[level])) {
			if (level == pathByNames.length - 1) {
				return parent; // Found a match
			}
			if (node.getChildCount() >= 0) {
				for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
					TreePath foundPath = findTreePath(tree,
							parent.pathByAddingChild((DefaultMutableTreeNode) e.nextElement()), pathByNames,
							level + 1, useString);
					// Found a match
					if (foundPath != null) {
						return foundPath;
					}
				}
			}
		}
		return null; // No match at this branch
	}

	/**
	 * DirOnly keeps the table from selecting files; FileOnly keeps Open from returning a tree
	 * folder and keeps refreshFolder from writing folder names into the name field; Both allows
	 * either.
	 */
	public enum FileType {
		FileOnly, DirOnly, Both
	};

}
