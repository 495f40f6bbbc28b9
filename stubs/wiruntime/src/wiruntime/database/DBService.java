// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.database;

import wiruntime.core.WiRuntime;

public class DBService {
	public void resetDataDictionary() {}
	public void setDataDictionary(String[] columnTypes) {}
	public void custom(WiRuntime rt, String[] ds, String sql, String startrow, String maxrows, boolean flag, String resultSet) {}
	public void delete(WiRuntime rt, String[] ds, String table, DBCriteria[] criteria, boolean all) {}
	public void insert(WiRuntime rt, String[] ds, String table, DBValue[] values, boolean autoCommit) {}
	public void update(WiRuntime rt, String[] ds, String table, DBCriteria[] criteria, DBValue[] values, boolean all) {}
	public boolean search(WiRuntime rt, String[] ds, String[] tables, String[] columns, DBCriteria[] criteria, JoinCriteria[] joins,
			String[] groupColumns, DBCriteria[] having, String[] orderColumns, String startrow, String maxrows, boolean flag,
			boolean distinct, String resultSet) { return false; }
}
