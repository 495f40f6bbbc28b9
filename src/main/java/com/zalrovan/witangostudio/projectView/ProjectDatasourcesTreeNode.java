package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;

import javax.swing.ImageIcon;

/**
 * This class represents a node in the Project Datasource tree (JTree)
 *
 */
public class ProjectDatasourcesTreeNode extends ProjectTreeNode
{
	private DatabaseTreeNode datasourceData;
	
	/**
	 * Zero argument constructor.
	 */
	public ProjectDatasourcesTreeNode()
	{
		super();
	}
	
	/**
	 * datasourceData must not be null. Its toString goes to the superclass, and its whole subtree
	 * is mirrored.
	 */
	public ProjectDatasourcesTreeNode(DatabaseTreeNode datasourceData)
	{
		super(datasourceData.toString());
		setDatasourceData(datasourceData);
	}
	
	public ProjectDatasourcesTreeNode(String userObject)
	{
		super(userObject);
	}
	
	/**
	 * gets the underlying data structure for this node.
	 */
	public DatabaseTreeNode getDatasourceData()
	{
		return datasourceData;
	}
	
	/**
	 * gets the icon for this node.
	 */
	@Override
	public ImageIcon getNodeIcon()
	{
		// Null when no data is attached or the data has no icon.
		if ((datasourceData != null) && (datasourceData.getIcon() != null))
		{
			return datasourceData.getIcon();
		}
		return null;
	}
	
	/**
	 * returns true if the underlying data structure is not null.
	 */
	@Override
	public boolean isAvailable()
	{
		if (datasourceData != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Drops the current children and rebuilds them from data recursively, one node per child. Data
	 * must not be null.
	 */
	public void setDatasourceData(DatabaseTreeNode data)
	{
		datasourceData = data;
		
		// remove all children first, ...
		removeAllChildren();

		// ... then build the children from the data model...
		int childcount = data.getChildCount();

		for (int i = 0; i < childcount; ++i)
		{
			DatabaseTreeNode child = data.getChild(i);

			appendChild(new ProjectDatasourcesTreeNode(child));
		}
	}
}
