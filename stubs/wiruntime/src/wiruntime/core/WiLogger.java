// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.core;

import java.util.Hashtable;

public class WiLogger {
	public void log(int level, String category, String message) {}
	public void logScope(int level, String category, Hashtable scope) {}
}
