/*
 * Shows a modal dialog that loads a JDBC data source node's name, URL, driver, login,
 * ask-each-time flag and properties into Swing fields, and writes them back to the node when OK is
 * pressed. A caller builds the dialog with the node and a title prefix, then calls showDialog,
 * which fills the fields, packs, blocks in setVisible(true) and returns the result field. That
 * result field is the state the paths share: the OK path stores OK_OPTION, the cancel path
 * CANCEL_OPTION and the window-closing listener CLOSED_OPTION. Two small adapter classes route the
 * OK and Cancel buttons to saveAndClose and cancel.
 */
package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.PropertyTable;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.control.TextFieldListener;
import com.zalrovan.witangostudio.databaseView.DataUtil;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeJDBCDatasourceNode;
import com.zalrovan.witangostudio.databaseView.control.model.DriverComboBoxModel;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;
import com.zalrovan.witangostudio.util.DriverList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edits the name, URL, JDBC driver class, login and properties
 * of a JDBC data source.
 */  
 
public class JDBCConfigDialog extends JDialog {

  // NO_OPTION until the dialog is confirmed, cancelled or closed
  int result=JOptionPane.NO_OPTION;

  /**
   * Node read in showDialog and written in saveAndClose; between those calls the edited values
   * live only in the dialog's components.
   */
  private DatabaseTreeJDBCDatasourceNode datasourceNode;

  private JPanel mainPanel = new JPanel();
  private JLabel dataSourceNameLabel = new JLabel();
  private JLabel driverClassLabel = new JLabel();
  private JLabel urlLabel = new JLabel();
  private JLabel propertiesLabel = new JLabel();
  private JTextField dataSourceNameField = new ZalrovanEditField();
  private JTextField urlField = new ZalrovanEditField();
  private ZalrovanComboBox driverComboBox = new ZalrovanComboBox(new DriverComboBoxModel());
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private ZalrovanScrollPane propertiesScrollPane = new ZalrovanScrollPane();
  private PropertyTable propertyTable = new PropertyTable(false);
  private JPanel buttonPanel = new JPanel();
  private GridBagLayout mainLayout = new GridBagLayout();
  private JLabel usernameLabel = new JLabel();
  private JLabel passwordLabel = new JLabel();
  private JTextField usernameField = new ZalrovanEditField();
  private JPasswordField passwordField = new ZalrovanPasswordField();
  private JCheckBox askEachTimeCheckBox = new JCheckBox();
  private GridBagLayout buttonLayout = new GridBagLayout();

  /**
   * Each listener pairs a text field with a component; they are registered on the field documents
   * in jbInit and refreshed in showDialog after the text is loaded.
   */
  private TextFieldListener dataSourceNameListener = new TextFieldListener(dataSourceNameField, okButton);
  private TextFieldListener usernameListener = new TextFieldListener(usernameField, askEachTimeCheckBox);

  /**
   * Construct the dialog
   */
  public JDBCConfigDialog(DatabaseTreeJDBCDatasourceNode datasourceNode, String title) {
    // Passing true makes the dialog modal, so showDialog blocks until it is hidden; the title is
    // the given prefix, a space and the localized DataSourceConfiguration string.
    super(ZalrovanStudioApplication.getFrame(), title + " " + ZalrovanStudioApplication.getString("DataSourceConfiguration") , true);
    this.datasourceNode = datasourceNode;
    try {
    	  jbInit();
    }
    catch(Exception e) {
      // An exception during layout is printed and swallowed, so the constructor still returns a
      // dialog that may be only partly built.
      e.printStackTrace();
    }
  }

