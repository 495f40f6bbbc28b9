package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.databaseView.transfer.ColumnTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.DSTransferInfo;
import com.zalrovan.witangostudio.databaseView.transfer.TableTransferInfo;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A join between two columns, serialized as a JoinItem element
 */
public class DSColumnJoin implements Cloneable{

	/**
	 * The default join operator
	 */
	public static final String defaultJoinOperator = ZalrovanConstant.joinOperatorDescriptions[0];

	/**
	 * The first column in this join	
	 */
	private DSColumn firstColumn = new DSColumn();

	/**
	 * The join operator
	 */
	private String joinOperator;

	/**
	 * The second column in this join
	 */
	private DSColumn secondColumn = new DSColumn();

	/**
	 * A reference to transfer information
	 */
	private DSTransferInfo transferInfo = null;

	
	/**
	 * Overriden method to do clone
	 */
	public Object clone() {
		try {
			// super.clone copies references, so both columns are cloned to keep edits on the copy
			// out of this join; transferInfo stays shared.
			DSColumnJoin cl = (DSColumnJoin)super.clone();
			if (this.firstColumn != null) cl.firstColumn = (DSColumn)this.firstColumn.clone();
			if (this.secondColumn != null) cl.secondColumn = (DSColumn)this.secondColumn.clone();
			return cl;
		} catch (Exception ex) {
			// Any failure yields null, so callers must handle a null clone.
			return null;
		}
	}

	
	/**
	 * Update the data type of the first column from database
	 */
	final public void updateFirstColumnDataType() {
		// If transfer info is not present we can't do anything
		if(transferInfo == null) return;

		// Get the table
		TableTransferInfo tbl = transferInfo.getTableInfo(getFirstTableName());

		// Get the column info
		ColumnTransferInfo col = tbl.getColumnInfo(firstColumn.getColumnName());

		// Update the data type, 35 when the column is not found
		firstColumn.setDataType((col != null) ? col.getColumnDataType() : 35);
	}


	/**
	 * Set the first column to the first table's primary key (or the first column if it is not found)
	 */
	final public void useFirstTablePrimaryKey() {
		// If transfer info is not present we can't do anything
		if(transferInfo == null) return;

		// Get the table
		TableTransferInfo table = transferInfo.getTableInfo(getFirstTableName());
		
		// Get the primary keys
		ColumnTransferInfo col = table.getPrimaryKeyColumn();
		// Without a primary key the table's first column is used; if there is none either, the
		// name becomes empty and the type 35.
		if(col == null) col = table.getFirstColumn();

		// Update the column name and type
		firstColumn.setColumnName(col != null ? col.getColumnName() : "");
		// The same 35 fallback used when updating a column's data type.
		firstColumn.setDataType(col != null ? col.getColumnDataType() : 35);
	}



	/**
	 * Get the first column
	 * 
	 * @return The first column
	 */
	public DSColumn getFirstColumn() {
		return this.firstColumn;
	}


	/**
	 * Get all the first column tables
	 * 
	 * @return The table names
	 */
	public ArrayList getFirstColumnAllTableNames() {
		ArrayList list;
		
		// Without transfer info the list always has exactly one entry, the current table name,
		// even when that name is empty.
		if (transferInfo == null) {
			list = new ArrayList();
			list.add(getFirstTableName());
			return list;
		}
		
		// With transfer info the first and second table lists both come from the same set of all
		// tables.
		return this.transferInfo.getAllTableNames();
	}


	/**
	 * Get all column names in the first column table
	 * 
	 * @return A list of column names
	 */
	public ArrayList getFirstTableAllColumnNames() {
		ArrayList list;

		// Without transfer info the list holds only the current column name.
		if(transferInfo == null) {
			list = new ArrayList();
			list.add(firstColumn.getColumnName());
			return list;
		}

		// Get the table
		TableTransferInfo table = transferInfo.getTableInfo(getFirstTableName());
		
		// Get all column names
		return table.getAllColumnNames();
	}
	
	
	/**
	 * Get the first column table name
	 * 
	 * @return The first column table name
	 */
	public String getFirstTableName() {
		return this.firstColumn.getTableName();
	}
	

	/**
	 * Get the join operator
	 * 
	 * @return The join operator
	 */
	public String getJoinOperator() {
		return this.joinOperator;
	}


	/**
	 * Get the second column
	 * 
	 * @return The second column
	 */
	public DSColumn getSecondColumn() {
		return this.secondColumn;
	}


