/*
 * Single-column, headerless table of plain string values on top of DNDTable. It can be limited to
 * a single row, which blocks inserting and trims the model.
 */
package com.zalrovan.witangostudio.actionWindows.control;

public class WebServiceParameterValueTable extends DNDTable {
	private boolean	singleRowMode	= false;

	public WebServiceParameterValueTable() {
		super(new WebServiceParameterValueTableModel());
		this.setTableHeader(null);
		this.setShowGrid(false);
	}

	/**
	 * In single-row mode, inserting is blocked only when exactly one row exists; an empty table
	 * can still get its first row.
	 */
	protected final boolean isInsertEnabled() {
		if (this.singleRowMode && (getRowCount() == 1)) {
			return false;
		}
		return true;
	}

	/**
	 * Rows are trimmed only when the mode changes to single-row; turning it off leaves the rows
	 * unchanged.
	 */
	public final void setSingleRowMode(boolean b) {
		if (this.singleRowMode != b) {
			this.singleRowMode = b;

			if (this.singleRowMode) {
				WebServiceParameterValueTableModel ml = (WebServiceParameterValueTableModel) getModel();
				ml.clearExtraRows();
			}
		}
	}
}
