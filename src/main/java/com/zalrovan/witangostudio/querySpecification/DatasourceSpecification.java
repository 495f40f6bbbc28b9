package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.control.DSSelectionDialog;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.util.DataStructureUtils;
import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds a query's development and optional deployment data sources, the tables it uses and a
 * column data dictionary, and persists them as XML attributes and child elements.
 */
public class DatasourceSpecification extends QuerySpecification
{
	protected ArrayList				tableList					= new ArrayList();
	protected ArrayList				dataDictionary				= new ArrayList();
	
	private String developmentDSID = null;
	private DataSource developmentDataSource = null;
	
	private String deploymentDSID = null;
	private DataSource deploymentDataSource = null;
	
	/**
	 * true if the development data source is also used for deployment
	 */
	private boolean useDevelopmentDataSource = true;



	/**
	 * Marks which criteria write a conjunction: a separator always does, and so does an item
	 * following a non-separator. For example [A, AND, B, C] gives A false, AND true, B false, C
	 * true. A null list is ignored.
	 */
	public static void updateSeparators(ArrayList clist) {
		if (clist==null) {
			return;
		}
		Iterator cIter = clist.iterator();
		DSColumnCriteria curCriteria = null;
		DSColumnCriteria prevCriteria = null;
		boolean isMultiValue = false;
		
		while (cIter.hasNext()) {
			prevCriteria = curCriteria;
			curCriteria = (DSColumnCriteria) cIter.next();
			
			// a. case 1: current is AND / OR
			if (curCriteria.getIsSeparator()) {
				isMultiValue=true;
			}
			// b. case 2: no AND / OR in current, but previous is not AND/OR
			else if (
					prevCriteria!=null &&
					(!prevCriteria.getIsSeparator())) {
				isMultiValue=true;
			}
			else {
				isMultiValue = false;
			}
			
			
			if (!isMultiValue) {
				curCriteria.setWriteConjunction(false);
			}
			else {
				curCriteria.setWriteConjunction(true);
			}
		}
	}
	
	
	/**
	 * Default Constructor for DB Action Properties
	 */
	public DatasourceSpecification()
	{
		super();
	}

	/**
	 * Default Constructor for Querys
	 * 
	 * @param type
	 *            the action type, e.g. "dele" or "cust"
	 */
	public DatasourceSpecification(String type)
	{
		super(type);
	}
	/**
	 * Set the data source of the action check
	 * On load, a "dirty" query may have been loaded
	 * that does not point to a valid data source.
	 * This ensures that if the datasource is invalid,
	 * it will be replaced by a newly selected one.
	 */
	public final boolean setDataSources(DataSource developDataSource, DataSource deployDataSource)
	{
		if (developDataSource == null)
		{
			return false;
		}
		
		// With no tables selected, the stored sources are dropped first, so the new ones are
		// always taken below.
		resetIfEmpty();
		
		if (this.getDevelopeDataSource() == null)
		{
			this.developmentDSID = this.getDatasourceIDForNewDatasource(developDataSource.getDSName(), developDataSource);
			developDataSource.setDataSourceId(this.developmentDSID);
			this.developmentDataSource = developDataSource;
			
			// Deployment falls back to the development source only when no deploy source is given.
			this.useDevelopmentDataSource = (deployDataSource == null);
			
			if (deployDataSource != null) {
				// The deployment ID is derived from the development source's name plus "Deploy",
				// not from the deploy source's own name.
				this.deploymentDSID = this.getDatasourceIDForNewDatasource(developDataSource.getDSName()+ "Deploy", deployDataSource);
				deployDataSource.setDataSourceId(this.deploymentDSID);
				this.deploymentDataSource = deployDataSource;
			}
			return true;
		} else {
			// An existing development source is kept. The result only reports whether the offered
			// one matches it, and the deploy argument is ignored.
			return this.getDevelopeDataSource().isSameSource(developDataSource);
		}
		
		
	}

	public boolean addTable(String owner, String tableName)
	{
		// Only an empty list gets a table added. For a non-empty list, the result reports whether
		// the qualified name is already present and nothing is added.
		if (tableList.size() == 0) // on the first table
		{
			tableList.add(new DSTable(owner, tableName));
			return true;
		}

		ListIterator lit = tableList.listIterator();
		// go through the list
		while (lit.hasNext())
		{
			DSTable t = (DSTable) lit.next();
			if (t.getQualifiedTableName().equals(DSTable.getQualifiedTableName(owner, tableName)))
			{
				return true;
			}
		}
		return false;
	}

