/*
 * Orders project file-tree nodes with folders before files. Folders are sorted by case-insensitive
 * name, and files are sorted newest first by modification time, with the name used as a
 * tie-breaker. Arguments that are not ProjectFilesTreeNode instances throw ClassCastException.
 */
package com.zalrovan.witangostudio.projectView;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * A comparator for comparing instances of subclasses of ProjectFilesTreeNode by date
 * modified.
 *
 */
class DateComparator implements Serializable, Comparator
{
	/**
	 * See Comparator.compare()
	 *
	 * @see		java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
    @Override
    public int compare(Object obj1, Object obj2)
    {
        if (!(obj1 instanceof ProjectFilesTreeNode))
            throw new ClassCastException();
        if (!(obj2 instanceof ProjectFilesTreeNode))
            throw new ClassCastException();

		if (obj1 instanceof ProjectTreeFolderNode)
		{
			if (obj2 instanceof ProjectTreeFileNode)
				return -1;
			// A folder compared with any non-file node is ordered by name.
			return ProjectFilesTreeNode.compareNamesIgnoreCase(((ProjectFilesTreeNode)obj1).getNodeName(), 
													((ProjectFilesTreeNode)obj2).getNodeName());
		}
		else if (obj1 instanceof ProjectTreeFileNode)
		{
			// A file sorts after any node that is not a file.
			if (!(obj2 instanceof ProjectTreeFileNode))
				return 1;
				
			File file1 = new File(((ProjectTreeFileNode)obj1).getFilePath());
			File file2 = new File(((ProjectTreeFileNode)obj2).getFilePath());
			// Example: file1 modified at 2000 ms and file2 at 1000 ms gives 1000, which is
			// positive, so the method returns -1 and the newer file comes first. Equal times fall
			// through to the name comparison.
			long compareResult = file1.lastModified() - file2.lastModified();
			if (compareResult > 0)
				return -1;
			else if (compareResult < 0)
				return 1;
		}
		// Reached for files with equal modification times and for nodes that are neither folders
		// nor files.
		return ProjectFilesTreeNode.compareNamesIgnoreCase(((ProjectFilesTreeNode)obj1).getNodeName(), 
												((ProjectFilesTreeNode)obj2).getNodeName());
    }

	/**
	 * See Comparator.equals
	 */
    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof DateComparator))
            return false;
        return true;
    }
}
