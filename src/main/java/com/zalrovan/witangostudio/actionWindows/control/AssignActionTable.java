/*
 * Editable table of variable assignments with scope, name and value columns, built on DNDTable
 * with AssignActionTableModel as its model. The constructor installs a scope choice editor, a text
 * editor for names and a compound editor for values, then sizes the columns. A context menu offers
 * insert, delete and a cookie property command, and its commands come back through
 * actionPerformed.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.Variable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class AssignActionTable extends DNDTable
{
	private static final String[] columnNames = new String[]{ "Scope", "Name", "Value" };
	
	/** Creates an assignment action table */
	public AssignActionTable()
	{
		super(new AssignActionTableModel(columnNames));
		Vector<String> assignActionNames = new Vector<String>(3);
	
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		TableCompoundTextEditor valueEditor = new TableCompoundTextEditor(300, 200);
		addEditor(valueEditor);
		
		// Column indexes 0, 1 and 2 here must match the column order in columnNames and in
		// AssignActionTableModel.
		DefaultCellEditor scopeEditor = createChoiceEditor(Variable.getAllScopes(), true);
		getColumnModel().getColumn(0).setCellEditor(scopeEditor);

		TableDefaultEditor nameEditor = createTextEditor();
		getColumnModel().getColumn(1).setCellEditor(nameEditor);	

		getColumnModel().getColumn(2).setCellEditor(valueEditor);

		//resize columns
		int avgWidth = getColumnModel().getColumn(0).getWidth() / 4;
		// Widths keep a 1:4:7 ratio; for example, a width of 75 gives avgWidth 18 by integer
		// division, so the preferred widths are 18, 72 and 126.
		getColumnModel().getColumn(0).setPreferredWidth(avgWidth);
		getColumnModel().getColumn(1).setPreferredWidth(avgWidth * 4);
		getColumnModel().getColumn(2).setPreferredWidth(avgWidth * 7);
	}

	/** Handles the popup menu commands */
	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();
		int[] rows = getSelectedRows();
		// Insert ignores the selection, Delete removes every selected row, and Property edits the
		// first selected row.
		if (command.equals("Insert"))
		{
			insertRow();
		}
		else if (command.equals("Delete"))
		{
			deleteRows(rows);
		}
		else if (command.equals("Property"))
		{
			int row = getSelectedRow();
			editCookieAt(row);
		}
	}

	/**
	 * Builds the context menu for the table.
	 */
	@Override
	protected final JPopupMenu moveToEditableCell()
	{
		JPopupMenu menu = new JPopupMenu();
		boolean enabled = true;
		
		JMenuItem insertItem = new JMenuItem("Insert Assignment");
		insertItem.addActionListener(this);
		insertItem.setActionCommand("Insert");
		insertItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		menu.add(insertItem);
		
		JMenuItem deleteItem = new JMenuItem("Delete Assignment");
		deleteItem.addActionListener(this);
		deleteItem.setActionCommand("Delete");
		deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menu.add(deleteItem);
		
		menu.addSeparator();
		
		JMenuItem propertyItem = new JMenuItem("Cookie Property");
		propertyItem.addActionListener(this);
		propertyItem.setActionCommand("Property");
		menu.add(propertyItem);
		
		//set enable status
		int count = getSelectedRowCount();
		if(count == 0)
		{
			if(propertyItem.isEnabled())
				propertyItem.setEnabled(false);						
			if(deleteItem.isEnabled())
				deleteItem.setEnabled(false);						
		}
		else if(count >= 2)
		{			
			if(propertyItem.isEnabled())
				propertyItem.setEnabled(false);			
		}
		else
		{
			
			if(getColumnModel().getColumn(0).getCellEditor() == null)
				enabled = true;
			else if(getModel().getValueAt(getSelectedRow(), 0).equals("Cookie"))
				enabled = true;
			else
				enabled = false;
			
			if(!enabled)
				propertyItem.setEnabled(false);		
		}
		return menu;
	}

}
