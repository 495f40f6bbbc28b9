package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.querySpecification.ZalrovanTextFile;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * A file filter that limits the file views to files with a certain file extension
 */

public class ExtensionFilter extends FileFilter {
	/**
	 * Extensions are lowercase with a leading dot, because accept lowercases the file name and
	 * then requires the matched suffix to start with a dot.
	 */
	public static final ExtensionFilter zalrovanFilter = 
		new ExtensionFilter(ZalrovanStudioApplication.getString("ZalrovanFiles"), 
				new String[]{".taf", ".tcf", ".tml", ".tpf"});
	public static final ExtensionFilter applicationFilter = 
		new ExtensionFilter(ZalrovanStudioApplication.getString("ZalrovanApplicationFiles"), 
				new String[]{".taf"});
	public static final ExtensionFilter classFilter = 
		new ExtensionFilter(ZalrovanStudioApplication.getString("ZalrovanClassFiles"), 
				new String[]{".tcf"});
	public static final ExtensionFilter includeFilter = 
		new ExtensionFilter(ZalrovanStudioApplication.getString("IncludeFiles"), 
				new String[]{".inc"});
	public static final ExtensionFilter projectFilter = 
		new ExtensionFilter(ZalrovanStudioApplication.getString("ZalrovanProjectFiles"), 
				new String[]{".tpf"});
	public static final ExtensionFilter textFilter = 
		new ExtensionFilter("Text Files(*.tml, *.html, *.htm, *.txt, *.inc)", 
				ZalrovanTextFile.extensions);
	public static final ExtensionFilter graphicFilter = 
		new ExtensionFilter("Graphic Files(*.gif;*.jpg;)", new String[]{".gif", ".jpg"});
	
	/**
	 * The single empty extension makes this filter accept every file.
	 */
	public static final ExtensionFilter allFilter = 
		new ExtensionFilter(ZalrovanStudioApplication.getString("AllFiles"),
				new String[]{""});
	
    private String description;
    private String extensions[];

    /**
     * Creates a file filter with the given description and extensions.
     * An empty extension accepts all files.
     *
     */
    public ExtensionFilter(String _description, String _extensions[]){
        description = _description;
        extensions = _extensions;
    }

    /**
     * Return true if this file should be shown in the directory pane,
     * false if it shouldn't.
     *
     */
    public boolean accept(File f){
        // Directories always pass so the chooser can still navigate into them.
        if(f.isDirectory())
            return true;
        String fullname = f.getName();
        int dotindex = fullname.length();

        for(int i=0;i<extensions.length;i++) {
        	String ext = extensions[i];
        	if (ext.length()==0)
        		return true;
        	// Matching ignores case: "Page.TAF" becomes "page.taf", which ends with ".taf", and
        	// the character at 8 - 4 = 4 is the dot.
        	if (fullname.toLowerCase().endsWith(ext)) {
        		if (fullname.charAt(dotindex-ext.length())=='.')
        			return true;
        	}
        }
        return false;
    }

    /*
     * The description of this filter
     */
    public String getDescription(){
        return description;
    }
    
    public String[] getExtensions(){
        // Returns the same array accept matches against, so changing its elements changes what
        // this filter accepts.
        return extensions;
    }
}
