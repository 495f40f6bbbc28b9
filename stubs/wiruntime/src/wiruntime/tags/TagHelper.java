// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.tags;

import java.util.Vector;

import wiruntime.core.WiRuntime;
import wiruntime.interpreter.WiInterpreter;

public class TagHelper {
	public static String resolveObjectsToString(WiRuntime rt, String tagName, String attributeName, Object value) { return ""; }
	public static Object resolveStringToObject(WiRuntime rt, String value) { return value; }
	public static Object[] evalAttributes(Vector metaAttributeList, WiRuntime rt, WiInterpreter interpreter) { return new Object[0]; }
}
