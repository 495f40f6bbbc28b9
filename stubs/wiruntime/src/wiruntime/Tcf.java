// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

public class Tcf {
	public Tcf() {}

	// A class file without <On_Create>/<On_Destroy> gets no override, yet callers invoke both.
	public void on_create(wiruntime.core.WiRuntime rt, wiruntime.calculator.Calculator calculator, wiruntime.database.DBService dbagent, wiruntime.interpreter.WiInterpreter interpreter) throws Exception {}

	public void on_destroy(wiruntime.core.WiRuntime rt, wiruntime.calculator.Calculator calculator, wiruntime.database.DBService dbagent, wiruntime.interpreter.WiInterpreter interpreter) throws Exception {}
}
