/*
 * Table model with one blank-titled column in which each row is a SOAP parameter object and the
 * cell shows its name. The headerMode flag, fixed at construction, chooses the row type that
 * createItem makes and whether cells can be edited.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.querySpecification.SoapHeadParameterItem;
import com.zalrovan.witangostudio.querySpecification.SoapParameterItem;

public class WebServiceParameterNameTableModel extends DNDTableModel {

	/**
	 * The one column has an empty title; the table that uses this model hides its header anyway.
	 */
	private static String[] columnNames2 = { "" };

	private boolean headerMode = false;

	public WebServiceParameterNameTableModel() {
		super(columnNames2);
	}

	public WebServiceParameterNameTableModel(boolean isHeaderMode) {
		super(columnNames2);
		headerMode = isHeaderMode;
	}

	/**
	 * Header mode creates SoapHeadParameterItem rows, yet every row is later read through a
	 * SoapParameterItem cast.
	 */
	protected final Object createItem() {
		return headerMode ? new SoapHeadParameterItem() : new SoapParameterItem();
	}

	protected final Object[] transformItems(Object[] items) {
		return null;
	}

	/**
	 * Every column shows the parameter's name, whatever the column index.
	 */
	protected Object getValueAtColumn(Object obj, int rowIndex, int columnIndex) {
		return ((SoapParameterItem) obj).getName();
	}

	/**
	 * Names can be edited only in header mode.
	 */
	protected final boolean isItemCellEditable(Object obj, int rowIndex, int columnIndex) {
		return this.headerMode;
	}

	public final boolean isHeaderMode() {
		return headerMode;
	}

	protected final void setItemValueAt(Object obj, int rowIndex, int columnIndex, Object value) {
		((SoapParameterItem) obj).setName((String) value);
	}
}
