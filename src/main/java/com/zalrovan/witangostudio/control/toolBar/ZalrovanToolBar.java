/*
 * Base toolbar for the studio: rollover buttons, the custom bevel drawn around the standard
 * border, an index given at construction, and a shown flag that ToolbarManager reads and sets.
 */
package com.zalrovan.witangostudio.control.toolBar;

import com.zalrovan.witangostudio.util.ZalrovanActionsUtil;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

public class ZalrovanToolBar extends JToolBar {

    private int index;
    /**
     * Separate from Swing visibility, which the constructor always sets to true; starts false
     * until set.
     */
    private boolean shown;
    private static String[] actionNames;

    static {
        // One slot per action group plus one, so two groups give {"File", group0Name, group1Name}.
        actionNames = new String[ZalrovanActionsUtil.actionGroups.length + 1];
        actionNames[0] = "File";
        for (int i = 0; i < ZalrovanActionsUtil.actionGroups.length; i++) {
            actionNames[i + 1] = ZalrovanActionsUtil.actionGroups[i][0];
        }

    }

    public ZalrovanToolBar(int index) {
        super();
        this.index = index;
        setVisible(true);
        // The bevel is the outer border, with the toolbar's existing border kept inside it.
        this.setBorder(BorderFactory.createCompoundBorder(new CustomBevelBorder(0, 1), this.getBorder()));
        setRollover(true);

    }

    public ZalrovanToolBar(int index, String title) {
        this(index);
        setName(title);
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean isVisible) {
        this.shown = isVisible;
    }

    public int getIndex() {
        return index;
    }

}
