/*
 * Edits one BuilderActionColumnField at a time. setColumn first saves any edits into the previous
 * column, then swaps in the new one and refreshes the controls from it, with this panel's item and
 * action listeners removed during the swap. Two radio buttons choose user entry or a fixed value,
 * and the single typeCombo switches between a field-type model and a fixed-value model to match.
 * The combo's index picks which named card the input panel shows for the column's field property.
 * Any modification listener is moved from the old card's controls to the new card's whenever the
 * card changes.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionColumnField;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 This panel controls the properties of a table column. It is designed to be used for several different
 kinds of tables.
 */
public class BuilderActionFieldPropertyPanel extends JPanel implements ActionListener, ItemListener {

    /**
     * Null means no column: the controls are disabled, the NoValueFixed card is shown, and
     * loadFromColumn and saveToColumn do nothing.
     */
    private BuilderActionColumnField column;
    private JLabel titleLabel = new JLabel();
    private ZalrovanEditField titleField = new ZalrovanEditField();
    private JRadioButton userEntryButton = new JRadioButton();
    private JRadioButton fixedValueButton = new JRadioButton();
    private JLabel typeLabel = new JLabel();
    /**
     * typeCombo holds one of these two models at a time, so its selected index is a field type in
     * one mode and a fixed value in the other; actionPerformed tells the modes apart by comparing
     * the current model with fieldTypeModel.
     */
    private DefaultComboBoxModel fieldTypeModel = new DefaultComboBoxModel(BuilderActionColumnField.fieldTypeLabels);
    private DefaultComboBoxModel fixedValueModel = new DefaultComboBoxModel(BuilderActionColumnField.fixedValueLabels);
    private JComboBox typeCombo = new ZalrovanComboBox();
    private JLabel operatorLabel = new JLabel();
    /**
     * Added to the layout only when panelType is 1, yet refreshDisplay always loads it and
     * saveToColumn always writes its index, so for other panel types the operator is written back
     * as it was read.
     */
    private JComboBox operatorCombo = new ZalrovanComboBox(BuilderActionColumnField.operatorNames);
    private JCheckBox requiredCheck = new JCheckBox();
    private int panelType;
    private GridBagLayout layout = new GridBagLayout();
    private ButtonGroup valueGroup = new ButtonGroup();
    private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    private Border titledBorder = new TitledBorder(etchedBorder, "Column Options");
    private Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(2, 2, 2, 5));
    private BuilderActionFieldPropertyInputPanel inputPanel = new BuilderActionFieldPropertyInputPanel();
    /**
     * Kept so that actionPerformed can move the listener onto the new card's controls; it is null
     * until attachListener runs and again after detachListener.
     */
    private ActionWindowModificationListener modificationListener;

    /**
     This will construct a table column panel. The panel style may vary depending
     on what kind of table panel you will create. A panel type of 1 adds the
     operator controls and changes the text of the check box.
     */
    public BuilderActionFieldPropertyPanel(int panelType) {
        super();
        // The viewport is created but not used.
        new JViewport();
        this.panelType = panelType;
        try {
            titleLabel.setText("Field Title:");
            userEntryButton.setText("User Enters Value");
            fixedValueButton.setText("Fixed Value");

            valueGroup.add(userEntryButton);
            valueGroup.add(fixedValueButton);

            typeLabel.setText("Field Type:");
            operatorLabel.setText("Operator:");
            typeCombo.setPreferredSize(new Dimension(80, 21));

            if (this.panelType == 1) {
                requiredCheck.setText("Include in criteria if value is empty");
            } else {
                requiredCheck.setText("Required");
            }

            this.setBorder(compoundBorder);
            this.setLayout(layout);
            // Labels sit in grid column 1 with their controls spanning columns 2 to 4, while the
            // input card and the check box span columns 0 to 4. Rows are counted as they are
            // added, so the check box lands on row 5 when panelType is 1 and on row 4 otherwise.
            int verticalIndex = 0;

            this.add(titleLabel, new GridBagConstraints(1, verticalIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
            this.add(titleField, new GridBagConstraints(2, verticalIndex, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 5), 0, 5));
            verticalIndex += 1;

            if (this.panelType == 1) {
                this.add(operatorLabel, new GridBagConstraints(1, verticalIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
                this.add(operatorCombo, new GridBagConstraints(2, verticalIndex, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 5), 0, 5));
                verticalIndex += 1;
            }

            this.add(userEntryButton, new GridBagConstraints(1, verticalIndex, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
            this.add(fixedValueButton, new GridBagConstraints(4, verticalIndex, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
            verticalIndex += 1;

            this.add(typeLabel, new GridBagConstraints(1, verticalIndex, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
            this.add(typeCombo, new GridBagConstraints(2, verticalIndex, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 5), 0, 5));
            verticalIndex += 1;

            // Only the input card has vertical weight, so it takes any extra height.
            this.add(inputPanel, new GridBagConstraints(0, verticalIndex, 5, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
            verticalIndex += 1;

            this.add(requiredCheck, new GridBagConstraints(0, verticalIndex, 5, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == typeCombo) {
            // The listener comes off the old card's controls before the card changes and goes onto
            // the new card's afterwards, so it never stays attached to hidden controls.
            inputPanel.removeComponents(modificationListener);
            if (column == null) {
                showNoValue();
            } else {
                // The model in use says which mode the index belongs to; for example, fixed-value
                // index 3 selects the NoValueFixed card.
                showInputPanel(typeCombo.getModel() == fieldTypeModel, typeCombo.getSelectedIndex());
            }
            inputPanel.addComponents(modificationListener);
        }
    }

    /**
     Call this method to add a listener for modification to the controls
     on this panel.
     */
    public final void attachListener(ActionWindowModificationListener listener) {
        if (listener != null) {
            listener.addListenerTo(titleField);
            listener.addListenerTo(userEntryButton);
            listener.addListenerTo(fixedValueButton);
            listener.addListenerTo(typeCombo);
            listener.addListenerTo(requiredCheck);
            inputPanel.addComponents(listener);
            modificationListener = listener;
        }
    }

    /**
     This searches the column title and field input property.
     */
    public final void collectSearchUnit(int column_number, BuilderActionColumnField column, ZalrovanSearchTask task) {
        // The column parameter hides the field, so this searches whichever column the caller
        // passes, not the one on display.
        task.addUnit(new StringSearchUnit(column_number, titleField, column.getFieldTitle()));
        // Card names follow the same mapping as showInputPanel: input type 0 gives TextInput,
        // types 1, 2 and 4 give NameValueInput, and type 3 gives CheckedInput. A fixed value of 2
        // or less gives ValueFixed, and anything else, such as input type 5 or fixed value 3, ends
        // up as NoValueFixed.
        int type = column.isInput() ? column.getFieldType() : column.getFixedValue();
        String name = null;
        if (column.isInput()) {
            if (type == 0) {
                name = "TextInput";
            } else if (type == 1 || type == 2 || type == 4) {
                name = "NameValueInput";
            } else if (type == 3) {
                name = "CheckedInput";
            }
        } else {
            if (type <= 2) {
                name = "ValueFixed";
            } else {
                name = "NoValueFixed";
            }
        }
        if (name == null) {
            name = "NoValueFixed";
        }
        inputPanel.addSearchUnits(name, column_number, column.getFieldProperty(), task);
    }

    /**
     * Reads the combo index as a field type, so this must run while typeCombo still holds
     * fieldTypeModel.
     */
    private void saveTypeAndRequired() {
        column.setFieldType(typeCombo.getSelectedIndex());
        column.setRequired(requiredCheck.isSelected());
    }

    /**
     * The required box is enabled only when the column reports isIncluded. The input card is not
     * changed here; actionPerformed or refreshDisplay does that.
     */
    private void showFieldTypeMode() {
        typeLabel.setText("Field Type:");
        if (typeCombo.getModel() != fieldTypeModel) {
            typeCombo.setModel(fieldTypeModel);
        }
        requiredCheck.setSelected(column.isRequired());
        requiredCheck.setEnabled(column.isIncluded());
        typeCombo.setSelectedIndex(column.getFieldType());
    }

    private void saveFixedValue() {
        column.setFixedValue(typeCombo.getSelectedIndex());
    }

    /**
     * Fixed values carry no required flag, so the box is cleared and disabled; showFieldTypeMode
     * restores it from the column.
     */
    private void showFixedValueMode() {
        typeLabel.setText("Value:");
        if (typeCombo.getModel() != fixedValueModel) {
            typeCombo.setModel(fixedValueModel);
        }
        requiredCheck.setSelected(false);
        if (requiredCheck.isEnabled()) {
            requiredCheck.setEnabled(false);
        }
        typeCombo.setSelectedIndex(column.getFixedValue());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // When the button group switches buttons, the old button's DESELECTED event arrives before
        // the new button's SELECTED event. The old mode's combo index is therefore saved while
        // typeCombo still holds that mode's model, and only then is the other model shown.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            ItemSelectable src = e.getItemSelectable();
            if (src == userEntryButton) {
                showFieldTypeMode();
            } else if (src == fixedValueButton) {
                showFixedValueMode();
            }
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
            ItemSelectable src = e.getItemSelectable();
            if (src == userEntryButton) {
                saveTypeAndRequired();
            } else if (src == fixedValueButton) {
                saveFixedValue();
            }
        }
    }

    /**
     Call this method to remove a listener for modification from the controls
     on this panel.
     */
    public final void detachListener(ActionWindowModificationListener listener) {
        if (listener != null) {
            listener.removeListenerFrom(titleField);
            listener.removeListenerFrom(userEntryButton);
            listener.removeListenerFrom(fixedValueButton);
            listener.removeListenerFrom(typeCombo);
            listener.removeListenerFrom(requiredCheck);
            inputPanel.removeComponents(listener);
            modificationListener = null;
        }
    }

    /**
     * Only the title and the input card's contents are reloaded; refreshDisplay resets the mode,
     * type, operator and required controls.
     */
    public final void loadFromColumn() {
        if (column != null) {
            titleField.setText(column.getFieldTitle());
            inputPanel.readFromProperty();
        }
    }

    /**
     * The radio button decides which mode is written, and that mode decides whether the combo
     * index is saved as a field type with the required flag or as a fixed value. The column's
     * other value is left as it was.
     */
    public final void saveToColumn() {
        if (column != null) {
            column.setFieldTitle(titleField.getText());
            column.setOperatorType(operatorCombo.getSelectedIndex());
            column.setInput(userEntryButton.isSelected());

            if (column.isInput()) {
                saveTypeAndRequired();
            } else {
                saveFixedValue();
            }
            inputPanel.writeToProperty();
        }
    }

    /**
     * Listeners are removed first so that refreshDisplay's own selections do not trigger the save
     * and card-swap handlers. saveToColumn runs while this.column still points to the previous
     * column, so pending edits land there; when there is no previous column, it does nothing.
     */
    public final void setColumn(BuilderActionColumnField column) {
        userEntryButton.removeItemListener(this);
        fixedValueButton.removeItemListener(this);
        typeCombo.removeActionListener(this);
        saveToColumn();
        this.column = column;
        refreshDisplay();
        userEntryButton.addItemListener(this);
        fixedValueButton.addItemListener(this);
        typeCombo.addActionListener(this);
    }

    /**
     * With a column, every control is enabled first, and showFieldTypeMode may then disable the
     * required box again. The input card is chosen last, from the column's own values rather than
     * from the combo.
     */
    public final void refreshDisplay() {
        if (column == null) {
            titleField.setText(null);
            setControlsEnabled(false);
            showNoValue();
        } else {
            setControlsEnabled(true);
            titleField.setText(column.getFieldTitle());
            operatorCombo.setSelectedIndex(column.getOperatorType());
            if (column.isInput()) {
                userEntryButton.setSelected(true);
                showFieldTypeMode();
            } else {
                fixedValueButton.setSelected(true);
                showFixedValueMode();
            }
            showInputPanel(column.isInput(), column.isInput() ? column.getFieldType() : column.getFixedValue());
        }
    }

    private void setControlsEnabled(boolean enable) {
        if (titleLabel.isEnabled() != enable) {
            titleLabel.setEnabled(enable);
        }
        if (titleField.isEnabled() != enable) {
            titleField.setEnabled(enable);
        }
        if (operatorLabel.isEnabled() != enable) {
            operatorLabel.setEnabled(enable);
        }
        if (operatorCombo.isEnabled() != enable) {
            operatorCombo.setEnabled(enable);
        }
        if (userEntryButton.isEnabled() != enable) {
            userEntryButton.setEnabled(enable);
        }
        if (fixedValueButton.isEnabled() != enable) {
            fixedValueButton.setEnabled(enable);
        }
        if (typeLabel.isEnabled() != enable) {
            typeLabel.setEnabled(enable);
        }
        if (typeCombo.isEnabled() != enable) {
            typeCombo.setEnabled(enable);
        }
        if (requiredCheck.isEnabled() != enable) {
            requiredCheck.setEnabled(enable);
        }
    }

    /**
     * Used when there is no column, because showInputPanel reads the column's field property.
     */
    private void showNoValue() {
        inputPanel.showPanel("NoValueFixed", null);
    }

    /**
     * Uses the same mapping as collectSearchUnit; a type outside the listed cases leaves name null
     * and falls back to NoValueFixed. A column must be set.
     */
    private void showInputPanel(boolean isInput, int type) {
        String name = null;
        if (isInput) {
            if (type == 0) {
                name = "TextInput";
            } else if (type == 1 || type == 2 || type == 4) {
                name = "NameValueInput";
            } else if (type == 3) {
                name = "CheckedInput";
            }
        } else {
            if (type <= 2) {
                name = "ValueFixed";
            } else {
                name = "NoValueFixed";
            }
        }
        if (name == null) {
            name = "NoValueFixed";
        }
        inputPanel.showPanel(name, column.getFieldProperty());
    }
}
