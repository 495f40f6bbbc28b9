/*
 * Edits a ScriptAction through an editable scope combo box, preloaded with
 * ScriptAction.SCOPE_VALUES, above a script text pane whose scroll bars are always shown.
 * loadSpecification puts the action's scope into the combo and its script into the pane, and
 * refreshContent2 writes the current combo text and pane text back through scr_setScope and
 * scr_setScript. The two editable widgets are passed to untrackComponent in prepareSearch and to
 * trackComponent in onPostLoad; jbInit also tracks the combo once. The inherited specification
 * must hold a ScriptAction, because both methods cast to it.
 */
package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.ScriptAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class represents script action window which is used to edit ScriptAction code
 */
public class ScriptActionWindow extends ActionWindow {
  
  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{private members}
  
  // components
  private JPanel scopePanel = new JPanel();
  private JLabel scopeLabel = new JLabel();
  /**
   * The combo box starts with the fixed scope values; loadSpecification can add a scope that is
   * not among them.
   */
  private ZalrovanComboBox scopeComboBox = new ZalrovanComboBox(ScriptAction.SCOPE_VALUES);
  private JPanel scriptPanel = new JPanel();
  private JLabel scriptLabel = new JLabel();
  private ZalrovanEditPane scriptPane = new ZalrovanEditPane();
  private ZalrovanScrollPane scriptScrollPane = new ZalrovanScrollPane();  
  
  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{constructor}

  /**
   * Constructs the ScriptActionWindow and creates a window with the specified title and query specification
   * 
   * @param title
   * @param specification
   */
  public ScriptActionWindow(String title, QuerySpecification specification) {
    super(title, specification);
    // The base constructor runs before jbInit, so the fields are initialized before layout begins;
    // an exception during layout is only printed.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{public methods} 

  @Override
  public final void onSearchDone() {
    // The pane is revalidated after a search so that its layout reflects any text that was
    // replaced.
    this.scriptPane.revalidate();
  }
  
  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{protected methods}
 
  /**
   * This method prepares search for components
   */
  @Override
  protected final void prepareSearch() {
    // These are the same two widgets that onPostLoad passes to trackComponent.
    this.untrackComponent(this.scopeComboBox);
    this.untrackComponent(this.scriptPane);
  }
  
  /**
   * This method tracks the editable components
   */
  @Override
  protected final void onPostLoad() {
    // Tracks the widgets that loadSpecification has just filled.
    this.trackComponent(this.scopeComboBox);
    this.trackComponent(this.scriptPane);
  }
  
  /** 
   * This method loads the specification from QuerySpecification
   */
  @Override
  protected final void loadSpecification() {
    ScriptAction action = (ScriptAction)this.specification;
    // The scope goes through addItemIfAbsent instead of plain selection, so a saved scope outside
    // SCOPE_VALUES can still appear in the combo box.
    this.scopeComboBox.addItemIfAbsent(action.getScope(), false);
    this.scriptPane.setText(action.getScript());
  }
  
  /**
   * This method refreshes the content of specification
   */
  @Override
  protected final void refreshContent2() {
    ScriptAction action = (ScriptAction)this.specification;
    // getCurrentText reads the editable text, so a scope typed by hand is saved even if it was
    // never chosen from the list.
    action.scr_setScope(this.scopeComboBox.getCurrentText());
    action.scr_setScript(this.scriptPane.getText());
  }

  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{private methods} 

  /**
   * Initialize components on panel
   */
  private void jbInit() {
    // The window opens at 550 by 400 and cannot be shrunk below 350 by 300.
    this.setSize(550, 400);
    this.setMinimumSize(new Dimension(350, 300));
    
    this.getContentPane().add(this.scopePanel, BorderLayout.NORTH);
    this.getContentPane().add(this.scriptPanel, BorderLayout.CENTER);
    
    // scope panel
    this.scopePanel.setLayout(new GridBagLayout());
    this.scopePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    this.scopeLabel.setText("JavaScript object and variable scope:");
    this.scopeComboBox.setEditable(true);
    // listen to the editor of the editable combo box
    this.trackComponent(this.scopeComboBox);
    // The label sits in column 0 with extra internal padding. The combo box takes column 1 with
    // gridwidth 0 (REMAINDER) and weightx 1, so it stretches over the rest of the row.
    this.scopePanel.add(this.scopeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 19, 5));
    this.scopePanel.add(this.scopeComboBox, new GridBagConstraints(1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 138, 0));
    
    // script panel
    this.scriptPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
    this.scriptPanel.setLayout(new BorderLayout());
    this.scriptLabel.setText("JavaScript script:");
    this.scriptLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
    // With both scroll bars always present, the viewport size stays the same as the script grows
    // past the visible area.
    this.scriptScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    this.scriptScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    // The pane is placed in the scroll pane's viewport, so scrolling moves the script text.
    this.scriptScrollPane.getViewport().add(this.scriptPane);
    this.scriptPanel.add(this.scriptScrollPane, BorderLayout.CENTER);
    // The label docks above the scroll pane, and the bottom padding set earlier separates the two.
    this.scriptPanel.add(this.scriptLabel, BorderLayout.NORTH);
    
  }
}
