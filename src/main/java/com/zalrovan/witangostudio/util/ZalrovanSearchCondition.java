/*
 * Stores four separate boolean search options behind final getters and setters, so subclasses
 * cannot change how they are read or written. No setter checks its input or touches another field.
 */
package com.zalrovan.witangostudio.util;

/**
 * Holds the Find window's options Start at Top, Results Only, Selected Method(s) and TeraScribe Files
 * Only, all false by default.
 */
public class ZalrovanSearchCondition
{
    private boolean startAtTop = false;
    private boolean resultsOnly = false;
    private boolean selectedMethods = false;
    private boolean terascribeFilesOnly = false;

    public final boolean getSelectedMethods()
    {
        return selectedMethods;
    }

    public final boolean getStartAtTop()
    {
        return startAtTop;
    }

    public final boolean getResultsOnly()
    {
        return resultsOnly;
    }

    public final boolean getTerascribeFilesOnly()
    {
        return terascribeFilesOnly;
    }

    /**
     * Setters store the value as given and notify no one, so callers see a change only the next
     * time they call a getter.
     */
    public final void setSelectedMethods(boolean selectedMethods)
    {
        this.selectedMethods = selectedMethods;
    }

    public final void setStartAtTop(boolean startAtTop)
    {
        this.startAtTop = startAtTop;
    }

    public final void setResultsOnly(boolean resultsOnly)
    {
        this.resultsOnly = resultsOnly;
    }

    public final void setTerascribeFilesOnly(boolean terascribeFilesOnly)
    {
        this.terascribeFilesOnly = terascribeFilesOnly;
    }
    
    
}
