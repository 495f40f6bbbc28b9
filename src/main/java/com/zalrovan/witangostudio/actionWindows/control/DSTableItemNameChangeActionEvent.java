/*
 * An ActionEvent describing a change to a named table and column, carrying the table name, the
 * column name and the new string value, with id 0 and the given command.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;

public class DSTableItemNameChangeActionEvent extends ActionEvent {

	private String tableName;
	
	private String columnName;
	
	private String value;
	
	public DSTableItemNameChangeActionEvent(Object source, String tableName, String columnName, String value, String command ){
		super(source, 0, command);

		this.tableName = tableName;
		this.columnName = columnName;
		// The three strings are stored without checks, so any of them may be null.
		this.value = value;
	}

	/**
	 * @return Returns the columnName.
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

}
