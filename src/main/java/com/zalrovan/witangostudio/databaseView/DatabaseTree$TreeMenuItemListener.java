/*
 * Routes popup menu actions of the database tree to DatabaseTree methods by action command. The
 * strings must match those given to the menu items in DatabaseTree$TreePopup.
 */
package com.zalrovan.witangostudio.databaseView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseTree$TreeMenuItemListener implements ActionListener {

	DatabaseTree$TreeMenuItemListener(DatabaseTree databaseTree){

		tree = databaseTree;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		// A command that matches no branch, such as "PrimaryKey", falls through and does nothing.
		String actionCommand = event.getActionCommand();
		if("NewDS".equals(actionCommand))
			tree.newDatasource();
		else
		if("ModifyDS".equals(actionCommand))
			tree.modifySelectedNode();
		else
		if("DeleteDS".equals(actionCommand))
			tree.deleteSelectedDatasources();
		else
		if("SetDS".equals(actionCommand))
			;
		else
		if("SelectTables".equals(actionCommand))
			tree.selectTables();
		else
		if("ReloadDS".equals(actionCommand))
			tree.reloadDatasource();
		else
		if("DeploySettings".equals(actionCommand))
			tree.editDeploymentSettings();
	}

	private DatabaseTree tree;
}
