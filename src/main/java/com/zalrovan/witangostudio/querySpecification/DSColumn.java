package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Datasource column.
 * 
 */
public class DSColumn implements Serializable, Cloneable
{

    /**
     * column table 
     */
    private DSTable table = new DSTable();
    
    /**
     * Column name
     */
    private String columnName = "";

    /**
     * data type of the column
     */
    private int dataType = 35;

    /**
     * Catalogue column type.
     */
    private int columnType = 0;

    /**
     * column size
     */
    private int columnSize;

    /**
     * Flag: = true if column is selected as output of query
     */
    protected boolean selected;

    /**
     * Flag: = true if column is a primary key
     */
    private boolean primaryKey = false;

    /**
     * Examples: (orders, id) gives orders.id and (null, id) gives id. (orders, empty or null)
     * gives an empty string, dropping the table too.
     */
    public static String getQualifiedColumnName(String tablename, String columnname)
    {
        String retval = "";

        if (tablename != null && tablename.length() > 0)
        {
            retval += tablename;
            retval += ".";
        }
        if (columnname != null && columnname.length() > 0)
        {
            retval += columnname;
        }
        else
        {
            retval = "";
        }
        return retval;
    }

    /**
     * Returns a shallow copy of this column.
     * @return A Object containing a copy of this column, or null if cloning fails.
     */
    @Override
    public Object clone()
    {
        DSColumn clonedColumn = null;

        try
        {
            // Object.clone is shallow, so the copy shares the same DSTable; setTableName or
            // setTableOwner on either column changes both.
            clonedColumn = (DSColumn) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This will never happen because this class is Cloneable.
        }

        return clonedColumn;
    }

    @Override
    public final boolean equals(Object o)
    {
        // This is an exact class match, so a DSColumn never equals a DSColumnAggregate, even with
        // the same name.
        if (o == null || o.getClass() != this.getClass())
        {
            return false;
        }
        if (this == o)
        {
            return true;
        }
        DSColumn spec = (DSColumn) o;

        if (this.isExpression() != spec.isExpression())
        {
            return false;
        }

        // Only the expression flag and the owner-qualified name are compared; selection, key flag,
        // size and types are not. DSColumnAggregate inherits this final method, so its function is
        // not compared either.
        return this.getQualifiedColumnNameIncludeTableOwner().equals(spec.getQualifiedColumnNameIncludeTableOwner());
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals: the expression flag and the owner-qualified name.
        return 31 * this.getQualifiedColumnNameIncludeTableOwner().hashCode() + (this.isExpression() ? 1 : 0);
    }

    public String getColumnName()
    {
        return columnName;
    }

    public int getColumnSize()
    {
        return columnSize;
    }

    public int getColumnType()
    {
        return columnType;
    }

    public String getColumnTypeText()
    {
        return String.valueOf(columnType);
    }

    public int getDataType()
    {
        return dataType;
    }

    public String getDataTypeText()
    {
        return DataType.getDataTypeText(dataType);
    }

    /**
     * General function to return qualified column name for SQL column or SQL aggregate column.
     * @return <table_name>.<column_name>, or the column name alone for an expression
     */
    public String getQualifiedColumnName()
    {
        if (isExpression())
        {
            return columnName;
        }
        return getQualifiedColumnName(this.table.getTableName(), columnName);
    }

    public String getQualifiedColumnNameIncludeTableOwner()
    {
        if (isExpression())
        {
            return columnName;
        }
        return getQualifiedColumnName(this.table.getQualifiedTableName(), columnName);
    }

    public String getQuotedColumnName()
    {
        String retval = columnName;
        if (!isExpression())
        {
            // Quotes are added only to unquoted names containing a space: order date becomes
            // "order date". Expressions are never quoted.
            if (StringUtil.isQuoted(columnName) == false && columnName.indexOf(' ') != -1)
            {
                retval = "\"" + columnName + "\"";
            }
        }
        else
        {
            retval = columnName;
        }
        return retval;
    }

    public DSTable getTable()
    {
        return table;
    }

    public String getTableName()
    {
        return table.getTableName();
    }
    

