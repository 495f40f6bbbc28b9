package com.zalrovan.witangostudio.projectView;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This class compares two file tree nodes: folders before files, files by
 * extension and then by name.
 */
class TypeComparator implements Serializable, Comparator {

    /**
     * Compares two file tree nodes.
     * 
     * @param o1
     *            The first node.
     * @param o2
     *            The second node.
     * @return the comparison of the two nodes.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Any object that is not a ProjectFilesTreeNode throws ClassCastException, as the
        // Comparator contract allows.
        if (!(o1 instanceof ProjectFilesTreeNode))
            throw new ClassCastException();
        if (!(o2 instanceof ProjectFilesTreeNode))
            throw new ClassCastException();

        // A folder always sorts before a file.
        if (o1 instanceof ProjectTreeFolderNode) {
            if (o2 instanceof ProjectTreeFileNode) {
                return -1;
            }
        }
        else if (o1 instanceof ProjectTreeFileNode) {
            // A file always sorts after any node that is not a file.
            if (!(o2 instanceof ProjectTreeFileNode)) {
                return 1;
            }
            else {
                String file1 = ((ProjectTreeFileNode) o1).getNodeName();
                String file2 = ((ProjectTreeFileNode) o2).getNodeName();
                // Files are grouped by extension first. For example, "b.HTML" sorts before "a.txt"
                // because ".HTML" comes before ".TXT".
                String type1 = getFileType(file1);
                String type2 = getFileType(file2);
                int result = ProjectFilesTreeNode.compareNamesIgnoreCase(type1, type2);
                if (result == 0)
                    return ProjectFilesTreeNode.compareNamesIgnoreCase(file1, file2);
                else
                    return result;
            }
        }
        // Two folders, or any pair not handled above, are ordered by name alone.
        return ProjectFilesTreeNode.compareNamesIgnoreCase(((ProjectFilesTreeNode) o1).getNodeName(),
                ((ProjectFilesTreeNode) o2).getNodeName());
    }

    /**
     * Returns whether the given object is a type comparator.
     * 
     * @param o
     *            The object to be compared.
     * @return Whether the given object is a type comparator.
     */
    @Override
    public final boolean equals (Object o) {
        // All TypeComparator instances compare equal because they carry no state.
        if (!(o instanceof TypeComparator))
            return false;
        return true;
    }

    /**
     * Returns the type of a file name.
     * 
     * @param nodeName
     *            The file name.
     * @return the type of the given file name.
     */
    private String getFileType (String nodeName) {
        // The extension keeps its dot and is upper-cased, so "page.taf" gives ".TAF". A name with
        // no dot gives an empty type.
        int index = nodeName.lastIndexOf('.');
        if (index != -1) {
            return nodeName.substring(index).toUpperCase();
        }
        else {
            return "";
        }
    }
}
