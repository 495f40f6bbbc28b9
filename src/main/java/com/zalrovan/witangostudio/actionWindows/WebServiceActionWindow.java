/*
 * Edits a web service action across three tabs (General, Soap Header and Soap Body), each loading
 * from and committing to the same action. Search runs one tab at a time: tabIndex records which
 * tab's search units were last put into the shared search task, and findMatch moves on to the next
 * tab when the current one has no match. prepareUnit then brings that tab and row into view.
 * Dropping a tree node rebuilds the action from the node and reloads every tab, and replacing text
 * counts the replacements from the base window and all three tabs.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ObjectsTreeDropListener;
import com.zalrovan.witangostudio.objectsView.ObjectHandler;
import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;
import com.zalrovan.witangostudio.querySpecification.WebServiceAction;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class WebServiceActionWindow extends ObjectQuerySpecificationWindow
{
    private JTabbedPane tabbedPane = new JTabbedPane();
    
    private WebServiceActionWindowInterface generalTab = new WebServiceActionWindow_General(this);
    
    private WebServiceActionWindowInterface headerTab = new WebServiceActionWindow_Header(this);
    
    private WebServiceActionWindowInterface bodyTab = new WebServiceActionWindow_Body(this);
    
    /**
     * Ranges from 0 to 2 and follows the tab order added in the constructor.
     */
    private int tabIndex;
    
    public WebServiceActionWindow(String name, WebServiceAction wsAction)
    {
    	super(name, wsAction);
    	
        try
        {
            tabIndex = 0;
            
            tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            
            tabbedPane.addTab("General", generalTab);
            tabbedPane.addTab("Soap Header", headerTab);
            tabbedPane.addTab("Soap Body", bodyTab);
            
            getContentPane().add(tabbedPane, BorderLayout.CENTER);
            
            setSize(new Dimension(550, 450));
            
            // Empties every tab's fields; the data is loaded later in loadSpecification.
            refreshTabs();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    @Override
    public final boolean canSelectRow(int rowType)
    {
    	// Only rows of type TYPE_OTHER can be selected; every other type is refused.
    	if (rowType == ObjectHandler.TYPE_OTHER)
    		return true;
    	return false;
    }
    
    @Override
    public final void prepareUnit(ZalrovanSearchUnit unit)
    {
    	super.prepareUnit(unit);
    	
        // Shows the tab whose units are being searched, so the unit being prepared is on screen.
        if (tabbedPane.getSelectedIndex() != tabIndex)
            tabbedPane.setSelectedIndex(tabIndex);
        
        if (unit instanceof StringSearchUnit)
        {
            // For the header and body tabs, the unit's index is a row of that tab's name table;
            // the general tab has no row to select.
            int index = ((StringSearchUnit)unit).getIndex();
            
            if (tabIndex == 1)
            {
                WebServiceActionWindow_Header w = (WebServiceActionWindow_Header)headerTab;
                
                if (w.nameTable.getSelectedRow() != index)
                    w.nameTable.setRowSelectionInterval(index, index);
            }
            else if (tabIndex == 2)
            {
                WebServiceActionWindow_Body w = (WebServiceActionWindow_Body)bodyTab;
                
                if (w.nameTable.getSelectedRow() != index)
                    w.nameTable.setRowSelectionInterval(index, index);
            }
        }
        
        return;
    }
    
    private void loadTab(int tIndex)
    {
        WebServiceAction wnAction = (WebServiceAction)specification;
        
        if (tIndex == 0)
        {
            // Units go into the shared searchTask, so it must already exist, as resetSearch makes
            // sure.
            generalTab.addSearchUnits(searchTask, wnAction);
        }
        else if (tIndex == 1)
        {
            headerTab.addSearchUnits(searchTask, wnAction);
        }
        else if (tIndex == 2)
        {
            bodyTab.addSearchUnits(searchTask, wnAction);
        }
        
        return;
    }
    
    @Override
    public final void resetSearch(Matcher matcher, ZalrovanSearchCondition condition)
    {
        // The task is created once and then reset on later searches rather than replaced.
        if (searchTask == null)
        {
            searchTask = new ZalrovanSearchTask();
        }
        else
        {
            searchTask.reset();
        }
        
        searchTask.setMatcher(matcher);
        searchTask.setListener((ZalrovanSearchable)this);
        
        // Each new search starts again at the General tab.
        tabIndex = 0;
        
        loadTab(tabIndex);
        
        return;
    }
    
    @Override
    public final void handleDroppedNode(ObjectsTreeNode node)
    {
        // Without a loaded action there is nothing to fill, so the drop is ignored.
        if (specification == null)
            return;
        
        WebServiceAction wnAction = (WebServiceAction)specification;
        
        wnAction.initFromNode(node);
        
        // Clearing before reloading means each tab shows only what loadFromAction puts back from
        // the updated action.
        refreshTabs();
        loadTabs();
        return;
    }
    
    @Override
    public final boolean findMatch(Matcher matcher, ZalrovanSearchCondition condition)
    {
        // Example: General (0) has no match, so tabIndex becomes 1 and the header units are
        // loaded. If the header also fails, tabIndex becomes 2 and the body is searched; a failure
        // there ends the loop at tabIndex 2 and returns false.
        boolean bFound = false;
        
        // Move on to the next tab until a match is found or the last tab is searched
        while (!(bFound = searchTask.search()) && tabIndex < 2)
        {
        	tabIndex += 1;
            
            loadTab(tabIndex);
        }
        
        return bFound;
    }
    
    @Override
    public final int replaceMatches(Matcher matcher, ZalrovanSearchCondition condition, String replaceString)
    {
        // The condition is not used; every match is replaced.
        return replaceAll(matcher, replaceString);
    }
    
    @Override
    protected final void onPostLoad()
    {
        generalTab.registerEditors();
        headerTab.registerEditors();
        bodyTab.registerEditors();
        
        return;
    }
    
    @Override
    public final int replaceAll(Matcher matcher, String replaceString)
    {
        WebServiceAction wnAction = (WebServiceAction)specification;
        
        // Example: 2 replacements in the base window, 1 in General, 0 in the header and 3 in the
        // body give a total of 6.
        int total = super.replaceAll(matcher, replaceString);
        
        total += generalTab.replaceText(matcher, replaceString, wnAction);
        total += headerTab.replaceText(matcher, replaceString, wnAction);
        total += bodyTab.replaceText(matcher, replaceString, wnAction);
        
        // After replacing, the visible header or body tab's units are added to the search task
        // again, so it searches the changed text.
        if (tabbedPane.getSelectedIndex() == 1)
            headerTab.addSearchUnits(searchTask, wnAction);
        else if (tabbedPane.getSelectedIndex() == 2)
            bodyTab.addSearchUnits(searchTask, wnAction);
        
        return total;
    }
    
    @Override
    protected final void loadSpecification()
    {
        // One listener, built with this window, is shared by the window and all three tabs, so
        // drops on any of them go to the same place.
        dropListener = new ObjectsTreeDropListener(this);
        
        // Creating the DropTarget registers the window itself as a place to drop nodes.
        DropTarget dTarget = new DropTarget(this, dropListener);
        
        generalTab.addDropListener(dropListener);
        headerTab.addDropListener(dropListener);
        bodyTab.addDropListener(dropListener);
        
        loadTabs();
        
        return;
    }
    
    private void refreshTabs()
    {
		generalTab.clearFields();
		headerTab.clearFields();
		bodyTab.clearFields();
        return;
    }
    
    @Override
    protected final void refreshContent2()
    {
        WebServiceAction wnAction = (WebServiceAction)specification;
        
        // Pushes each tab's edits into the action before it is refreshed.
        generalTab.commitEdits(wnAction);
        headerTab.commitEdits(wnAction);
        bodyTab.commitEdits(wnAction);
        
        return;
    }
    
    private void loadTabs()
    {
        WebServiceAction wnAction = (WebServiceAction)specification;
        
        // Each tab reads its own part of the action.
        generalTab.loadFromAction(wnAction);
        headerTab.loadFromAction(wnAction);
        bodyTab.loadFromAction(wnAction);
        
        return;
    }
}
