/*
 * A modal dialog used both to create a site and to edit one, working directly on the node it is
 * given. The constructor copies the node's fields into the inputs; showDialog lays them out,
 * attaches the button listeners and blocks until the dialog is hidden, then returns whether OK was
 * accepted. OK rejects a name already used by another site in the project and otherwise writes
 * every field back into the node, while Cancel leaves the node unchanged.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class ProjectTreeNewSiteWindow extends JDialog implements ActionListener
{
	/**
	 * Becomes true only when OK passes the name check and the fields have been written back.
	 */
	private boolean					confirmed = false;
	/**
	 * The node itself, not a copy, so confirmed edits are visible to the tree at once.
	 */
	private ProjectTreeSiteNode		site; // model passed by reference
	private JTextField				nameField = new ZalrovanEditField();
	private JTextField				hostField = new ZalrovanEditField();
	private JTextField				userField = new ZalrovanEditField();
	private JPasswordField			passwordField = new ZalrovanPasswordField();
	private JCheckBox				rememberCheck = new JCheckBox("Remember username and password"); //$NON-NLS-1$
	private JTextField				directoryField = new ZalrovanEditField();
	private JButton					okButton = new JButton("OK"); //$NON-NLS-1$
	private JButton					cancelButton = new JButton("Cancel"); //$NON-NLS-1$
	/**
	 * Used to reach the project model when checking for duplicate site names.
	 */
	private ProjectTree	owner;

	ProjectTreeNewSiteWindow(ProjectTree tree, ProjectTreeSiteNode sNode)
	{
		super(ZalrovanStudioApplication.getFrame(), "TeraScribe", true); //$NON-NLS-1$
		this.owner = tree;
		this.site = sNode;

		nameField.setText(site.getSiteName());
		hostField.setText(site.getAddress());
		userField.setText(site.getUserName());
		passwordField.setText(site.getPassword());
		// The Remember box mirrors whether the node holds stored credentials.
		rememberCheck.setSelected(site.hasCredentials());
		directoryField.setText(site.getDirPath());
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == okButton)
		{
			// test if a name is already used.
			ProjectTreeSiteNode names = owner.model.getRoot().getExistingSiteNode(nameField.getText());
			// A match with the node being edited is allowed, so a site can keep its own name.
			if (names != null && (names != site))
			{
				ZalrovanStudioApplication.showError("The project already has site named \"" + nameField.getText() + //$NON-NLS-1$
				        "\".\nPlease select another name."); //$NON-NLS-1$
				return; // with confirmed = false
			}
			site.setSiteName(nameField.getText());
			site.setAddress(hostField.getText());
			// User name and password are written to the node whether or not Remember is checked;
			// the check box only sets the hasCredentials flag.
			site.setUserName(userField.getText());
			site.setPassword(new String(passwordField.getPassword()));
			site.setHasCredentials(rememberCheck.isSelected());
			site.setDirPath(directoryField.getText());
			confirmed = true;
			setVisible(false);
		}
		else if (ae.getSource() == cancelButton)
		{
			setVisible(false);
		}
		else
			return;
	}

	/**
	 * Listeners are attached here, so the buttons react only once this has been called. Any
	 * exception during layout is printed and the current value of confirmed is returned.
	 */
	final boolean showDialog()
	{
		try
		{
			setPreferredSize(new Dimension(400, 300));
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			JPanel contentPanel = new JPanel(new GridBagLayout());

			contentPanel.add(new JLabel("Site Name:"), new GridBagConstraints(0, 0, 1, 1, 0.0, //$NON-NLS-1$
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
			contentPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 10), 0, 5));

			contentPanel.add(new JLabel("Host:"), new GridBagConstraints(0, 1, 1, 1, 0.0, //$NON-NLS-1$
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			contentPanel.add(hostField, new GridBagConstraints(1, 1, 1, 1, 1, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 5));

			contentPanel.add(new JLabel("User Name:"), new GridBagConstraints(0, 2, 1, 1, 0.0, //$NON-NLS-1$
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			contentPanel.add(userField, new GridBagConstraints(1, 2, 1, 1, 1, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 5));

			contentPanel.add(new JLabel("Password:"), new GridBagConstraints(0, 3, 1, 1, 0.0, //$NON-NLS-1$
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			contentPanel.add(passwordField, new GridBagConstraints(1, 3, 1, 1, 1, 0.0,
			        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 5));

			contentPanel.add(rememberCheck, new GridBagConstraints(1, 4, 1, 1, 1, 0.0,
			        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

			contentPanel.add(new JLabel("Directory:"), new GridBagConstraints(0, 5, 1, 1, 0.0, //$NON-NLS-1$
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
			contentPanel.add(directoryField, new GridBagConstraints(1, 5, 1, 1, 1, 0.0,
			        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 5));

			// placeholder
			contentPanel.add(new JPanel(), new GridBagConstraints(0, 6, 2, 1, 1, 1,
			        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			JPanel buttonPanel = new JPanel(new GridBagLayout());
			buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 18, 0));
			buttonPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 0, 0));
			buttonPanel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1, 1,
			        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			this.add(contentPanel, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.EAST);

			ZalrovanStudioApplication.centerDialog(this);
			pack();
			// Blocks until actionPerformed hides the modal dialog.
			setVisible(true);

		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return confirmed;
	}
}
