package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;

import java.util.regex.Matcher;

/**
 * Searches a specification's ID as plain text. After a replacement, the text becomes the new ID
 * and the table row is refreshed.
 */
class QuerySpecificationNameSearchUnit extends ZalrovanTextSearchUnit
{
    private QuerySpecification specification = null;
    private ZalrovanDefaultFileFrame frame;

    QuerySpecificationNameSearchUnit(ZalrovanDefaultFileFrame frame, String text, QuerySpecification specification)
    {
        super(text);
        this.frame = frame;
        this.specification = specification;
    }

    /**
     * replace the current trial with replacement
     *
     * @param replacement the replacement text
     */
    @Override
    public final void replaceCurrent(String replacement)
    {
        super.replaceCurrent(replacement);

        //update the new querySpecification name
        specification.setID(text);

        frame.actionsTable.refreshSpecification(specification);
    }

    /**
     * replace all matches according to the given ZalrovanMatcher with the given
     * replacement
     *
     * @param matcher
     * @param replacement
     * @return the number of replacements made
     */
    @Override
    public final int replaceAll(Matcher matcher, String replacement)
    {
        // The count is recorded against this unit's own specification; a Replace All queues the
        // units of many specifications before any of them runs.
        int count = super.replaceAll(matcher, replacement);

        //record the replace count
        frame.recordFindCount(count, specification);

        //update the new querySpecification name
        specification.setID(text);

        frame.actionsTable.refreshSpecification(specification);

        return count;
    }
}
