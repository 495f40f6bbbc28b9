/*
 * Builds a toolbar from an array of strings: the first entry names the group and sets the toolbar
 * title, and each later entry is an action key turned into a drag-and-drop button whose icon and
 * tooltip come from ZalrovanActionsUtil.
 */
package com.zalrovan.witangostudio.control.toolBar;

import com.zalrovan.witangostudio.control.DNDButton;
import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;

import javax.swing.ImageIcon;

public class ActionToolBar extends ZalrovanToolBar {

    public static String getToolBarTitle(String actionName) {
        return actionName + " Actions";
    }

    public ActionToolBar(int index, String[] toolBarIDs) {
        super(index);

        // Entry 0 only gives the title, so {"Edit", "cut"} gives the title "Edit Actions" and one
        // button; an empty array throws here.
        this.setName(getToolBarTitle(toolBarIDs[0]));

        // Starts at 1 because entry 0 is the group name, not an action.
        for (int i = 1; i < toolBarIDs.length; i++) {
            String actionKey = toolBarIDs[i];
            ImageIcon icon = ZalrovanActionsUtil.getActionImage16(toolBarIDs[i]);
            String toolTipText = ZalrovanActionsUtil.getActionToolTip(toolBarIDs[i]);
            DNDButton ab = new DNDButton(actionKey);

            ab.setIcon(icon);
            ab.setToolTipText(toolTipText);
            this.add(ab);
        }

    }

}
