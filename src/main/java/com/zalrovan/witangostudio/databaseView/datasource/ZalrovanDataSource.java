/*
 * Defines what the database view needs from a data source: connecting to a tree node, closing,
 * listing tables and columns, and testing the connection. JDBCDataSource implements these over
 * JDBC.
 */
package com.zalrovan.witangostudio.databaseView.datasource;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract class ZalrovanDataSource {

	public abstract void connect(DatabaseTreeDatasourceNode aDatasourceNode)
			throws ClassNotFoundException, SQLException;

	public abstract void close() throws SQLException;

	// ArrayList of DatabaseTreeColumnNode
	public abstract ArrayList getColumns(String aSchema, String aTable)
			throws SQLException;

	// ArrayList of DatabaseTreeTableNode
	public abstract ArrayList getTables() throws SQLException;

	public abstract boolean testConnection();
}