	/**
	 * Get all the second column tables
	 * 
	 * @return All the second column table names
	 */
	public ArrayList getSecondColumnAllTableNames() {
		ArrayList list;

		// Same single-entry fallback as for the first column.
		if (transferInfo == null) {
			list = new ArrayList();
			list.add(getSecondTableName());
			return list;
		}
		
		return this.transferInfo.getAllTableNames();
	}

	
	/**
	 * Get all column names in the second column table
	 * 
	 * @return A list of column names
	 */
	public ArrayList getSecondTableAllColumnNames() {
		ArrayList list;

		// Without transfer info the list holds only the current second column name.
		if(transferInfo == null) {
			list = new ArrayList();
			list.add(secondColumn.getColumnName());
			return list;
		}

		// Get the table
		TableTransferInfo table = transferInfo.getTableInfo(getSecondTableName());
		return table.getAllColumnNames();
	}


	/**
	 * Get the second column table name
	 * 
	 * @return The second column table name
	 */
	public String getSecondTableName() {
		return this.secondColumn.getTableName();
	}


	/**
	 * Serialize to XML
	 * 
	 * @param elem The parent XML element for the JoinItem
	 */
	final public void toXml(Element elem) {
		// JoinType is an attribute and the tables and columns are child elements; fromXml reads
		// them from the same places.
		Element join = XmlUtil.addElement(elem, "JoinItem");
		XmlUtil.setAttributeValue(join, "JoinType", ZalrovanConstant.getJoinOperatorText(getJoinOperator()));
		
		XmlUtil.addSafeElement(join, "FirstTable", getFirstTableName());
		// Column names are written quoted and read back by fromXml through setColumnNameUnquoted.
		XmlUtil.addSafeElement(join, "FirstColumn", getFirstColumn().getQuotedColumnName());
		XmlUtil.addSafeElement(join, "SecondTable", getSecondTableName());
		XmlUtil.addSafeElement(join, "SecondColumn", getSecondColumn().getQuotedColumnName());
	}

	
	/**
	 * Update the data type of the second column from database
	 */
	final public void updateSecondColumnDataType() {
		// If transfer info is not present we can't do anything
		if(transferInfo == null) return;

		// Get the table
		TableTransferInfo tbl = transferInfo.getTableInfo(getSecondTableName());

		// Get column info
		ColumnTransferInfo col = tbl.getColumnInfo(secondColumn.getColumnName());

		// Update the column data type, 35 when the column is not found
		secondColumn.setDataType((col != null) ? col.getColumnDataType() : 35);
	}



	
	/**
	 * Set the second column to the second table's primary key (or the first column if it is not found)
	 */
	final public void useSecondTablePrimaryKey() {
		// If transfer info is not present we can't do anything
		if(transferInfo == null) return;

		// Get the table
		TableTransferInfo table = transferInfo.getTableInfo(getSecondTableName());

		// Get the primary keys
		ColumnTransferInfo col = table.getPrimaryKeyColumn();
		if(col == null) col = table.getFirstColumn();
		
		// Update the column name and type
		secondColumn.setColumnName(col != null ? col.getColumnName() : "");
		// Same empty-name and 35 fallback as for the first column.
		secondColumn.setDataType(col != null ? col.getColumnDataType() : 35);
	}

	
	/**
	 * Set the transfer info
	 * 
	 * @param o The transfer info
	 */
	final public void setTransferInfo(DSTransferInfo o) {
		this.transferInfo = o;
	}
	
	
	/**
	 * Set the first column table name
	 * 
	 * @param o The table name
	 */
	final public void setFirstTableName(String o) {
		this.firstColumn.setTableName(o);
	}


	/**
	 * Set the first column name
	 * 
	 * @param o The column name
	 */
	final public void setFirstColumnName(String o) {
		this.firstColumn.setColumnName(o);
	}
	
	
	/**
	 * Set the join operator
	 * 
	 * @param o The join operator
	 */
	final public void setJoinOperator(String o) {
		this.joinOperator = o;
	}
	

	/**
	 * Set the second column table name
	 * 
	 * @param o The column table name
	 */
	final public void setSecondTableName(String o) {
		this.secondColumn.setTableName(o);
	}
	

	/**
	 * Set the second column name
	 * 
	 * @param o The column name
	 */
	final public void setSecondColumnName(String o) {
		this.secondColumn.setColumnName(o);
	}
	
	
	/**
	 * Deserialize from XML
	 * 
	 * @param join The JoinItem XML element
	 */
	final public void fromXml(Element join) {
		if(join == null) return;
		
		this.joinOperator = ZalrovanConstant.getJoinOperatorDescript(XmlUtil.getAttributeValue(join, "JoinType"));
		
		this.setFirstTableName(XmlUtil.getText(XmlUtil.getChildElement("FirstTable", join)));
		this.getFirstColumn().setColumnNameUnquoted(XmlUtil.getText(XmlUtil.getChildElement("FirstColumn", join)));
		this.setSecondTableName(XmlUtil.getText(XmlUtil.getChildElement("SecondTable", join)));
		this.getSecondColumn().setColumnNameUnquoted(XmlUtil.getText(XmlUtil.getChildElement("SecondColumn", join)));
	}
}
