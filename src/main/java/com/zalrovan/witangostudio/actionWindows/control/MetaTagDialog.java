/*
 * Builds one meta tag as text in a modal dialog. The user picks one of four categories, and each
 * category has its own panel. The constructor first gathers context from the current file frame:
 * the scope names and the names of assigned variables. It then builds the UI, which passes that
 * context and the shared Insert button to the panels. A combo box switches a CardLayout between
 * the panels, and its selected index also decides which panel supplies the text in confirm.
 * Callers run showDialog, which blocks until Insert or Cancel closes the dialog, and read
 * getMetaTagText when it returned true.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.TCFFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanDefaultFileFrame;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.querySpecification.AssignAction;
import com.zalrovan.witangostudio.querySpecification.MailAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Variable;
import com.zalrovan.witangostudio.util.MetaTagConstant;
import com.zalrovan.witangostudio.util.ScopeUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Insert MetaTagDialog
 */
public class MetaTagDialog extends JDialog implements MetaTagConstant {

    /**
     * Holds the four panels under a CardLayout. Each card is keyed by the combo item at the same
     * position, so showing a card only needs the selected item's text.
     */
    JPanel cardPanel = new JPanel();

    /**
     * Its item order is shared with confirm and the category item adapter: index 0 is the form
     * field panel, 1 the variable panel, 2 the date panel and 3 the parameter panel.
     */
    JComboBox categoryComboBox = new ZalrovanComboBox();

    /**
     * Only confirm sets this to true. showDialog and Cancel reset it, so closing the window any
     * other way leaves it false.
     */
    boolean accepted = false;

    FormFiledPanel formFieldPanel = new FormFiledPanel();

    VariablePanel variablePanel = new VariablePanel();

    DatePanel datePanel = new DatePanel();

    ParameterPanel parameterPanel = new ParameterPanel();

    /**
     * Distinct variable names from the current frame's assign actions, in order of first
     * appearance. They are handed to the variable panel.
     */
    private ArrayList variableNames = new ArrayList();
    /**
     * Scope choices for the variable panel, filled in a fixed order by loadContext.
     */
    private ArrayList scopeNames = new ArrayList();
    private ArrayList specificationIds = new ArrayList();

    /**
     * Stays null until confirm runs.
     */
    private String metaTagText;

