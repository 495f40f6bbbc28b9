/*
 * Edits one JDBC datasource node in a modal dialog with a Development tab (name, driver, URL,
 * property table, login) and a Deployment tab (type, name, login, or reuse of the development
 * settings). A caller builds it with the node and calls showDialog. That copies the node's values
 * into the controls and blocks until the OK button, the Cancel button or a window close stores a
 * JOptionPane code in dialogResult. The caller then calls saveToDatasource to write the controls
 * back into the same node, and nothing reaches the node before that call.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class JDBCModificationDialog extends JDialog implements
		ActionListener {

	/**
	 * Value returned by showDialog; the button handler or the window listener sets it to
	 * OK_OPTION, CANCEL_OPTION or CLOSED_OPTION, and otherwise it keeps its starting value of 1.
	 */
	int dialogResult = 1;

	/**
	 * Node read by showDialog and written by saveToDatasource; the dialog keeps no other copy of
	 * its settings.
	 */
	private DatabaseTreeJDBCDatasourceNode datasourceNode;

	private JTextField nameField = new ZalrovanEditField();

	private JTextField urlField = new ZalrovanEditField();

	/**
	 * The combo shows driver display names; showDialog maps the node's driver string to a display
	 * name, and saveToDatasource maps it back through DataUtil.
	 */
	private JComboBox driverComboBox = new ZalrovanComboBox(new DriverComboBoxModel());

	private JButton okButton = new JButton();

	private JButton cancelButton = new JButton();

	/**
	 * Holds key/value rows, with the key in column 0 and the value in column 1, for the connection
	 * properties.
	 */
	private PropertyTable propertyTable = new PropertyTable(false);

	private JTextField usernameField = new ZalrovanEditField();

	private JPasswordField passwordField = new ZalrovanPasswordField();

	private JCheckBox askEachTimeCheckBox = new JCheckBox();

	/**
	 * Listens to the name field's document with the OK button as its target; showDialog calls
	 * updateEnabled once the field has been filled.
	 */
	private TextFieldListener nameFieldListener = new TextFieldListener(nameField, okButton);

	/**
	 * Same pairing for the username field and the ask-each-time check box.
	 */
	private TextFieldListener usernameFieldListener = new TextFieldListener(usernameField,
			askEachTimeCheckBox);

	/**
	 * When selected, saveToDatasource records only this flag and reads none of the deployment
	 * fields.
	 */
	private JCheckBox sameAsDevelopmentCheckBox = new JCheckBox();

	private JComboBox deployTypeComboBox = new ZalrovanComboBox();

	private JTextField deployNameField = new ZalrovanEditField();

	private JTextField deployDatabaseField = new ZalrovanEditField();

	private JTextField deployUsernameField = new ZalrovanEditField();

	private JPasswordField deployPasswordField = new ZalrovanPasswordField();

	/**
	 * The controls are built here, so the dialog is ready before showDialog; an exception while
	 * building is printed and the dialog stays as far as it got.
	 */
	public JDBCModificationDialog(DatabaseTreeJDBCDatasourceNode node) {
		super(ZalrovanStudioApplication.getFrame(), "JDBC " + ZalrovanStudioApplication.getString("DataSourceConfiguration"),
				true);
		datasourceNode = node;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lays out both tabs and the button row, makes OK the root pane's default button so Enter
	 * triggers it, sizes and centres the dialog, and maps a window close to CLOSED_OPTION.
	 */
	private void jbInit() throws Exception {
		
		this.getRootPane().setDefaultButton(okButton);
		
		JTabbedPane jtpAll = new JTabbedPane();
		// development panel
		JPanel devPanel = new JPanel();
		devPanel.setLayout(new GridBagLayout());

		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		jLabel1.setText(ZalrovanStudioApplication.getString("DataSourceName") + ":");
		jLabel2.setText(ZalrovanStudioApplication.getString("DriverClass") + ":");
		jLabel3.setText(ZalrovanStudioApplication.getString("URL") + ":");
		jLabel4.setText(ZalrovanStudioApplication.getString("Properties") + ":");
		jLabel5.setText(ZalrovanStudioApplication.getString("Username") + ":");
		jLabel6.setText(ZalrovanStudioApplication.getString("Password") + ":");

		ZalrovanScrollPane scrollPane1 = new ZalrovanScrollPane();

		// Fixed choices for the deployment type; showDialog selects the node's stored type among
		// them.
		deployTypeComboBox.addItem("JDBC");
		deployTypeComboBox.addItem("ODBC");

		nameField.getDocument().addDocumentListener(nameFieldListener);
		driverComboBox.setEditable(false);
		scrollPane1.setViewport(propertyTable.getTableViewport());
		usernameField.getDocument().addDocumentListener(usernameFieldListener);

		// Starts disabled; the username field's listener is the only code here that is given this
		// box.
		askEachTimeCheckBox.setEnabled(false);

		askEachTimeCheckBox.setMaximumSize(new Dimension(400, 21));
		askEachTimeCheckBox.setMargin(new Insets(0, 0, 0, 0));
		askEachTimeCheckBox.setText(ZalrovanStudioApplication.getString("AskEachTime"));
		// Development grid rows are 0 name, 1 driver, 2 URL, 3 properties label, 4 property table,
		// 5 ask-each-time, 6 username, 7 password; gridx and gridy place each control, so the
		// order of the add calls does not matter.
		devPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 21), 234,
				-2));
		
		devPanel.add(driverComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 21), 119,
				-2));
		devPanel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 27, 0, 0), 35, 0));
		devPanel.add(urlField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 21), 234,
				-2));
		devPanel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 27, 0, 0), 74, 0));
		devPanel.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 27, 0, 0), 45, 0));

		devPanel.add(passwordField, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 21), 236,
				-2));

		devPanel.add(jLabel5, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 27, 0, 0), 45, 0));

		// Spans both columns (gridwidth 2), so the check box starts in the label column.
		devPanel.add(askEachTimeCheckBox, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 27, 0, 0), 30, 0));

		devPanel.add(usernameField, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 21), 234,
				-2));
		devPanel.add(jLabel6, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 27, 10, 0), 45, 0));
		// Only this row has weighty 1.0, so any extra height given to the dialog goes to the
		// property table, which also spans both columns.
		devPanel.add(scrollPane1, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 28, 10, 20), 0, 0));

		devPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(0, 26, 0, 1), 4, 0));

		// Puts the property table into the viewport taken from it above, so the table scrolls
		// inside scrollPane1.
		scrollPane1.getViewport().add(propertyTable, null);

		// deployment Panel
		JPanel devPanel1 = new JPanel();
		devPanel1.setLayout(new GridBagLayout());
		JLabel depLabel1 = new JLabel();
		JLabel depLabel2 = new JLabel();
		JLabel depLabel3 = new JLabel();
		JLabel depLabel4 = new JLabel();
		JLabel depLabel5 = new JLabel();
		depLabel1.setText(ZalrovanStudioApplication.getString("Type") + ':');
		depLabel2.setText(ZalrovanStudioApplication.getString("Name") + ':');
		depLabel3.setText(ZalrovanStudioApplication.getString("Database") + ':');
		depLabel4.setText(ZalrovanStudioApplication.getString("Username") + ':');
		depLabel5.setText(ZalrovanStudioApplication.getString("Password") + ':');

		sameAsDevelopmentCheckBox.setText(ZalrovanStudioApplication.getString("SameasDevelopment"));
		// Toggling this box enables or disables the deployment fields through actionPerformed.
		sameAsDevelopmentCheckBox.addActionListener(this);
		
		// Never re-enabled: setDeployFieldsEnabled leaves this field out, and neither showDialog
		// nor saveToDatasource reads or fills it.
		deployDatabaseField.setEnabled(false);
		
		// Deployment grid has the same-as-development box across both columns in row 0, then type,
		// name, database, username and password in rows 1 to 5.
		devPanel1.add(sameAsDevelopmentCheckBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 22, 0, 0), 0, 0));
		devPanel1.add(depLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 22, 0, 0), 0, 0));
		devPanel1.add(deployTypeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
		devPanel1.add(depLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 22, 0, 0), 0, 0));
		devPanel1.add(deployNameField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 10), 0, 2));

		devPanel1.add(depLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 22, 0, 0), 0, 0));
		devPanel1.add(deployDatabaseField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 10), 0, 2));
		devPanel1.add(depLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 22, 0, 0), 0, 0));
		devPanel1.add(deployUsernameField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 10), 0, 2));

		devPanel1.add(depLabel5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 22, 0, 0), 0, 0));
		devPanel1.add(deployPasswordField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 10), 0, 2));

		// This empty panel in row 6 has weighty 1.0 and takes the spare height, so rows 0 to 5
		// stay at the top of the tab.
		devPanel1.add(new JPanel(), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel buttonsPanel = new JPanel();

		buttonsPanel.setLayout(new GridBagLayout());
		okButton.setText(ZalrovanStudioApplication.getString("OK"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		cancelButton.setText(ZalrovanStudioApplication.getString("Cancel"));
		// Cancel sits in grid column 1 and OK in column 0, so OK appears on the left although it
		// is added second.
		buttonsPanel.add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 54, 13, 55), 13,
				6));
		buttonsPanel.add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(18, 54, 5, 5), 31, 6));

		jtpAll.add(devPanel, "Development");
		jtpAll.add(devPanel1, "Deployment");

		this.getContentPane().add(jtpAll, BorderLayout.CENTER);

		this.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		setMinimumSize(new Dimension(400, 420));
		setPreferredSize(new Dimension(400, 420));

		ZalrovanStudioApplication.centerDialog(this);
		
		// A close from the title bar does not go through actionPerformed, so this records
		// CLOSED_OPTION (-1) for showDialog instead.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialogResult = JOptionPane.CLOSED_OPTION;
			} 
		});
	}

	/**
	 * Both buttons hide and dispose the dialog, which lets the modal setVisible(true) in
	 * showDialog return with the stored code; the check box only changes which deployment fields
	 * are enabled.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton) {
			setVisible(false);
			dispose();
			dialogResult = JOptionPane.OK_OPTION;
		} else if (source == cancelButton) {
			setVisible(false);
			dispose();
			dialogResult = JOptionPane.CANCEL_OPTION;
		} else if(source==sameAsDevelopmentCheckBox){
			// A selected box disables the deployment fields, and a cleared box enables them.
			setDeployFieldsEnabled(!sameAsDevelopmentCheckBox.isSelected());
		}
	}

	/**
	 * Reads the live text of the name field, so it reflects edits whether or not saveToDatasource
	 * has run.
	 */
	public String getNodeName() {
		return nameField.getText();
	}

	/**
	 * Copies the controls into the node; call it after showDialog has returned.
	 */
	public final void saveToDatasource() {
		// save the settings from the text fields back to the datasource node.
		datasourceNode.setDevelopeHost(nameField.getText());
		// The one name field feeds both the development host and the development datasource name.
		datasourceNode.setDevelopeDSName(nameField.getText());
		datasourceNode.setURL(urlField.getText());
		String driver = DataUtil.getDriver(DriverList.drivers, (String) driverComboBox.getSelectedItem());

		//watch for the item being editable in the combo box
		if (driver == null) {
			driver = DataUtil.getDriver(DriverList.drivers, ((JTextComponent) (driverComboBox
					.getEditor().getEditorComponent())).getText());
		}
		// Stores the result of whichever lookup ran last; when both lookups return null, the node
		// gets null.
		datasourceNode.setDriverString(driver);
		datasourceNode.setDevelopeUserName(usernameField.getText());
		datasourceNode.setDevelopePassword(new String(passwordField.getPassword()));

		datasourceNode.setAskEachTime(askEachTimeCheckBox.isSelected());
		
		// A cell still being edited has not reached the table model yet; stopping the editor
		// commits it, so the getValueAt calls below see the typed text.
		if (propertyTable.isEditing()) {
			TableCellEditor cellEditor = propertyTable.getCellEditor(propertyTable.getEditingRow(),
					propertyTable.getEditingColumn());
			cellEditor.stopCellEditing();
		}

		// Rows are copied into the node only when it has no properties yet; a node that already
		// has properties keeps them unchanged here.
		if (datasourceNode.getProperties() == null || datasourceNode.getProperties().size() <= 0) {
			int numRows = propertyTable.getRowCount();

			String key = null;
			String value = null;
			for (int i = 0; i < numRows; i++) {
				key = (String) propertyTable.getValueAt(i, 0);
				// Rows with a blank key or a blank value are skipped; for example, key "timeout"
				// with value "  " adds nothing.
				if (key == null || key.trim().length() <= 0) {
					continue;
				}
				value = (String) propertyTable.getValueAt(i, 1);
				if (value == null || value.trim().length() <= 0) {
					continue;
				}
				datasourceNode.addProperty(key, value);
			}
		}

		//Deployment
		datasourceNode.setUseDevelopmentDataSource(sameAsDevelopmentCheckBox.isSelected());
		// With the box selected, the method returns before reading the deployment fields, so the
		// node's earlier deployment values stay as they were, and the fields are disabled.
		if (sameAsDevelopmentCheckBox.isSelected()) {
			setDeployFieldsEnabled(false);
			return;
		}

		datasourceNode.setDeployDSType((String) deployTypeComboBox.getSelectedItem());
		// The deployment name goes to both the datasource name and the host, as on the development
		// side.
		datasourceNode.setDeployDSName(deployNameField.getText());
		datasourceNode.setDeployHost(deployNameField.getText());
		datasourceNode.setDeployUserName(deployUsernameField.getText());
		datasourceNode.setDeployPassword(new String(deployPasswordField.getPassword()));
	}

	/**
	 * Sets the type, name, username and password controls to the given state, calling setEnabled
	 * only where the current state differs.
	 */
	private void setDeployFieldsEnabled(boolean enabled) {

		if (deployTypeComboBox.isEnabled() != enabled) {
			deployTypeComboBox.setEnabled(enabled);
		}

		if (deployNameField.isEnabled() != enabled) {
			deployNameField.setEnabled(enabled);
		}
		
		if (deployUsernameField.isEnabled() != enabled) {
			deployUsernameField.setEnabled(enabled);
		}
		
		if (deployPasswordField.isEnabled() != enabled) {
			deployPasswordField.setEnabled(enabled);
		}
	}

	/**
	 * Loads the node into the controls and shows the modal dialog; setVisible(true) blocks until a
	 * button or a window close hides it, and then the code in dialogResult is returned.
	 */
	public final int showDialog() {
		// get the settings from the datasource node and put them into the text fields.
		nameField.setText(datasourceNode.getDevelopeDSName());
		urlField.setText(datasourceNode.getURL());
		// The node keeps a driver string but the combo shows display names, so the string is
		// translated first.
		driverComboBox.setSelectedItem(DataUtil.getDriverDisplayName(DriverList.drivers,
				datasourceNode.getDriverString()));

		usernameField.setText(datasourceNode.getDevelopeUserName());
		passwordField.setText(datasourceNode.getDevelopePassword());
		
		askEachTimeCheckBox.setSelected(datasourceNode.isAskEachTime());
		
		// Table rows come straight from the node's properties.
		propertyTable.setData(datasourceNode.getProperties());

		//Update the enabled state of the controls tied to the text fields.
		nameFieldListener.updateEnabled();
		usernameFieldListener.updateEnabled();

		//Deployment
		sameAsDevelopmentCheckBox.setSelected(datasourceNode.isUseDevelopmentDataSource());
		// The enabled state is set here from the loaded flag because setSelected does not fire the
		// box's action listener.
		setDeployFieldsEnabled(!sameAsDevelopmentCheckBox.isSelected());
		// Deployment values are loaded only when they are in use; otherwise the fields keep
		// whatever text they already had.
		if (!sameAsDevelopmentCheckBox.isSelected()) {
			deployTypeComboBox.setSelectedItem(datasourceNode.getDeployDSType());
			deployNameField.setText(datasourceNode.getDeployDSName());
			deployUsernameField.setText(datasourceNode.getDeployUserName());
			deployPasswordField.setText(datasourceNode.getDeployPassword());
		}
		
		pack();
		setVisible(true);
		return dialogResult;
	}
}
