package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchable;

import java.util.regex.Matcher;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * an internal window that belongs to a ZalrovanDefaultFileFrame. Subclasses
 * release their resources when the window is closed.
 * 
 */
public abstract class ZalrovanInternalWindow extends JInternalFrame implements ZalrovanSearchable
{

    /**
     * associated file
     */
    protected ZalrovanDefaultFileFrame parentFrame;
    /**
     * Created by the first resetSearch and reset on later ones. It is null before any search, so
     * findMatch and both replace methods need resetSearch first.
     */
    protected ZalrovanSearchTask searchTask;

    /**
     * create a non-resizable, non-closable, non-maximizable, non-iconified
     * window.
     */
    public ZalrovanInternalWindow()
    {
        // Listen for window closing event
        addCloseListener();
    }

    public ZalrovanInternalWindow(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
    {
        super(title, resizable, closable, maximizable, iconifiable);
        addCloseListener();
    }

    /**
     * add the search units here
     */
    protected void prepareSearch()
    {
    }

    /**
     * adds the search unit to the task if the unit isSearchable()
     * 
     * @param unit
     */
    protected final void addSearchUnit(ZalrovanSearchUnit unit)
    {
        // Units that report themselves as not searchable are never added to the task.
        if (unit.isSearchable())
            searchTask.addUnit(unit);
    }

    /**
     * registers the listener that does the clean up once the window is closed
     */
    private void addCloseListener()
    {

        // Cleanup runs on internalFrameClosed, after the frame has closed, not on closing. A close
        // that is cancelled releases nothing.
        addInternalFrameListener(new InternalFrameAdapter()
        {
            /**
             * do all the work here after the internal frame is closed
             */
            @Override
            public void internalFrameClosed(InternalFrameEvent e)
            {
                //do close window clean up
                handleClosed();
            }
        });
    }

    /**
     * subclass can override this method to do some work when a search unit has
     * began a task
     */
    @Override
    public void prepareUnit(ZalrovanSearchUnit unit)
    {
        // do nothing
    }

    /**
     * return the file frame this window belongs to
     */
    public ZalrovanDefaultFileFrame getParentFrame()
    {
        return parentFrame;
    }

    /**
     * prepares the search task of this window for a new search
     * 
     */
    @Override
    public void resetSearch(Matcher matcher, ZalrovanSearchCondition cond)
    {
        if (searchTask == null)
            searchTask = new ZalrovanSearchTask();
        else
            searchTask.reset();
        searchTask.setMatcher(matcher);
        searchTask.setListener(this);

        // prepareSearch runs after the matcher and listener are set, so units added there belong
        // to the new search.
        prepareSearch();
    }

    @Override
    public boolean findMatch(Matcher matcher, ZalrovanSearchCondition cond)
    {
        return searchTask.search();
    }

    /**
     * replace the next match in the current matcher with the replacement string
     * by first replacing the current match, then calling find next
     * 
     * @param replacement
     */
    @Override
    public boolean findNextMatch(Matcher matcher, ZalrovanSearchCondition cond, String replacement)
    {
        // The current match is replaced first, then the task moves to the next one.
        searchTask.replaceCurrent(replacement);
        return findMatch(matcher, cond);
    }

    /**
     * replace all matches of the Matcher in the search task
     * 
     * @param replacement
     * @return the number of replacements made
     */
    @Override
    public int replaceMatches(Matcher matcher, ZalrovanSearchCondition cond, String replacement)
    {
        return searchTask.replaceAll(replacement);
    }

    /**
     * Clean up any resources before the window is closed
     */
    public abstract void releaseResources();

    public void setParentFrame(ZalrovanDefaultFileFrame parentFrame)
    {
        this.parentFrame = parentFrame;
    }

    /**
     * subclass use this method to refresh the window content
     */
    public abstract void refreshContent();

    /**
     * brings the window to the front
     */
    public final void bringToFront()
    {
        // An iconified window is restored first. A hidden window is shown rather than selected. If
        // setIcon or setSelected throws, for example when a veto refuses the change, the message
        // is printed and the window stays as it was.
        try
        {
            if (isIcon())
                setIcon(false);
            if (isVisible())
            {
                setSelected(true);
                toFront();
            } else
                show();
        } catch (Exception e)
        {
            System.out.println(e.getMessage());
            return;
        }
    }

    /**
     * subclasses may override; does nothing by default
     */
    public void onSearchDone()
    {
    }

    /**
     * do clean up work then remove this window from the parent's internal windows list
     */
    protected void handleClosed()
    {
        //do the clean up
        releaseResources();
        //remove the window from parent's internal windows list after the window is closed upon the user
        if (parentFrame != null)
            parentFrame.removeWindow(this);
    }
}
