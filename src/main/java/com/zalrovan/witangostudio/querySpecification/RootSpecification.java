package com.zalrovan.witangostudio.querySpecification;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Represents the root of a query specification tree.
 * 
 * 
 * @see QuerySpecification
 */
public class RootSpecification extends QuerySpecification {

    private ZalrovanDefaultFile file;

    /**
     * The constructor.
     * 
     * @param doc File containing the specification to root.
     */
    public RootSpecification(ZalrovanDefaultFile doc) {
        super("root");

        // The root is top-level and its edit flags are all off.
        setTopLevel(true);

        file = doc;
        // The file must be assigned first, because the ID is derived from its name.
        refreshName();

        setResultDocumentModes(false, false, false);
    }

    /**
     * Gets a value for the <b>deletable</b> flag. This property is false.
     * 
     * @return Returns false.
     */
    public final boolean isDeletable() {
        return false;
    }

    /**
     * Gets a value for the <b>inheritable</b> flag. This property is false.
     * 
     * @return Returns false.
     */
    public final boolean isInheritable() {
        return false;
    }

    public ArrayList getAllObjectQuerySpecifications() {
        ArrayList list = new ArrayList();
        this.getAllObjectQuerySpecifications(list);
        return list;
    }

    public ImageIcon getAttributesIcon() {
        // The debug icon appears only when there is a file and it is flagged for debug.
        if (file != null && file.isDebug())
            return debugIcon;

        return null;
    }

    public Vector getObjectInstanceNameList(boolean remoteOnly) {
        Vector instanceNameList = new Vector();
        ArrayList list = getAllObjectQuerySpecifications();

        ListIterator iter = list.listIterator();
        while (iter.hasNext()) {
            // The cast assumes the filled list holds only ObjectQuerySpecification entries. Each
            // one appends its names to the same vector.
            ObjectQuerySpecification spec = (ObjectQuerySpecification) iter.next();
            spec.applyResults(instanceNameList, remoteOnly);
        }

        return instanceNameList;
    }

    public ImageIcon getSpecificationIcon() {
        if (file != null)
            return file.getFileIcon();
        return null;
    }

    /**
     * Gets a value for the <b>ordered execution</b> flag. This property is true.
     * 
     * @return Returns true.
     */
    public final boolean isOrderedExecution() {
        return true;
    }

    /**
     * Gets a value for the <b>root element</b> flag. This property is true.
     * 
     * @return Returns true.
     */
    public final boolean isRoot() {
        return true;
    }

    /**
     * Sets the ID of this specification from the file name.
     */
    public final void refreshName() {
        if (file != null) {
            String fileName = file.getFileName();

            // get the last part after the separator
            int idx;
            String name = null;
            boolean isNewFile = file.isNewFile();
            // Saved files drop the directory, for example "/a/b/x.taf" gives "x.taf" on Unix. New
            // files keep the whole name. Only the platform separator is split on, so on Windows a
            // path using '/' is kept whole.
            if (!isNewFile && (idx = fileName.lastIndexOf(File.separatorChar)) != -1) {
                name = fileName.substring(idx + 1);
            }

            if (name == null) {
                name = fileName;
            }
            setID(name);
            // @todo - maybe make sure the file is placed in the root folder???
            // e.g. update the path in the file too
        }
    }

    /**
     * @see com.zalrovan.witangostudio.querySpecification.QuerySpecification#toString()
     */
    public final String toString() {
        String idName = getID();
        if (idName == null) {
            // With no ID the label is empty.
            return "";
        } else {
            // A file with unsaved changes shows a trailing marker, for example "x.taf *".
            if (file.isModified()) {
                return new StringBuilder(String.valueOf(getID())).append(" *").toString();
            }

            return getID();
        }
    }

}
