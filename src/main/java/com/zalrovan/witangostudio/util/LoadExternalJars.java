package com.zalrovan.witangostudio.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

public class LoadExternalJars{
	@SuppressWarnings("unchecked")
	private static final Class[] URL_PARAM_TYPES = new Class[]{ URL.class };


	/**
	 * Reads the driver list, then puts each driver's jar on this class's loader.
	 */
	public LoadExternalJars(){

		new DriverList();		
		addJarsToClassPath(DriverList.drivers);

	}
		
	/**
	 * A jar name with no dot gets ".jar" appended, and one ending in a dot gets "jar". For
	 * example, "ojdbc" and "ojdbc." both become "ojdbc.jar".
	 */
	private void addJarsToClassPath(ArrayList dbmdListTemp){
		for(Iterator dbmdIter = dbmdListTemp.iterator();dbmdIter.hasNext();){
			DatabaseDriverMetaData dmdIterE = (DatabaseDriverMetaData) dbmdIter.next();
			String sPath = dmdIterE.getPath();
			String jarName = dmdIterE.getJarFileName();
			
			if(jarName != null){
                int callJarNameLength = -1;
                if((callJarNameLength = jarName.lastIndexOf('.')) != -1){
                    String extension = jarName.substring(callJarNameLength+1);
                    if(!(extension.length() > 0))
                        jarName += "jar";
                }
				else
					jarName = jarName + ".jar";
			}
			// Entries without a path or a jar name are skipped. A failure on one jar is printed
			// and the remaining jars are still added.
			if(sPath != null && jarName != null){
				File file = null;
				file = new File(sPath+"/"+jarName);
				try{
					addUrlToSystemClassLoader(file.toURI().toURL());
					registerDriver(dmdIterE.getDriver());
				}catch(MalformedURLException mue){
					mue.printStackTrace();
				}catch(IOException ioe){
					ioe.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}

		}
		
	}
	
	
	/**
	 * The system loader can't take more jars on Java 9+, so each jar goes into a loader of this
	 * class's own, layered over the system loader; JDBCDataSource loads its driver class through it.
	 */
	private static ClassLoader loader = ClassLoader.getSystemClassLoader();

	public static ClassLoader getClassLoader() {
		return loader;
	}

	private static void addUrlToSystemClassLoader(URL url) throws Exception{
		try{
			loader = new URLClassLoader(new URL[]{ url }, loader);
		}catch(Exception e){
			e.printStackTrace();			
			throw new Exception("Error, could not add URL to system classloader" + e.getMessage());
		}
	}

	/**
	 * DriverManager hands a connection only to drivers its caller's loader can see, so a driver
	 * from a listed jar is registered through this shim, which the system loader holds.
	 */
	private static void registerDriver(String driverClass) {
		try {
			final Driver driver = (Driver) Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
			if (driver.getClass().getClassLoader() != ClassLoader.getSystemClassLoader())
				DriverManager.registerDriver(new DriverShim(driver));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/** The class of a registered driver, seen through the shim for a driver from a listed jar. */
	public static Class<?> driverClass(Driver d) {
		return d instanceof DriverShim ? ((DriverShim) d).driver.getClass() : d.getClass();
	}

	private static final class DriverShim implements Driver {
		private final Driver driver;
		DriverShim(Driver driver) { this.driver = driver; }
		public Connection connect(String url, Properties info) throws SQLException { return driver.connect(url, info); }
		public boolean acceptsURL(String url) throws SQLException { return driver.acceptsURL(url); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException { return driver.getPropertyInfo(url, info); }
		public int getMajorVersion() { return driver.getMajorVersion(); }
		public int getMinorVersion() { return driver.getMinorVersion(); }
		public boolean jdbcCompliant() { return driver.jdbcCompliant(); }
		public Logger getParentLogger() throws SQLFeatureNotSupportedException { return driver.getParentLogger(); }
	}

	
}
