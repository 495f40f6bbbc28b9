/*
 * Opens a JDBC connection for a tree datasource node and reads database metadata to build the
 * table and column nodes of the database view. connect loads the driver class through the
 * external-jar class loader, merges the node's properties with user and password, connects, then
 * calls getDBMSInfo, which records the product name and picks a test query. getTables and
 * getColumns read the connection and productName set there, so connect must succeed before either
 * is called. testConnection runs the stored query, and close clears the connection so that a later
 * connect opens a new one.
 */
package com.zalrovan.witangostudio.databaseView.datasource;

import com.zalrovan.witangostudio.dataTypes.DataType;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeColumnNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeJDBCDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;
import com.zalrovan.witangostudio.querySpecification.Property;
import com.zalrovan.witangostudio.util.LoadExternalJars;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class JDBCDataSource extends ZalrovanDataSource {

	/**
	 * Null means not connected: connect returns early while this is set, and close resets it.
	 */
	protected Connection connection;
	/**
	 * Set by getDBMSInfo; getTables and getDBMSInfo match substrings of it such as "Oracle" and
	 * "SQL Server", so it must be set before getTables runs.
	 */
	private String productName = null;
	/*
	 * Test query used to check the JDBC connection, built from a table name,
	 * e.g. "select 1 from %aTableName% where 1=0".
	 * SQL Server: select 1 from [%aTableName%] where 1=0
	 * Oterro: select 1 from %aTableName% where 1=1
	 */
	private String testQuery = null;

	public JDBCDataSource() {
		connection = null;
	}

	/*
	 * Connect to the data source, does nothing if the datasource object is
	 * already connected
	 */
	public void connect(DatabaseTreeDatasourceNode aDatasourceNode)
			throws ClassNotFoundException, SQLException {
		// ensure that we're only trying to connect JDBC nodes
		if (!(aDatasourceNode instanceof DatabaseTreeJDBCDatasourceNode))
			return;

		DatabaseTreeJDBCDatasourceNode aJDBCDatasourceNode = (DatabaseTreeJDBCDatasourceNode) aDatasourceNode;
		String jdbcString = null;
		String usernameString = null;
		String passwd = null;

		// don't try to connect again
		if (connection != null)
			return;

		// get the string data used to reconnect the data source
		String dbdClass = aJDBCDatasourceNode.getDriverString();

		// Loading with initialize=true runs the driver's static initializer, which is where JDBC
		// drivers conventionally register themselves with DriverManager.
		Class.forName(jdbcString = dbdClass, true, LoadExternalJars.getClassLoader());

		jdbcString = (String) aJDBCDatasourceNode.getURL();

		// Null user and password become empty strings because Properties, as a Hashtable, throws
		// NullPointerException on null values.
		if ((usernameString = (String) aJDBCDatasourceNode.getDevelopeUserName()) == null)
			usernameString = "";
		if ((passwd = (String) aJDBCDatasourceNode.getDevelopePassword()) == null)
			passwd = "";
		
		Properties props = new Properties();
		
		ArrayList pro = aJDBCDatasourceNode.getProperties();
		if(pro != null){
			for(int j = 0 ; j < pro.size();j++){
				Property property = (Property)pro.get(j);
				// Entries with a null name or value are skipped for the same reason.
				if(property.getName() != null && property.getValue() !=null){
					props.setProperty(property.getName(), property.getValue());
				}
			}
		}
		
		// Put after the node's own properties, so these override any "user" or "password" entry
		// from that list.
		props.put("user", usernameString);
		props.put("password", passwd);
		
		// Connect to the data source
		connection = DriverManager.getConnection(jdbcString, props);

		// Must follow the connect call because it reads the connection's metadata.
		getDBMSInfo();

		// Set after connecting, so this global DriverManager timeout affects only later connection
		// attempts.
		DriverManager.setLoginTimeout(10);
	}

	public final void close() throws SQLException {
		if (connection != null)
			connection.close();

		// Not reached if connection.close() throws, so the field then stays set.
		connection = null;
	}

	public ArrayList getColumns(String aSchema, String aTable)
			throws SQLException {
		int sqlType;
		int columnSize;
		String columnName;
		DatabaseMetaData connectionMetaData;
		ArrayList nodes = new ArrayList();
		String schema = aSchema;
		// An empty schema becomes null so the metadata calls do not narrow by schema.
		if (schema != null && schema.length() == 0)
			schema = null;

		// get the information about the columns
		connectionMetaData = connection.getMetaData();

		Vector primaryKeyNames = new Vector();
		Vector columnKeyNames = new Vector();
		Hashtable keyNodes = null;

		// for DBMS's that use primary keys
		try {
			// Column 4 of getPrimaryKeys is COLUMN_NAME; failures are swallowed so drivers without
			// support fall through to the next strategy.
			ResultSet primaryKeys = connectionMetaData.getPrimaryKeys(null,
					schema, aTable);
			while (primaryKeys.next()) {
				primaryKeyNames.add(primaryKeys.getString(4));
			}
			primaryKeys.close();
		} catch (Exception e) {
		}

		// for DBMS's that have optimal row identifiers
		if (primaryKeyNames.size() == 0) {
			try {
				// Columns 2, 3 and 5 are COLUMN_NAME, DATA_TYPE and COLUMN_SIZE; nodes are kept in
				// keyNodes so key columns absent from getColumns can still be added later.
				ResultSet bestRowId = connectionMetaData.getBestRowIdentifier(
						null, schema, aTable,
						DatabaseMetaData.bestRowSession, false);
				while (bestRowId.next()) {
					if (keyNodes == null)
						keyNodes = new Hashtable();

					columnName = bestRowId.getString(2);
					sqlType = bestRowId.getShort(3);
					columnSize = bestRowId.getInt(5);

					primaryKeyNames.add(columnName);
					keyNodes.put(columnName, new DatabaseTreeColumnNode(
							columnName, DataType.getSqlTypeIndex(sqlType),
							columnSize, false, true));
				}
			bestRowId.close();
			} catch (Exception e) {
			}
		}

		// for DBMS's that use index Information
		if (primaryKeyNames.size() == 0) {
			try {
				// Asks for unique indexes only; column 6 is INDEX_NAME and column 9 COLUMN_NAME,
				// and only an index named "PrimaryKey" in any case counts.
				ResultSet indexInfo = connectionMetaData.getIndexInfo(null,
						schema, aTable, true, true);
				while (indexInfo.next()) {
					String indexType = indexInfo.getString(6);
					if (indexType == null) {
						continue;
					}
					if (indexType.equalsIgnoreCase("PrimaryKey")) {
						primaryKeyNames.add(indexInfo.getString(9));
					}
				}
				indexInfo.close();
			} catch (Exception e) {
			}
		}

		// now get the real column information
		ResultSet columns = connectionMetaData
				.getColumns(null, schema, aTable, "%");

		// Columns 4, 5, 7 and 11 are COLUMN_NAME, DATA_TYPE, COLUMN_SIZE and NULLABLE; an unknown
		// nullability counts as not nullable.
		while (columns.next()) {
			columnName = columns.getString(4);
			sqlType = columns.getShort(5);
			columnSize = columns.getInt(7);

			boolean isNull = (columns.getInt(11) == DatabaseMetaData.columnNullable);

			boolean isPrimarykey = primaryKeyNames.contains(columnName);

			columnKeyNames.add(columnName);

			nodes.add(new DatabaseTreeColumnNode(columnName, DataType
					.getSqlTypeIndex(sqlType), columnSize, isNull,
					isPrimarykey));
		}
		columns.close();

		// primary key column that is not returned by getColumns
		for (int i = 0; i < primaryKeyNames.size(); i++) {
			String columnKeyName = (String) primaryKeyNames.get(i);
			if (!columnKeyNames.contains(columnKeyName)) {
				DatabaseTreeColumnNode treeColumnNode = (DatabaseTreeColumnNode) keyNodes
						.get(columnKeyName);
				if (treeColumnNode != null) {
					// Inserting at index 0 puts each later key ahead of earlier ones: missing keys
					// A then B end up as [B, A, ...].
					nodes.add(0, treeColumnNode);
				}
			}
		}
		
		return nodes;
	}

	
	/**
	 * Of the metadata read here only the product name and the test query are kept.
	 */
	protected void getDBMSInfo() throws SQLException {
		DatabaseMetaData dmd = connection.getMetaData();

        productName = dmd.getDatabaseProductName();
        dmd.getDatabaseProductVersion();
        dmd.getDefaultTransactionIsolation();

        boolean supportsCoreSQL = dmd.supportsExtendedSQLGrammar();
        if (!supportsCoreSQL) {
           supportsCoreSQL = dmd.supportsCoreSQLGrammar();
        }
        if (!supportsCoreSQL) {
            dmd.supportsMinimumSQLGrammar();
        }

        dmd.getMaxConnections();
        
        // look for a table name that can be used unquoted in the test query
        boolean needsQuoting = true;
        String tableName = null;
        // Column 3 of getTables is TABLE_NAME; rows with a null name are skipped.
        ResultSet rs = dmd.getTables(null, null, "%", new String[]{"TABLE"});
        while(rs.next()){
        	tableName = rs.getString(3);
        	if(rs.wasNull()){
        		continue;
        	}
        	String aTable = tableName;
        	String legalChars = "0123456789";
			// A name needs quoting when it starts with a digit or contains a space: "9items" and
			// "order lines" fail, "orders" passes and ends the search.
			boolean hasIllegalChar = (legalChars.indexOf(aTable.charAt(0)) != -1)
					|| (aTable.indexOf(" ") != -1);

			if (!hasIllegalChar) {
				needsQuoting = false;
				break;
			}
        }
        rs.close();
        // When no name passes, tableName holds the last name read; only SQL Server then gets a
        // bracketed query, and other products leave testQuery null.
        if(tableName != null){
        	if(needsQuoting){
        		if(productName.indexOf("SQL Server") != -1){
        			testQuery = "select 1 from [" + tableName + "] where 1=0";
        		}
        	}else{
        		if(productName.indexOf("Oterro") != -1){
        			testQuery = "select 1 from " + tableName + " where 1=1";
        		}else{
        			testQuery = "select 1 from " + tableName + " where 1=0";
        		}
        	}
        }
	}

	
	/**
	 * Lists tables and views as DatabaseTreeTableNode objects, with null metadata values replaced
	 * by empty strings, sorted with Collections.sort, which needs the node type to be Comparable.
	 */
	public ArrayList getTables() throws SQLException {
		ArrayList tables = new ArrayList();
		String schemaPattern = null;
		String tableNamePattern = "%";
		String[] types = new String[] {"TABLE","VIEW"};
		DatabaseMetaData connectionMetaData = connection.getMetaData();
		// on Oracle only list the tables of the connected user's schema
		if(productName.indexOf("Oracle") != -1){
			schemaPattern = connectionMetaData.getUserName();
		}
		ResultSet tableList = connectionMetaData.getTables(null, schemaPattern, tableNamePattern, types);

		while (tableList.next()) {
			String tableCatalog = tableList.getString(2);
			if (tableList.wasNull()) {
				tableCatalog = "";
			}
			
			String tableSchema = tableList.getString(3);
			if (tableList.wasNull()) {
				tableSchema = "";
			}
			
			String tableName = tableList.getString(4);
			if (tableList.wasNull()) {
				tableName = "";
			}
			
			tables.add(new DatabaseTreeTableNode(tableCatalog, tableSchema,
					tableName));
		}
		 
		tableList.close();
		Collections.sort(tables);
		
		return tables;
	}

	/**
	 * Returns false when not connected, when no test query was chosen, or when any exception
	 * occurs; otherwise true.
	 */
	public final boolean testConnection() {
		if (connection == null)
			return false;

		if (testQuery == null)
			return false;
		
		try {
			Statement statement = connection.createStatement();
			try {
				statement.executeQuery(testQuery);
			} finally {
				// Closed in finally so a failing query does not leak the statement; closing it
				// also closes its result set under JDBC.
				statement.close();
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}
}
