/*
 * Lists ODBC data sources through a native library and connects to one via the JDBC-ODBC bridge,
 * reusing the metadata code it inherits. getDatasources loads the DLL once, has native code fill a
 * vector with strings of the form "[name]driver", and turns each into a node unless a registered
 * node already has the same name and driver. connect mirrors the JDBC version but builds the URL
 * from the data source name and rethrows checked failures unchecked.
 */
package com.zalrovan.witangostudio.databaseView.datasource;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeODBCDatasourceNode;

import java.io.File;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

public class ODBCDataSource extends JDBCDataSource {
	/**
	 * Shared by all callers and set only after a successful load, so a missing DLL is looked for
	 * again on every call.
	 */
	private static boolean nativeLoaded = false;

	native private static void getAllDatasources(Vector odbcDs);

	static public ArrayList getDatasources(DatabaseTreeNode[] registredNodes) {
		if (!nativeLoaded) {
			try {
				// The path is relative to the working directory; a missing or failing library
				// yields null rather than an empty list, so callers must check for null.
				File dll = new File("." + File.separatorChar + "wds6_lib"
						+ File.separatorChar + "ODBCDatasourceNative.dll");
				if (dll.exists()) {
					System.load(dll.getAbsolutePath());
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}

			nativeLoaded = true;
		}

		ArrayList result = new ArrayList();
		Vector odbcDs = new Vector();
		getAllDatasources(odbcDs);
		Collections.sort(odbcDs);
		ListIterator ite = odbcDs.listIterator();
		while (ite.hasNext()) {
			String odbcDsStr = (String) ite.next();
			// For "[Sales]SQL Server", dsName is "Sales" and drivStr "SQL Server"; entries without
			// both brackets, or with ']' before '[', are dropped.
			int index1 = odbcDsStr.indexOf('[');
			int index2 = odbcDsStr.indexOf(']');
			if (index1 != -1 && index2 != -1 && index2 > index1) {
				String dsName = odbcDsStr.substring(index1 + 1, index2);
				String drivStr = odbcDsStr.substring(index2 + 1);
				if (isNotRegistered(dsName, drivStr, registredNodes))
					result.add(new DatabaseTreeODBCDatasourceNode(dsName,
							drivStr));
			}
		}
		return result;
	}

	static private boolean isNotRegistered(String dsName, String drivStr,
			DatabaseTreeNode[] registredNodes) {
		// A null array means nothing is registered; non-ODBC nodes are ignored and a match needs
		// both name and driver string equal.
		if (registredNodes == null)
			return true;
		for (int i = 0; i < registredNodes.length; i++) {
			DatabaseTreeNode tempNode = registredNodes[i];
			if (!(tempNode instanceof DatabaseTreeODBCDatasourceNode))
				continue;
			if (dsName.equals(((DatabaseTreeODBCDatasourceNode) tempNode).getDSName())
					&& drivStr.equals(((DatabaseTreeODBCDatasourceNode) tempNode)
							.getDriverString())) {
				return false;
			}
		}
		return true;
	}

	public final void connect(DatabaseTreeDatasourceNode aDatasourceNode) {
		try {
			DatabaseTreeODBCDatasourceNode aODBCDatasource;

			// ensure that we're only trying to connect ODBC nodes
			if (!(aDatasourceNode instanceof DatabaseTreeODBCDatasourceNode))
				return;

			aODBCDatasource = (DatabaseTreeODBCDatasourceNode) aDatasourceNode;

			// don't try to connect again
			if (connection != null)
				return;

			// get the connection string data used to reconnect the data source
			String jdbcClass = "sun.jdbc.odbc.JdbcOdbcDriver";
			// Uses the default class loader, unlike the JDBC version, which uses the external-jar
			// loader.
			Class.forName(jdbcClass);

			String jdbcString = "jdbc:odbc:" + aODBCDatasource.getDSName();

			String userString;
			String passwdString;
			if ((userString = aODBCDatasource.getDevelopeUserName()) == null)
				userString = "";
			if ((passwdString = aODBCDatasource.getDevelopePassword()) == null)
				passwdString = "";

			Properties props = new Properties();
			props.put("user", userString);
			props.put("password", passwdString);
			try {
				connection = DriverManager.getConnection(jdbcString, props);
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown after printing, so the outer catch passes it on unchanged.
				throw e;
			}

			getDBMSInfo();

			DriverManager.setLoginTimeout(10);
		} catch (Throwable t) {
			// The declared RuntimeException return only lets this statement compile; sneakyThrow
			// never returns.
			throw sneakyThrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original checked exception propagates
		// unwrapped.
		throw (T) thrown;
	}
}
