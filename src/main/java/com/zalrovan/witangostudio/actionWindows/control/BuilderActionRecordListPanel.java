/*
 * Edits one record list field: a title above an always-present display-options panel bound to the
 * field's record field. setRecordListField saves the title into the previous field, binds the new
 * one and hands its record field to the sub-panel, which saves its own edits first. With no field
 * bound, the title controls are disabled and blank. syncDisplayType lets outside code push a
 * changed display type into the sub-panel when the sub-panel holds that same field.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordListField;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class BuilderActionRecordListPanel extends JPanel {

    /**
     * The model being edited; null means nothing is bound, and title saves are skipped.
     */
    private BuilderActionRecordListField recordListField = null;

    //UI controls
    private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    private Border titledBorder = new TitledBorder(etchedBorder,"Column Options");
    private JLabel titleLabel = new JLabel();
    private ZalrovanEditField titleField = new ZalrovanEditField();
    private BuilderActionRecordPanel recordPanel = new BuilderActionRecordPanel();

    public BuilderActionRecordListPanel() {
        try {
            //Init gui
            this.setBorder(titledBorder);
            this.setLayout(new GridBagLayout());
            this.titleLabel.setText("Field Title:");
            this.titleLabel.setPreferredSize(new Dimension(80, 20));
            this.titleField.setPreferredSize(new Dimension(160, 20));

            //Add to layout
            this.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            this.add(titleField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
            this.add(recordPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            setControlsEnabled(false);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is a single sub-panel, so the listener goes straight to the title and to all of
     * recordPanel's controls; null is ignored.
     */
    public final void addModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            //Listen to title field
            listener.addListenerTo(titleField);

            //Adds to every modification field
            recordPanel.addModificationListener(listener);
        }
    }

    /**
     * Searches the given field's title, with titleField as the component tied to a match at index
     * idx.
     */
    public final void addSearchUnit(int idx, BuilderActionRecordListField recordListField, ZalrovanSearchTask result) {
        //Only the title field is searched
        result.addUnit(new StringSearchUnit(idx, titleField, recordListField.getFieldTitle()));
    }

    /**
     * Acts only when the given list field and its record field are the same objects that this
     * panel and recordPanel hold. It then selects the model's display type in the combo box,
     * reaching into recordPanel's package-private fields. Because recordPanel listens to that box
     * once a field is bound, the change can re-sync its dependent controls.
     */
    public final void syncDisplayType(BuilderActionRecordListField recordListField) {
        //Sync display type of the selected field
        if(this.recordListField == recordListField) {
            BuilderActionRecordField recordField = recordListField.getRecordField();
            if(recordPanel.recordField == recordField) {
                recordPanel.displayTypeBox.setSelectedIndex(recordPanel.recordField.getDisplayType());
            }
        }
    }

    public final void removeModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            listener.removeListenerFrom(titleField);

            //Removes from every modification field
            recordPanel.removeModificationListener(listener);
        }
    }

    /**
     * Reloads the title from the model over what is typed; does nothing without a field.
     */
    public final void refreshTitle() {
        if(this.recordListField != null)
            titleField.setText(recordListField.getFieldTitle());
    }

    private void saveTitle() {
        if(this.recordListField != null) {
            recordListField.setFieldTitle(titleField.getText());
        }
    }

    /**
     * The old field's title is saved before the reference changes, and recordPanel saves its own
     * old field inside setRecordField.
     */
    public final void setRecordListField(BuilderActionRecordListField recordListField) {
        this.saveTitle();

        this.recordListField = recordListField;

        //Enable controls only if the field is not null
        if(this.recordListField != null) {
            this.setControlsEnabled(true);

            titleField.setText(recordListField.getFieldTitle());
        }
        else {
            this.setControlsEnabled(false);
        }

        //Set panel
        recordPanel.setRecordField((recordListField == null)? null : recordListField.getRecordField());
    }

    /**
     * Disabling blanks the title, so setRecordListField sets the text only after enabling.
     */
    private void setControlsEnabled(boolean isEnabled) {
        if(titleLabel.isEnabled() != isEnabled)
            titleLabel.setEnabled(isEnabled);
        if(titleField.isEnabled() != isEnabled)
            titleField.setEnabled(isEnabled);
        if(!isEnabled)
            titleField.setText(null);
    }

    /**
     * Saves the title first, then writes the sub-panel's controls into the current record field.
     */
    public final void saveFields() {
        //Don't forget to save the title
        this.saveTitle();

        recordPanel.saveFields();
    }
}
