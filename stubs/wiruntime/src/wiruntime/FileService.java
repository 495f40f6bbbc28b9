// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

import wiruntime.core.WiRuntime;

public class FileService {
	public static void deleteFile(WiRuntime rt, String path) {}
	public static void readFile(WiRuntime rt, String path, String charset, String target) {}
	public static void writeFile(WiRuntime rt, String path, String contents, String charset, int mode) {}
	public static String includeFile(WiRuntime rt, boolean interpret, String path, String template, boolean flag) { return ""; }
}
