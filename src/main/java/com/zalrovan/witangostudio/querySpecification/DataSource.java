package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.WiEncryption;
import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Representing the DataSource tag in a satchel file.  This section describes 
 * database connections in a satchel file.
 */
public class DataSource extends DependentSource
{
	/**
	 * The type of this data source.  Currently could be JDBC or ODBC.
	 */
	private String dsType = "";
	
	
	/**
	 * The data source name
	 */
	private String dsName = "";
	
	/**
	 * The host name
	 */
	private String host = "";
	
	/**
	 * The database name
	 */
	private String database = "";

	/**
	 * The database management system for which the data source communicates with.
	 * e.g. Oracle
	 */
	private String dbms = "";
	
	/**
	 * The user name
	 */
	private String userName = "";
	
	/**
	 * The user password
	 */
	private String password = "";
	
	/**
	 * The data source ID
	 */
	private String dataSourceId;
	
	

	/**
	 * Overriden method to do clone
	 */
	public Object clone() {
		try {
			// Any failure yields null, so callers must handle a null clone.
			return super.clone();
		} catch (Exception ex) {
			return null;
		}
	}
	
	
	/**
	 * Compare to another data source
	 * 
	 * @param dsrc The passed in data source
	 * @return True if this is the same as the source
	 */
	final public boolean equals(Object dsrc) {
		// Equality delegates to isSameSource, so DSN, DBMS, database and ID play no part in it.
		if (dsrc instanceof DataSource) {
			return this.isSameSource((DataSource)dsrc);
		}
		
		return false;
	}

    
	/**
	 * Return the database name for this data source 
	 * 
	 * @return The database name for this data source
	 */
	public String getDatabase() {
		return database;
	}

	
	/**
	 * Return the database management system for which the data source communicates.
	 * 
	 * @return The database management system for which the data source communicates.
	 */
	public String getDBMS() {
		return dbms;
	}

	
	/**
	 * @see com.zalrovan.witangostudio.querySpecification.DependentSource#getDisplayName
	 */
	public String getDisplayName() {
		return getDSName();
	}

	
	/**
	 * Get the DSName for this data source.  The display name should be used for 
    	 * a friendly display. 
	 * 
	 * @return The DSName
	 */
	public String getDSName() {
		return dsName;
	}
	
	
	/**
	 * Get the DSType for this data source.  This string signifies the type of the
	 * data source.  Currently it could be JDBC or ODBC. 
	 * 
	 * @return The DSType
	 */
	public String getDSType() {
		return dsType;
	}
	
	
	/**
	 * Get the name of the host server
	 * 
	 * @return The name of the host server
	 */
	public String getHost() {
		return host;
	}

	
	/**
	 * Get the id that uniquely identifies this data source in a satchel file.
	 * 
	 * @return The id in the satchel file that uniquely identifies this data source.
	 */
	public String getID() {
		return dataSourceId;
	}
	
	/**
	 * @see com.zalrovan.witangostudio.querySpecification.DependentSource#getImageIcon
	 */
	public ImageIcon getImageIcon() {
		// The types are matched exactly and case-sensitively; any other type, including an empty
		// one, gets null.
		if (getDSType().equals("JDBC"))
		{
			return DatabaseTreeDatasourceNode.jdbcIcon;
		}
		else if (getDSType().equals("ODBC"))
		{
			return DatabaseTreeDatasourceNode.odbcIcon;
		}
		return null;
	}
	
	/**
	 * Get the password
	 * 
	 * @return The password
	 */
	public String getPassword()
	{
		return password;
	}
	
	
	/**
	 * Return user name for this data source.  User name is used to get database access rights.
	 * 
	 * @return User name for this data source.
	 */
	public String getUserName() {
		return userName;
	}

	
	/**
	 * Compare to another data source to see if they are the same
	 * 
	 * @param dsrc The passed in data source
	 * @return True if they are the same data source
	 */
	final public boolean isSameSource(DataSource dsrc) {
		// Two sources match when type, host, user name and password are all equal; two nulls are equal.
		if (dsrc == null) return false;
		if (this == dsrc) return true;
		if (java.util.Objects.equals(this.getDSType(), dsrc.getDSType()) == false) return false;
		if (java.util.Objects.equals(this.getHost(), dsrc.getHost()) == false) return false;
		if (java.util.Objects.equals(this.getUserName(), dsrc.getUserName()) == false) return false;
		if (java.util.Objects.equals(this.getPassword(), dsrc.getPassword()) == false) return false;
		return true;
	}


