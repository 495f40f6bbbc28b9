package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.actionWindows.control.DNDTable;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;
import com.zalrovan.witangostudio.util.LocalObjectTransfer;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanDataFlavor;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TCFInstanceVarTable is a DNDTable and contains a list of instance variables that can be
 * copied to clipboard ready to past into the text of an action.
 * 
 *
 */
public class TCFInstanceVarTable extends DNDTable {
	
	/**
	 * Column names for the instance variable table
	 */
	private static final String[] columnNames = {"Instance Variables"};
	
	/**
	 * Constructor for TCFInstanceVarTable
	 * @param instanceVars ArrayList
	 */
public TCFInstanceVarTable(ArrayList instanceVars) {
		
		// Single-column model. The instanceVars argument does not fill it.
		super(new TCFInstanceVarTableModel(columnNames));
		
		// Set data
		TCFInstanceVarTableModel instanceModel = (TCFInstanceVarTableModel)getModel();
		// The table starts with no rows. refreshMethodView supplies the data through the model's
		// setData.
		instanceModel.setData((ArrayList)null);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		//set renderer
		this.setDefaultRenderer(Object.class, new InstanceCellRenderer());
		
		
		// Remove borders
		
		setShowGrid(false);
		
		/* Listeners */
		
		this.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				ZalrovanEditPane textPane;
				// A double click inserts the tag for the selected row into the current edit pane,
				// only when an edit pane is open.
				if(e.getClickCount()==2 && getSelectedRow()>=0 && (textPane = ZalrovanStudioApplication.getFrame().getCurrentEditPane())!= null){
					textPane.insertWithCaretMarker(getDisplayString());
				}
			}
					
		});
	}
	
	/* Private instance methods */
	
	/**
	 * Override moveToEditableCell, return null instead of a JPopUpMenu
	 * No cells are editable
	 * @return JPopupMenu always returns null
	 */
	@Override
	protected final JPopupMenu moveToEditableCell() {
		// no cells are editable
		return null;
	}
	
	/**
	 * Override editCellAt not support edit cell
	 * @param  row int row position 
	 * @param  col int column position 
	 * @param  e EventObject
	 * @return false always if not support edit cell
	 */
	@Override
	public boolean editCellAt(int row, int col, EventObject e) {
		// No edit is ever started from the table, even though the model reports every cell as
		// editable.
		return false;
	}
	
	/**
	 * getDisplayString retuns the field displayed
	 * @return String
	 */
	final String getDisplayString(){
		// Example: a row holding count gives <@VAR instance$count>. getSelectedRow and getValueAt
		// both use view indices, so the row sorter does not break this.
		StringBuffer displayString = new StringBuffer();
			displayString.append("<@VAR instance$");
			displayString.append(getValueAt(getSelectedRow(), 0));
			displayString.append(">");
			return displayString.toString();
	}
	
	/* Protected instance methods */
	
	/**
	 * advanceCell - prepares transferable for storing clipboard
	 * @return Transferable
	 */
	@Override
	protected final Transferable advanceCell(){
		int row;
		
		// With nothing selected, no transferable is produced.
		if((row = getSelectedRow())<0)	return null;
		
		
		String rtf = new String();
		String plainText = null;
		Transferable duplicateTransferable = null;
		
		plainText = rtf + getDisplayString();
		// The transfer carries the raw variable name for this flavor and the VAR tag as plain
		// text. Only the first selected row is used, even with multiple selection.
		duplicateTransferable = new LocalObjectTransfer(ZalrovanDataFlavor.instanceVarTableFlavor,(Object[])new Object[]{getValueAt(row, 0)}, plainText);
		
		return duplicateTransferable;
	}

	
	/**
	 * Renderer for instance table cells; shows each instance variable with an object icon.
	 */
	private class InstanceCellRenderer extends DefaultTableCellRenderer {
		@Override
		protected void setValue(Object value){
			// Every row gets the same icon. The value is cast to String, so model items must be
			// Strings.
			setIcon(UtilTools.getObjectViewImageIcon("javabeanObject.png"));
			setText((String) value);
		}
	}
}
