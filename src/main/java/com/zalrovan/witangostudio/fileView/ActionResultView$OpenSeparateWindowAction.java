/*
 * Action that opens the parent view's current specification in a separate edit window, on the tab
 * currently selected there.
 */
package com.zalrovan.witangostudio.fileView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionResultView$OpenSeparateWindowAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Passing the selected index makes the new window open on the same result tab.
        resultView.openEditWindow(resultView.querySpecification, resultView.getSelectedIndex());
    }

    private ActionResultView resultView;

    ActionResultView$OpenSeparateWindowAction(ActionResultView parent)
    {
        super("Edit in a separate window");
        resultView = parent;
    }
}
