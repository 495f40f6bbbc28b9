/*
 * Extends a datasource column with an aggregate function index and a sort-order string. Index 6
 * leaves the plain qualified name, index 5 wraps it in a COUNT(DISTINCT prefix, and any other
 * index wraps it as name(column) using ZalrovanConstant.aggregateFunctions. saveToXml writes that
 * rendered text in place of the plain column name, and loadFromXml parses it back, splitting out
 * the function, any DISTINCT and dotted owner and table qualifiers.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.dataTypes.ZalrovanConstant;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * Aggregate datasource column specification.
 *
 */
public class DSColumnAggregate extends DSColumn
{

    /**
     * Prefix of the COUNT DISTINCT function
     */    
    private static String    distinctCountText    = "COUNT(DISTINCT";

	/**
	 * Function index of aggregate function (6 = no function)
	 */
	private int 	    columnFunction = 6;
	
	/**
	 * Order of the column
	 */
	private String      ascendingOrder = String.valueOf(true);

    /**
     * Returns a shallow copy of this column.
     * @return A Object containing a copy of this column.
     */
    @Override
    public Object clone()
    {
        DSColumnAggregate clonedColumn = null;
        
        // DSColumn.clone returns a field-by-field copy, so the clone and the original share the
        // same DSTable object.
        clonedColumn = (DSColumnAggregate) super.clone();

        return clonedColumn;
    }

    /**
     * Example with table orders and column total: index 5 gives "COUNT(DISTINCT orders.total)",
     * index 6 gives "orders.total", and any other index gives that table entry followed by
     * "(orders.total)".
     */
    public String getColumnAggregateString()
    {
        String colStr = getQualifiedColumnName();
        
    	if (columnFunction == 5)
        {
    	    return distinctCountText+" "+colStr+")";
        }
        else if (columnFunction == 6)
        {
            return colStr;
        }
        else
        {
	        return getColumnFunctionText()+"("+colStr+")";
        }
    }
    
    /**
     * Same rendering, but qualified with DSTable.getQualifiedTableName; saveToXml writes this
     * form.
     */
    public String getColumnAggregateStringIncludeTableOwner()
    {
        String colStr = getQualifiedColumnNameIncludeTableOwner();
        
        if (columnFunction == 5)
        {
            return distinctCountText+" "+colStr+")";
        }
        else if (columnFunction == 6)
        {
            return colStr;
        }
        else
        {
            return getColumnFunctionText()+"("+colStr+")";
        }
    }
    
    public int getColumnFunction()
    {
        return columnFunction;
    }

    public String getColumnFunctionText()
    {
        // An index outside 0 to 6 is written back into the field as 6 before the lookup, so this
        // getter can change columnFunction and later isAggregate results.
        if (columnFunction < 0 || columnFunction > 6)
        {
            columnFunction = 6;
        }
        return ZalrovanConstant.aggregateFunctions[columnFunction]; 
    }

    public final boolean isAggregate()
    {
        return (columnFunction != 6);
    }
	
    public String getAscendingOrder()
    {
        // Trimmed and lower-cased on each read, so a stored " True " comes back as "true".
        return ascendingOrder.trim().toLowerCase();
    }
    
    @Override
    public final void saveToXml(Element elem, boolean writeOwner, boolean writeTable)
    {
        // If we do not have any function then just write out what
        // the DSColumn class does;
        int item = getColumnFunction();
        
    	// Without a function the plain DSColumn layout is written; with one, the owner and table
    	// elements are written empty and the whole qualified aggregate text goes into ColumnName
    	// for loadFromXml to split again.
    	if (item == 6)
        {
            super.saveToXml(elem, writeOwner, writeTable);
            return;
        }
        else
        {
            if (writeOwner)
            {
                XmlUtil.addTextElement(elem, "TableOwner", "");
            }
            if (writeTable)
            {
                XmlUtil.addTextElement(elem, "TableName", "");
            }
            XmlUtil.addTextElement(elem, "ColumnName", getColumnAggregateStringIncludeTableOwner());
            return;
        }        
    }
        
    public final void setAscendingOrder(String ascOrder)
    {
        ascendingOrder = ascOrder;
    }
    
	public final void setColumnFunction(int func)
	{
	    columnFunction = func;
	}
	
    /**
     * Matching here is exact and case-sensitive, unlike loadFromXml; text not found leaves the
     * function at 6.
     */
    public final void setColumnFunctionFromText(String columnFunctionText)
    {
        for (int i = 0; i < ZalrovanConstant.aggregateFunctions.length; i++)
        {
            if (ZalrovanConstant.aggregateFunctions[i].equals(columnFunctionText))
            {
                columnFunction = i;
                return;
            }
        }
        columnFunction = 6;
    }

