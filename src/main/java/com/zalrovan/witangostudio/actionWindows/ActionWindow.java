/*
 * Defines the base internal window for editing a single QuerySpecification. Subclasses fill their
 * controls in loadSpecification, attach tracking in the hooks, and settle pending edits in
 * refreshContent2. Changes are pushed to the parent frame through refreshAction, and on release
 * the window settles edits, commits, and asks the parent frame to reload its actions. Search calls
 * are delegated to inherited search machinery.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ActionWindowModificationListener;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Component;
import java.awt.Point;
import java.util.regex.Matcher;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;

public abstract class ActionWindow extends ZalrovanInternalWindow implements ZalrovanSearchUnit {

    /**
     * Internal reference to the specification object this action window is displaying.
     */
    protected QuerySpecification specification;

    protected ActionWindowModificationListener modificationListener;
    
    /**
     * The specification must be non-null, because its icon is read immediately to set the frame
     * icon.
     */
    public ActionWindow(String windowName, QuerySpecification specification) {
        super(windowName, true, true, true, true);
        this.specification = specification;
        modificationListener = new ActionWindowModificationListener(this);
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        setFrameIcon(this.specification.getSpecificationIcon());
    }
    
    /**
     * Both tracking helpers are no-ops while no modification listener exists.
     */
    protected final void trackComponent(Component comp) {
    	if (modificationListener != null) {
    		modificationListener.addListenerTo(comp);
    	}
    }
    
    @Override
    public final void deselectAll() {
        //blank implementation
    }
    
    /**
     * This helper, notifyCompleted and commitSpecification all do the same thing: they hand the
     * specification to the parent frame, and do nothing when the window has no parent frame.
     */
    protected final void applySpecification() {
    	if (this.parentFrame != null) {
    		this.parentFrame.refreshAction(this.specification);
    	}
    }
    
    /**
     * Deactivation closes the window, and with DISPOSE_ON_CLOSE this disposes it.
     */
    @Override
    public final void onDeactivate() {
    	this.doDefaultCloseAction();
    }
    
    @Override
    public final boolean findNext(Matcher matcher) {
        return this.findMatch(matcher, null);
    }
    
    @Override
    public final void onActivate() {
    	if (!this.isVisible()) {
    		this.bringToFront();
    	}
    }
    
    public QuerySpecification getQuerySpecification() {
        return specification;
    }
    
    @Override
    public final void beginSearch(Matcher matcher) {
        resetSearch(matcher, (ZalrovanSearchCondition)null);
    }
    
    /**
     * Fills the controls from the specification first, then runs the subclass hooks. Subclasses
     * attach modification tracking in onPostLoad, after the controls already hold the loaded
     * values.
     */
    public final void initializeView() {
        loadSpecification();
        onPostLoad();
        this.onPreLoad();
    }
    
    @Override
    public final boolean isSearchable() {
        return true;
    }

    @Override
    public final void selectMatch() {
        //blank implementation
    }
    
    protected void onPreLoad() {
    	//blank implementation by default
    }
    
    protected void onPostLoad() {
    	//blank implementation by default
    }
    
    protected final void notifyCompleted() {
    	if (this.parentFrame != null) {
    		this.parentFrame.refreshAction(this.specification);
    	}
    }
    
    protected final void untrackComponent(Component comp) {
    	if (modificationListener != null) {
    		modificationListener.removeListenerFrom(comp);
    	}
    }
    
    @Override
    public final void replaceCurrent(String replaceText) {
        searchTask.replaceCurrent(replaceText);
    }
    
    @Override
    public int replaceAll(Matcher matcher, String replaceText) {
        return searchTask.replaceAll(replaceText);
    }
    
    /**
     * The order matters: refreshContent2 settles any pending control state before
     * commitSpecification sends the specification to the parent, and only then does the parent
     * reload its actions.
     */
    @Override
    public final void releaseResources() {
    	refreshContent2();
    	commitSpecification();
        if (this.parentFrame != null) {
            this.parentFrame.reloadActions();
        }
    }
    
    protected abstract void loadSpecification();
    
    /**
     * Offsets the dialog 80 pixels right and down from this window's screen position.
     * getLocationOnScreen requires the window to be showing.
     */
    protected final void positionDialog(JDialog dialog) {
    	Point windowPoint = this.getLocationOnScreen();
        windowPoint.x += 80;
        windowPoint.y += 80;
        dialog.setLocation(windowPoint);
    }
    
    /**
     * Unlike the other helpers, this does not check parentFrame for null, so it must only run once
     * a parent frame is set. The title reads "parent title : display title".
     */
    @Override
	public void refreshContent() {
        super.setTitle(parentFrame.getTitle() + " : " + specification.getDisplayTitle());
	}
    
    protected final void refreshDisplay() {
    	if (this.parentFrame != null) {
    		this.parentFrame.getActionsTable().refreshAll();
    	}
    }
    
    protected abstract void refreshContent2();
    
    protected final void commitSpecification() {
    	if (this.parentFrame != null) {
    		this.parentFrame.refreshAction(this.specification);
    	}
    }
    
    public void markModified() {
    	if (this.parentFrame != null) {
    		this.parentFrame.markModified(true);
    	}
    }
    
}
