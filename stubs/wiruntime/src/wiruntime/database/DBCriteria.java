// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.database;

import wiruntime.core.WiRuntime;

public class DBCriteria {
	public DBCriteria(WiRuntime rt, String column, String operator, String value, String value2, String table,
			String caseSensitive, String negated, DBService dbagent) {}
}
