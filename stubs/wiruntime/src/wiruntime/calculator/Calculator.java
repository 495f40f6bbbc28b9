// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.calculator;

import wiruntime.core.WiRuntime;

public class Calculator {
	public Boolean calculate(WiRuntime rt, String expression) { return Boolean.FALSE; }
	public boolean compareOperands(WiRuntime rt, String left, String right) { return false; }
}
