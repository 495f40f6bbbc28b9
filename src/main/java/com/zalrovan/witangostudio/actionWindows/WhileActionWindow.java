/*
 * Edits a while loop's condition in one of two views stacked in a CardLayout: an expression table
 * (advanced) or a free-text edit area (basic). The toggle button switches views through
 * actionPerformed, which reconciles the two forms with WhileAction.syncExpressionText and records
 * the mode with setUseExpressionList. loadSpecification reads the mode and both forms from the
 * WhileAction. refreshContent2 writes back only the form of the current mode, and prepareSearch
 * offers only the visible view to searches.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ExpressionTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.WhileAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WhileActionWindow extends ActionWindow implements ActionListener
{
    //*************************************************************************
    //                                Members
    //*************************************************************************
    private JLabel conditionLabel = new JLabel();
    private JPanel cardPanel = new JPanel();
    private JPanel northPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private ZalrovanScrollPane advancedScrollPane = new ZalrovanScrollPane();
    private ExpressionTable expressionTable = new ExpressionTable();
    private ZalrovanScrollPane basicScrollPane = new ZalrovanScrollPane();
    private JButton toggleButton = new JButton();
    private ZalrovanEditArea expressionArea = new ZalrovanEditArea((byte) 0);

    /**
     * true means the expression table is the active view; loadSpecification replaces this default
     * with the stored mode.
     */
    private boolean advancedMode = true;

    //*************************************************************************
    //                             Method Implementation
    //*************************************************************************
    public WhileActionWindow(String baseIdentifier,QuerySpecification specification)
    {
        super(baseIdentifier,specification);
        try
        {
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(cardPanel, BorderLayout.CENTER);
            getContentPane().add(northPanel, BorderLayout.NORTH);
            getContentPane().add(southPanel, BorderLayout.SOUTH);
            northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
            northPanel.setLayout(new BorderLayout());
            northPanel.add(conditionLabel, BorderLayout.WEST);
            conditionLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
            conditionLabel.setText(ZalrovanStudioApplication.getString("IfEvaluatetoTrue"));
            cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            cardPanel.setLayout(new CardLayout());
            // Card names are the localized "Advanced" and "Basic" strings, the same ones
            // setModeLabels puts on the button, because it shows the card named by the button
            // text.
            cardPanel.add(advancedScrollPane, ZalrovanStudioApplication.getString("Advanced"));
            cardPanel.add(basicScrollPane, ZalrovanStudioApplication.getString("Basic"));
            advancedScrollPane.setViewport(expressionTable.getTableViewport());
            basicScrollPane.getViewport().add(expressionArea, null);
            southPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
            southPanel.setLayout(new BorderLayout());
            southPanel.add(toggleButton, BorderLayout.WEST);
            toggleButton.addActionListener(this);

            setSize(new Dimension(475, 260));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        WhileAction specification = (WhileAction) this.specification;

        // When leaving basic mode with typed text that differs from the expression, the user is
        // asked to confirm losing it. Declining stores the text and returns, so the window stays
        // in basic mode.
        if (!advancedMode)
        {
            if (!specification.matchesExpression(expressionArea.getText()))
            {
                if (!ZalrovanStudioApplication.confirm(ZalrovanStudioApplication.getString("ChangeLost")))
                {
                    specification.setExpressionText(expressionArea.getText());
                    return;
                }

                // After confirming, the text is rebuilt from the specification and shown in the
                // area, replacing what was typed.
                specification.syncExpressionText();

                expressionArea.setText(specification.getExpressionText());
            }
        }
        else
        {
            //make sure the changes are committed
            expressionTable.stopEditing();

            // When entering basic mode, the table edit is committed and the text rebuilt before it
            // is copied into the area.
            specification.syncExpressionText();

            // The area is untracked while its text is replaced programmatically, then tracked
            // again.
            untrackComponent(expressionArea);

            expressionArea.setText(specification.getExpressionText());

            trackComponent(expressionArea);
        }

        // Reached only when the switch goes ahead; the new mode is stored in the specification at
        // once.
        advancedMode = !advancedMode;
        specification.setUseExpressionList(advancedMode);

        setModeLabels(advancedMode);
    }

    @Override
    protected final void prepareSearch()
    {
        // Only the view the user can currently see is searched.
        if (advancedMode)
        {
            addSearchUnit(expressionTable);
        }
        else
        {
            addSearchUnit(expressionArea);
        }
    }

    @Override
    protected final void onPostLoad()
    {
        trackComponent(expressionArea);
        trackComponent(expressionTable);
        // Table edits are also reported through the shared modificationListener, in addition to
        // tracking.
        expressionTable.addModificationListener(modificationListener);
    }

    @Override
    protected final void loadSpecification()
    {
        WhileAction specification = (WhileAction) this.specification;
        advancedMode = specification.isUseExpressionList();

        setModeLabels(advancedMode);

        // Both views are filled whatever the mode, so a later toggle starts from the stored text
        // and list.
        expressionArea.setText(specification.getExpressionText());
        expressionTable.setData(specification.getExpressionList());
    }

    //*********************************//
    //             Utilties
    //*********************************//
    private void setModeLabels(boolean advanced)
    {
        if (advanced)
        {
            toggleButton.setText(ZalrovanStudioApplication.getString("Advanced"));
        }
        else
        {
            toggleButton.setText(ZalrovanStudioApplication.getString("Basic"));
        }

        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        // Shows the card whose name equals the button text, so the button reads the name of the
        // current view, not the one it switches to.
        cardLayout.show(cardPanel, toggleButton.getText());
    }

    @Override
    protected final void refreshContent2()
    {
        // Commits any open table cell first, then writes back only the current mode's form:
        // advanced rebuilds the text from the list, and basic stores the typed text as it is.
        expressionTable.stopEditing();

        WhileAction specification = (WhileAction) this.specification;
        specification.setUseExpressionList(advancedMode);
        if (advancedMode)
        {
            specification.syncExpressionText();
        }
        else
        {
            specification.setExpressionText(expressionArea.getText());
        }
    }
}
