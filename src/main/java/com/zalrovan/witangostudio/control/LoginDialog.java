package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanPasswordField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login prompt owned by the application frame. showModal reports whether OK was pressed, and
 * the getters read the fields after it returns.
 */
public class LoginDialog extends JDialog implements ActionListener
{

	private JCheckBox rememberCheckBox = new JCheckBox("Remember username and password");
	
	private JButton okButton = new JButton("OK");
	
	private JButton cancelButton = new JButton("Cancel");
	
	private JTextField usernameField = new ZalrovanEditField();
	
	private JPasswordField passwordField = new ZalrovanPasswordField();

	/**
	 * Stays false unless OK is pressed. Cancel, or closing the window any other way, leaves it
	 * false.
	 */
	private boolean confirmed = false;
	
	/**
	 * The remember argument only sets the starting state of the check box. Any exception during
	 * construction is printed and the dialog is left partly built.
	 */
	public LoginDialog(String title, boolean remember)
	{
		// True makes the dialog modal, so setVisible(true) in showModal blocks until OK or Cancel
		// disposes it.
		super(ZalrovanStudioApplication.getFrame(), title, true);
		try
		{
			final LoginDialog dialog = this;
			
			// Create the constraints for the dialog.
			//
			Dimension minSize = new Dimension(300,200);
			// Minimum and preferred are both 300x200, so pack() in showModal never shrinks the
			// dialog below that.
			dialog.setMinimumSize(minSize);
			dialog.setPreferredSize(minSize);
			
			// Build the controls.
			//
			JLabel connectAsLabel = new JLabel("Connect As:");
			JLabel usernameLabel = new JLabel("Username:");
			JLabel passwwordLabel = new JLabel("Password:");
			
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			
			// Set the default button.
			//
			this.getRootPane().setDefaultButton(dialog.okButton);
			
			// Set the buttons mnemonics.
			//
			dialog.okButton.setMnemonic(KeyEvent.VK_ENTER);
			
			//Listen for ok and cancel
			dialog.okButton.addActionListener(dialog);
			// Both buttons report to this dialog, and actionPerformed tells them apart by source.
			dialog.cancelButton.addActionListener(dialog);
			
			rememberCheckBox.setSelected(remember);
			
			// Add all the controls.
			//
			contentPanel.add(connectAsLabel, new GridBagConstraints(0, // x
			        // position 
			        0, // y position 
			        1, // column span 
			        1, // row span 
			        0.0d, // x weight 
			        0.0d, // y weight 
			        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 16, 0, 0), 3, // x padding 
			        6)); // y padding

			contentPanel.add(usernameLabel, new GridBagConstraints(0, // x
			        // position 
			        1, // y position 
			        1, // column span 
			        1, // row span 
			        0.0d, // x weight 
			        0.0d, // y weight 
			        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 16, 0, 0), 4, // x padding 
			        0)); // y padding

			contentPanel.add(passwwordLabel, new GridBagConstraints(0, // x
			        // position 
			        2, // y position 
			        1, // column span 
			        1, // row span 
			        0.0d, // x weight 
			        0.0d, // y weight 
			        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(19, 16, 0, 0), 1, // x padding 
			        0)); // y padding

			
			// Rows are 0 "Connect As", 1 username, 2 password, 3 remember box and 4 buttons. Both
			// fields span columns 1-2 with x weight 1, so they take any extra width.
			contentPanel.add(passwordField, new GridBagConstraints(1, // x
			        // position 
			        2, // y position 
			        2, // column span 
			        1, // row span 
			        1.0d, // x weight 
			        0.0d, // y weight 
			        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 22, 0, 24), 129, // x padding 
			        1)); // y padding
			
			contentPanel.add(usernameField, new GridBagConstraints(1, // x
		            // position 
		            1, // y position 
		            2, // column span 
		            1, // row span 
		            1.0d, // x weight 
		            0.0d, // y weight 
		            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 22, 0, 24), 127, // x padding 
		            1)); // y padding
			
			// OK spans columns 0-1 and Cancel sits in column 2, matching the three columns used by
			// the check box row.
			contentPanel.add(okButton, new GridBagConstraints(0, // x
	            // position 
	            4, // y position 
	            2, // column span 
	            1, // row span 
	            0.0d, // x weight 
	            0.0d, // y weight 
	            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(21, 40, 15, 0), 21, // x padding 
	            1)); // y padding
			
			contentPanel.add(cancelButton, new GridBagConstraints(2, // x
		            // position 
		            4, // y position 
		            1, // column span 
		            1, // row span 
		            0.0d, // x weight 
		            0.0d, // y weight 
		            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(21, 34, 15, 40), 5, // x padding 
		            1)); // y padding
			
			contentPanel.add(rememberCheckBox, new GridBagConstraints(0, // x
	            // position 
	            3, // y position 
	            3, // column span 
	            1, // row span 
	            1.0d, // x weight 
	            0.0d, // y weight 
	            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(13, 16, 0, 0), 10, // x padding 
	            0));
			// Set the content pane.
			//
			dialog.getContentPane().add(contentPanel);
			
			// Center the dialog.
			//
			ZalrovanStudioApplication.centerDialog(dialog);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Events from any other source are ignored.
		if(e.getSource() == okButton)
		{
			// Set before dispose so that showModal, which resumes when the modal loop ends,
			// returns the final value.
			confirmed = true;
			this.setVisible(false);
			this.dispose();
		}
		else if(e.getSource() == cancelButton)
		{
			confirmed = false;
			this.setVisible(false);
			this.dispose();
		}
	}
	
	public String getPassword()
	{
		// Copies the field's char array into a String. An empty field gives an empty string.
		return new String(passwordField.getPassword());
	}
	public boolean getRemember()
	{
		return rememberCheckBox.isSelected();
	}
	public String getUserName()
	{
		return usernameField.getText();
	}
	/**
	 * Blocks until the dialog is hidden, then returns true only if OK was pressed.
	 */
	public final boolean showModal() 
	{
		pack();
		setVisible(true);
		return confirmed;
	}
}
