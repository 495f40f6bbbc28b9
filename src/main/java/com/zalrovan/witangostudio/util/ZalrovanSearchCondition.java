package com.zalrovan.witangostudio.util;

/**
 * Holds the search options case sensitivity, whole word and regex, all false by default.
 */
public class ZalrovanSearchCondition
{
    private boolean matchCase = false;
    private boolean wholeWord = false;
    private boolean regex = false;

    public final boolean getRegex()
    {
        return regex;
    }

    public final boolean getMatchCase()
    {
        return matchCase;
    }

    public final boolean getWholeWord()
    {
        return wholeWord;
    }

    public final void setRegex(boolean regex)
    {
        this.regex = regex;
    }

    public final void setMatchCase(boolean matchCase)
    {
        this.matchCase = matchCase;
    }

    public final void setWholeWord(boolean wholeWord)
    {
        this.wholeWord = wholeWord;
    }
    
    
}