    @Override
    public final void loadFromXml(Element elem, boolean readTabOwner, boolean readTabName)
    {
        // Try to work out the table name, and column name, and the aggregate function
        String tableOwnerName = "";
        String tableName = "";
        String columnName = "";
        String functionName = null;
        
        if (readTabOwner)
        {
            tableOwnerName = XmlUtil.getText(XmlUtil.getChildElement("TableOwner", elem));
        }
        tableName = XmlUtil.getText(XmlUtil.getChildElement("TableName", elem));
        columnName = XmlUtil.getText(XmlUtil.getChildElement("ColumnName", elem));
        
        tableName = StringUtil.substringAfterDot(tableName);
        
        if (columnName == null)
        {
            columnName = "";
        }
        
        if (tableOwnerName == null)
        {
            tableOwnerName = "";
        }
        
        if (tableName == null)
        {
            tableName = "";
        }
        
        // Parse out the function name.
        int open = columnName.lastIndexOf('(');
        // No '(' means a plain column: the function is cleared and the names are stored as read,
        // with quotes stripped from the column.
        if (open < 0)
        {
            setColumnFunction(6);
            this.setTableOwner(tableOwnerName);
            this.setTableName(tableName);
            this.setColumnNameUnquoted(columnName);
            return;
        }
        // kept for the case that the function is not recognised
        String originalColumnName = columnName;
        // Text before the last '(' is the function name and text between it and the last ')' the
        // column, so "SUM(t.price)" gives "SUM" and "t.price"; if ')' is missing or earlier, the
        // column keeps its full text.
        functionName = columnName.substring(0, open);
        int open2 = columnName.lastIndexOf(')');
        if (open2 > open)
        {
            columnName = columnName.substring(open + 1, open2);         
        }
        
        // Check for distinct clause.
        int distinct;
        // For "COUNT(DISTINCT t.id)" the column becomes "t.id" and the function name "COUNT
        // DISTINCT", then looked up ignoring case.
        if ((distinct = columnName.indexOf("DISTINCT ")) >= 0)
        {
            columnName = columnName.substring(distinct + 9); // 9 is length of 'DISTINCT '
            functionName += " DISTINCT";
        }
        
        int functionNo = -1;
        for (int c = 0; c < ZalrovanConstant.aggregateFunctions.length; c++)
        {
            if (functionName.equalsIgnoreCase(ZalrovanConstant.aggregateFunctions[c])) 
            {
                functionNo = c;
                break;
            }
        }
        // An unrecognised function keeps the whole original text, parentheses included, as the
        // column name.
        if (functionNo == -1)
        {
            columnFunction  = 6;
            this.setTableOwner(tableOwnerName);
            this.setTableName(tableName);
            this.setColumnNameUnquoted(originalColumnName);
            return;
        }
        // Set the function number, before setting column name and table
        // name
        setColumnFunction(functionNo);
        
        // whether table owner or table is provided or not. check the existing of dot
        int dotPosition = -1;
        // With no TableName, dotted prefixes supply the qualifiers, at most two, or one if an
        // owner was read. Trace "o.t.c": pass one sets owner o, pass two table t, leaving c. For
        // "t.c" only the owner fills, so the check after the loop moves t into the table.
        if (tableName.length() == 0)
        {
            // It's either TableOwner.TableName.ColumnName or TableName.ColumnName
            int maxDot = 2;
            if (tableOwnerName.length() != 0)
            {
                maxDot = 1;
            }
            while ((dotPosition = columnName.indexOf('.')) >= 0 && maxDot != 0)
            {
                if ((tableOwnerName.length() == 0) && (dotPosition > 0))
                {
                    tableOwnerName = columnName.substring(0, dotPosition);
                }
                else
                {
                    tableName = columnName.substring(0, dotPosition);
                }
                columnName = columnName.substring(dotPosition + 1);
                maxDot--;
            }
            if (tableName.length() == 0)
            {
                tableName = tableOwnerName;
                tableOwnerName = "";
            }
        }
        else // If tableName is provided, strip the qualifiers from the column name
        {
            // With a table name given, every dotted prefix is dropped, so "o.t.c" keeps only c.
            while ((dotPosition = columnName.indexOf('.')) >= 0)
            {
                columnName = columnName.substring(dotPosition + 1);
           }
        }
        
        this.setTableOwner(tableOwnerName);
        this.setTableName(tableName);
        this.setColumnNameUnquoted(columnName);
    }
}
