/*
 * Holds the connection settings of one datasource and moves them to and from the child elements of
 * an XML element. writeXml emits DSType, DSN, DBMS, Host and Database, then a nested UserInfo
 * element whose UserName and Password go through WiEncryption. readXml walks the child elements
 * and matches them by name, so their order does not matter. It decrypts credentials before storing
 * them, so the fields hold the decrypted form.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Connection settings for one datasource, read from and written to XML elements.
 */
public class DatasourceInfo implements Serializable {
	/**
	 * Datasource type
	 */
	private String dsType;

	/**
	 * Datasource Name.
	 */
	private String dsName;

	/**
	 * Stored as decrypted text; only writeXml's output carries the encrypted form.
	 */
	private String userName;

	private String password;

	private String dbms;

	private String host;

	private String database;

	public String getDatabase() {
		return database;
	}

	public String getDBMS() {
		return dbms;
	}

	public String getDSName() {
		return dsName;
	}

	public String getDSType() {
		return dsType;
	}

	public String getHost() {
		return host;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public final void writeXml(final Element node) {
		if (node == null) {
			return;
		}
		// Credentials are written under a UserInfo element marked Encrypted="True", each value
		// passed through WiEncryption.encrypt.
		XmlUtil.addTextElement(node, "DSType", getDSType());
		XmlUtil.addTextElement(node, "DSN", getDSName());
		XmlUtil.addTextElement(node, "DBMS", getDBMS());
		XmlUtil.addTextElement(node, "Host", getHost());
		XmlUtil.addTextElement(node, "Database", getDatabase());
		Element userInfo = XmlUtil.addElement(node, "UserInfo");
		userInfo.setAttribute("Encrypted","True");
		XmlUtil.addTextElement(userInfo, "UserName", WiEncryption.encrypt(getUserName()));
		XmlUtil.addTextElement(userInfo, "Password", WiEncryption.encrypt(getPassword()));
	}
	
	/**
	 * A null node leaves every field unchanged, and unknown element names are ignored.
	 */
	public final void readXml(final Element node, boolean skipPrompt) {
		if (node == null) {
			return;
		}
		// getChildNodes also returns text nodes such as indentation whitespace, which the
		// ELEMENT_NODE check skips.
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = childNode.getNodeName();
				// UserInfo is matched before the plain fields because its values sit one level
				// deeper and must be decrypted.
				if("UserInfo".equals(nodeName)) {
					NodeList userInfoNodes = childNode.getChildNodes();
					for (int j = 0; j < userInfoNodes.getLength(); j++) {
						Node userInfoChildNode = userInfoNodes.item(j);
						if (userInfoChildNode.getNodeType() == Node.ELEMENT_NODE) {
							String userInfoNodeName = userInfoChildNode.getNodeName();
							// When skipPrompt is true, UserInfo is skipped and the existing user
							// name and password are kept. Otherwise decrypt is applied without
							// checking the Encrypted attribute.
							if(!skipPrompt) {
								if("UserName".equals(userInfoNodeName)) {
									setUserName(WiEncryption.decrypt(XmlUtil.getText(userInfoChildNode)));
								}
								else if("Password".equals(userInfoNodeName)) {
									setPassword(WiEncryption.decrypt(XmlUtil.getText(userInfoChildNode)));
								}								
							}
						}
					}
				}
				else {
					// Text is read for every element, including names that match nothing below.
					String nodeText = XmlUtil.getText(childNode);
	
					// Each match overwrites the field, so a repeated element keeps the last value:
					// DSN "a" then DSN "b" leaves dsName as "b".
					if ("DSType".equals(nodeName)) {
						setDSType(nodeText);
					} else if ("DSN".equals(nodeName)) {
						setDSName(nodeText);
					} else if ("DBMS".equals(nodeName)) {
						setDBMS(nodeText);
					} else if ("Host".equals(nodeName)) {
						setHost(nodeText);
					} else if ("Database".equals(nodeName)) {
						setDatabase(nodeText);
	
					}
				}
			}
		}

	}
	
	public final void setDSName(String dsName) {
		this.dsName = dsName;
	}

	public final void setDSType(String dsType) {
		this.dsType = dsType;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Private, as is setDatabase, so DBMS and Database can only be set from outside through
	 * readXml.
	 */
	private void setDBMS(String dbms) {
		this.dbms = dbms;
	}

	private void setDatabase(String database) {
		this.database = database;
	}
}
