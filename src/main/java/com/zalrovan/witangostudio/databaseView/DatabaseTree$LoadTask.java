/*
 * Runs a datasource load, reload, selected-table reload or project load on a SwingWorker thread,
 * choosing the work from the mode constant passed in. Each branch delegates to a DatabaseTree
 * method, then refreshes the tree model, and for full loads it also expands the datasource. The
 * thread is renamed first because DatabaseTree.treeExpanded starts no further reload while it runs
 * on "LoadTableThread" or "ReloadThread". When the work ends, done() closes the progress frame and
 * re-enables the tree.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.projectView.ProjectTree;
import com.zalrovan.witangostudio.projectView.ProjectTreeDatasourceNode;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.SwingWorker;

class DatabaseTree$LoadTask extends SwingWorker {
	public DatabaseTree$LoadTask(DatabaseTree tree,
			DatabaseTreeDatasourceNode node, int mode,
			ArrayList tableNodes, Component parentComponent, ProjectTreeDatasourceNode projectNode, ArrayList selectedTables){
		super();
		this.tree = tree;
		this.node = node;
		this.mode = mode;
		this.tableNodes = tableNodes;
		this.selectedTables = selectedTables;
		this.parentComponent = parentComponent;
		this.projectNode = projectNode;
	}

	private Boolean performLoad()
	{
		Thread.currentThread().setName("LoadTableThread");
		if(mode == DatabaseTree.DATABASE_LOAD_NORMAL){
			if(tree.loadTables(node)){
				node.ensureParentEnabled(true);
				tree.dbTreeModel.refreshIniNodes();
				tree.dbTreeModel.reloadNode(node);
				tree.expandPath(tree.dbTreeModel.getTreePathToRoot(node));
				return Boolean.TRUE;
			}
		} else if(mode == DatabaseTree.DATABASE_LOAD_RELOAD){
			Thread.currentThread().setName("ReloadThread");
			// Retries until the reload succeeds or the user declines. Each failure collapses the
			// datasource, asks for confirmation and opens the datasource editor, so the connection
			// settings can be changed before the next try.
			while(true){
				if(tree.reloadDatasourceTables(node)){
					node.ensureParentEnabled(true);
					tree.dbTreeModel.refreshIniNodes();
					tree.dbTreeModel.reloadNode(node);
					tree.expandPath(tree.dbTreeModel.getTreePathToRoot(node));
					return null;
				}
				tree.collapsePath(tree.dbTreeModel
								.getTreePathToRoot(node));
				if(!ZalrovanStudioApplication.confirm(String.format(
							ZalrovanStudioApplication
									.getString("CouldnotReload"),
							new Object[] { node.getId() })))
					return null;
				// let the user correct the datasource before retrying
				try {
					tree.modifyNode(node);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// A failed normal load falls through these checks and returns FALSE.
		if(mode == DatabaseTree.DATABASE_LOAD_RELOADSELECTED)
		{
			Thread.currentThread().setName("ReloadSelectedTableThread");
			while(true){
				if(tree.reloadTables(node,this.selectedTables)){
					node.ensureParentEnabled(true);
					tree.dbTreeModel.refreshIniNodes();
					tree.dbTreeModel.reloadNode(node);
					return null;
				}
				tree.collapsePath(tree.dbTreeModel
								.getTreePathToRoot(node));
				if(!ZalrovanStudioApplication.confirm(String.format(
							ZalrovanStudioApplication
									.getString("CouldnotReload"),
							new Object[] { node.getId() })))
					return null;
				// let the user correct the datasource before retrying
				try {
					tree.modifyNode(node);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if(mode == DatabaseTree.DATABASE_LOAD_PROJECT){
			// In this mode parentComponent must be a ProjectTree.
			tree.loadIntoProject(node, tableNodes, (ProjectTree)parentComponent, projectNode);
			return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}

	@Override
	protected Object doInBackground() {
		return performLoad();
	}

	@Override
	protected void done() {
		// Runs on the event thread after doInBackground. The value that doInBackground returned is
		// not read here.
		if(tree.frameProgressBar != null)
			tree.frameProgressBar.dispose();
		tree.setEnabled(true);
	}

	private final int mode;

	private final DatabaseTree tree;

	private DatabaseTreeDatasourceNode node;

	private ArrayList tableNodes;
	private final Component parentComponent;
	private ProjectTreeDatasourceNode projectNode;
	private ArrayList selectedTables;
}
