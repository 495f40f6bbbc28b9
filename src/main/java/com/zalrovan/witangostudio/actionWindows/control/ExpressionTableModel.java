/*
 * Serves as the table model for a list of ExpressionInfo rows, with columns 0 to 3 mapped to
 * conjunction, left expression, operator and right expression. Row 0, column 0 always shows null
 * and cannot be edited. The right-expression cell is locked while the row's operator is unary.
 * When an operator edit switches a row between unary and binary, column 3 is repainted.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.ConjunctionOperator;
import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant.IfOperator;
import com.zalrovan.witangostudio.querySpecification.ExpressionInfo;

public class ExpressionTableModel extends DNDTableModel{

	public ExpressionTableModel(String[] columnNames) {
		super(columnNames);
	}

	/* (non-Javadoc)
	 * @see DNDTableModel#createItem()
	 */
	protected final Object createItem() {
		return new ExpressionInfo();
	}

	/* (non-Javadoc)
	 * @see DNDTableModel#transformItems(java.lang.Object[])
	 */
	protected final Object[] transformItems(Object[] items) {
		// Fills a parallel array with clones of the items. Any exception, such as a
		// ClassCastException from a non-ExpressionInfo item or a failed clone, makes the method
		// return null rather than a partly filled array.
		Object[] transItems = new Object[items.length];
		try{
			for (int i = 0; i < items.length; i++) {
				ExpressionInfo expression = (ExpressionInfo)items[i];
				transItems[i] = expression.clone();
			}
			return transItems;
		}catch (Exception e) {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see DNDTableModel#getValueAtColumn(java.lang.Object, int, int)
	 */
	protected Object getValueAtColumn(Object item, int rowIndex, int columnIndex) {
        // This cell returns before the cast, so the item is never read for row 0, column 0.
        if(rowIndex == 0 && columnIndex == 0){
            return null;
        }
		ExpressionInfo expression = (ExpressionInfo)item;
		switch (columnIndex) {
		case 0:
			return expression.getConjunction();
		case 1:
			return expression.getExpLeft();
		case 2:
			return expression.getOperator();
		case 3:
			return expression.getExpRight();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see DNDTableModel#isItemCellEditable(java.lang.Object, int, int)
	 */
	protected final boolean isItemCellEditable(Object item, int rowIndex, int columnIndex) {
        if(rowIndex == 0 && columnIndex == 0){
            return false;
        }
		// A unary operator takes no right operand, so that cell is made read-only.
		if (columnIndex == 3 
                && ((ExpressionInfo)item).isUnaryOperator()){
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see DNDTableModel#setItemValueAt(java.lang.Object, int, int, java.lang.Object)
	 */
	protected final void setItemValueAt(Object item, int rowIndex, int columnIndex, Object aValue) {
		ExpressionInfo expression = (ExpressionInfo)item;
		switch (columnIndex) {
		case 0:
			// Each case casts aValue to the column's type. A value of the wrong type throws
			// ClassCastException.
			expression.setConjunction((ConjunctionOperator)aValue);
			return;
		case 1:
			expression.setExpLeft((String)aValue);
			return;
		case 2:
		    // The unary state is captured before the operator changes. Only a real switch repaints
		    // column 3. For example, going from a binary operator to a unary one flips false to
		    // true and refreshes cell (rowIndex, 3), so the table shows the new editability.
		    boolean original = expression.isUnaryOperator();
			expression.setOperator((IfOperator)aValue);
			if(original != expression.isUnaryOperator()){
			    fireTableCellUpdated(rowIndex, 3);
            }
			return;
		case 3:
			expression.setExpRight((String)aValue);
			return;
		}
	}
}
