// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

import wiruntime.core.WiRuntime;

public class CustomTagService {
	public static Object callMethod(WiRuntime rt, Object target, String tagName, String methodName, String[] paramNames, Object[] paramValues) { return null; }
	public static String processCallResult(WiRuntime rt, Object result, String resultType, boolean htmlEncode) { return ""; }
}
