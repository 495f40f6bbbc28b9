/*
 * Root of the project tree's datasources branch: it holds one child per datasource the project
 * refers to, finds children by type and name, and saves and restores them as XML. writeXml writes
 * an element named after this node, with an Expanded attribute and one datasource entry per child
 * that carries only its name and type. readXml reverses that: it builds a
 * ProjectTreeDatasourceNode for each entry and attaches the matching datasource from the
 * application's database tree when that datasource is loaded. The two static helpers pull
 * database-side data out of a project datasource node and its children, filtering by node type.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeNode;
import com.zalrovan.witangostudio.databaseView.DatabaseTreeTableNode;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectTreeDatasourcesRootNode extends ProjectDatasourcesTreeNode implements ZalrovanExpandableTreeNode
{

  /**
   * Expansion state of this branch in the tree view, round-tripped through the Expanded attribute.
   */
  private boolean expanded = false;

  //---------------------------------------------------
  //Constructor
  //---------------------------------------------------
  public ProjectTreeDatasourcesRootNode()
  {
    super("Datasources");
  }

  //---------------------------------------------------
  //Flag methods
  //---------------------------------------------------
  @Override
  public final boolean isRootNode()
  {
    return true;
  }

  @Override
  public final boolean isAvailable()
  {
    return true;
  }

  //---------------------------------------------------
  //Main methods
  //---------------------------------------------------
  public ProjectTreeDatasourceNode getExistingDatasourceNode(String datasourceType, String datasourceName)
  {
    // Scans direct children only and skips any child that is not a datasource node; returns the
    // first one whose matchesDatasource accepts the pair, or null when none does.
    ProjectTreeNode[] children = getChildren();
    ProjectTreeDatasourceNode datasourceNode;
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof ProjectTreeDatasourceNode) {
        datasourceNode = (ProjectTreeDatasourceNode) children[i];
        if (datasourceNode.matchesDatasource(datasourceType, datasourceName)) {
          return datasourceNode;
        }
      }
    }
    return null;
  }

  //---------------------------------------------------
  //Overridden methods
  //---------------------------------------------------

  @Override
  public final void setDatasourceData(DatabaseTreeNode newChild)
  {
    //The root node carries no datasource data
  }

  /**
   * Returns the attached data only when it is a datasource-type database node; returns null both
   * when nothing is attached and when the type differs, so callers must null-check.
   */
  public static DatabaseTreeDatasourceNode getDatabaseTreeDatasourceNode(final ProjectTreeDatasourceNode datasourceNode)
  {
    final DatabaseTreeNode node = datasourceNode.getDatasourceData();
    if (node != null && node.getNodeType() == DatabaseTreeNode.DATASOURCE_TYPE) {
      return (DatabaseTreeDatasourceNode) node;
    }
    return null;
  }

  /**
   * The initial capacity is the child count, but the list can be shorter: children with no data,
   * or whose data is not a table, are skipped, and no children gives an empty list.
   */
  public static ArrayList getDatabaseTreeTableNodeChildren(final ProjectTreeDatasourceNode datasourceNode)
  {
    final ArrayList list = new ArrayList(datasourceNode.getChildCount());
    DatabaseTreeNode tmpNode;
    ProjectDatasourcesTreeNode tmpProjectNode;
    for (int i = 0; i < datasourceNode.getChildCount(); i++) {
      // Each child is cast to ProjectDatasourcesTreeNode, so every child of the given node is
      // expected to be of that type.
      if ((tmpNode = (tmpProjectNode = (ProjectDatasourcesTreeNode) datasourceNode.getChild(i)).getDatasourceData()) != null &&
          tmpNode.getNodeType() == DatabaseTreeNode.TABLE_TYPE) {
        list.add((DatabaseTreeTableNode) tmpNode);
      }
    }
    return list;
  }

  //---------------------------------------------------
  //Get/Set methods
  //---------------------------------------------------
  /* (non-Javadoc)
   * @see com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode#isExpanded()
   */
  @Override
  public final boolean isExpanded()
  {
    return this.expanded;
  }

  @Override
  public ImageIcon getNodeIcon()
  {
    return UtilTools.getWorkspaceImageIcon("snippetImageFolder.png");
  }

  /* (non-Javadoc)
   * @see com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode#setExpanded(boolean)
   */
  @Override
  public final void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }

  @Override
  protected final void writeXml(Element tree)
  {
    // Only each child's name and type are written, not its database data; readXml looks that data
    // up again from the database tree.
    final Element root = XmlUtil.addElement(tree, getNodeName());
    XmlUtil.setBooleanAttribute(root, "Expanded", expanded);
    int i;

    ProjectTreeNode[] nodes = getChildren();
    ProjectTreeDatasourceNode datasourceNode;
    Element datasourceElement;
    for (i = 0; i < nodes.length; i++) {
      // The cast assumes every child of this root is a ProjectTreeDatasourceNode.
      datasourceNode = (ProjectTreeDatasourceNode) nodes[i];
      datasourceElement = XmlUtil.addElement(root, ProjectTreeDatasourceNode.datasourceLabel);
      XmlUtil.addTextElement(datasourceElement, ProjectTreeDatasourceNode.nameLabel, datasourceNode.getDatasourceName());
      XmlUtil.addTextElement(datasourceElement, ProjectTreeDatasourceNode.typeLabel, datasourceNode.getDatasourceType());
    }
  }

  @Override
  protected final void readXml(Element datasources)
  {
    // The check is case-sensitive; any other element leaves the node untouched, including its
    // expanded flag.
    if (!datasources.getNodeName().equals("Datasources")) {
      return;
    }

    this.expanded = XmlUtil.getAttributeBooleanValue(datasources, "Expanded");
    Node node;
    Element element;
    Element nameElement;
    Element typeElement;
    String elementName;

    ProjectTreeDatasourceNode datasourceNode;
    DatabaseTreeDatasourceNode datasourceNodeData;

    String datasourceName;
    String datasourceType;

    final NodeList children = datasources.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      node = children.item(i);
      // Only element nodes are handled, so whitespace text between entries is skipped; the
      // datasource label is matched case-insensitively.
      if (node.getNodeType() == Element.ELEMENT_NODE) {
        elementName = node.getNodeName();
        if (elementName.equalsIgnoreCase(ProjectTreeDatasourceNode.datasourceLabel)) {
          element = (Element) node;
          nameElement = XmlUtil.getChildElement(ProjectTreeDatasourceNode.nameLabel, element);
          datasourceName = XmlUtil.getText(nameElement);

          typeElement = XmlUtil.getChildElement(ProjectTreeDatasourceNode.typeLabel, element);
          datasourceType = XmlUtil.getText(typeElement);

          datasourceNode = new ProjectTreeDatasourceNode(datasourceName, datasourceType);
          // When the database tree has no loaded datasource with this name and type, the node is
          // still appended, just without data.
          if ((datasourceNodeData = ZalrovanStudioApplication.getDatabaseTree().getLoadedDatasource(
              datasourceName,
              datasourceType)) != null) {
            datasourceNode.setDatasourceData(datasourceNodeData);
          }
          // Children are appended in document order, and nothing here removes existing children
          // first.
          this.appendChild(datasourceNode);
        }
      }
    }
  }
}
