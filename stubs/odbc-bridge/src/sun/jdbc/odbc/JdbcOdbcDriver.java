// Stand-in for the JDK's former JDBC-ODBC bridge (gone since Java 8): accepts jdbc:odbc:NAME,
// reads the data source NAME from unixODBC's odbc.ini (user file, then system file) and hands on
// to the served JDBC driver of the database it names (MariaDB/MySQL or PostgreSQL).
package sun.jdbc.odbc;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String name = url.substring(PREFIX.length());
		Properties dsn = readDataSource(name);
		if (dsn == null)
			throw new SQLException("ODBC data source not found: " + name);
		String driver = (dsn.getProperty("driver", "") + " " + dsn.getProperty("description", "")).toLowerCase();
		String scheme = driver.contains("postgres") ? "postgresql" : (driver.contains("maria") || driver.contains("mysql")) ? "mariadb" : null;
		if (scheme == null)
			throw new SQLException("No JDBC driver for the ODBC driver of " + name + ": " + dsn.getProperty("driver"));
		String port = dsn.getProperty("port", "");
		String jdbcUrl = "jdbc:" + scheme + "://" + dsn.getProperty("server", "localhost")
				+ (port.length() > 0 ? ":" + port : "") + "/" + dsn.getProperty("database", "");
		Properties props = new Properties();
		props.setProperty("user", nonEmpty(info.getProperty("user"), dsn.getProperty("user", dsn.getProperty("uid", ""))));
		props.setProperty("password", nonEmpty(info.getProperty("password"), dsn.getProperty("password", dsn.getProperty("pwd", ""))));
		return DriverManager.getConnection(jdbcUrl, props);
	}

	private static String nonEmpty(String value, String fallback) {
		return value != null && value.length() > 0 ? value : fallback;
	}

	/** The keys of section [name], lower-cased; null if no odbc.ini has it. */
	static Properties readDataSource(String name) {
		String userIni = System.getenv("ODBCINI") != null ? System.getenv("ODBCINI") : System.getProperty("user.home") + "/.odbc.ini";
		String sysDir = System.getenv("ODBCSYSINI") != null ? System.getenv("ODBCSYSINI") : "/etc";
		File[] files = {new File(userIni), new File(sysDir, "odbc.ini")};
		for (int f = 0; f < files.length; f++) {
			if (!files[f].isFile())
				continue;
			Properties section = null;
			try (java.io.BufferedReader in = new java.io.BufferedReader(new FileReader(files[f]))) {
				for (String line; (line = in.readLine()) != null;) {
					line = line.trim();
					if (line.startsWith("[")) {
						if (section != null)
							break;
						if (line.equalsIgnoreCase("[" + name + "]"))
							section = new Properties();
					} else if (section != null && line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
						int eq = line.indexOf('=');
						section.setProperty(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
					}
				}
			} catch (java.io.IOException e) {
				continue;
			}
			if (section != null)
				return section;
		}
		return null;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
