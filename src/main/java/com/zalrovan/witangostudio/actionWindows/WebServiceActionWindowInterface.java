/*
 * Abstract base panel for one tab of a web service action window, keeping the hosting ActionWindow
 * and passing component tracking to it through addComponent and removeComponent. Subclasses must
 * supply searching, drop handling, editor registration, text replacement, committing and loading.
 * The selection, activation, clear and index hooks do nothing unless a subclass overrides them.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.querySpecification.WebServiceAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;

import java.awt.Component;
import java.util.regex.Matcher;

import javax.swing.JPanel;

/**
 * Defines the methods a Web Service panel provides to be used in the Action Window
 */
public abstract class WebServiceActionWindowInterface extends JPanel
{

	/**
	 * Set only in the constructor; a null window makes addComponent and removeComponent throw
	 * NullPointerException.
	 */
	private ActionWindow actionWindow;
	
	public WebServiceActionWindowInterface(ActionWindow actionWindow)
	{
		this.actionWindow = actionWindow;
	}
	
	protected final void addComponent(Component c)
	{
		actionWindow.trackComponent(c);
	}
		
	public abstract void addSearchUnits(ZalrovanSearchTask task, WebServiceAction webService);

	public void onRowSelected(int row) {}
	
	public void selectParameter(int row) {}
		
	public void onActivate() {}
		
	
	public abstract void addDropListener(ObjectsTreeDropListener odtl);
			
	public abstract void registerEditors();
	
	protected final void removeComponent(Component c)
	{
		actionWindow.untrackComponent(c);
	}
	
	public abstract int replaceText(Matcher m,String newText,WebServiceAction wsAction);

	public void clearFields() {}
	
	/**
	 * Commits any in-progress edits of an action
	 * @param webService
	 */
	public abstract void commitEdits(WebServiceAction webService);
	
	public abstract void loadFromAction(WebServiceAction webService);
	
	public void onIndexChanged(int row) {}
	
}
