/*
 * Copies one column tree node's name, size, type code, nullability and primary-key flag into a
 * serializable value, so column details can travel without the tree. Every field is set once in
 * the constructor and only read afterwards.
 */
package com.zalrovan.witangostudio.databaseView.transfer;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeColumnNode;

import java.io.Serializable;

public class ColumnTransferInfo implements Serializable
{
    private String columnName;
    private boolean primaryKey;
    private int columnSize;
    private int columnType;
    private boolean nullable;
    public ColumnTransferInfo(DatabaseTreeColumnNode node)
    {
        columnName = node.getColumnName();
        columnSize = node.getColumnSize();
        columnType = node.getColumnType();
        nullable = node.getColumnNullable();
        this.primaryKey = node.getColumnIsPrimaryKey();
    }
    public boolean getColumnIsPrimaryKey(){return primaryKey;}
    public int getColumnSize(){return columnSize;}
    /**
     * Returns the value read from the node's getColumnType, under a different getter name.
     */
    public int getColumnDataType(){return columnType;}
    public String getColumnName(){return columnName;}
    public boolean getColumnNullable(){return nullable;}
	
    
}
