/*
 * Table of a method call's parameters, backed by CallMethodTableModel, with Name, Type, Format,
 * Value and Incl.Empty columns. Editors are chosen by the class of each cell's value, so the same
 * column can hold plain strings, scoped variables or format choices from row to row. setRows
 * passes the parameter vector to the model, which then refreshes the view.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;
import com.zalrovan.witangostudio.querySpecification.CallMethodParameterVariable;
import com.zalrovan.witangostudio.util.ZalrovanNavigatableTable;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class CallMethodTable extends ZalrovanNavigatableTable
{
	CallMethodTableModel model;
	/**
	 * The two choices offered by the Format combo box; their boolean is the same variable flag the
	 * model passes when it builds a ParameterFormatString from isVariable.
	 */
	private ParameterFormatString[] formats = { new ParameterFormatString(false), new ParameterFormatString(true) };

	public CallMethodTable()
	{
		model = new CallMethodTableModel(this);
		this.setModel(model);

		ZalrovanEditField zalrovanEditField = new ZalrovanEditField();
		zalrovanEditField.addKeyListener(new KeyListener()
		{

			public void keyTyped(KeyEvent e)
			{
				// Each typed key fires a full data change, so the table redraws while a string
				// value is being typed.
				model.fireTableDataChanged();
			}

			public void keyReleased(KeyEvent e)
			{

			}

			public void keyPressed(KeyEvent e)
			{

			}
		});
		setDefaultEditor(String.class, new DefaultCellEditor(zalrovanEditField));
		setDefaultEditor(CallMethodParameterVariable.class, new CallMethodTable$CompoundEditor(this));
		setDefaultEditor(ParameterFormatString.class, new DefaultCellEditor(new ZalrovanComboBox(formats)));
		// These indexes follow the five columns named by the model, from 0 Name to 4 Incl.Empty.
		getColumnModel().getColumn(0).setPreferredWidth(120);
		getColumnModel().getColumn(1).setPreferredWidth(60);
		getColumnModel().getColumn(2).setPreferredWidth(60);
		getColumnModel().getColumn(3).setPreferredWidth(160);
		getColumnModel().getColumn(4).setPreferredWidth(70);
		getColumnModel().getColumn(0).setCellRenderer(new CallMethodTable$CompoundRenderer(this));
	}

	/**
	 * Since we accept editors from column values we have to supply the
	 * editor in terms of the view column.
	 */


	public TableCellEditor getCellEditor(int row, int column)
	{

		TableColumn tableCol = getColumnModel().getColumn(column);

		TableCellEditor editor = null;

		editor = tableCol.getCellEditor();

		// With no editor set on the column, the editor comes from the value's runtime class: a
		// CallMethodParameterVariable gets the CompoundEditor, a ParameterFormatString the combo
		// box, and a String the edit field.
		if (editor == null)
		{
			Object value = getValueAt(row, column);
			editor = getDefaultEditor(value.getClass());
		}
		return editor;
	}

	@Override
	protected final boolean isEditableCell(int row, int col)
	{
		// Reports only column 3, Value, as editable to the navigatable base table.
		if (col == 3)
		{
			return true;
		}
		return false;
	}

	public final void setRows(Vector parameterVector)
	{
		model.setRows(parameterVector);
	}
}
