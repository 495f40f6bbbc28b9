package com.zalrovan.witangostudio.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;

public class LoadExternalJars{
	@SuppressWarnings("unchecked")
	private static final Class[] URL_PARAM_TYPES = new Class[]{ URL.class };


	/**
	 * Reads the driver list, then puts each driver's jar on the system class path.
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
	 * Invokes the protected URLClassLoader.addURL by reflection so the system loader can find
	 * classes in the jar. This requires the system loader to be a URLClassLoader.
	 */
	private static void addUrlToSystemClassLoader(URL url) throws Exception{
		try{
			final URLClassLoader classLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();

			URL[] urls = classLoader.getURLs();
			Class loaderClazz = URLClassLoader.class;
			Method addURL = loaderClazz.getDeclaredMethod("addURL", URL_PARAM_TYPES);

			// Make the 'addURL' method accessible.
			addURL.setAccessible(true);

			// Invoke the method.
			addURL.invoke(classLoader, url);
		}catch(Exception e){
			e.printStackTrace();			
			throw new Exception("Error, could not add URL to system classloader" + e.getMessage());
		}
	}

	
}
