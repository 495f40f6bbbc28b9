package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeColumnNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is to reduce the amount of text defined in the builder actions.
 */

public class BuilderActionBuilder
{
	// Form tag elements
	static private String cgiPlaceholder = "<@cgi>";
	/**
	 * Both tags start every form action, before any query string.
	 */
	static private String appFilePlaceholder = "<@appfile>";	
	static public String userReferenceArgument = "<@UserReferenceArgument>";

	/**
	 * @return the closing form tag
	 */
	public static String formEnd()
	{
		return "\n</form>\n";
	}

	/**
	 * Builds an opening form tag.
	 * @param method the form method
	 * @param name the function name, or null
	 * @param keys the extra query parameters, or null
	 * @return the form tag
	 */
	public static String buildFormTag(String method, String name, ArrayList keys)
	{
		// For example, ("post", "Main", ["a=1", "b=2"]) gives <form method="post"
		// action="<@cgi><@appfile>?_function=Main&a=1&b=2">.
		StringBuffer formTag = new StringBuffer();

		formTag.append("<form method=\"");
		formTag.append(method);

		formTag.append("\" action=\"");
		formTag.append(cgiPlaceholder);
		formTag.append(appFilePlaceholder);

		// The first parameter is preceded by '?' and each later one by '&'; with no name and no
		// keys the action has no query string.
		boolean firstParameterFlag = true;

		if (name != null)
		{
			formTag.append('?');
			formTag.append("_function=");
			formTag.append(name);
			firstParameterFlag = false;
		}
		if (keys != null)
		{
			for (Iterator it = keys.iterator(); it.hasNext();)
			{
				// Each key must be a ready "key=value" String; it is appended as given.
				String keyValuePair = (String) it.next();

				if (firstParameterFlag)
				{
					formTag.append('?');
					firstParameterFlag = false;
				}
				else 
				{
					formTag.append('&');
				}
				formTag.append(keyValuePair);
			}
		}		
		formTag.append('\"');
		formTag.append('>');
		
		return new String(formTag);
	}
	
	/**
	 * Builds an opening form tag with at most one extra query parameter.
	 * @param method the form method
	 * @param name the function name, or null
	 * @param key the extra query parameter, or null
	 * @return the form tag
	 */
	public static String buildFormTagWithValue(String method, String name,
															 String key)
	{
		if (key == null)
			return buildFormTag(method, name, (ArrayList) null);
	
		ArrayList list = new ArrayList();
		list.add(key); 
		return buildFormTag(method, name, list);
	}
	
	/**
	 * @param dataSourceSpec
	 * @param tableName
	 * @return the primary key column of the table, or null if there is none
	 */
	public static DSColumn getPrimaryColumn(DataSource dataSourceSpec, String tableName)
	{
		DatabaseTreeColumnNode primaryKeyColumn = ZalrovanStudioApplication.getDatabaseTree().getPrimaryColumn(
				dataSourceSpec.getDSName(), dataSourceSpec.getDSType(),tableName);
		
		if (primaryKeyColumn != null)
		{
			// create a DSColumn for the primary key and return this object
			DatabaseTreeTableNode table = (DatabaseTreeTableNode)primaryKeyColumn.getParent();
			
			DSColumn primaryColumn = new DSColumn();
			primaryColumn.setTableOwner(table.getTableOwner());
			primaryColumn.setTableName(table.getTableName());
			primaryColumn.setColumnName(primaryKeyColumn.getColumnName());			
			primaryColumn.setDataType(primaryKeyColumn.getColumnType());
			primaryColumn.setColumnSize(primaryKeyColumn.getColumnSize());
			primaryColumn.setPrimaryKey(primaryKeyColumn.getColumnIsPrimaryKey());
			primaryColumn.setSelected(primaryKeyColumn.getColumnNullable());
			
			return primaryColumn;
		}
		else
			return null;
	}

} // end class BuilderActionBuilder
