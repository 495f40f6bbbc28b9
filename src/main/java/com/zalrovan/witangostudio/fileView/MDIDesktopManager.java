package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JViewport;

/**
 * MDIDesktopManager.java provides a class that extends DefaultDesktopManager and is 
 * responsible for managing what happens when a JInternalFrame is moved.
 * 
 *
 */
class MDIDesktopManager extends DefaultDesktopManager {
	
	private MDIDesktopPane desktopPane;
	
	/**
	 * constructor set desktopPane
	 * @param desktopPane
	 */
	public MDIDesktopManager(MDIDesktopPane desktopPane) {
		this.desktopPane = desktopPane;
	}
	
	/**
	 * calls updateDesktopSize
	 */
	@Override
	public void endDraggingFrame(JComponent jComp) {
		super.endDraggingFrame(jComp);
		// Resizes the desktop after a drag so the scroll pane can reach a frame dragged past the
		// visible edge.
		updateDesktopSize();
	}
	
	/**
	 * calls updateDesktopSize
	 */
	@Override
	public void endResizingFrame(JComponent jComp) {
		super.endResizingFrame(jComp);
		updateDesktopSize();
	}
	
	/**
	 * gets the scrollpane that contains the desktop pane
	 * @return the scrollpane that is associated with the desktop pane, or null if there is none
	 */
    private ZalrovanScrollPane getScrollPane(){
    	// The desktop pane must be the view of a JViewport whose parent is a ZalrovanScrollPane.
    	// Any other nesting gives null, and the size updates below then do nothing.
    	if (desktopPane.getParent() instanceof JViewport) {
    		JViewport viewPort = (JViewport)desktopPane.getParent();
    		if (viewPort.getParent() instanceof ZalrovanScrollPane) {
    			return (ZalrovanScrollPane)viewPort.getParent();
    		}
    	}
    	return null;
    }
    
    /**
     * get the border that is associated with the current scrollpane
     * @return the border insets, or empty insets if there is no scrollpane or border
     */
    private Insets getScrollPaneInsets(){
    	ZalrovanScrollPane scrollPane = getScrollPane();
    	if(scrollPane == null || scrollPane.getBorder() == null)
    		return new Insets(0,0,0,0);
    	else
    		return getScrollPane().getBorder().getBorderInsets(scrollPane);
    }
    
    /**
     * updates the desktop size to resize itself to make the JinternalFrame bigger than actual desktop size if it cannot fit in
     */
	protected final void updateDesktopSize() 
	{
		int maxX = 0;
		int maxY = 0;
		int index; 
		Insets paneInsets; 
		ZalrovanScrollPane scrollPane;
		
		scrollPane = getScrollPane();
		paneInsets = getScrollPaneInsets();
		if (scrollPane == null)
		{
			return;
		}
		else
		{
			JInternalFrame[] allFrames = desktopPane.getAllFrames();
			// maxX and maxY end as the furthest right and bottom frame edges. With no frames they
			// stay 0 and fall to the visible-size rule below.
			for (index = 0; index < allFrames.length; index++) 
			{
				if (allFrames[index].getX() + allFrames[index].getWidth() > maxX) 
					maxX = allFrames[index].getX() + allFrames[index].getWidth();
				if (allFrames[index].getY() + allFrames[index].getHeight() > maxY)
					maxY = allFrames[index].getY() + allFrames[index].getHeight();
			}
			Dimension scrollPaneSize = scrollPane.getVisibleRect().getSize();
			// The visible rectangle includes the scroll pane border, so the insets are taken off
			// to get the inner area.
			if (scrollPane.getBorder() != null)
				scrollPaneSize.setSize(scrollPaneSize.getWidth() - paneInsets.left - paneInsets.right,
										scrollPaneSize.getHeight() - paneInsets.top - paneInsets.bottom);
				
			// Example: the inner width is 600. If frames reach 450, maxX becomes 580. If frames
			// reach 700, maxX stays 700.
			if (maxX <= scrollPaneSize.getWidth()) maxX = (int)scrollPaneSize.getWidth() - 20;
			if (maxY <= scrollPaneSize.getHeight()) maxY = (int)scrollPaneSize.getHeight() - 20;
			desktopPane.setPaneSize(maxX, maxY);
				
			// Invalidate then validate so the scroll pane lays out again with the new pane size.
			scrollPane.invalidate();
			scrollPane.validate();
		}
	}
	
	/**
	* Desktop pane size reset
	* 
	*/
	public final void resetDesktopSize() 
	{
		// Returns without changing anything when the desktop is not inside a ZalrovanScrollPane
		// viewport.
		ZalrovanScrollPane scrollPane = getScrollPane();
		Insets paneInsets = getScrollPaneInsets();
		if (scrollPane == null)
		{
			return;
		}
		else
		{
			Dimension scrollPaneSize = scrollPane.getVisibleRect().getSize();
			if (scrollPane.getBorder() != null)
				scrollPaneSize.setSize(scrollPaneSize.getWidth() - paneInsets.left - paneInsets.right,
										scrollPaneSize.getHeight() - paneInsets.top - paneInsets.bottom);
				
			scrollPaneSize.setSize(scrollPaneSize.getWidth()-20,scrollPaneSize.getHeight()-20);
			desktopPane.setPaneSize(0, 0);			
				
			scrollPane.invalidate();
			scrollPane.validate();
		}		
	}

}
