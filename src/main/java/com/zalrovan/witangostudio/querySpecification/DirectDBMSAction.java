/*
 * Holds a hand-written SQL statement, together with its start row, maximum row count, encode flag
 * and result set, on top of the inherited data source handling. Saving writes the base data, then
 * Custom, StartRow and MaxRows when they are set, then EncodeSQL and the result set. Loading reads
 * the base data and then scans the child elements by name. resetIfEmpty and refresh are empty
 * overrides, so the data sources are kept even when the table list is empty.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.DBMSActionWindow;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DirectDBMSAction extends DirectDatasourceSpecification
{
	private String		sqlText;
	private boolean	sqlEncodingStatus;
	private ResultSet	resultSet;
	private String maxRows;
	private String startRow= "1";
	private SearchAction searchAction;

	static
	{
		UtilTools.getActionsImageIcon("db_directSQL.png");
	}
	
	public DirectDBMSAction()
	{
		super("cust");
		this.resultSet = new ResultSet();
		setResultDocumentModes(true, true, true);
	}

	/**
	 * Get the custom arguments of the DBMS action
	 */
	@Override
	public final void collectNames(ArrayList result)
	{
		// Four strings are added in a fixed order; maxRows is null until it is set or loaded, so a
		// null entry can appear.
		result.add(getSQLText());
		result.add(getMaxRows());
		result.add(getStartRow());
		result.add(getResultSet().getName());
	}
	
	@Override
	public Object clone()
	{
		DirectDBMSAction obj = (DirectDBMSAction) super.clone();
		// The copy gets its own result set, so changes to one action's result set do not reach the
		// other.
		obj.resultSet = (ResultSet)this.getResultSet().clone();
		return obj;
	}

	@Override
	protected final ActionWindow createActionWindow()
	{
		return new DBMSActionWindow("DBMS", this);
	}

	@Override
	public String getDetail()
	{
		if (this.getDevelopeDataSource() == null)
			return "No DataSource!!!";
		// Runs of whitespace collapse to single spaces, e.g. "SELECT *\n  FROM t" becomes "SELECT
		// * FROM t".
		if (sqlText != null && sqlText.length() > 0)
			return sqlText.replaceAll("\\s+", " ");
		else
			return "";
	}

	public boolean getSqlEncodingStatus()
	{
		return sqlEncodingStatus;
	}
	
	/**
	 * @param sqlEncodingStatus
	 */
	public final void setSqlEncodingStatus(boolean sqlEncodingStatus)
	{
		this.sqlEncodingStatus = sqlEncodingStatus;
	}
	
	public String getMaxRows()
	{
		return maxRows;
	}
	
	public ResultSet getResultSet()
	{
		return resultSet;
	}
	
	public String getSQLText()
	{
		return sqlText;
	}
	
	public String getStartRow()
	{
		return startRow;
	}
	
	@Override
	protected final void saveToXml(Element node)
	{
		super.saveToXml(node);
		if (sqlText != null)
			XmlUtil.addSafeElement(node, "Custom", sqlText);
		if (startRow != null && startRow.length() > 0)
			XmlUtil.addSafeElement(node, "StartRow", startRow);
		if (maxRows != null && maxRows.length() > 0)
			XmlUtil.addSafeElement(node, "MaxRows", maxRows);
		// Always written as "true" or "false"; on load, Boolean.parseBoolean turns any other text
		// into false.
		XmlUtil.addSafeElement(node, "EncodeSQL", "" + sqlEncodingStatus);
		
		if (resultSet!=null){
			resultSet.writeXml(node);
		}
	}
	
	@Override
	protected final void loadFromXml(Element node)
	{
		super.loadFromXml(node);
		// Elements that are absent leave their fields unchanged, so a missing StartRow keeps the
		// default "1".
		for (int i = 0; i < node.getChildNodes().getLength(); i++)
		{
			Node n = node.getChildNodes().item(i);
			if (n instanceof Element)
			{
				Element elm = (Element) n;
				String itemName = elm.getNodeName();
				String text = XmlUtil.getText(elm);
				if (itemName.equals("Custom"))
					sqlText = text;
				else if (itemName.equals("StartRow"))
					startRow = text;
				else if (itemName.equals("MaxRows"))
					maxRows = text;
				else if (itemName.equals("EncodeSQL"))
					sqlEncodingStatus = Boolean.parseBoolean(text);
				else if (itemName.equals("ResultSet"))
				{
					// A missing result set is created before reading, so the ResultSet element is
					// never dropped.
					if (this.resultSet== null)
					{
						resultSet = new ResultSet();
					}
					this.resultSet.readXml(elm);
				}
			}
		}
	}
	/**
	 * The search whose criteria take this action's result.
	 */
	public final void setSearchAction(SearchAction action)
	{
		searchAction = action;
	}

	public final void setMaxRows(String maxRows)
	{
		this.maxRows = maxRows;
	}
	
	/**
	 * @param sqlText
	 *            The sqlText to set.
	 */
	public final void setSqlText(String sqlText)
	{
		this.sqlText = sqlText;
	}
	
	public final void setStartRow(String row)
	{
		startRow = row;
	}
	
	/**
	 * Left empty so that setDataSources does not clear the sources for lack of tables. It
	 * therefore compares a new development source with the existing one; resetAndSetDataSources
	 * still replaces it because it clears the sources first.
	 */
	@Override
	public final void resetIfEmpty()
	{
	}
	

	@Override
	public final void refresh()
	{
	}
	
}
