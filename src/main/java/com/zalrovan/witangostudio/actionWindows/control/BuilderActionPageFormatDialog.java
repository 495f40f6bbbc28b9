/*
 * Modal dialog that edits the table-style settings of a BuilderActionPageFormat.
 * loadFromPageFormat copies the format's values into eight combo boxes, a text field and a check
 * box, then packs and shows the dialog. Because the dialog is modal, that call blocks the caller
 * until the dialog closes. OK copies every control back into the format, if there is one, and
 * closes the dialog; Cancel closes it without writing. A listener passed to attachOkListener hears
 * OK presses only.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BuilderActionPageFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class BuilderActionPageFormatDialog extends JDialog implements ActionListener {

    /**
     * May be null, in which case the dialog still shows and closes but reads and writes nothing.
     */
    private BuilderActionPageFormat pageFormat;
    /**
     * Choices from 0 to 10 for border width and for table margin and padding.
     */
    private static String[] numberItems = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Choices for cell margin and padding: the format's DEFAULT_VALUE entry first, then 1 to 10,
     * with no 0.
     */
    private static String[] spacingItems = {BuilderActionPageFormat.DEFAULT_VALUE, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Shared by all four color combos: DEFAULT_VALUE first, then fifteen color names.
     */
    private static String[] colorItems = {BuilderActionPageFormat.DEFAULT_VALUE, "white", "gray", "black", "blue", "fuchsia", "green", "lime", "maroon", "navy", "olive", "purple", "red", "silver", "teal", "yellow"};
    private JPanel settingsPanel = new JPanel();
    private JLabel borderWidthLabel = new JLabel();
    private JComboBox borderWidthCombo = new ZalrovanComboBox(numberItems);
    private JLabel borderColorLabel = new JLabel();
    private JComboBox borderColorCombo = new ZalrovanComboBox(colorItems);
    private JLabel backgroundColorLabel = new JLabel();
    private JComboBox backgroundColorCombo = new ZalrovanComboBox(colorItems);
    private JLabel cellSpacingLabel = new JLabel();
    private JComboBox cellSpacingCombo = new ZalrovanComboBox(spacingItems);
    private JLabel cellPaddingLabel = new JLabel();
    private JComboBox cellPaddingCombo = new ZalrovanComboBox(spacingItems);
    private JLabel tableSpacingLabel = new JLabel();
    private JComboBox tableSpacingCombo = new ZalrovanComboBox(numberItems);
    private JLabel tablePaddingLabel = new JLabel();
    private JComboBox tablePaddingCombo = new ZalrovanComboBox(numberItems);
    private JLabel fontSizeLabel = new JLabel();
    private JTextField fontSizeField = new ZalrovanEditField();
    private JLabel fontColorLabel = new JLabel();
    private JComboBox fontColorCombo = new ZalrovanComboBox(colorItems);
    private JLabel showEmptyCellsLabel = new JLabel();
    private JCheckBox showEmptyCellsCheck = new JCheckBox();
    private GridLayout settingsLayout = new GridLayout();
    private JPanel mainPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();
    private GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout buttonLayout = new GridBagLayout();
    private Border etchedBorder =  BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    private Border titledBorder = new TitledBorder(etchedBorder, "Table Settings");
    private Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5));     

    public BuilderActionPageFormatDialog(Frame frame, BuilderActionPageFormat pageFormat) {
        super(frame, "Page Format", true);
        this.pageFormat = pageFormat;
        try {
            borderWidthLabel.setText("Border width:");
            borderColorLabel.setText("Border color:");
            backgroundColorLabel.setText("Background color:");
            cellSpacingLabel.setText("Cell margin:");
            cellPaddingLabel.setText("Cell padding:");
            tableSpacingLabel.setText("Table margin:");
            tablePaddingLabel.setText("Table padding:");
            fontSizeLabel.setText("Font size:");
            fontColorLabel.setText("Font color:");
            showEmptyCellsLabel.setText("Show empty cells:");
            
            // Ten rows of two columns hold the ten label and control pairs, filled left to right
            // in the order of the add calls below, so those calls set the display order.
            settingsLayout.setColumns(2);
            settingsLayout.setRows(10);
            settingsLayout.setHgap(5);
            settingsLayout.setVgap(5);
            settingsPanel.setLayout(settingsLayout);
            mainPanel.setLayout(mainLayout);
            cancelButton.setPreferredSize(new Dimension(80, 25));
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(this);
            okButton.setPreferredSize(new Dimension(80, 25));
            okButton.setText("Ok");
            okButton.addActionListener(this);
            settingsPanel.setBorder(compoundBorder);
            buttonPanel.setLayout(buttonLayout);
            settingsPanel.add(borderWidthLabel);
            settingsPanel.add(borderWidthCombo);
            settingsPanel.add(borderColorLabel);
            settingsPanel.add(borderColorCombo);
            settingsPanel.add(backgroundColorLabel);
            settingsPanel.add(backgroundColorCombo);
            settingsPanel.add(tableSpacingLabel);
            settingsPanel.add(tableSpacingCombo);
            settingsPanel.add(tablePaddingLabel);
            settingsPanel.add(tablePaddingCombo);
            settingsPanel.add(cellSpacingLabel);
            settingsPanel.add(cellSpacingCombo);
            settingsPanel.add(cellPaddingLabel);
            settingsPanel.add(cellPaddingCombo);
            settingsPanel.add(fontSizeLabel);
            settingsPanel.add(fontSizeField);
            settingsPanel.add(fontColorLabel);
            settingsPanel.add(fontColorCombo);
            settingsPanel.add(showEmptyCellsLabel);
            settingsPanel.add(showEmptyCellsCheck);
            // An ipadx of 50 widens the settings panel beyond its preferred width.
            mainPanel.add(settingsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 50, 0));
            // A gridwidth of 0 equals GridBagConstraints.REMAINDER, which makes the button column
            // the last cell in its row.
            mainPanel.add(buttonPanel, new GridBagConstraints(1, 0, 0, 1, 1.0, 1.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            this.getContentPane().add(mainPanel, BorderLayout.CENTER);
            // OK sits above Cancel, and both are anchored to the top of their column.
            buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            buttonPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            // This size lasts only until loadFromPageFormat calls pack, which resizes the dialog
            // to its preferred layout size.
            this.setSize(300, 300);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Combo selections are passed on as the strings from the item arrays, so a DEFAULT_VALUE
        // choice reaches the format unchanged. The font size is whatever text was typed.
        if (src == okButton) {
            if (pageFormat != null) {
                pageFormat.setBorder((String) borderWidthCombo.getSelectedItem());
                pageFormat.setBorderColor((String) borderColorCombo.getSelectedItem());
                pageFormat.setBackgroundColor((String) backgroundColorCombo.getSelectedItem());
                pageFormat.setCellSpacing((String) cellSpacingCombo.getSelectedItem());
                pageFormat.setCellPadding((String) cellPaddingCombo.getSelectedItem());
                pageFormat.setTableSpacing((String) tableSpacingCombo.getSelectedItem());
                pageFormat.setTablePadding((String) tablePaddingCombo.getSelectedItem());
                pageFormat.setFontSize(fontSizeField.getText());
                pageFormat.setFontColor((String) fontColorCombo.getSelectedItem());
                pageFormat.setShowEmptyCell(showEmptyCellsCheck.isSelected());
            }
            // Both buttons hide and dispose the dialog, which lets the blocked loadFromPageFormat
            // call return.
            this.setVisible(false);
            this.dispose();
        } else if (src == cancelButton) {
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * The listener is registered on the OK button only, so cancelling does not reach it. It must
     * be attached before loadFromPageFormat, because that call does not return until the dialog
     * has closed.
     */
    public final void attachOkListener(ActionWindowModificationListener modification_listener) {
        okButton.addActionListener(modification_listener);
    }

    /**
     * Each combo is selected by matching the string the format returns against its items.
     */
    public final void loadFromPageFormat() {
        if (pageFormat != null) {
            borderWidthCombo.setSelectedItem(pageFormat.getPageFormatBorder());
            borderColorCombo.setSelectedItem(pageFormat.getPageFormatBorderColor());
            backgroundColorCombo.setSelectedItem(pageFormat.getPageFormatBackgroundColor());
            cellSpacingCombo.setSelectedItem(pageFormat.getPageFormatCellSpacing());
            cellPaddingCombo.setSelectedItem(pageFormat.getPageFormatCellPadding());
            tableSpacingCombo.setSelectedItem(pageFormat.getPageFormatTableSpacing());
            tablePaddingCombo.setSelectedItem(pageFormat.getPageFormatTablePadding());
            fontSizeField.setText(pageFormat.getPageFormatFontSize());
            fontColorCombo.setSelectedItem(pageFormat.getPageFormatFontColor());
            showEmptyCellsCheck.setSelected(pageFormat.getShowEmptyCell());
        }
        // These run even without a format; because the dialog is modal, setVisible blocks here
        // until OK or Cancel hides it.
        this.pack();
        this.setVisible(true);
    }
     
}
