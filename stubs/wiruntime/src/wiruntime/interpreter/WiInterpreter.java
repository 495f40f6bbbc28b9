// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.interpreter;

import wiruntime.core.WiRuntime;

public class WiInterpreter {
	public InterpreterState state = new InterpreterState();

	public String interpret(WiRuntime rt, boolean flag, String markup) { return ""; }
}
