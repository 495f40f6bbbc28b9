/*
 * Static helpers that translate between a driver's class string and its display name by scanning a
 * list of DatabaseDriverMetaData entries. Both public methods share one reflective search that
 * compares a chosen getter's value, and each returns an empty string when nothing matches.
 */
package com.zalrovan.witangostudio.databaseView;

import com.zalrovan.witangostudio.util.DatabaseDriverMetaData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class DataUtil {
	/**
	 * Resolves the getter named by methodName once, then calls it on each list element in order
	 * and returns the first element whose value equals displayName. Any reflection failure prints
	 * a stack trace and falls through to null, as does an empty list or no match.
	 */
	private static DatabaseDriverMetaData getDatabaseDriverMetaData(ArrayList databaseDriverMetaDatas, String displayName, String methodName) {
		try {
			Method method = DatabaseDriverMetaData.class.getMethod (methodName);
			for (Iterator i = databaseDriverMetaDatas.iterator(); i.hasNext(); ) {
				DatabaseDriverMetaData obj = (DatabaseDriverMetaData) i.next();
				if (((String)(method.invoke(obj))).equals(displayName))
				{
					return obj;					
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace ();
		} catch (NoSuchMethodException e) {
			e.printStackTrace ();
		} catch (IllegalArgumentException e) {
			e.printStackTrace ();
		} catch (IllegalAccessException e) {
			e.printStackTrace ();
		} catch (InvocationTargetException e) {
			e.printStackTrace ();
		}
		
		return null;
	}
	
	/**
	 * Maps a display name to its driver string, for example the entry whose getDriverDisplayName
	 * equals the given name; returns an empty string rather than null when absent.
	 */
	public static String getDriver(ArrayList databaseDriverMetaDatas, String displayName) {
		
		DatabaseDriverMetaData databaseDriverMetaData = 
			getDatabaseDriverMetaData (databaseDriverMetaDatas, displayName, "getDriverDisplayName");
		
		if (databaseDriverMetaData != null)
		{
			return databaseDriverMetaData.getDriver ();
		}
		
		return "";
	}
	
	/**
	 * Reverse of getDriver: matches on getDriver and returns the entry's display name, or an empty
	 * string.
	 */
	public static String getDriverDisplayName(ArrayList databaseDriverMetaDatas, String driver) {
		
		DatabaseDriverMetaData databaseDriverMetaData = 
			getDatabaseDriverMetaData (databaseDriverMetaDatas, driver,"getDriver");
		
		if (databaseDriverMetaData != null)
		{
			return databaseDriverMetaData.getDriverDisplayName ();
		}
		
		return "";
	}
	
}
