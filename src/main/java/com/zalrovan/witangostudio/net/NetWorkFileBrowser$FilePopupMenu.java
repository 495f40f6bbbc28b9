/*
 * Context menu over the file table that acts on the rows selected when it was opened, against the
 * directory currently selected in the browser's tree. Each item carries an action command, and
 * actionPerformed dispatches on it to an FTP client call, then patches the tree model so the
 * folder pane stays in step. IO failures are shown in a message dialog rather than thrown.
 */
package com.zalrovan.witangostudio.net;

import java.io.IOException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.util.StringUtil;

class NetWorkFileBrowser$FilePopupMenu extends JPopupMenu implements
		ActionListener {

	/**
	 * Snapshot of the selected file objects, or null when no table rows were selected.
	 */
	private NetWorkFileObj[] fileObjs;
	private NetWorkFileBrowser browser;

	NetWorkFileBrowser$FilePopupMenu(NetWorkFileBrowser browser,NetWorkFileObj[] objs) {
		this.browser=browser;
		this.fileObjs = objs;

		JMenuItem createDir;
		createDir = new JMenuItem("Create Directory");
		createDir.addActionListener(this);
		createDir.setActionCommand("CreateDir");
		this.add(createDir);

		JMenuItem rename;
		rename = new JMenuItem("Rename");
		rename.addActionListener(this);
		rename.setActionCommand("Rename");
		this.add(rename);
		// Rename needs exactly one target, because actionPerformed renames only fileObjs[0].
		rename.setEnabled(objs != null && objs.length == 1);

		JMenuItem remove;
		remove = new JMenuItem("Remove");
		remove.addActionListener(this);
		remove.setActionCommand("Remove");
		this.add(remove);
		// Remove is enabled only when the menu was opened with some rows selected.
		remove.setEnabled(objs != null);
		
		JMenuItem reload=new JMenuItem("Reload");
		reload.addActionListener(this);
		reload.setActionCommand("Reload");
		add(reload);
	}

	public void actionPerformed(ActionEvent event) {

		String actionCommand = event.getActionCommand();

		if (actionCommand.equals("CreateDir")) {
			browser.createDirectory();
		} else if (actionCommand.equals("Rename")) {
			// The rename target is the first selected object, and it is renamed inside the
			// directory selected in the tree.
			NetWorkFileObj selectedObj = fileObjs[0];
			DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) browser.directoryTree
					.getLastSelectedPathComponent();
			if (dirNode != null) {
				NetWorkFileObj dirObj = (NetWorkFileObj) (dirNode
						.getUserObject());
				String newName = null;

				// The prompt loops until the user cancels or submits an empty name. Each prompt is
				// pre-filled with the last rejected name, and a taken name shows an error and asks
				// again.
				while (!StringUtil
						.isEmpty(newName = (String) JOptionPane
								.showInputDialog(
												null,
												"New file name:",
												"Rename File",
												JOptionPane.PLAIN_MESSAGE, null,
												null, newName))) {
					if (dirObj.isChildNameFree(newName)) {
						try {
							// The new index is read after the rename, so the table selection
							// follows the file to whatever position it now holds.
							this.browser.ftpClient.renameFile(dirObj, selectedObj,
									newName);
							// Save index
							int index = dirObj.getChildIndex(selectedObj);
							browser.fileTable.getTableModel().fireTableDataChanged();
							// Set selection
							browser.fileTable.changeSelection(index, 0, false,
									false);

							// Only directories have tree nodes, so renaming a plain file needs no
							// tree update.
							if (!selectedObj.isDir())
								return;
								// The directory-only index is the node's proper slot among its
								// siblings, since the tree holds directories alone.
								DefaultMutableTreeNode selectedNode = browser.getTreeNode(dirNode,
										selectedObj);
								// Save new position among the directories
								int dirOnlyIndex = dirObj
										.getChildIndexDirOnly(selectedObj);

								if (selectedNode == null)
									return;
								// Remove selected node
								index = dirNode.getIndex(selectedNode);
								// Removing and reinserting moves the node to its new slot. Each
								// step fires its own model event with the index valid at that
								// moment.
								dirNode.remove(selectedNode);
								((DefaultTreeModel) browser.directoryTree
										.getModel()).nodesWereRemoved(dirNode,
										new int[] { index },
										new TreeNode[] { selectedNode });

								// Re-Insert selected node
								dirNode.insert(
										selectedNode,
										dirOnlyIndex);
								((DefaultTreeModel) browser.directoryTree
										.getModel()).nodesWereInserted(
										dirNode, new int[] { dirOnlyIndex });
							
						} catch(IOException e) {
							JOptionPane.showMessageDialog(browser, (e)
									.getMessage());
						}
						// Returning after one attempt, whether it succeeded or failed, ends the
						// prompt loop.
						return;
					} else {
						ZalrovanStudioApplication
								.showError("The name is already in Use.\nPlease choose a unique name");
					}
				}
			}
		} else if (actionCommand.equals("Remove")) {
			DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) browser.directoryTree
					.getLastSelectedPathComponent();
			if (dirNode != null) {
				NetWorkFileObj dirObj = (NetWorkFileObj) (dirNode
						.getUserObject());
				try{
					// Whether or not the delete throws, the loop below drops the tree node of each
					// directory that is no longer among dirObj's children. This way the tree also
					// reflects a partial delete.
					this.browser.ftpClient.deleteFiles(dirObj, fileObjs);
				}
				catch(IOException e){
					JOptionPane.showMessageDialog(browser, (e)
							.getMessage());
				}
				

				// Remove selected object from tree node

				for (int i = 0, length = fileObjs.length; i < length; i++) {
					NetWorkFileObj selectedObj = fileObjs[i];
					// Check if selected object removed successfully
					if (dirObj.getChildIndex(selectedObj) == -1
							&& selectedObj.getType() == NetWorkFileObj.FileType.Dir) {
						DefaultMutableTreeNode selectedNode = browser.getTreeNode(dirNode,
								selectedObj);
						dirNode.remove(selectedNode);
					}
				}
				((DefaultTreeModel) browser.directoryTree.getModel())
						.nodeStructureChanged(dirNode);
				// One structure-changed event covers all the removals, then the directory node is
				// reselected.
				browser.directoryTree.setSelectionPath(new TreePath(dirNode
						.getPath()));
			}
		}else if(actionCommand.equals("Reload")){
			DefaultMutableTreeNode dirNode = (DefaultMutableTreeNode) browser.directoryTree
			.getLastSelectedPathComponent();
			if (dirNode != null) {
				NetWorkFileObj dirObj = (NetWorkFileObj) (dirNode.getUserObject());
				try{
					// The children are refreshed from the server first, then this node's subtree
					// is rebuilt from the new list.
					this.browser.ftpClient.refreshChildren(dirObj);
					dirNode.removeAllChildren();
					browser.addChildNodes(dirNode,dirObj);
					((DefaultTreeModel) browser.directoryTree.getModel()).nodeStructureChanged(dirNode);
					browser.directoryTree.setSelectionPath(new TreePath(dirNode.getPath()));

				}
				catch(IOException e){
					JOptionPane.showMessageDialog(browser, (e).getMessage());
				}
			}
			
		}
	}
}
