// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.core;

import java.util.Hashtable;

public class WiRuntime {
	public WiBuffer bf;
	private Hashtable methodScope = new Hashtable();
	private Exception lastError;
	private boolean debug;
	private String applicationFile, classCallerFile, classFile;

	public Object getVariable(Object scope, Object name) { return null; }
	public Object getVariable(Object scope, Object name, Object defaultValue) { return defaultValue; }
	public Object getImmediate(Object scope, Object name) { return null; }
	public void setVariable(Object scope, Object name, Object value) {}
	public void setVariable(Object scope, Object name, Object value, boolean flag) {}
	public void setImmediate(Object scope, Object name, Object value) {}
	public void setImmediate(Object scope, Object name, Object value, boolean flag) {}
	public void setCurrentAction(String kind, String name, boolean flag) {}
	public boolean getAppfileDebug() { return debug; }
	public void turnOnDebug() { debug = true; }
	public void turnOffDebug() { debug = false; }
	public String getCurrentApplicationFile() { return applicationFile; }
	public void setCurrentApplicationFile(String file) { applicationFile = file; }
	public String getClassCallerFile() { return classCallerFile; }
	public void setClassCallerFile(String file) { classCallerFile = file; }
	public void setCurrentClassFile(String file) { classFile = file; }
	public Hashtable getMethodScope() { return methodScope; }
	public void setMethodScope(Hashtable scope) { methodScope = scope; }
	public void destroyScope(Hashtable scope) {}
	public Exception getLastError() { return lastError; }
	public void setLastError(Exception e) { lastError = e; }
	public LoopStack getLoopStack() { return new LoopStack(); }
	public WiLogger getLogger() { return new WiLogger(); }
	public void beginTransaction(boolean readOnly, String[] dataSource) {}
	public void endTransaction(boolean commit) {}
}
