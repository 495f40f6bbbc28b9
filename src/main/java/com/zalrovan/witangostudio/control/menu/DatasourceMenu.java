/*
 * Builds the Data Sources menu, which works on the database tree of the workspace. updateState
 * enables items from the tree's selection while the database view is selected, and disables them
 * otherwise. handleCommand maps each command string to a call on the tree or opens the JDBC driver
 * dialog. The New submenu's JDBC and ODBC items use "0" and "1" as commands: they switch to the
 * database view, find a data source node of the wanted type and ask the tree to create a data
 * source there.
 */
package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTree;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeIniNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeModel;
import com.zalrovan.witangostudio.databaseView.control.LoadJDBCDriverDialog;
import com.zalrovan.witangostudio.util.MenuUtil;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

public class DatasourceMenu extends ZalrovanMenu {
	
	private WorkspaceTabbedPane workspace;
	private JMenu newMenu;
	private JMenuItem jdbcItem, odbcItem, jdbcDriversItem, modifyItem,
			deleteItem, setDataSourceItem, selectTablesItem, reloadItem,
			primaryKeyItem;

	public DatasourceMenu(WorkspaceTabbedPane workspace) {
		super("Data Sources");
		this.workspace = workspace;

		newMenu = new JMenu(ZalrovanStudioApplication.getString("NewDS"));
		// Commands "0" and "1" are the strings handleCommand builds with String.valueOf to pick
		// the data source type.
		jdbcItem = MenuUtil.createMenuItem("JDBC", String.valueOf(0), null, this);
		odbcItem = MenuUtil.createMenuItem("ODBC", String.valueOf(1), null, this);
		newMenu.add(jdbcItem);
		newMenu.add(odbcItem);

		jdbcDriversItem = MenuUtil.createMenuItem("JDBC Drivers", "JDBCDriverDS", null, this);
		modifyItem = MenuUtil.createMenuItem("Modify", "ModifyDS", null, this);
		deleteItem = MenuUtil.createMenuItem("Delete", "DeleteDS", null, this);
		setDataSourceItem = MenuUtil.createMenuItem("SetDataSource", "SetDS", null, this);
		selectTablesItem = MenuUtil.createMenuItem("SelectTables", "SelectTables", null, this);
		reloadItem = MenuUtil.createMenuItem("ReloadDS", "ReloadDS", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), this);
		primaryKeyItem = MenuUtil.createMenuItem("PrimaryKey", "PrimaryKey", null, this);

		this.add(newMenu);
		this.add(jdbcDriversItem);
		this.add(modifyItem);
		this.add(deleteItem);
		this.add(setDataSourceItem);
		this.addSeparator();
		this.add(selectTablesItem);
		this.add(reloadItem);
		this.addSeparator();
		this.add(primaryKeyItem);

	}

	@Override
	protected final void updateState() {
		DatabaseTree databaseTree = workspace.getDatabaseView().getDatabaseTree();

		if (workspace.isDatabaseSelected()) {
			databaseTree = workspace.getDatabaseView().getDatabaseTree();
			deleteItem.setEnabled(databaseTree.areDatasourceNodesSelected());
			modifyItem.setEnabled(databaseTree.isSingleDatasourceSelected());
			deleteItem.setEnabled(databaseTree.areDatasourceNodesSelected());
			selectTablesItem.setEnabled(databaseTree.isDatasourceNodeSelected());
			// The reload label is looked up as a resource key from the tree's current context
			// description, so its text changes with what is selected.
			reloadItem.setText(ZalrovanStudioApplication.getString(databaseTree.getReloadPopupContextDesc()));
			reloadItem.setEnabled(databaseTree.canReload());
			// This method never enables the set data source and primary key items.
			setDataSourceItem.setEnabled(false);
			primaryKeyItem.setEnabled(false);
		} else {
			deleteItem.setEnabled(false);
			modifyItem.setEnabled(false);
			deleteItem.setEnabled(false);
			selectTablesItem.setEnabled(false);
			reloadItem.setEnabled(false);
			setDataSourceItem.setEnabled(false);
			primaryKeyItem.setEnabled(false);
		}
	}

	/**
	 * Finds a visible row whose text begins with the first two characters of jdbcOST and whose
	 * DatabaseTreeIniNode has the given data source type, selects it and calls newDatasource on
	 * the tree. If no such row exists, it returns without changing the selection.
	 */
	private void selectDatasourceNode(DatabaseTree tree, String jdbcOST, int type) {
		workspace.selectDatabaseView();
		if (!(tree.getModel() instanceof DatabaseTreeModel))
			return;
		tree.getModel();
		// find the node
				TreePath matchingPath = null;
				int searchFrom = 0;
				int selectedDatasourceType = -1;
				int firstRow = -1;
				// An empty tree has no rows to search.
				if (tree.getRowCount() == 0)
					return;
				// The loop ends when a match has the wanted type. For example, with prefix "OD",
				// type 1, and matching rows 3 (type 0) and 7 (type 1): the first pass finds row 3,
				// sets firstRow to 3 and searchFrom to 4; the second pass finds row 7, whose type
				// ends the loop. If row 7 were type 0 as well, the search would come back to row 3
				// and return.
				while (type != selectedDatasourceType) {
					// Wraps the start row back to 0 after a match on the last row, because
					// JTree.getNextMatch rejects a start row outside the row range.
					if (searchFrom >= tree.getRowCount())
						searchFrom = 0;
					matchingPath = tree.getNextMatch(jdbcOST.substring(0, 2),
							searchFrom, Position.Bias.Forward);
					if (matchingPath == null)
						return;
					int row = tree.getRowForPath(matchingPath);
					// Coming back to the first match means no node of the type exists.
					if (row == firstRow)
						return;
					if (firstRow == -1)
						firstRow = row;
					// Matches that are not DatabaseTreeIniNode leave selectedDatasourceType
					// unchanged, so the search goes on to the next match.
					if (matchingPath.getLastPathComponent() instanceof DatabaseTreeIniNode)
						selectedDatasourceType = ((DatabaseTreeIniNode) matchingPath
								.getLastPathComponent()).getDatasourceType();
					searchFrom = row + 1;
				}
				tree.setSelectionPath(matchingPath);
				tree.newDatasource();
			}

	@Override
	protected final void handleCommand(Object source, String command) {
		DatabaseTree databaseTree = workspace.getDatabaseView()
				.getDatabaseTree();
		// ODBC uses type 2 on macOS and type 1 elsewhere. There is no return here, but none of the
		// later tests match "1".
		if (String.valueOf(1).equals(command)) {
			if (ZalrovanStudioApplication.macOs){
				selectDatasourceNode(databaseTree, "ODBC", 2);
			} else {			
				selectDatasourceNode(databaseTree, "ODBC", 1);
			}
		}
		if (String.valueOf(0).equals(command)) {
			selectDatasourceNode(databaseTree, "JDBC", 0);
			return;
		} 
		// Opens a new driver dialog, sized by pack, on each request.
		if ("JDBCDriverDS".equals(command)) {
			LoadJDBCDriverDialog jdbcDriversDialog = new LoadJDBCDriverDialog();
			jdbcDriversDialog.pack();
			jdbcDriversDialog.setVisible(true);
		} else if ("ModifyDS".equals(command)) {
			databaseTree.modifySelectedNode();
			return;
		} else if ("DeleteDS".equals(command)) {
			databaseTree.deleteSelectedDatasources();
			return;
		} else if ("SelectTables".equals(command)) {
			databaseTree.selectTables();
		} else if ("ReloadDS".equals(command))
			databaseTree.reloadDatasource();
	}
}
