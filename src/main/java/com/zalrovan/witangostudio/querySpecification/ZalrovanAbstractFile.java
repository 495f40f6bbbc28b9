package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Base class for files opened and saved by the studio. It tracks the path and the new and modified
 * flags, which a successful save clears.
 */
public abstract class ZalrovanAbstractFile {

    /**
     * This creates a file object matching the extension of the file path
     * @param filePath The file path
     * @return A ZalrovanAbstractFile for the file path
     */
    public static ZalrovanAbstractFile create(String filePath) {
        String extension = getFileExtenstion(filePath);
        // The extension match ignores case, so "a.TAF" yields a Taf. Any other extension, or none,
        // yields a ZalrovanTextFile.
        if (extension.equalsIgnoreCase(".taf")) {
            // create a TAF
            return new Taf(filePath);
        } else if (extension.equalsIgnoreCase(".tcf")) {
            // create a TCF
            return new Tcf(filePath);
        } else {
            return new ZalrovanTextFile(filePath);
        }
    }

    /**
     * This gets the file extension from a file path
     * @param filePath The file path to get the extension from
     * @return A String file extension
     */
    public static String getFileExtenstion(String filePath) {
        // The result runs from the last dot to the end and includes the dot, or is "" if there is
        // no dot. A dot in a folder name also counts: "x.v2/page" gives ".v2/page". filePath must
        // not be null.
        String extension = "";
        // find the extension
        int dotIndex = -1;
        if ((dotIndex = filePath.lastIndexOf('.')) != -1) {
            extension = filePath.substring(dotIndex);
        }
        return extension;
    }

    /**
     * This indicates whether the file has been modified whilst loaded
     */
    private boolean modified = false;

    /**
     * This indicates whether this is a new file that hasn't been saved
     */
    private boolean newFile = false;

    /**
     * The path of this file
     */
    protected String filePath;

    /**
     * This is called to create a new file
     */
    public ZalrovanAbstractFile() {
        this.newFile = true;
        // This runs before subclass fields are initialised, so an override of getDefaultFileName
        // must not depend on them.
        filePath = getDefaultFileName();
    }

    /**
     * This is called to initialise a file
     * @param fileName The file name associated with this file
     */
    public ZalrovanAbstractFile(String fileName) {
        filePath = fileName;
        newFile = false;
    }

    /**
     * This creates the frame to be used for this file
     * @return A ZalrovanFrame
     */
    public abstract ZalrovanAbstractFileFrame createFrame();

    /**
     * This saves the file to the supplied file path
     * @param filePath The file path to save to
     * @return Whether the file save was successful
     */
    public boolean saveAs(String filePath) {
        // The path is replaced before writing and is not restored if the write fails. Flags are
        // cleared only after writeToFile returns normally.
        try {
            // set the file path
            this.filePath = filePath;
            // write to file
            writeToFile();
            // clear all the flags
            clearFlags();
            return true;
        } catch (FileNotFoundException ex) {
            // A warning appears only when the message holds both "access" and "denied", each
            // capitalised or lower case. Other FileNotFoundExceptions return false without one.
            if (ex.getMessage().indexOf("Access") >= 0 || ex.getMessage().indexOf("access") >= 0) {
                if (ex.getMessage().indexOf("Denied") >= 0 || ex.getMessage().indexOf("denied") >= 0) {
                    String message = "Could not write to file " + ex.getMessage();
                    ZalrovanStudioApplication.showWarning(message);
                }
            }
            return false;
        } catch (Exception ex) {
            System.out.println("Error in writing Taf File.");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * This saves the file
     * @return A boolean indicating whether the file was saved
     */
    public final boolean saveIfModified() {
        // False means either nothing changed or the write failed. The file is written to the
        // current filePath.
        if (!isModified())
            return false;
        // else
        try {
            // write to file
            writeToFile();
            // clear all the flags
            clearFlags();

            return true;
        } catch (FileNotFoundException ex) {
            if (ex.getMessage().indexOf("Access") >= 0 || ex.getMessage().indexOf("access") >= 0) {
                if (ex.getMessage().indexOf("Denied") >= 0 || ex.getMessage().indexOf("denied") >= 0) {
                    String message = "Could not write to file " + ex.getMessage();
                    ZalrovanStudioApplication.showWarning(message);
                }
            }

            return false;
        } catch (Exception ex) {
            System.out.println("Error in writing Taf File.");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * This clears all flags in the file
     */
    private void clearFlags() {
        // Afterwards the file counts as saved and unchanged.
        if (newFile)
            newFile = false;
        if (modified)
            modified = false;
    }

    /**
     * This returns the default file extension in which this file saves as
     * @return A String file extension
     */
    public abstract String getDefaultFileExension();

    /**
     * This gets the extension filters used to filter files during the opening
     * or saving processes
     * @return An ArrayList of Extension Filters
     */
    public abstract ArrayList getExtensionFilters();

    /**
     * This gets the default file name for the new file
     * @return A String file name
     */
    protected String getDefaultFileName() {
        return "";
    }

    /**
     * This gets the dependencies of the current file.
     * @return The source dependency represent by <code>DependentSource</code> .
     */
    public ArrayList getDependencies() {
        // The base returns null, not an empty list, so callers must handle null unless a subclass
        // overrides this.
        return null;
    }

    /**
     * This returns the file description. This is used by the open and Save File
     * Dialogs
     * @return A String file description
     */
    public String getFileDescription() {
        return null;
    }

    /**
     * This returns the file extensions of this file type. This is used by the
     * open and Save File Dialogs to show only files with these extensions
     * @return A String Array of file extensions
     */
    public String[] getFileExtensions() {
        return null;
    }

    /**
     * This gets the file icon
     * @return An ImageIcon for the file type
     */
    public abstract ImageIcon getFileIcon();

    /**
     * This gets the path to be used for this file type when saving.
     * @return The file path
     */
    public String getFileName() {
        return filePath;
    }

    /**
     * This indicates whether the file should be saved as run only
     * @return boolean
     */
    public boolean isRunOnly() {
        return false;
    }

    /**
     * This indicates whether the file has been modified whilst loaded
     */
    public final boolean isModified() {
        return modified;
    }

    /**
     * This indicates whether this is a new file that hasn't been saved.
     * @return Returns the newFile.
     */
    public final boolean isNewFile() {
        return newFile;
    }

    /**
     * This loads the contents from the supplied file. Subclasses should
     * implement their own
     */
    public abstract void load() throws IOException, BadLocationException,
            ParserConfigurationException, SAXException;

    /**
     * This indicates whether the file has been modified whilst loaded
     *@param modified: The modified to set.
     */
    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * This will write this doc to file
     */
    public abstract void writeToFile() throws IOException, BadLocationException,
            ParserConfigurationException, TransformerException;

    /**
     * This will save this document to the file while encrypting the content.
     */
    public void saveEncrypted(String relativeFilePath) throws IOException, ParserConfigurationException,
            TransformerException {

    }

}
