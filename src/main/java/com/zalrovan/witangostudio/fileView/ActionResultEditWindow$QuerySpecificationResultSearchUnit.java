/*
 * Search unit for one of a query specification's three result HTML texts; resultKind 0, 1 or 2
 * picks the result, no-result or error-result text. Matching over the text given at construction
 * comes from ZalrovanTextSearchUnit. This subclass brings the matching tab forward and selects or
 * replaces matches in the window's currently selected edit pane. After replaceAll it writes the
 * changed text back into the specification slot for its kind.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanTextSearchUnit;

import java.util.regex.Matcher;

class  ActionResultEditWindow$QuerySpecificationResultSearchUnit extends ZalrovanTextSearchUnit
    {
        /**
         * -1 until the constructor sets it. ActionResultEditWindow passes 0, 1 or 2, and the same
         * value is used as a tab index.
         */
        private int resultKind = -1;
        private ActionResultEditWindow window;
        private QuerySpecification specification = null;
        ActionResultEditWindow$QuerySpecificationResultSearchUnit(ActionResultEditWindow window,String text,int kind,QuerySpecification specification)
        {
            super(text);
            this.window=window;
            this.resultKind=kind;
            this.specification=specification;
        }
        @Override
        public final void deselectAll()
        {
            ZalrovanEditPane editPane = window.tabbedPane.getSelectedEditPane();
            if (editPane != null)
            {
                if (editPane.isEnabled())
                {
                    // Clears any highlight by collapsing the selection to offset 0.
                    editPane.select(0,0);
                }
            }
        }
        @Override
        public final void onActivate()
        {
            // Brings the matching tab forward in this window, whose selected tab gives the edit
            // pane this unit uses, and in the parent's action result view.
            window.setSelectionIndex(resultKind);
            if(window.parentFrame.getActionResultView()!=null)
            {
                window.parentFrame.getActionResultView().setSelectedIndex(resultKind);
            }
        }
        @Override
        public final void selectMatch()
        {
        	ZalrovanEditPane editPane = window.tabbedPane.getSelectedEditPane();
            if (editPane != null)
            {
                if (editPane.isEnabled())
                {
                    editPane.grabFocus();
                    // Selects from the inherited matchStart up to searchPos, the end of the
                    // current match.
                    editPane.select(matchStart,searchPos);
                }
            }
        }
        @Override
        public final void replaceCurrent(String replacement)
        {
            // With no current match there is nothing to replace, so both the pane and the base
            // class are left alone.
            if ((matchStart == -1) || (searchPos == -1))
                return;
            ZalrovanEditPane editPane = window.tabbedPane.getSelectedEditPane();
            if (editPane != null)
            {
                if (editPane.isEnabled())
                {
                	// The visible pane is edited first; then the inherited replaceCurrent runs
                	// with the same replacement.
                	editPane.replaceSelection(replacement);
                }
            }
            super.replaceCurrent(replacement);
        }
        @Override
        public final int replaceAll(Matcher m,String str)
        {
        	// After the base replaceAll, the inherited text field is stored into the slot matching
        	// resultKind; any other kind leaves the specification unchanged.
        	int result = super.replaceAll(m,str);
            if(resultKind==0)
            {
                specification.setResultHTML(text);
            }
            else if(resultKind==1)
            {
                specification.setNoResultHTML(text);
            }
            else if(resultKind==2)
            {
                specification.setErrorResultHTML(text);
            }
            return result;
        }
    }
