package com.zalrovan.witangostudio.projectView;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A comparator for comparing project tree nodes by name.
 *
 */
class NameComparator implements Serializable, Comparator
{
	/**
	 * See Comparator.compare()
	 *
	 * @see		java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
    @Override
    public int compare(Object obj1, Object obj2)
    {
        // Folders come before files; otherwise nodes are ordered by name ignoring case. Sites, data
        // sources and objects are ordered by the name the tree shows.
        if (!(obj1 instanceof ProjectFilesTreeNode) || !(obj2 instanceof ProjectFilesTreeNode))
            return ProjectFilesTreeNode.compareNamesIgnoreCase(obj1.toString(), obj2.toString());

		if (obj1 instanceof ProjectTreeFolderNode)
		{
			if (obj2 instanceof ProjectTreeFileNode)
				return -1;
		}
		else if (obj1 instanceof ProjectTreeFileNode)
		{
			if (obj2 instanceof ProjectTreeFolderNode)
				return 1;
		}
		return ProjectFilesTreeNode.compareNamesIgnoreCase(((ProjectFilesTreeNode)obj1).getNodeName(), 
												((ProjectFilesTreeNode)obj2).getNodeName());
    }

	/**
	 * See Comparator.equals
	 */
    @Override
    public final boolean equals(Object obj)
    {
        // Stateless, so every instance equals every other.
        if (!(obj instanceof NameComparator))
            return false;
        return true;
    }
}
