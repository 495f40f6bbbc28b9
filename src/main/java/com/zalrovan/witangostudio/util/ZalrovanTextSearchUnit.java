package com.zalrovan.witangostudio.util;

import java.util.regex.Matcher;

public class ZalrovanTextSearchUnit implements ZalrovanSearchUnit {
    protected String text;
    protected int matchStart = -1;
    protected int searchPos = -1;
    private boolean emptyMatch = false;
    
    public ZalrovanTextSearchUnit() {
        // nothing
    }
    
    public ZalrovanTextSearchUnit(String txt) {
        this.text = txt;
    }
    
    /**
     * This method allows the search manager to tell the text to clear
     * all selection (for highlighting).  
     */
    @Override
    public void deselectAll() {        
    }

    /** 
     * Gets the individual text for a search unit
     * @return text
     */
    public String getText() {
        return text;
    }
    
    /**
     * This method signals that a search pass of one or more search units is in progress. 
     */
    @Override
    public void onActivate() {
    }

    /**
     * This method signals that a search pass has either successfully completed, such
     * as when a find all or replace all is completed, or abruptly ended.
     */
    @Override
    public void onDeactivate() {
    }   
    
    /**
     * This method sets the search cursor of the search unit to the beginning. 
     */
    @Override
    public final void beginSearch(Matcher matcher) {
        searchPos = 0;
        emptyMatch = false;
    }
    
    /**
     * This method performs a forward-search from the search position using the
     * supplied matcher, and records the range of the match.
     * @return whether a match has been found.
     */
    @Override
    public final boolean findNext(Matcher matcher) {        
        // no searching if the end of text has already been reached
        if (searchPos == -1) {
            return false;
        }
        
        // match from the search position
        int from = emptyMatch ? searchPos + 1 : searchPos;
        matcher.reset(text);
        boolean result;
        
        // if found, update the match start and search position data
        if (result = (from <= text.length() && matcher.find(from))) {        
            matchStart = matcher.start();
            searchPos = matcher.end();
            emptyMatch = matchStart == searchPos;
        } else {        
            // if no more, set search position to -1
            matchStart = searchPos = -1;
        }
        
        return result;
    }
    
    /**
     * This method selects the text matched by the last search.
     */
    @Override
    public void selectMatch() {
    }
    
    /**
     * This method replaces the text matched by the last search with
     * text that is supplied.
     * @param replacement the replacement text.
     */
    @Override
    public void replaceCurrent(String replacement) {
        // ensure we have a valid match
        if (matchStart == -1 || searchPos == -1) {
            return;
        }
        
        // difference in length between the replacement and the matched text
        int lengthDiff = replacement.length() - (searchPos - matchStart);
        
        // replace the current text
        text = text.substring(0, matchStart) + replacement + text.substring(searchPos);
        
        // adjust to compensate for the amount of offset for the replacement text
        searchPos += lengthDiff;
    }
    
    /**
     * This method replaces all occurrences matched by the matcher
     * with the supplied replacement.
     * @param replacement the replacement text.
     * @return the number of replacements made.
     */
    @Override
    public int replaceAll(Matcher matcher, String replacement) {
        // no need to match if the unit is not searchable
        if (isSearchable() == false) {
            return 0;
        }
        
        // find first match
        matcher.reset(text);
        
        int replacement_count = 0;
        
        // initiate the replacement 
        if (matcher.find()) {
            StringBuffer replacedText = new StringBuffer();        
            
            do {
                replacement_count++;                                
                matcher.appendReplacement(replacedText, Matcher.quoteReplacement(replacement));
            } while(matcher.find());
            
            // append the remaining text
            matcher.appendTail(replacedText);
            
            // set the replacement text
            text = replacedText.toString();
        }
        
        return replacement_count;
    }
    
    /**
     * Returns whether the unit has any text to search.
     */
    @Override
    public final boolean isSearchable() {
        return text != null && text.length() > 0;
    }
    
    /**
     * This method allows the manager to supply a new text for the searchable class.
     */
    public final void setText2(String newText) {
        text = newText;
    }
}
