/*
 * Tree node for one configured data source, holding separate development and deployment connection
 * settings, a driver string, an ask-each-time flag and a lazily opened connection. It accepts only
 * table nodes as children. Its XML form is a set of attributes plus developeInfo, DeployInfo and
 * Tables child elements, and readXml expects exactly the element names writeXml produces.
 * Subclasses create the concrete ZalrovanDataSource; this class only reconnects, hands it out and
 * closes it.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.databaseView.datasource.ZalrovanDataSource;
import com.zalrovan.witangostudio.util.DriverList;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.sql.SQLException;
import java.util.ListIterator;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseTreeDatasourceNode extends DatabaseTreeNode {
	private String driverString;
	/**
	 * Defaults to true for new nodes, but readXml replaces it with whatever the AskEachTime
	 * attribute says.
	 */
	private boolean askEachTime = true;
	
	/**
	 * Development settings drive the label, tooltip and properties; deployment settings are
	 * persisted only when useDevelopmentDataSource is false.
	 */
	private DatasourceInfo developeInfo;
	private DatasourceInfo deployInfo;
	
	/**
	 * Stays null here; a subclass must assign it, as the JDBC node does in its getDataSource
	 * override, before any connection can be made.
	 */
	protected ZalrovanDataSource dataSource;
	
	public static ImageIcon jdbcIcon = UtilTools.getDatabaseImageIcon("jdbcDatabase.png");
	public static ImageIcon odbcIcon = UtilTools.getDatabaseImageIcon("odbcDatabase.png");
	
	private boolean useDevelopmentDataSource;
	
	{
		// The instance initializer runs before any constructor body, so every subclass starts in
		// development mode with fresh, empty settings objects.
		useDevelopmentDataSource = true;
		dataSource = null;
	
		developeInfo = new DatasourceInfo();
		deployInfo = new DatasourceInfo();
	}

	public DatabaseTreeDatasourceNode() {
		super(DATASOURCE_TYPE);
	}

	public final boolean acceptsChild(DatabaseTreeNode node) {
		if(node.getNodeType()==DatabaseTreeNode.TABLE_TYPE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when no data source has been created; otherwise reconnects first if
	 * testConnection reports the connection down, passing this node so the connection can read its
	 * settings.
	 */
	public ZalrovanDataSource getDataSource() throws ClassNotFoundException, SQLException {
		if(dataSource == null)
			return null;
		else
		{
			if(dataSource.testConnection()==false){
				dataSource.connect(this);
			}
			return dataSource;
		}
	}

	public String getDeployDatabase() {
		return deployInfo.getDatabase();
	}

	public String getDeployDBMS() {
		return deployInfo.getDBMS();
	}

	public String getDeployDSName() {
		return deployInfo.getDSName();
	}

	public String getDeployDSType() {
		return deployInfo.getDSType();
	}

	public String getDeployHost() {
		return deployInfo.getHost();
	}

	public String getDeployPassword() {
		return deployInfo.getPassword();
	}

	public String getDeployUserName() {
		return deployInfo.getUserName();
	}

	public String getDevelopeDatabase() {
		return developeInfo.getDatabase();
	}

	public String getDevelopeDBMS() {
		return developeInfo.getDBMS();
	}

	public String getDevelopeDSName() {
		return developeInfo.getDSName();
	}

	public String getDevelopeDSType() {
		return developeInfo.getDSType();
	}

	public String getDevelopeHost() {
		return developeInfo.getHost();
	}

	public String getDevelopePassword() {
		return developeInfo.getPassword();
	}

	public String getDevelopeUserName() {
		return developeInfo.getUserName();
	}

	public String getDriverString() {
		return driverString;
	}

	/**
	 * No icon at this level; the concrete node types override this.
	 */
	public ImageIcon getIcon() {
		return null;
	}

	/**
	 * For JDBC sources the stored driver class is shown by its display name from
	 * DriverList.drivers, which becomes an empty string when the driver is not listed; other types
	 * show the raw driver string.
	 */
	public String getProperty() {
		String prop = "Datasource: ";
		prop += getDevelopeDSName();
		prop += "\nType: " + getDevelopeDSType();
		if ("JDBC".equals(getDevelopeDSType())) {
			prop += "\nDriver: " + DataUtil.getDriverDisplayName(DriverList.drivers, getDriverString());
		} else {
			prop += "\nDriver: " + getDriverString();
		}
		prop += "\nAsk Each Time: " + (isAskEachTime()?"Yes":"No");
		return prop;
	}

	public String getToolTipText() {
		return getDevelopeDSName();
	}

	public final boolean isAskEachTime() {
		return askEachTime;
	}

	public final boolean hasChildren(){
		boolean has;
		if(this.children.isEmpty())
			has = false;
		else
			has = true;
		return has;
	}

	public final boolean isUseDevelopmentDataSource() {
		return useDevelopmentDataSource;
	}

	/**
	 * Attributes come first, then developeInfo. The DeployInfo element is always added but left
	 * empty when development settings are reused, which matches readXml skipping it in that case.
	 * Each child table is written, in list order, under Tables.
	 */
	public void writeXml(Element element) {
		if (element == null)
			return;

		element.setAttribute ("AskEachTime", askEachTime?"True":"False");

		element.setAttribute ("UseDevelopmentDataSource", useDevelopmentDataSource?"True":"False");
		
		Element elm = XmlUtil.addElement (element, "developeInfo");
		developeInfo.writeXml(elm);
		
		elm = XmlUtil.addElement (element, "DeployInfo");
		if (useDevelopmentDataSource==false){
			deployInfo.writeXml(elm);
		}

		elm = XmlUtil.addElement (element, "Tables");
		if (this.children != null)
		{
			for ( ListIterator litr = this.children.listIterator (); litr.hasNext (); )
			{
				DatabaseTreeNode subnode = (DatabaseTreeNode)litr.next ();
				subnode.writeXml (XmlUtil.addElement (elm, "Table"));
			}
		}
	}

	/**
	 * Boolean.parseBoolean accepts "True" written by writeXml case-insensitively; a missing
	 * attribute reads as an empty string and therefore false, so an absent AskEachTime turns off
	 * the field's true default. Tables found here are appended to any children already present.
	 */
	public void readXml(Element element) {
		if (element == null) 
			return;
		
		Element elm;
		
		askEachTime = Boolean.parseBoolean (element.getAttribute ("AskEachTime"));
		
		useDevelopmentDataSource = Boolean.parseBoolean(element.getAttribute("UseDevelopmentDataSource"));
		
		elm = XmlUtil.getChildElement ("developeInfo", element);
		developeInfo.readXml (elm, askEachTime);
		
		
		// Deployment settings are read only when the node does not reuse the development settings,
		// mirroring writeXml.
		if (useDevelopmentDataSource == false){
			elm = XmlUtil.getChildElement ("DeployInfo", element);
			deployInfo.readXml (elm, askEachTime);
		}
		
		elm = XmlUtil.getChildElement ("Tables", element);
		if (elm != null)
		{
			NodeList tables = elm.getChildNodes ();
			for (int i = 0; i < tables.getLength (); ++i)
			{
				Node tbl = elm.getChildNodes ().item (i);
				// Text and whitespace nodes between elements are skipped; only element children
				// named Table become table nodes.
				if (tbl.getNodeType () == Node.ELEMENT_NODE
						&& "Table".equals(tbl.getNodeName ()))
				{
					DatabaseTreeTableNode tableNode = new DatabaseTreeTableNode ();
					tableNode.readXml ((Element)tbl);
					addChild (tableNode);
				}
			}
		}
	}

	/**
	 * Closes and drops the connection only when it tests alive; a dead connection keeps its
	 * reference, so getDataSource will try to reconnect it later.
	 */
	public final void closeDataSource() throws SQLException{
		if (dataSource == null){
			return;
		}else
		{
			if (dataSource.testConnection()){
				dataSource.close();
				dataSource = null;
			}
		}
	}
	
	public final void setAskEachTime(boolean askEachTime) {
		this.askEachTime = askEachTime;
	}

	public final void setDeployDSName(String deployDSName) {
		deployInfo.setDSName(deployDSName);
	}

	public final void setDeployDSType(String deployDSType) {
		deployInfo.setDSType(deployDSType);
	}
	
	public final void setDeployHost(String deployHost) {
		deployInfo.setHost(deployHost);
	}
	
	public final void setDeployPassword(String deployPassword) {
		deployInfo.setPassword(deployPassword);
	}
	
	public final void setDeployUserName(String deployUserName) {
		deployInfo.setUserName(deployUserName);
	}

	public final void setDevelopeDSName(String developeDSName) {
		developeInfo.setDSName(developeDSName);
	}

	public final void setDevelopeDSType(String developeDSType) {
		developeInfo.setDSType(developeDSType);
	}
	
	public final void setDevelopeHost(String developeHost) {
		developeInfo.setHost(developeHost);
	}
	
	public final void setDevelopePassword(String developePassword) {
		developeInfo.setPassword(developePassword);
	}
	
	public final void setDevelopeUserName(String developeUserName) {
		developeInfo.setUserName(developeUserName);
	}

	public final void setDriverString(String driverString) {
		this.driverString = driverString;
	}

	/**
	 * Marks the parent ini node as having its children loaded. The parent must be a
	 * DatabaseTreeIniNode or the cast throws.
	 */
	public final void ensureParentEnabled(boolean forceReload){
		DatabaseTreeIniNode node = (DatabaseTreeIniNode)getParent();
		if (!node.isChildrenLoaded())
			node.setChildrenLoaded(true);
	}

	public final void setUseDevelopmentDataSource(boolean useDevelopmentDataSource) {
		this.useDevelopmentDataSource = useDevelopmentDataSource;
	}

	/**
	 * The tree label is the development data source name, the same text the tooltip uses.
	 */
	public final String toString() {
		return getDevelopeDSName();
	}
}
