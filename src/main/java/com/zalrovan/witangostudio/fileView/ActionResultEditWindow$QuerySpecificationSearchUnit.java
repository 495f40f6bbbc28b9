/*
 * Search unit that looks for the pattern in names collected from a query specification, not in
 * editable text. beginSearch fills texts through collectNames. findNext tries each non-empty name
 * in order and returns true at the first one the matcher finds. selectMatch removes this unit from
 * the head of the window's search list and schedules another search on the Swing event thread.
 * Deselect and replace do nothing, and replaceAll always reports 0.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.swing.SwingUtilities;

class ActionResultEditWindow$QuerySpecificationSearchUnit implements ZalrovanSearchUnit
    {
    	/**
    	 * No constructor sets this, so it must be assigned before beginSearch or selectMatch run.
    	 */
    	ActionResultEditWindow window;
    	private ArrayList texts = new ArrayList();
        @Override
        public final void onActivate()
        {
        }

        @Override
        public final void onDeactivate()
        {
        }

        @Override
        public final boolean findNext(Matcher m)
        {
            Iterator it = texts.iterator();
            while (it.hasNext())
            {
                String item = (String)it.next();
                if (!StringUtil.isEmpty(item))
                {
                    // The matcher is reset onto each name in turn, so a find only ever reports a
                    // hit inside one name.
                    m.reset(item);
                    if (m.find())
                        return true;
                }
            }

            return false;
        }
        @Override
        public final boolean isSearchable()
        {
            return true;
        }
        @Override
        public final void beginSearch(Matcher m)
        {
            window.getQuerySpecification().collectNames(texts);
        }
        @Override
        public final void selectMatch()
        {
            window.searchTask.getSearchList().getFirst();
            if (window.searchTask.getSearchList().size() > 0)
            {
                // The unit is removed only while it is still at the head of the list, so the next
                // search moves on to the following unit.
                if (window.searchTask.getSearchList().getFirst() == this)
                {
                    window.searchTask.getSearchList().removeFirst();
                }
            }
            // invokeLater defers the follow-up search until the current event has finished
            // processing.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    window.searchTask.search();
                }
            });
        }
        @Override
        public final void deselectAll()
        {

        }
        @Override
        public final void replaceCurrent(String replacement)
        {
        }

        @Override
        public final int replaceAll(Matcher m, String content)
        {
            return 0;
        }
    }
