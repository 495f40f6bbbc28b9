/*
 * Edits a PresentationAction through a dialog with an editable combo box for the presentation
 * page, a Browse button that fills it from a file chooser, and two radio buttons that choose
 * between the same file and a custom server path typed in a text field. loadSpecification copies
 * the action's page path, server path and use-other flag into these widgets, and refreshContent2
 * writes them back. The window listens to its own buttons, so the server path field is enabled
 * only while Other is selected. The inherited specification must hold a PresentationAction,
 * because both methods cast to it.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.control.ExtensionFilter;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.PresentationAction;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This class represents presentation action window which is used to edit code for PresentationAction
 */
public class PresentationActionWindow extends ActionWindow implements ActionListener {
	
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{private members}
	
	// components
		private JPanel mainPanel = new JPanel();
		private JPanel pathPanel = new JPanel();
		private JLabel pageLabel = new JLabel();
		private ZalrovanComboBox pageComboBox = new ZalrovanComboBox();
		private JButton browseButton = new JButton();
		private BorderLayout mainLayout = new BorderLayout();
		private JPanel serverPanel = new JPanel();
		private ButtonGroup radioGroup = new ButtonGroup();
		private JRadioButton otherRadio = new JRadioButton();
		private JRadioButton sameFileRadio = new JRadioButton();
		private ZalrovanEditField serverPathField = new ZalrovanEditField();
		private Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);;
		private Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		private Border titledBorder = new TitledBorder(etchedBorder, "Path to page on server");
		/**
		 * The etched frame carries the title, and the inner empty border adds 5 pixels left and
		 * right and 10 below between that frame and the radio grid.
		 */
		private Border compoundBorder = BorderFactory.createCompoundBorder(titledBorder,BorderFactory.createEmptyBorder(0, 5, 10, 5));
		private GridBagLayout serverLayout = new GridBagLayout();
		private GridBagLayout pathLayout = new GridBagLayout();

		
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{constructor}

	/**
	 * Constructs the PresentationActionWindow and creates a window with the specified title and query specification
	 * 
	 * @param title 
	 * @param specification
	 */
	public PresentationActionWindow(String title, QuerySpecification specification) {
	  // The base constructor runs first and the field initializers follow, so every component
	  // exists before jbInit lays it out; an exception during layout is only printed, and
	  // construction still finishes.
	  super(title, specification);
	  try {
	    jbInit();
	  }
	  catch(Exception e) {
	    e.printStackTrace();
	  }
	}

  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{public methods}


  /**
   * This method performs actions on certain event
   * 
   * @param e ActionEvent instance 
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    
    // The window receives events from both radios and the Browse button, so it tells them apart by
    // source. The ButtonGroup keeps a single radio selected, and the field's enabled state follows
    // that choice.
    if (source == otherRadio) {
      serverPathField.setEnabled(true);
    } else if (source == sameFileRadio) {
      serverPathField.setEnabled(false);
    } else if (source == browseButton) {
      // The chooser offers one filter for HTML-like and text extensions; a null result leaves the
      // combo box unchanged.
      String filePath = ZalrovanStudioApplication.getFilePath("Open",
          new ExtensionFilter[] { new ExtensionFilter("HTML Files(*.html;*.htm;*.tml;*.xml;*.inc;*.txt)", 
              new String[] { ".html", ".htm", ".tml", ".xml", ".inc", ".txt" }) },
          true);

      if (filePath != null) {
        // The picked path is added and then selected, so it becomes the current text that
        // refreshContent2 later reads.
        pageComboBox.addItem(filePath);
        pageComboBox.setSelectedItem(filePath);
      }
    }
  }
  
  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{protected methods}

  /**
   * This method prepares search for components
   */
  @Override
  protected final void prepareSearch() {
    // The same two widgets that loadSpecification fills and refreshContent2 reads are handed to
    // untrackComponent.
    untrackComponent(this.pageComboBox);
    untrackComponent(this.serverPathField);
  }
  
  /** 
   * This method loads the specification from QuerySpecification
   */
  @Override
  protected final void loadSpecification() {
    PresentationAction action = (PresentationAction)this.specification;
    this.pageComboBox.selectText(action.getPagePath(), true);
    // The server path is set even when Same file will be selected, so switching to Other later
    // shows the stored path instead of an empty field.
    this.serverPathField.setText(action.getServerPath());
    
   // Only the Same file branch disables the field; with Other the field keeps the state it already
   // has.
   if (action.isUseOther()){
      this.otherRadio.setSelected(true);
   }else{
    this.sameFileRadio.setSelected(true);
    this.serverPathField.setEnabled(false);
   }
  }
  
  /**
   * This method refreshes the content of specification
   */
  @Override
  protected final void refreshContent2() {
    PresentationAction action = (PresentationAction)this.specification;
    // The flag comes only from the Other radio, so it is false when Same file is selected or when
    // neither radio is selected. The server path is saved in both cases.
    action.setUseOther(this.otherRadio.isSelected());
    action.setPagePath(this.pageComboBox.getCurrentText());    
    action.setServerPath(this.serverPathField.getText());
  }
  
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{private methods}

	/**
	 * Initialize components on panel
	 */
	private void jbInit() {
	  // A preferred width of 200 by a height of 20 gives the field a stable starting size in the
	  // grid.
	  this.serverPathField.setPreferredSize(new Dimension(200, 20));
		this.serverPanel.setBorder(this.compoundBorder);
		this.pathPanel.setBorder(this.emptyBorder);
		this.pageComboBox.setEditable(true);
		
		// mainPanel fills the content pane, with the path panel docked at its top and the server
		// panel in its center.
		this.getContentPane().add(this.mainPanel, BorderLayout.CENTER);
		
		// path panel
		this.pageLabel.setText("Presentation Page:");
		this.pathPanel.setLayout(this.pathLayout);
		this.browseButton.setText("Browse...");
		// Browse and both radios share this window as their listener, and actionPerformed
		// dispatches on the event source.
		this.browseButton.addActionListener(this);
		
		this.mainPanel.setLayout(this.mainLayout);
		
		// server panel
		this.radioGroup.add(this.otherRadio);
		this.radioGroup.add(this.sameFileRadio);
		this.otherRadio.addActionListener(this);
		this.otherRadio.setText("Other");
		this.sameFileRadio.addActionListener(this);
		this.sameFileRadio.setText("Same as this file");
    this.serverPanel.setLayout(this.serverLayout);
		
		// add component
		this.mainPanel.add(this.pathPanel, BorderLayout.NORTH);
		this.mainPanel.add(this.serverPanel, BorderLayout.CENTER);
		// Same file spans both columns of row 0, and its 340-pixel right inset keeps it at the
		// left. Row 1 puts Other in column 0 and the server field in column 1, where weightx 1
		// makes the field absorb extra width.
		this.serverPanel.add(this.sameFileRadio, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 340), 0, 2));
		this.serverPanel.add(this.otherRadio, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, 2));
		this.serverPanel.add(this.serverPathField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 190, 2));
		
		// The label spans row 0. In row 1 the combo box takes column 0 with weightx 1 and fills
		// the width, while Browse sits in column 1 with a 10-pixel left gap.
		this.pathPanel.add(this.pageLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 70), 90, 0));
		this.pathPanel.add(this.browseButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 2));
		this.pathPanel.add(this.pageComboBox, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 200, 2));
		
		// The height is fixed at 220 pixels, while the width may range from 500 to 600.
		this.setSize(new Dimension(500, 220));
    this.setMaximumSize(new Dimension(600, 220));
    this.setMinimumSize(new Dimension(500, 220));
		}
}
