/*
 * Builds a modal dialog for a datasource node's deployment settings: the user either reuses the
 * development datasource or enters a type, name, username and password. A caller invokes
 * showDialog, which copies the node's stored values into the fields, blocks while the dialog is
 * visible, and returns a JOptionPane code. saveSettings is a separate call that writes the fields
 * back to the node. The OK button, Cancel button and checkbox all route through actionPerformed,
 * and the shared result field carries the closing choice from exit or the window listener back to
 * showDialog.
 */
package com.zalrovan.witangostudio.databaseView.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeJDBCDatasourceNode;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;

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

public class DeploymentSettingsDialog extends JDialog
	implements ActionListener{

	private DatabaseTreeDatasourceNode datasourceNode;
	/**
	 * Stays NO_OPTION until exit or the window-close listener overwrites it; showDialog returns
	 * whatever it holds when the modal wait ends.
	 */
	int result = JOptionPane.NO_OPTION;

	//Static component declaration
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JCheckBox sameAsDevelopment = new JCheckBox();
	private JComboBox typeComboBox = new ZalrovanComboBox();
	private JTextField nameField = new ZalrovanEditField();
	private JTextField databaseField = new ZalrovanEditField();
	private JTextField usernameField = new ZalrovanEditField();
	private JPasswordField passwordField = new ZalrovanPasswordField();

	/**
	 * Creates the deployment settings dialog, titled according to the datasourceNode type
	 * @param datasourceNode
	 */
	public DeploymentSettingsDialog(DatabaseTreeDatasourceNode datasourceNode) {
		// The title prefix depends only on whether the node is the JDBC subclass, so any other
		// node type is labelled ODBC. The final true makes the dialog modal, which is what lets
		// showDialog block until the dialog is hidden.
		super(ZalrovanStudioApplication.getFrame(),
				(datasourceNode instanceof DatabaseTreeJDBCDatasourceNode ?"JDBC":"ODBC" ) 
				+ ZalrovanStudioApplication.getString("DataSourceConfiguration"), true);
		this.datasourceNode = datasourceNode;
		try {

			// Pressing Enter in the dialog fires okButton, which goes through actionPerformed and
			// closes with OK_OPTION.
			getRootPane().setDefaultButton(okButton);
			JTabbedPane tabs = new JTabbedPane();

			//Deployment panel
			JPanel deployPanel = new JPanel();
			deployPanel.setLayout(new GridBagLayout());
			typeComboBox.addItem("JDBC");
			typeComboBox.addItem("ODBC");

			//Deployment panel
			JPanel deploymentPanel = new JPanel();
			tabs.add(deploymentPanel,"Deployment");
			deploymentPanel.setLayout(new GridBagLayout());

			JLabel jLabel1 = new JLabel();
			JLabel jLabel2 = new JLabel();
			JLabel jLabel3 = new JLabel();
			JLabel jLabel4 = new JLabel();
			JLabel jLabel5 = new JLabel();


			jLabel1.setText(ZalrovanStudioApplication.getString("Type")+":");
			jLabel2.setText(ZalrovanStudioApplication.getString("Name")+":");
			jLabel3.setText(ZalrovanStudioApplication.getString("Database")+":");
			jLabel4.setText(ZalrovanStudioApplication.getString("Username")+":");
			jLabel5.setText(ZalrovanStudioApplication.getString("Password")+":");

			sameAsDevelopment.setText(ZalrovanStudioApplication.getString("SameasDevelopment"));
			sameAsDevelopment.addActionListener(this);
			// The database field starts disabled, and sameAsDevelopment() never changes it, so it
			// stays read-only whatever the checkbox state; showDialog also puts no value into it.
			databaseField.setEnabled(false);


			int top = 10;
			// The checkbox spans both grid columns in row 0. Labels sit in column 0 with no
			// horizontal weight, while the fields in column 1 have weightx 1.0 and fill
			// horizontally, so they take up all the extra width.
			deploymentPanel.add(sameAsDevelopment, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 22, 0, 0), 0, 0));

			deploymentPanel.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 22, 0, 0), 0, 0));
			deploymentPanel.add(typeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(top, 5, 0, 10), 0, 0));

			deploymentPanel.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 22, 0, 0), 0, 0));
			deploymentPanel.add(nameField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(top, 5, 0, 10), 0, 2));

			deploymentPanel.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 22, 0, 0), 0, 0));
			deploymentPanel.add(databaseField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(top, 5, 0, 10), 0, 2));

			deploymentPanel.add(jLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 22, 0, 0), 0, 0));
			deploymentPanel.add(usernameField, new GridBagConstraints(1, 4, 1, 1, 1.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(top, 5, 0, 10), 0, 2));

			deploymentPanel.add(jLabel5, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, 22, 0, 0), 0, 0));
			deploymentPanel.add(passwordField, new GridBagConstraints(1, 5, 1, 1, 1.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(top, 5, 0, 10), 0, 2));

			JPanel emptyPanel = new JPanel();
			// With weighty 1.0, this filler row absorbs all spare vertical space, which keeps rows
			// 0 to 5 packed at the top instead of centred.
			deploymentPanel.add(emptyPanel, new GridBagConstraints(0, 6, 1, 1, 0.0D, 1.0D
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			JPanel optionPanel = new JPanel();
			optionPanel.setLayout(new GridBagLayout());

			okButton.setText(ZalrovanStudioApplication.getString("OK"));
			okButton.addActionListener(this);

			cancelButton.addActionListener(this);
			cancelButton.setText(ZalrovanStudioApplication.getString("Cancel"));

			int leftInset = 54;
			int rightInset = 55;
			int topInset = 18;
			int bottomInset = 13;
			int border = 6;
			// OK is placed in grid column 0 and Cancel in column 1, so OK appears on the left; the
			// ipadx values 31 and 13 widen each button beyond its text.
			optionPanel.add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(topInset, leftInset, bottomInset, rightInset), 13, border));
			optionPanel.add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(topInset, leftInset, 5, 5), 31, border));

			tabs.add(deploymentPanel,"Deployment");
			this.getContentPane().add(tabs, BorderLayout.CENTER);
			this.getContentPane().add(optionPanel, BorderLayout.SOUTH);

			setMinimumSize(new Dimension(400,420));
			setPreferredSize(new Dimension(400,420));

			ZalrovanStudioApplication.centerDialog(this);	

			//Add window close action listener
			addWindowListener(new WindowAdapter() {
				/* (non-Javadoc)
				 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
				 */
				@Override
				public void windowClosing(WindowEvent e) {
					// Closing through the window frame bypasses exit, so this is the only place
					// CLOSED_OPTION gets recorded for showDialog to return.
					result = JOptionPane.CLOSED_OPTION;
				}
			});

		} catch(Exception exception) {
			// A failure while building the layout is only printed, so the dialog can still be
			// shown with part of its layout missing.
			exception.printStackTrace();
		}
	}

	/**
	 * Method for ActionListener for Cancel and OK button
	 */	
	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		// The buttons and the checkbox share this listener, and the source is compared by identity
		// to pick the action.
		Object obj = actionevent.getSource();
		if (obj == cancelButton) {
			exit(JOptionPane.CANCEL_OPTION);
		} else if (obj == okButton) {
			exit(JOptionPane.OK_OPTION);
		} else if (obj == sameAsDevelopment) {
			sameAsDevelopment();
		} 
	}

	public String getNodeName(){
		// Returns the field's current text whether the dialog was closed with OK or Cancel,
		// because hiding the dialog does not clear its fields.
		return nameField.getText();
	}

	public final void saveSettings(){
		// When the checkbox is selected, only this flag is written, and the node keeps its
		// previously stored deployment type, name, host, user name and password.
		datasourceNode.setUseDevelopmentDataSource(sameAsDevelopment.isSelected());
		if(!sameAsDevelopment.isSelected()){
			datasourceNode.setDeployDSType((String)typeComboBox.getSelectedItem());
			datasourceNode.setDeployDSName(nameField.getText());
			datasourceNode.setDeployHost(nameField.getText());
			datasourceNode.setDeployUserName(usernameField.getText());
			// The password is copied out of the field's char array into a String before it is
			// stored on the node.
			datasourceNode.setDeployPassword(new String(passwordField.getPassword()));
		} else
			sameAsDevelopment();
	}


	/**
	 * @return int JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION, JOptionPane.CLOSED_OPTION
	 * or JOptionPane.NO_OPTION if the dialog was not closed by any of these
	 */
	public final int showDialog() {		
		// setSelected fires no ActionEvent, so the next line calls sameAsDevelopment() directly to
		// bring the enabled state of the inputs in line with the loaded flag.
		sameAsDevelopment.setSelected(datasourceNode.isUseDevelopmentDataSource());
		sameAsDevelopment();
		typeComboBox.setSelectedItem(datasourceNode.getDeployDSType());
		// The fields are reloaded from the node on every call, so unsaved edits from an earlier
		// showing are replaced.
		nameField.setText(datasourceNode.getDeployDSName());
		usernameField.setText(datasourceNode.getDeployUserName());
		passwordField.setText(datasourceNode.getDeployPassword());
		
		pack();
		// Because the dialog is modal, this call blocks until exit or a window close hides it, and
		// only then is result read and returned.
		setVisible(true);
		return result;
	}

	private void exit(int result) {
		// Hiding the dialog ends the modal wait in showDialog, which then returns the value
		// assigned to result a few lines below.
		setVisible(false);
		dispose();
		this.result = result;
	}

	/**
	 * Disables the deployment fields when the development datasource is reused, and enables them otherwise
	 */
	private void sameAsDevelopment() {
		// A checked box means the development datasource is reused, so the type, name, username
		// and password inputs are disabled; an unchecked box enables all four.
		boolean enabled = !sameAsDevelopment.isSelected();
		typeComboBox.setEnabled(enabled);
		nameField.setEnabled(enabled);
		usernameField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
	}

}
