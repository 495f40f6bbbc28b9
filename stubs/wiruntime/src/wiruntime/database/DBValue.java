// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.database;

import wiruntime.core.WiRuntime;

public class DBValue {
	public DBValue(WiRuntime rt, String table, String column, String value, String quoteValue, String includeIfEmpty, DBService dbagent) {}
}
