// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime;

public class ResourcePool {
	public static Taf getTaf(String name) { return new Taf(); }
	public static void returnTaf(Taf taf) {}
}
