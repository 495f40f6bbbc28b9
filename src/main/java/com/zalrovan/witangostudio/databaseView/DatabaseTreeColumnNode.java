/*
 * Leaf tree node describing one table column: its name, SQL type code, size, nullability and
 * primary-key flag, all fixed at construction. The tree label is the column name. The tooltip,
 * icon and property text are built from these fields, with the type code turned into a description
 * or icon through DataType. Primary-key columns share one class-wide key icon instead of a type
 * icon.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.util.UtilTools;

import javax.swing.ImageIcon;

public class DatabaseTreeColumnNode extends DatabaseTreeNode {
	private static ImageIcon primaryKeyIcon;
     
	private String columnName;
	private int columnType;
	private int columnSize;
	private boolean columnNullable;
	private boolean columnIsPrimaryKey;
	
	static{
		// Icons load once per class; every primary-key column shares the same primaryKeyIcon
		// instance.
		ImageIcon columnIcon = UtilTools.getDatabaseImageIcon("colomnIcon.png");
		primaryKeyIcon = UtilTools.getDatabaseImageIcon("keycolomnIcon.png");
	}
	
	public DatabaseTreeColumnNode(String columnName, int columnType, int columnSize, 
			boolean columnNullable, boolean columnIsPrimaryKey){
		setNodeType (DatabaseTreeNode.COLUMN_TYPE);
		this.columnName = columnName;
		this.columnType = columnType;
		this.columnSize=columnSize;
		this.columnNullable=columnNullable;
		this.columnIsPrimaryKey = columnIsPrimaryKey;
	}

	/**
	 * Columns are leaves, so every child is refused.
	 */
	public final boolean acceptsChild(DatabaseTreeNode node) {
		return false;
	}

	public boolean getColumnIsPrimaryKey() {
		return columnIsPrimaryKey;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean getColumnNullable() {
		return columnNullable;
	}
	
	public int getColumnSize() {
		return columnSize;
	}

	public int getColumnType() {
		return columnType;
	}
	
	public final String toString() {
		return columnName;
	}

	/**
	 * Builds type description, size in parentheses, then optional flags; a primary-key,
	 * non-nullable column of size 10 gives "<description>(10):Primary Key:Not Null", while a
	 * nullable non-key column shows only "<description>(10)".
	 */
	public String getToolTipText() {
		return DataType.getDataTypeDescription (getColumnType())+"("+getColumnSize()+")"+
		(getColumnIsPrimaryKey()?":Primary Key":"") + (getColumnNullable()?"":":Not Null");
	}
	
	/**
	 * A primary key takes precedence over the type-specific icon.
	 */
	public ImageIcon getIcon() {
		if(getColumnIsPrimaryKey()){
			return primaryKeyIcon;
		}else{
		return DataType.getDataTypeIcon (getColumnType());
		}
	}

	/**
	 * Multi-line, tab-separated text, one line each for name, type description, size, nullability
	 * and key status, with the flags shown as Yes or No.
	 */
	public String getProperty() {
		String property = "Column: " + columnName;
		property += "\nType:\t" + DataType.getDataTypeDescription (getColumnType());
		property += "\nSize:\t" + columnSize;
		property += "\nNullable:\t" + (columnNullable?"Yes":"No");
		property += "\nPrimary Key:\t" + (columnIsPrimaryKey?"Yes":"No");
		return property;
	}
}
