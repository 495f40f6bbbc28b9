package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.net.TransferFileInfo;

/**
 * This class represents a node in the Project Files tree (JTree)
 *
 */
public abstract  class ProjectFilesTreeNode extends ProjectTreeNode
{
	public ProjectFilesTreeNode()
	{
		super();
		setNodeName("");
	}
	
	public ProjectFilesTreeNode(String nodeName)
	{
		super();
		setNodeName(nodeName);
	}
	
	/**
	 * Compares two node names presumably of the same type.
	 * @param		name1		the first node to compare
	 * @param		name2		the second node to compare
	 */
	public static int compareNamesIgnoreCase(String name1, String name2)
	{
		// Both names are upper-cased first, so "a" and "A" compare equal; neither may be null.
		return name1.toUpperCase().compareTo(name2.toUpperCase());
	}
	
	/**
	 * gets the file info.
	 */
	public TransferFileInfo getFileInfo()
	{
		// The base node has no file info and returns null.
		return null;
	}
	
	public abstract boolean isFolder();

}
