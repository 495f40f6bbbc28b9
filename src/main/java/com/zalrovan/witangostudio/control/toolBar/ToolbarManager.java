/*
 * Keeps the frame's toolbars in one list and keeps each one's shown flag in step with its presence
 * in the frame's content pane. The stored preferences give each toolbar's placement and whether it
 * is shown, and the current state is written back to them. applyToolBarSettings sets only the
 * flags; addVisibleToolBars or setToolBarsVisible then add toolbars to, or remove them from, the
 * content pane. Toolbars are matched by their Swing name, which serves as the preference key.
 */
package com.zalrovan.witangostudio.control.toolBar;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.control.ZalrovanStudioFrameLayout;

import java.awt.Container;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JToolBar;

/**
 * A class to manage the ZalrovanToolBars of the ZalrovanStudioFrame
 * 
 */
public class ToolbarManager {

    private ZalrovanStudioFrame frame;
    /**
     * Holds ZalrovanToolBar objects in the order they were added; nothing stops the same toolbar
     * from being added twice.
     */
    private ArrayList toolBars = new ArrayList();

    public ToolbarManager(ZalrovanStudioFrame frame) {
        this.frame = frame;
    }

    public final void addToolBar(ZalrovanToolBar toolBar) {
        toolBars.add(toolBar);
    }

    /**
     * Adds all the toolBars that are currently shown to the Frame's contentPane
     */
    public final void addVisibleToolBars() {
        ListIterator iterator = toolBars.listIterator();
        while (iterator.hasNext()) {
            ZalrovanToolBar toolBar = (ZalrovanToolBar) iterator.next();
            if (toolBar.isShown() == true) {
                addToContentPane(toolBar);
            }
        }
    }

    public final void addToContentPane(ZalrovanToolBar toolBar) {

            // The stored location string is used as-is as the layout constraint when the toolbar
            // is added to the content pane.
            String constraints = UserPreference.getToolbarLocation(toolBar.getName());
            // Only the side edges switch to vertical; any other location leaves the orientation as
            // it was.
            if ("West".equals(constraints) || "East".equals(constraints)) {
                toolBar.setOrientation(JToolBar.VERTICAL);
            }
            frame.getContentPane().add(toolBar, constraints);
    }

    /**
     * Sets the visibility of all toolBars in the main application window.
     *
     * @param visible
     */
    public final void setToolBarsVisible(boolean visible) {
        ListIterator iterator = toolBars.listIterator();
        while (iterator.hasNext()) {
            ZalrovanToolBar toolBar = (ZalrovanToolBar) iterator.next();
            // Only toolbars whose flag differs from the request are touched, so a toolbar already
            // shown is not added again and a hidden one is not removed from a parent it lacks.
            if (toolBar.isShown() != visible) {
                toolBar.setShown(visible);
                if (visible) {
                    addToContentPane(toolBar);
                } else {
                    removeToolBar(toolBar);
                }
            }
        }
    }

    /**
     * Returns the first toolbar with that name, or null if none matches.
     */
    public ZalrovanToolBar getToolbar(String toolBarName) {
        ListIterator iterator = toolBars.listIterator();
        while (iterator.hasNext()) {
            ZalrovanToolBar toolBar = (ZalrovanToolBar) iterator.next();
            if (toolBar.getName().equals(toolBarName)) {
                return toolBar;
            }
        }
        return null;
    }

    /**
     * Returns true if there is at least one toolBar with showing status same as the given parameter
     */
    public final boolean hasToolBarWithVisibility(boolean isShown) {
        ListIterator iterator = toolBars.listIterator();
        while (iterator.hasNext()) {
            ZalrovanToolBar toolBar = (ZalrovanToolBar) iterator.next();
            if (toolBar.isShown() == isShown) {
                return true;
            }
        }
        return false;
    }

    public final boolean isToolBarVisible(String toolBarName) {
        ZalrovanToolBar toolBar = getToolbar(toolBarName);
        if (toolBar == null) {
            return false;
        }
        return toolBar.isShown();
    }

    public final void applyToolBarSettings() {
        ListIterator iterator = toolBars.listIterator();
        while (iterator.hasNext()) {
            ZalrovanToolBar toolBar = (ZalrovanToolBar) iterator.next();
            // Only the flag changes here; the content pane is not changed.
            boolean isShown = UserPreference.getToolbarViewSetting(toolBar.getName());
           
            toolBar.setShown(isShown);

        }
    }

    /**
     * Removes the ZalrovanToolBar from its parent.
     *
     * @param toolBar
     */
    public static void removeToolBar(ZalrovanToolBar toolBar) {
        // The toolbar must currently have a parent, since the parent is used without a null check.
        Container parent = toolBar.getParent();
        parent.remove(toolBar);
        // The parent is invalidated and then its own parent is validated, so the layout is
        // recomputed without the removed toolbar before the repaint.
        parent.invalidate();
        Container parent2;
        if ((parent2 = parent.getParent()) != null) {
            parent2.validate();
        }
        parent.repaint();
    }

    public final void saveToolBarLayout(ZalrovanStudioFrameLayout layout) {
        ListIterator iterator = toolBars.listIterator();
        while (iterator.hasNext()) {
            ZalrovanToolBar toolBar = (ZalrovanToolBar) iterator.next();
            // Stores, under the toolbar's name, whether it is shown and where the frame's layout
            // currently places it.
            UserPreference.setToolBarView(toolBar.getName(),toolBar.isShown(),layout.getToolBarLayout(toolBar));
           
        }
    }
}
