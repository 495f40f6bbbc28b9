package com.zalrovan.witangostudio.control.menu;

import com.zalrovan.witangostudio.control.CompileCleanDialog;
import com.zalrovan.witangostudio.control.SyntaxCheckDialog;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileTask;
import com.zalrovan.witangostudio.workspace.WorkspaceTabbedPane;

import javax.swing.JMenuItem;

/**
 * J2EE menu (advanced licence only): syntax check, compile and clean of a folder of application
 * and class files.
 */
public class J2EEMenu extends ZalrovanMenu {
	WorkspaceTabbedPane workspaceTabbedPane;

	public J2EEMenu(WorkspaceTabbedPane workspaceTabbedPane) {
		super("J2EE");
		this.workspaceTabbedPane = workspaceTabbedPane;
		add(createItem("Syntax Check...", "SyntaxCheck"));
		add(createItem("Compile...", "Compile"));
		add(createItem("Clean...", "Clean"));
	}

	private JMenuItem createItem(String label, String command) {
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(command);
		item.addActionListener(this);
		return item;
	}

	@Override
	protected void updateState() {
	}

	@Override
	protected void handleCommand(Object source, String command) {
		CompileCleanDialog dialog;
		if (command.equals("SyntaxCheck")) {
			dialog = new SyntaxCheckDialog();
		} else if (command.equals("Compile")) {
			dialog = new CompileCleanDialog(CompileTask.compileTask);
		} else {
			dialog = new CompileCleanDialog(CompileTask.cleanTask);
		}
		dialog.setVisible(true);
	}
}
