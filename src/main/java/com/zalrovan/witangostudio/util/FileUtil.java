/*
 * Static helpers for paths: reading an extension, resolving a path against a directory, expressing
 * a file relative to a directory, checking a marker file in the application home directory, and
 * reading a whole file into bytes.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.configuration.UserPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JFileChooser;

public class FileUtil {
	
	public static String getExtensionWithDot(File f){
	    String ext = "";
	    String s = f.getName();
	    // Uses the last dot: "a.tar.gz" gives ".gz", "notes" gives "" and "name." gives ".".
	    int i = s.lastIndexOf('.');
	
	    if (i != -1) {
	        ext = s.substring(i);
	    }
	    return ext;
	}
	
	/**
	 * Absolute paths are kept; a relative one resolves under sDir, and the absolute form is
	 * returned when canonicalization fails.
	 */
	public static String getFullPathFromRelativeToDir(String sRelativePath, String sDir){
	    File f = new File(sRelativePath);
	    if(!f.isAbsolute())
	      f=new File(sDir, sRelativePath);
	
	    try{
	      return f.getCanonicalPath();
	    }catch(IOException e){
	      return f.getAbsolutePath();
	    }
	}
	
	public static String getRelativePathToDir(File file, File relativeToDir) {
	    File f1 = file;
	    File f2 = relativeToDir;
	
	    ArrayList f1IntList = new ArrayList();
	    ArrayList f2IntList = new ArrayList();
	
	    try {
	        f1 = f1.getCanonicalFile();
	        f2 = f2.getCanonicalFile();
	    } catch (IOException e) {
	        return null;
	    }
	
	    // Builds root-to-leaf chains of both canonical paths, so matching can start at the root;
	    // if either file can't be canonicalized the result is null.
	    while (f1 != null) {
	        f1IntList.add(0, f1);
	        f1 = f1.getParentFile();
	    }
	    while (f2 != null) {
	        f2IntList.add(0, f2);
	        f2 = f2.getParentFile();
	    }
	
	    int i = 0;
	    f1 = (File)f1IntList.get(i);
	    f2 = (File)f2IntList.get(i);
	
	    while ((i < f1IntList.size() - 1) && (i < f2IntList.size() - 1) && (f1.equals(f2))) {
	        i++;
	        f1 = (File)f1IntList.get(i);
	        f2 = (File)f2IntList.get(i);
	    }
	
	    // The loop stops at the directory's last element even when it matches, so this counts that
	    // shared step: for /a/d/x.txt against /a/d, i becomes 3 and the result is ./x.txt.
	    if (f1.equals(f2)) {
	        i++;
	    }
	
	    StringBuffer relativePath = new StringBuffer();
	    // Each directory element after the shared prefix needs one "..": /a/b/c.txt against /a/d
	    // shares two elements and gives ../b/c.txt.
	    if (i < f2IntList.size()) {
	        for (int j = i; j < f2IntList.size(); j++) {
	            relativePath.append(".." + File.separator);
	        }
	    } else {
	        relativePath.append('.');
	        relativePath.append(File.separator);
	    }
	
	    for (int j = i; j < f1IntList.size() - 1; j++) {
	        relativePath.append(((File)f1IntList.get(j)).getName() + File.separator);
	    }
	    relativePath.append(((File)f1IntList.get(f1IntList.size() - 1)).getName());
	
	    return relativePath.toString();
	}
	
	public static Hashtable cache = new Hashtable();
	public static JFileChooser fileChooser = null;
	
	public static boolean isAlwaysSaveAs() {
	    File idf = new File(UserPreference.getApplicationHomeDir() +
	            File.separator + "alwayssaveas55.txt");
	    return idf.exists();
	}
	/**
	 * Get the content of the file in a byte array
	 * @param pathname
	 * @return
	 */
	public static byte[] readFileBytes(String pathname){
		// A missing file gives an empty array; a read failure leaves the full-length array with
		// unread bytes zero.
		byte[] contentInBytes = {};
		File file = new File(pathname);
		
		if(file.exists()){
			contentInBytes = new byte[(int)file.length()];
			try {
				FileInputStream fis = new FileInputStream(file);
				fis.read(contentInBytes);
				fis.close();
			} catch (IOException e) {}			
		}
		return contentInBytes;
	}
}
