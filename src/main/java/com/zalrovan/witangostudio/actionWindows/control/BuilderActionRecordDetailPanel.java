/*
 * Edits one record detail field of a column through a title, an Allow Update checkbox, and a card
 * area that shows either a display-options panel or an update-input panel. setRecordDetailField is
 * the entry point: it saves edits into the previous field, loads the new one, and picks the card
 * from the field's input mode. Ticking the checkbox calls switchCard, which saves the outgoing
 * card, shows the other one, loads its sub-field and moves the stored modification listener onto
 * it, then notifies the optional update listener. Only the card currently shown is wired to the
 * modification listener and saved.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionRecordDetailField;
import com.zalrovan.witangostudio.util.StringSearchUnit;
import com.zalrovan.witangostudio.util.ZalrovanSearchTask;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/*
  The panel defines information related to individual column display option
 */
public class BuilderActionRecordDetailPanel extends JPanel implements ActionListener {

    /**
     * The model being edited; null until setRecordDetailField supplies one, and saveToField and
     * refreshTitle do nothing while it is null.
     */
    private BuilderActionRecordDetailField recordDetailField;
    /**
     * Kept so switchCard can move the listener from the outgoing card to the incoming one; set by
     * addModificationListener and cleared by removeModificationListener.
     */
    private ActionWindowModificationListener modificationListener;

    /**
     * Optional callback told each time the user toggles the Allow Update checkbox; null means
     * nobody is told.
     */
    private ActionListener updateListener = null;

    //User Interfaces
    private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    private Border titledBorder = new TitledBorder(etchedBorder,"Column Options");
    private JLabel titleLabel = new JLabel();
    private ZalrovanEditField titleField = new ZalrovanEditField();

    /**
     * Holds the two sub-panels under the names "Record" and "Update"; CardLayout keeps only the
     * shown one visible, which getCurrentCardPanel relies on.
     */
    private JPanel cardPanel = new JPanel();
    private JCheckBox allowUpdateBox = new JCheckBox();

    private BuilderActionRecordPanel recordPanel = new BuilderActionRecordPanel();
    private BuilderActionUpdateRecordPanel updatePanel = new BuilderActionUpdateRecordPanel();

