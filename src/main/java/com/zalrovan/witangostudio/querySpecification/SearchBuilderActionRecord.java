/*
 * Holds the per-table primary ids given by SearchBuilderAction.buildSpecification and turns them
 * into search-action parts. It adds primary-key columns to select, criteria whose values are
 * "<@ARG id>" arguments, and URL fragments that write "id=<@COLUMN "table.column" ENCODING=URL>".
 * The criteria read the same argument names that the URL fragments write. Until setPrimaryIds is
 * called, every method returns early or returns null or an empty string.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.DataType;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SearchBuilderActionRecord implements Cloneable
{
	/**
	 * The primary ids of the tables used by the Record List/Detail search.
	 * Each table's primary key is passed as its own uniquely named argument.
	 */
	private ArrayList primaryIds;
	
	/**
	 * Adds one criterion per primary id by copying the key column's properties. Numeric types are
	 * left unquoted and the criterion is kept even when its argument is empty.
	 */
	protected final void addPrimaryCriterias(SearchAction searchAction)
	{
		if(primaryIds == null)
			return;
		
		TablePrimaryId primaryId;
	
		//add a criteria on the primary key of each table
		{
			Iterator it = primaryIds.iterator();
			while(it.hasNext())
			{
				primaryId = (TablePrimaryId)it.next();
				DSColumn column = primaryId.getPrimaryColumn();
				DSColumnCriteria criteria = new DSColumnCriteria();
				
				//make a copy...
				criteria.setTableName(column.getTableName());
				criteria.setTableOwner(column.getTableOwner());
				criteria.setColumnName(column.getColumnName());
				criteria.setDataType(column.getDataType());
				criteria.setColumnType(column.getColumnType());
				criteria.setColumnSize(column.getColumnSize());
				criteria.setSelected(column.isSelected());
				criteria.setPrimaryKey(column.isPrimaryKey());
				//end of copy
				
				criteria.setQuoteValue(!DataType.isNumericType(criteria.getDataType()));
				criteria.setIncludeIfEmpty(true);
				criteria.setValue("<@ARG " + primaryId.getTableId() + ">");	
				searchAction.getCriterias().add(criteria);	//the primary key param becomes a criteria of the search action
			}
		}
	}
	/**
	 * Appends a copy of each table's primary-key column to the search action's select columns.
	 */
	protected final void addPrimaryColumns(SearchAction searchAction)
	{
		if(primaryIds == null)
			return;
		
		TablePrimaryId primaryId;
	
		//add the primary keys as selected columns
		{
			Iterator it = primaryIds.iterator();
			while(it.hasNext())
			{
				primaryId = (TablePrimaryId)it.next();
				DSColumn column = primaryId.getPrimaryColumn();
				DSColumnAggregate selectColumn = new DSColumnAggregate();
				
				//make a copy...
				selectColumn.setTableName(column.getTableName());
				selectColumn.setTableOwner(column.getTableOwner());
				selectColumn.setColumnName(column.getColumnName());
				selectColumn.setDataType(column.getDataType());
				selectColumn.setColumnType(column.getColumnType());
				selectColumn.setColumnSize(column.getColumnSize());
				selectColumn.setSelected(column.isSelected());
				selectColumn.setPrimaryKey(column.isPrimaryKey());
				//end of copy
				
				searchAction.getSelectColumns().add(selectColumn);
			}
		}
	}
	/**
	 * Single-table form of addPrimaryCriterias; returns null when no id exists for the table.
	 */
	protected final DSColumnCriteria getPrimaryCriteria(String tblName)
	{
		if(primaryIds == null)
			return null;

		TablePrimaryId pid;
		pid = getTablePrimaryColumn(tblName);
		if(pid==null)
			return null;
		
		DSColumn column = pid.getPrimaryColumn();
		DSColumnCriteria criteria = new DSColumnCriteria();

		//make a copy...
		criteria.setTableName(column.getTableName());
		criteria.setTableOwner(column.getTableOwner());
		criteria.setColumnName(column.getColumnName());
		criteria.setDataType(column.getDataType());
		criteria.setColumnType(column.getColumnType());
		criteria.setColumnSize(column.getColumnSize());
		criteria.setSelected(column.isSelected());
		criteria.setPrimaryKey(column.isPrimaryKey());
		//end of copy

		criteria.setQuoteValue(!DataType.isNumericType(criteria.getDataType()));
		criteria.setIncludeIfEmpty(true);
		criteria.setValue("<@ARG " + pid.getTableId() + ">");
		
		return criteria;
	}
	/**
	 * Linear scan by table name; returns the first match or null.
	 */
	protected TablePrimaryId getTablePrimaryColumn(String tblName)
	{
		if(primaryIds == null)
			return null;

		Iterator it;
		TablePrimaryId pid;
		it = primaryIds.iterator();
		while(it.hasNext())
		{
			pid = (TablePrimaryId)it.next();
			if(pid.getPrimaryColumn().getTableName().equals(tblName) == true)
			{
				return pid;
			}
		}
		return null;
	}
	protected String getTablePrimaryColumnIdHtmlString(String tblName)
	{
		DSColumn primaryColumn;
		TablePrimaryId pid;
		pid = getTablePrimaryColumn(tblName);
		if(pid!=null)
		{
			primaryColumn = pid.getPrimaryColumn();
			// For example, id "orders_uid1" with column orders.id gives: orders_uid1=<@COLUMN
			// "orders.id" ENCODING=URL>.
			return pid.getTableId() + "=<@COLUMN \"" + primaryColumn.getTableName()+ "." + primaryColumn.getColumnName() + "\" ENCODING=URL>";
		}
		return null;
	}
	protected String getTablePrimaryColumnIdsHtmlString()
	{
		String url = "";
		if(primaryIds == null)
			return url;
		Iterator it;
		TablePrimaryId pid;
		it = primaryIds.iterator();
		while(it.hasNext())
		{
			pid = (TablePrimaryId)it.next();
			url += "&";
			url += pid.getTableId();
			url += "=<@COLUMN \"" + pid.getPrimaryColumn().getTableName()+ "." + pid.getPrimaryColumn().getColumnName() + "\" ENCODING=URL>";
		}
		return url;
	}
	public final void setPrimaryIds(ArrayList primaryIds)
	{
		// Keeps the caller's list itself; no copy is made here.
		this.primaryIds = primaryIds;
	}
}
