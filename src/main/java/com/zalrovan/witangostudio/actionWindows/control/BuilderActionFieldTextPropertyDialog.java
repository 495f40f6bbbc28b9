/*
 * Text-input version of BuilderActionFieldPropertyDialog: a multi-line check box changes what the
 * two size fields mean, and applyChanges copies the controls back into the input property. In
 * multi-line mode the fields hold width and height, and the password option is cleared and
 * disabled. In single-line mode they hold maximum length and width, and the password option is
 * enabled again.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.BuilderActionFieldInputProperty;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BuilderActionFieldTextPropertyDialog extends BuilderActionFieldPropertyDialog implements ItemListener {

    // Not assigned anywhere in this class.
    private BuilderActionFieldInputProperty property;
    private JTextField defaultValueField;
    private JCheckBox multiLineCheck;
    private JCheckBox passwordCheck;
    private JLabel firstSizeLabel;
    private JLabel firstUnitLabel;
    private JLabel secondSizeLabel;
    private JLabel secondUnitLabel;
    private JTextField firstSizeField;
    private JTextField secondSizeField;

    /**
     Switches the size labels and values between columns/rows and
     maximum length/width. The controls used here are never assigned.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        ItemSelectable src = e.getItemSelectable();
        if (src == multiLineCheck) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (passwordCheck.isSelected()) {
                    passwordCheck.setSelected(false);
                }
                passwordCheck.setEnabled(false);
                firstSizeLabel.setText("Columns:");
                firstUnitLabel.setText("lines");
                secondSizeLabel.setText("Rows:");
                secondUnitLabel.setText("lines");
                firstSizeField.setText(property.getWidth());
                secondSizeField.setText(property.getHeight());
                return;
            } else {
                firstSizeLabel.setText("Maximum Length:");
                firstUnitLabel.setText("characters");
                secondSizeLabel.setText("Width:");
                secondUnitLabel.setText("characters");
                firstSizeField.setText(property.getMaxLength());
                secondSizeField.setText(property.getWidth());
            }
        } else if (src != null) {
            return;
        } else if (e.getStateChange() == ItemEvent.SELECTED) {
            if (passwordCheck.isSelected()) {
                passwordCheck.setSelected(false);
            }
            passwordCheck.setEnabled(false);
            return;
        }
        // Reached only when multi-line is turned off or a null-source event is a deselection, and
        // it re-enables the password option.
        passwordCheck.setEnabled(true);
    }

    @Override
    protected final void applyChanges() {
        property.setDefaultValue(defaultValueField.getText());
        property.setScrolling(multiLineCheck.isSelected());
        property.setPassword(passwordCheck.isSelected());

        // Each field is read with the meaning itemStateChanged gave it: width then height when
        // scrolling, and maximum length then width otherwise.
        if (property.isScrolling()) {
            property.setWidth(firstSizeField.getText());
            property.setHeight(secondSizeField.getText());
        } else {
            property.setMaxLength(firstSizeField.getText());
            property.setWidth(secondSizeField.getText());
        }
    }
}
