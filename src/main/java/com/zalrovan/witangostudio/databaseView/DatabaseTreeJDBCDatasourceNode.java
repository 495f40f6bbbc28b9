/*
 * JDBC data source node that adds a JDBC URL and an ordered list of name-value connection
 * properties to the base data source settings. It lazily creates a JDBCDataSource when a
 * connection is first requested. In XML it writes DriverClass, URL and Properties elements before
 * delegating to the base class for the shared attributes and children. The copy constructor
 * duplicates the driver, URL and properties from another node.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.databaseView.datasource.JDBCDataSource;
import com.zalrovan.witangostudio.databaseView.datasource.ZalrovanDataSource;
import com.zalrovan.witangostudio.querySpecification.Property;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseTreeJDBCDatasourceNode extends DatabaseTreeDatasourceNode {
	private String  url;
	/**
	 * Null until the first addProperty call, so getProperties can return null.
	 */
	private ArrayList properties;

	public DatabaseTreeJDBCDatasourceNode() {
		// Runs after the base initializer, so the development type is JDBC unless a subclass
		// constructor changes it.
		this.setDevelopeDSType("JDBC");
	}

	public DatabaseTreeJDBCDatasourceNode(DatabaseTreeJDBCDatasourceNode origData) {
		this();
		copyFrom(origData);
	}

	public final void addProperty(String name, String value) {
		if (properties == null)
			properties = new ArrayList();
		
		properties.add(new Property(name, value));
	}

	/**
	 * Copies the URL, driver string and each property as a new Property; properties are appended
	 * to any existing ones. Names, hosts, credentials and flags are not copied.
	 */
	protected final void copyFrom(DatabaseTreeJDBCDatasourceNode origData) {
		this.url = origData.getURL();
		this.setDriverString(origData.getDriverString());
		
		ArrayList origProperties = origData.getProperties();
		if (origProperties != null)
		{
			for (ListIterator litr = origProperties.listIterator(); litr.hasNext(); )
			{
				Object obj = litr.next();
				Property prop = (Property)obj;
				addProperty(prop.getName(), prop.getValue());
			}
		}
	}

	/**
	 * Creates the JDBC data source on first use, then lets the base class reconnect it if its
	 * connection test fails.
	 */
	public ZalrovanDataSource getDataSource() throws ClassNotFoundException, SQLException {
		if(dataSource == null)
		{
			dataSource = new JDBCDataSource();
		}
		
		return super.getDataSource();
	}

	public ImageIcon getIcon() {
		return jdbcIcon;
	}

	public ArrayList getProperties() {
		return properties;
	}

	public String getURL() {
		return url;
	}

	/**
	 * Each property becomes an element named after the property with its value as text. The base
	 * class then adds its attributes and child elements to the same element.
	 */
	public final void writeXml(Element element) {
		XmlUtil.addTextElement(element, "DriverClass", this.getDriverString());
		XmlUtil.addTextElement(element, "URL", this.getURL());

		Element properties = XmlUtil.addElement(element, "Properties");
		ArrayList props = this.getProperties();
		if (props != null) {
			for (ListIterator litr = props.listIterator(); litr.hasNext(); ) {
				Object obj = litr.next();
				Property prop = (Property)obj;
				XmlUtil.addTextElement(properties, prop.getName(), prop.getValue());
			}
		}
		super.writeXml(element);
	}

	/**
	 * Child elements in any order are recognised by name, and unknown ones are ignored. Every
	 * element inside Properties becomes a property named after its tag. The base class then reads
	 * attributes, settings and tables from the same element.
	 */
	public final void readXml(Element element) {
		NodeList props = element.getChildNodes ();
		for (int i = 0; i < props.getLength (); ++i) {
			Node property = props.item(i);
			if (property.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			
			String name = property.getNodeName();
			if ("DriverClass".equals(name)) {
				setDriverString(XmlUtil.getText(property));
			}
			else if ("URL".equals(name)) {
				this.url = XmlUtil.getText(property);
			}
			else if ("Properties".equals(name)) {
				NodeList dbProperties = property.getChildNodes();
				for (int j = 0; j < dbProperties.getLength(); ++j) {
					Node dbProperty = dbProperties.item(j);
					if (dbProperty.getNodeType() == Node.ELEMENT_NODE) {
						String dbName = dbProperty.getNodeName();
						String dbValue = XmlUtil.getText(dbProperty);
						addProperty(dbName, dbValue);
					}
				}
			}
		}
		super.readXml(element);
	}

	public final void setURL(String url) {
		this.url = url;
	}
}