    /**
     * MetaTagDialog's constructor
     */
    public MetaTagDialog() {
        // The owner is the application frame, and the final true makes the dialog modal, which
        // lets showDialog block until a button closes it.
        super(ZalrovanStudioApplication.getFrame(), ZalrovanStudioApplication
                .getString("InsertMetag"), true);
        // loadContext must run before jbInit, because jbInit passes variableNames and scopeNames
        // to the variable panel. An exception from either is printed, and the constructor still
        // returns the dialog, possibly only partly built.
        try {
            loadContext();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the tag stored by the last confirm, or null if confirm has never run on this
     * instance.
     */
    public String getMetaTagText() {
        return metaTagText;
    }

    /**
     * Reads the current file frame once. It always fills the scope list, and it collects variable
     * names only when there is a current frame.
     */
    private void loadContext() {
        // Default is added first, so it is the first scope offered.
        scopeNames.add(ScopeUtil.ZalrovanScope.Default.toString());
        ZalrovanDefaultFileFrame currentFrame = ZalrovanStudioApplication.getFrame()
                .getCurrentZalrovanFileFrame();
        // Method and Instance are offered only for a TCF file frame, so the list has nine entries
        // there and seven otherwise.
        if (currentFrame instanceof TCFFileFrame) {
            scopeNames.add(ScopeUtil.ZalrovanScope.Method.toString());
            scopeNames.add(ScopeUtil.ZalrovanScope.Instance.toString());
        }
        scopeNames.add(ScopeUtil.ZalrovanScope.Request.toString());
        scopeNames.add(ScopeUtil.ZalrovanScope.User.toString());
        scopeNames.add(ScopeUtil.ZalrovanScope.Cookie.toString());
        scopeNames.add(ScopeUtil.ZalrovanScope.Application.toString());
        scopeNames.add(ScopeUtil.ZalrovanScope.Domain.toString());
        scopeNames.add(ScopeUtil.ZalrovanScope.System.toString());

        // With no current frame there are no actions to scan, and variableNames stays empty.
        if (currentFrame != null) {
            // get the variable/request name list
            ArrayList qsList = currentFrame.getActionsTable()
                    .getAllQuerySpecifications();
            for (Iterator ite = qsList.iterator(); ite.hasNext();) {
                QuerySpecification qs = (QuerySpecification) ite
                        .next();
                String sig = qs.getSig();

                // The cast assumes that every query specification with the signature "asgn" is an
                // AssignAction.
                if (sig.equals("asgn")) {
                    ArrayList variables = ((AssignAction) qs)
                            .getVariableList();
                    for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
                        Variable var = (Variable) iterator.next();
                        // The contains check keeps duplicates out. For example, two assign actions
                        // that both set "x" give a single "x" entry.
                        if (!variableNames.contains(var.getName())) {
                            variableNames.add(var.getName());
                        }
                    }
                } else if (sig.equals("srch")
                        || sig.equals("cust")
                        || sig.equals("scrp")
                        || sig.equals(MailAction.mailOperationName)) {
                    specificationIds.add(qs.getID());
                }
            }
        }
    }

    /**
     * JButton1 pressed
     */
    final void confirm() {
        // Runs when Insert is pressed. It takes the text from the panel that matches the selected
        // category, wraps it, stores it and closes the dialog, so showDialog returns true.
        accepted = true;
        String metaName = "";
        // The cases follow the combo item order set in jbInit. With no selection the index is -1,
        // no case matches and metaName stays empty.
        switch (categoryComboBox.getSelectedIndex()) {
        case 0:
            metaName = formFieldPanel.getMetaTagText();
            break;
        case 1:
            metaName = variablePanel.getMetaTagText();
            break;
        case 2:
            metaName = datePanel.getMetaTagText();
            break;
        case 3:
            metaName = parameterPanel.getMetaTagText();
            break;
        }
        StringBuilder text = new StringBuilder(metaName);
        // Panel text "X" becomes "<@X>"; the opening "<@" is inserted only before non-empty text,
        // while ">" is appended in either case.
        if (text.length() > 0) {
            text.insert(0, "<@");
        }
        text.append(">");
        this.metaTagText = text.toString();
        // Hiding the dialog ends the modal wait in showDialog, and dispose then releases the
        // window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * MetaTagDialog's GUI initialized
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // These four items also serve as card names and as the indexes used by confirm and the
        // item adapter, so adding or reordering a category means changing all three places.
        categoryComboBox.addItem(ZalrovanStudioApplication
                .getString("FormFieldURL"));
        categoryComboBox.addItem(ZalrovanStudioApplication
                .getString("Variables"));
        categoryComboBox.addItem(ZalrovanStudioApplication
                .getString("CurrentDataorTime"));
        categoryComboBox.addItem(ZalrovanStudioApplication
                .getString("RequestParameter"));
        this.getContentPane().setLayout(new BorderLayout());

        // Cards are added in item order. CardLayout shows the first card added, the form field
        // panel, until the selection changes.
        cardPanel.setLayout(new CardLayout());
        cardPanel.add(formFieldPanel, categoryComboBox.getItemAt(0));
        cardPanel.add(variablePanel, categoryComboBox.getItemAt(1));
        cardPanel.add(datePanel, categoryComboBox.getItemAt(2));
        cardPanel.add(parameterPanel, categoryComboBox.getItemAt(3));

        JLabel categoryLabel = new JLabel();
        categoryLabel.setText(ZalrovanStudioApplication.getString("Category")
                + ":");
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new GridBagLayout());
        jPanel.add(categoryLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        10, 5, 5, 0), 0, 0));
        jPanel.add(categoryComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 5, 5), 0, 0));

        JPanel buttonPanel = new JPanel();
        JButton jButton1 = new JButton();
        JButton jButton2 = new JButton();
        // Pressing Enter anywhere in the dialog presses Insert, which runs confirm.
        this.getRootPane().setDefaultButton(jButton1);
        jButton2.setText(ZalrovanStudioApplication.getString("Cancel"));
        jButton2.addActionListener(new MetaTagDialog_jButton2_actionAdapter(
                this));
        jButton1.setText(ZalrovanStudioApplication.getString("Insert"));
        jButton1.addActionListener(new MetaTagDialog_jButton1_actionAdapter(
                this));
        buttonPanel.add(jButton1, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 50, 20, 0), 0, 1));
        buttonPanel.add(jButton2, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 40, 20, 50), 0, 1));
        // The listener is registered only after the items are added, so filling the combo box does
        // not trigger card switching.
        categoryComboBox
                .addItemListener(new MetaTagDialog_categoryComboBox_itemAdapter(
                        this));
        this.getContentPane().add(jPanel, BorderLayout.NORTH);
        this.getContentPane().add(cardPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Form field / URL argument panel
        formFieldPanel.insertButton = jButton1;
        // The form field panel receives the shared Insert button so that updateButtonState can
        // enable or disable it. Its layouts, borders and radio buttons are configured here from
        // outside the panel.
        formFieldPanel.setLayout(formFieldPanel.mainLayout);
        formFieldPanel.valueTypeBorder = new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(165, 163, 151)),
                ZalrovanStudioApplication.getString("ValueType"));
        formFieldPanel.argumentTypeBorder = new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(165, 163, 151)),
                ZalrovanStudioApplication.getString("ArgumentYype"));
        formFieldPanel.argumentTypePanel.setBorder(formFieldPanel.argumentTypeBorder);
        formFieldPanel.argumentTypePanel.setLayout(formFieldPanel.argumentTypeLayout);
        formFieldPanel.nameLabel.setText(ZalrovanStudioApplication.getString("Name")
                + ":");
        formFieldPanel.valueTypePanel.setLayout(formFieldPanel.valueTypeLayout);
        formFieldPanel.valueTypePanel.setBorder(formFieldPanel.valueTypeBorder);
        formFieldPanel.singleValueRadioButton.setText(ZalrovanStudioApplication
                .getString("SingleValue"));
        formFieldPanel.arrayValuesRadioButton.setText(ZalrovanStudioApplication
                .getString("ArrayofValues"));
        formFieldPanel.urlArgumentRadioButton.setText(ZalrovanStudioApplication
                .getString("URLArgument"));
        formFieldPanel.formFieldRadioButton.setText(ZalrovanStudioApplication
                .getString("FormField"));
        formFieldPanel.eitherRadioButton.setForeground(Color.black);
        formFieldPanel.eitherRadioButton.setHorizontalAlignment(SwingConstants.LEADING);
        formFieldPanel.eitherRadioButton.setText(ZalrovanStudioApplication
                .getString("Either"));
        // Each ButtonGroup makes its radio buttons mutually exclusive, so one value type and one
        // argument type are chosen.
        formFieldPanel.valueTypeGroup.add(formFieldPanel.singleValueRadioButton);
        formFieldPanel.valueTypeGroup.add(formFieldPanel.arrayValuesRadioButton);
        formFieldPanel.argumentTypeGroup.add(formFieldPanel.urlArgumentRadioButton);
        formFieldPanel.argumentTypeGroup.add(formFieldPanel.formFieldRadioButton);
        formFieldPanel.argumentTypeGroup.add(formFieldPanel.eitherRadioButton);
        formFieldPanel.nameTextField
                .addKeyListener(new FormFiledPanel_jTextField1_keyAdapter(
                        formFieldPanel));
        formFieldPanel.argumentTypePanel.add(formFieldPanel.eitherRadioButton,
                new GridBagConstraints(0, 0, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 5), 0, 0));
        formFieldPanel.argumentTypePanel.add(formFieldPanel.formFieldRadioButton,
                new GridBagConstraints(0, 1, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 5), 0, 0));
        formFieldPanel.argumentTypePanel.add(formFieldPanel.urlArgumentRadioButton,
                new GridBagConstraints(0, 2, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        // The empty filler panel has weighty 1 and fills in both directions, so it takes the spare
        // height and keeps the radio buttons at the top.
        formFieldPanel.argumentTypePanel.add(new JPanel(),
                new GridBagConstraints(0, 3, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        formFieldPanel.valueTypePanel.add(formFieldPanel.arrayValuesRadioButton,
                new GridBagConstraints(0, 1, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        // Position comes from gridy, not from add order, so the single value button still appears
        // above the array button.
        formFieldPanel.valueTypePanel.add(formFieldPanel.singleValueRadioButton,
                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 5), 0, 0));
        formFieldPanel.valueTypePanel.add(new JPanel(),
                new GridBagConstraints(0, 2, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        formFieldPanel.add(formFieldPanel.valueTypePanel,
                new GridBagConstraints(0, 1, 2, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(8, 12, 0, 14), -5, 4));
        formFieldPanel.add(formFieldPanel.argumentTypePanel,
                new GridBagConstraints(0, 2, 2, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 12, 11, 14), 0, 3));
        formFieldPanel.add(formFieldPanel.nameTextField,
                new GridBagConstraints(1, 0, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(11, 0, 0, 14), 233, 3));
        formFieldPanel.add(formFieldPanel.nameLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(11, 12, 0, 0), 11, 0));
        // The defaults, single value and either, are set before updateButtonState so the Insert
        // button matches the starting selection.
        formFieldPanel.singleValueRadioButton.setSelected(true);
        formFieldPanel.eitherRadioButton.setSelected(true);
        formFieldPanel.updateButtonState();

        // The variable panel builds itself from the names and scopes gathered by loadContext,
        // which is why that method must run first.
        variablePanel.initPanel(jButton1, variableNames, scopeNames);

        // Current date / time panel
        datePanel.insertButton = jButton1;
        datePanel.setLayout(datePanel.mainLayout);
        datePanel.typeBorder = new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(165, 163, 151)), "");
        datePanel.typePanel.setBorder(datePanel.typeBorder);
        datePanel.currentDateRadioButton.setText(ZalrovanStudioApplication
                .getString("Currentdate"));
        datePanel.currentTimeRadioButton.setText(ZalrovanStudioApplication
                .getString("Currenttime"));
        datePanel.currentTimestampRadioButton.setText(ZalrovanStudioApplication
                .getString("Currenttimestamp"));
        datePanel.formatLabel.setText(ZalrovanStudioApplication.getString("Format"));
        datePanel.formatComboBox.setEditable(true);
        datePanel.typeGroup.add(datePanel.currentDateRadioButton);
        datePanel.typeGroup.add(datePanel.currentTimeRadioButton);
        datePanel.typeGroup.add(datePanel.currentTimestampRadioButton);
        // One listener instance serves all three type radio buttons.
        DatePanel$TypeListener typeListener = new DatePanel$TypeListener(datePanel);
        datePanel.currentDateRadioButton.addActionListener(typeListener);
        datePanel.currentTimeRadioButton.addActionListener(typeListener);
        datePanel.currentTimestampRadioButton.addActionListener(typeListener);
        datePanel.typePanel.setLayout(datePanel.typeLayout);
        datePanel.typePanel.add(datePanel.currentDateRadioButton,
                new GridBagConstraints(0, 0, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 10), 0, 0));
        datePanel.typePanel.add(datePanel.currentTimeRadioButton,
                new GridBagConstraints(0, 1, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 10), 0, 0));
        datePanel.typePanel.add(datePanel.currentTimestampRadioButton,
                new GridBagConstraints(0, 2, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 10, 10), 0, 0));
        datePanel.add(datePanel.typePanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
        datePanel.add(datePanel.formatLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 10, 0, 10), 0, 0));
        datePanel.add(datePanel.formatComboBox,
                new GridBagConstraints(0, 2, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 0, 10), 0, 0));
        datePanel.add(new JPanel(),
                new GridBagConstraints(0, 3, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        // doClick selects the current date button and fires the type listener as a real click
        // would. The panel is therefore set up for that type before enableActionButton decides the
        // Insert state.
        datePanel.currentDateRadioButton.doClick();
        datePanel.enableActionButton();

        // The parameter panel builds itself around the shared Insert button.
        parameterPanel.initialize(jButton1);

        //  Re-calculates the dialog's size
        categoryComboBox.setSelectedIndex(0);
        this.setSize(new Dimension(400, 359));

        // The dialog is centred using its preferred size clamped to the screen. For example, a 400
        // by 359 preferred size on a 1920 by 1080 screen gives (760, 360).
        Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
        Dimension dialogSize = getPreferredSize();
        // Clamping keeps the computed origin from going negative when the dialog is larger than
        // the screen.
        if (dialogSize.height > screenSize.height) {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width) {
            dialogSize.width = screenSize.width;
        }
        setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);

    }

    //Catch the dialog's result
    public final boolean showDialog() {
        // Reset here so that a later call does not report an earlier Insert.
        accepted = false;
        // Blocks because the dialog is modal, and returns once confirm, Cancel or the window's
        // close control has hidden it.
        setVisible(true);
        return accepted;
    }

}
