package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.configuration.LicensePreference;
import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 
 * @brief  This class provides a dialog box to key in License key and license text.
 *
 * It also include a button to request for a trial licence via web page.
 *
 */
public class RegisteWindow extends JDialog 
{
	/**
	 * Both areas wrap lines. tryRegister strips all whitespace, so wrapping and pasted line breaks
	 * do not change the key.
	 */
	private JTextArea licenseKeyArea = new ZalrovanEditArea((byte) 0);

	private JTextArea licenseTextArea = new ZalrovanEditArea((byte) 0);
	
	/** label to display web link to trial licence request page. */
	JLabel trialLink = new JLabel();
	
	//
	// Button Definitions
	//
	/** Register License Key button. */
	private JButton registerButton = new JButton();
	/** Exit or Later button, closes the dialog. */
	private JButton exitButton = new JButton();

	/** variable use to temporary save color. */
	Color savedForeground;
	
	/** exit the application when this dialog is closed. */
	private boolean exitOnClose = true;
	/**
	 * Creates the dialog and shows it modally.
	 *
	 * @param exitIfClose 		Indicate if exit or not.
	 */
	public static void showRegisterWindow(boolean exitIfClose)
	{
		//Create a dialog instance and construct.
		RegisteWindow dlg = new RegisteWindow(exitIfClose);
		//Pack the dialog
		dlg.pack();
		//make modal
		dlg.setModal(true);
		//show dialog
		dlg.setVisible(true);
	}
	/**
	 * Private construction method.
	 *
	 * @param exitIfClose 		Indicate if exit or not.
	 */	
	private RegisteWindow(boolean exitIfClose)
	{
		// Whether closing the register dialog exits
		// the main application.
		exitOnClose = exitIfClose;
		
		try
		{
			// Local alias for this instance, used by the anonymous listeners below to call back
			// into it.
			RegisteWindow dialog = this;
			
			
			// Empty icon, replaced by the license image below.
			//
			ImageIcon licenseImage = new ImageIcon();
			
			// Create all the components
			//
			final JPanel mainPanel = new JPanel();
			JLabel imageLabel = new JLabel();
			JLabel licenseKeyLabel = new JLabel();
			JLabel licenseTextLabel = new JLabel();
			ZalrovanScrollPane licenseTextScrollPane = new ZalrovanScrollPane();
			JLabel copyrightLabel = new JLabel();
			JLabel requestTrialLabel = new JLabel();
			JPanel linkPanel = new JPanel();
			BorderLayout borderLayout5 = new BorderLayout();
			 ZalrovanScrollPane licenseKeyScrollPane = new ZalrovanScrollPane();
			 GridBagLayout gridBagLayout1 = new GridBagLayout();
			
			// Set the dialog title.
			//
			dialog.setTitle(ZalrovanStudioApplication.getString("TeraScribe"));
			
			// The path is relative to the working directory. If the file is missing, the icon
			// holds no image and the label stays empty.
			licenseImage = new ImageIcon("images" + File.separatorChar + "application" + File.separatorChar + "aboutBox.png");
			
			mainPanel.setLayout(gridBagLayout1);
			imageLabel.setIcon(licenseImage);
			licenseKeyLabel.setText(ZalrovanStudioApplication.getString("LicenseKey"));
			dialog.licenseKeyArea.setLineWrap(true);
			UserPreference.applyTabSize(this.licenseKeyArea);
			dialog.licenseTextArea.setLineWrap(true);
			UserPreference.applyTabSize(this.licenseTextArea);
			licenseTextLabel.setText(ZalrovanStudioApplication.getString("LicenseText"));
			
			copyrightLabel.setText(ZalrovanStudioApplication.getString("Copyright"));
			requestTrialLabel.setText(ZalrovanStudioApplication.getString("RequestTrialKey"));
			trialLink.setText(System.getProperty("zalrovan.trialUrl", "http://www.vendor.example/trial"));
			registerButton.setText(ZalrovanStudioApplication.getString("Register"));
			registerButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					dialog.tryRegister();
				}
			});
			
			exitButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					dialog.onExitPressed();
				}
			});
			
			linkPanel.setLayout(borderLayout5);
			
			// Set the dimensions of the main panel.
			//
			mainPanel.setMinimumSize(new Dimension(402, 621));
			mainPanel.setPreferredSize(new Dimension(402,621));
			
			mainPanel.add(licenseKeyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 11, 0, 63), 31, 0));
			
			mainPanel.add(imageLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 1));
			
			linkPanel.add(requestTrialLabel, BorderLayout.WEST);
			linkPanel.add(trialLink, BorderLayout.CENTER);
			
			mainPanel.add(registerButton, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(19, 20, 9, 0), 0, 0));
			
			mainPanel.add(exitButton, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(19, 50, 9, 20), 20, 0));
			
			// The key area, the text area and the link panel all have weight 1.0, so extra height
			// is shared among them.
			mainPanel.add(licenseTextScrollPane, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 6), 0, 78));
			
			mainPanel.add(licenseTextLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 64), 31, 0));
			
			mainPanel.add(copyrightLabel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 7, 0, 0), 58, 0));
			
			mainPanel.add(linkPanel, new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 7, 0, 0), 100, 13));
			
			licenseTextScrollPane.getViewport().add(dialog.licenseTextArea, null);
			
			mainPanel.add(licenseKeyScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 7, 6, 5), 0, 24));
			
			licenseKeyScrollPane.getViewport().add(dialog.licenseKeyArea, null);
			
			// Add this to the content pane.
			//
			dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
			
			// Try to get the license info from there preference file.
			//
			dialog.getLicenseData();
			
			// The caption follows exitOnClose as passed in. tryRegister may clear the flag later,
			// but the caption is not changed.
			if(exitOnClose)
			{
				dialog.exitButton.setText(ZalrovanStudioApplication.getString("Exit"));
			}
			else
			{
				dialog.exitButton.setText(ZalrovanStudioApplication.getString("Later"));
			}
			trialLink.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					try
					{
						BrowserLauncher.a(trialLink.getText());
					}
					catch(IOException ex)
					{
					}
				}
				// Records the colour on entry so mouseExited can restore it. This relies on an
				// enter always coming before an exit.
				@Override
				public void mouseEntered(MouseEvent e)
				{
					//Save the attribute
					savedForeground = trialLink.getForeground();
					
					// Set the new attributes.
					//
					trialLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
					trialLink.setForeground(Color.blue);
				}
				@Override
				public void mouseExited(MouseEvent e)
				{
					// Restore the original attributes.
					//
					trialLink.setForeground(savedForeground);
					trialLink.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
			
			// Centres the dialog using its preferred size, clamped to the screen. For example, a
			// preferred height of 660 on a 600-pixel screen gives height 600 and y 0.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Get the window size.
			//
			Dimension wndSize = dialog.getPreferredSize();
			
			if(wndSize.height > screenSize.height)
			{
				wndSize.height = screenSize.height;
			}
			if(wndSize.width > screenSize.width)
			{
				wndSize.width = screenSize.width;
			}
			
			// Set the dialog location.
			//
			dialog.setLocation((screenSize.width - wndSize.width) / 2,(screenSize.height - wndSize.height) / 2);
			dialog.setSize(wndSize);
		}
		catch(Exception ex)
		{
			// Construction failures are only printed, and the dialog may then be shown partly
			// built.
			ex.printStackTrace();
		}
	}
	/**
	 * try to close this dialog window, 
	 * if no exit on close , just didpose this window.
	 */
	private void closeWindow()
	{
		// With exitOnClose set, closing ends the whole JVM with status 0. Otherwise only this
		// dialog is hidden and disposed.
		if(exitOnClose)
		{
			System.exit(0);		
		}
		else
		{
			setVisible(false);
			dispose();
		}				
	}	
	/**
	 *  handle for exit button selected.
	 */
	final void onExitPressed()
	{
		closeWindow();
	}
	/**
	 * This method will get the license information from the license preferences.
	 */
	private void getLicenseData()
	{
		// Get the license info.
		//
		String licenseKey = LicensePreference.getLicenseKey();
		// Either value may be null, and the matching area is then left as it is.
		String licenseText = LicensePreference.getLicenseText();
		
		// Set the license info, if available.
		//
		if(licenseKey != null)
		{
			licenseKeyArea.setText(licenseKey);
		}
		if(licenseText != null)
		{
			licenseTextArea.setText(licenseText);
		}
	}
	/**
	 * Closes the dialog, or shuts down the application, when the window
	 * is closing.
	 *
	 * @param e 		The window event.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// Closing from the window frame follows the same rule as the Exit/Later button.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			closeWindow();		
		}
		super.processWindowEvent(e);
	}
	/**
	 * This method will attempt to apply the registration data. It will remove all
	 * white spaces from the license key and license text.
	 */
	final void tryRegister()
	{
		// Get the license key and text without any white
		// spaces.
		//
		String licenseKey = licenseKeyArea.getText().replaceAll("\\s","");
		// "\\s" removes spaces, tabs and line breaks anywhere, so "AB12 CD34\n" becomes
		// "AB12CD34".
		String licenseText = licenseTextArea.getText().replaceAll("\\s","");

		// Attempt to apply the license.
		//
		if(LicensePreference.applyLicense(licenseKey, licenseText) == true)
		{
			// Cleared before closeWindow so that a successful registration disposes the dialog
			// instead of exiting, even when it was opened with exitIfClose true.
			exitOnClose = false;
			// Save the license information.
			//
			LicensePreference.saveLicenseFile();
			
			// Close the window
			closeWindow();
		}
		else
		{
			// Error applying the license.
			//
			JOptionPane.showMessageDialog(this,
				ZalrovanStudioApplication.getString("LicenseInvalid"),
				ZalrovanStudioApplication.getString("TeraScribe"),
				JOptionPane.ERROR_MESSAGE);		
		}
	}
}
