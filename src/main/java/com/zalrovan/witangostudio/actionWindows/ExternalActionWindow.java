/*
 * Edits an ExternalAction in a window with a type combo along the top and a CardLayout below it
 * that switches between two cards. The command card holds a command field and an
 * environment-variable table. The DLL card holds a DLL path with a browse button and a parameters
 * table. loadSpecification shows and fills the card for the action's type, then syncs the combo;
 * the combo's item listener saves the outgoing card's target into the action and reloads the
 * incoming card from it. Combo index, card name index and action type number line up through
 * cardNames: 0 is the command card, 1 the DLL card.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.PropertyTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.ExternalAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.CustomEtchedBorder;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ExternalActionWindow extends ActionWindow {
    
    // card names
    static String[] cardNames = ExternalAction.typeNames;
    private JPanel typePanel = new JPanel();
    private JLabel typeLabel = new JLabel();
    private JPanel cardPanel = new JPanel();
    private JLabel dllLabel = new JLabel();
    private JLabel commandLabel = new JLabel();
    private JLabel pathLabel = new JLabel();
    ZalrovanEditField dllField = new ZalrovanEditField();
    private ZalrovanEditField commandField = new ZalrovanEditField();
    JTextField javaPathField = new ZalrovanEditField();
    private JLabel parametersLabel = new JLabel();
    private JLabel environmentLabel = new JLabel();
    private JLabel argumentsLabel = new JLabel();
    private ButtonGroup typeGroup = new ButtonGroup();
    JButton dllBrowseButton = new JButton();
    JButton javaBrowseButton = new JButton();
    /**
     * Built from the same array that names the cards, so combo item i is the card registered as
     * cardNames[i], and its index is the type number stored in the action.
     */
    private JComboBox typeCombo = new ZalrovanComboBox(cardNames);
    private JPanel dllNorthPanel = new JPanel();
    private JPanel commandNorthPanel = new JPanel();
    private JPanel javaBeanNorthPanel = new JPanel();
    private JPanel dllCardPanel = new JPanel();
    private JPanel commandCardPanel = new JPanel();
    private JPanel javaBeanCardPanel = new JPanel();
    private ZalrovanScrollPane dllParamsScroll = new ZalrovanScrollPane();
    private ZalrovanScrollPane commandEnvScroll = new ZalrovanScrollPane();
    private ZalrovanScrollPane javaBeanArgsScroll = new ZalrovanScrollPane();
    private PropertyTable dllParamsTable = new PropertyTable(true);
    private PropertyTable environmentTable = new PropertyTable(false);
    private PropertyTable argumentsTable = new PropertyTable(true);
    private Border etchedBorder = new CustomEtchedBorder(Color.white, new Color(
            165, 163, 151), false, false, false, true);
    private JLabel javaServerLabel = new JLabel();
    private JTextField javaServerField = new ZalrovanEditField();
    private JLabel portLabel = new JLabel();
    private JTextField portField = new ZalrovanEditField();
    private JRadioButton javaClassRadio = new JRadioButton();
    private JRadioButton javaBeanRadio = new JRadioButton();

    /**
     * Any exception while the layout is built is printed and swallowed, so the window can still
     * open with only part of its components placed.
     */
    public ExternalActionWindow(String windowTitle, QuerySpecification specification) {
        super(windowTitle, specification);
        try {
            ExternalActionWindow window = this;
            // The window opens at 550x300; the minimum size lets the width shrink to 400 but never
            // the height below 300.
            setSize(new Dimension(550,300));
            window.setMinimumSize(new Dimension(400,300));
            // The type bar sits at the top and the card panel takes all remaining space, so the
            // visible card's table grows with the window.
            getContentPane().add(typePanel, java.awt.BorderLayout.NORTH);
            getContentPane().add(cardPanel, java.awt.BorderLayout.CENTER);
            
            // init
            typePanel.setLayout(new GridBagLayout());
            typePanel.setBorder(etchedBorder);
            typeLabel.setText("Type:");
            typePanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(11, 10, 10, 10), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the combo takes the rest of row
            // 0 and stretches with weightx 1.0; the 100-pixel right inset keeps it short of the
            // window edge.
            typePanel.add(typeCombo, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    new Insets(10, 0, 10, 100), 0, 0));
            dllLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
            dllLabel.setText("DLL:");
            dllBrowseButton.setText("Browse");
            parametersLabel.setText("Parameters:");
            // Each scroll pane takes the viewport its table supplies, so the table scrolls inside
            // that pane.
            dllParamsScroll.setViewport(dllParamsTable.getTableViewport());
            commandLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
            commandLabel.setText("Command:");
            environmentLabel.setText("Environment Variable:");
            commandEnvScroll.setViewport(environmentTable.getTableViewport());
            pathLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
            pathLabel.setText("Path:");
            javaBrowseButton.setText("Browse");
            javaServerLabel.setText("Java Server:");
            portLabel.setText("Port:");
            // Grouping the two radios makes them mutually exclusive, and Java Class starts out
            // selected.
            typeGroup.add(javaClassRadio);
            typeGroup.add(javaBeanRadio);
            javaClassRadio.setText("Java Class");
            javaBeanRadio.setText("Java Bean");
            javaClassRadio.setSelected(true);
            argumentsLabel.setText("Arguments");
            javaBeanArgsScroll.setViewport(argumentsTable.getTableViewport());
            
            //------------------- cardPanel -------------------------------- 
            cardPanel.setLayout(new CardLayout());
            
            //------------------- dllCardPanel -------------------------------
            
            cardPanel.add(dllCardPanel, cardNames[1]);
            // This card was registered under cardNames[1], the name showDllCard asks the
            // CardLayout for; its table fills the centre below the row of path field and browse
            // button.
            dllCardPanel.setLayout(new BorderLayout());
            dllCardPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
            dllCardPanel.add(dllParamsScroll, java.awt.BorderLayout.CENTER);
            dllCardPanel.add(dllNorthPanel, java.awt.BorderLayout.NORTH);
            
            // -----------------------------------------------------
            //    dllNorthPanel
            // -----------------------------------------------------
            
            dllNorthPanel.setLayout(new GridBagLayout());
            dllNorthPanel.add(dllLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(7, 0, 5, 0), 0, 2));
            // RELATIVE makes the field the next-to-last cell of row 0, leaving the last cell to
            // the browse button at column 2, and weightx 1.0 gives the field all extra width.
            dllNorthPanel.add(dllField, new GridBagConstraints(1, 0, GridBagConstraints.RELATIVE, 
                            1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                            new Insets(5, 10, 5, 5), 0, 2));
            dllNorthPanel.add(dllBrowseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
                            new Insets(5, 10, 5, 5), 0, 0));  
            // The label spans the label and field columns of row 1; ipadx 35 widens it, and the
            // table it names sits below in the card's centre.
            dllNorthPanel.add(parametersLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(5, 0, 5, 10), 35, 0));
            
            
            //------------------- commandCardPanel ---------------------------------
            
            cardPanel.add(commandCardPanel, cardNames[0]);
            // Registered under cardNames[0], the name showCommandCard shows and the name that type
            // 0 maps to.
            commandCardPanel.setLayout(new BorderLayout());
            commandCardPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
            commandCardPanel.add(commandEnvScroll, java.awt.BorderLayout.CENTER);
            commandCardPanel.add(commandNorthPanel, java.awt.BorderLayout.NORTH);

            // -----------------------------------------------------
            //    commandNorthPanel
            // -----------------------------------------------------            
            
            commandNorthPanel.setLayout(new GridBagLayout());
            commandNorthPanel.add(commandLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(6, 0, 5, 0), 0, 2));
            // REMAINDER lets the command field run to the end of row 0, since this card has no
            // browse button.
            commandNorthPanel.add(commandField, new GridBagConstraints(1, 0, 
                            GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                            new Insets(5, 10, 5, 5), 0, 2));
            commandNorthPanel.add(environmentLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(5, 0, 5, 10), 35, 0));
                        
            //---------------------- javaBeanCardPanel -------------------------------------
            javaBeanCardPanel.setLayout(new BorderLayout());
            javaBeanCardPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
            javaBeanCardPanel.add(javaBeanArgsScroll, java.awt.BorderLayout.CENTER);
            javaBeanCardPanel.add(javaBeanNorthPanel, java.awt.BorderLayout.NORTH);
            
            // -----------------------------------------------------
            //    javaBeanNorthPanel
            // -----------------------------------------------------                 
            
            javaBeanNorthPanel.setLayout(new GridBagLayout());
            javaBeanNorthPanel.add(javaServerLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(6, 0, 0, 5), 0, 0));
            // The -5 left inset pulls the field back over the label's 5-pixel right inset, and
            // ipadx 130 raises its minimum width so it keeps most of the row beside the port
            // field.
            javaBeanNorthPanel.add(javaServerField, new GridBagConstraints(2, 0, 2, 1, 1.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                            new Insets(6, -5, 5, 5), 130, 2));
            javaBeanNorthPanel.add(portLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(7, 5, 5, 5), 0, 0));
            javaBeanNorthPanel.add(portField, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                            new Insets(5, 5, 5, 5), 10, 0));
            javaBeanNorthPanel.add(javaClassRadio, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(0, 0, 5, 5), 0, 0));
            // A gridx of -1 is GridBagConstraints.RELATIVE, placing this radio directly after the
            // Java Class radio in row 1, at column 2.
            javaBeanNorthPanel.add(javaBeanRadio, new GridBagConstraints(-1, 1, 2, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(0, 0, 5, 5), 0, 0));
            javaBeanNorthPanel.add(pathLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(2, 0, 5, 0), 0, 2));
            // RELATIVE width ends the path field before the last cell of row 2, where the browse
            // button sits at column 5, under the port field.
            javaBeanNorthPanel.add(javaPathField, new GridBagConstraints(1, 2, 
                            GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                            new Insets(0, 10, 5, 5), 0, 0));
            javaBeanNorthPanel.add(javaBrowseButton, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0
                            ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
                            new Insets(0, 10, 5, 5), 0, 0));
            javaBeanNorthPanel.add(argumentsLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                            new Insets(0, 0, 0, 0), 0, 0));
            
            // JComboBox fires DESELECTED for the old item before SELECTED for the new one. So
            // the deselected type's field is written to the specification before the new card is
            // shown and reloaded from it.
            typeCombo.addItemListener(new ItemListener(){
                @Override
                public void itemStateChanged(ItemEvent e){
                    // A SELECTED item whose text matches neither card name leaves both the card
                    // and the fields as they were.
                    if(e.getStateChange() == ItemEvent.SELECTED){
                        String selected = (String)e.getItem();
                        if(selected.equals(cardNames[0])){
                            showCommandCard();
                            loadCommandAction((ExternalAction)ExternalActionWindow.this.specification);
                            return;
                        }
                        else if(selected.equals(cardNames[1])){
                            showDllCard();
                            loadDllAction((ExternalAction)ExternalActionWindow.this.specification);
                            return;
                        }   
                    }else if(e.getStateChange() == ItemEvent.DESELECTED){
                        // By the time DESELECTED arrives the combo model already holds the new
                        // item, so getSelectedIndex returns the index being switched to, not the
                        // one being left.
                        ExternalAction action = (ExternalAction)ExternalActionWindow.this.specification;
                        int newSelection = typeCombo.getSelectedIndex();
                        // Equal types mean the action's type was set before the combo moved, as
                        // loadSpecification does before setSelectedIndex; the visible fields are
                        // then copied back through refreshContent2 instead of treating this as a
                        // type switch.
                        if(action.getExternalActionType() == newSelection){
                            refreshContent2();
                        }else{
                            // A user switch records the new type, then saves the target from the
                            // card being left, chosen by the deselected item. Example: going from
                            // command (0) to DLL (1) sets type 1 and stores commandField's text as
                            // the target; the SELECTED event that follows runs loadDllAction, so
                            // that same text appears in dllField.
                            action.setExternalActionType(newSelection);
                            if(cardNames[0].equals(e.getItem())){
                                // Editing on the outgoing card's table is stopped before its
                                // target is stored, the same order refreshContent2 uses.
                                environmentTable.stopEditing();
                                action.setTarget(commandField.getText());
                            }else{
                                dllParamsTable.stopEditing();
                                action.setTarget(dllField.getText());
                            }
                        }
                    }                    	
                }
            });
            
            // One listener serves both buttons and tells them apart by event source; each opens a
            // chooser whose single filter matches the file kinds for that button's field.
            ActionListener browseListener = new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e){
                    Object source = e.getSource();
                    if(source == dllBrowseButton){
                        String path = getFilePath(
                                "Select Window Shared Library",
                                "Window Dll Files(*.dll)",
                                new String[] {".dll"});
                        // A null path leaves the field's text unchanged.
                        if (path != null) dllField.setText(path);
                    }else if(source == javaBrowseButton){
                        String path = getFilePath(
                                "Select Java File",
                                "Java Archive and Class Files(*.jar;*.java;*.class)",
                                new String[] {".jar", ".java", ".class"});
                        // As for the DLL field, a null path keeps the current Java path.
                        if (path != null) javaPathField.setText(path);
                    }
                }
            };
            dllBrowseButton.addActionListener(browseListener);
            javaBrowseButton.addActionListener(browseListener);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void prepareSearch() {
        // Only the card chosen by the combo's current index is searchable: index 0 adds the
        // command field and environment table, and every other index adds the DLL field and
        // parameters table. The casts fail at run time for a component that does not implement
        // ZalrovanSearchUnit.
        int currentSelection = typeCombo.getSelectedIndex();
        if(currentSelection == 0){
            addSearchUnit((ZalrovanSearchUnit) commandField);
            addSearchUnit((ZalrovanSearchUnit) environmentTable);
        }
        else{ // dll
            addSearchUnit((ZalrovanSearchUnit) dllField);
            addSearchUnit((ZalrovanSearchUnit) dllParamsTable);
        }
    }
    
    /**
     * Opens a file chooser with a single filter built from one description and its suffixes, and
     * returns the path from ZalrovanStudioApplication as is.
     */
    final String getFilePath(String title, String description, String[] suffixes){
        String path = ZalrovanStudioApplication.getFilePath(title, new ExtensionFilter[]{new ExtensionFilter(description, suffixes)},true);
        return path;
    }

    @Override
    protected final void onPostLoad() {
        // The type combo and the command and DLL inputs are tracked as components, while the two
        // tables also get the inherited modificationListener.
        trackComponent(typeCombo);
        trackComponent((Component) dllField);
        trackComponent((Component) dllParamsTable);
        trackComponent((Component) commandField);
        trackComponent((Component) environmentTable);
        dllParamsTable.addModificationListener(modificationListener);
        environmentTable.addModificationListener(modificationListener);
    }

   @Override
   protected final void loadSpecification() {
        ExternalAction action = (ExternalAction)specification;
        int type = action.getExternalActionType();
        // Type 0 shows and loads the command card; every other value shows and loads the DLL card.
        if(type == 0){
            showCommandCard();
            loadCommandAction(action);
        }
        else{
            showDllCard();
            loadDllAction(action);
        }
        // setSelectedIndex throws IllegalArgumentException for a type outside the combo's range.
        // It fires no item event when the index is already selected, which is why the card is
        // shown and loaded explicitly above; a change writes the field just loaded back first.
        typeCombo.setSelectedIndex(action.getExternalActionType());
        
    }
    
    /**
     * Fills the command card from the action's target and items; loadDllAction reads the same two
     * getters, so both cards present one target and one item list.
     */
    private void loadCommandAction(ExternalAction action) {
        commandField.setText(action.getTarget());
        environmentTable.setData(action.getItems());
    }
    
    private void loadDllAction(ExternalAction action) {
        dllField.setText(action.getTarget());
        dllParamsTable.setData(action.getItems());
    }    

    final void showCommandCard(){
        // The cast holds because the constructor gave cardPanel a CardLayout; the card is found by
        // name, which must match the one used when it was added.
        CardLayout cl = (CardLayout)(cardPanel.getLayout());
        cl.show(cardPanel, cardNames[0]);
    }
    
    final void showDllCard(){
        CardLayout cl = (CardLayout)(cardPanel.getLayout());
        cl.show(cardPanel, cardNames[1]);
    }

    @Override
    protected final void refreshContent2() {
        // Copies the combo's current index into the action's type, then stores the target from the
        // card that index selects: index 0 reads commandField, any other index dllField, with that
        // card's table editing stopped first.
        ExternalAction action = (ExternalAction)specification;
        int currentSelection = typeCombo.getSelectedIndex();
        action.setExternalActionType(currentSelection);
        if(currentSelection == 0){
            environmentTable.stopEditing();
            action.setTarget(commandField.getText());
        }
        else{
            dllParamsTable.stopEditing();
            action.setTarget(dllField.getText());
        }
    }
}
