/*
 * Adds a read-only custom tag directory row to the compile result dialog and runs the shared task
 * as a syntax check. startCheck applies filters, names the task, sets this dialog as its owner,
 * then runs it on a new thread so the dialog stays responsive.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.wicompiler.compiler.CompileTask;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SyntaxCheckResultDialog extends CompileCleanResultDialog
{
	private JTextField customTagField;
	
	public SyntaxCheckResultDialog(JDialog parent, CompileTask task)
	{
		super(parent,task);
	}
	
	@Override
	protected JPanel createLocationPanel()
	{
		JPanel locationPanel = super.createLocationPanel();
		
		JLabel label1 = new JLabel();
		
		label1.setText("Custom Tags Directory:");
	    customTagField = new JTextField();
		// Shows the directory value already stored in the task, copied there by the calling
		// dialog.
		customTagField.setText(task.getCustomTagDirectory());
		customTagField.setEditable(false);
		
		locationPanel.add(label1,new GridBagConstraints(0,1,1,1,0.0d,0.0d
			,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 10, 10, 5),0,0));
		
		locationPanel.add(customTagField,new GridBagConstraints(1,1,1,1,1.0d,0.0d
			,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5, 0, 10, 10),0,5));
			
		return locationPanel;
	}
	
	@Override
	protected String getProgressLableEndText()
	{
		return "Syntax Check Finished";
	} 

	@Override
	protected String getProgressLableText()
	{
		return "Syntax Checking...";
	} 
	
	public final void startCheck()
	{
		applyFilters();
		// The task name and owner are set before the thread starts, so the running task sees both.
		task.setTaskName(CompileTask.syntaxCheckTask);
		task.setOwner(this);
		
		new Thread(task).start();
	}

	@Override
	protected void setDialogTitle()
	{
		setTitle("Syntax Check Report");
	}
	
	@Override
	public final void showDialog()
	{
		pack();
		setVisible(true);
	}
}
