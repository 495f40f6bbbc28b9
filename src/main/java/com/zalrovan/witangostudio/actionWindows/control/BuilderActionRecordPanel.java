/*
 * Edits the display options of one record field: display type, image path, format type, decimals
 * and an HTML line break flag. The display and format indexes decide which other controls are
 * enabled, through four helper checks. Display type 4 enables the image path, and types 0 and 1
 * enable the format. Formats 4 to 7 enable decimals, and type 6, or type 0 with format 0, enables
 * line breaks. setRecordField loads a field and wires this panel to both combo boxes,
 * actionPerformed re-syncs the dependent controls from the model when the user changes either box,
 * and saveFields writes back only the enabled controls.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordField;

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
import javax.swing.JTextField;

/*
    The panel defines the basic display information (non inputable),
    which includes field display style, image path, format, number of decimal places,
    and line break support
 */
public class BuilderActionRecordPanel extends JPanel implements ActionListener {

    /**
     * Package-private so BuilderActionRecordListPanel.syncDisplayType can compare it; null means
     * nothing is bound.
     */
    BuilderActionRecordField recordField = null;

    //Fields
    private JLabel displayLabel = new JLabel();     //Label for the display type
    /**
     * Package-private for the same reason; its selected index is the display type number stored in
     * the model, and -1 means none.
     */
    JComboBox displayTypeBox = new ZalrovanComboBox(BuilderActionRecordField.DISPLAY_TYPE_LABELS);

    private JLabel imagePathLabel = new JLabel();
    private JTextField imagePathField = new ZalrovanEditField();

    private JLabel formatLabel = new JLabel();
    /**
     * Its selected index is the format type number; it is set to -1 whenever format does not
     * apply.
     */
    private JComboBox formatTypeBox = new ZalrovanComboBox(BuilderActionRecordField.FORMAT_TYPE_LABELS);

    private JLabel decimalsLabel = new JLabel();
    private JTextField decimalsField = new ZalrovanEditField();

    private JCheckBox htmlLineBreakBox = new JCheckBox();