	private void clearDataSources(){
		this.developmentDSID = null;
		this.developmentDataSource = null;
		
		this.deploymentDSID = null;
		this.deploymentDataSource = null;
		
		
	}

	@Override
	public Object clone()
	{
		// Tables, dictionary columns and data sources are copied deeply. The ID strings are
		// shared.
		DatasourceSpecification obj = (DatasourceSpecification) super.clone();

		// clone the table
		obj.tableList = new ArrayList();
		ListIterator lit = tableList.listIterator();
		while (lit.hasNext())
		{
			DSTable t = (DSTable) lit.next();
			// add a copy of each table to the clone
			obj.getTableList().add((DSTable) t.clone());
		}

		lit = dataDictionary.listIterator();
		obj.dataDictionary = new ArrayList();
		while (lit.hasNext())
		{
			DSColumn c = (DSColumn) lit.next();
			// add a copy of each dictionary column to the clone
			obj.getDataDictionary().add((DSColumn) c.clone());
		}

		if (this.developmentDataSource != null) {
			obj.developmentDataSource = (DataSource) this.developmentDataSource.clone();
		}
		if (this.deploymentDataSource != null) {
			obj.deploymentDataSource = (DataSource) this.deploymentDataSource .clone();
		}
		
		return obj;
	}

	/**
	 * Returns the dataDictionary.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getDataDictionary()
	{
		return dataDictionary;
	}

	/**
	 * Match a data dictionary column with a property column If there is no table , match only the column name, if there is, match into the table
	 * 
	 * @param tab
	 * @param col
	 * @return DSColumn the column that match the tab.col or null
	 */
	private DSColumn getDataDictionaryColumn(String tab, String col)
	{
		// Column names match case-insensitively. A null or empty table matches any table, and the
		// first match wins.
		DSColumn result = null;
		Iterator ddc = dataDictionary.listIterator();
		while (ddc.hasNext())
		{
			DSColumn dddsc = (DSColumn) ddc.next();
			if (dddsc.getColumnName().equalsIgnoreCase(col))
			{
				if ((tab == null) || (tab.length() == 0) || (dddsc.getTableName().equalsIgnoreCase(tab)))
				{
					result = dddsc;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the description of the data source, or the empty String if no data source is defined.
	 * 
	 * @return the description of the data source
	 */
	public String getDataSourceName()
	{
		if (getDevelopeDataSource() == null)
			return "";
		else
			return getDevelopeDataSource().getDSName();
	}

	/**
	 * Adds the development and, if used, the deployment data source (not a clone) to the table, keyed by their IDs.
	 * 
	 * @param v
	 */
	@Override
	protected void getDataSources(Hashtable v)
	{
		// Existing keys are never overwritten. The deployment source is only added when it is used
		// instead of the development source.
		if ((this.developmentDataSource !=null) && (!v.containsKey(this.getDevelopementDSID())))
		{
			v.put(this.getDevelopementDSID(), this.getDevelopeDataSource());
		}
		if ((!this.useDevelopmentDataSource) && (this.deploymentDataSource !=null) && (!v.containsKey(this.getDeploymentDSID())))
		{
			v.put(this.getDeploymentDSID(), this.getDeploymentDataSource());
		}
		super.getDataSources(v);
	}

	/**
	 * @return the type of the data source, or the empty String if no data source is defined.
	 */
	public String getDataSourceType()
	{

		if (getDevelopeDataSource() == null)
			return "";
		else
			return getDevelopeDataSource().getDSType();
	}

	/**
	 * Get the datasource
	 * 
	 * @return The development datasource
	 */
	@Override
	public DependentSource getDependentSource()
	{
		return this.getDevelopeDataSource();
	}

	
	public DataSource getDeploymentDataSource() {
		return this.deploymentDataSource;
	}
	
	public String getDeploymentDSID() {
		return this.deploymentDSID;
	}
	
	
	@Override
	public String getDetail()
	{
		if (this.getDevelopeDataSource() == null)
		{
			return "No DataSource!!!";
		}
		else if (tableList == null || tableList.size() == 0)
		{
			return "No Table Selected!!!";
		}
		else
		{
			return getTableNames();
		}
	}

	public DataSource getDevelopeDataSource() {
		return this.developmentDataSource;
	}
	
	public String getDevelopementDSID() {
		return this.developmentDSID;
	}
	
	public ArrayList getTableList()
	{
		return tableList;
	}

	/**
	 * Get the table list in the db action
	 * 
	 * @return "t1;t2;t3"
	 */
	public String getTableNames()
	{
		if (tableList == null || tableList.size() == 0)
			return "";
		StringBuffer tableNames = new StringBuffer();
		for (int i = 0; i < tableList.size(); i++)
		{
			if (i != 0)
				tableNames.append(';');
			tableNames.append(((DSTable) tableList.get(i)).getQualifiedTableName());
		}
		return tableNames.toString();
	}

	@Override
	public final void loadDataSources(DataSources sources)
	{
		this.developmentDataSource = sources.findDataSource(this.getDevelopementDSID());
		if (!this.useDevelopmentDataSource) {
			this.deploymentDataSource = sources.findDataSource(this.getDeploymentDSID());
		}
	}
	
	@Override
	protected void writeXml(Element node) {
		saveToXml(node);
	}
	
	@Override
	protected void readXml(Element node) {
		loadFromXml(node);
	}
	
	protected void saveToXml(Element node) {
		super.writeXml(node);
		// The flag is only written when true, so loading treats a missing attribute as the read
		// helper's default.
		if (useDevelopmentDataSource) {
			node.setAttribute("UseDevelopmentDataSource", "TRUE");
		}
		node.setAttribute("DSID", this.getDevelopementDSID());
		
		// the deployment data source ID is written even when the development data source is used
		node.setAttribute("DeploymentDSID", this.getDeploymentDSID());
		
		// writeTables calls refresh(), which may clear the sources, but the IDs above are already
		// written by then.
		writeTables(node);
		writeDataDictionary(node);
	}
	
	protected void loadFromXml(Element node) {
		super.readXml(node);
		this.useDevelopmentDataSource = XmlUtil.getAttributeBooleanValue(node, "UseDevelopmentDataSource");
		// A saved deployment ID is discarded on load whenever the development source is also used
		// for deployment.
		this.deploymentDSID = this.useDevelopmentDataSource ? null : node.getAttribute("DeploymentDSID");
		this.developmentDSID = node.getAttribute("DSID");
		tableList.clear();
		dataDictionary.clear();
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node n = node.getChildNodes().item(i);
			if (n instanceof Element) {
				Element elem = (Element) n;
				String name = elem.getNodeName();
				if (name.equals("Tables")) {
					readTables(elem);
				} else if (name.equals("DataDictionary")) {
					readDataDictionary(elem);
				}
			}
		}
	}

	protected void writeDataDictionary(Element node)
	{
		if (dataDictionary.size() == 0)
			return;
		Element elmdd = XmlUtil.addElement(node, "DataDictionary");
		Iterator lit = dataDictionary.listIterator();
		while (lit.hasNext())
		{
			DSColumn col = (DSColumn) lit.next();
			Element elmCol = XmlUtil.addElement(elmdd, "Column");
			XmlUtil.setAttributeValue(elmCol, "ColumnType", col.getColumnTypeText());
			XmlUtil.setAttributeValue(elmCol, "DataType", col.getDataTypeText());
			XmlUtil.addSafeElement(elmCol, "TableName", col.getTableName());
			// Names are written quoted and read back through setColumnNameUnquoted.
			XmlUtil.addSafeElement(elmCol, "ColumnName", col.getQuotedColumnName());
		}
	}

	protected void writeTables(Element node)
	{
		// Lets subclasses rebuild the table list before it is written.
		refresh();
		if (tableList.size() == 0)
			return;
		Element elmTables = XmlUtil.addElement(node, "Tables");
		// write each table of the table list
		{
			Iterator lit = tableList.listIterator();
			while (lit.hasNext())
			{
				DSTable table = (DSTable) lit.next();
				XmlUtil.addSafeElement(elmTables, "TableName", table.getQualifiedTableName());
			}
		}
	}


	public boolean accepts(String dataSourceType)
	{
		return false;
	}

	/**
	 * For each column of a DSColumn list, fill the data from the data dictionary
	 * @param cols
	 */
	protected final void fillColumnTypes(ArrayList cols)
	{
		if (!DataStructureUtils.isNotEmpty(cols))
		{
			return;
		}
		for (Object obj : cols)
		{
			if (obj instanceof DSColumn)
			{
				fillColumnFromDictionary((DSColumn) obj);
			}
		}
	}

	/**
	 * Fill the column from the data dictionary
	 * 
	 * @param col
	 */
	protected final void fillColumnFromDictionary(DSColumn col)
	{
		DSColumn dictionaryColumn = getDataDictionaryColumn(col.getTableName(), col.getColumnName());
		if (dictionaryColumn == null)
		{
			// check that we are not a DSColumnCriteria, as these tend to be values
			if (!(col instanceof DSColumnCriteria))
			{
				// Dictionary misses get a fixed default data type. Criteria keep theirs, since
				// their text may be a value rather than a column.
				col.setDataType(23); // set a default
			}
		}
		// found a matching column, update values
		else
		{
			col.setColumnType(dictionaryColumn.getColumnType());
			col.setDataType(dictionaryColumn.getDataType());
			// if the column has no table, assign the table to the one that found
			if ((col.getTableName() == null) || (col.getTableName().length() == 0))
			{
				col.setTableName(dictionaryColumn.getTableName());
			}
		}
	}

	
	private boolean resetAndSetDataSources(DataSource developDatasource, DataSource deployDataSource)
	{
		// Clearing first makes setDataSources assign the new sources instead of only comparing
		// them with the old ones.
		this.clearDataSources();
		return this.setDataSources(developDatasource, deployDataSource);
	}

	public final void selectDataSources(DatabaseTreeDatasourceNode preSelectedDataSourceNode)
	{
		DSSelectionDialog widget = null;
		// The deployment source is offered to the dialog only when it exists and has a non-empty
		// name.
		if ((this.getDeploymentDataSource() == null) || (this.getDeploymentDataSource().getDSName().length() <= 0)) {
			widget = new DSSelectionDialog(this.getDevelopeDataSource());
		} else {
			widget = new DSSelectionDialog(this.getDevelopeDataSource(), this.getDeploymentDataSource());
		}
		
		// no preselected node: let the user choose in the dialog
		if (preSelectedDataSourceNode == null)
		{
			if (widget.showDialog())
			{
				resetAndSetDataSources(widget.getDevelopmentDatasource(), widget.getDeploymentDatasource());
			}
		}
		// preselected node: select the datasource according to the tree selection
		else
		{
			// With a preselected node no dialog is shown, and the node's sources are applied
			// directly.
			widget.setSelectedNode(preSelectedDataSourceNode);
			widget.buildDataSources();
			resetAndSetDataSources(widget.getDevelopmentDatasource(), widget.getDeploymentDatasource());
		}
	}

	/**
	 * Copies the data sources of the given datasource specification to this datasource specification.<br>
	 * Only the data source references are overwritten. The datasource specifications have to <br>
	 * be the same type of specifications and have to be distinct objects.<br>
	 * 
	 * @param oldSpec
	 *            the datasource specification from which the data sources are used.(not <code>null</code>)
	 */
	public final void copyDataSourcesFrom(DatasourceSpecification oldSpec)
	{
		// Copies references only, so both specifications share the same DataSource objects
		// afterwards.
		this.deploymentDSID = oldSpec.getDeploymentDSID();
		this.developmentDSID = oldSpec.getDevelopementDSID();
		
		this.deploymentDataSource = oldSpec.getDeploymentDataSource();
		this.developmentDataSource = oldSpec.getDevelopeDataSource();
		this.useDevelopmentDataSource = oldSpec.useDevelopmentDataSource;

	}

	public final void setTableList(ArrayList tableList)
	{
		this.tableList = tableList;
	}

	protected void readDataDictionary(Element node)
	{
		dataDictionary.clear();
		if (node == null)
			return;
		NodeList nlstDDColumns = node.getChildNodes();
		for (int i = 0; i < nlstDDColumns.getLength(); i++)
		{
			Node itemNode = nlstDDColumns.item(i);
			if (itemNode instanceof Element)
			{
				Element elmColumn = (Element) itemNode;
				String itemName = elmColumn.getNodeName();
				if (itemName.equalsIgnoreCase("Column"))
				{
					DSColumn col = new DSColumn();

					col.setDataTypeFromText(XmlUtil.getAttributeValue(elmColumn, "DataType"));
					col.setColumnTypeFromString(XmlUtil.getAttributeValue(elmColumn, "ColumnType"));
					col.setColumnNameUnquoted(XmlUtil.getText(XmlUtil.getChildElement("ColumnName", elmColumn)));
					col.setTableName(XmlUtil.getText(XmlUtil.getChildElement("TableName", elmColumn)));
					dataDictionary.add(col);
				}
			}
		}
	}

	protected void readTables(Element node)
	{
		tableList.clear();
		NodeList tnodes = node.getChildNodes();
		for (int i = 0; i < tnodes.getLength(); i++)
		{
			Node inode = tnodes.item(i);
			if (inode instanceof Element)
			{
				Element elmTable = (Element) inode;
				String itemName = elmTable.getNodeName();
				if (itemName.equalsIgnoreCase("TableName"))
				{
					String p = XmlUtil.getText(elmTable);
					if (p != null && p.length() > 0)
					{
						// Saved names are qualified; the part before the dot is dropped and the
						// owner is left empty.
						tableList.add(new DSTable("", StringUtil.substringAfterDot(p))); // the table is added without an owner
					}
				}
			}
		}
	}



	@Override
	public final void registerDataSources(DataSources sources)
	{
		
		// Unlike getDataSources, this registers the deployment source even when the development
		// source is used for deployment.
		if ((this.getDevelopeDataSource() != null) && (!sources.hasDataSource(this.getDevelopementDSID())))
		{
			sources.addDataSource(this.getDevelopeDataSource());
		}

		if ((this.getDeploymentDataSource() != null) && (!sources.hasDataSource(this.getDeploymentDSID())))
		{
			sources.addDataSource(this.getDeploymentDataSource());
		}
	}

	public void resetIfEmpty()
	{
		// An empty table list means no usable query, so both sources and both IDs are dropped.
		if (tableList.size() == 0)
		{
			clearDataSources();
		}
	}

	public void refresh()
	{
		resetIfEmpty();
	}
	/**
	 * For each column of a DSColumn list, add it to the dictionary
	 * @param cols
	 */
	protected final void fillDictionaryFromColumns(ArrayList cols)
	{
		if (!DataStructureUtils.isNotEmpty(cols))
		{
			return;
		}

		for (Object obj : cols)
		{
			if (obj instanceof DSColumn)
			{
				addToDataDictionary((DSColumn) obj);
			}
		}
	}

	/**
	 * Add a column to the dictionary if it does not already exist
	 * @param col
	 */
	protected final void addToDataDictionary(DSColumn col)
	{
		// unless it is an expression, the column has to have a table and name
		if (!col.isExpression() && (col.getTableName().length() <= 0 || col.getColumnName().length() <= 0))
		{
			return;
		}
		DSColumn c = getDataDictionaryColumn(col.getTableName(), col.getColumnName());
		if (c == null)
		{
			c = new DSColumn();
			c.setColumnName(col.getColumnName());
			c.setTableName(col.getTableName());
			c.setColumnType(col.getColumnType());
			c.setDataType(col.getDataType());
			dataDictionary.add(c);
		}
	}

	protected final void addTablesFromColumns(ArrayList cols)
	{
		if (!DataStructureUtils.isNotEmpty(cols))
		{
			// An empty or null list only prints a message and adds nothing.
			System.out.println(DataStructureUtils.getExceptionMessage(cols));
			return;
		}

		for (Object item : cols)
		{
			if (item instanceof DSColumn)
			{
				addTableFromColumn((DSColumn) item);
			}
		}
	}

	protected final void addTableFromColumn(DSColumn col)
	{
		// if the col is a constant dont translate
		if (col.isExpression())
			return;
		// the column has to have a table and name
		if (!col.isExpression() && (col.getTable() == null || col.getTableName().length() <= 0))
		{
			return;
		}
		if (!tableList.contains(col.getTable()))
		{
			tableList.add(new DSTable(col.getTableOwner(), col.getTableName()));
		}
	}

}