    public BuilderActionRecordDetailPanel() {
        try {
            //Init gui
            this.setBorder(titledBorder);
            this.setLayout(new GridBagLayout());
            this.titleLabel.setText("Field Title:");
            this.titleLabel.setPreferredSize(new Dimension(80, 20));
            this.titleField.setPreferredSize(new Dimension(160, 20));

            this.allowUpdateBox.setText("Allow Update");

            this.cardPanel.setLayout(new CardLayout());
            // "Record" is added first, so CardLayout shows it until switchCard picks another.
            this.cardPanel.add(recordPanel, "Record");
            this.cardPanel.add(updatePanel, "Update");

            //Add to layout
            this.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 30, 0));
            this.add(titleField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
            this.add(allowUpdateBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
            this.add(cardPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Starts disabled with a blank title and an unticked box. The panel does not listen to
            // allowUpdateBox yet; setRecordDetailField registers it.
            setControlsEnabled(false);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the checkbox is handled: ticking shows the Update card and unticking shows the Record
     * card. The update listener then gets an event with this panel as source, id 0 and command
     * "update".
     */
    public void actionPerformed(ActionEvent event) {
        //Update panel
        if(event.getSource() == allowUpdateBox) {
            switchCard(allowUpdateBox.isSelected());
            if(updateListener != null)
                updateListener.actionPerformed(new ActionEvent(this, 0, "update"));
        }
    }

    /**
     * Wires the listener to the title, the checkbox and whichever card is showing, and remembers
     * it so later card switches carry it over; a null listener is ignored.
     */
    public final void addModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            //Listen to title field
            listener.addListenerTo(titleField);
            listener.addListenerTo(allowUpdateBox);

            //Listen to the current card panel, if it exists
            JPanel subCard = this.getCurrentCardPanel();
            if(subCard == recordPanel) {
                recordPanel.addModificationListener(listener);
            }
            else if(subCard == updatePanel)
                updatePanel.addModificationListener(listener);
            this.modificationListener = listener;
        }
    }

    /**
     * Searches the title of the field passed in, which need not be the one bound to this panel,
     * with titleField as the component tied to a match at index idx.
     */
    public final void addSearchUnit(int idx, BuilderActionRecordDetailField recordDetail, ZalrovanSearchTask result) {
        //Only the title field is searched
        result.addUnit(new StringSearchUnit(idx, titleField, recordDetail.getFieldTitle()));
    }

    /**
     * Returns the first child of cardPanel that is visible, which under CardLayout is the card
     * being shown, or null if none is.
     */
    private JPanel getCurrentCardPanel() {
        //Get the current card panel in the side panel
        JPanel subCard = null;

        //Fetch the current card panel by checking visibility of each panel
        Component[] components = this.cardPanel.getComponents();
        for(int i=0; i< components.length; i++) {
            if(components[i].isVisible()) {
                subCard = (JPanel)components[i];
                break;
            }
        }
        return subCard;
    }

    /**
     * Undoes addModificationListener on the same three targets and forgets the stored listener, so
     * later card switches attach nothing.
     */
    public final void removeModificationListener(ActionWindowModificationListener listener) {
        if(listener != null) {
            listener.removeListenerFrom(titleField);
            listener.removeListenerFrom(allowUpdateBox);

            //Stop listening to the current card panel, if it exists
            JPanel subCard = this.getCurrentCardPanel();
            if(subCard == recordPanel) {
                recordPanel.removeModificationListener(listener);
            }
            else if(subCard == updatePanel)
                updatePanel.removeModificationListener(listener);
            this.modificationListener = null;
        }
    }

    /**
     * Reloads the title from the model over whatever is typed; nothing happens without a bound
     * field.
     */
    public final void refreshTitle() {
        if(this.recordDetailField != null)
            titleField.setText(recordDetailField.getFieldTitle());
    }

    /**
     * Writes the title, the checkbox state as input mode, and the visible card's controls into the
     * model; the hidden card is not saved.
     */
    public final void saveToField() {
        if(this.recordDetailField != null) {
            recordDetailField.setFieldTitle(titleField.getText());
            recordDetailField.setInputMode(allowUpdateBox.isSelected());

            JPanel subCard = this.getCurrentCardPanel();
            if(subCard == recordPanel) {
                recordPanel.saveFields();
            }
            else if(subCard == updatePanel) {
                updatePanel.saveFields();
            }
        }
    }

    /**
     * Order matters: the outgoing card is saved and unhooked before the switch, and the incoming
     * card is then loaded from the matching sub-field and hooked. For example, ticking the box
     * saves the Record card into its record field, shows "Update", and loads getUpdateField() into
     * updatePanel.
     */
    private void switchCard(boolean isInputMode) {
        //Save fields of the current card panel
        JPanel curPanel = getCurrentCardPanel();
        if(curPanel == recordPanel) {
            recordPanel.saveFields();
            if(modificationListener != null)
                recordPanel.removeModificationListener(modificationListener);
        }
        else if(curPanel == updatePanel) {
            updatePanel.saveFields();
            if(modificationListener != null)
                updatePanel.removeModificationListener(modificationListener);
        }

        //Switch card
        CardLayout layout = ((CardLayout) cardPanel.getLayout());
        // The card is shown even if it is already showing. The save and reload around this call
        // still run, as when setRecordDetailField calls this for a new field.
        layout.show(cardPanel, isInputMode? "Update" : "Record");

        //Check if new card is assigned with listener, and set field info.
        curPanel = getCurrentCardPanel();
        if(curPanel == recordPanel) {
            recordPanel.setRecordField((recordDetailField == null)? null : recordDetailField.getRecordField());
            if(modificationListener != null)
                recordPanel.addModificationListener(modificationListener);
        }
        else if(curPanel == updatePanel) {
            updatePanel.setUpdateField((recordDetailField == null)? null : recordDetailField.getUpdateField());
            if(modificationListener != null)
                updatePanel.addModificationListener(modificationListener);
        }
    }

    /**
     * The checkbox listener is removed first and added back at the end, so it stays registered
     * once across repeated calls. Edits are saved into the previous field before the reference
     * changes.
     */
    public final void setRecordDetailField(BuilderActionRecordDetailField recordDetailField) {      //Remove the action listener from update box
        allowUpdateBox.removeActionListener(this);

        //Save record field
        this.saveToField();

        this.recordDetailField = recordDetailField;

        //Enable controls only if the field is not null
        if(this.recordDetailField != null) {
            this.setControlsEnabled(true);

            titleField.setText(recordDetailField.getFieldTitle());
            // The box is set to match the model, and switchCard then picks the card from that same
            // value.
            allowUpdateBox.setSelected(recordDetailField.isInputMode());

            //Set tab
            this.switchCard(recordDetailField.isInputMode());
        }
        else {
            this.setControlsEnabled(false);

            //Set tab to basic card
            this.switchCard(false);

            // Clears the Record card; the Update card is left holding whatever it had.
            this.recordPanel.clearFields();
        }

        allowUpdateBox.addActionListener(this);
    }

    /**
     * Each setEnabled is skipped when the state already matches. Disabling also blanks the title
     * and unticks the box, which is why setRecordDetailField fills them in only after enabling.
     */
    private void setControlsEnabled(boolean isEnabled) {
        if(titleLabel.isEnabled() != isEnabled)
            titleLabel.setEnabled(isEnabled);
        if(titleField.isEnabled() != isEnabled)
            titleField.setEnabled(isEnabled);
        if(!isEnabled)
            titleField.setText(null);
        if(allowUpdateBox.isEnabled() != isEnabled)
            allowUpdateBox.setEnabled(isEnabled);
        // Reads the box's state after the change above, so the box is unticked exactly when it
        // ends up disabled.
        if(!allowUpdateBox.isEnabled())
            allowUpdateBox.setSelected(false);
    }

    /**
     * Replaces any previous update listener; null turns notification off.
     */
    public final void setUpdateListener(ActionListener updateListener) {
        this.updateListener = updateListener;
    }
}
