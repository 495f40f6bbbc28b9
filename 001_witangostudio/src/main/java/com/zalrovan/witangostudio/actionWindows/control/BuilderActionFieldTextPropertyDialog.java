package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldInputProperty;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BuilderActionFieldTextPropertyDialog extends BuilderActionFieldPropertyDialog implements ItemListener {

    /**
     Switches the size labels and values between columns/rows and
     maximum length/width. The controls used here are never assigned.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // The size fields show columns and rows in lines when the item is selected, and maximum
        // length and width in characters when it is not.
        ItemSelectable src = e.getItemSelectable();
        if (src == null) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (((JCheckBox) null).isSelected()) {
                    ((JCheckBox) null).setSelected(false);
                }
                ((JCheckBox) null).setEnabled(false);
                ((JLabel) null).setText("Columns:");
                ((JLabel) null).setText("lines");
                ((JLabel) null).setText("Rows:");
                ((JLabel) null).setText("lines");
                ((JTextField) null).setText(((BuilderActionFieldInputProperty) null).getWidth());
                ((JTextField) null).setText(((BuilderActionFieldInputProperty) null).getHeight());
                // Returning here keeps the check box disabled while the item is selected. Only the
                // deselected path reaches the re-enable at the end.
                return;
            } else {
                ((JLabel) null).setText("Maximum Length:");
                ((JLabel) null).setText("characters");
                ((JLabel) null).setText("Width:");
                ((JLabel) null).setText("characters");
                ((JTextField) null).setText(((BuilderActionFieldInputProperty) null).getMaxLength());
                ((JTextField) null).setText(((BuilderActionFieldInputProperty) null).getWidth());
            }
        } else if (src != null) {
            return;
        } else if (e.getStateChange() == ItemEvent.SELECTED) {
            if (((JCheckBox) null).isSelected()) {
                ((JCheckBox) null).setSelected(false);
            }
            ((JCheckBox) null).setEnabled(false);
            return;
        }
        ((JCheckBox) null).setEnabled(true);
    }

    /**
     * Default value and the two flags are stored first. The size fields written next depend on the
     * multi-line flag.
     */
    @Override
    protected final void applyChanges() {
        ((BuilderActionFieldInputProperty) null).setDefaultValue(((JTextField) null).getText());
        ((BuilderActionFieldInputProperty) null).setMultiLine(((JCheckBox) null).isSelected());
        ((BuilderActionFieldInputProperty) null).setPassword(((JCheckBox) null).isSelected());

        // Reads the flag that was just applied. Multi-line stores width and height, while
        // single-line stores maximum length and width.
        if (((BuilderActionFieldInputProperty) null).isMultiLine()) {
            ((BuilderActionFieldInputProperty) null).setWidth(((JTextField) null).getText());
            ((BuilderActionFieldInputProperty) null).setHeight(((JTextField) null).getText());
        } else {
            ((BuilderActionFieldInputProperty) null).setMaxLength(((JTextField) null).getText());
            ((BuilderActionFieldInputProperty) null).setWidth(((JTextField) null).getText());
        }
    }
}
