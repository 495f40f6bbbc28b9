/*
 * Represents one table under a datasource, identified by owner, name and type, and holding only
 * column nodes. Its label and id are the table name, which is how getChild(String) and the model's
 * getPrimaryColumn find it. It saves and restores its three fields as child XML elements.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.StringUtil;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseTreeTableNode extends DatabaseTreeNode {
	private String tableOwner = "";

	private String tableName = "";

	private String tableType = "";

	private static ImageIcon tableIcon = UtilTools.getDatabaseImageIcon("tableIcon.png");

	public DatabaseTreeTableNode() {
		setNodeType(DatabaseTreeNode.TABLE_TYPE);
	}

	public DatabaseTreeTableNode(String tableOwner, String tableName, String tableType) {
		setNodeType(DatabaseTreeNode.TABLE_TYPE);
		this.tableOwner = tableOwner;
		this.tableName = tableName;
		this.tableType = tableType;
	}

	/**
	 * Any other node type is refused, so addChild returns -1 and setChildren skips it.
	 */
	public final boolean acceptsChild(DatabaseTreeNode child) {
		if (child.getNodeType() == DatabaseTreeNode.COLUMN_TYPE) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Two DatabaseTableNodes are the same if they have the same table name, owner and type.
	 */
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof DatabaseTreeTableNode) {
			DatabaseTreeTableNode otherNode = (DatabaseTreeTableNode) other;
			// Comparison is case-sensitive on all three fields. Since ArrayList.indexOf uses
			// equals, two table nodes with equal fields count as the same child.
			if (!tableName.equals(otherNode.getTableName())) {
				return false;
			}

			if (!tableOwner.equals(otherNode.tableOwner)) {
				return false;
			}
			if (!tableType.equals(otherNode.tableType)) {
				return false;
			}
			return true;
		}
		return false;
	}

	public ImageIcon getIcon() {
		return tableIcon;
	}

	public String getProperty() {
		// Gives two lines, for example "Table Owner: dbo" followed by "Table Name: orders".
		String info = "Table Owner: " + getTableOwner();
		info+= ("\nTable Name: " + getTableName()); 
		return info;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTableOwner() {
		return tableOwner;
	}

	public String getTableType() {
		return tableType;
	}
	public String getToolTipText() {
		// For example, owner "dbo" and table "orders" give "dbo:orders".
		return getTableOwner() + ":" + getTableName();
	}

	public final void writeXml(final Element node) {
		XmlUtil.addTextElement(node, "TableOwner", getTableOwner());
		XmlUtil.addTextElement(node, "TableType", getTableType());
		XmlUtil.addTextElement(node, "TableName", getTableName());
	}
	
	public final void readXml(final Element node) {
		// Elements may come in any order and unknown ones are ignored; a null element leaves the
		// fields unchanged.
		if (node == null) {
			return;
		}
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = childNode.getNodeName();
				String nodeText = XmlUtil.getText(childNode);
				if ("TableOwner".equals(nodeName)) {
					setTableOwner(nodeText);
				} else if ("TableName".equals(nodeName)) {
					setTableName(nodeText);
				} else if ("TableType".equals(nodeName)) {
					setTableType(nodeText);
				}
			}
		}
	}

	private void setTableName(String tableName) {
		// Names read from XML pass through StringUtil.substringAfterDot, while the constructor
		// stores its argument unchanged.
		this.tableName = StringUtil.substringAfterDot(tableName);
	}

	private void setTableOwner(String tableOwner) {
		this.tableOwner = tableOwner;
	}

	private void setTableType(String tableType) {
		this.tableType = tableType;
	}

	/**
	 * This is also the node's id, since getId defaults to toString.
	 */
	public final String toString() {
		return tableName;
	}
}