	public String getTableOwner()
    {
        return table.getTableOwner();
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final boolean isPrimaryKey()
    {
        return primaryKey;
    }

    public final boolean isExpression()
    {
        // Data type 23 marks an expression: its name is used as is, with no table prefix and no
        // quoting.
        if (getDataType() == 23)
        {
            return true;
        }
        return false;
    }

    /**
     * write column name and, optionally, table owner and table name to XML
     * @param elem Element to write to
     * @param writeOwner whether to write the table owner
     * @param writeTable whether to write the table name
     */
    public void saveToXml(Element elem, boolean writeOwner, boolean writeTable)
    {
        //Add TableOWner
        if (writeOwner)
        {
            XmlUtil.addTextElement(elem, "TableOwner", getTableOwner());
        }
        // Add TableName
        if (writeTable)
        {
            XmlUtil.addTextElement(elem, "TableName", getTableName());
        }
        // Add ColumnName
        XmlUtil.addTextElement(elem, "ColumnName", getQuotedColumnName());
    }

    /**
     * check if two table names and column names are matched
     * 
	 * @param tablename table 
	 * @param colname column
     * @return boolean = true when all tablename and colname required are matched
     */
    public final boolean matchesQualifiedName(String tablename, String colname)
    {
        // Compares against the name without table owner, so columns under different owners with
        // the same table and column names match.
        return (getQualifiedColumnName().equals(getQualifiedColumnName(tablename, colname)));
    }

    /**
     * Set the column name
     * @param columnName column name
     */
    public final void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    /**
     * Set the select status of the column
     * @param selected the select status of column
     */
    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Set the primary key flag
     * @param primaryKey primary key flag
     */
    public final void setPrimaryKey(boolean primaryKey)
    {
        this.primaryKey = primaryKey;
    }

    /**
     * Set the column size
     * @param size  column size
     */
    public final void setColumnSize(int size)
    {
        columnSize = size;
    }

    /**
     * Set the column type
     * @param columnType column type
     */
    public final void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    /**
     * Set the column type from string
     * @param columnTypeString column type string
     */
    public final void setColumnTypeFromString(String columnTypeString)
    {
        //
        // Parse out the column type from text
        //
        try
        {
            // Any parse failure, including a null string, sets the column type to 0.
            columnType = Integer.parseInt(columnTypeString);
        }
        catch (Exception ex)
        {
            columnType = 0;
        }
    }

    /**
     * Set the column data type.
     * @param dataType column data type
     */
    public final void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

   
    /**
     * Set the column data type from String.
     * @param dataTypeString column data type string
     */
    public final void setDataTypeFromText(String dataTypeString)
    {
        dataType = DataType.getDataType(dataTypeString);
    }

    /**
     * Set the column name, stripping the surrounding quotes if it is quoted
     * @param unquotedColumnName column name, possibly quoted.
     */
    public final void setColumnNameUnquoted(String unquotedColumnName)
    {
        if (!StringUtil.isQuoted(unquotedColumnName))
        {
            columnName = unquotedColumnName;
        }
        else
        {
            // A quoted name of two characters or fewer, such as a bare pair of quotes, becomes
            // empty; otherwise the first and last characters are removed.
            if (unquotedColumnName.length() <= 2)
            {
                columnName = "";
            }
            else
            {
                columnName = unquotedColumnName.substring(1, unquotedColumnName.length() - 1);
            }
        }
    }

    /**
     * Set table name of the column
     * @param tablename table name
     */
    public final void setTableName(String tablename)
    {
    	table.setTableName(tablename);
    }

    /**
     * Set table owner of the column
     * @param tableOwner table owner
     */
    public final void setTableOwner(String tableOwner)
    {
    	table.setTableOwner(tableOwner);
    }
    
    /**
     * read column name, table name and, optionally, table owner from XML
     * @param elem    Element to read the values from
     * @param readTabOwner whether to read the table owner
     * @param readTabName  not used
     */
    public void loadFromXml(Element elem, boolean readTabOwner, boolean readTabName)
    {
        
        String owner = null;
        String tabname = null;
        String columnname = null;

        // When readTabOwner is false the existing owner is kept; the table name is read regardless
        // of readTabName.
        if (readTabOwner)
        {
            Element n = XmlUtil.getChildElement("TableOwner", elem);
            owner = XmlUtil.getText(n);
            setTableOwner(owner);
        }
        
        Element n = XmlUtil.getChildElement("TableName", elem);
        tabname = XmlUtil.getText(n);

        n = XmlUtil.getChildElement("ColumnName", elem);
        columnname = XmlUtil.getText(n);

        setTableName(tabname);
        setColumnNameUnquoted(columnname);
    }

    @Override
    public final String toString()
    {
        return "TableName: " + table.getTableName() + " " + "TableOwner: " + table.getTableOwner() + " " + "Column Name: " + columnName + " " + "DataType: " + dataType + " " + "ColumnType: " + columnType + " "
                + "PrimaryKey?: " + primaryKey;
    }
}
