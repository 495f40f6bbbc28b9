package com.zalrovan.witangostudio.actionWindows;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.querySpecification.QuerySpecification;
import com.zalrovan.witangostudio.querySpecification.ResultAction;
import com.zalrovan.witangostudio.util.ZalrovanSearchUnit;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * This class represents result action window which is used to edit ResultAction code
 */
public class ResultActionWindow extends ActionWindow {

  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{private members}
  
  private ZalrovanEditPane resultPane;
  private ZalrovanEditPane errorPane;
  private JTabbedPane tabbedPane;

  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{public methods}

  public ResultActionWindow(String title, QuerySpecification specification) {
    super(title, specification);
    resultPane = new ZalrovanEditPane();
    errorPane = new ZalrovanEditPane();
    tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    tabbedPane.add(resultPane, "Results");
    tabbedPane.add(errorPane, "Error");
    getContentPane().add(tabbedPane);
    setSize(new Dimension(450, 350));
  }
  
  /**
   * This method validates all changes after searching and replacing 
   */
  @Override
  public final void onSearchDone() {
      // Search and replace may change text in either pane, so both are revalidated.
      this.resultPane.revalidate();
      this.errorPane.revalidate();
  }
  
  // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~{protected methods}

  /**
   * This method prepares tracked components for search and replace 
   */
  @Override
  protected final void prepareSearch() {
    this.untrackComponent(this.resultPane);
    this.untrackComponent(this.errorPane);
  }
  
  /**
   * This method prepares window for search and replace by setting selected component
   * 
   * @param unit ZalrovanSearchUnit 
   */
  @Override
  public final void prepareUnit(ZalrovanSearchUnit unit) {
    // Selects the tab that holds the pane matching the unit, so a match can be shown. Units that
    // match neither pane leave the tab unchanged.
    if(unit == this.resultPane) this.tabbedPane.setSelectedComponent(this.resultPane);
    else if(unit == this.errorPane) this.tabbedPane.setSelectedComponent(this.errorPane);
  }
  
  /** 
   * This method loads the specification from QuerySpecification
   */
  @Override
  protected final void loadSpecification() {
    ResultAction action = (ResultAction)this.specification;
    this.resultPane.setText(action.getResultHTML());
    this.errorPane.setText(action.getErrorResultHTML());
  }
  
  /**
   * This method refreshes the content of specification
   */
  @Override
  protected final void refreshContent2() {
    // Both panes are copied back, including the one on the hidden tab.
    ResultAction action = (ResultAction)this.specification;
    action.setResultHTML(this.resultPane.getText());
    action.setErrorResultHTML(this.errorPane.getText());
  }
}
