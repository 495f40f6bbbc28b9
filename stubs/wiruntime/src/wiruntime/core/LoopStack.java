// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.core;

public class LoopStack {
	public void clear() {}
	public void pushFrame() {}
	public void popFrame() {}
	public void startWhile() {}
	public boolean nextWhile() { return false; }
	public void stopWhile() {}
	public boolean startRows(Object[] attributes) { return false; }
	public boolean nextRows() { return false; }
	public void stopRows() {}
	public boolean startCols(Object[] attributes) { return false; }
	public boolean nextCols() { return false; }
	public void stopCols() {}
	public boolean startErrors(Object[] attributes) { return false; }
	public boolean nextErrors() { return false; }
	public void stopErrors() {}
	public boolean startFor(Object[] attributes) { return false; }
	public boolean nextFor() { return false; }
	public void stopFor() {}
	public boolean startObjects(Object[] attributes) { return false; }
	public boolean nextObjects() { return false; }
	public void stopObjects() {}
}
