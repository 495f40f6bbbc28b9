package com.zalrovan.witangostudio.projectView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for the Project View tree. 
 *
 */
public class ProjectTreeAction extends AbstractAction
{
	@Override
	public void actionPerformed(ActionEvent evt)
    {
        evt.getActionCommand();
    }
}
