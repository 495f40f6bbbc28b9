package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.objectsView.ObjectsTreeNode;

import javax.swing.ImageIcon;

/**
 * This class represents a node in the Project Web Service tree (JTree)
 *
 */
public class ProjectObjectsTreeNode extends ProjectTreeNode
{
	private ObjectsTreeNode objectData;

	/**
	 * objectData must not be null; its whole subtree is mirrored as child nodes.
	 */
	public ProjectObjectsTreeNode(ObjectsTreeNode objectData)
	{
		super(objectData.toString());
		setObjectData(objectData);
	}
	
	public ProjectObjectsTreeNode(String userObject)
	{
		super(userObject);
	}
	
	/**
	 * gets the icon for this node.
	 */
	@Override
	public ImageIcon getNodeIcon()
	{
		if ((objectData != null) && (objectData.getIcon() != null))
		{
			return objectData.getIcon();
		}
		return null;
	}
	public ObjectsTreeNode getObjectData()
	{
		return objectData;
	}

	/**
	 * returns true if the underlying data structure is not null.
	 */
	@Override
	public boolean isAvailable()
	{
		if (objectData != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Drops the current children and rebuilds them from data recursively, one node per child. Data
	 * must not be null.
	 */
	public void setObjectData(ObjectsTreeNode data)
	{
		objectData = data;
		
		// remove all children first, ...
		removeAllChildren();

		// ... then build the children from the data model...
		int childcount = data.getChildCount();

		for (int i = 0; i < childcount; ++i)
		{
			ObjectsTreeNode child = data.getChild(i);

			appendChild(new ProjectObjectsTreeNode(child));
		}
	}
}
