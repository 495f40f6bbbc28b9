package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.swing.SwingUtilities;

/**
 * ZalrovanSearchUnit for comparing search string to the content of the
 * QuerySpecification. If the string does match the content of the
 * QuerySpecification, then this search unit will open its method window and
 * add the method window to the search task so the same search string can be
 * used to find text in that method window. If the string does not match, this
 * search unit will not do anything
 *
 */
class QuerySpecificationSearchUnit implements ZalrovanSearchUnit
{
    /**
     * querySpecification for this unit
     */
    private QuerySpecification specification;
    /**
     * the frame in which this querySpecification is associated
     */
    final private ZalrovanDefaultFileFrame frame;
    /**
     * text lines of the querySpecification to search in
     */
    private ArrayList units;

    /**
     * create a new QuerySpecificationSearchUnit searching for string in the
     * given querySpecification
     *
     */
    public QuerySpecificationSearchUnit(ZalrovanDefaultFileFrame frame, QuerySpecification specification)
    {
        this.frame = frame;
        units = new ArrayList();
        this.specification = specification;

    }

    @Override
    public final void deselectAll()
    {
    }

    @Override
    public final void onDeactivate()
    {
    }

    @Override
    public final boolean findNext(Matcher matcher)
    {
        // Returns true at the first line that matches and skips empty lines. The match position is
        // not kept, because selectMatch hands the search over to the method window.
        for (Iterator i = units.iterator(); i.hasNext();)
        {
            String text = (String) i.next();
            if (!StringUtil.isEmpty(text))
            {
                matcher.reset(text);
                if (matcher.find())
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void onActivate()
    {
    }

    @Override
    public final void beginSearch(Matcher matcher)
    {
        // Fills units with the specification's search strings. With a null specification, units
        // stays empty and nothing is found.
        if (specification != null)
            specification.collectNames(units);
    }

    @Override
    public final boolean isSearchable()
    {
        // Always searchable, even when the specification is null.
        return true; 
    }

    /**
     * bring up the method window when the string is found in the
     * QuerySpecification
     */
    @Override
    public final void selectMatch()
    {
        //get the method window for the querySpecification
        ActionWindow actionWindow = frame.getOrCreateActionWindow(specification);
        //replace the current method unit in the search task
        frame.searchTask.getSearchList().getFirst();
        // Swaps this unit, if it is at the head of the search list, for the method window. The
        // rest of the search then runs inside that window.
        if (frame.searchTask.getSearchList().size() > 0)
        {
            if (frame.searchTask.getSearchList().getFirst() == this)
                frame.searchTask.getSearchList().removeFirst();
        }
        if (actionWindow != null)
            frame.searchTask.getSearchList().addFirst(actionWindow);

        // The next search is posted to the event queue, so it starts only after selectMatch
        // returns.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                //process the next search
                frame.searchTask.search();
            }
        });

    }

    /**
     * Replacements are made in the method window, not in this unit.
     */
    @Override
    public final void replaceCurrent(String replacement)
    {
    }

    @Override
    public final int replaceAll(Matcher m, String replacement)
    {
        return 0;
    }
}
