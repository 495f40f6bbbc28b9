/*
 * Edits a branch action: the user picks an application file, an action inside it from a tree, how
 * the server path is found, and whether control returns to the next action after the branch. The
 * file combo keeps "(Current File)" at index 0, followed by names added by browsing or loading,
 * and tafPaths maps each added name back to its absolute path. loadSpecification copies the stored
 * action into the controls. The shared ActionListener and valueChanged react to user input.
 * refreshContent2 writes the control state back into the action, and resetFields returns the tree
 * and source controls to the current file's own actions.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.BranchActionTree;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.BranchAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.Taf;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BranchActionWindow extends ActionWindow implements TreeSelectionListener {

	/**
	 * Maps a name shown in appFileCombo to that file's absolute path and is filled only by
	 * addBranchEntry; the key is the bare file name, so two files with the same name in different
	 * folders share one key and the later put replaces the earlier path.
	 */
	Hashtable tafPaths = new Hashtable();
	
	
	// bottom panel
	private JPanel bottomPanel = new JPanel();
	
	private JLabel appFileLabel = new JLabel();
	ZalrovanComboBox appFileCombo = new ZalrovanComboBox();
	JButton browseButton = new JButton();
	
	// source panel
	private JPanel sourcePanel = new JPanel();
	private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
	private Border pathBorder = new TitledBorder(etchedBorder, "Path to application file on server");
	/**
	 * The two radios choose between the source file's own location and the text in
	 * serverPathField; they only matter when another file is selected.
	 */
	JRadioButton sameSourceRadio = new JRadioButton();
	JRadioButton otherRadio = new JRadioButton();
	ZalrovanEditField serverPathField = new ZalrovanEditField();
	JCheckBox returnCheckBox = new JCheckBox();
	
	// panel layouts
	private GridBagLayout sourceLayout = new GridBagLayout();
	private GridBagLayout bottomLayout = new GridBagLayout();
	
	
	// center panel
	private JPanel centerPanel = new JPanel();
	private BorderLayout centerLayout = new BorderLayout();
	private ZalrovanScrollPane treeScrollPane = new ZalrovanScrollPane();
	private JLabel actionLabel = new JLabel();
	/**
	 * Shows the actions of whatever root specification is set, either the current action's table
	 * or a loaded file's root; valueChanged copies the chosen node's text into actionNameField.
	 */
	BranchActionTree actionTree = new BranchActionTree();
	private Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private ButtonGroup radioGroup = new ButtonGroup();
	
	// center-bottom panel
	private JPanel actionPanel = new JPanel();
	/**
	 * Not editable, so its text changes only through tree selection or loadSpecification;
	 * onPostLoad watches its document to notice those changes.
	 */
	JTextField actionNameField = new ZalrovanEditField();
	
	/**
	 * Any exception from jbInit is only printed, so the constructor still returns even if the
	 * layout was left partly built.
	 */
	public BranchActionWindow(String title,QuerySpecification newSpecification) {
		super(title,newSpecification);
		
		BorderFactory.createEmptyBorder(5, 5, 5, 5);
		
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected final void prepareSearch() {
		// The server path field is the only control this window registers for searching.
		addSearchUnit((ZalrovanSearchUnit) serverPathField);
	}
	
	private void jbInit() throws Exception {
		
		setSize(new Dimension(400, 400));

		browseButton.setText("Browse..");
		// Index 0 is the current-file entry; the listener, loadSpecification and refreshContent2
		// all rely on both this exact text and its position.
		appFileCombo.addItem("(Current File)");
		
		// When the actions table root is read-only the application file cannot be changed, so
		// browsing and the file list are both disabled.
		if (((BranchAction)specification).getActionsTableRoot().isReadOnly()) {
			 browseButton.setEnabled(false);
			 appFileCombo.setEnabled(false);
		}
		bottomPanel.setLayout(bottomLayout);
		
		sourcePanel.setBorder(pathBorder);
		sourcePanel.setPreferredSize(new Dimension(282, 100));
		sourcePanel.setLayout(sourceLayout);
		sameSourceRadio.setText("Same as source application file");
		otherRadio.setText("Other:");
		// Grouping makes the two radios mutually exclusive.
		radioGroup.add(sameSourceRadio);
		radioGroup.add(otherRadio);
		returnCheckBox.setText("Return to next action after branch");
		
		centerPanel.setLayout(centerLayout);
		actionLabel.setText("Action:");
		actionNameField.setEditable(false);
		centerPanel.setBorder(emptyBorder);
		actionPanel.setLayout(new GridBagLayout());
		actionPanel.add(actionLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 5, 0), 0, 5));
		// A grid width of 0 is GridBagConstraints.REMAINDER, so the name field fills the rest of
		// the row after the label.
		actionPanel.add(actionNameField,
				new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0));
		
		sourcePanel.add(sameSourceRadio, 
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE
						, new Insets(0, 5, 0, 46), 125, -3));
		sourcePanel.add(otherRadio,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE
						, new Insets(5, 5, 0, 0), 5, -3));
		sourcePanel.add(serverPathField, 
				new GridBagConstraints(1, 1, 0, 1, 1.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
						, new Insets(3, 0, 0, 8), 0, 0));
		
		bottomPanel.add(returnCheckBox, 
				new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.NONE
						, new Insets(0, 0, 0, 0), 0, 0));
		bottomPanel.add(appFileLabel, 
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 0), 0, 5));
		bottomPanel.add(appFileCombo,
				new GridBagConstraints(0, 1, -1, 1, 1.0, 0.0
						, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
						, new Insets(5, 0, 5, 5), 0, 0));
		bottomPanel.add(browseButton,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
						, GridBagConstraints.EAST, GridBagConstraints.NONE
						, new Insets(5, 0, 5, 0), 0, 0));
		bottomPanel.add(sourcePanel,
				new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
						, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
						, new Insets(5, 0, 5, 0), 0, 0));
		
		centerPanel.add(treeScrollPane, BorderLayout.CENTER);
		// The tree goes into the scroll pane's viewport so long action lists can scroll.
		treeScrollPane.getViewport().add(actionTree);
		centerPanel.add(actionPanel, BorderLayout.NORTH);
		centerPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		
		this.getContentPane().add(centerPanel, BorderLayout.CENTER);
		
		
		appFileLabel.setText("Application File:");
		
		// One listener serves all five controls and picks its branch by comparing the event source
		// by identity.
		ActionListener listener = new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				Object src = evt.getSource();
				if (src == browseButton) {
					// A null result leaves the file list unchanged.
					File f = ZalrovanStudioApplication.getFile("Selected Taf file", new ExtensionFilter [] {ExtensionFilter.applicationFilter}, true);
					if (f != null) {
						// Only names ending in .taf are added; any other choice shows an error and
						// leaves tafPaths and the combo as they were.
						if (f.getName().endsWith(".taf")) {
							// add the chosen file to the application file list
							addBranchEntry(f.getName(), f.getAbsolutePath());
						}
						else {
							// wrong type showing error
							ZalrovanStudioApplication.showError("TeraScribe doesn't understand the format of this file");
						}
					}
				}
				else if (src == appFileCombo) {
					// JComboBox also fires an action event when code changes the selection, so
					// this branch runs for setSelectedIndex calls as well as for user picks.
					String selectedName = (String)appFileCombo.getSelectedItem();
					// Choosing the current file shows its own actions and disables the source
					// controls through resetFields.
					if ("(Current File)".equals(selectedName)) {
						resetFields();
					}
					else if (selectedName != null) {
						// A name with no entry in tafPaths leaves the window unchanged.
						String tafPath = (String)tafPaths.get(selectedName);
						if (tafPath != null) {
							// If the chosen file fails to load, an error is shown and the window
							// falls back to the current file.
							Taf taf = new Taf(tafPath);
							try {
								taf.load();
							} catch (Exception e) {
								ZalrovanStudioApplication.showError("Could not load the application file " + selectedName);
								appFileCombo.setSelectedIndex(0);
								resetFields();
								return;
							} 
							// The old action name belongs to the previous tree, so it is cleared;
							// the source radios are enabled with "Same as source" selected, which
							// leaves the path field empty and disabled.
							actionTree.setRootSpecification(taf.getRootSpecification());
							actionNameField.setText(null);
							if (!sameSourceRadio.isEnabled())  sameSourceRadio.setEnabled(true);
							if (!otherRadio.isEnabled())	   otherRadio.setEnabled(true);
							sameSourceRadio.setSelected(true);
							serverPathField.setText(null);
							if (serverPathField.isEnabled()) serverPathField.setEnabled(false);
						}	
					}
				}
				else if (src == sameSourceRadio) {
					// The server path field is editable only while "Other:" is the chosen source.
					if (serverPathField.isEnabled()) serverPathField.setEnabled(false);
				}
				else if (src == otherRadio) {
					if (! serverPathField.isEnabled()) serverPathField.setEnabled(true);
				}
				else if (src == returnCheckBox) {
					// The return flag is written and committed at once; refreshContent2 also
					// writes it from the checkbox.
					BranchAction action = (BranchAction)specification;
					action.setReturnAction(returnCheckBox.isSelected());
					commitSpecification();
				}
			}
		};
		
		browseButton.addActionListener(listener);
		appFileCombo.addActionListener(listener);
		// Tree selection is handled by this window's valueChanged instead of the shared listener.
		actionTree.addTreeSelectionListener(this);
		sameSourceRadio.addActionListener(listener);
		otherRadio.addActionListener(listener);
		returnCheckBox.addActionListener(listener);
		
	}

	
	/**
	 * Points the tree back at the action's own actions table and makes the action its owner, so
	 * valueChanged can refuse selecting it; then both text fields are cleared and all source
	 * controls are disabled, because they apply only to another file.
	 */
	final void resetFields() {
		BranchAction action = (BranchAction)specification;
		
		actionTree.setOwnerSpecification(action);
		actionTree.setRootSpecification(action.getActionsTableRoot());
		
		sameSourceRadio.setSelected(false);
		otherRadio.setSelected(false);
		serverPathField.setText(null);
		actionNameField.setText(null);

		if (sameSourceRadio.isEnabled()) sameSourceRadio.setEnabled(false);
		if (otherRadio.isEnabled())		 otherRadio.setEnabled(false);
		if (serverPathField.isEnabled()) serverPathField.setEnabled(false);
	}
	
	/**
	 * Records the path under the name, replacing any earlier path, and adds the name to the combo
	 * only if it is not listed yet.
	 */
	private void addBranchEntry(String name, String path) {
		
		tafPaths.put(name, path);
		appFileCombo.addItemIfAbsent(name, false);
	}
	
	@Override
	protected final void onPostLoad() {
		// Registers the controls whose changes are tracked; the action name field is tracked
		// through its document because the user cannot type into it.
		trackComponent(sameSourceRadio);
		trackComponent(otherRadio);
		trackComponent((Component) serverPathField);
		trackComponent((Component) appFileCombo);
		trackComponent(returnCheckBox);
		actionNameField.getDocument().addDocumentListener(this.modificationListener);
	}
	
	@Override
	protected final void loadSpecification() {
		BranchAction action = (BranchAction)specification;
		// With no stored file name the branch targets the current file, so index 0 is selected and
		// the tree shows this file's own actions.
		if (action.isFullNameMissing() || action.getDocumentName() == null) {
			appFileCombo.setSelectedIndex(0);
			// no namme stored only blanks
			resetFields();
		}
		else {
			// we have to fill up the whole stuff on the screen
			
			// put file name into combobox
			addBranchEntry (action.getDocumentName(), action.getFullPath());
			
			// Only the "Other:" case is restored here; when the CGI path is used, neither radio is
			// selected by this method.
			if (!action.isUseCgiPath()) {
				otherRadio.setSelected(true);
				serverPathField.setText(action.getServerPath());
			}

		}
		// action name
		String actionName = action.getActionName();
		// The stored action name is shown in the field and passed to the tree so the matching node
		// can be selected.
		actionNameField.setText(actionName);
		actionTree.selectSpecificationByName(actionName);
		// return chexkbox
		returnCheckBox.setSelected(action.isReturnAction());
	}
	
	@Override
	protected final void refreshContent2() {
		// Action name and return flag are always written; file name, path, CGI choice and server
		// path only when a named file is selected. For "(Current File)" only the missing-name flag
		// is set, so earlier file fields in the action are kept as they were.
		BranchAction action = (BranchAction)specification;
		
		// set the action name
		action.setActionName(actionNameField.getText());
		action.setReturnAction(returnCheckBox.isSelected());
		
		String fileName = (String)appFileCombo.getSelectedItem();
		if ("(Current File)".equals(fileName)) {
			action.setFullNameMissing(true);
		}
		else if (fileName != null){
			action.setFullNameMissing(false);
			action.setDocumentName(fileName);
			action.setFullPath((String)tafPaths.get(fileName));
			// useCgiPath is true exactly when "Same as source" is selected; with neither radio
			// selected it is stored as false.
			action.setUseCgiPath(sameSourceRadio.isSelected());

			// setSelected does not fire action listeners, so after loadSpecification selects
			// "Other:" the path field may still be disabled; it is enabled here to match the
			// selection.
			if (otherRadio.isSelected() && ! serverPathField.isEnabled()) {
				serverPathField.setEnabled(true);
			}
			action.setServerPath(serverPathField.getText());
		}
		else {
			if (serverPathField.isEnabled()) serverPathField.setEnabled(false);
		}
	}


	/** Selection listener for the Tree */
	
	@Override
	public void valueChanged(TreeSelectionEvent evt) {
		
		// Both lead paths are read so a refused selection can fall back to the previous one.
		TreePath curPath = evt.getNewLeadSelectionPath();
		TreePath oldPath = evt.getOldLeadSelectionPath();
		
		if (curPath != null) {
			Object curObject = curPath.getLastPathComponent();
			
			// A path count of 1 means the tree root; the owner check stops an action from
			// branching to itself while the current file's tree is shown.
			if (curPath.getPathCount() == 1 || 
			(actionTree.getOwnerSpecification() != null && actionTree.getOwnerSpecification() == curObject)) {
				// can't select branches
				// or the root of the tree
				if (oldPath != null) {
					actionTree.setSelectionPath(oldPath);
				}
				else {
					// With no earlier selection the refused path is simply removed, leaving
					// nothing selected.
					actionTree.removeSelectionPath(curPath);
				}
				return;
			}
			// The node's toString text becomes the action name that refreshContent2 later saves.
			actionNameField.setText(curObject.toString());
		}
	}
} // end of class
