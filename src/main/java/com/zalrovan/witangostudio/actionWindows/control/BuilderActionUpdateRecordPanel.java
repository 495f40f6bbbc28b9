/*
 * Edits the input settings of one update field: a field type combo box, a Required checkbox, and a
 * property input panel whose card follows the field type. setUpdateField saves the previous field,
 * loads the new one and shows the matching property card. When the user changes the type,
 * actionPerformed picks a new card, detaching the stored modification listener from the property
 * panel's components before the change and reattaching it after. saveFields writes the type and
 * the Required flag to the model and asks the property panel to write its property every time.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.querySpecification.BuilderActionColumnField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionUpdateField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BuilderActionUpdateRecordPanel extends JPanel implements ActionListener {

    /**
     * The model being edited; null disables the controls and shows the "NoValueFixed" card.
     */
    private BuilderActionUpdateField updateField;
    /**
     * Remembered so actionPerformed can move the listener across the property panel's components
     * when the card changes; null after removeModificationListener.
     */
    private ActionWindowModificationListener modificationListener;

    //Components
    private JLabel fieldTypeLabel = new JLabel();       //Label for available field types for input
    /**
     * Its selected index is the field type number stored in the model, which showPropertyInput
     * maps to a card.
     */
    private JComboBox fieldTypeBox = new ZalrovanComboBox(BuilderActionColumnField.fieldTypeLabels);
    private JCheckBox requiredBox = new JCheckBox();    //Checkbox for required input
    private BuilderActionFieldPropertyInputPanel propertyPanel;

    //Layout
    private GridBagLayout gridLayout;

    public BuilderActionUpdateRecordPanel() {
        gridLayout = new GridBagLayout();
        propertyPanel = new BuilderActionFieldPropertyInputPanel();

        try {
            this.setLayout(gridLayout);
            this.fieldTypeLabel.setText("Field Type:");

            //Adjust size
            this.fieldTypeBox.setPreferredSize(new Dimension(80, 21));

            this.requiredBox.setText("Required");

            //Add to layout
            this.add(fieldTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 30, 0));
            this.add(fieldTypeBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
            // The property panel takes all spare space (weights 1.0, fill BOTH), and the Required
            // box sits below it in column 0.
            this.add(propertyPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
            this.add(requiredBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the type box is handled, and only after setUpdateField has registered this panel. With
     * no field bound, the reset card is shown instead, because showPropertyInput reads the field's
     * property.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource() == fieldTypeBox) {
            //Update the current value panel:
            //remove the listener from the property panel before its data changes,
            //then add it back afterwards
            propertyPanel.removeComponents(modificationListener);

            if(updateField == null)
                resetPropertyInput();
            else {
                showPropertyInput(fieldTypeBox.getSelectedIndex());
            }

            propertyPanel.addComponents(modificationListener);
        }
    }

    /**
     * Hooks the type box, the Required box and the property panel's components, and keeps the
     * listener for later card changes; null is ignored.
     */
    public final void addModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            listener.addListenerTo(fieldTypeBox);
            listener.addListenerTo(requiredBox);

            propertyPanel.addComponents(listener);

            this.modificationListener = listener;
        }
    }

    /**
     * Undoes addModificationListener on the same targets and forgets the stored listener.
     */
    public final void removeModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            listener.removeListenerFrom(fieldTypeBox);
            listener.removeListenerFrom(requiredBox);

            propertyPanel.removeComponents(listener);

            this.modificationListener = null;
        }
    }

    /**
     * Type and Required are written only when a field is bound, but the property panel is asked to
     * write its property regardless.
     */
    public final void saveFields() {
        if(this.updateField != null) {
            this.updateField.setFieldType(fieldTypeBox.getSelectedIndex());
            this.updateField.setRequired(requiredBox.isSelected());
        }

        //Always save changes to property
        propertyPanel.writeToProperty();
    }

    /**
     * The listener is removed so that selecting the model's type below does not run
     * actionPerformed, and it is re-added once at the end. The outgoing field is saved before the
     * reference changes.
     */
    public final void setUpdateField(BuilderActionUpdateField updateField) {
        //Remove the action listener from type box
        fieldTypeBox.removeActionListener(this);

        //Always save changes to display field first
        saveFields();

        this.updateField = updateField;

        if(this.updateField == null) {
            //Disable controls
            this.setControlsEnabled(false);

            //Reset property input
            this.resetPropertyInput();
        }
        else {
            //Enable controls
            this.setControlsEnabled(true);

            //Fetch parameters from display field
            requiredBox.setSelected(updateField.isRequired());
            // The model's field type must be a valid index into fieldTypeLabels or -1, as
            // JComboBox rejects other values. showPropertyInput is called directly afterwards
            // because the listener is detached.
            fieldTypeBox.setSelectedIndex(updateField.getFieldType());

            //Fetch property and configure it to property panel
            showPropertyInput(updateField.getFieldType());
        }

        //Add the action listener back to listen
        fieldTypeBox.addActionListener(this);
    }

    /**
     * Each setEnabled is skipped when the state already matches; values are not cleared here.
     */
    private void setControlsEnabled(boolean isEnabled) {
        if(fieldTypeLabel.isEnabled() != isEnabled)
            fieldTypeLabel.setEnabled(isEnabled);

        if(fieldTypeBox.isEnabled() != isEnabled)
            fieldTypeBox.setEnabled(isEnabled);

        if(requiredBox.isEnabled() != isEnabled)
            requiredBox.setEnabled(isEnabled);
    }

    /**
     * Shows the "NoValueFixed" card with no property; used when no field is bound.
     */
    private void resetPropertyInput() {
        //Show reset panel with no property
        propertyPanel.showPanel("NoValueFixed", null);
    }

    /**
     * Maps a type index to a card: 0 gives "TextInput", 1, 2 and 4 give "NameValueInput", and 3
     * gives "CheckedInput". Anything else, including -1, gives "NoValueFixed". It needs
     * updateField to be non-null, since that field's property is passed along.
     */
    private void showPropertyInput(int selectionIdx) {
        String cardName = null;
        //Get the card name for next input panel
        if(selectionIdx == 0) {
            cardName = "TextInput";
        }
        else if(selectionIdx == 1 || selectionIdx == 2 || selectionIdx == 4) {
            cardName = "NameValueInput";
        }
        else if(selectionIdx == 3) {
            cardName = "CheckedInput";
        }
        if(cardName == null) { //Set to "None" card for other field types
            cardName = "NoValueFixed";
        }
        propertyPanel.showPanel(cardName, this.updateField.getFieldProperty());
    }
}
