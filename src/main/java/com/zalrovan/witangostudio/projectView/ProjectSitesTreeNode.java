package com.zalrovan.witangostudio.projectView;

/**
 * This class represents a node in the Project Sites tree (JTree)
 *
 */
public class ProjectSitesTreeNode extends ProjectTreeNode
{
	/**
	 * Holds no data of its own; all behaviour comes from ProjectTreeNode.
	 */
	public ProjectSitesTreeNode()
	{
		super();
	}
	
	public ProjectSitesTreeNode(String userObject)
	{
		super(userObject);
	}
}
