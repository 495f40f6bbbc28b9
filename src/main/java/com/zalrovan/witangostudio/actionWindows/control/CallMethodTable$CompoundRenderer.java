/*
 * Draws the Name column's CallMethodParameter cells as the parameter's icon next to its name.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.CallMethodParameter;

import javax.swing.table.DefaultTableCellRenderer;

public class CallMethodTable$CompoundRenderer extends DefaultTableCellRenderer {
	public CallMethodTable$CompoundRenderer(CallMethodTable table) {
	}

	protected void setValue(Object value) {
		// Only CallMethodParameter values set the text and icon, and the superclass setValue is
		// not called for any value.
		if ((value instanceof CallMethodParameter)) {
			CallMethodParameter caseParam = (CallMethodParameter) value;
			setIcon(caseParam.getParameterImageIcon());
			setText(caseParam.getParameterName());
		}
	}
}
