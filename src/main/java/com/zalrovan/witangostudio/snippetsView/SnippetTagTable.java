/*
 * Table of a snippet tag's attributes, backed by SnippetTagTableModel, that picks an editor for
 * each cell from the value the model gives for editing.
 */
package com.zalrovan.witangostudio.snippetsView;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditField;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SnippetTagTable extends JTable {
	
	public SnippetTagTable() {
		super();
		setModel(new SnippetTagTableModel());
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		SnippetTagTableModel m = (SnippetTagTableModel) this.getModel();
	    Object value = m.getValueForEditing(row, column);
	    if(value instanceof Vector) {
	    	Vector v = (Vector) value;
			ZalrovanComboBox lb = new ZalrovanComboBox(v);
	    	return new DefaultCellEditor(lb);
	    } else if(value instanceof String) {
	        return new DefaultCellEditor(new ZalrovanEditField((String)value));
	    } else {
	      return super.getCellEditor(row, column);
	    }
	  }
	
	public String getDisplayContent(SnippetTreeNode node) {
		SnippetTagTableModel m = (SnippetTagTableModel) this.getModel();
		return m.getDisplayValue(node);
	}
}
