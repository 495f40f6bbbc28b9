// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.tags;

import wiruntime.core.WiRuntime;

/** Base of the built-in tag classes: generated code calls <Tag>.evaluate(rt, trimmed, name/value pairs). */
public class BuiltinTag {
	public static String evaluate(WiRuntime rt, boolean trimmed, Object[] args) { return ""; }
}