    public BuilderActionRecordPanel() {
        try {
            this.setLayout(new GridBagLayout());

            //Set sizes
            this.displayTypeBox.setPreferredSize(new Dimension(160, 20));

            this.imagePathField.setPreferredSize(new Dimension(160, 20));

            this.formatTypeBox.setPreferredSize(new Dimension(160, 20));

            this.decimalsField.setPreferredSize(new Dimension(80, 20));

            //Set texts
            this.displayLabel.setText("Display As:");
            this.imagePathLabel.setText("Image Path:");
            this.formatLabel.setText("Format As:");
            this.decimalsLabel.setText("Decimals:");

            //Set label size to min bounds
            Dimension labelPrefSize = new Dimension(80, 20);
            // One Dimension instance is shared by all four labels, so they line up in a column 80
            // wide.
            this.displayLabel.setPreferredSize(labelPrefSize);
            this.imagePathLabel.setPreferredSize(labelPrefSize);
            this.formatLabel.setPreferredSize(labelPrefSize);
            this.decimalsLabel.setPreferredSize(labelPrefSize);

            this.htmlLineBreakBox.setText("Add HTML line breaks");

            //Add to layout
            //Labels
            this.add(displayLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            this.add(imagePathLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            this.add(formatLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            this.add(decimalsLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

            //Input fields
            this.add(displayTypeBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
            this.add(imagePathField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
            this.add(formatTypeBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
            this.add(decimalsField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
            this.add(htmlLineBreakBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

            //Empty panel for alignment
            this.add(new JPanel(), new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

            //Clear every field at first
            this.clearFields();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dependent controls are reloaded from recordField, not from what was typed, so an edit in a
     * control that gets disabled and then re-enabled shows the model's value again.
     */
    public void actionPerformed(ActionEvent event) {
        //Update related display after user's modification
        if(event.getSource() == displayTypeBox) {
            boolean isEnabled;

            //Sync image path display
            isEnabled = isImageDisplay();
            // For example, display type 4 fills and enables the image path, and any other type
            // blanks and disables it.
            imagePathField.setText(isEnabled? recordField.getImagePath() : null);
            imagePathField.setEnabled(isEnabled);

            //Sync format display
            isEnabled = isFormatEnabled();
            // The format box is updated before the decimals and line break checks below, because
            // both read its enabled state and selection. For example, switching display from 1 to
            // 2 disables format and selects -1, so decimals turns off as well.
            formatTypeBox.setSelectedIndex(isEnabled? recordField.getFormatType() : -1);
            formatTypeBox.setEnabled(isEnabled);

            //Sync decimals field
            isEnabled = isDecimalsEnabled();
            decimalsField.setText(isEnabled? recordField.getDecimals() : null);
            decimalsField.setEnabled(isEnabled);

            //Sync line break check box
            isEnabled = isLineBreakEnabled();
            htmlLineBreakBox.setSelected(isEnabled? recordField.isLineBreaks() : false);
            htmlLineBreakBox.setEnabled(isEnabled);

        }
        else if(event.getSource() == formatTypeBox) {
            //Sync decimals field
            boolean isEnabled;
            // A format change affects only decimals and line breaks; the image path and format
            // enablement depend on the display type alone.
            isEnabled = isDecimalsEnabled();
            decimalsField.setText(isEnabled? recordField.getDecimals() : null);
            decimalsField.setEnabled(isEnabled);

            //Sync line break check box
            isEnabled = isLineBreakEnabled();
            htmlLineBreakBox.setSelected(isEnabled? recordField.isLineBreaks() : false);
            htmlLineBreakBox.setEnabled(isEnabled);
        }
    }

    /**
     * Hooks all five input controls, but not the labels; null is ignored.
     */
    public final void addModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            listener.addListenerTo(displayTypeBox);
            listener.addListenerTo(imagePathField);
            listener.addListenerTo(formatTypeBox);
            listener.addListenerTo(decimalsField);
            listener.addListenerTo(htmlLineBreakBox);
        }
    }

    public final void removeModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            listener.removeListenerFrom(displayTypeBox);
            listener.removeListenerFrom(imagePathField);
            listener.removeListenerFrom(formatTypeBox);
            listener.removeListenerFrom(decimalsField);
            listener.removeListenerFrom(htmlLineBreakBox);
        }
    }

    /**
     * The display type is always written and the rest only if enabled, so values behind disabled
     * controls stay in the model untouched. Nothing happens with no field bound.
     */
    public final void saveFields() {
        if(this.recordField != null) {
            recordField.setDisplayType(displayTypeBox.getSelectedIndex());

            if(imagePathField.isEnabled())
                recordField.setImagePath(imagePathField.getText());
            if(formatTypeBox.isEnabled())
                recordField.setFormatType(formatTypeBox.getSelectedIndex());
            if(decimalsField.isEnabled())
                recordField.setDecimals(decimalsField.getText());
            if(htmlLineBreakBox.isEnabled())
                recordField.setLineBreaks(htmlLineBreakBox.isSelected());
        }
    }

    /**
     * Listeners are removed so the selections made below do not run actionPerformed, and added
     * back at the end so each box has this panel registered once. Edits go into the old field
     * before the reference changes. The model's display and format types must be valid indexes of
     * their label arrays or -1, since JComboBox rejects other values.
     */
    public final void setRecordField(BuilderActionRecordField recordField) {
        //Remove action listener from display type and format type box to avoid conflict
        displayTypeBox.removeActionListener(this);
        formatTypeBox.removeActionListener(this);

        //Save changes to recordField param
        this.saveFields();

        this.recordField = recordField;

        //Enable props and set values from recordField param
        if(this.recordField != null) {
            displayLabel.setEnabled(true);

            imagePathLabel.setEnabled(true);

            formatLabel.setEnabled(true);

            decimalsLabel.setEnabled(true);

            if(!displayTypeBox.isEnabled())
                displayTypeBox.setEnabled(true);
            // The display type is selected first because the four checks below read it. Format is
            // set before decimals and line breaks for the same reason as in actionPerformed.
            displayTypeBox.setSelectedIndex(recordField.getDisplayType());

            boolean isEnabled;

            //Sync image path display
            isEnabled = isImageDisplay();
            imagePathField.setText(isEnabled? recordField.getImagePath() : null);
            imagePathField.setEnabled(isEnabled);

            //Sync format display
            isEnabled = isFormatEnabled();
            formatTypeBox.setSelectedIndex(isEnabled? recordField.getFormatType() : -1);
            formatTypeBox.setEnabled(isEnabled);

            //Sync decimals field
            isEnabled = isDecimalsEnabled();
            decimalsField.setText(isEnabled? recordField.getDecimals() : null);
            decimalsField.setEnabled(isEnabled);

            //Sync line break check box
            isEnabled = isLineBreakEnabled();
            htmlLineBreakBox.setSelected(isEnabled? recordField.isLineBreaks() : false);
            htmlLineBreakBox.setEnabled(isEnabled);
        }
        else {
            //Clear fields if the recordField is null
            clearFields();
        }

        displayTypeBox.addActionListener(this);
        formatTypeBox.addActionListener(this);
    }

    /**
     * Blanks and disables every control without touching recordField. The constructor calls it, so
     * the panel starts empty.
     */
    public final void clearFields() {
        //Disables display controls
        displayLabel.setEnabled(false);

        imagePathLabel.setEnabled(false);

        formatLabel.setEnabled(false);

        decimalsLabel.setEnabled(false);

        displayTypeBox.setSelectedIndex(-1);

        imagePathField.setText(null);

        formatTypeBox.setSelectedIndex(-1);

        decimalsField.setText(null);

        htmlLineBreakBox.setSelected(false);

        displayTypeBox.setEnabled(false);
        imagePathField.setEnabled(false);
        formatTypeBox.setEnabled(false);
        decimalsField.setEnabled(false);
        htmlLineBreakBox.setEnabled(false);
    }

    /**
     * Returns false whenever format is disabled. For example, display 1 with format 5 gives true,
     * and format 3 gives false.
     */
    private boolean isDecimalsEnabled() {
        if(formatTypeBox.isEnabled()) {
            int typeNum = formatTypeBox.getSelectedIndex();
            //Only format types 4 to 7 support decimals
            if(typeNum == 4 || typeNum == 5 || typeNum == 6 || typeNum == 7) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Reads only the display selection, so -1 (nothing selected) gives false.
     */
    private boolean isFormatEnabled() {
        //Only display types 0 and 1 support format
        int typeNum = displayTypeBox.getSelectedIndex();
        if(typeNum == 0 || typeNum == 1) {
            return true;
        }
        return false;
    }

    /**
     * Only display type 4 shows an image path.
     */
    private boolean isImageDisplay() {
        if(displayTypeBox.getSelectedIndex() == 4)
            return true;
        return false;
    }

    /**
     * Display 6 always qualifies. Display 0 qualifies only with format 0 selected and enabled, so
     * this depends on the format box being synced first. For example, display 0 with format 2
     * gives false, and display 1 gives false for any format.
     */
    private boolean isLineBreakEnabled() {
        int typeNum = displayTypeBox.getSelectedIndex();
        if(typeNum == 6)
            return true;

        if(typeNum == 0) {
            if(formatTypeBox.isEnabled() && formatTypeBox.getSelectedIndex() == 0)
                return true;
            return false;
        }
        return false;
    }
}
