/*
 * A toolbar titled "File" whose buttons come from actions registered in the desktop pane's action
 * map: three kinds of new file, then open, close and save, added in that order.
 */
package com.zalrovan.witangostudio.control.toolBar;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;

public class FileToolBar extends ZalrovanToolBar {

    public static String defaultName = "File";
    private MDIDesktopPane desktopPane;

    public FileToolBar(int index, MDIDesktopPane desktopPane) {
        super(index, defaultName);
        this.desktopPane = desktopPane;

        // With a null desktop pane the toolbar is created with its title but no buttons.
        if (this.desktopPane != null) {
            // Each key is looked up in the pane's ActionMap, so the matching actions must already
            // be registered there.
            add(desktopPane.getActionMap().get(ZalrovanStudioFrame.NEW_APPLICATION_FILE));
            add(desktopPane.getActionMap().get(ZalrovanStudioFrame.NEW_CLASS_FILE));
            add(desktopPane.getActionMap().get(ZalrovanStudioFrame.NEW_TEXT_FILE));

            add(desktopPane.getActionMap().get(ZalrovanStudioFrame.OPEN_FILE));
            add(desktopPane.getActionMap().get(ZalrovanStudioFrame.CLOSE_FILE));

            add(desktopPane.getActionMap().get(ZalrovanStudioFrame.SAVE_FILE));
        }

    }

}
