// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

import wiruntime.calculator.Calculator;
import wiruntime.core.WiBuffer;
import wiruntime.core.WiRuntime;
import wiruntime.database.DBService;
import wiruntime.interpreter.WiInterpreter;

public class Taf {
	public boolean run(WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, WiBuffer bf) throws Exception { return false; }
	public boolean run(String methodname, WiRuntime rt, Calculator calculator, DBService dbagent, WiInterpreter interpreter, WiBuffer bf) throws Exception { return false; }
}
