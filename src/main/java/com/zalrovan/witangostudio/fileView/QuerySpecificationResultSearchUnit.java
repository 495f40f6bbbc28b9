package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;

import java.util.regex.Matcher;

/**
 * Searches one result page of a specification. resultIndex selects both the page and the result
 * view tab it is shown in.
 */
class QuerySpecificationResultSearchUnit extends ZalrovanTextSearchUnit
{

    // 0: result page, 1: no result page, 2: error page
    private int resultIndex = -1;
    private QuerySpecification specification = null;
    private ZalrovanDefaultFileFrame frame;

    QuerySpecificationResultSearchUnit(ZalrovanDefaultFileFrame frame, String text, int resultIndex, QuerySpecification specification)
    {
        super(text);
        this.frame = frame;
        this.resultIndex = resultIndex;
        this.specification = specification;


    }

    /**
     * make sure to deselect any selection before highlight the active match
     */
    @Override
    public final void deselectAll()
    {
        // Selecting 0 to 0 clears any selection. A missing or disabled pane is left untouched.
        ZalrovanEditPane editPane = frame.actionResultView.getSelectedEditPane();
        //make sure highlight is on before selectMatch
        if (editPane != null && editPane.isEnabled())
            editPane.select(0, 0);
    }

    /**
     * call the actionResultView.setSelectedIndex(resultIndex) to set the tab
     * pane selection
     */
    @Override
    public final void onActivate()
    {
        if (frame.actionResultView != null)
            frame.actionResultView.setSelectedIndex(resultIndex);
    }

    /**
     * select the current trial in the text according to matchStart and searchPos
     */
    @Override
    public final void selectMatch()
    {
        ZalrovanEditPane editPane = frame.actionResultView.getSelectedEditPane();
        //make sure highlight is on before selectMatch
        if (editPane != null && editPane.isEnabled())
        {
            editPane.grabFocus();
            // Selects from matchStart to searchPos in the currently selected tab's pane, which
            // onActivate set to resultIndex.
            editPane.select(matchStart, searchPos);
        }
    }

    /**
     * replace the current trial with replacement
     *
     * @param replacement the replacement text
     */
    @Override
    public final void replaceCurrent(String replacement)
    {
        // -1 in either bound means there is no current match, so nothing is replaced.
        if (matchStart == -1 || searchPos == -1)
            return;
        ZalrovanEditPane editPane = frame.actionResultView.getSelectedEditPane();
        if (editPane != null && editPane.isEnabled())
            //make sure highlight is on before replaceSelection
            editPane.replaceSelection(replacement);
        super.replaceCurrent(replacement);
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
        // The unit's text after the replacements is written back to the page chosen by
        // resultIndex. Any other index writes nothing back.
        int count = super.replaceAll(matcher, replacement);

        //record the replace count
        frame.recordFindCount(count, specification);

        //set the content to querySpecification
        if (resultIndex == 0)
            specification.setResultHTML(text);
        else if (resultIndex == 1)
            specification.setNoResultHTML(text);
        else if (resultIndex == 2)
            specification.setErrorResultHTML(text);

        return count;
    }
}
