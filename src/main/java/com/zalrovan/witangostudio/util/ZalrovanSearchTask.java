/*
 * Runs one find or replace over a queue of search units that share one Matcher. addUnit queues
 * only units that report themselves searchable. search works on the unit at the head of the queue:
 * a unit that has no more matches is deactivated and dropped, and the next unit is tried. When a
 * match is found, the previous selection is cleared, any change of active unit goes through
 * onDeactivate, prepareUnit and onActivate, and the match is selected later on the event thread.
 * replaceAll empties the queue, and reset clears all state.
 */
package com.zalrovan.witangostudio.util;

import java.util.LinkedList;
import java.util.regex.Matcher;

import javax.swing.SwingUtilities;

public class ZalrovanSearchTask
{
    /**
     * Queue of units still to search; the head is the current one. A unit is removed once it runs
     * out of matches, so later searches never return to it.
     */
    private LinkedList units;
    private Matcher matcher;
    private ZalrovanSearchable listener;
    /**
     * Protected so ZalrovanSearchTaskRunnable can read it when selecting the match.
     */
    protected ZalrovanSearchUnit activeUnit;

    public final void addUnit(ZalrovanSearchUnit unit)
    {
        if (!unit.isSearchable())
        {
            return;
        }
        if (units == null)
        {
            units = new LinkedList();
        }
        units.add(unit);
    }

    public final boolean search()
    {
        if ((matcher == null) || (units == null) || (units.size() == 0))
        {
            return false;
        }

        boolean found = false;
        ZalrovanSearchUnit tempUnit = null;
        while (!found && units.size() > 0)
        {
            boolean notTheSame;
            tempUnit = (ZalrovanSearchUnit) units.getFirst();
            // beginSearch runs only when the head is not already active, so repeated calls to
            // search keep going from the last match within the same unit.
            notTheSame = (tempUnit != activeUnit);
            if (notTheSame)
            {
                tempUnit.beginSearch(matcher);
            }
            found = tempUnit.findNext(matcher);

            // when found, de-select the previous match
            if (found)
            {
                if (activeUnit != null)
                {
                    activeUnit.deselectAll();
                }
                if (notTheSame)
                {
                    if (activeUnit != null)
                    {
                        activeUnit.onDeactivate();
                    }
                    activeUnit = tempUnit;
                    if (activeUnit != null)
                    {
                        if (listener != null)
                        {
                            listener.prepareUnit(activeUnit);
                        }
                        activeUnit.onActivate();
                    }
                }
                if (activeUnit != null)
                {
                    // Selecting the match is posted to the event queue, after the deselect and
                    // activation calls above.
                    SwingUtilities.invokeLater(new ZalrovanSearchTaskRunnable(this));
                }
            }
            else
            {
                if (tempUnit != activeUnit)
                {
                    tempUnit.onDeactivate();
                }
                // Once every unit has been removed, search returns false until new units are
                // added.
                units.removeFirst();
            }
        }
        return found;
    }
    
    

    public LinkedList getSearchList()
	{
		return units;
	}

	public final void replaceCurrent(String replacement)
    {
        if (activeUnit != null)
        {
            activeUnit.replaceCurrent(replacement);
        }
    }

    /**
     * Consumes the whole queue and restarts each unit from its beginning with beginSearch,
     * including the active one. The result is the sum of the units' match counts.
     */
    public final int replaceAll(String replacement)
    {
        if ((matcher == null) || (units == null) || (units.size() == 0))
        {
            return 0;
        }
        ZalrovanSearchUnit tempUnit = null;
        int count = 0;
        while (units.size() > 0)
        {
            tempUnit = (ZalrovanSearchUnit) units.getFirst();
            tempUnit.beginSearch(matcher);
            count = count + tempUnit.replaceAll(matcher, replacement);
            tempUnit.onDeactivate();
            units.removeFirst();
        }

        return count;
    }

    public final void reset()
    {
        matcher = null;
        listener = null;
        if (units != null)
        {
            units.clear();
        }
        activeUnit = null;
    }

    public final void setMatcher(Matcher matcher)
    {
        this.matcher = matcher;
    }

    public final void setListener(ZalrovanSearchable listener)
    {
        this.listener = listener;
    }
}
