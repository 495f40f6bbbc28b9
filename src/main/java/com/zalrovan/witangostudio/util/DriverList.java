/*
 * Builds the shared static list of JDBC driver entries. Each construction replaces the list, adds
 * a built-in ODBC entry first, then appends one entry per Database element in the XML file at
 * configFilePath. Callers construct it and then read drivers.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.UserPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DriverList {

    /**
     * Skips an entry equal in all five fields to one already listed, so a file entry matching the
     * ODBC entry, or a repeated one, is dropped.
     */
    private static void addDriver(DatabaseDriverMetaData dt) {
    	if(!drivers.contains(dt)){
        	drivers.add(dt);
    	}
	}
    public static ArrayList drivers = null;

    public DriverList() {
    	
    	drivers = new ArrayList();
    	
    	{
	        DatabaseDriverMetaData dt = new DatabaseDriverMetaData();
	        String temp = ZalrovanStudioApplication.getString("ODBC");
	        dt.setName(temp);
	        dt.setDriver("sun.jdbc.odbc.JdbcOdbcDriver");
	        dt.setPath("");
	        dt.setDriverDisplayName("ODBC Driver");
	        dt.setJarFileName("");	        
	        addDriver(dt);
	    }
    	
    	// Any failure is printed and ends the loop; entries added before it stay in the list.
    	try{
    	    Document doc = XmlUtil.parseFile(new File(configFilePath));
	        NodeList DBs = XmlUtil.getElements(doc, "Database");
	        for (int i = 0; i < DBs.getLength(); i++) {
	            Element dbElement = (Element)DBs.item(i);
	            DatabaseDriverMetaData dt1 = new DatabaseDriverMetaData();
	            dt1.setName(XmlUtil.getValue(dbElement, "Name"));
	            dt1.setDriver(XmlUtil.getValue(dbElement, "Driver"));
	            dt1.setPath(XmlUtil.getValue(dbElement, "Path"));
	            dt1.setDriverDisplayName(XmlUtil.getValue(dbElement, "DriverDisplayName"));
	            dt1.setJarFileName(XmlUtil.getValue(dbElement, "JarFileName"));
	            addDriver(dt1);
	
	        }
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Computed once, at class load, from the application home directory.
     */
    public static String configFilePath = UserPreference.getApplicationHomeDir().getAbsolutePath()+File.separatorChar+"JDBCDrivers.ini";
}
