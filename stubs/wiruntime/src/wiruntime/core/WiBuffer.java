// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.core;

public class WiBuffer {
	public void setRuntime(WiRuntime rt) {}
	public void add() {}
	public void add(Object value) {}
	public void enable() {}
	public void disable() {}
	public String getResults() { return ""; }
}
