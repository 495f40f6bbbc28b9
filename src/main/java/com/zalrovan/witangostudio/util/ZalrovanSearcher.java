package com.zalrovan.witangostudio.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZalrovanSearcher {
    /**
     * Search target.
     */
    private ZalrovanSearchable searchTarget;
    
    /** 
     * Matcher pattern used for searching.
     */
    private Matcher matcher = null;
    
    /**
     * Whether the pattern or target has been changed.
     * Initially true, set false once the search target has been reset.
     */
    private boolean dirty = true;
    
    /**
     * Gets the target being searched.
     * @return the target being searched.
     */
    public ZalrovanSearchable getSearchTarget() {
        return searchTarget;
    }
    
    /**
     * Finds the next match in the search target. The search is reset first
     * if the condition requires it or the pattern or target has changed.
     * @param condition the search condition.
     * @return true if there is a next match.
     */
    public final boolean find(ZalrovanSearchCondition condition) {
        if (matcher == null || searchTarget == null) {
            return false;
        }
        
        // reset the search target when the condition or a change requires it
        if (condition.getStartAtTop() || dirty) {
            searchTarget.resetSearch(matcher, condition);
            dirty = false;
        }
        
        return searchTarget.findMatch(matcher, condition);
    }

    public final boolean findNext(ZalrovanSearchCondition condition, String replacement) {
        if (matcher == null || searchTarget == null) {
            return false;
        }
        
        if (condition.getStartAtTop() || dirty) {
            return find(condition);
        } else {
            return searchTarget.findNextMatch(matcher, condition, replacement);
        }
    }
    
    /**
     * Replaces all matches with a replacement. Returns the number of replaced occurencs. 
     * 
     * @param replacement the replacement string.
     * @return the number of replaced occurences.
     */
    public final int replaceAll(ZalrovanSearchCondition condition, String replacement) {
        if (matcher == null || searchTarget == null) {
            return 0;
        }

        // reset the search target when the condition or a change requires it
        if (condition.getStartAtTop() || dirty) {
            searchTarget.resetSearch(matcher, condition);
            dirty = false;
        }
        
        return searchTarget.replaceMatches(matcher, condition, replacement);
    }
    
    /**
     * Sets pattern for the search.
     * @param newPattern the pattern text.
     * @param isRegex whether the pattern contains regex.
     * @param matchCase whether the search should be case sensitive.
     */
    public final void setPattern(String newPattern, boolean isRegex, boolean matchCase) {
        int patternFlags = 0;
        if (isRegex == false) {
            patternFlags = Pattern.LITERAL;
        }
        if (matchCase == false) {
            patternFlags |= Pattern.CASE_INSENSITIVE;
        }
        
        // set the pattern and recreate the matcher
        Pattern pattern = Pattern.compile(newPattern, patternFlags);
        if (matcher == null) {
            matcher = pattern.matcher("");
        } else {
            matcher.usePattern(pattern);
        }
        
        dirty = true;
    }
    
    /**
     * Sets target for the search.
     * @param target new search target. 
     */
    public final void setSearchTarget(ZalrovanSearchable target) {
        searchTarget = target;
        dirty = true;
    }

    public final void setSearchTargetQuietly(ZalrovanSearchable target) {
        searchTarget = target;
    }
}
