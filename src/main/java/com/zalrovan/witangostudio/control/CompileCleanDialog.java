package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileTask;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the source directory of a compile or clean (and, for a compile, the class directory and
 * options). Its OK action fills the task and runs it in a CompileCleanResultDialog.
 */
public class CompileCleanDialog extends JDialog implements ActionListener
{
	protected CompileTask compileTask = new CompileTask();

	/** CompileTask.compileTask, CompileTask.cleanTask, or syntaxCheckTask for SyntaxCheckDialog. */
	private String taskName;

	private JTextField sourceDirField, destDirField, customTagDirField;

	private JButton sourceBrowseButton, destBrowseButton, customTagBrowseButton, okButton, cancelButton;

	private JCheckBox compileAllBox, retainBox;

	public CompileCleanDialog()
	{
		this(CompileTask.syntaxCheckTask);
	}

	public CompileCleanDialog(String taskName)
	{
		super(ZalrovanStudioApplication.getFrame(), true);
		this.taskName = taskName;
		initTitle();

		JPanel content = new JPanel(new BorderLayout());
		content.add(createDirectoryPanel(), BorderLayout.NORTH);
		if (taskName == CompileTask.compileTask)
			content.add(createOptionsPanel(), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(getOkButtonString());
		cancelButton = new JButton("Cancel");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		content.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(content);
		getRootPane().setDefaultButton(okButton);
		setSize(getDialogSize());
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == okButton)
		{
			runClean();
		}
		else if (source == cancelButton)
		{
			dispose();
		}
		else if (source == sourceBrowseButton || source == destBrowseButton || source == customTagBrowseButton)
		{
			JTextField field = source == sourceBrowseButton ? sourceDirField : source == destBrowseButton ? destDirField : customTagDirField;
			// A null result leaves the field unchanged.
			String dir = ZalrovanStudioApplication.getFileDirectoryPath("Select Directory");
			if (dir != null)
				field.setText(dir);
		}
	}

	/**
	 * The source directory must exist; a compile also needs a class directory.
	 */
	protected boolean validateSourceDirectory()
	{
		File dir = new File(sourceDirField.getText().trim());
		if (sourceDirField.getText().trim().length() == 0 || !dir.isDirectory())
		{
			ZalrovanStudioApplication.showError("The source directory defined is not correct.");
			return false;
		}
		if (destDirField != null && destDirField.getText().trim().length() == 0)
		{
			ZalrovanStudioApplication.showError("The class files directory defined is not correct.");
			return false;
		}
		return true;
	}

	/**
	 * Rows 0 and 1: the source directory label, field and Browse button.
	 */
	protected JPanel createDirectoryPanel()
	{
		JPanel directoryPanel = new JPanel(new GridBagLayout());
		sourceDirField = new JTextField();
		sourceBrowseButton = new JButton("Browse...");
		sourceBrowseButton.addActionListener(this);
		addDirectoryRows(directoryPanel, 0, "Source Directory:", sourceDirField, sourceBrowseButton);
		return directoryPanel;
	}

	private JPanel createOptionsPanel()
	{
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		destDirField = new JTextField();
		destBrowseButton = new JButton("Browse...");
		destBrowseButton.addActionListener(this);
		addDirectoryRows(optionsPanel, 0, "Class Files Directory:", destDirField, destBrowseButton);
		// the compile translates custom tags too
		customTagDirField = new JTextField();
		customTagBrowseButton = new JButton("Browse...");
		customTagBrowseButton.addActionListener(this);
		addDirectoryRows(optionsPanel, 2, "Custom Tags Directory:", customTagDirField, customTagBrowseButton);

		compileAllBox = new JCheckBox("Compile all files", compileTask.getCompileAll());
		retainBox = new JCheckBox("Keep the generated Java files", compileTask.getRetainIntermediateFile());
		optionsPanel.add(compileAllBox, new GridBagConstraints(0, 4, 2, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		optionsPanel.add(retainBox, new GridBagConstraints(0, 5, 2, 1, 1.0d, 1.0d
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
		return optionsPanel;
	}

	private static void addDirectoryRows(JPanel panel, int row, String text, JTextField field, JButton browse)
	{
		panel.add(new JLabel(text), new GridBagConstraints(0, row, 2, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		panel.add(field, new GridBagConstraints(0, row + 1, 1, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 5));
		panel.add(browse, new GridBagConstraints(1, row + 1, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
	}

	protected Dimension getDialogSize()
	{
		return new Dimension(400, taskName == CompileTask.compileTask ? 380 : 170);
	}

	protected String getOkButtonString()
	{
		return taskName == CompileTask.compileTask ? "Compile" : "Clean";
	}

	/**
	 * OK: checks the input, copies it into the task and runs the task in a report dialog.
	 */
	protected void runClean()
	{
		if (validateSourceDirectory() == false)
			return;

		applyOptions();

		CompileCleanResultDialog dlg = new CompileCleanResultDialog(this, compileTask, taskName);
		dlg.showDialog();
		dlg.startTask();
	}

	protected void applyOptions()
	{
		compileTask.setSourceDirectory(sourceDirField.getText().trim());
		if (destDirField != null)
		{
			compileTask.setDestDirectory(destDirField.getText().trim());
			compileTask.setCustomTagDirectory(customTagDirField.getText().trim());
			compileTask.setCompileAll(compileAllBox.isSelected());
			compileTask.setRetainIntermediateFile(retainBox.isSelected());
		}
	}

	protected void initTitle()
	{
		setTitle(getOkButtonString());
	}
}