	/**
	 * Serialize to XML
	 * 
	 * @param elem The parent XML element for the DataSource
	 */
	final public void toXml(Element elem) {
		// The ID is written as an attribute, and fromXml reads it back with getAttribute.
		Element datasrc = XmlUtil.addElementWithAttribute(elem, "DataSource", "ID", dataSourceId);

		XmlUtil.addSafeElement(datasrc, "DSType", getDSType());
		XmlUtil.addSafeElement(datasrc, "DSN",  getDSName());
		XmlUtil.addSafeElement(datasrc, "DBMS", getDBMS());
		XmlUtil.addSafeElement(datasrc, "Host", getHost());
		XmlUtil.addSafeElement(datasrc, "Database", getDatabase());

		Element userInfo;
		userInfo = XmlUtil.addElement(datasrc, "UserInfo");
		// These attributes are written on every save, but fromXml does not read them and always
		// decrypts.
		userInfo.setAttribute("Encrypted","True");
		userInfo.setAttribute("Encryption", "50");

		// The user name and password are encrypted here and decrypted in fromXml.
		XmlUtil.addTextElement(userInfo, "UserName", WiEncryption.encrypt(getUserName()));
		XmlUtil.addSafeElement(userInfo, "Password", WiEncryption.encrypt(getPassword()));
	}
	
	
	/**
	 * Set the database name
	 * 
	 * @param database The database name
	 */
	final public void setDatabase(String database) {
		this.database = database;
	}

	
	/**
	 * Set the database management system that the data source communicates
	 * 
	 * @param dbms The database management system
	 */
	final public void setDBMS(String dbms) {
		this.dbms = dbms;
	}
	
	
	/**
	 * Set the Data source name
	 * 
	 * @param name The data source name
	 */
	final public void setDSName(String name) {
		this.dsName = name;
	}
	
	
	/**
	 * Set the DSType
	 * 
	 * @param dstype The DSType
	 */
	final public void setDSType(String dstype) {
		this.dsType = dstype;
	}

	
	/**
	 * Set the host that the database is run from
	 * 
	 * @param host The host name
	 */
	final public void setHost(String host) {
		this.host = host;
	}

	
	/**
	 * Set the data source ID
	 * 
	 * @param id The data source ID
	 */
	final public void setDataSourceId(String id)
	{
		this.dataSourceId = id;
	}
	
	/**
	 * Set the password
	 * 
	 * @param password The password
	 */
	final public void setPassword(String password) {
		this.password = password;
	}
	
	
	/**
	 * Set the user name
	 * 
	 * @param username The user name
	 */
	final public void setUserName(String username) {
		this.userName = username;
	}

	private boolean development;

	final public void setDevelopment(boolean development) {
		this.development = development;
	}
	

	/**
	 * Deserialize from XML
	 * 
	 * @param datasrc The DataSource XML element
	 */
	final public void fromXml(Element datasrc) {
		if (datasrc == null) return;

		// Get the data source ID
		dataSourceId = datasrc.getAttribute("ID");

		NodeList nl = datasrc.getChildNodes();
		
		// Children are matched by exact, case-sensitive names. Unknown elements are ignored, a
		// missing one keeps the current value, and for a repeated one the last wins.
		for (int i = 0; i < nl.getLength(); i++) {
			Node chd = nl.item(i);
			if (chd.getNodeType() == Node.ELEMENT_NODE){
				String elemName = chd.getNodeName();
				// Inside UserInfo only UserName and Password are read, each decrypted before it is
				// stored.
				if ("UserInfo".equals(elemName)) { 
					NodeList nl2 = chd.getChildNodes();
					for(int j = 0; j < nl2.getLength(); j++) {
						Node child = nl2.item(j);
						if(child.getNodeType() == Node.ELEMENT_NODE) {
							String barName = child.getNodeName();
							String txt = XmlUtil.getText(child);
							if ("UserName".equals(barName)) {
								this.userName = WiEncryption.decrypt(txt); 
							} else if ("Password".equals(barName)) {
								this.password = WiEncryption.decrypt(txt); 
							}
						}
					}
				}else{ 
					String txt = XmlUtil.getText(chd);
					if ("DSType".equals(elemName)) {
						dsType = txt; 
					} else if ("DSN".equals(elemName)) {
						dsName = txt;
	        		} else if ("DBMS".equals(elemName)) {
	        			dbms = txt; 
	        		} else if ("Host".equals(elemName)) {
	        			host = txt; 
	        		} else if ("Database".equals(elemName)) {
	        			database = txt; 
	        		}
				}
			}
		}
	}   
}
