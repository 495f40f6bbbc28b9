/*
 * Root node for one kind of data source list, backed by an XML file in the application home
 * directory. The type index 0, 1 or 2 picks the file name, the expected root element and the
 * concrete child node class created on read. loadForType builds a node, reads the file if it
 * exists and parses, then sorts the children. saveToFile writes all children back under a
 * DataSources element.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.configuration.UserPreference;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.File;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseTreeIniNode extends DatabaseTreeNode {
	/**
	 * Index 0 is JDBC, while indexes 1 and 2 both use odbc.ini with the ODBCINI root, so these two
	 * share one file.
	 */
	private static final String[] iniFileNames = {"jdbc.ini","odbc.ini","odbc.ini"};
	private static final String[] rootElementNames = {"JDBCINI","ODBCINI","ODBCINI"};
	
	private boolean childrenLoaded = false;
	private int datasourceType;

	/**
	 * Returns null for an out-of-range type. A missing or unparseable file yields an empty but
	 * usable node rather than an error. Collections.sort needs the child nodes to be mutually
	 * comparable.
	 */
	public static DatabaseTreeIniNode loadForType(int datasourceType) {
		if ((datasourceType < 0) || (datasourceType >= iniFileNames.length)) {
			return null;
		}
		
		DatabaseTreeIniNode iniNode = new DatabaseTreeIniNode(datasourceType);
		File iniFile = new File(UserPreference.getApplicationHomeDir(), iniFileNames[datasourceType]);
		if (!iniFile.exists()) {
			return iniNode;
		}
		
		Document document;
		try {
			document = XmlUtil.parseFile(iniFile);
		} catch (Exception e) {
			return iniNode;
		}
		
		iniNode.readXml(document.getDocumentElement());
		
		Collections.sort(iniNode.getChildren());
		return iniNode;
	}

	public DatabaseTreeIniNode() {
		super(INI_TYPE);
	}

	/**
	 * Only loadForType sets the type; the public constructor leaves it at 0.
	 */
	private DatabaseTreeIniNode(int datasourceType) {
		this();
		this.datasourceType = datasourceType;
	}

	public final boolean acceptsChild(DatabaseTreeNode node) {
		if (node.getNodeType() == DATASOURCE_TYPE) {
			return true;
		}
		return false;
	}

	public int getDatasourceType() {
		return datasourceType;
	}

	public final boolean isChildrenLoaded() {
		return childrenLoaded;
	}

	/**
	 * Each child writes itself into its own DataSource element, in child order.
	 */
	public final void writeXml(Element element) {
		Element elm = XmlUtil.addElement (element, "DataSources");
		for (int i = 0; i < getChildCount(); ++i) {
			Element e = XmlUtil.addElement (elm, "DataSource");
			this.getChild(i).writeXml(e);
		}
	}

	public final void readXml(Element element) {
		if (element.getNodeName() != rootElementNames[getDatasourceType()]) {
			return;
		}
		
		Element elm = XmlUtil.getChildElement ("DataSources", element );
		if (elm == null) {
			return;
		}
		
		NodeList dataSources = elm.getChildNodes();
		for (int i = 0; i < dataSources.getLength(); ++i) {
			Node dataSource = dataSources.item(i);
			
			if (dataSource.getNodeType() == Node.ELEMENT_NODE
					&& "DataSource".equals(dataSource.getNodeName())) {
				DatabaseTreeDatasourceNode datasourceNode;
				// Type 0 builds JDBC nodes, 1 ODBC nodes and 2 Mac ODBC nodes; any other value
				// falls back to the plain base node.
				if (this.getDatasourceType() == 0) {
					datasourceNode = new DatabaseTreeJDBCDatasourceNode();
				} else if (this.getDatasourceType() == 1) {
					datasourceNode = new DatabaseTreeODBCDatasourceNode();
				} else if (this.getDatasourceType() == 2) {
					datasourceNode = new DatabaseTreeMacODBCDatasourceNode();
				} else {
					datasourceNode = new DatabaseTreeDatasourceNode();
				}
				// The node is attached to this parent before its own XML is read into it.
				this.addChild(datasourceNode);
				datasourceNode.readXml((Element)dataSource);
			}
		}
	}

	public final void setChildrenLoaded (boolean loaded) {
		this.childrenLoaded = loaded;
	}

	/**
	 * Types 1 and 2 both show as ODBC, and an unknown type shows as an empty string.
	 */
	public final String toString () {
		switch (datasourceType) {
		case 0:
			return "JDBC";
		case 1:
			return "ODBC";
		case 2:
			return "ODBC";
		}
		return "";
	}

	/**
	 * Rebuilds the whole document from the current children, stamped with a fixed Version
	 * attribute, and overwrites the type's file. Any failure is only printed, so callers get no
	 * signal that saving failed.
	 */
	public final void saveToFile() {
		try {
			Document document = XmlUtil.newDocument ();
			{
				Element elm = document.createElement (rootElementNames[getDatasourceType()]);
				elm.setAttribute ("Version", "0x00010000");
				document.appendChild (elm);
				writeXml (elm);
			}
			
			String fileName = iniFileNames[getDatasourceType()];
			File iniFile = new File(UserPreference.getApplicationHomeDir(), fileName);
			XmlUtil.writeDocument (document, iniFile);
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}
}
