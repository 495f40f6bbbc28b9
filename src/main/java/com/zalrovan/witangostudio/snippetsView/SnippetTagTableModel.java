/*
 * Presents one reused SnippetTag as two columns, attribute names and values, with one row per
 * attribute. Only the values column is editable, and edits are stored as the attribute's user
 * value.
 */
package com.zalrovan.witangostudio.snippetsView;

import javax.swing.table.AbstractTableModel;

public class SnippetTagTableModel extends AbstractTableModel{

	SnippetTag tag;
	
	private String[] columnNames = {"Attributes", "Values"};
	
	public SnippetTagTableModel() {
		super();
		tag = new SnippetTag();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	@Override
	public String getColumnName(int column) {
		  return columnNames[column];
	}
	
	public String getDisplayValue(SnippetTreeNode node) {
		if (tag != null) {
			// Loads the node's tag into the shared tag, so the table rows then reflect that node's
			// attributes. The result is null when the loaded tag has no name.
			node.loadTag(tag);
			if (tag.hasTagName()) {
				return tag.toString();
			}
		}
		return null;
	}
	
	@Override
	public int getRowCount() {
		return tag.getTagAttributesCount();
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
		  return tag.getTagAttributeName(rowIndex);
		} else if (columnIndex == 1) {
			return tag.getTagAttributeValue(rowIndex, true);
		} else {
			return "";
		}
	}
	
	public Object getValueForEditing(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
		  return tag.getTagAttributeName(rowIndex);
		} else {
			return tag.getTagAttributeValue(rowIndex, false);
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex <= 0) {
			return false;
		}
		return true;
	}
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			// The value is cast to String, which is what the combo box choices and edit fields
			// built by SnippetTagTable hold.
			tag.setAttributeValue((String)value , rowIndex);
		}
	}
	
}
