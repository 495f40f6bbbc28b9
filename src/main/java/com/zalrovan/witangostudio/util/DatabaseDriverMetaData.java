/*
 * Holds one JDBC driver entry (name, driver class, jar file name, jar directory, display name) as
 * plain settable fields. It shows as its display name when turned into text, and two entries count
 * as equal only when all five fields match.
 */
package com.zalrovan.witangostudio.util;

public class DatabaseDriverMetaData{
	private String jarFileName;
	private String path;
	private String driver;
	
	public String getJarFileName() {
		return jarFileName;
	}
	
	public final void setJarFileName(String value) {
		this.jarFileName = value;
	}
	
	private String name;
	
	public String getName() {
		return name;
	}
	
	public final void setName(String value) {
		this.name = value;
	}
	
	private String driverDisplayName;
	
	public String getDriverDisplayName() {
		return driverDisplayName;
	}
	
	public final void setDriverDisplayName(String value) {
		this.driverDisplayName = value;
	}
	
	public String getDriver() {
		return driver;
	}
	
	public final void setDriver(String value) {
		this.driver = value;
	}
	
	public String getPath() {
		return path;	
	}
	
	public final void setPath(String value) {
		this.path = value;
	}
	
	public final String toString(){
		return driverDisplayName;
	}
	
	/**
	 * Each comparison calls equals on this object's value, so all five getters here must return
	 * non-null; DriverList.addDriver depends on this through ArrayList.contains.
	 */
	public final boolean equals(Object obj) {
	    if (!(obj instanceof DatabaseDriverMetaData) || obj== null)
	        return false;
	
	    DatabaseDriverMetaData other = (DatabaseDriverMetaData)obj;
	
	    return getDriver().equals(other.getDriver()) && getDriverDisplayName().equals(other.getDriverDisplayName()) 
	       && getJarFileName().equals(other.getJarFileName()) && getPath().equals(other.getPath()) 
	       && getName().equals(other.getName());
	}
}
