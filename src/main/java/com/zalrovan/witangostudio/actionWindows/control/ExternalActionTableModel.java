/*
 * Provides a two-column Name/Value table model over a package-visible Vector of Property objects,
 * which ExternalActionTable fills and trims directly. A null vector reads as zero rows. Every cell
 * is editable, and edits write straight into the Property.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.Property;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class ExternalActionTableModel extends AbstractTableModel{
	
	/**
	 * Null means no rows until insertRow creates the vector. Every element is expected to be a
	 * Property.
	 */
	Vector items;
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		if(column == 0){
			return "Name";//$NON-NLS-1$
		}else if(column == 1){
			return "Value";//$NON-NLS-1$
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return items == null?0:items.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows at or past the end read as null. A negative row index is not checked and reaches
		// Vector.get.
		if(items == null || rowIndex >= items.size())return null;
		Property property = (Property)items.get(rowIndex);
		if(columnIndex == 0){
			return property.getName();
		}else if(columnIndex == 1){
			return property.getValue();
		}
		return null;
	}
	
	/**
	 * Column 0, the Name column, is where ExternalActionTable.editRow starts editing.
	 */
	int getEditColumnIndex(){
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Writes to rows at or past the end are ignored. No change event is fired here.
		if(items == null || rowIndex >= items.size())return;
		Property property = (Property)items.get(rowIndex);
		if(columnIndex == 0){
			property.setName((String)aValue);
		}
		if(columnIndex == 1){
			property.setValue((String)aValue);
		}
	}
}
