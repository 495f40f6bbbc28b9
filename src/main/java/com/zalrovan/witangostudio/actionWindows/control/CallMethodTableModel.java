/*
 * Table model behind CallMethodTable that reads one CallMethodParameter per row from a Vector
 * given through setRows. Each row maps to five columns: the parameter itself, its type
 * description, a format choice, its value object and a constant "True". Editing Format switches
 * the parameter between variable and literal, and editing Value stores either a variable or a
 * string. Each edit fires an update so the view redraws.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.CallMethodParameter;
import com.zalrovan.witangostudio.querySpecification.CallMethodParameterVariable;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CallMethodTableModel extends AbstractTableModel {
	/**
	 * Stays null until setRows is called, and getRowCount reports zero rows until then.
	 */
	private Vector rows;

	public CallMethodTableModel(CallMethodTable table) {
	}

	public int getColumnCount() {
		return 5;
	}

	public String getColumnName(int col) {
		String name = "";
		switch (col) {
		case 0:
			name = "Name";
			break;
		case 1:
			name = "Type";
			break;
		case 2:
			name = "Format";
			break;
		case 3:
			name = "Value";
			break;
		case 4:
			name = "Incl.Empty";
			break;
		}
		return name;
	}

	public int getRowCount() {
		if (this.rows == null) {
			return 0;
		}
		return this.rows.size();
	}

	public Object getValueAt(int row, int col) {
		// A missing or out-of-range row reads as an empty string instead of throwing.
		if ((this.rows == null) || (row >= this.rows.size())) {
			return "";
		}
		CallMethodParameter param = (CallMethodParameter) this.rows.elementAt(row);
		switch (col) {
		case 0:
			// Returns the parameter object itself so that CompoundRenderer can draw its icon and
			// name.
			return param;
		case 1:
			return param.getParmeterTypeDescription();
		case 2:
			// Only input parameters get a format choice; other rows show the fixed text
			// "Variable", which also makes isCellEditable lock that cell.
			if (param.isInput()) {
				return new ParameterFormatString(param.isVariable());
			} else {
				return new String("Variable");
			}
		case 3:
			return param.getParameterObject();
		case 4:
			return "True";
		}

		return "";
	}

	public boolean isCellEditable(int row, int col) {
		switch (col) {
		case 2:
			// Format is editable exactly when getValueAt produced a ParameterFormatString, which
			// happens only for input parameters.
			Object value = getValueAt(row, col);
			return value instanceof ParameterFormatString;
		case 3:
			return true;
		}

		return false;
	}

	public final void setRows(Vector parameterVector) {
		this.rows = parameterVector;
		fireTableDataChanged();
	}

	public void setValueAt(Object aValue, int row, int col) {
		if ((rows == null) || (row >= this.rows.size())) {
			return;
		}
		CallMethodParameter param = (CallMethodParameter) this.rows.elementAt(row);
		switch (col) {
		case 2:
			// The chosen item is matched against "Variable" by its toString text, ignoring case;
			// any other text sets the parameter to a literal value.
			boolean variable = aValue.toString().equalsIgnoreCase("Variable");
			param.setVariable(variable);
			// Fires for column 3 rather than column 2, because switching the format changes what
			// the Value cell shows and which editor it gets.
			fireTableCellUpdated(row, col + 1);
			return;
		case 3:
			// A CallMethodParameterVariable coming from the CompoundEditor is stored as a
			// variable; anything else, such as text from the string editor, is stored through its
			// toString.
			if ((aValue instanceof CallMethodParameterVariable)) {
				param.setParameterVariable((CallMethodParameterVariable) aValue);
			} else {
				param.setParameterValue(aValue.toString());
			}
			fireTableCellUpdated(row, col);
			break;
		}
	}

}
