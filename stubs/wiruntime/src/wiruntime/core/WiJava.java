// Stand-in for the application server's runtime library (wiruntime.jar), which is not part of this source: it only lets javac compile the compiler's generated Java; it runs no application.
package wiruntime.core;

public class WiJava {
	public static Object javaToZalrovan(WiRuntime rt, Object value) { return value; }
	public static Object witoDefault(Object v) { return v; }
	public static boolean witoboolean(Object v) { return false; }
	public static Boolean witoBoolean(Object v) { return null; }
	public static byte witobyte(Object v) { return 0; }
	public static Byte witoByte(Object v) { return null; }
	public static char witochar(Object v) { return 0; }
	public static Character witoChar(Object v) { return null; }
	public static short witoshort(Object v) { return 0; }
	public static Short witoShort(Object v) { return null; }
	public static int witoint(Object v) { return 0; }
	public static Integer witoInt(Object v) { return null; }
	public static long witolong(Object v) { return 0; }
	public static Long witoLong(Object v) { return null; }
	public static float witofloat(Object v) { return 0; }
	public static Float witoFloat(Object v) { return null; }
	public static double witodouble(Object v) { return 0; }
	public static Double witoDouble(Object v) { return null; }
	public static String witoString(Object v) { return null; }
	public static String[] witoStringArray(Object v) { return null; }
	public static String[][] witoStringArrayArray(Object v) { return null; }
	public static Object witoObject(Object v) { return v; }
	public static Object[] witoObjectArray(Object v) { return null; }
	public static Object[][] witoObjectArrayArray(Object v) { return null; }
	public static java.util.Date witoDate(Object v) { return null; }
	public static java.util.Calendar witoCalendar(Object v) { return null; }
	public static org.w3c.dom.Document witoDocument(Object v) { return null; }
}