  /**
   * Component initialization
   */
  private void jbInit() {
    // mainPanel is laid out by the field named buttonLayout and buttonPanel by mainLayout.
    // mainPanel rows are 0 name, 1 driver, 2 URL, 3 properties label, 4 property table across both
    // columns, 5 username, 6 password and 7 the button panel across both columns, with labels in
    // column 0 and fields in column 1.
    mainPanel.setLayout(buttonLayout);
    dataSourceNameLabel.setText(ZalrovanStudioApplication.getString("DataSourceName") + ":");
    driverClassLabel.setText(ZalrovanStudioApplication.getString("DriverClass") + ":");
    urlLabel.setText(ZalrovanStudioApplication.getString("URL") + ":");
    propertiesLabel.setText(ZalrovanStudioApplication.getString("Properties") + ":");
    okButton.setActionCommand("OK");
    okButton.setSelected(false);
    okButton.setText(ZalrovanStudioApplication.getString("OK"));
    okButton.addActionListener(new JDBCConfigDialog_okButton_actionAdapter(this));
    // Pressing Enter in the dialog fires OK through the root pane's default button.
    this.getRootPane().setDefaultButton(okButton);
    mainPanel.setMinimumSize(new Dimension(400, 340));
    mainPanel.setPreferredSize(new Dimension(400, 340));
    cancelButton.addActionListener(new JDBCConfigDialog_cancelButton_actionAdapter(this));
    cancelButton.setText(ZalrovanStudioApplication.getString("Cancel"));
    cancelButton.addActionListener(new JDBCConfigDialog_cancelButton_actionAdapter(this));
    dataSourceNameField.getDocument().addDocumentListener(dataSourceNameListener);
    driverComboBox.setEditable(false);
    propertiesScrollPane.setViewport(propertyTable.getTableViewport());
    buttonPanel.setLayout(mainLayout);
    usernameLabel.setText(ZalrovanStudioApplication.getString("Username") + ":");
    passwordLabel.setText(ZalrovanStudioApplication.getString("Password") + ":");
    usernameField.getDocument().addDocumentListener(usernameListener);
    // Starts disabled; later changes to its enabled state go through usernameListener.
    askEachTimeCheckBox.setEnabled(false);
    askEachTimeCheckBox.setMaximumSize(new Dimension(400, 21));
    askEachTimeCheckBox.setMargin(new Insets(0, 0, 0, 0));
    askEachTimeCheckBox.setText(ZalrovanStudioApplication.getString("AskEachTime"));
    mainPanel.add(dataSourceNameField,    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 21), 234, -2));
    mainPanel.add(driverComboBox,   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 21), 119, -2));
    mainPanel.add(driverClassLabel,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 27, 0, 0), 35, 0));
    mainPanel.add(urlField,  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 21), 234, -2));
    mainPanel.add(urlLabel,      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 27, 0, 0), 74, 0));
    mainPanel.add(propertiesLabel,      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 27, 0, 0), 45, 0));
    mainPanel.add(passwordField,         new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 21), 236, -2));
    mainPanel.add(usernameLabel,      new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 27, 0, 0), 45, 0));
    // The button panel's own grid puts the ask-each-time check box in row 0 across two columns, OK
    // at column 0 and Cancel at column 1 of row 1.
    mainPanel.add(buttonPanel,    new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 27, 2, 37), -7, -1));
    buttonPanel.add(cancelButton,    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 54, 13, 55), 13, 6));
    buttonPanel.add(okButton,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(18, 54, 5, 5), 31, 6));
    buttonPanel.add(askEachTimeCheckBox,         new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 30, 0));
    mainPanel.add(usernameField,     new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 21), 234, -2));
    // A negative ipadx subtracts 117 pixels from the scroll pane's minimum width, while ipady adds
    // 73 pixels of height for the table rows.
    mainPanel.add(propertiesScrollPane,   new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 28, 0, 20), -117, 73));
    mainPanel.add(passwordLabel,      new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 27, 8, 0), 45, 0));
    mainPanel.add(dataSourceNameLabel,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 26, 0, 1), 4, 0));
    // Adds the table to the viewport that was taken from propertyTable.getTableViewport and
    // installed earlier in this method.
    propertiesScrollPane.getViewport().add(propertyTable, null);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    ZalrovanStudioApplication.centerDialog(this);
    // A title-bar close hides the dialog through JDialog's default hide-on-close behaviour, so the
    // modal wait in showDialog ends with CLOSED_OPTION stored.
    addWindowListener(new WindowAdapter() { 
      public void windowClosing(WindowEvent e) {
        result=JOptionPane.CLOSED_OPTION;
      }
    });
  }

  /**
   * Cancel and close
   */
  final void cancel() {
    // Hiding ends the modal wait in showDialog; dispose then releases the window's native
    // resources.
    this.setVisible(false);
    this.dispose();
    result=JOptionPane.CANCEL_OPTION;
  }

  /**
   * Save and close
   */
  final void saveAndClose() {
    datasourceNode.setDevelopeHost(dataSourceNameField.getText());
    datasourceNode.setDevelopeDSName(dataSourceNameField.getText());
    datasourceNode.setURL(urlField.getText());
    datasourceNode.setDriverString(DataUtil.getDriver(DriverList.drivers, driverComboBox.getCurrentText()));
    datasourceNode.setDevelopeUserName(usernameField.getText());
    // getPassword returns a char array, which is turned into a String for the node.
    datasourceNode.setDevelopePassword(new String(passwordField.getPassword()));
    datasourceNode.setAskEachTime(askEachTimeCheckBox.isSelected());

    // Commits a cell that is still being edited into the table model; without this the loop below
    // would read the value from before the open edit.
    if (propertyTable.isEditing())
      propertyTable.getCellEditor(propertyTable.getEditingRow(), 
                             propertyTable.getEditingColumn()).stopCellEditing();
                             
    // Table rows are copied only when the node has no properties (null or size zero); a node that
    // already holds properties keeps them unchanged.
    if (datasourceNode.getProperties()==null || datasourceNode.getProperties().size()<=0) {
      int rowcount = propertyTable.getRowCount();
      String key=null, value=null;
      // Rows with a blank key or a blank value after trimming are skipped. For example, rows (ssl,
      // true), (user, two spaces) and (empty, x) add only ssl=true.
      for (int i=0; i<rowcount; i++) {
        key = (String) propertyTable.getValueAt(i, 0);
        if (key!=null && key.trim().length()>0) {
          value = (String) propertyTable.getValueAt(i, 1);
          if (value!=null && value.trim().length()>0) {
            datasourceNode.addProperty(key, value);
          }
        }
      }
    }

    this.setVisible(false);
    this.dispose();
    // Marks a confirmed save for the caller of showDialog.
    result=JOptionPane.OK_OPTION;
  }

  /**
   * Fills the fields from the datasource, shows the dialog modally
   * and returns how it was left
   */  
  public final int showDialog() {
    // Every field is reloaded from the node on each call, so reopening after a cancel shows the
    // node's stored values rather than the discarded edits.
    dataSourceNameField.setText(datasourceNode.getDevelopeDSName());
    urlField.setText(datasourceNode.getURL());
    driverComboBox.selectText(datasourceNode.getDriverString(), true);
    usernameField.setText(datasourceNode.getDevelopeUserName());
    passwordField.setText(datasourceNode.getDevelopePassword());
    askEachTimeCheckBox.setSelected(datasourceNode.isAskEachTime());
    propertyTable.setData(datasourceNode.getProperties());

    // Called after the fields are filled so each listener's paired component reflects the loaded
    // text, not the empty fields the dialog started with.
    dataSourceNameListener.updateEnabled();
    usernameListener.updateEnabled();
    
    pack();
    // Blocks until cancel, saveAndClose or the window close hides the dialog; result then tells
    // how it ended, and stays NO_OPTION only if the dialog was hidden some other way.
    setVisible(true);
    return result;
  }
}

/**
 * Forwards OK button clicks to saveAndClose on the dialog it was built with.
 */
class JDBCConfigDialog_okButton_actionAdapter implements ActionListener {
  private JDBCConfigDialog adaptee;

  JDBCConfigDialog_okButton_actionAdapter(JDBCConfigDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.saveAndClose();
  }
}

/**
 * Forwards Cancel button clicks to cancel on the dialog it was built with.
 */
class JDBCConfigDialog_cancelButton_actionAdapter implements ActionListener {
  private JDBCConfigDialog adaptee;

  JDBCConfigDialog_cancelButton_actionAdapter(JDBCConfigDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.cancel();
  }
}
