/*
 * Internal window that shows a query specification's result texts in an ActionResultTabbedPane
 * and, through stateChanged, keeps its selected tab in step with the parent frame's action result
 * view. Find and replace build one ActionResultEditWindow$QuerySpecificationResultSearchUnit for
 * each result text that is present, add them to the inherited searchTask and run it. prepareUnit
 * stores the unit holding the current match, so findNextMatch can replace that match before
 * searching again. handleClosed detaches and disposes the pane and sets it to null, so methods
 * that use tabbedPane must not run after closing.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.regex.Matcher;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ActionResultEditWindow extends ZalrovanInternalWindow implements ChangeListener
{
    ActionResultTabbedPane tabbedPane;
    private ZalrovanSearchUnit searchUnit = null;

    @Override
    protected final void handleClosed()
    {
        super.handleClosed();
        // The listener is removed before disposing, so the pane no longer calls back into this
        // window.
        tabbedPane.removeChangeListener(this);
        tabbedPane.dispose();
        remove(tabbedPane);
        tabbedPane = null;
    }
    public ActionResultEditWindow(QuerySpecification querySpecification, int activeTab)
    {
        super("", true, true, true, true);
        tabbedPane = new ActionResultTabbedPane(querySpecification);
        tabbedPane.getSelectedEditPane().requestFocusInWindow();
        tabbedPane.getSelectedEditPane().setCaretPosition(tabbedPane.getSelectedEditPane().getCaretPosition());
        add(tabbedPane);

        setFrameIcon(querySpecification.getSpecificationIcon());
        // The starting tab is set before the listener is added, so this initial selection is not
        // pushed to the parent's view.
        tabbedPane.setSelectedIndex(activeTab);
        tabbedPane.addChangeListener(this);
    }

    public QuerySpecification getQuerySpecification()
    {
        return tabbedPane.getQuerySpecification();
    }

    public int getSelectionIndex()
    {
        return tabbedPane.getSelectedIndex();
    }
    @Override
    public final void releaseResources()
    {
        tabbedPane.refreshSpecification();
    }
    @Override
    public final void setParentFrame(ZalrovanDefaultFileFrame frame)
    {
        super.setParentFrame(frame);
        tabbedPane.setParentFrame(frame);
    }

    public final void setSelectionIndex(int index)
    {
        tabbedPane.setSelectedIndex(index);
    }
    @Override
    public final void refreshContent()
    {
        super.setTitle(tabbedPane.getDisplayTitle());
    }
    @Override
    public void stateChanged(ChangeEvent event)
    {
        if (parentFrame != null && parentFrame.getActionResultView() != null)
        {
            // Syncs only when the parent view shows this same specification object, compared by
            // reference.
            if (parentFrame.getActionResultView().getQuerySpecification() == tabbedPane.getQuerySpecification())
            {
                parentFrame.getActionResultView().setSelectedIndex(tabbedPane.getSelectedIndex());
            }
        }
    }
    @Override
    public final void onSearchDone()
    {
    	tabbedPane.revalidateEditPanes();
    }
	public ActionResultTabbedPane getTabbedPane() {
		return tabbedPane;
	}
    @Override
    public final void prepareUnit(ZalrovanSearchUnit unit)
    {
    	searchUnit = unit;
    } 
    @Override
    public final boolean findMatch(Matcher m,ZalrovanSearchCondition searchCondition)
    {
        searchCondition.getResultsOnly();
        QuerySpecification querySpecification = getQuerySpecification();
        // Builds new units from the current texts on every call, so edits made since the last
        // search are included.
        addSearchUnits(querySpecification);
        boolean result = searchTask.search();
        // With no match, the stored unit is cleared so that a following findNextMatch does not
        // replace stale text.
        if (!result)
        	searchUnit = null;
        return result;
    }
    @Override
    public final boolean findNextMatch(Matcher m,ZalrovanSearchCondition searchCondition,String nextText)
    {
        // Replaces the current match with nextText first, then searches again. For example, a
        // find-next-with-replace swaps the highlighted text and moves to the next hit.
        if (searchUnit != null)
        {
            searchUnit.replaceCurrent(nextText);
        }
        return findMatch(m,searchCondition);
    }
    @Override
    public final int replaceMatches(Matcher m,ZalrovanSearchCondition searchCondition,String replacement)
    {
        QuerySpecification querySpecification = getQuerySpecification();
        addSearchUnits(querySpecification);
        // Reuses the same unit set as findMatch, and returns the count reported by
        // searchTask.replaceAll.
        return searchTask.replaceAll(replacement);
    }	
    /**
     * Only texts that are present get a unit. For example, a specification with result and error
     * HTML but no no-result HTML yields units of kinds 0 and 2.
     */
    private void addSearchUnits(QuerySpecification querySpecification)
    {
        if (querySpecification.hasResultHTML())
        {
            ActionResultEditWindow$QuerySpecificationResultSearchUnit unit = new ActionResultEditWindow$QuerySpecificationResultSearchUnit(this,querySpecification.getResultHTML(),0,querySpecification);
            searchTask.addUnit(unit);
        }
        if (querySpecification.hasNoResultHTML())
        {
            ActionResultEditWindow$QuerySpecificationResultSearchUnit unit = new ActionResultEditWindow$QuerySpecificationResultSearchUnit(this,querySpecification.getNoResultHTML(),1,querySpecification);
            searchTask.addUnit(unit);
        }
        if (querySpecification.hasErrorResultHTML())
        {
            ActionResultEditWindow$QuerySpecificationResultSearchUnit unit = new ActionResultEditWindow$QuerySpecificationResultSearchUnit(this,	querySpecification.getErrorResultHTML(),2,querySpecification);
            searchTask.addUnit(unit);
        }
    }    
}
