/*
 * Top of the project's files tree: a folder node that reports itself as root, plus static
 * predicates that classify an array of selected tree nodes, such as a single folder, all files,
 * all viewable, all non-root or all presentation pages. Its XML is an element named after the
 * node, with an Expanded attribute and the children's own elements directly inside, and unlike a
 * regular folder no Name child. readXml rebuilds folder and file children from Folder and File
 * elements and ignores everything else.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectTreeFilesRootNode extends ProjectTreeFolderNode
{
  //Xml tag
  public static String filesTag = "Files";

  /**
   * Passes the "Files" tag as the folder name, so writeXml names the root element "Files".
   */
  public ProjectTreeFilesRootNode()
  {
    super(ProjectTreeFilesRootNode.filesTag);
  }

  /**
   * The argument becomes the node name through the folder constructor.
   */
  public ProjectTreeFilesRootNode(final String filePath)
  {
    super(filePath);
  }

  //---------------------------------------------------
  //Static methods
  //---------------------------------------------------
  public static boolean isSingleFolder(Object[] selectedNodes)
  {
    // True only for exactly one selected node that is a folder; an empty or multi-node selection
    // gives false.
    if (selectedNodes.length == 1 && (selectedNodes[0] instanceof ProjectFilesTreeNode)) {
      return ((ProjectFilesTreeNode) selectedNodes[0]).isFolder();
    } else {
      return false;
    }
  }

  /**
   * An empty array gives true. Any node that is not a file node, folders included, makes the
   * result false, as does a file that is not viewable.
   */
  public static boolean areAllViewableFiles(Object[] selectedNodes)
  {
    for (int i = 0; i < selectedNodes.length; i++) {

      if (!(selectedNodes[i] instanceof ProjectTreeFileNode))
        return false;

      if (!((ProjectTreeFileNode) selectedNodes[i]).isViewable()) {
        return false;
      }
    }
    return true;

  }

  /**
   * Accepts any files-tree node that is not a folder; an empty array gives true.
   */
  public static boolean areAllFiles(Object[] selectedNodes)
  {
    for (int i = 0; i < selectedNodes.length; i++) {
      if (!(selectedNodes[i] instanceof ProjectFilesTreeNode))
        return false;
      if (((ProjectFilesTreeNode) selectedNodes[i]).isFolder())
        return false;
    }
    return true;
  }

  /**
   * Same test as isSingleFolder: exactly one selected node, and it must be a folder.
   */
  public static boolean isSingleFolderSelection(Object[] selectedNodes)
  {
    if (selectedNodes.length == 1 && (selectedNodes[0] instanceof ProjectFilesTreeNode)) {
      return ((ProjectFilesTreeNode) selectedNodes[0]).isFolder();
    } else {
      return false;
    }
  }

  /**
   * An empty array gives true; a node from outside the files tree, or any root, gives false.
   */
  public static boolean areAllNonRoot(Object[] selectedNodes)
  {
    for (int i = 0; i < selectedNodes.length; i++) {
      if (!(selectedNodes[i] instanceof ProjectFilesTreeNode))
        return false;
      if (((ProjectFilesTreeNode) selectedNodes[i]).isRootNode())
        return false;
    }
    return true;
  }

  public static boolean isSingleNonRootFolder(Object[] selectedNodes)
  {
    if (selectedNodes.length == 1 && (selectedNodes[0] instanceof ProjectFilesTreeNode)) {
      final ProjectFilesTreeNode treeNode = (ProjectFilesTreeNode) selectedNodes[0];
      return (!treeNode.isRootNode() && treeNode.isFolder());
    } else {
      return false;
    }
  }

  /**
   * Non-file nodes are ignored, so an empty or folders-only selection gives true. For example,
   * [folder, presentation file, plain file] gives false at the plain file.
   */
  public static boolean getPresentationState(Object[] selectedNodes)
  {
    for (int i = 0; i < selectedNodes.length; i++) {
      if (selectedNodes[i] instanceof ProjectTreeFileNode) {
        if (!((ProjectTreeFileNode) selectedNodes[i]).isPresentationPage()) {
          return false;
        }
      }
    }
    return true;
  }

  //---------------------------------------------------
  //Get/set methods
  //---------------------------------------------------
  @Override
  public ImageIcon getNodeIcon()
  {
    return UtilTools.getWorkspaceImageIcon("snippetImageFolder.png");
  }
  
  

  @Override
  public final boolean isRootNode()
  {
    return true;
  }

  @Override
  protected final void writeXml(Element tree)
  {
    // No Name element is written; on reload the root keeps the name its constructor gave it.
    final Element root = XmlUtil.addElement(tree, this.getNodeName());
    XmlUtil.setBooleanAttribute(root, "Expanded", isExpanded());
    ProjectTreeNode[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      children[i].writeXml(root);
    }
  }

  @Override
  protected final void readXml(Element filesRoot)
  {
    this.setExpanded(XmlUtil.getAttributeBooleanValue(filesRoot, "Expanded"));
    final NodeList children = filesRoot.getChildNodes();
    ProjectTreeNode childTreeNode = null;
    for (int i = 0; i < children.getLength(); i++) {
      final Node node = children.item(i);
      if (node.getNodeType() == Element.ELEMENT_NODE) {
        final String childName = node.getNodeName();
        childTreeNode = null;
        // Tags are matched case-insensitively; unknown elements create no child. Each child is
        // appended before it reads its own element.
        if (childName.equalsIgnoreCase(ProjectTreeFolderNode.folderTag)) {
          childTreeNode = new ProjectTreeFolderNode();
        } else if (childName.equalsIgnoreCase(ProjectTreeFileNode.fileTag)) {
          childTreeNode = new ProjectTreeFileNode();
        }
        if (childTreeNode != null) {
          this.appendChild(childTreeNode);
          childTreeNode.readXml((Element) node);
        }
      }
    }
  }
}
