/*
 * Edits a ForAction through a form for a counter variable with its scope, start value, direction,
 * stop value and increment. The constructor builds the labelled GridBag rows; loadSpecification
 * fills them from the action, refreshContent2 writes them back, and onPostLoad and prepareSearch
 * register the inputs for change tracking and search. Scope and direction pass through the combos
 * as text: a scope as its toString form, read back with ScopeUtil.parseScope, and a direction as a
 * key Up or Down, shown as its localised string.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.ForAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ForActionWindow extends ActionWindow {
    private JPanel mainPanel;
    private Border etchedBorder;
    private Border titledBorder;
    private JLabel counterVariableLabel;
    private JLabel toLabel;
    private JLabel countLabel;
    private JLabel startValueLabel;
    private JLabel incrementLabel;
    private ZalrovanComboBox scopeCombo;
    private ZalrovanEditField loopVariableField;
    private ZalrovanEditField incrementField;
    private ZalrovanEditField stopField;
    private ZalrovanComboBox directionCombo;
    private ZalrovanEditField startField;
    /**
     * Components are created before the try block, so a failure during layout leaves every field
     * non-null but the form only partly built; the exception is only printed.
     */
    public ForActionWindow(String windowTitle, QuerySpecification specification) {
        super(windowTitle, specification);
        BorderLayout borderLayout1 = new BorderLayout();
        mainPanel = new JPanel();
        etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white,
                new Color(165, 163, 151));
        // The localised title is drawn on the raised etched border that frames the whole form.
        titledBorder = new TitledBorder(etchedBorder, ZalrovanStudioApplication.getString("RepeatActions"));
        BorderLayout borderLayout3 = new BorderLayout();
        counterVariableLabel = new JLabel();
        GridLayout gridLayout2 = new GridLayout(0, 1);
        toLabel = new JLabel();
        countLabel = new JLabel();
        startValueLabel = new JLabel();
        incrementLabel = new JLabel();
        scopeCombo = new ZalrovanComboBox();
        loopVariableField = new ZalrovanEditField();
        GridLayout gridLayout1 = new GridLayout(0, 1, 0, 8);
        incrementField = new ZalrovanEditField();
        stopField = new ZalrovanEditField();
        directionCombo = new ZalrovanComboBox();
        startField = new ZalrovanEditField();
        try {
            ForActionWindow window = this;
            
            mainPanel.setBorder(titledBorder);
            window.mainPanel.setLayout(new GridBagLayout());
            window.counterVariableLabel
                    .setHorizontalAlignment(SwingConstants.RIGHT);
            window.counterVariableLabel.setText(ZalrovanStudioApplication
                    .getString("CounterVariable"));
            window.toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            window.toLabel.setText(ZalrovanStudioApplication
                    .getString("To"));
            window.countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            window.countLabel.setText(ZalrovanStudioApplication.getString("Count"));
            window.startValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            window.startValueLabel.setText(ZalrovanStudioApplication
                    .getString("StartValue"));
            window.incrementLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            window.incrementLabel.setText(ZalrovanStudioApplication
                    .getString("IncrementBy"));
            window.getContentPane().add(window.mainPanel);
            
            // Each label is right-aligned and sits in column 0, so the labels line up against
            // their inputs.
            window.mainPanel.add(window.counterVariableLabel
                    , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(20, 10, 5, 5), 0, 0));
            
            // The scope combo and the variable name share row 0; ipadx 10 widens the combo, and
            // only the name field stretches, with weightx 1.0.
            window.mainPanel.add(window.scopeCombo, new GridBagConstraints(1,
                    0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 5, 5), 10, 0));
            window.mainPanel.add(window.loopVariableField, new GridBagConstraints(2,
                    0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 5, 5, 10), 0, 0));
            window.mainPanel.add(window.startValueLabel,  new GridBagConstraints(0,
                    1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 
                    0, 0));
            // From row 1 on, each input spans columns 1 and 2, so it lines up under both the scope
            // combo and the variable name.
            window.mainPanel.add(window.startField,  new GridBagConstraints(1,
                    1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 
                    0, 0));
            window.mainPanel.add(window.countLabel,  new GridBagConstraints(0,
                    2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 
                    0, 0));
            window.mainPanel.add(window.directionCombo,  new GridBagConstraints(1,
                    2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 
                    0, 0));
            window.mainPanel.add(window.toLabel,  new GridBagConstraints(0,
                    3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 
                    0, 0));
            window.mainPanel.add(window.stopField,  new GridBagConstraints(1,
                    3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 
                    0, 0));
            window.mainPanel.add(window.incrementLabel,  new GridBagConstraints(0,
                    4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 
                    0, 0));
            window.mainPanel.add(window.incrementField,  new GridBagConstraints(1,
                    4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 
                    0, 0));
            // An empty panel with both weights at 1.0 takes all spare space in row 5, keeping the
            // rows packed at the top of the form.
            window.mainPanel.add(new JPanel(),  new GridBagConstraints(0,
                    5, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 5, 10), 
                    0, 0));

            // Index 0 is Up and index 1 is Down; refreshContent2 relies on this order to turn the
            // selection back into a key.
            directionCombo.addItem(ZalrovanStudioApplication.getString("Up"));
            directionCombo.addItem(ZalrovanStudioApplication.getString("Down"));
            window.setSize(new Dimension(550, 450));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void prepareSearch() {
        // Only the four text fields are searchable; the two combos are left out.
        addSearchUnit((ZalrovanSearchUnit) loopVariableField);
        addSearchUnit((ZalrovanSearchUnit) startField);
        addSearchUnit((ZalrovanSearchUnit) stopField);
        addSearchUnit((ZalrovanSearchUnit) incrementField);
    }
    
    @Override
    protected final void onPostLoad(){
        // All six inputs are tracked, the two combos included.
        trackComponent((Component) loopVariableField);
        trackComponent((Component) scopeCombo);
        trackComponent((Component) incrementField);
        trackComponent((Component) startField);
        trackComponent((Component) stopField);
        trackComponent((Component) directionCombo);
    }

    @Override
    protected final void loadSpecification() {
        ForAction action = (ForAction)specification;
        loopVariableField.setText(action.getLoopVariable());
        // Items are rebuilt on each load so repeated loads do not pile them up; Request is always
        // offered, and Method only when isLoop() is true.
        scopeCombo.removeAllItems();
        scopeCombo.addItem(ScopeUtil.ZalrovanScope.Request.toString());
        if(action.isLoop())
            scopeCombo.addItem(ScopeUtil.ZalrovanScope.Method.toString());
        // Selection is by string, so the stored scope's toString has to equal one of the items
        // just added; a Method scope on an action where isLoop() is false finds no matching item.
        scopeCombo.setSelectedItem(action.getVarScope().toString());
        incrementField.setText(action.getIncrement());
        startField.setText(action.getStart());
        stopField.setText(action.getStop());
        // The stored direction is a key, and translating it with getString gives the text of the
        // matching item. Example: a stored Down becomes the localised Down label at index 1.
        directionCombo.setSelectedItem(ZalrovanStudioApplication.getString(action.getDirection()));
    }

    @Override
    protected final void refreshContent2() {
        ForAction action = (ForAction)specification;
        // The selected item is a scope's toString form, and parseScope turns it back into the
        // scope value.
        action.setVarScope(ScopeUtil.parseScope((String)scopeCombo.getSelectedItem()));
        action.setLoopVariable(loopVariableField.getText());
        action.setIncrement(incrementField.getText());
        action.setStart(startField.getText());
        action.setStop(stopField.getText());
        // Writes the untranslated key, the reverse of the lookup in loadSpecification: index 0
        // gives Up, and any other index, including -1 when nothing is selected, gives Down.
        action.setDirection(directionCombo.getSelectedIndex() == 0 ? "Up" : "Down");
    }
}
