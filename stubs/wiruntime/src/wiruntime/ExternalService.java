// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

import wiruntime.core.VarItem;
import wiruntime.core.WiRuntime;

public class ExternalService {
	public static boolean commandLine(WiRuntime rt, String command, VarItem[] arguments) { return false; }
}
