/*
 * Shows SOAP parameter names in a single-column table with no header and no grid lines, built on
 * DNDTable. The model's header mode decides whether the inherited cell-advance and editing
 * behaviour is active, and getParameterItem gives callers range-checked access to the row objects.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.SoapParameterItem;

import java.awt.datatransfer.Transferable;

import javax.swing.JPopupMenu;

public class WebServiceParameterNameTable extends DNDTable {
	public WebServiceParameterNameTable(boolean isHeaderMode) {
		super(new WebServiceParameterNameTableModel(isHeaderMode));
		this.setTableHeader(null);
		this.setShowGrid(false);
	}

	/**
	 * Outside header mode this returns null instead of delegating to DNDTable, which turns the
	 * inherited behaviour off.
	 */
	protected final Transferable advanceCell() {
		WebServiceParameterNameTableModel tm = (WebServiceParameterNameTableModel) this.getModel();
		if (tm.isHeaderMode())
			return super.advanceCell();
		else
			return null;
	}

	protected final JPopupMenu moveToEditableCell() {
		WebServiceParameterNameTableModel tm = (WebServiceParameterNameTableModel) this.getModel();
		if (tm.isHeaderMode())
			return super.moveToEditableCell();
		else
			return null;
	}

	/**
	 * Returns null for an index outside the rows, such as -1 or the row count itself, and
	 * otherwise casts the stored row to SoapParameterItem.
	 */
	public SoapParameterItem getParameterItem(int rowIndex) {
		if(rowIndex < 0 || rowIndex >= getRowCount())
			return null;
		else
			return (SoapParameterItem)getData().get(rowIndex);
	}
}
