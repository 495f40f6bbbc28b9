/*
 * A datasource node for ODBC connections. It fixes the type to "ODBC" and lazily supplies an
 * ODBCDataSource to the inherited connection logic. It also adds a DriverClass element to the XML
 * that the parent class writes and reads.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.databaseView.datasource.ODBCDataSource;
import com.zalrovan.witangostudio.databaseView.datasource.ZalrovanDataSource;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.sql.SQLException;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseTreeODBCDatasourceNode extends DatabaseTreeDatasourceNode {

	public DatabaseTreeODBCDatasourceNode() {
		setDevelopeDSType("ODBC");
	}

	/**
	 * The name is used both as DS name and as host, so getDatasource finds this node by that name
	 * together with type "ODBC".
	 */
	public DatabaseTreeODBCDatasourceNode(final String dsName, final String dbms) {
		this();
		setDevelopeDSName(dsName);
		setDevelopeHost(dsName);
		setDriverString(dbms);
	}

	public ZalrovanDataSource getDataSource() throws ClassNotFoundException, SQLException {
		// The data source is set only when empty, so an existing one is reused;
		// super.getDataSource then works with it.
		if (dataSource == null) {
			dataSource = new ODBCDataSource();
		}
		return super.getDataSource();
	}

	public String getDSName() {
		return getDevelopeDSName();
	}

	public ImageIcon getIcon() {
		return odbcIcon;
	}
	public final void writeXml(final Element node) {
		XmlUtil.addTextElement(node, "DriverClass", getDriverString());
		super.writeXml(node);
	}
	
	public final void readXml(final Element node) {
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = childNode.getNodeName();
				if ("DriverClass".equals(nodeName)) {
					setDriverString(XmlUtil.getText(childNode));
				}
			}
		}
		super.readXml(node);
	}
}
