package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.control.SeparateEditWindow;
import com.zalrovan.witangostudio.dataTypes.FindAndReplaceCount;
import com.zalrovan.witangostudio.querySpecification.MethodDefinitionAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.ZalrovanDefaultFile;
import com.zalrovan.witangostudio.util.ZalrovanSearchCondition;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.regex.Matcher;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Links one file's actions table and result view to a search over its query specifications. The
 * specification tree is walked depth first: an action's children come before its next sibling.
 */
public abstract class ZalrovanDefaultFileFrame extends ZalrovanAbstractFileFrame implements ActionListener, ListSelectionListener
{
    //associated QuerySpecification structure
    protected ActionsTable actionsTable;
    //content view to edit content pages
    protected ActionResultView actionResultView;

    //list of internal windows associated to this file
    private ArrayList internalWindows;

    /**
     * Created by the first resetSearch and reset on later searches. It is null until then.
     */
    protected ZalrovanSearchTask searchTask;

    /**
     * current querySpecification searched
     */
    protected QuerySpecification currentSpecification = null;
    /**
     * last querySpecification searched
     */
    protected QuerySpecification lastSpecification = null;
    /**
     * search unit currently being searched
     */
    protected ZalrovanSearchUnit currentSearchUnit = null;

    /**
     * One entry per file name and specification name pair. getSpecCounts returns a new list that
     * holds these same entries.
     */
    private ArrayList findAndReplaceCounts = new ArrayList();
    /**
     * create a new ZalrovanDefaultFileFrame with default specification to show
     * QuerySpecification list and content
     */
    public ZalrovanDefaultFileFrame(ZalrovanDefaultFile file)
    {
        // The table and view are created only after the superclass constructor returns. Superclass
        // code that runs during construction sees both as null.
        super(file);
        //set up actionsTable
        actionsTable = new ActionsTable(this, file.getRootSpecification());
        //set up actionResultView
        actionResultView = new ActionResultView(this);

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e instanceof FileModifiedActionEvent)
        {
            markModified(true);
        }
    }

    /**
     * add the search units of the given QuerySpecification to the search task
     */
    private void addSearchUnits(QuerySpecification querySpecification, boolean resultsOnly)
    {

        // A Results Only search covers only the result pages. The action name, the method window and
        // the specification content are skipped.
        if (!resultsOnly)
        {
            //add the action name unit
            searchTask.addUnit(new QuerySpecificationNameSearchUnit(this, querySpecification.getID(), querySpecification));
            //add the unit of the method window
            ActionWindow method = getExistingActionWindow(querySpecification);
            // If a method window is already open for this specification, the search runs in that
            // window instead of adding a second unit for the same specification.
            if (method != null)
                searchTask.addUnit((ZalrovanSearchUnit) method);
            else
                //add the active method unit if not open
                searchTask.addUnit(new QuerySpecificationSearchUnit(this, querySpecification));
        }

        //add the result page units (0: result, 1: no result, 2: error)
        if (querySpecification.hasResultHTML())
            searchTask.addUnit(new QuerySpecificationResultSearchUnit(this, querySpecification.getResultHTML(), 0, querySpecification));
        // Indexes 0, 1 and 2 must match the ones QuerySpecificationResultSearchUnit.replaceAll
        // uses to write each page back.
        if (querySpecification.hasNoResultHTML())
            searchTask.addUnit(new QuerySpecificationResultSearchUnit(this, querySpecification.getNoResultHTML(), 1, querySpecification));
        if (querySpecification.hasErrorResultHTML())
            searchTask.addUnit(new QuerySpecificationResultSearchUnit(this, querySpecification.getErrorResultHTML(), 2, querySpecification));
    }

    /**
     * adds the given window to this frame and shows it
     *
     * @param window ZalrovanInternalWindow window
     */
    public final void showWindow(ZalrovanInternalWindow window)
    {
        // Shown windows also go through addWindow, so they join internalWindows and get this frame
        // as their parent.
        addWindow(window, true);
    }

    /**
     * add the given window to the list of windows and to the desktop
     *
     * @param window ZalrovanInternalWindow window
     */
    public final void addWindow(ZalrovanInternalWindow window, boolean show)
    {
        // internalWindows is created on first use. Every reader checks it for null first.
        if (internalWindows == null)
            internalWindows = new ArrayList();
        internalWindows.add(window);
        // The window is placed on the desktop before its parent frame is set and before its first
        // refresh.
        // A window that has not sized itself gets the desktop's frame size.
        getDesktopParent().addFrame(window, window.getWidth() == 0);
        if (show)
            window.setVisible(true);
        //set this window as the parent frame of the window
        window.setParentFrame(this);
        //force a first refresh for the window to show initial content
        window.refreshContent();
    }

    /**
     * close all of the internal windows that are associated to the given
     * QuerySpecification
     *
     * @param querySpecification the given QuerySpecification
     */
    public final void closeWindowsFor(QuerySpecification querySpecification)
    {
        // With the default close operation, doDefaultCloseAction fires internalFrameClosed. Its
        // handler then removes the window from internalWindows through removeWindow.
        ZalrovanInternalWindow method;
        // look up active method
        if ((method = getExistingActionWindow(querySpecification)) != null)
        {
            ((ActionWindow) method).doDefaultCloseAction();
        }

        //look for edit window
        ZalrovanInternalWindow edit;
        // For a non-null specification, getSeparateEditWindow returns only an
        // ActionResultEditWindow bound to that same specification object.
        if ((edit = (ZalrovanInternalWindow) getSeparateEditWindow(querySpecification)) != null)
        {
            (edit).doDefaultCloseAction();
        }
        //look for other edit window
        ZalrovanInternalWindow otherEdit;
        if ((otherEdit = (ZalrovanInternalWindow) getSeparateEditWindow(querySpecification)) != null)
        {
            (otherEdit).doDefaultCloseAction();
        }
    }

    /**
     * refresh the table to include the newly created QuerySpecification in the
     * actions table
     */
    public final void addAction(QuerySpecification rs)
    {
        if (actionsTable != null)
        {
            // This opens the tree path down to rs so the new action's row becomes visible.
            actionsTable.expandToSpecification(rs);
        }
    }

    /**
     * Return true if file can be closed
     */
    @Override
    public final boolean confirmAndClose()
    {
        //close all internal windows first
        if (internalWindows != null)
        {
            // copy the list before closing the windows
            // so that their removal won't cause a concurrent modification exception
            Object[] windows = internalWindows.toArray();
            // This loop runs over a snapshot of the list because each close can call removeWindow
            // on internalWindows.
            for (int i = 0; i < windows.length; i++)
            {
                if (windows[i] instanceof ZalrovanInternalWindow)
                    ((ZalrovanInternalWindow) windows[i]).doDefaultCloseAction();

            }
        }
        // The superclass close runs only after every internal window has been sent its close
        // action.
        return super.confirmAndClose();
    }

    /**
     * subclass can override this method to do some work when a search unit has
     * began a task
     *
     * @param unit
     */
    @Override
    public void prepareUnit(ZalrovanSearchUnit unit)
    {
        // The comparison is by reference. The table is focused and scrolled once per
        // specification, not once for each of that specification's search units.
        if (lastSpecification != currentSpecification)
        {
            actionsTable.grabFocus();
            actionsTable.selectSpecification(currentSpecification);
            lastSpecification = currentSpecification;
        }
        currentSearchUnit = unit;
    }

    /**
     * returns the action result view associated with this frame
     */
    public ActionResultView getActionResultView()
    {
        return this.actionResultView;
    }

    /**
     * returns the actions table associated with this frame
     */
    public ActionsTable getActionsTable()
    {
        return this.actionsTable;
    }

    /**
     * return method window for the given specification if the rs already has an
     * associated window.
     * @param specification QuerySpecification specification
     * @return ActionWindow window, or null
     */
    public ActionWindow getExistingActionWindow(QuerySpecification specification)
    {
        // Returns the first ActionWindow bound to the very same specification object, or null when
        // no window was ever added.
        if (internalWindows == null)
            return null;
        // look through the internal windows list
        ListIterator i = internalWindows.listIterator();
        while (i.hasNext())
        {
            ZalrovanInternalWindow window = (ZalrovanInternalWindow) i.next();
            if (window instanceof ActionWindow)
            {
                ActionWindow method = (ActionWindow) window;
                if (method.getQuerySpecification() == specification)
                    return method;
            }
        }
        return null;
    }

    /**
     * returns the next action specification to be searched in custom search
     * order
     */
    private QuerySpecification getNextActionForSearch(QuerySpecification lastQuerySpecification)
    {
        // This is one pre-order step. Example: after the last leaf under B, the search continues
        // with B's next sibling, or with the next sibling of B's nearest ancestor that has one.
        if (lastQuerySpecification.getChildrenNodesCount() > 0)
            return (QuerySpecification) lastQuerySpecification.getChildrenNode(0);
        else
            return getSiblingSpecification(lastQuerySpecification);
    }

    /**
     * return method window for the given specification if the rs already has an
     * associated window. Otherwise, create a new window, add to the window
     * list, and return the new window
     * @param specification QuerySpecification specification
     * @return ActionWindow window
     */
    public ActionWindow getOrCreateActionWindow(QuerySpecification specification)
    {
        //check to see if a method window is already open
        ActionWindow actionWindow;
        // An existing window is reused. A new one is added hidden, and the method returns null if
        // the specification creates no window.
        if ((actionWindow = getExistingActionWindow(specification)) == null)
        {
            //make new method for tab and add to file's internal window list
            actionWindow = specification.openWindow();
            if (actionWindow != null)
                addWindow(actionWindow, false);
        }
        return actionWindow;

    }

    /**
     * return separate edit window if there is an associated with the given rs.
     * Otherwise, return null. If rs is null, return the top level edit window,
     * if any.
     * @param specification QuerySpecification specification
     * @return the edit window, or null
     */
    public Object getSeparateEditWindow(QuerySpecification specification)
    {
        // A non-null specification matches an ActionResultEditWindow by identity. A null
        // specification returns the first SeparateEditWindow found.
        if (internalWindows == null)
            return null;
        // look through the internal windows list
        Iterator i = internalWindows.iterator();
        while (i.hasNext())
        {
            ZalrovanInternalWindow window = (ZalrovanInternalWindow) i.next();
            //look for the window of the rs specified
            if (specification != null)
            {
                if (window instanceof ActionResultEditWindow)
                {
                    ActionResultEditWindow erw = (ActionResultEditWindow) window;
                    if (erw.getQuerySpecification() == specification)
                        return erw;
                }
            } else
            {
                //looking for top level edit window
                if (window instanceof SeparateEditWindow)
                    return window;
            }
        }
        return null;
    }

    /**
     * Return the next sibling of lastQuerySpecification or of its nearest
     * ancestor that has one. Returns null once the root is reached.
     */
    private QuerySpecification getSiblingSpecification(QuerySpecification lastQuerySpecification)
    {
        QuerySpecification parentNode = lastQuerySpecification;
        // The walk stops at the root of the actions table (in a class file, the method or class it
        // shows), so the root's own siblings are never visited. Climbing up to the root ends with null.
        while (parentNode != null && !parentNode.isRoot() && parentNode != actionsTable.getRoot())
        {
            QuerySpecification siblingSpec;
            if ((siblingSpec = parentNode.getSiblingAfter()) != null)
                return siblingSpec;
            else
                parentNode = parentNode.getParentNode();
        }
        return null;
    }

    /**
     * search for next querySpecification
     *
     * @return boolean
     */
    protected final boolean searchNextSpecification(boolean resultsOnly)
    {
        // Nothing to advance from until findMatch has picked a starting specification.
        if (currentSpecification == null)
            return false;
        //get the next querySpecification
        QuerySpecification nextSpecification = getNextActionForSearch(currentSpecification);
        //add the search units of the next querySpecification; a find ends at the method it began in
        if (nextSpecification != null && !(nextSpecification instanceof MethodDefinitionAction))
        {
            // The new units go into the same search task, which the do-while loop in findMatch
            // searches next.
            currentSpecification = nextSpecification;
            addSearchUnits(currentSpecification, resultsOnly);
            return true;
        }
        return false;
    }

    /**
     * subclass can override this method to prepare for a search any other
     * condition tasks
     */
    @Override
    public void resetSearch(Matcher matcher, ZalrovanSearchCondition cond)
    {
        // The task is reset rather than recreated after the first search. The matcher and listener
        // are set again on every call.
        if (searchTask == null)
            searchTask = new ZalrovanSearchTask();
        else
            searchTask.reset();

        searchTask.setMatcher(matcher);
        searchTask.setListener(this);

        // With lastSpecification null, the first prepareUnit of the new search always reveals
        // its specification.
        lastSpecification = null;
        currentSpecification = null;
        currentSearchUnit = null;
    }

    public final boolean isDebugFile()
    {
        // Returns the file's debug flag, the same flag that setDebugFile toggles.
        return ((ZalrovanDefaultFile) file).isDebug();
    }

    /**
     * show an edit window for content page of the given qs at the given index.
     * if there is already a window for the given content, it will bring it to
     * top instead.
     * @param specification QuerySpecification specification
     * @param index int
     */
    public final void showResultEditWindow(QuerySpecification specification, int index)
    {
        //look for separate edit window
        ActionResultEditWindow resEditWindow;
        // There is at most one result edit window per specification. If one is already open, it
        // only switches to index.
        if ((resEditWindow = (ActionResultEditWindow) getSeparateEditWindow(specification)) == null)
        {
            resEditWindow = new ActionResultEditWindow(specification, index);
            //set this window as the parent frame of the window
            resEditWindow.setParentFrame(this);

            //add to internal windows and bring to front
            addWindow(resEditWindow, true);
        } else
        {
            //there is already an open window. Set the current edit window to
            //index and switch highlighting tab pane to where the index is
            resEditWindow.setSelectionIndex(index);
        }
        //set the actionResultView
        if (specification == actionResultView.getQuerySpecification())
            actionResultView.setSelectedIndex(index);
        //show the window and bring to top if it's already shown
        resEditWindow.bringToFront();
    }

    /**
     *
     * @param specification QuerySpecification which is not necessary to be
     * currentSpecification; null stands for currentSpecification
     */
    final void recordFindCount(int findCount, QuerySpecification specification)
    {
        // Entries are keyed by file name and specification toString(). A null specification stands
        // for currentSpecification, which must then be non-null.
        FindAndReplaceCount foundFindCount;
        String filename = getFileName();
        String specName = specification != null ? specification.toString() : currentSpecification.toString();
        //check if this findAndReplaceCounts list contains this findAndReplaceCount

        foundFindCount = null;
        Iterator iter = findAndReplaceCounts.iterator();
        while (iter.hasNext())
        {
            FindAndReplaceCount findAndReplaceCount = (FindAndReplaceCount) iter.next();
            if (findAndReplaceCount.getFileNamePath().equals(filename) && findAndReplaceCount.getSearchUnitName().equals(specName))
            {
                foundFindCount = findAndReplaceCount;
                break;
            }
        }

        // A count of 0 or more replaces the stored value. -1 leaves the stored value as it is.
        if (foundFindCount == null)
        {
            //wrap into findCount pair

            FindAndReplaceCount findCount_ = new FindAndReplaceCount(getFileName(), specification != null ? specification.toString() : currentSpecification.toString());
            if (findCount >= 0)
                findCount_.setOccurences(findCount);
            findAndReplaceCounts.add(findCount_);
        } else
        {
            // Example: an existing entry holding 2, called with -1, ends at 3.
            if (findCount >= 0)
                foundFindCount.setOccurences(findCount);
            foundFindCount.incrementOccurences();
        }
    }

    /**
     * subclass can override this method to do any further find logic but should
     * always call super.findMatch()
     *
     * @return boolean
     */
    @Override
    public boolean findMatch(Matcher matcher, ZalrovanSearchCondition cond)
    {
        boolean found = false;
        boolean startAtTop = cond.getStartAtTop();
        boolean resultsOnly = cond.getResultsOnly();
        // Row 0 is never used as a start; searching begins at row 1. A table with one row or none
        // returns false.
        if (actionsTable.getRowCount() > 1)
        {
            //set the first frame to search for the first page of the first content
            if (!startAtTop && actionsTable.getSelectedRowCount() != 0)
            {
                //continue search
                if (currentSpecification != actionsTable.getSelectedQuerySpecification())
                {
                    // A new unit set is added only when the selection moved, so the same
                    // specification is not queued twice. With Start at Top on, or with no selected
                    // row, the search restarts at row 1.
                    currentSpecification = actionsTable.getSelectedQuerySpecification();
                    addSearchUnits(currentSpecification, resultsOnly);
                }
            } else
            {
                //start a new search
                currentSpecification = actionsTable.getActionAt(1);
                addSearchUnits(currentSpecification, resultsOnly);
            }
        } else
            return found;

        //begin searching
        do
        {
            //search the current specification
            found = searchTask.search();
            // Each hit counts one find against currentSpecification.
            if (found)
            {
                recordFindCount(-1, null);
            }
            //if no find, search the next specification
        } while (!found && searchNextSpecification(resultsOnly));

        //set the current Search Unit to null so that calling replace will do nothing
        //since no next find is preceded.
        if (!found)
        {
            currentSearchUnit = null;
        }
        return found;
    }

    /**
     * subclass can override to do any further replace logic after the text is
     * replaced in the current search unit
     */
    @Override
    public boolean findNextMatch(Matcher matcher, ZalrovanSearchCondition cond, String replacement)
    {
        //call replace current in the current search unit before find next
        if (currentSearchUnit != null)
            currentSearchUnit.replaceCurrent(replacement);
        // Replace before find: the next find can change currentSearchUnit, so reversing the order
        // would replace in another unit.
        return findMatch(matcher, cond);
    }

    /**
     * adds the search units of the start action and all actions after it and
     * replaces all matches
     *
     * @return int the number of replacements made
     */
    @Override
    public final int replaceMatches(Matcher m, ZalrovanSearchCondition cond, String replacement)
    {
        boolean startAtTop = cond.getStartAtTop();
        boolean resultsOnly = cond.getResultsOnly();
        // Uses the same starting rule as findMatch. With one row or none, nothing is replaced.
        if (actionsTable.getRowCount() <= 1)
        {
            return 0;
        } else
        {
            QuerySpecification specification;
            if (!startAtTop && actionsTable.getSelectedRowCount() != 0)
                specification = actionsTable.getSelectedQuerySpecification();
            else
                //start a new search
                specification = actionsTable.getActionAt(1);
            //add the whole action subtree to the search task
            addSearchUnits(specification, resultsOnly);

            // Queues every action from the start specification to the end of the tree in
            // pre-order. Actions before the start are not included.
            while ((specification = getNextActionForSearch(specification)) != null)
            {
                addSearchUnits(specification, resultsOnly);
            }

            //let the search task count all
            return searchTask.replaceAll(replacement);
        }
    }

    /**
     * refresh the table to take off the QuerySpecification from the actions
     * table, which is about to be deleted
     *
     * @param querySpecification QuerySpecification
     */
    public final void removeAction(QuerySpecification querySpecification)
    {
        if (actionsTable != null)
        {
            // Called while the specification still exists, so the table can drop its row before
            // the deletion.
            actionsTable.refreshSpecificationTree(querySpecification);
        }
    }

    /**
     * remove the given window from the frame's internal window list. If the
     * window is not in the list, this method will do nothing.
     *
     * @param window ZalrovanInternalWindow window
     */
    public final void removeWindow(ZalrovanInternalWindow window)
    {
        if (internalWindows != null)
            internalWindows.remove(window);
    }

    /**
     * exports the file
     */
    @Override
    public final void exportFile()
    {
        // Edits from the result view and the windows are pushed into the file before the
        // superclass writes it. Otherwise stale content would be exported.
        if(actionResultView != null)
        {
            actionResultView.refreshSpecification();
        }
        //notify the internal windows to save the data before exporting
        notifyWindows();

        super.exportFile();
    }

    /**
     * override saveAs in order to notify any windows to save up their data before saving the file
     *
     * @return true if the file is saved successfully
     */
    @Override
    public final boolean saveAs()
    {
        // Same order as exportFile: pending edits are pushed into the file first, then the
        // superclass saves.
        if(actionResultView != null)
        {
            actionResultView.refreshSpecification();
        }
        //notify the internal windows to save the data before saving the file
        notifyWindows();

        boolean savedSuccessfully = super.saveAs();

        return savedSuccessfully;

    }

    /**
     * override save in order to notify any windows to save up their data before saving the file
     *
     * @return true if the file is saved successfully
     */
    @Override
    public final boolean save()
    {
        // Same order as exportFile: pending edits are pushed into the file first, then the
        // superclass saves.
        if(actionResultView != null)
        {
            actionResultView.refreshSpecification();
        }
        //notify the internal windows to save the data before saving the file
        notifyWindows();

        boolean savedSuccessfully = super.save();

        return savedSuccessfully;
    }

    /**
     * let every internal window of the file release its resources
     */
    private void notifyWindows()
    {
        // Calls releaseResources on every window. The windows stay open and remain in the list.
        if (internalWindows != null)
        {
            // Notify any associated windows in internal windows list
            ListIterator i = internalWindows.listIterator();
            while (i.hasNext())
            {
                ((ZalrovanInternalWindow) i.next()).releaseResources();
            }
        }
    }

    /**
     * Repeated calls with an unchanged value do nothing.
     */
    public final void setDebugFile(boolean modified)
    {
        //only set it when the flag is in the changing direction
        //set the debug flag the same as %debug
        if (((ZalrovanDefaultFile) file).isDebug() != modified)
        {
            ((ZalrovanDefaultFile) file).setDebug(modified);
            //mark and save the file
            markModified(true);
            //reload the actionsTable to get new QuerySpecification
            actionsTable.refreshAll();
        }
    }

    public final void reloadActions()
    {
        if (actionsTable != null)
        {
            // This only stops any cell edit in progress in the table.
            actionsTable.stopEditing();
        }
    }

    /**
     * notifies the actions table and the results view that there is an action
     * completed update.
     *
     * @param querySpecification QuerySpecification
     */
    public final void refreshAction(QuerySpecification querySpecification)
    {
        //refresh action table
        if (actionsTable != null)
        {
            actionsTable.refreshSpecification(querySpecification);

        }
        //set view port in case there is an update on the current rs
        if (actionResultView != null)
        {
            // The view is refreshed only when the updated specification is the selected one.
            if (querySpecification == actionResultView.getQuerySpecification())
                actionResultView.updateTabsEnabled();
        }
    }

    /**
     * subclass must implement this method to put the content in the frame.
     */
    public abstract void buildContent();

    /**
     * revalidates the editor panes of the action result view
     */
    @Override
    public final void revalidateContent()
    {
        if (actionResultView != null)
            actionResultView.revalidateEditPanes();

    }

    /**
     * override the update title method to update the query internal windows as well
     */
    @Override
    protected void updateTitle()
    {
        // The superclass title update runs first, then every internal window refreshes its
        // content.
        super.updateTitle();

        if (internalWindows != null)
        {
            // Notify any associated windows in internal windows list
            ListIterator i = internalWindows.listIterator();
            while (i.hasNext())
            {
                ((ZalrovanInternalWindow) i.next()).refreshContent();
            }
        }
    }

    /**
     * Upon selection change, update table information to the action view for
     * corresponding query specification
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Events from a selection that is still changing are ignored. Only the final one is
        // handled.
        if (e.getValueIsAdjusting())
        {
            return;
        }
        QuerySpecification querySpecification = null;
        //Find out which indexes are selected.
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (!lsm.isSelectionEmpty())
        {
            // With several rows selected, only the lowest index drives the view. An empty
            // selection passes null to the view.
            int minIndex = lsm.getMinSelectionIndex();

            querySpecification = actionsTable.getActionAt(minIndex);
        }
        //notify the view port what is the current content frame
        actionResultView.setQuerySpecification(querySpecification);
    }

    @Override
    public final ArrayList getSpecCounts()
    {
        // The caller can change the returned list without affecting the stored one, but the count
        // objects are shared.
        ArrayList list = new ArrayList();
        Iterator iter = findAndReplaceCounts.iterator();
        while (iter.hasNext())
        {
            FindAndReplaceCount findCountPair = (FindAndReplaceCount) iter.next();
            list.add(findCountPair);
        }

        return list;
    }
}
