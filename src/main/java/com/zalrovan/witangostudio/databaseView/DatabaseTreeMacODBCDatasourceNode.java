/*
 * Variant of the JDBC node used for ini type 2: it keeps the JDBC URL, properties and connection
 * behaviour, but labels its development type ODBC and shows an ODBC icon. The JDBC constructor
 * runs first and sets JDBC, which this constructor then overwrites.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.UtilTools;

import javax.swing.ImageIcon;

public class DatabaseTreeMacODBCDatasourceNode extends DatabaseTreeJDBCDatasourceNode {
	private static ImageIcon odbcIcon2 = UtilTools.getDatabaseImageIcon("odbcDatabase.png");

	public DatabaseTreeMacODBCDatasourceNode() {
		this.setDevelopeDSType("ODBC");
	}

	public DatabaseTreeMacODBCDatasourceNode(DatabaseTreeJDBCDatasourceNode origData) {
		this();
		copyFrom(origData);
	}

	public ImageIcon getIcon() {
		return odbcIcon2;
	}
}
