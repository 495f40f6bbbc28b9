package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.dataTypes.FindAndReplaceCount;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;
import com.zalrovan.witangostudio.fileView.ZalrovanInternalWindow;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.ZalrovanSearchable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;

/**
 * Replace window extended from find window. Displays a panel that allows users
 * to replace occurrences of a search string with a replace string.
 */
public class ZalrovanReplaceWindow extends ZalrovanFindWindow {

  private JPopupListButton historyButton2;

  private static String replaceCommand = "Replace";

  private static String replaceAllCommand = "ReplaceAll";

  private static Vector replaceHistory = new Vector();

  private JLabel replaceLabel = new JLabel();

  private JTextArea replaceText = new JTextArea(3, 0);

  private ZalrovanScrollPane replaceScrollPane;

  private JButton replaceButton = new JButton();

  private JButton replaceAllButton = new JButton();

  /**
   * Create a new replace window
   */
  public ZalrovanReplaceWindow() {
    super("Find/Replace");
    this.historyButton2 = new JPopupListButton("History");
    BorderFactory.createBevelBorder(BevelBorder.LOWERED,
        Color.white, Color.white, new Color(124, 124, 124), new Color(178, 178, 178));
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles the commands from the buttons. There is a command associated with
   * every button, and these commands get passed to this method
   *
   * @param command the command used for the window
   */
  @Override
  protected final void handleCommand(String command) {
    // replace command was given
    JInternalFrame selectedFrame;
    // Replace acts on one occurrence. The search is rerun first so the result list matches the
    // current search text. A selected result then decides which file the replacement is made in.
    if (command.equals(replaceCommand)) {
      addToHistory();
      clearResults();
      runSearch();
      // With a result selected, that result's file is brought to the front and replaced in.
      // Otherwise the scope radio buttons pick the frame.
      if (resultList.getSelectedIndex() >= 0) {
        desktop.openFileOrProject(((FindAndReplaceCount) resultList.getSelectedValue()).getFileNamePath());
        searchIn(desktop.getSelectedAbstractFrame());
      } else {
        // Window scope only works on an internal window. Any other selected frame is skipped
        // without a message.
        if (windowRadio.isSelected()) {
          selectedFrame = ZalrovanStudioApplication.getFrame().getDesktop().getSelectedFrame();
          if (selectedFrame instanceof ZalrovanInternalWindow) {
            searchIn((ZalrovanInternalWindow) selectedFrame);
          }
        } else if (methodRadio.isSelected() || fileRadio.isSelected()
            || projectRadio.isSelected()) {
          ZalrovanAbstractFileFrame frame = desktop.getSelectedAbstractFrame();
          searchIn(frame);
        }
      }
    } else if (command.equals(replaceAllCommand)) { // replace all command was
      // given
      String idx = getSearchString();
      String replStr = getReplaceString();
      // The confirmation comes before anything else, so cancelling leaves history, results and
      // documents untouched.
      if (ZalrovanStudioApplication.confirm("Are you sure you want to replace all occurrences of " + '\"' + idx + '\"'
          + " with " + '\"' + replStr + '\"')) {
        addToHistory();
        clearResults();
        runSearch();
        if (windowRadio.isSelected()) {
          selectedFrame = ZalrovanStudioApplication.getFrame().getDesktop().getSelectedFrame();
          if (selectedFrame instanceof ZalrovanInternalWindow) {
            replaceAllInFrame((ZalrovanInternalWindow) selectedFrame);
          }
        } else if (methodRadio.isSelected() || fileRadio.isSelected()) {
          replaceAllInFrame(desktop.getSelectedAbstractFrame());
        } else if (projectRadio.isSelected()) {
          // Project scope changes every collected project file, and replaceInFiles marks the files
          // modified and saves them.
          replaceInFiles(collectProjectFrames());
        }
      }
    } else {
      // Changing the search target can switch Replace on or off, so the button state is refreshed
      // before the inherited handling.
      if (isSearchTargetName(command)) {
        updateProjectAvailability();
      }
      super.handleCommand(command);
    }
  }

  /**
   * Adds the current replace string to the replace history
   */
  private void clearResults() {
    // Blank text and text already in the history are not added, so each entry appears once.
    String text = replaceText.getText();
    if (!StringUtil.isEmpty(text) && !replaceHistory.contains(text))
      replaceHistory.add(text);
  }

  /**
   * Create a panel for the buttons (visual effect positioning). The panel
   * includes the inherited buttons plus the replace and replace all buttons
   *
   * @return the panel containing the command buttons
   */
  @Override
  protected final JPanel createButtonPanel() {
    JPanel buttonPanel = super.createButtonPanel(); // inherited buttons
    buttonPanel.add(replaceButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
        GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0));
    buttonPanel.add(replaceAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
        GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 0, 0));
    return buttonPanel;
  }

  /**
   * Create a panel for the options (visual effect positioning). Adds the
   * replace label, the history button and the replace text area to the
   * inherited options
   *
   * @return the panel containing the options
   */
  @Override
  protected final JPanel createOptionsPanel() {
    JPanel optionsPanel = super.createOptionsPanel(); // inherited options
    optionsPanel.add(replaceLabel,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(15, 10, 0, 10), 0, 0));
    optionsPanel.add(historyButton2,
        new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(5, 0, 0, 10), 0, 0));
    replaceScrollPane = new ZalrovanScrollPane(replaceText, 20, 30);
    optionsPanel.add(replaceScrollPane, new GridBagConstraints(0, 4, 4, 2, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
    return optionsPanel;
  }

  protected String getReplaceString() {
    return replaceText.getText();
  }

  /**
   * Initialise all the interface components GUI/Controls
   */
  @Override
  protected final void initComponents() {
    super.initComponents();
    replaceLabel.setText("Replace With:");
    replaceButton.setText("Replace");
    replaceAllButton.setText("Replace All");
    replaceButton.setPreferredSize(new Dimension(90, 25));
    replaceAllButton.setPreferredSize(new Dimension(90, 25));
    replaceText.setBorder(null);
    // The replace area's document is tagged with its owning text area. It reports to the same
    // listener as the search field.
    replaceText.getDocument().putProperty("owner", replaceText);
    // This window also listens to the replace document, so typing there reaches insertUpdate and
    // removeUpdate too.
    replaceText.getDocument().addDocumentListener(this);
    UserPreference.applyTabSize(replaceText);
  }

  /**
   * Updates the replace buttons when text is inserted. The replace buttons
   * stay disabled while the search field is empty
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    updateProjectAvailability();
    if (!searchPending) {
      searchPending = true;
    }
    super.insertUpdate(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    // Deletions only change the buttons once the search field is empty. Inserts always refresh
    // them.
    if (StringUtil.isEmpty(searchField.getText())) {
      updateProjectAvailability();
      if (!searchPending) {
        searchPending = true;
      }
    }
    super.removeUpdate(e);
  }

  /**
   * Replaces all matches in each searchable of the list in turn, then reports the total and shows
   * the combined per-file counts. An empty list only shows a message.
   */
  private void replaceInFiles(ArrayList lst) {
    ArrayList allResults = new ArrayList();
    int totalReplacements = 0;
    if (lst.size() > 0) {
      ZalrovanSearchable fileFrame;
      Iterator fileFrameIter = lst.iterator();
      while (fileFrameIter.hasNext()) {
        fileFrame = (ZalrovanSearchable) fileFrameIter.next();
        addSearchTarget(fileFrame);
        int k = searcher.replaceAll(getSearchCondition(), getReplaceString());
        totalReplacements += k;
        if (k > 0) {
          ((ZalrovanAbstractFileFrame) searcher.getSearchTarget()).markModified(true);
          ((ZalrovanAbstractFileFrame) searcher.getSearchTarget()).save();
        }
        allResults.addAll(((ZalrovanAbstractFileFrame) searcher.getSearchTarget()).getSpecCounts());
      }
      ZalrovanStudioApplication.showInformation(
          totalReplacements + " occurrences have been replaced in " + lst.size() + " files.");
      showResults(allResults);
    } else {
      ZalrovanStudioApplication.showInformation("No files found");
    }
  }

  private void searchIn(ZalrovanSearchable frame) {
    boolean tmp;
    // Without a searcher nothing is replaced and no message is shown.
    if (searcher == null) {
      return;
    }
    setSearchTarget(frame);
    // A false result means no further match was found, which ends the run with a message.
    tmp = searcher.findNext(getSearchCondition(), getReplaceString());
    if (!tmp) {
      ZalrovanStudioApplication.showInformation("Finished searching for \"" + getSearchString() + "\"");
    } else if (startAtTopCheckBox.isSelected()) {
      startAtTopCheckBox.setSelected(false);
    }
  }

  private void replaceAllInFrame(ZalrovanSearchable frame) {
    int count;
    setSearchTarget(frame);
    count = searcher.replaceAll(getSearchCondition(), getReplaceString());
    ZalrovanStudioApplication.showInformation(count + " occurrences have been replaced.");
  }

  private void updateProjectAvailability() {
    // Search text made only of spaces counts as empty. Single Replace is not offered in project
    // scope. Replace All is offered for any non-blank search text.
    if (searchField.getText().trim().length() > 0) {
      if (!isProjectSelected()) {
        replaceButton.setEnabled(true);
      } else {
        replaceButton.setEnabled(false);
      }
      replaceAllButton.setEnabled(true);
    } else {
      replaceButton.setEnabled(false);
      replaceAllButton.setEnabled(false);
    }
  }

  /**
   * Add listeners to the radio buttons, check boxes, text field and the
   * command buttons which will close the window or run the search/replace
   */
  @Override
  public final void attachListeners() {
    super.attachListeners();
    replaceButton.addActionListener(this);
    replaceButton.setActionCommand(replaceCommand);
    replaceAllButton.addActionListener(this);
    replaceAllButton.setActionCommand(replaceAllCommand);
    // Sets the initial button state to match the current search text and scope.
    updateProjectAvailability();
  }

  /**
   * Remove the listeners attached to the replace buttons
   */
  @Override
  public final void removeListeners() {
    super.removeListeners();
    replaceButton.removeActionListener(this);
    replaceAllButton.removeActionListener(this);
  }

}
