/*
 * Context menu for the database tree, built with one shared listener that forwards every command
 * to DatabaseTree. The items are package-visible fields so that DatabaseTree.showPopup can enable,
 * disable and relabel them before each display. The constructor only fixes their order and
 * separators.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.MenuUtil;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class DatabaseTree$TreePopup extends JPopupMenu {

	DatabaseTree$TreePopup(DatabaseTree databaseTree){
		tree = databaseTree;
		// Not focusable, so opening the menu does not take focus from the tree.
		setFocusable(false);
		DatabaseTree$TreeMenuItemListener listener = new DatabaseTree$TreeMenuItemListener(databaseTree);
		newDatasourceItem = MenuUtil.createMenuItem("NewDS", "NewDS", null, listener);
		modifyItem = MenuUtil.createMenuItem("Modify", "ModifyDS", null, listener);
		deleteItem = MenuUtil.createMenuItem("Delete", "DeleteDS", null, listener);
		setDataSourceItem = MenuUtil.createMenuItem("SetDataSource", "SetDS", null, listener);
		selectTablesItem = MenuUtil.createMenuItem("SelectTables", "SelectTables", null, listener);
		// The first label key follows the selection at construction time. showPopup resets the
		// text on every display.
		reloadItem = MenuUtil.createMenuItem(databaseTree.getReloadPopupContextDesc(), "ReloadDS", KeyStroke.getKeyStroke(116, 0), listener);
		deploymentItem = MenuUtil.createMenuItem("DeploymentSettings", "DeploySettings", null, listener);
		primaryKeyItem = MenuUtil.createMenuItem("PrimaryKey", "PrimaryKey", null, listener);
		dockingItem = MenuUtil.createMenuItem("AllowingDocking", "Docking", null, listener);
		hideItem = MenuUtil.createMenuItem("Hide", "Hide", null, listener);
		propertiesItem = MenuUtil.createMenuItem("Prop", "Properties", null, listener);
		add(newDatasourceItem);
		add(modifyItem);
		add(deleteItem);
		addSeparator();
		add(selectTablesItem);
		add(reloadItem);
		add(deploymentItem);
		addSeparator();
		add(primaryKeyItem);
		addSeparator();
		add(propertiesItem);
	}

	/**
	 * Also reached through the popup by showPopup to query the selection.
	 */
	final DatabaseTree tree;
	JMenuItem newDatasourceItem;
	JMenuItem modifyItem;
	JMenuItem deleteItem;
	JMenuItem setDataSourceItem;
	JMenuItem selectTablesItem;
	JMenuItem reloadItem;
	private JMenuItem deploymentItem;
	JMenuItem primaryKeyItem;
	JMenuItem dockingItem;
	JMenuItem hideItem;
	JMenuItem propertiesItem;
}
