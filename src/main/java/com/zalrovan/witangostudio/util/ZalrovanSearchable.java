/*
 * Contract for a target searched with a shared regex Matcher and condition: prepare units, reset,
 * find first or next match, and replace matches, returning a count.
 */
package com.zalrovan.witangostudio.util;

import java.util.regex.Matcher;

public interface ZalrovanSearchable {
    public abstract void prepareUnit(ZalrovanSearchUnit peer);
    
    public abstract void resetSearch(Matcher m, ZalrovanSearchCondition condition);
    public abstract boolean findMatch(Matcher m, ZalrovanSearchCondition condition);
    public abstract boolean findNextMatch(Matcher m, ZalrovanSearchCondition condition, String replacement);
    public abstract int replaceMatches(Matcher m, ZalrovanSearchCondition condition, String replacement);
}
