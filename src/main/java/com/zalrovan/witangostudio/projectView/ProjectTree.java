/*
 * Shows a project as a Swing tree with branches for files, presentation pages, objects,
 * datasources and sites, and carries out the user's actions on it. Right-clicking calls showPopup,
 * which builds a context menu for the selection; every item routes its command string back to
 * actionPerformed, and the branch for that command edits the tree through the shared
 * ProjectTreeModel. Drag and drop is a two-step protocol: canImport validates the drag and records
 * dropNode, then importData reads that field to add files or move nodes. Site transfers start FTP
 * tasks with this tree as listener, which later report through the listener callbacks. Actions
 * that changed the project end with model.closeProject, as does refresh when onTreeChanged has
 * raised the modified flag.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.control.LoginDialog;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.DatabaseTreeTransferBuilder;
import com.zalrovan.witangostudio.net.NetWorkFileBrowser;
import com.zalrovan.witangostudio.net.NetWorkFileObj;
import com.zalrovan.witangostudio.net.TransferFileInfo;
import com.zalrovan.witangostudio.net.ZalrovanFTPClient;
import com.zalrovan.witangostudio.net.ZalrovanFTPFileTaskListener;
import com.zalrovan.witangostudio.net.ZalrovanFTPGetFileTask;
import com.zalrovan.witangostudio.net.ZalrovanFTPPutFileTask;
import com.zalrovan.witangostudio.objectsView.ObjectObject;
import com.zalrovan.witangostudio.objectsView.ObjectsTree;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanDragTree;
import com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProjectTree extends ZalrovanDragTree implements ZalrovanFTPFileTaskListener, ActionListener
{
	/**
	 * Localized base name handed to createUniqueFolder when the NewFolder command creates a
	 * folder.
	 */
	private static final String	untitledName = ZalrovanStudioApplication.getString("Untitled"); //$NON-NLS-1$
	/**
	 * Package-visible because ProjectTreeNewSiteWindow reads it through its owner to check site
	 * names for duplicates.
	 */
	ProjectTreeModel			model;
	// set when the tree changes, checked by refresh
	private boolean				modified = false;

	/**
	 * Written only by canImport and read by importData, so a drop relies on canImport having run
	 * for the same drag; null means there is no valid target.
	 */
	private ProjectTreeNode	dropNode;				// the folder node that is the current drop target

	public ProjectTree()
	{
		// The model is built with a reference back to this tree before it is installed.
		model = new ProjectTreeModel(this);
		setModel(model);
		setEditable(true);
		// Discontiguous selection lets the multi-node commands such as OpenFile, Presentation and
		// RemoveFile act on several unrelated rows at once.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setCellRenderer(new ProjectTreeRender(this));
		// The cast relies on the renderer installed just above being a ProjectTreeRender; the
		// editor reuses it for its icons.
		setCellEditor(new ProjectTreeEditor(this, this, (ProjectTreeRender) getCellRenderer()));
	}

	/**
	 * Dispatches on the menu item's action command, compared ignoring case. A branch sets
	 * selectionChanged only when it altered the project, and the single check at the end then
	 * calls model.closeProject; branches that only open, browse or load data leave it false.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		boolean selectionChanged = false;
		Object source = e.getSource();
		if (cmd.equalsIgnoreCase("Close Project")) //$NON-NLS-1$
		{
			ZalrovanStudioApplication.getFrame().getWorkSpace().closeProject();

		}
		else if (cmd.equalsIgnoreCase("AddFile")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();

			// Only a folder can receive files; any other selection leaves the project untouched.
			if (node == null || !(node instanceof ProjectTreeFolderNode))
			{
				selectionChanged = false;
			}
			else
			{
				// The argument is true when the folder sits under the presentation root, which
				// narrows the chooser to text and graphic filters.
				File files[] = getFiles(((ProjectTreeFolderNode) node).getRootNode() == model.getRoot().getPresentationRootNode());

				if (files == null) selectionChanged = false;
				else
				{
					addFiles((ProjectTreeFolderNode) node, files);

					selectionChanged = true;
				}
			}
		}
		else if (cmd.equalsIgnoreCase("OpenFile")) //$NON-NLS-1$
		{
			Object nodes[] = getSelectedNodes();
			for (int i = 0; i < nodes.length; i++)
			{
				if (!(nodes[i] instanceof ProjectTreeFileNode)) continue;
				ProjectTreeFileNode fNode = (ProjectTreeFileNode) nodes[i];
				ZalrovanStudioApplication.getDesktop().openFileOrProject(fNode.getFilePath());
			}
		}
		else if (cmd.equalsIgnoreCase("Presentation")) //$NON-NLS-1$
		{
			// The exact class check means only the check box menu item can trigger this branch;
			// getState then reads the checked state after the click toggled it.
			if (source.getClass() != JCheckBoxMenuItem.class)
				return;
			JCheckBoxMenuItem source2 = (JCheckBoxMenuItem) source;
			boolean selected = source2.getState();
			Object nodes[] = getSelectedNodes();
			// Unchecking works from either side: for a presentation copy, the copy is deleted and
			// the flag is cleared on the matching node under the files root; for a node under the
			// files root, its flag is cleared and its presentation copy, if any, is deleted. For
			// example, unchecking a.html under the files root clears its flag and removes the
			// a.html copy from the presentation branch.
			if (!selected)
			{
				// excluding files from the presentation removes their presentation copies
				ArrayList<ProjectTreeFileNode> del = new ArrayList<ProjectTreeFileNode>();
				for (int i = 0; i < nodes.length; i++)
				{
					if (!(nodes[i] instanceof ProjectTreeFileNode)) continue;
					ProjectTreeFileNode fNode = (ProjectTreeFileNode) nodes[i];
					if (fNode.getRootNode() == model.getRoot().getPresentationRootNode())
					{
						del.add(fNode);
						ProjectTreeFileNode ant = model.getExistingFileNode(model.getRoot().getFilesRootNode(), new File(fNode.getFilePath()));
						if (ant != null) ant.setPresentationPage(false);
					}
					else if (fNode.getRootNode() == model.getRoot().getFilesRootNode())
					{
						fNode.setPresentationPage(false);
						ProjectTreeFileNode ant = model.getExistingFileNode(model.getRoot().getPresentationRootNode(), new File(fNode.getFilePath()));
						if (ant != null) del.add(ant);
					}
				}
				// Deletions are gathered first and removed in one pass, so the nodes array is not
				// modified while the loop is still reading it.
				if (del.size() > 0) removeNodes(del.toArray());
			}
			else
				markAsPresentation(model.getRoot().getPresentationRootNode(), nodes);
			selectionChanged = true;
		}
		else if (cmd.equalsIgnoreCase("RemoveFile")) //$NON-NLS-1$
		{
			// A null result from filterTopLevel means nothing is removed and no question is asked.
			Object nodes[] = model.filterTopLevel(getSelectedNodes());
			if (nodes == null) selectionChanged = false;
			else if (ZalrovanStudioApplication.confirm("Are you sure you want to remove the selected item(s) from this project?")) //$NON-NLS-1$
			{
				// The object properties and datasource tags recorded under each file's path are
				// cleared first, then the nodes themselves are detached.
				removeFileReferences(nodes);
				removeFileNodes(nodes);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("NewFolder")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();
			if (node == null || !(node instanceof ProjectTreeFolderNode)) selectionChanged = false;
			else
			{
				// createUniqueFolder receives the base name and the parent; the new folder then
				// opens for in-place editing so the user can rename it at once.
				ProjectTreeFolderNode newNode = model.createUniqueFolder((ProjectTreeFolderNode) node, untitledName);
				TreePath tp = model.getTreePathToRoot(newNode);
				startEditingAtPath(tp);
				selectionChanged = true;
			}

		}
		else if (cmd.equalsIgnoreCase("ImportFolder")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();
			ProjectTreeFolderNode folderNode;
			if (node == null || !(node instanceof ProjectTreeFolderNode))
				folderNode = model.getRoot().getFilesRootNode();
			else
				folderNode = (ProjectTreeFolderNode) node;
			File folder = getFolder();
			// A cancelled chooser returns null, and importFolder also returns null for a
			// non-directory, so both cases leave the tree unchanged.
			if (folder == null || (folderNode = importFolder(folderNode, folder)) == null) selectionChanged = false;
			else
			{
				TreePath tp = model.getTreePathToRoot(folderNode);
				setSelectionPath(tp);
				expandPath(tp);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("ImportFromSite")) //$NON-NLS-1$
		{
			ProjectTreeSiteNode node = null;
			// The modal chooser returns null when cancelled or when no site was selected in its
			// list.
			node = new ProjectTreeChooseSiteWindow(this, model.getAllSites()).getSite();
			if (node == null) selectionChanged = false;
			else
				selectionChanged = downloadFromSite(node);
		}
		else if (cmd.equalsIgnoreCase("UploadToSite")) //$NON-NLS-1$
		{
			ProjectTreeSiteNode node = null;
			// Upload files are collected before the site chooser opens, so with nothing to upload
			// no dialog is shown.
			TransferFileInfo tfi[] = collectUploadFiles();
			if (tfi == null || (node = new ProjectTreeChooseSiteWindow(this, model.getAllSites()).getSite()) == null)
				selectionChanged = false;
			else
				selectionChanged = uploadToSite(tfi, node);
		}
		else if (cmd.equalsIgnoreCase("ImportDefault")) //$NON-NLS-1$
		{
			// The download uses the project's default site without asking; with no default site
			// nothing happens.
			ProjectTreeSiteNode node = model.getRoot().getDefaultSiteNode();

			if (node == null) selectionChanged = false;
			else
				selectionChanged = downloadFromSite(node);
		}
		else if (cmd.equalsIgnoreCase("UploadDefault")) //$NON-NLS-1$
		{
			TransferFileInfo tfi[] = collectUploadFiles();
			ProjectTreeSiteNode node = null;

			if (tfi == null) selectionChanged = false;
			else if ((node = model.getRoot().getDefaultSiteNode()) == null) selectionChanged = false;
			else
				selectionChanged = uploadToSite(tfi, node);
		}
		else if (cmd.equalsIgnoreCase("Rename")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();
			if (node == null) selectionChanged = false;
			else
			{
				TreePath tp = model.getTreePathToRoot(node);
				startEditingAtPath(tp);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("SortName")) //$NON-NLS-1$
		{
			Object selNode = getSelectedNode();
			// sortFolderChildren itself decides whether the selection can be sorted and reports
			// whether it did.
			selectionChanged = model.sortFolderChildren(selNode);
		}
		else if (cmd.equalsIgnoreCase("SortType")) //$NON-NLS-1$
		{
			Object selectedNode = getSelectedNode();
			// This local variable shadows the field but refers to the same model.
			ProjectTreeModel model = this.model;
			if (selectedNode == null || !(selectedNode instanceof ProjectTreeFolderNode))
				// cannot handle nulls
				selectionChanged = false;
			else
			{
				// sort by type
				TypeComparator comparator = new TypeComparator();
				model.sortChildren((ProjectTreeFolderNode) selectedNode, comparator);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("SortDate")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();

			if (node == null || !(node instanceof ProjectTreeFolderNode))
				// cannot handle nulls
				selectionChanged = false;
			else
			{
				// sort by date
				DateComparator comparator = new DateComparator();
				model.sortChildren((ProjectTreeFolderNode) node, comparator);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("AddObjects")) //$NON-NLS-1$
		{
			selectionChanged = addObjects();
		}
		else if (cmd.equalsIgnoreCase("RemoveObjects")) //$NON-NLS-1$
		{
			selectionChanged = removeObjects();
		}
		else if (cmd.equalsIgnoreCase("AllocateObject")) //$NON-NLS-1$
		{
			Object l_selection = getSelectedNode();
			if (l_selection instanceof ProjectTreeObjectNode)
			{
				ProjectTreeObjectNode projectObjectNode = (ProjectTreeObjectNode) l_selection;
				ObjectsTree objectTree = ZalrovanStudioApplication.getObjectTree();
				// The object tree's configuration for this object's type is dropped before the
				// lookup by name and identity. Only when a loaded object is returned is the
				// project node bound to it and redrawn; selectionChanged stays false either way.
				objectTree.removeConfiguration(ObjectsTree.getObjectType(projectObjectNode.getObjectIdentity()));
				ObjectObject newObject = objectTree.getLoadedObject(projectObjectNode.getObjectName(), projectObjectNode.getObjectIdentity());
				if (newObject != null)
				{
					projectObjectNode.setObjectData(newObject);
					model.notifyNodeChanged(projectObjectNode);
				}
			}
		}
		else if (cmd.equalsIgnoreCase("AddDatasources")) //$NON-NLS-1$
		{
			selectionChanged = addDatasources();
		}
		else if (cmd.equalsIgnoreCase("RemoveDatasources")) //$NON-NLS-1$
		{
			selectionChanged = removeDatasources();
		}
		else if (cmd.equalsIgnoreCase("LoadDatasource")) //$NON-NLS-1$
		{
			Object l_selection = getSelectedNode();
			if (l_selection instanceof ProjectTreeDatasourceNode)
			{
				ProjectTreeDatasourceNode projectDS = (ProjectTreeDatasourceNode) l_selection;
				DatabaseTree dsTree = ZalrovanStudioApplication.getDatabaseTree();
				// Datasources of this type are refreshed before the lookup by name and type; a
				// found datasource is bound to the project node and the node is redrawn.
				dsTree.refreshDatasources(projectDS.getDatasourceType());
				DatabaseTreeDatasourceNode newDatasource = dsTree.getLoadedDatasource(projectDS.getDatasourceName(), projectDS.getDatasourceType());
				if (newDatasource != null)
				{
					projectDS.setDatasourceData(newDatasource);
					model.notifyNodeChanged(projectDS);
				}
			}
		}
		else if (cmd.equalsIgnoreCase("SelectTable")) //$NON-NLS-1$
		{
			Object l_selection = getSelectedNode();
			if (l_selection != null && l_selection instanceof ProjectTreeDatasourceNode)
			{
				ProjectTreeDatasourceNode projectDS = (ProjectTreeDatasourceNode) l_selection;
				// Table selection starts only when the project datasource maps to a node in the
				// database tree; the project's current table children and this tree are passed to
				// the database tree's project load.
				DatabaseTreeDatasourceNode dbTreeNode = ProjectTreeDatasourcesRootNode.getDatabaseTreeDatasourceNode(projectDS);
				if (dbTreeNode != null)
				{
					ArrayList projectTableNodes = ProjectTreeDatasourcesRootNode.getDatabaseTreeTableNodeChildren(projectDS);
					ZalrovanStudioApplication.getDatabaseTree().startProjectLoad(dbTreeNode, projectTableNodes, this, projectDS);
				}
			}
		}
		else if (cmd.equalsIgnoreCase("AddSite")) //$NON-NLS-1$
		{
			// A blank site node is filled in by the dialog and added to the model only when the
			// dialog is confirmed with OK.
			ProjectTreeSiteNode sNode = new ProjectTreeSiteNode();
			ProjectTreeNewSiteWindow nsd = new ProjectTreeNewSiteWindow(this, sNode);
			if (nsd.showDialog())
			{
				TreePath tp = model.addSiteNode(sNode);
				setSelectionPath(tp);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("DefaultSite")) //$NON-NLS-1$
		{
			if (source.getClass() != JCheckBoxMenuItem.class) return;
			JCheckBoxMenuItem source2 = (JCheckBoxMenuItem) source;
			boolean selected = source2.getState();

			Object node = null;
			// Unchecking Default Site changes nothing, so the default moves only by checking
			// another site.
			if (!selected) selectionChanged = false;
			else if ((node = getSelectedNode()) == null || !(node instanceof ProjectTreeSiteNode)) selectionChanged = false;
			else
			{
				// Clearing the previous default before setting the new one keeps at most one
				// default site.
				ProjectTreeSiteNode def = model.getRoot().getDefaultSiteNode();
				if (def != null) def.setDefault(false);
				((ProjectTreeSiteNode) node).setDefault(true);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("EditSite")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();
			if (node instanceof ProjectTreeSiteNode)
			{
				// The dialog writes its fields straight into the selected node; the node is
				// redrawn only when OK confirmed the edit.
				selectionChanged = new ProjectTreeNewSiteWindow(this, (ProjectTreeSiteNode) node).showDialog();
				if (selectionChanged) model.notifyNodeChanged((ProjectTreeSiteNode) node);
			}
		}
		else if (cmd.equalsIgnoreCase("BrowseSite")) //$NON-NLS-1$
		{
			Object node = getSelectedNode();
			if (!(node instanceof ProjectTreeSiteNode)) {}
			else
			{
				String hostName = ((ProjectTreeSiteNode) node).getAddress();
				String userName = ((ProjectTreeSiteNode) node).getUserName();
				String password = ((ProjectTreeSiteNode) node).getPassword();
				String dir = ((ProjectTreeSiteNode) node).getDirPath();

				// Without stored credentials a login dialog is shown; Cancel returns before any
				// connection is made, and the typed values are stored on the node only when
				// Remember is checked.
				if (!((ProjectTreeSiteNode) node).hasCredentials())
				{
					LoginDialog loginDialog = new LoginDialog("Log into ", ((ProjectTreeSiteNode) node).hasCredentials()); //$NON-NLS-1$
					if (!loginDialog.showModal()) return;
					userName = loginDialog.getUserName();
					password = loginDialog.getPassword();
					if (loginDialog.getRemember())
					{
						((ProjectTreeSiteNode) node).setUserName(userName);
						((ProjectTreeSiteNode) node).setPassword(password);
						((ProjectTreeSiteNode) node).setHasCredentials(true);
					}
				}

				// The directory listing at the site's path opens in a network file browser; an
				// IOException is shown to the user in a message dialog.
				ZalrovanFTPClient client = new ZalrovanFTPClient(userName, password, hostName);
				try
				{
					NetWorkFileObj directory = client.loadDirectory(dir);
					new NetWorkFileBrowser(client, directory);
				}
				catch (IOException ex)
				{
					JOptionPane.showMessageDialog(this, ex.getMessage());
				}
			}
		}
		else if (cmd.equalsIgnoreCase("RemoveSite")) //$NON-NLS-1$
		{
			if (ZalrovanStudioApplication.confirm("Are you sure you want to remove the selected item(s) from this project?")) //$NON-NLS-1$
			{
				Object nodes[] = getSelectedNodes();
				// Every selected node is detached, whatever its type; showPopup enables this item
				// only when the sites root is not among them.
				removeNodes(nodes);
				selectionChanged = true;
			}
		}
		else if (cmd.equalsIgnoreCase("AllowDocking")) //$NON-NLS-1$
		{

		}
		else if (cmd.equalsIgnoreCase("Hide")) //$NON-NLS-1$
		{

		}
		else if (cmd.equalsIgnoreCase("Properties")) //$NON-NLS-1$
		{
			Object[] nodes = getSelectedNodes();
			if (nodes != null && nodes.length == 0) {}
		}
		// The one place that persists actions from the branches above, reached only when a branch
		// reported a change.
		if (selectionChanged) model.closeProject();
	}

	/**
	 * Adds a downloaded file or directory below the given folder node.
	 * @param pNode
	 * @param ti
	 * @return the node created or found for the transfer info
	 */
	private ProjectTreeNode importTransferInfo(ProjectTreeFolderNode pNode, TransferFileInfo ti)
	{
		// Rebuilds the transferred structure under pNode recursively: a directory becomes a
		// folder, reusing one that already has its name, and each file is added by its local path
		// without a duplicate warning. For example, a directory img holding a.gif yields folder
		// img containing a.gif.
		if (ti.isDirectory())
		{
			ProjectTreeFolderNode folder = model.getOrCreateFolder(pNode, ti.getName());
			TransferFileInfo tfis[] = ti.getChildren();
			for (int i = 0, n = tfis.length; i < n; i++)
			{
				importTransferInfo(folder, tfis[i]);
			}
			return folder;
		}
		else
		{
			File f = new File(ti.getPath());
			return addFile(pNode, f, false);
		}
	}

	/**
	 * Collect and update ProjectTreeNode for removing it's referenced datasource.
	 */
	private static void collectDatasourceForRemoval(ArrayList<ProjectTreeDatasourceNode> toBeRemoved, ProjectTreeDatasourceNode dsNode)
	{
		// A datasource that still carries tags is reported in an information message and left out;
		// otherwise it is collected once, and the contains check keeps it single when both the
		// root and the node itself were selected.
		if (dsNode.hasTags())
		{
			String outTxt = "Cannot remove " + dsNode.getDatasourceType() + " datasource \"" + dsNode.getDatasourceName() +  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					"\" from the project. The datasource is used by file(s) in this project"; //$NON-NLS-1$
			ZalrovanStudioApplication.showInformation(outTxt);
			return;
		}
		else
		{
			if (!toBeRemoved.contains(dsNode)) toBeRemoved.add(dsNode);
		}
	}

	/**
	 * Construct popups for datasources
	 * 
	 * @param pop
	 *            the popup menu to fill
	 * @param nodes
	 *            the selected nodes
	 */
	private void addDatasourceMenuItems(JPopupMenu pop, Object[] nodes)
	{
		// Load Datasource is enabled when the first selected node is a datasource that is not
		// available, and Select Tables when it is available, so at most one of the two is active.
		// Remove Datasources is enabled when any selected node is a datasource or the datasources
		// root.
		JMenuItem item;
		addMenuItem("Add Datasources", "AddDatasources", pop); //$NON-NLS-1$ //$NON-NLS-2$
		item = addMenuItem("Load Datasource", "LoadDatasource", pop); //$NON-NLS-1$ //$NON-NLS-2$
		boolean enable = (nodes != null || nodes.length == 1) && nodes[0] instanceof ProjectTreeDatasourceNode;

		if (enable)
		{
			ProjectTreeDatasourceNode dsNode = (ProjectTreeDatasourceNode) nodes[0];
			enable = !dsNode.isAvailable();
		}

		item.setEnabled(enable);

		item = addMenuItem("Select Tables", "SelectTable", pop); //$NON-NLS-1$ //$NON-NLS-2$
		enable = (nodes != null || nodes.length == 1) && nodes[0] instanceof ProjectTreeDatasourceNode;

		if (enable)
		{
			ProjectTreeDatasourceNode dsNode = (ProjectTreeDatasourceNode) nodes[0];
			enable = dsNode.isAvailable();
		}

		item.setEnabled(enable);

		item = addMenuItem("Remove Datasources", "RemoveDatasources", pop); //$NON-NLS-1$ //$NON-NLS-2$
		enable = false;
		if (nodes != null)
		{
			for (int i = 0; i < nodes.length; i++)
			{
				if ((nodes[i] instanceof ProjectTreeDatasourcesRootNode) || (nodes[i] instanceof ProjectTreeDatasourceNode))
				{
					enable = true;
					break;
				}
			}
		}
		item.setEnabled(enable);
		pop.addSeparator();
	}

	/**
	 * Mirrors a disk folder into the project recursively: subdirectories become nested folders,
	 * reused by name, and plain files are added without duplicate warnings. Returns null for a
	 * null or non-directory argument.
	 */
	private ProjectTreeFolderNode importFolder(ProjectTreeFolderNode pNode, File importFolder)
	{
		if (importFolder == null || !importFolder.isDirectory()) return null;

		ProjectTreeFolderNode newNode = model.getOrCreateFolder(pNode, importFolder.getName());
		try
		{
			File files[] = importFolder.listFiles();
			for (int i = 0, n = files.length; i < n; i++)
			{
				if (files[i].isFile())
				{
					addFile(newNode, files[i], false);
				}
				else if (files[i].isDirectory())
				{
					importFolder(newNode, files[i]);
				}
			}
		}
		catch (Exception ex)
		{
			String errMsg = "Import Directory Error. Detail: " + ex.getMessage(); //$NON-NLS-1$
			ZalrovanStudioApplication.showError(errMsg);
		}

		return newNode;
	}

	/**
	 * Each item created here sends its command to this tree's actionPerformed.
	 */
	private JMenuItem addMenuItem(String text, String act, JPopupMenu pop)
	{
		JMenuItem item = new JMenuItem(text);
		pop.add(item);
		item.addActionListener(this);
		item.setActionCommand(act);
		return item;
	}

	/**
	 * Returns the node already present for the file in that folder, optionally warning the user,
	 * or creates a node and loads the file's source into the project root. The result is null when
	 * createFileNode returns null.
	 */
	private ProjectTreeFileNode addFile(ProjectTreeFolderNode fNode, File file, boolean warnIfExist)
	{
		ProjectTreeFileNode ptfn = model.getExistingFileNode(fNode, file);

		if (ptfn == null)
		{
			ptfn = model.createFileNode(fNode, file);
			if (ptfn != null) model.getRoot().loadSourceFile(ptfn);
		}
		else
		{
			if (warnIfExist)
			{
				String outTxt = "The File \"" + file.getAbsolutePath() + "\" is already added into current project."; //$NON-NLS-1$ //$NON-NLS-2$
				ZalrovanStudioApplication.showInformation(outTxt);
			}
		}
		return ptfn;
	}

	private void addFiles(ProjectTreeFolderNode fNode, File files[])
	{
		if (fNode == null) return;
		ArrayList<ProjectTreeFileNode> fnodes = new ArrayList<ProjectTreeFileNode>(files.length);
		// Files are added from last to first, so fnodes holds them in reverse order. Files already
		// in the folder are still selected afterwards, alongside new ones, and the target folder
		// is expanded.
		for (int i = files.length - 1; i >= 0; i--)
		{
			ProjectTreeFileNode ptfn = addFile(fNode, files[i], true);
			if (ptfn != null) fnodes.add(ptfn);
		}
		TreePath addPath = model.getTreePathToRoot(fNode);
		expandPath(addPath);
		TreePath selPath[] = new TreePath[fnodes.size()];
		for (int i = 0; i < selPath.length; i++)
		{
			selPath[i] = model.getTreePathToRoot(fnodes.get(i));
		}
		this.setSelectionPaths(selPath);
	}

	/**
	 * Collect and update ProjectTreeNode for removing it's referenced object.
	 */
	private static void collectObjectForRemoval(ArrayList<ProjectTreeObjectNode> toBeRemoved, ProjectTreeObjectNode objNode)
	{
		// An object whose properties were modified by files in the project is reported and kept;
		// otherwise it is collected once.
		if (objNode.hasModifiedProperties())
		{
			String outTxt = "Cannot remove object \"" + objNode.getObjectName() +  //$NON-NLS-1$
					"\" from the project. The object is used by file(s) in this project"; //$NON-NLS-1$
			ZalrovanStudioApplication.showInformation(outTxt);
			return;
		}
		else
		{
			if (!toBeRemoved.contains(objNode)) toBeRemoved.add(objNode);
		}
	}

	/**
	 * Return an object that represent a transferable object for
	 * drag&drop capabilities.
	 * 
	 * @param action
	 *            an integer indicating the current action of the drag&drop operation.
	 */
	@Override
	protected final Transferable createTransferable(int action)
	{
		// Dragging requires a non-empty top-level selection whose nodes all share one root; mixed
		// roots return null, so no drag starts. File nodes travel as project tree nodes only when
		// no root is among them, object nodes are packaged by the objects root, and datasource
		// nodes become a datasource transfer.
		Object sNodes[] = model.filterTopLevel(getSelectedNodes());

		if (sNodes == null || sNodes.length == 0) return null;

		boolean hasSameRoot = true;
		if (sNodes.length == 1) hasSameRoot = true;
		else
		{
			Object root = ((ProjectTreeNode) sNodes[0]).getRootNode();
			for (int i = 1; i < sNodes.length; i++)
			{
				if (root != ((ProjectTreeNode) sNodes[i]).getRootNode())
				{
					hasSameRoot = false;
					break;
				}
			}
		}
		if (!hasSameRoot) return null;

		if (sNodes[0] instanceof ProjectFilesTreeNode)
		{
			if (!ProjectTreeFilesRootNode.areAllNonRoot(sNodes)) return null;
			return new LocalObjectTransfer(ZalrovanDataFlavor.projectTreeNodeFlavor, sNodes);
		}
		else if (sNodes[0] instanceof ProjectObjectsTreeNode)
		{
			return ProjectTreeObjectsRootNode.createObjectTransfer(sNodes);
		}
		else if (sNodes[0] instanceof ProjectDatasourcesTreeNode)
		{
			ArrayList<DatabaseTreeNode> datasourceDataNodes = null;
			for (int i = 0; i < sNodes.length; i++)
			{
				if (sNodes[i] instanceof ProjectDatasourcesTreeNode)
				{
					ProjectDatasourcesTreeNode node = (ProjectDatasourcesTreeNode) sNodes[i];
					// A single datasource node without loaded data cancels the whole drag.
					if (node.getDatasourceData() == null)
					{
						return null;
					}
					else
					{
						if (datasourceDataNodes == null)
						{
							datasourceDataNodes = new ArrayList<DatabaseTreeNode>(sNodes.length);
						}
						datasourceDataNodes.add(node.getDatasourceData());
					}
				}
			}
			if (datasourceDataNodes == null && datasourceDataNodes.size() == 0) return null;
			DatabaseTreeNode[] datasourceNodes = datasourceDataNodes.toArray(new DatabaseTreeNode[0]);
			DatabaseTreeTransferBuilder builder = new DatabaseTreeTransferBuilder();
			// The reference text is built from the drag action and the datasource nodes; when it
			// is null the transfer carries only the DSTransferInfo.
			String referenceText = DatabaseTreeTransferBuilder.buildReferenceText(action, datasourceNodes);
			DSTransferInfo transferObj = builder.buildTransferInfo(datasourceNodes);
			if (transferObj == null) return null;
			if (referenceText == null) return new LocalObjectTransfer(ZalrovanDataFlavor.transferInfoFlavor, new Object[] { transferObj });
			else
			{
				return new LocalObjectTransfer(ZalrovanDataFlavor.transferInfoFlavor, new Object[] { transferObj }, referenceText);
			}
		}
		else
			return null;
	}

	private TransferFileInfo[] collectUploadFiles()
	{
		// Builds the upload list from the top-level selected nodes under the files root.
		Object sNodes[] = model.filterTopLevel(getSelectedNodes());

		// When filterTopLevel gives null, or only the files root is selected, every top-level child
		// of the files root is uploaded.
		if (sNodes == null || (sNodes.length == 1 && sNodes[0] == model.getRoot().getFilesRootNode()))
		{
			sNodes = (model.getRoot().getFilesRootNode().getChildren());
		}

		// An empty files root gives null, which makes both upload commands stop before any dialog.
		if (sNodes == null || sNodes.length == 0) return null;

		ArrayList<TransferFileInfo> tfis = new ArrayList<TransferFileInfo>();

		for (Object o : sNodes)
		{
			// Nodes outside the files branch and nodes without file info are skipped, so the
			// result can be an empty array rather than null.
			if (!(o instanceof ProjectFilesTreeNode)) continue;

			TransferFileInfo tfi = ((ProjectFilesTreeNode) o).getFileInfo();
			if (tfi != null) tfis.add(tfi);
		}

		return tfis.toArray(new TransferFileInfo[0]);
	}

	/**
	 * Returns the user name and password for the site, or null when the login dialog is cancelled.
	 * Credentials typed into it are kept on the node only when Remember is checked.
	 */
	private static String[] siteCredentials(ProjectTreeSiteNode node)
	{
		// Credentials stored on the node are returned directly; otherwise the login dialog asks
		// for them.
		if (!node.hasCredentials())
		{
			LoginDialog login = new LoginDialog("Log into ", node.hasCredentials()); //$NON-NLS-1$
			if (!login.showModal()) return null;
			String un = login.getUserName();
			String pw = login.getPassword();
			if (login.getRemember())
			{
				node.setUserName(un);
				node.setPassword(pw);
				node.setHasCredentials(true);
			}
			// Typed credentials are returned for this transfer even when Remember was not checked.
			return new String[] { un, pw };
		}
		return new String[] { node.getUserName(), node.getPassword() };
	}

	/**
	 * Asks for credentials, then for confirmation, and only then creates the FTP put task for the
	 * site's directory with this tree as listener, whose onTaskCompleted and onTaskFailed report
	 * the outcome.
	 */
	private boolean uploadToSite(TransferFileInfo tfi[], ProjectTreeSiteNode node)
	{
		String[] credentials = siteCredentials(node);
		if (credentials == null) return false;
		String hostName = node.getAddress();
		String userName = credentials[0];
		String password = credentials[1];
		String destDir = node.getDirPath();

		String qMsg = String.format("You have chosen to upload selected items in current project onto server %s.\n ", hostName); //$NON-NLS-1$
		if (ZalrovanStudioApplication.confirm(qMsg + "Files with the same name will be replaced. Do you want to continue?")) //$NON-NLS-1$
		{
			new ZalrovanFTPPutFileTask(userName, password, hostName, "", tfi, destDir, this); //$NON-NLS-1$
		}
		// The result is false whether or not the task was started, so actionPerformed does not
		// call closeProject for an upload.
		return false;
	}

	private boolean downloadFromSite(ProjectTreeSiteNode node)
	{
		String[] credentials = siteCredentials(node);
		if (credentials == null) return false;
		String hostName = node.getAddress();
		String userName = credentials[0];
		String password = credentials[1];
		String remoteDir = node.getDirPath();
		// The project's file path is recorded as the last opened path just before the local
		// directory chooser is shown; a cancelled chooser ends the download.
		UserPreference.setLastOpenedPath(model.getRoot().getFilePath());
		String localDir = ZalrovanStudioApplication.getFileDirectoryPath("Select local directory"); //$NON-NLS-1$
		if (localDir == null) return false;
		String qMsg = String.format("You have chosen download \"%s\" on server %s to local path %s and add these files to current project.\n ", //$NON-NLS-1$
		        remoteDir, hostName, localDir);
		if (ZalrovanStudioApplication.confirm(qMsg + "Files with the same name will be replaced. Do you want to continue?")) //$NON-NLS-1$
		{
			// The get task downloads the site's remote directory into the chosen local directory
			// with this tree as listener; the result is false, so closeProject is not called here.
			new ZalrovanFTPGetFileTask(userName, password, hostName, "", localDir, remoteDir, this); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Detaches each node from its parent through the model; nodes that have no parent are skipped.
	 */
	private void removeNodes(Object[] nodes)
	{
		for (int i = 0; i < nodes.length; i++)
		{
			ProjectTreeNode node = (ProjectTreeNode) nodes[i];
			if (node.getParent() == null) continue;
			model.moveNode(node.getParent(), node);
		}
	}

	/**
	 * Called by DnD to drop files or project nodes onto the current drop node.
	 * @param target
	 * @param t
	 * @param action
	 */
	@Override
	protected final void importData(Object target, Transferable t, int action)
	{
		// A file list dropped from outside takes precedence over project nodes when a transfer
		// offers both flavors.
		boolean acceptFile = false;
		boolean acceptLocal = false;
		acceptFile = t.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		acceptLocal = t.isDataFlavorSupported(ZalrovanDataFlavor.projectTreeNodeFlavor);
		if (!acceptFile && !acceptLocal) return;

		// dropNode, set by canImport, must be a folder; otherwise the drop is ignored.
		if (!(dropNode instanceof ProjectTreeFolderNode)) return;

		try
		{
			if (acceptFile)
			{
				List fList = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
				File[] files = (File[]) fList.toArray(new File[0]);
				// External files are added with duplicate warnings and end up selected in the drop
				// folder.
				addFiles((ProjectTreeFolderNode) dropNode, files);
			}
			else
			{
				Object[] ptnArray;
				if ((ptnArray = (Object[]) t.getTransferData(ZalrovanDataFlavor.projectTreeNodeFlavor)) == null) return;

				// such a drop marks the files as presentation pages instead of moving them
				if (model.isPresentationToFilesMove(dropNode, ptnArray[0]))
				{
					markAsPresentation((ProjectTreeFolderNode) dropNode, ptnArray);
				}
				else
				{
					// Moved nodes are detached first and then added to the new parent from last to
					// first; each TreePath is stored at its node's own index so the final
					// selection lines up with the dragged nodes.
					removeNodes(ptnArray);
					ProjectTreeFolderNode newparent = (ProjectTreeFolderNode) dropNode;
					// for multiple dragging, record the new path of each moved node
					TreePath selPath[] = new TreePath[ptnArray.length];
					for (int i = ptnArray.length - 1; i >= 0; i--)
					{
						ProjectTreeNode node = (ProjectTreeNode) ptnArray[i];
						model.addNode(newparent, node);
						TreePath tp = model.getTreePathToRoot(node);
						selPath[i] = tp;
					}
					setSelectionPaths(selPath);
				}
			}
			// Any completed drop calls closeProject; an exception skips this step and is only
			// printed.
			model.closeProject();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}

	@Override
	protected final void onTreeChanged()
	{
		// Only raises the flag; refresh acts on it.
		modified = true;
	}

	/**
	 * With onlyText true, the chooser offers only a text filter and a graphic filter; otherwise it
	 * offers four shared filters.
	 */
	private File[] getFiles(boolean onlyText)
	{
		ExtensionFilter filters[] = null;
		if (onlyText)
		{
			filters = new ExtensionFilter[] {
				new ExtensionFilter("Text Files(*.txt;*.html;*.xml;*.dtd;*.java;*.inc;*.cfm)", //$NON-NLS-1$
				        new String[] { ".txt", ".html", ".xml", ".dtd", ".java", ".inc", ".cfm" }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$

			    new ExtensionFilter("Graphic Files(*.gif;*.jpg;)", //$NON-NLS-1$
			                new String[] { ".gif", ".jpg" })}; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
			filters = new ExtensionFilter[] { ExtensionFilter.zalrovanFilter, ExtensionFilter.textFilter, ExtensionFilter.graphicFilter, ExtensionFilter.allFilter };

		return ZalrovanStudioApplication.getFiles("Add Files into Project", filters, true, true); //$NON-NLS-1$
	}

	public void getFilesFailed(String reason)
	{
		String outTxt = "Download files failed." + "\nDetail: " + reason; //$NON-NLS-1$ //$NON-NLS-2$
		ZalrovanStudioApplication.showError(outTxt);
	}

	/**
	 * The downloaded items go into the selected folder or, if no folder is selected, into the
	 * files root. Each transfer info is imported recursively, its resulting node selected, and
	 * closeProject is called before the success message is shown.
	 */
	public void getFilesSucceed(ArrayList tInfos)
	{
		Object selNode = getSelectedNode();
		ProjectTreeFolderNode fNode;
		if (selNode == null || !(selNode instanceof ProjectTreeFolderNode))
		{
			fNode = model.getRoot().getFilesRootNode();
		}
		else
			fNode = (ProjectTreeFolderNode) selNode;

		TreePath[] selPath = new TreePath[tInfos.size()];
		for (int i = 0; i < tInfos.size(); i++)
		{
			ProjectTreeNode ptn = importTransferInfo(fNode, (TransferFileInfo) tInfos.get(i));
			selPath[i] = model.getTreePathToRoot(ptn);
		}
		this.setSelectionPaths(selPath);
		model.closeProject();
		String outTxt = "Download files succeed"; //$NON-NLS-1$
		ZalrovanStudioApplication.showInformation(outTxt);
	}

	private File getFolder()
	{
		return ZalrovanStudioApplication.getFileDirectory("Import Folder into Project"); //$NON-NLS-1$
	}

	/**
	 * Return true if data flavours supported by the transfer object are
	 * compatible with the data flavours supported by this
	 * data flavour; sets the drop node.
	 */
	@Override
	protected final boolean canImport(Object target, Transferable t, int action)
	{
		// Only targets in the files branch accept drops, and only for a file list or project
		// nodes. A target that is not a folder redirects the drop to its parent; for example,
		// hovering over a.html inside folder img sets dropNode to img. Project nodes are checked
		// further by canImportTransferable, while external files are always accepted.
		boolean accept = false;
		boolean isLocal;
		ProjectTreeNode nodetarget = (ProjectTreeNode) target;
		if (!(nodetarget instanceof ProjectFilesTreeNode))
		{
			accept = false;
		}
		else
		{
			if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) isLocal = false;
			else if (t.isDataFlavorSupported(ZalrovanDataFlavor.projectTreeNodeFlavor)) isLocal = true;
			else
			{
				dropNode = null;
				setSelectionPath(null);
				return false;
			}

			// if the target cell is not a folder, use its parent
			if (nodetarget instanceof ProjectTreeFolderNode)
			{
				dropNode = nodetarget;
			}
			else
			{
				dropNode = nodetarget.getParent();
			}

			if (isLocal) accept = canImportTransferable(t);
			else
				accept = true;
		}

		// A rejected drop clears dropNode and the selection; an accepted one selects the drop
		// folder as feedback while hovering.
		if (!accept || dropNode == null)
		{
			dropNode = null;
			setSelectionPath(null);
			return false;
		}
		TreePath tp = model.getTreePathToRoot(dropNode);
		setSelectionPath(tp);
		return true;
	}

	private boolean canImportTransferable(Transferable t)
	{
		try
		{
			// Every dragged node must pass model.isUnrelated against dropNode; any failure,
			// including an exception while reading the transfer, rejects the drop.
			Object[] ptnArray = (Object[]) t.getTransferData(ZalrovanDataFlavor.projectTreeNodeFlavor);
			for (int i = 0; i < ptnArray.length; i++)
			{
				ProjectTreeNode toBeMoved = (ProjectTreeNode) ptnArray[i];

				if (!model.isUnrelated(dropNode, toBeMoved)) return false;
			}
		}
		catch (Exception ex)
		{
			return false;
		}

		return true;
	}

	/**
	 * Expects at least one node; showPopup calls it only when more than one is selected.
	 */
	private static boolean allNodesShareRoot(Object[] nodes)
	{
		Object root = ((ProjectTreeNode) nodes[0]).getRootNode();
		for (int i = 1; i < nodes.length; i++)
		{
			if (root != ((ProjectTreeNode) nodes[i]).getRootNode()) return false;
		}

		return true;
	}

	/**
	 * Handle click
	 * A double click opens a file node or loads a datasource node.
	 */
	@Override
	public final void handleClick(MouseEvent evt)
	{
		// Reacts only to double clicks on a row that is not expanded.
		if (evt.getClickCount() != 2) return;
		// open the file view for file node
		int xp = evt.getX(), yp = evt.getY();
		TreePath tp = getPathForLocation(xp, yp);
		if (tp == null) return;
		if (isExpanded(tp)) { return; }
		Object doubleClickNode = tp.getLastPathComponent();
		if (doubleClickNode instanceof ProjectTreeFileNode)
		{
			ProjectTreeFileNode ptfn = (ProjectTreeFileNode) doubleClickNode;
			ZalrovanStudioApplication.getDesktop().openFileOrProject(ptfn.getFilePath());
		}
		if (doubleClickNode instanceof ProjectTreeDatasourceNode)
		{
			ProjectTreeDatasourceNode datasourceNode = (ProjectTreeDatasourceNode) doubleClickNode;
			// A datasource node is filled only once: when it has no children and holds a
			// database-tree datasource, that datasource is loaded under a wait cursor and each of
			// its children is appended as a project node. The saved cursor is restored afterwards.
			if (datasourceNode.getChildCount() == 0 && datasourceNode.getDatasourceData() != null && datasourceNode.getDatasourceData() instanceof DatabaseTreeDatasourceNode)
			{
				Cursor cursor = this.getCursor();
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				DatabaseTreeDatasourceNode datasourceData = (DatabaseTreeDatasourceNode) datasourceNode.getDatasourceData();

				if (ZalrovanStudioApplication.getDatabaseTree().loadDatasource(datasourceData, true))
				{
					for (int i = 0; i < datasourceData.getChildCount(); i++)
					{
						datasourceNode.appendChild(new ProjectDatasourcesTreeNode(datasourceData.getChild(i)));
					}
				}
				this.setCursor(cursor);
			}
			// The double-clicked datasource path is expanded whether or not a load took place.
			this.expandPath(tp);
		}
	}

	/**
	 * Let the user choose datasources and add them to the project.
	 */
	private boolean addDatasources()
	{
		ProjectDSSelectionDialog objDialog = new ProjectDSSelectionDialog();
		// A null result means the dialog was cancelled. Otherwise each chosen datasource is added
		// or reused and selected, and the result is true even when no node was returned.
		DatabaseTreeDatasourceNode[] datasources = objDialog.selectDatasources();

		if (datasources != null)
		{
			ArrayList<TreePath> paths = new ArrayList<TreePath>();
			for (int i = 0; i < datasources.length; i++)
			{
				ProjectTreeDatasourceNode newNode = model.getOrCreateDatasourceNode(datasources[i]);
				if (newNode != null)
				{
					paths.add(model.getTreePathToRoot(newNode));
				}
			}
			this.setSelectionPaths(paths.toArray(new TreePath[0]));
			return true;
		}
		return false;
	}

	/**
	 * Let the user choose objects and add them to the project.
	 */
	private boolean addObjects()
	{
		ProjectObjectSelectionDialog objDialog = new ProjectObjectSelectionDialog();
		// A null result means the dialog was cancelled. Otherwise each chosen object is added or
		// reused, all are selected, and the result is true even when no node was returned.
		ObjectObject[] objects = objDialog.selectObjects();

		if (objects != null)
		{
			ArrayList<TreePath> paths = new ArrayList<TreePath>();
			{
				for (int i = 0; i < objects.length; i++)
				{
					ProjectTreeObjectNode newNode = model.getOrCreateObjectNode(objects[i]);

					if (newNode != null)
					{
						paths.add(model.getTreePathToRoot(newNode));
					}
				}
				this.setSelectionPaths(paths.toArray(new TreePath[0]));
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove the selected datasources that no file in the project uses.
	 */
	private boolean removeDatasources()
	{
		// Confirmation comes before the checks, so datasources that are still in use are reported
		// only after the user agrees. The result is true only when at least one datasource was
		// actually removed.
		Object nodes[] = model.filterTopLevel(getSelectedNodes());
		if (nodes == null)
			// cannot handle nulls
			return false;

		if (ZalrovanStudioApplication.confirm("Are you sure you want to remove the selected item(s) from this project?")) //$NON-NLS-1$
		{
			ArrayList<ProjectTreeDatasourceNode> toBeRemoved = new ArrayList<ProjectTreeDatasourceNode>();
			for (int i = 0; i < nodes.length; i++)
			{
				Object o = nodes[i];
				if (o instanceof ProjectTreeDatasourcesRootNode)
				{
					ProjectTreeNode[] ptdn = ((ProjectTreeDatasourcesRootNode) o).getChildren();
					for (int dsi = 0; dsi < ptdn.length; dsi++)
					{
						collectDatasourceForRemoval(toBeRemoved, (ProjectTreeDatasourceNode) ptdn[dsi]);
					}
				}
				else
				// LeafNode
				if (o instanceof ProjectTreeDatasourceNode)
				{
					collectDatasourceForRemoval(toBeRemoved, (ProjectTreeDatasourceNode) o);
				}
			}
			if (toBeRemoved.size() > 0)
			{
				removeNodes(toBeRemoved.toArray());
				return true;
			}
		}
		return false;
	}

	/**
	 * A presentation copy is removed alone and its files-side flag cleared; a file under the files
	 * root is removed together with its presentation copy; a folder is removed as a whole.
	 */
	private void removeFileNodes(Object nodes[])
	{
		// This function is invoked only when the user has seleted a group of
		// files
		ArrayList<ProjectTreeNode> del = new ArrayList<ProjectTreeNode>();

		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] instanceof ProjectTreeFileNode)
			{
				ProjectTreeFileNode fNode = (ProjectTreeFileNode) nodes[i];
				if (fNode.getRootNode() == model.getRoot().getPresentationRootNode())
				{
					del.add(fNode);
					ProjectTreeFileNode ant = model.getExistingFileNode(model.getRoot().getFilesRootNode(), new File(fNode.getFilePath()));
					if (ant != null) ant.setPresentationPage(false);
				}
				else if (fNode.getRootNode() == model.getRoot().getFilesRootNode())
				{
					del.add(fNode);
					ProjectTreeFileNode ant = model.getExistingFileNode(model.getRoot().getPresentationRootNode(), new File(fNode.getFilePath()));
					if (ant != null) del.add(ant);
				}
			}
			else if (nodes[i] instanceof ProjectTreeFolderNode)
			{
				del.add((ProjectTreeFolderNode) nodes[i]);
			}
		}
		if (del.size() > 0) removeNodes(del.toArray());
	}

	/**
	 * Remove the selected objects that no file in the project uses.
	 */
	private boolean removeObjects()
	{
		// Works like removeDatasources: the user confirms first, objects still used by files are
		// reported and kept, and the result is true only when something was removed.
		Object nodes[] = model.filterTopLevel(getSelectedNodes());
		if (nodes == null)
			// cannot handle nulls
			return false;

		if (ZalrovanStudioApplication.confirm("Are you sure you want to remove the selected item(s) from this project?")) //$NON-NLS-1$
		{
			ArrayList<ProjectTreeObjectNode> toBeRemoved = new ArrayList<ProjectTreeObjectNode>();
			for (int i = 0; i < nodes.length; i++)
			{
				Object o = nodes[i];
				if (o instanceof ProjectTreeObjectsRootNode)
				{
					ProjectTreeNode[] ptdn = ((ProjectTreeObjectsRootNode) o).getChildren();
					for (int dsi = 0; dsi < ptdn.length; dsi++)
					{
						collectObjectForRemoval(toBeRemoved, (ProjectTreeObjectNode) ptdn[dsi]);
					}
				}
				else
				// LeafNode
				if (o instanceof ProjectTreeObjectNode)
				{
					collectObjectForRemoval(toBeRemoved, (ProjectTreeObjectNode) o);
				}
			}
			if (toBeRemoved.size() > 0)
			{
				removeNodes(toBeRemoved.toArray());
				return true;
			}
		}
		return false;
	}

	/**
	 * Each file node is flagged as a presentation page, and a copy with the same name and path is
	 * added to the folder unless one exists there. The path array keeps null slots for nodes that
	 * are not files.
	 */
	private void markAsPresentation(ProjectTreeFolderNode fNode, Object nodes[])
	{
		// file nodes get a copy in the given folder unless one exists; the new
		// paths are selected afterwards
		TreePath path[] = new TreePath[nodes.length];
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] instanceof ProjectTreeFileNode)
			{
				ProjectTreeFileNode fNode2 = (ProjectTreeFileNode) nodes[i];
				fNode2.setPresentationPage(true);
				ProjectTreeFileNode folderedFile = model.getExistingFileNode(fNode, new File(fNode2.getFilePath()));
				if (folderedFile != null)
				{
					String outTxt = "The File \"" + fNode2.getFilePath() + "\" is already a presentation page."; //$NON-NLS-1$ //$NON-NLS-2$
					ZalrovanStudioApplication.showInformation(outTxt);
				}
				else
				{
					// add a new node
					folderedFile = new ProjectTreeFileNode();
					folderedFile.setNodeName(fNode2.getNodeName());
					folderedFile.setFilePath(fNode2.getFilePath());
					folderedFile.setPresentationPage(true);
					model.addNode(fNode, folderedFile);
				}
				path[i] = model.getTreePathToRoot(folderedFile);
			}
		}
		setSelectionPaths(path);
	}

	@Override
	public final void onTaskFailed(String reason)
	{
		// Receives failures reported by the FTP task listener and shows them with the detail text.
		String fullMsg = "Upload files failed." + "\nDetail: " + reason; //$NON-NLS-1$ //$NON-NLS-2$
		ZalrovanStudioApplication.showError(fullMsg);
	}

	@Override
	public final void onTaskCompleted()
	{
		String fullMsg = "Upload files succeed"; //$NON-NLS-1$
		ZalrovanStudioApplication.showInformation(fullMsg);
	}

	private void removeFileReferences(Object[] nodes)
	{
		// in this function, we look for containers of these
		// nodes and remove all their reference.
		for (int i = 0; i < nodes.length; i++)
		{
			// Only file nodes are handled: for each one, the entry keyed by its path is cleared
			// from every project object's modified properties and every datasource's tags.
			if (nodes[i] instanceof ProjectTreeFileNode)
			{
				ProjectTreeFileNode pfn = (ProjectTreeFileNode) nodes[i];
				ProjectTreeObjectNode objects[] = model.getAllObjects();
				for (int k = 0; k < objects.length; k++)
				{
					ProjectTreeObjectNode pon = objects[k];
					pon.removeModifiedProperty(pfn.getFilePath());
				}
				ProjectTreeDatasourceNode datasources[] = model.getAllDatasources();
				for (int k = 0; k < datasources.length; k++)
				{
					ProjectTreeDatasourceNode pdn = datasources[k];
					pdn.removeTag(pfn.getFilePath());
				}
			}
		}
	}

	/* sync modified and structure changed */
	public final void refresh()
	{
		// Calls closeProject only after onTreeChanged has raised the modified flag.
		if (modified)
		{
			model.closeProject();
		}
	}

	/**
	 * Loads the project into the tree and expands the nodes marked as expanded.
	 */
	public final void setProject(ZalrovanProject newProject)
	{
		Object temp;
		model.setProject(newProject);
		ZalrovanDragTree tree = this;
		// getRowCount is read again on every pass, so rows revealed by expandRow are visited too,
		// and nested nodes saved as expanded are reopened. For example, expanding row 0 with two
		// children raises the row count by two, and those rows are checked next.
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			temp = tree.getPathForRow(i).getLastPathComponent();
			if (temp instanceof ZalrovanExpandableTreeNode)
			{
				if (((ZalrovanExpandableTreeNode) temp).isExpanded()) tree.expandRow(i);
			}
		}
	}

	@Override
	public final void showPopup(MouseEvent e)
	{
		// Menu sections are chosen by the first selected node's kind; an empty selection, mixed
		// roots, or the project root alone get only the common items at the bottom.
		Object selNodes[] = getSelectedNodes();

		JPopupMenu pop = new JPopupMenu();
		if (selNodes == null || selNodes.length <= 0)
			// nothing selected
			{}
		else if ((selNodes.length > 1 && !allNodesShareRoot(selNodes)) || (selNodes.length == 1 && selNodes[0] == model.getRoot()))
			// multiple selected, but not same root nodes
			{}
		else if (selNodes[0] instanceof ProjectFilesTreeNode)
		{
			// files are under the roots of folders and presentations
			boolean presentation = ((ProjectFilesTreeNode) selNodes[0]).getRootNode() == model.getRoot().getPresentationRootNode();
			JMenuItem item;
			if (!presentation && ProjectTreeFilesRootNode.isSingleFolder(selNodes))
			{
				addMenuItem("Add Files to Folder...", "AddFile", pop); //$NON-NLS-1$ //$NON-NLS-2$
				addMenuItem("Import Folder", "ImportFolder", pop); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (ProjectTreeFilesRootNode.isSingleFolder(selNodes))
			{
				addMenuItem("New Folder", "NewFolder", pop); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (ProjectTreeFilesRootNode.areAllFiles(selNodes))
			{
				addMenuItem("Open", "OpenFile", pop); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (ProjectTreeFilesRootNode.areAllViewableFiles(selNodes))
			{
				// A JCheckBoxMenuItem, so the Presentation branch can read its checked state.
				item = new JCheckBoxMenuItem("Presentation Page"); //$NON-NLS-1$
				pop.add(item);
				item.addActionListener(this);
				item.setActionCommand("Presentation"); //$NON-NLS-1$
				// The check box starts in the presentation state computed for all the selected
				// nodes, so clicking it toggles that state.
				if (item.isEnabled()) item.setSelected(ProjectTreeFilesRootNode.getPresentationState(selNodes));
			}

			item = addMenuItem("Remove", "RemoveFile", pop); //$NON-NLS-1$ //$NON-NLS-2$
			// Removal is disabled for presentation copies, which are removed by unchecking
			// Presentation Page, and for any selection that includes a root.
			item.setEnabled(presentation ? false : ProjectTreeFilesRootNode.areAllNonRoot(selNodes));
			item = addMenuItem("Rename", "Rename", pop); //$NON-NLS-1$ //$NON-NLS-2$
			item.setEnabled(ProjectTreeFilesRootNode.isSingleNonRootFolder(selNodes));
			if (!presentation && ProjectTreeFilesRootNode.isSingleFolder(selNodes))
			{
				pop.addSeparator();
				// Transfers to any site need at least one site; the default-site items need a
				// default site.
				boolean canReceive = model.getAllSites().length != 0;
				boolean hasDefault = model.getRoot().getDefaultSiteNode() != null;
				item = addMenuItem("Download From Default Site", "ImportDefault", pop); //$NON-NLS-1$ //$NON-NLS-2$
				item.setEnabled(hasDefault);
				item = addMenuItem("Download From Site...", "ImportFromSite", pop); //$NON-NLS-1$ //$NON-NLS-2$
				item.setEnabled(canReceive);
				item = addMenuItem("Deploy To Default Site", "UploadDefault", pop); //$NON-NLS-1$ //$NON-NLS-2$
				item.setEnabled(hasDefault);
				item = addMenuItem("Deploy To Site...", "UploadToSite", pop); //$NON-NLS-1$ //$NON-NLS-2$
				item.setEnabled(canReceive);
			}
			pop.addSeparator();
			JMenu sortSubMenu = new JMenu("Sort By"); // $NON-NLS-1$//$NON-NLS-2$
			pop.add(sortSubMenu);
			// Sorting is offered only when exactly one folder is selected, matching the
			// single-folder check in the sort commands.
			sortSubMenu.setEnabled(ProjectTreeFilesRootNode.isSingleFolderSelection(selNodes));
			JMenuItem sortName = new JMenuItem("Name"); //$NON-NLS-1$
			sortSubMenu.add(sortName);
			sortName.addActionListener(this);
			sortName.setActionCommand("SortName"); //$NON-NLS-1$
			JMenuItem sortType = new JMenuItem("Type"); // $NON-NLS-1$
			sortSubMenu.add(sortType);
			sortType.addActionListener(this);
			sortType.setActionCommand("SortType"); //$NON-NLS-1$
			JMenuItem sortDate = new JMenuItem("Modification Date"); //$NON-NLS-1$
			sortSubMenu.add(sortDate);
			sortDate.addActionListener(this);
			sortDate.setActionCommand("SortDate"); //$NON-NLS-1$
			pop.addSeparator();
		}
		else if (selNodes[0] instanceof ProjectObjectsTreeNode)
		{
			addMenuItem("Add Objects", "AddObjects", pop);//$NON-NLS-1$//$NON-NLS-2$
			JMenuItem item = addMenuItem("Allocate Object", "AllocateObject", pop);//$NON-NLS-1$////$NON-NLS-2$
			item.setEnabled(ProjectTreeObjectsRootNode.isUnavailableObjectSelected(selNodes));
			item = addMenuItem("Remove Objects", "RemoveObjects", pop);//$NON-NLS-1$////$NON-NLS-2$
			item.setEnabled(ProjectTreeObjectsRootNode.containsObjectNodes(selNodes));
			pop.addSeparator();
		}
		else if (selNodes[0] instanceof ProjectDatasourcesTreeNode)
		{
			addDatasourceMenuItems(pop, selNodes);
		}
		else if (selNodes[0] instanceof ProjectSitesTreeNode)
		{
			addMenuItem("Add Site", "AddSite", pop); //$NON-NLS-1$ //$NON-NLS-2$
			JMenuItem item = addMenuItem("Edit Site", "EditSite", pop); //$NON-NLS-1$ //$NON-NLS-2$
			item.setEnabled(ProjectTreeSitesRootNode.isSingleSite(selNodes));
			JMenuItem defaultSite = new JCheckBoxMenuItem("Default Site"); //$NON-NLS-1$
			pop.add(defaultSite);
			defaultSite.addActionListener(this);
			defaultSite.setActionCommand("DefaultSite"); //$NON-NLS-1$
			defaultSite.setEnabled(ProjectTreeSitesRootNode.isSingleSite(selNodes));
			// The check box shows whether the one selected site is the default.
			if (defaultSite.isEnabled()) defaultSite.setSelected(ProjectTreeSitesRootNode.isSingleDefaultSite(selNodes));

			item = addMenuItem("Browse Site", "BrowseSite", pop); //$NON-NLS-1$ //$NON-NLS-2$
			item.setEnabled(ProjectTreeSitesRootNode.isSingleSite(selNodes));
			item = addMenuItem("Remove Site", "RemoveSite", pop); //$NON-NLS-1$ //$NON-NLS-2$
			item.setEnabled(ProjectTreeSitesRootNode.containsNoSitesRoot(selNodes));
			pop.addSeparator();
		}

		addMenuItem("Close Project", "Close Project", pop); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem("Modify Project AST Signature...", "ModifySignature", pop); //$NON-NLS-1$ //$NON-NLS-2$
		pop.addSeparator();
		addMenuItem("Allow Docking", "AllowDocking", pop); //$NON-NLS-1$ //$NON-NLS-2$
		addMenuItem("Hide", "Hide", pop); //$NON-NLS-1$ //$NON-NLS-2$
		pop.addSeparator();
		addMenuItem("Properties", "Properties", pop); //$NON-NLS-1$ //$NON-NLS-2$
		pop.show(e.getComponent(), e.getX(), e.getY());
	}
}
