/*
 * Extends the compile dialog with a custom tag directory row and turns its OK action into a syntax
 * check. The Browse button fills the field, validation accepts an empty field but rejects a path
 * that is not an existing directory, and the chosen value is copied into the shared compile task
 * before a result dialog runs the check.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SyntaxCheckDialog extends CompileCleanDialog
{
	/**
	 * Assigned only in createDirectoryPanel, so that method must run before actionPerformed,
	 * validateSourceDirectory or applyOptions use this field.
	 */
	private JTextField customTagDirField;
	
	private JButton browseButton;
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == browseButton)
		{
			// A null result is ignored, which keeps the field's current text.
			String fileDir = ZalrovanStudioApplication.getFileDirectoryPath("Select Custom Tag File Directory");
			if(fileDir != null)
			{
				customTagDirField.setText(fileDir);
			}
		}
		else
		{
			super.actionPerformed(e);
		}
	}
	
	@Override
	protected boolean validateSourceDirectory()
	{
		if(super.validateSourceDirectory() == false)
			return false;
		
		String tag = customTagDirField.getText();
		
		// An empty field is allowed and skips the directory check; only a non-empty path must
		// exist and be a directory.
		if(tag != null && tag.length() != 0)
		{
			File fn = new File(tag);
			if(fn.exists() == false || fn.isDirectory() == false)
			{
				ZalrovanStudioApplication.showError("The custom tag directory defined is not correct.");
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected JPanel createDirectoryPanel()
	{
		JPanel directoryPanel = super.createDirectoryPanel();
		
		JLabel label1 = new JLabel();

	    customTagDirField = new JTextField();
		
		browseButton = new JButton();
		
		browseButton.setText("Browse...");
		label1.setText("Custom Tags Directory:");

		browseButton.addActionListener(this);
		
		// The label spans both columns of row 2; row 3 puts the field, which takes the spare
		// width, beside the Browse button.
		directoryPanel.add(label1,new GridBagConstraints(0,2,2,1,1.0d,0.0d
		    ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5, 10, 0, 10),0,0));
		
		directoryPanel.add(customTagDirField,new GridBagConstraints(0,3,1,1,1.0d,0.0d
		    ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5, 10, 0, 10),0,5));
		
		directoryPanel.add(browseButton,new GridBagConstraints(1,3,1,1,0.0d,0.0d
		    ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 10, 0, 10),0,0));
		
		return directoryPanel;
	}
	
	@Override
	protected Dimension getDialogSize()
	{
		return new Dimension(400,350);
	}
	
	@Override
	protected String getOkButtonString()
	{
		return "Check";
	}
	
	@Override
	protected void runClean()
	{
		// Stops before any options are copied if either directory is invalid.
		if(validateSourceDirectory() == false)
			return;
			
		applyOptions();
		
		SyntaxCheckResultDialog dlg = new SyntaxCheckResultDialog(this,compileTask);
		
		// The result dialog is shown before the check is started on the task.
		dlg.showDialog();
		
		dlg.startCheck();
	}
	
	@Override
	protected void applyOptions()
	{
	    super.applyOptions();
	    
	    compileTask.setCustomTagDirectory(customTagDirField.getText());
	}

	@Override
	protected void initTitle()
	{
		setTitle("Syntax Check");
	}
}
