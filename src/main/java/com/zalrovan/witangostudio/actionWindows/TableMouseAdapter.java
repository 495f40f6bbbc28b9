/*
 * Opens a table's context menu: a press or release that the platform reports as the popup trigger
 * goes to the source table's handleMouse. Both are checked because platforms differ on which event
 * triggers.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ListLikeTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseAdapter extends MouseAdapter
{
	@Override
	public void mousePressed(MouseEvent event)
	{
		if (event.isPopupTrigger())
			((ListLikeTable) event.getComponent()).handleMouse(event);
		return;
	}
	@Override
	public void mouseReleased(MouseEvent event)
	{
		if (event.isPopupTrigger())
			((ListLikeTable) event.getComponent()).handleMouse(event);
		return;
	}
}
