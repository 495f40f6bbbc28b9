package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.wicompiler.compiler.CompileTask;
import com.zalrovan.witangostudio.wicompiler.compiler.ReportDetail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs a CompileTask on its own thread and lists the compiler's report, filtered by type. The
 * compile's javac uses wiruntime.jar from the user's application folder (CompilerDispatcher).
 */
public class CompileCleanResultDialog extends JDialog implements CompileTaskOwner
{
	protected CompileTask task;

	private String taskName;

	CompileResultListModel listModel = new CompileResultListModel();

	private JLabel progressLabel = new JLabel(" ");

	private JCheckBox errorsBox, warningsBox, infosBox;

	private JButton closeButton;

	public CompileCleanResultDialog(JDialog parent, CompileTask task)
	{
		this(parent, task, CompileTask.syntaxCheckTask);
	}

	public CompileCleanResultDialog(JDialog parent, CompileTask task, String taskName)
	{
		super(parent, false);
		this.task = task;
		this.taskName = taskName;
		setDialogTitle();

		JPanel content = new JPanel(new BorderLayout());
		content.add(createLocationPanel(), BorderLayout.NORTH);

		JList list = new JList(listModel);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus)
			{
				super.getListCellRendererComponent(l, value, index, selected, focus);
				setIcon(((ReportDetail) value).getIcon());
				return this;
			}
		});
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(600, 300));
		content.add(scrollPane, BorderLayout.CENTER);

		errorsBox = new JCheckBox("Errors", true);
		warningsBox = new JCheckBox("Warnings", true);
		infosBox = new JCheckBox("Infos", true);
		closeButton = new JButton("Close");
		closeButton.addActionListener(e -> dispose());
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JCheckBox box : new JCheckBox[] { errorsBox, warningsBox, infosBox })
		{
			box.addItemListener(e -> applyFilters());
			southPanel.add(box);
		}
		southPanel.add(progressLabel);
		southPanel.add(closeButton);
		content.add(southPanel, BorderLayout.SOUTH);

		setContentPane(content);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Row 0: the source directory, read-only.
	 */
	protected JPanel createLocationPanel()
	{
		JPanel locationPanel = new JPanel(new GridBagLayout());
		JTextField sourceField = new JTextField(task.getSourceDirectory());
		sourceField.setEditable(false);
		locationPanel.add(new JLabel("Source Directory:"), new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
		locationPanel.add(sourceField, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 5));
		return locationPanel;
	}

	protected String getProgressLableText()
	{
		return taskName == CompileTask.cleanTask ? "Cleaning..." : "Compiling...";
	}

	protected String getProgressLableEndText()
	{
		return taskName == CompileTask.cleanTask ? "Clean Finished" : "Compile Finished";
	}

	protected void setDialogTitle()
	{
		setTitle(taskName == CompileTask.cleanTask ? "Clean Report" : "Compile Report");
	}

	public void showDialog()
	{
		pack();
		setVisible(true);
	}

	/**
	 * Shows only the report lines whose type is ticked.
	 */
	protected void applyFilters()
	{
		listModel.showErrors = errorsBox.isSelected();
		listModel.showWarnings = warningsBox.isSelected();
		listModel.showInfos = infosBox.isSelected();
		listModel.applyFilters();
	}

	/**
	 * Runs the task off the event thread; its callbacks fill the list.
	 */
	public void startTask()
	{
		applyFilters();
		task.setTaskName(taskName);
		task.setOwner(this);
		new Thread(task).start();
	}

	@Override
	public void onTaskStart()
	{
		SwingUtilities.invokeLater(() -> {
			progressLabel.setText(getProgressLableText());
			closeButton.setEnabled(false);
		});
	}

	@Override
	public void onTaskResult(ArrayList results)
	{
		final ArrayList details = new ArrayList(results);
		SwingUtilities.invokeLater(() -> {
			for (Object detail : details)
				listModel.addDetail((ReportDetail) detail);
		});
	}

	@Override
	public void onTaskEnd()
	{
		SwingUtilities.invokeLater(() -> {
			progressLabel.setText(getProgressLableEndText());
			closeButton.setEnabled(true);
		});
	}
}
