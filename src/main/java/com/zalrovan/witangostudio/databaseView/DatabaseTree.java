/*
 * Swing tree showing configured datasources grouped under ini nodes by type, with their tables and
 * columns beneath them. Menu actions and mouse clicks call the public operations here. Work that
 * talks to a database runs through DatabaseTree$LoadTask, which calls back into loadTables,
 * reloadTables, reloadDatasourceTables or loadIntoProject on a worker thread. Those methods follow
 * one sequence: get login details, open the connection, pick or reuse tables, fetch their columns
 * behind a progress frame, update the model and close the connection. Nodes can be dragged out as
 * transfer info, but the tree accepts no drops.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.control.LoginDialog;
import com.zalrovan.witangostudio.databaseView.control.DeploymentSettingsDialog;
import com.zalrovan.witangostudio.databaseView.control.JDBCConfigDialog;
import com.zalrovan.witangostudio.databaseView.control.JDBCModificationDialog;
import com.zalrovan.witangostudio.databaseView.control.ODBCConfigDialog;
import com.zalrovan.witangostudio.databaseView.control.TableSelectionWindow;
import com.zalrovan.witangostudio.databaseView.datasource.ODBCDataSource;
import com.zalrovan.witangostudio.databaseView.datasource.ZalrovanDataSource;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.DatabaseTreeTransferBuilder;
import com.zalrovan.witangostudio.projectView.ProjectDatasourcesTreeNode;
import com.zalrovan.witangostudio.projectView.ProjectTree;
import com.zalrovan.witangostudio.projectView.ProjectTreeDatasourceNode;
import com.zalrovan.witangostudio.projectView.ProjectTreeModel;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;
import com.zalrovan.witangostudio.util.ZalrovanDragTree;
import com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Pattern;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DatabaseTree extends ZalrovanDragTree {

	/**
	 * Package-visible so DatabaseTree$LoadTask can refresh, reload and locate nodes after its
	 * work.
	 */
	DatabaseTreeModel dbTreeModel;
	
	/**
	 * Holds the most recent progress frame. Each showLoadProgress replaces it, and
	 * DatabaseTree$LoadTask.done disposes it.
	 */
	JInternalFrame frameProgressBar;
	/**
	 * A failure during setup is printed and construction continues.
	 */
	public DatabaseTree() { 
		try {
			dbTreeModel = new DatabaseTreeModel();
			this.setModel(dbTreeModel);
			this.setRootVisible(false);
			this.setShowsRootHandles(true);
			this.setEditable(false);
			this.setAutoscrolls(true);
			
			this.setCellRenderer(new DatabaseTree$DatabaseTreeRender(this));
			// The cast works because getCellRenderer returns the renderer set just above. The
			// editor then shares that renderer.
			this.setCellEditor(new DatabaseTree$DatabaseTreeEditor(this, this,(DatabaseTree$DatabaseTreeRender)this.getCellRenderer()));
			
			 // Allows several separate nodes to be selected at once, which multi-delete and reload
			 // of selected tables rely on.
			 this.getSelectionModel().setSelectionMode( 
		               TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	/**
	 * create a new empty datasource node
	 */
	public final void createDatasource(String dsType) 
	{
		// An unknown type gives a null ini node, and addDatasource then does nothing. No template
		// is passed, so the new node starts blank.
		DatabaseTreeIniNode iniNode = dbTreeModel.getIniNode(dsType);
		addDatasource(iniNode, null);
	}
	public final boolean areDatasourceNodesSelected()
	{
		// True only for a non-empty selection in which every node has the datasource type. For
		// example, one datasource plus one table gives false.
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length <= 0)
		{
			return false;
		}
		for(int i = 0;i < nodes.length; i++)
		{
			if((((DatabaseTreeNode)nodes[i]).getNodeType() != DatabaseTreeNode.DATASOURCE_TYPE))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Tests the node class, whereas isSingleDatasourceNodeSelected tests the node type.
	 */
	public final boolean isSingleDatasourceSelected()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length != 1)
		{
			return false;
		}
		if(!(nodes[0] instanceof DatabaseTreeDatasourceNode))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns a resource key chosen from the selection. If the first node is a datasource, the key
	 * is "ReloadDS" whatever the count. Otherwise two or more nodes give "ReloadSelectedTables"
	 * and one node gives "ReloadTable". An empty selection falls back to "ReloadDS".
	 */
	public String getReloadPopupContextDesc() {
		Object[] selectedNode = this.getSelectedNodes();
		if(selectedNode != null && selectedNode.length > 0)
		{
			if(((DatabaseTreeNode)selectedNode[0]).getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE)
			{
				return "ReloadDS";
			}
			if(selectedNode.length > 1)
			{
				return "ReloadSelectedTables";
			}
			return "ReloadTable";
		}
		return "ReloadDS";
	}

	/**
	 * Reload is allowed for exactly one datasource, or for a non-empty selection made only of
	 * tables. A mixed selection gives false.
	 */
	public final boolean canReload()
	{
		if(!isSingleDatasourceNodeSelected() && !areTableNodesSelected())
			return false;
		return true;
	}
	
	public final boolean isDatasourceNodeSelected()
	{
		return isSingleDatasourceNodeSelected();
	}

	/**
	 * Packs the selected nodes into a local transfer. A null transfer info cancels the drag, and
	 * the reference text is added only when the builder produced one.
	 */
	@Override
	protected final Transferable createTransferable(int action)
	{
		TreePath[] paths = this.getSelectionPaths();
		if(paths == null)
			return null;
		
		DatabaseTreeNode nodes[] = new DatabaseTreeNode[paths.length];
		for(int i = 0; i < paths.length; i++)
		{
			nodes[i] = (DatabaseTreeNode)paths[i].getLastPathComponent();
		}
		
		DatabaseTreeTransferBuilder builder = new DatabaseTreeTransferBuilder();
		String referenceText = DatabaseTreeTransferBuilder.buildReferenceText(action, nodes);
		DSTransferInfo info = builder.buildTransferInfo(nodes);
		if(info == null)
			return null;
		if(referenceText == null)
		{
			return new LocalObjectTransfer(ZalrovanDataFlavor.transferInfoFlavor, new Object[]{info});
		}
		return new LocalObjectTransfer(ZalrovanDataFlavor.transferInfoFlavor, new Object[]{info}, referenceText);
	}
	/**
	 * Refuses every drop, so this tree is only a drag source.
	 */
	@Override
	protected final boolean canImport(Object target, Transferable transfer, int action)
	{
		return false;
	}
	@Override
	protected final void importData(Object target, Transferable transfer, int action)
	{
		
	}
	
	/**
	 * Removes only the selected datasource nodes and skips all others. Each removed node's parent
	 * must be an ini node. The parent is marked as loaded, and the ini nodes are refreshed once
	 * after the loop.
	 */
	public final void deleteSelectedDatasources()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null)
			return;
		
		for(int i = 0; i < nodes.length; i++)
		{
			DatabaseTreeNode node = (DatabaseTreeNode)nodes[i];
			if(node.getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE)
			{
				DatabaseTreeIniNode parent = (DatabaseTreeIniNode)node.getParent();
				dbTreeModel.removeNode(parent, node);
				parent.setChildrenLoaded(true);
			}
		}
		dbTreeModel.refreshIniNodes();
	}
	
	/**
	 * Check whether a name differing from the old name conflicts with another node name
	 */
	private static boolean isNameConflict(String name, String oldName, ArrayList nodes)
	{
		if(name.equals(oldName))
			return false;
		for(Iterator iter = nodes.iterator();iter.hasNext();)
		{
			DatabaseTreeNode node = (DatabaseTreeNode)iter.next();
			if(name != null && node.getId().equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * JDBC nodes go through an edit dialog. The new name must be letters, digits or underscores,
	 * so "my-db" is rejected, and it must not clash with a sibling. Only after both checks does
	 * saveToDatasource write the changes, so a rejected edit leaves the node unchanged. ODBC nodes
	 * only re-ask for login details. Other node types are left alone. DatabaseTree$LoadTask also
	 * calls this between reload retries.
	 */
	void modifyNode(DatabaseTreeNode node) {
		if (node instanceof DatabaseTreeJDBCDatasourceNode) {
			DatabaseTreeJDBCDatasourceNode datasource = (DatabaseTreeJDBCDatasourceNode) node;
			
			JDBCModificationDialog dialog = new JDBCModificationDialog(datasource);
			if(dialog.showDialog() == JOptionPane.OK_OPTION)
			{
				if(!Pattern.matches("[a-zA-Z0-9_]+", dialog.getNodeName())) //$NON-NLS-1$
				{
					ZalrovanStudioApplication.showError(ZalrovanStudioApplication.getString("NameFormatIncorrect")); //$NON-NLS-1$
					return;
				}
				//check name conflict
				if(isNameConflict(dialog.getNodeName(), node.getId(), node.getParent().getChildren()))
				{
					ZalrovanStudioApplication.showError(String.format(ZalrovanStudioApplication
							.getString("NameConflictMessage"), dialog.getNodeName())); //$NON-NLS-1$
					return;
				}
				dialog.saveToDatasource();
				this.dbTreeModel.refreshChildren(datasource.getParent());
				datasource.ensureParentEnabled(true);
				dbTreeModel.refreshIniNodes();
			} else {
				return;
			}
			return;
		} else if(node instanceof DatabaseTreeODBCDatasourceNode){
			DatabaseTreeODBCDatasourceNode odbc = (DatabaseTreeODBCDatasourceNode) node;
			LoginDialog login = new LoginDialog("Log into datasource \""+odbc.getDevelopeDSName()+"\"", !((DatabaseTreeODBCDatasourceNode)node).isAskEachTime());
			// Each attempt tests the credentials by opening and then closing the connection. On
			// failure the credentials are blanked, the error is shown and the dialog opens again,
			// until the user logs in or cancels.
			while (login.showModal()) {
				odbc.setDevelopeUserName(login.getUserName());
				odbc.setDevelopePassword(login.getPassword());
				try {
					this.getActivedDataSoruce(odbc);
					closeDataSource(odbc);
				} catch (Exception e) {
					e.printStackTrace();
					odbc.setDevelopeUserName("");
					odbc.setDevelopePassword("");
					ZalrovanStudioApplication.showError(e.getMessage());
					continue;
				}
				// "Ask each time" is stored as the opposite of the dialog's remember choice.
				odbc.setAskEachTime(!login.getRemember());
				odbc.ensureParentEnabled(true);
				dbTreeModel.refreshIniNodes();
				break;
			}
			return;
		}		
	}
	
	/**
	 * Applies the same name-format and sibling-conflict checks as modifyNode before saveSettings
	 * stores the deployment settings.
	 */
	public final void editDeploymentSettings()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length != 1)
			return;
		
		DatabaseTreeNode node = (DatabaseTreeNode)nodes[0];
		if(node.getNodeType() != DatabaseTreeNode.DATASOURCE_TYPE)
			return;
		if(node instanceof DatabaseTreeDatasourceNode) {
			DatabaseTreeDatasourceNode datasource = (DatabaseTreeDatasourceNode) node;
			DeploymentSettingsDialog dialog = new DeploymentSettingsDialog(datasource);
			if(dialog.showDialog() == JOptionPane.OK_OPTION)
			{
				if(!Pattern.matches("[a-zA-Z0-9_]+", dialog.getNodeName())) //$NON-NLS-1$
				{
					ZalrovanStudioApplication.showError(ZalrovanStudioApplication.getString("NameFormatIncorrect")); //$NON-NLS-1$
					return;
				}
				//check name conflict
				if(isNameConflict(dialog.getNodeName(), node.getId(), node.getParent().getChildren()))
				{
					ZalrovanStudioApplication.showError(String.format(ZalrovanStudioApplication
							.getString("NameConflictMessage"), dialog.getNodeName())); //$NON-NLS-1$
					return;
				}
				dialog.saveSettings();
				this.dbTreeModel.refreshChildren(datasource.getParent());
				datasource.ensureParentEnabled(true);
				dbTreeModel.refreshIniNodes();
			}
		}
	}
	
	/**
	 * Acts only on exactly one selected datasource node; any other selection is ignored.
	 */
	public final void modifySelectedNode()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length != 1)
			return;
		
		DatabaseTreeNode node = (DatabaseTreeNode)nodes[0];
		if(node.getNodeType() != DatabaseTreeNode.DATASOURCE_TYPE)
		{
			return;
		}
		modifyNode(node);
	}
	
	/**
	 * Only the first selected node counts. An ini node adds a blank datasource under itself. A
	 * datasource node adds a copy of itself under its parent ini node. Any other node type leaves
	 * iniNode null, and addDatasource then does nothing.
	 */
	public final void newDatasource()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null)
			return;

		DatabaseTreeNode node = (DatabaseTreeNode)nodes[0];
		DatabaseTreeIniNode iniNode = null;
		DatabaseTreeDatasourceNode datasource = null;
		if(node.getNodeType() == DatabaseTreeNode.INI_TYPE)
		{
			iniNode = (DatabaseTreeIniNode)node;
		}
		else if(node.getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE)
		{
			iniNode = (DatabaseTreeIniNode)node.getParent();
			datasource = (DatabaseTreeDatasourceNode)node;
		}
		addDatasource(iniNode, datasource);
	}
	/**
	 * The ini node's type picks the dialog: 0 is JDBC, 1 is ODBC and 2 is Mac OS X ODBC. Only JDBC
	 * names are checked for format and conflicts. Even when the dialog is cancelled, the ini node
	 * is marked loaded and refreshed at the end.
	 */
	private void addDatasource(DatabaseTreeIniNode iniNode, DatabaseTreeDatasourceNode template) {
		if(iniNode == null) {
			return;
		}
		int type = iniNode.getDatasourceType();
		if (type==0) { // JDBC
			DatabaseTreeJDBCDatasourceNode newDataSource = null;
			if (template != null) {
				newDataSource = new DatabaseTreeJDBCDatasourceNode((DatabaseTreeJDBCDatasourceNode)template);
			} else {
				newDataSource = new DatabaseTreeJDBCDatasourceNode();
			}
			JDBCConfigDialog jdbcConfig = new JDBCConfigDialog(newDataSource,"JDBC"); 
			if (jdbcConfig.showDialog()== JOptionPane.OK_OPTION) {
				if (!Pattern.matches("[a-zA-Z0-9_]+", newDataSource.getId())) { //$NON-NLS-1$
					ZalrovanStudioApplication.showError(ZalrovanStudioApplication.getString("NameFormatIncorrect")); //$NON-NLS-1$
					return;
				}
				if (isNameConflict(newDataSource.getId(), null, iniNode.getChildren())) {
					ZalrovanStudioApplication.showError(String.format(ZalrovanStudioApplication
							.getString("NameConflictMessage"), newDataSource.getId())); //$NON-NLS-1$
					return;				
				}
				dbTreeModel.insertNode(iniNode, newDataSource);
				this.expandPath(dbTreeModel.getTreePathToRoot(iniNode));
			}
		} else if (type==1) { // ODBC
			// The ODBC dialog returns indices into this odbcs list, and the list is built from the
			// ini node's current children.
			ArrayList odbcs = ODBCDataSource.getDatasources(iniNode.getChildrenAsArray());
			ODBCConfigDialog odbcConfig = new ODBCConfigDialog(odbcs);
			int[] selected = odbcConfig.getSelectedDatasources();
			if (selected != null) {
				for(int i=0;i<selected.length;i++)
					dbTreeModel.insertNode(iniNode, (DatabaseTreeNode) odbcs.get(selected[i]));
				this.expandPath(dbTreeModel.getTreePathToRoot(iniNode));
			}
		} else if (type==2) { // Mac OS X ODBC
			DatabaseTreeMacODBCDatasourceNode newDataSource = null;
			if (template != null) {
				// A Mac OS X ODBC template is cast to the JDBC node class for copying.
				newDataSource = new DatabaseTreeMacODBCDatasourceNode((DatabaseTreeJDBCDatasourceNode)template);
			} else {
				newDataSource = new DatabaseTreeMacODBCDatasourceNode();
			}
			JDBCConfigDialog jdbcConfig = new JDBCConfigDialog(newDataSource,"Mac OS X ODBC"); 
			if (jdbcConfig.showDialog()== JOptionPane.OK_OPTION) {
				dbTreeModel.insertNode(iniNode, newDataSource);
				this.expandPath(dbTreeModel.getTreePathToRoot(iniNode));
			}
		}
		iniNode.setChildrenLoaded(true);
		dbTreeModel.refreshIniNodes();
	}
	
	/**
	 * Returns null for an empty list, and callers skip progress updates on null. The range runs
	 * from 1 to the table count: for 3 tables that is 1..3, set to 1, 2, 3 as each table loads. A
	 * single table gets a maximum of 2 so that the minimum stays below the maximum. The frame sits
	 * 200 pixels left of the desktop's horizontal centre.
	 */
	private JProgressBar showLoadProgress(ArrayList nodes) {
		if (nodes.size()>0) {
			frameProgressBar = new JInternalFrame();
			frameProgressBar.setTitle(ZalrovanStudioApplication.getString("DBLoadProgress")); //$NON-NLS-1$
			JProgressBar progressBar = new JProgressBar(1,(nodes.size()==1?2:nodes.size()));
			progressBar.setValue(0);
			progressBar.setStringPainted(true);
			frameProgressBar.add(progressBar);
			progressBar.setVisible(true);			
			frameProgressBar.pack();
			frameProgressBar.setLocation(ZalrovanStudioApplication.getDesktop().getWidth()/2-200,ZalrovanStudioApplication.getDesktop().getHeight()/2);
			frameProgressBar.show();
			ZalrovanStudioApplication.getDesktop().add(frameProgressBar);
			
				
			frameProgressBar.toFront();
			return progressBar;
		}
		return null;
	}
	/**
	 * Reload a Datasource
	 */
	public final void reloadDatasource()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length <= 0)
			return;

		DatabaseTreeDatasourceNode node = null;
		if (this.isSingleDatasourceNodeSelected()) {
			node = (DatabaseTreeDatasourceNode)nodes[0];
			DatabaseTree$LoadTask task = new DatabaseTree$LoadTask(this, node, DatabaseTree.DATABASE_LOAD_RELOAD, null, this, null, null);
			task.execute();
		} else if (this.areTableNodesSelected()) {
			node = (DatabaseTreeDatasourceNode) ((DatabaseTreeTableNode) nodes[0]).getParent();
			DatabaseTree$LoadTask task = new DatabaseTree$LoadTask(this, node, DatabaseTree.DATABASE_LOAD_RELOADSELECTED, null, this, null,
					DatabaseTree.toTableNodeList(nodes));
			task.execute();
		}
		this.setEnabled(false);
	}
	
	/**
	 * The cast fails at once if any node is not a table node.
	 */
	private static ArrayList toTableNodeList(Object[] nodes) {
		ArrayList list = new ArrayList();
		for(Object node:nodes) 
			list.add((DatabaseTreeTableNode) node);
		return list;
	}
	/**
	 * select tables for a datasource
	 *
	 */
	public final void selectTables()
	{
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length != 1)
			return;
		
		DatabaseTreeNode node = (DatabaseTreeNode)nodes[0];
		if(node.getNodeType() != DatabaseTreeNode.DATASOURCE_TYPE)
		{
			return;
		}
		loadDatasource((DatabaseTreeDatasourceNode)node, false);
	}

	/**
	 * Either returns a non-null datasource or throws. Both error messages include the datasource's
	 * development name, and the first one also carries the original message, which the load
	 * methods search for "login".
	 */
	private ZalrovanDataSource getActivedDataSoruce(DatabaseTreeDatasourceNode datasource) throws Exception
	{
		ZalrovanDataSource dscon = null;
		try {
			dscon = datasource.getDataSource();
		}
		catch(Exception e) {
			Exception ex =  new Exception("Couldn't connect to datasource \""+datasource.getDevelopeDSName()+"\". Error Message: "+ e.getMessage());
			throw ex;
		}
		if(dscon == null) {
			Exception ex =  new Exception("Couldn't connect to datasource \""+datasource.getDevelopeDSName()+"\".");
			throw ex;
		}
		
		return dscon;
	}
	
	public ArrayList getAllDatasources() {
		return dbTreeModel.getAllDatasources();
	}
	/**
	 * Wraps any failure with the datasource name and keeps the original message.
	 */
	private ArrayList getAllTablesFromDatasource(DatabaseTreeDatasourceNode datasource, ZalrovanDataSource dscon) throws Exception {
		ArrayList tables = null;
		try {
			tables = dscon.getTables();
		}catch (Exception e) {
			Exception ex = new Exception("Couldn't get table for \""
					+ datasource.getDevelopeDSName()
					+ "\". Error Message: " + e.getMessage());
			throw ex;
		}
		return tables;
	}
	
	/**
	 * Builds transfer info from all children of the named datasource. Returns null when no such
	 * datasource is loaded.
	 */
	public DSTransferInfo getDSInfo(String dsName, String dbName) {
		DatabaseTreeDatasourceNode ds = dbTreeModel.getDatasource(dsName, dbName);
		DatabaseTreeTransferBuilder builder = new DatabaseTreeTransferBuilder();
		return (ds==null)?null:builder.buildTransferInfo(ds.getChildrenAsArray());
	}
	
	public DatabaseTreeDatasourceNode getLoadedDatasource(String dsName, String dbName) { 
		return dbTreeModel.getDatasource(dsName, dbName);
	}

	/**
	 * Re-reads the ini file of the given type ("JDBC"/"ODBC") and adds the datasources written
	 * there that the tree does not show yet; nodes already in the tree keep their tables.
	 */
	public final void refreshDatasources(String dsType) {
		DatabaseTreeIniNode iniNode = dbTreeModel.getIniNode(dsType);
		if (iniNode == null)
			return;
		DatabaseTreeIniNode fileNode = DatabaseTreeIniNode.loadForType(iniNode.getDatasourceType());
		DatabaseTreeNode[] fileDatasources = fileNode.getChildrenAsArray();
		// Matches by id, so a datasource already in the tree keeps its node and tables, and only
		// new ids are inserted.
		for (int i = 0; i < fileDatasources.length; i++) {
			if (iniNode.getChild(fileDatasources[i].getId()) == null)
				dbTreeModel.insertNode(iniNode, fileDatasources[i]);
		}
	}
	
	
	/**
	 * Returns true without a dialog when login details are remembered, or when the node already
	 * holds a non-empty user name and password. Otherwise the dialog repeats until a test
	 * connection succeeds, which gives true, or the user cancels, which gives false. Failed
	 * attempts blank the stored credentials. A successful login with remember checked turns off
	 * "ask each time".
	 */
	private boolean getLoginInformation(DatabaseTreeDatasourceNode datasource) {
		if (!datasource.isAskEachTime())  // Rememer my login information
			return true;
		
		String usr = datasource.getDevelopeUserName();
		String pwd = datasource.getDevelopePassword();
		if (usr!=null && usr.length()>0 && pwd!=null && pwd.length()>0) { // The node has login information, no need to ask
			return true;
		}

		LoginDialog login = new LoginDialog("Log into datasource \""+datasource.getDevelopeDSName()+"\"", !datasource.isAskEachTime());
		while (login.showModal()) {
			try {
				datasource.setDevelopeUserName(login.getUserName());
				datasource.setDevelopePassword(login.getPassword());
				this.getActivedDataSoruce(datasource);
				if (login.getRemember()) datasource.setAskEachTime(!login.getRemember()); 
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				datasource.setDevelopeUserName("");
				datasource.setDevelopePassword("");
				ZalrovanStudioApplication.showError(e.getMessage());
			}
		}
		
		return false;
	}
	
	public DatabaseTreeColumnNode getPrimaryColumn(String dsName, String dbName, String tName) {
		return dbTreeModel.getPrimaryColumn(dsName, dbName, tName);
	}
	
	/**
	 * Modes read by DatabaseTree$LoadTask.performLoad to choose its work.
	 */
	static final int DATABASE_LOAD_NORMAL = 1;
	static final int DATABASE_LOAD_RELOAD = 2;
	static final int DATABASE_LOAD_PROJECT = 3;
	static final int DATABASE_LOAD_RELOADSELECTED = 4;
	
	// Select Tables
	private ArrayList getSelectedTables(ArrayList allNodes, ArrayList selectedNodes) {
		if (allNodes==null) return null;

		if (selectedNodes != null) 
			for(int i=selectedNodes.size()-1; i>=0; i--) {
				DatabaseTreeNode node = (DatabaseTreeNode) selectedNodes.get(i);
				
				if (node.getNodeType()==DatabaseTreeNode.TABLE_TYPE) {
					DatabaseTreeTableNode table = (DatabaseTreeTableNode) node;
					if (!allNodes.contains(table)) {
						String name = "".equals(table.getTableOwner())?table.getTableName():(table.getTableOwner()+"."+table.getTableName());
						ZalrovanStudioApplication.showWarning(name+" doesn't exist any more and is deleted from table list");
						selectedNodes.remove(i);
					}
				}
			}
		
		TableSelectionWindow tabsel = new TableSelectionWindow(allNodes, selectedNodes);
		return tabsel.getSelectedTables();
	}
	private ArrayList getselectTables(DatabaseTreeDatasourceNode datasource, ZalrovanDataSource dscon, ArrayList selectedNodes) throws Exception {
		ArrayList allTables = this.getAllTablesFromDatasource(datasource, dscon);
		return getSelectedTables(allTables, selectedNodes);
	}
	
	/**
	 * Load the table node
	 */
	private boolean loadColumns(DatabaseTreeTableNode tableNode) {
		if (tableNode==null) return false;

		DatabaseTreeDatasourceNode datasource = 
				(DatabaseTreeDatasourceNode) tableNode.getParent();
		
		Cursor oldc = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		ZalrovanDataSource dscon=null;
		boolean ret=true;
		try {
			dscon = this.getActivedDataSoruce(datasource);
			fetchColumns(tableNode, dscon);
		} catch (Exception e) {
			ZalrovanStudioApplication.showError(e.getMessage());
			ret = false;
		} finally {
			closeDataSource(datasource);
			this.setCursor(oldc);
		}
		
		return ret;
	}
	
	/**
	 * Replaces the table node's children with the column list. Failures are rethrown with the
	 * table name added.
	 */
	@SuppressWarnings("unchecked")
	private static void fetchColumns(DatabaseTreeTableNode tableNode,
			ZalrovanDataSource dscon) throws Exception {
		try {
			ArrayList columns = dscon.getColumns(
					tableNode.getTableOwner(), 
					tableNode.getTableName());
			tableNode.setChildren(columns);
		} catch (Exception e) {
			Exception ex = new Exception("Couldn't get columns for Table \""+tableNode.getTableName()+"\". Error Message: "+e.getMessage());
			throw ex;
		}
	}

	/**
	 * Load the columns of the given tables, reporting progress on the progress bar
	 */
	private void loadColumnsForTables(ArrayList tables, ZalrovanDataSource dscon, JProgressBar progressBar) throws Exception {
		ListIterator iter = tables.listIterator();
		DatabaseTreeTableNode tableNode = null;
		int count = 1;
		while (iter.hasNext()) {
			tableNode = (DatabaseTreeTableNode)iter.next();
			fetchColumns(tableNode, dscon);
			if (progressBar!=null) {
				progressBar.setString(" Loaded "+(count)+(count==1?" table":" tables")); //$NON-NLS-1$ //$NON-NLS-2$
				progressBar.setValue(count++);
			}
		}
		if (progressBar!=null)
			progressBar.setVisible(false);
	}
	/**
	 * Load a datasource
	 */
	public final boolean loadDatasource(DatabaseTreeDatasourceNode node, boolean ifNotExist)
	{
		if (ifNotExist && node.hasChildren())
			return true;
		
		DatabaseTree$LoadTask task = new DatabaseTree$LoadTask(this, node, DatabaseTree.DATABASE_LOAD_NORMAL, null, this, null, null);
		task.execute();

		return false;
	}

	/**
	 * Expandable nodes record their expanded state. Expanding a datasource selects it and starts a
	 * reload, except when the expansion comes from DatabaseTree$LoadTask's own expandPath on a
	 * thread named "ReloadThread" or "LoadTableThread". That check keeps a finished load from
	 * starting another one.
	 */
	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		TreePath path = event.getPath();
		Object node = path.getLastPathComponent();
		if (node instanceof ZalrovanExpandableTreeNode) {
			((ZalrovanExpandableTreeNode)node).setExpanded(true);
			this.onTreeChanged();
		} else if(node instanceof DatabaseTreeDatasourceNode) {
			this.setSelectionPath(path);
			
			if(!(Thread.currentThread().getName().equals("ReloadThread")) //$NON-NLS-1$
					&& !(Thread.currentThread().getName().equals("LoadTableThread"))) //$NON-NLS-1$
			{ 
				reloadDatasource();
			}
		}
	}
	
	/**
	 * Acts only on double clicks on a node that has no children yet. A datasource loads
	 * asynchronously; because it has no children, loadDatasource returns false and the task does
	 * the expanding. A table loads its columns synchronously and is expanded here on success.
	 */
	@Override
	public final void handleClick(MouseEvent e)
	{
		if(e.getClickCount() != 2)
			return;
		TreePath path = this.getPathForLocation(e.getX(), e.getY());
		if (path == null) 
			return;
		Object driverObject = path.getLastPathComponent();
		if (driverObject instanceof DatabaseTreeDatasourceNode) { // database
			DatabaseTreeDatasourceNode datasource = (DatabaseTreeDatasourceNode) driverObject;
			if (datasource.getChildCount()>0) {
				return;
			}
			boolean b = loadDatasource((DatabaseTreeDatasourceNode) driverObject, true);
			if (b) this.expandPath(path);
		} else if (driverObject instanceof DatabaseTreeTableNode) {
			DatabaseTreeTableNode table = (DatabaseTreeTableNode) driverObject;
			if (table.getChildCount()>0) {
				return;
			}
			boolean b = loadColumns((DatabaseTreeTableNode) driverObject);
			if (b) this.expandPath(path);
		} else {
			return;
		}
	}
	
	 /**
	  * Close errors are ignored so they cannot mask the outcome of the load that calls this in
	  * finally.
	  */
	 private static void closeDataSource(DatabaseTreeDatasourceNode datasource) {
		try {
			datasource.closeDataSource();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Opens the selection window with the current tables preselected, fetches columns for the
	 * chosen tables and makes them the new children. A cancelled selection gives false. If an
	 * error message contains "login" in any case, the development and deployment credentials are
	 * blanked so the next attempt prompts again.
	 */
	boolean loadTables(DatabaseTreeDatasourceNode datasource) {
		// Login
		if ( !getLoginInformation(datasource) ) 
			return false;
		
		Cursor oldc = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		String usedTo = datasource.getDevelopeDSName();
		ZalrovanDataSource dscon=null;
		boolean bResult=true;
		try {
			dscon = this.getActivedDataSoruce(datasource);

			ArrayList tables = getselectTables(datasource, dscon, datasource.getChildren());
			if (tables!=null) { 
				JProgressBar bar = this.showLoadProgress(tables);
				this.loadColumnsForTables(tables, dscon, bar);
				datasource.setChildren(tables);
			} else {
				bResult = false;
			}
		} catch (Exception e) {
			if (e.getMessage().toLowerCase().indexOf("login")>=0) {
				datasource.setDevelopePassword("");
				datasource.setDevelopeUserName("");
				datasource.setDeployUserName("");
				datasource.setDeployPassword("");
			}
			ZalrovanStudioApplication.showError(e.getMessage());
			bResult=false;
		} finally {
			// The development name saved at the start is restored before the node is reloaded, so
			// the model shows it whatever happened during the load.
			datasource.setDevelopeDSName(usedTo);
			dbTreeModel.reloadNode(datasource);
			this.setCursor(oldc);
			closeDataSource(datasource);			
		}
		
		return bResult;
	}
	
	/**
	 * Reload the selected tables. Similar to loadTables
	 */
	boolean reloadTables(DatabaseTreeDatasourceNode datasource,ArrayList selectedTables) {
		// Login
		if ( !getLoginInformation(datasource) )
			return false;
		
		Cursor oldc = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ZalrovanDataSource dscon=null;
		String usedTo = datasource.getDevelopeDSName();
		boolean bResult=true;
		try {
			dscon = getActivedDataSoruce(datasource);
			ArrayList tables = selectedTables;
			if (tables!=null) { // fetch columns
				JProgressBar bar = this.showLoadProgress(tables);
				loadColumnsForTables(tables, dscon, bar);
			} else {
				bResult = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage().indexOf("Login")>=0 || e.getMessage().indexOf("login")>=0) {
				datasource.setDevelopePassword("");
				datasource.setDevelopeUserName("");
				datasource.setDeployUserName("");
				datasource.setDeployPassword("");
			}
			
			ZalrovanStudioApplication.showError(e.getMessage());
			bResult=false;
		}  finally {
			this.setCursor(oldc);
			closeDataSource(datasource);
			datasource.setDevelopeDSName(usedTo);
			dbTreeModel.reloadNode(datasource);
		}
		
		return bResult;
	}
	
	/**
	 * With existing tables, keeps only those the database still lists, in the database's order,
	 * and adds no new ones. For example, old {A, B} and database {A, C} give {A}. Matching relies
	 * on equals between table nodes, and the kept nodes are the freshly listed ones, so their
	 * columns are fetched again. Without existing tables it falls back to the selection window.
	 */
	final boolean reloadDatasourceTables(DatabaseTreeDatasourceNode datasource) {
		
		// Login
		if ( !getLoginInformation(datasource) )
			return false;
		
		Cursor oldc = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ZalrovanDataSource dscon=null;
		String usedTo = datasource.getDevelopeDSName();
		boolean bResult=true;
		try {
			dscon = getActivedDataSoruce(datasource);
			ArrayList tables = null;
			if(datasource.hasChildren())
			{
				ArrayList oldTables = datasource.getChildren();
				ArrayList allTables = getAllTablesFromDatasource(datasource, dscon);
				allTables.retainAll(oldTables);
				tables = allTables;
			}
			else
			{
				tables = getselectTables(datasource, dscon, null);
			}
			
			if (tables!=null) { // fetch columns
				JProgressBar bar = this.showLoadProgress(tables);
				loadColumnsForTables(tables, dscon, bar);
				datasource.setChildren(tables);
			} else {
				bResult = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage().indexOf("Login")>=0 || e.getMessage().indexOf("login")>=0) {
				datasource.setDevelopePassword("");
				datasource.setDevelopeUserName("");
				datasource.setDeployUserName("");
				datasource.setDeployPassword("");
			}
			
			ZalrovanStudioApplication.showError(e.getMessage());
			bResult=false;
		}  finally {
			this.setCursor(oldc);
			closeDataSource(datasource);
			datasource.setDevelopeDSName(usedTo);
			dbTreeModel.reloadNode(datasource);
		}
		
		return bResult;
	}
	
	/**
	 * parentComponent must be a ProjectTree, because DatabaseTree$LoadTask casts it to one in
	 * project mode.
	 */
	public final void startProjectLoad(DatabaseTreeDatasourceNode node,
			ArrayList selectedNodes, Component parentComponent,
			ProjectTreeDatasourceNode projectNode)
	{
		DatabaseTree$LoadTask task = new DatabaseTree$LoadTask(this, node, DatabaseTree.DATABASE_LOAD_PROJECT, 
				selectedNodes, parentComponent, projectNode, null);
		try {
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the chosen tables into a project tree node instead of this tree. The selection window
	 * preselects selectedNodes. After the columns load, the project node's children are replaced
	 * with one wrapper per table. A cancelled selection or a declined login leaves the project
	 * node unchanged.
	 */
	public final void loadIntoProject(DatabaseTreeDatasourceNode datasource, ArrayList selectedNodes, 
			ProjectTree projectTree, ProjectTreeDatasourceNode projectNode)
	{
		// Login
		if ( !getLoginInformation(datasource) )
			return;
		
		Cursor oldc = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ZalrovanDataSource dscon=null;
		try {
			dscon = this.getActivedDataSoruce(datasource);

			ArrayList tables = getselectTables(datasource, dscon, selectedNodes);
			if (tables!=null) { 
				JProgressBar bar = this.showLoadProgress(tables);
				if (bar!=null)
					bar.setValue(0);
				loadColumnsForTables(tables, dscon, bar);
				projectNode.removeAllChildren();
				for(int i=0; i<tables.size(); i++) 
				{
					projectNode.appendChild(
							new ProjectDatasourcesTreeNode((DatabaseTreeNode)tables.get(i)));
				}
				((ProjectTreeModel)projectTree.getModel()).notifyNodeChanged(projectNode);
				projectTree.expandPath(((ProjectTreeModel)projectTree.getModel()).getTreePathToRoot(projectNode));
			}
		} catch (Exception e) {
			ZalrovanStudioApplication.showError(e.getMessage());
		}  finally {
			this.setCursor(oldc);
			closeDataSource(datasource);			
		}
	}
	
	// popup
	@Override
	public final void showPopup(MouseEvent e)
	{
		if(popupMenu == null)
		{
			popupMenu = new DatabaseTree$TreePopup(this);
		}
		popupMenu.deleteItem.setEnabled(popupMenu.tree.areDatasourceNodesSelected());
		
		popupMenu.newDatasourceItem.setEnabled(popupMenu.tree.getSelectedNodes() == null ? false :((DatabaseTreeNode)popupMenu.tree.getSelectedNodes()[0]).getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE||((DatabaseTreeNode)popupMenu.tree.getSelectedNodes()[0]).getNodeType() == DatabaseTreeNode.INI_TYPE);
		popupMenu.modifyItem.setEnabled(popupMenu.tree.isSingleDatasourceSelected());
		popupMenu.deleteItem.setEnabled(popupMenu.tree.areDatasourceNodesSelected());
		popupMenu.selectTablesItem.setEnabled(popupMenu.tree.isSingleDatasourceNodeSelected());
		// The context key from getReloadPopupContextDesc is resolved to display text here.
		popupMenu.reloadItem.setText(ZalrovanStudioApplication.getString(popupMenu.tree.getReloadPopupContextDesc()));
		popupMenu.reloadItem.setEnabled(popupMenu.tree.canReload());
		popupMenu.setDataSourceItem.setEnabled(false);
		popupMenu.primaryKeyItem.setEnabled(false);
		popupMenu.dockingItem.setEnabled(false);
		popupMenu.hideItem.setEnabled(false);
		popupMenu.propertiesItem.setEnabled(false);
		
		
		this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Tests the node type, and needs exactly one selected node.
	 */
	private boolean isSingleDatasourceNodeSelected() {
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length != 1)
		{
			return false;
		}
		if(((DatabaseTreeNode)nodes[0]).getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE)
		{
			return true;
		}
		return false;
	}
	/**
	 * True only for a non-empty selection made entirely of table nodes.
	 */
	private boolean areTableNodesSelected() {
		Object nodes[] = this.getSelectedNodes();
		if(nodes == null || nodes.length <= 0)
		{
			return false;
		}
		for(int i = 0; i < nodes.length; i ++)
		{
			if((((DatabaseTreeNode)nodes[i]).getNodeType() != DatabaseTreeNode.TABLE_TYPE))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Created on the first showPopup call.
	 */
	private DatabaseTree$TreePopup popupMenu = null;
}
