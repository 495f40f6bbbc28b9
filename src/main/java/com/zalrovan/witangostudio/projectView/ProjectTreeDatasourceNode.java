/*
 * Project-tree node for one datasource. It holds the datasource's name and type plus a set of
 * distinct tag strings recorded with addReferencingFile and dropped with removeTag. hasTags
 * reports whether any tags remain, and matchesDatasource compares the name and type with a given
 * pair, ignoring case.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This class represents a node in the Project Datasources tree (JTree)
 */
public class ProjectTreeDatasourceNode extends ProjectDatasourcesTreeNode
{
	public static String datasourceLabel = "Datasource";
	public static String nameLabel = "Name";
	public static String typeLabel = "Type";
	
	private String datasourceName;
	private String datasourceType;
	/**
	 * Created on the first addReferencingFile call, so null means no tag has been added yet.
	 */
	private ArrayList tags;
	
	public ProjectTreeDatasourceNode(DatabaseTreeDatasourceNode datasourceData)
	{
		// The parent constructor stores the datasource data and builds child nodes from it.
		super(datasourceData);
		datasourceName = datasourceData.getDevelopeDSName();
		datasourceType = datasourceData.getDevelopeDSType();
	}
	
	public ProjectTreeDatasourceNode(String datasourceName, String datasourceType)
	{
		// No underlying data is stored, so the inherited isAvailable returns false for nodes built
		// this way.
		super(datasourceName);
		this.datasourceName = datasourceName;
		this.datasourceType = datasourceType;
	}
	
	public final void addReferencingFile(String tag)
	{
		// Duplicates are ignored, because contains checks the tag before adding it.
		if (tags == null)
			tags = new ArrayList();
		if (!tags.contains(tag))
			tags.add(tag);
	}
	
	public String getDatasourceName()
	{
		return datasourceName;
	}
	
	public String getDatasourceType()
	{
		return datasourceType;
	}
	
	/**
	 * gets the icon for this node.
	 */
	@Override
	public ImageIcon getNodeIcon()
	{
		// Only the exact strings "JDBC" and "ODBC" get an icon. Any other type gets null, and the
		// icon of the underlying data is not consulted.
		if (datasourceType.equals("JDBC"))
			return DatabaseTreeDatasourceNode.jdbcIcon;
		else if (datasourceType.equals("ODBC"))
			return DatabaseTreeDatasourceNode.odbcIcon;
		return null;
	}
	
	/**
	 * 
	 * @return		<code>true</code> if there are any tags
	 */
	public final boolean hasTags()
	{
		if (tags == null || tags.size() == 0)
			return false;
		return true;
	}

	/**
	 * 
	 * @param		dsName		the datasource name
	 * @param		dsType		the datasource type
	 * 
	 */
	public final boolean matchesDatasource(String dsName, String dsType)
	{
		// A null on either side makes the result false. Example: a node named "Sales" with type
		// "JDBC" matches ("SALES", "jdbc").
		if (datasourceName == null || dsName == null || !datasourceName.equalsIgnoreCase(dsName) ||
			datasourceType == null || dsType == null || !datasourceType.equalsIgnoreCase(dsType))
			return false;
		return true;
	}
	
	public final void removeTag(String tag)
	{
		// Removing a tag that is absent, or removing before any tag was added, changes nothing.
		if (tags != null)
			tags.remove(tag);
	}
}
