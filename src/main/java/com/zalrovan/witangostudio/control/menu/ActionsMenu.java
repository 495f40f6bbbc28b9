/*
 * Builds the Actions menu for the file desktop: an insert submenu with one nested submenu per
 * action group, plus items that work on the actions table of the selected frame. updateState
 * enables the items from the selected ZalrovanDefaultFileFrame's ActionsTable, mostly by copying
 * the enabled flag of the matching action in that table's action map. handleCommand sends the
 * chosen command to the same table. Insert entries skip handleCommand: their ChooseActionAction
 * passes the event to the desktop pane. With no frame selected, or a frame without an actions
 * table, every item is disabled and every command is ignored.
 */
package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.fileView.ActionsTable;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.util.MenuUtil;
import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ActionsMenu extends ZalrovanMenu{
	/**
	 * Package-private so that ChooseActionAction can reach the desktop pane through its menu
	 * reference.
	 */
	MDIDesktopPane desktopPane; 
	
	private JMenu insertMenu;
	private JMenuItem deleteItem, renameItem, dataSourceItem;
	private JCheckBoxMenuItem pushItem;
	private JMenuItem groupItem, ungroupItem, propertiesItem;

	public ActionsMenu(MDIDesktopPane desktopPane) {
		super("Actions");
		this.desktopPane = desktopPane;
		
		if (insertMenu == null) {
			insertMenu = new JMenu(ZalrovanStudioApplication.getString("InsertAction"));
			insertMenu.setEnabled(true);
			// Each row of actionGroups holds the group name at index 0 and its action names from
			// index 1 on, so a row {"G","A","B"} becomes a submenu "G" with G's icon, holding
			// items A and B.
			for (int i=0; i <  ZalrovanActionsUtil.actionGroups.length; i++) {
				String[] actions = ZalrovanActionsUtil.actionGroups[i];
				JMenu actionsMenu = new JMenu(actions[0]);
				actionsMenu.setIcon(ZalrovanActionsUtil.getActionImage16(actions[0]));
				insertMenu.add(actionsMenu);
				for (int j=1; j < actions.length; j++) {
					// The action name becomes the item's action command, and the tool tip text
					// becomes its label.
					actionsMenu.add(new JMenuItem(new ChooseActionAction(this, actions[j], ZalrovanActionsUtil.getActionToolTip(actions[j]), ZalrovanActionsUtil.getActionImage16(actions[j]))));
				}
			}
		}
		// The second argument is the command string that handleCommand compares against, for
		// example "Delete" for this item.
		deleteItem = MenuUtil.createMenuItem("DeleteAction", "Delete", null, this);
		renameItem = MenuUtil.createMenuItem("RenameAction", "Rename", null, this);
		dataSourceItem = MenuUtil.createMenuItem("SetDataSource", "SetDataSource", null, this);
		// A check box item; its current selected state is the value handleCommand passes to
		// setPushState.
		pushItem = createCheckItem("Push");
		groupItem = MenuUtil.createMenuItem("Group", "Group", null, this);
		ungroupItem = MenuUtil.createMenuItem("Ungroup", "Ungroup", null, this);
		propertiesItem = MenuUtil.createMenuItem("Properties", "Properties", null, this);

		this.add(insertMenu);
		this.add(deleteItem);
		this.add(renameItem);
		this.addSeparator();
		this.add(dataSourceItem);
		this.addSeparator();
		this.add(pushItem);
		this.addSeparator();
		this.add(groupItem);
		this.add(ungroupItem);
		this.addSeparator();
		this.add(propertiesItem);

	}
	
	/**
	 * Set the items accordingly to the state of the actions table
	 */
	@Override
	protected final void updateState() {
		ActionsTable actionsTable = null;
		ZalrovanAbstractFileFrame frame;
		if ((frame = desktopPane.getSelectedAbstractFrame())==null) {
			insertMenu.setEnabled(false);
			deleteItem.setEnabled(false);
			renameItem.setEnabled(false);
			dataSourceItem.setEnabled(false);
			pushItem.setEnabled(false);
			groupItem.setEnabled(false);
			ungroupItem.setEnabled(false);
			propertiesItem.setEnabled(false);
		} else if ( (frame instanceof ZalrovanDefaultFileFrame) && ((actionsTable = ((ZalrovanDefaultFileFrame)frame).getActionsTable())!=null) ) {
			// Inserting is allowed only when the tree has a row 0; an empty tree returns null for
			// row 0, which disables the insert submenu.
			if (actionsTable.getTree().getPathForRow(0)==null) {
				insertMenu.setEnabled(false);
			} else {
				insertMenu.setEnabled(true);
			}
			// Each item follows the table's action under the matching ZalrovanStudioFrame key, and
			// Properties follows OPEN_WINDOW. The result of get is used directly, so each of these
			// keys must be present in the table's action map or a NullPointerException is thrown.
			deleteItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.DELETE).isEnabled());
			renameItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.RENAME).isEnabled());
			dataSourceItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.SET_DATASOURCE).isEnabled());
			pushItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.PUSH).isEnabled());
			// The check mark is read from the table only while the item is enabled, so a disabled
			// Push item keeps its last check state.
			if (pushItem.isEnabled()) pushItem.setSelected(actionsTable.getPushState());
			groupItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.GROUP).isEnabled());
			ungroupItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.UNGROUP).isEnabled());
			propertiesItem.setEnabled(actionsTable.getActionMap().get(ZalrovanStudioFrame.OPEN_WINDOW).isEnabled());
			
		} else {
			insertMenu.setEnabled(false);
			deleteItem.setEnabled(false);
			renameItem.setEnabled(false);
			dataSourceItem.setEnabled(false);
			pushItem.setEnabled(false);
			groupItem.setEnabled(false);
			ungroupItem.setEnabled(false);
			propertiesItem.setEnabled(false);
		}

	}
	
	/**
	 * Perform the action corresponding to this command, using the actions table
	 * @param command
	 */
	@Override
	protected final void handleCommand(Object source, String command) {
		ActionsTable actionsTable = null;
		ZalrovanAbstractFileFrame frame;
		if ((frame = desktopPane.getSelectedAbstractFrame())==null) return;
		// The empty branch exists only so that the condition can assign actionsTable; any frame
		// without an actions table returns here.
		if ( (frame instanceof ZalrovanDefaultFileFrame) && ((actionsTable = ((ZalrovanDefaultFileFrame)frame).getActionsTable())!=null) ) {
		} else {
			return;
		}
		if (command.equals("Delete")) {
			actionsTable.deleteSelected();
		} else if (command.equals("Rename")) {
			actionsTable.renameSelected();
		} else if (command.equals("SetDataSource")) {
			actionsTable.resetSelectedDataSource();
		} else if (command.equals("Push")) {
			// Reads the check box's state at the moment the command arrives and stores it in the
			// table.
			actionsTable.setPushState(pushItem.isSelected());
		} else if (command.equals("Group")) {
			actionsTable.groupSelected();
		} else if (command.equals("Ungroup")) {
			actionsTable.ungroupSelected();
		} else if (command.equals("Properties")) {
			actionsTable.openSelected();
		}
	}
	
	/**
	 * Action behind each insert entry; it holds the owning menu so that it can reach that menu's
	 * desktop pane.
	 */
	static class ChooseActionAction extends AbstractAction {
		private ActionsMenu menu;
		
		ChooseActionAction(ActionsMenu actionsMenu, String action, String tip, ImageIcon image) {
			super(tip);
			this.menu = actionsMenu;
			this.putValue(Action.SMALL_ICON, image);
			this.putValue(Action.ACTION_COMMAND_KEY, action);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The event carries the action name as its command, so the desktop pane can tell which
			// action was picked.
			menu.desktopPane.handleFileAction(e);
		}
	}
}
