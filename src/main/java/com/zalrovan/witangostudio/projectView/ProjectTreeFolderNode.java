/*
 * A folder in the project files tree. It holds folder and file children and an expansion flag, and
 * round-trips as a Folder element with an Expanded attribute, a Name child and nested Folder and
 * File elements. Lookups either check direct children or recurse depth-first into subfolders: by
 * file path, by folder name, by collecting all files, or by testing whether a name occurs anywhere
 * below. getFileInfo builds a nested directory description for transfer by asking each child for
 * its own info.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.net.TransferFileInfo;
import com.zalrovan.witangostudio.util.UtilTools;
import com.zalrovan.witangostudio.util.ZalrovanExpandableTreeNode;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectTreeFolderNode extends ProjectFilesTreeNode implements ZalrovanExpandableTreeNode
{

  //Internal fields
  private boolean expanded;                        //Whether node is expanded

  //Xml tags
  public static String folderTag = "Folder";
  /**
   * Tag of the child element that holds the folder's name.
   */
  private static String nameTag = "Name";

  //----------------------------------------------------------
  //Constructor
  //----------------------------------------------------------
  public ProjectTreeFolderNode()
  {
    super();
    this.expanded = false;
  }

  public ProjectTreeFolderNode(String folderName)
  {
    super(folderName);
    this.expanded = false;
  }

  //-----------------------------------------------
  // Get/Set methods
  //-----------------------------------------------

  @Override
  protected void writeXml(Element parent)
  {
    // The name is written before the children, but readXml accepts a Name element in any position.
    Element element = XmlUtil.addElement(parent, folderTag);
    XmlUtil.setBooleanAttribute(element, "Expanded", this.expanded);
    XmlUtil.addSafeElement(element, nameTag, this.getNodeName());
    ProjectTreeNode[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      children[i].writeXml(element);
    }
  }

  @Override
  protected void readXml(Element folder)
  {
    // Unlike the root, a folder takes its name from the XML as well as its expansion state.
    this.expanded = XmlUtil.getAttributeBooleanValue(folder, "Expanded");
    final NodeList children = folder.getChildNodes();
    Element element;
    String elementName;
    ProjectTreeNode childTreeNode;
    for (int i = 0; i < children.getLength(); i++) {
      final Node node = children.item(i);
      if (node.getNodeType() == Element.ELEMENT_NODE) {
        element = (Element) node;
        childTreeNode = null;
        elementName = node.getNodeName();
        // If several Name elements are present, the last one wins.
        if (elementName.equalsIgnoreCase(nameTag)) {
          this.setNodeName(XmlUtil.getText(element));
        } else if (elementName.equalsIgnoreCase(ProjectTreeFolderNode.folderTag)) {
          childTreeNode = new ProjectTreeFolderNode();
        } else if (elementName.equalsIgnoreCase(ProjectTreeFileNode.fileTag)) {
          childTreeNode = new ProjectTreeFileNode();
        }
        if (childTreeNode != null) {
          // The child is attached before it reads its own element, so its subtree is filled in
          // while it already sits under this folder.
          this.appendChild(childTreeNode);
          childTreeNode.readXml(element);
        }
      }
    }
  }

  /**
   * Children are visited in order, and a subfolder is searched as soon as it is reached. A match
   * inside an earlier folder therefore wins over a later direct file. Paths are compared exactly
   * and case-sensitively, and the result is null when nothing matches.
   */
  public ProjectTreeFileNode getExistingFileNode(String path, boolean includeDescendants)
  {
    ProjectTreeNode child;
    ProjectTreeFileNode subNode;
    for (int i = 0; i < this.getChildCount(); i++) {
      child = this.getChild(i);
      if (child instanceof ProjectTreeFileNode) {
        if ((subNode = (ProjectTreeFileNode) child).getFilePath().equals(path)) {
          return subNode;
        }
      } else {
        if (includeDescendants && child instanceof ProjectTreeFolderNode) {
          subNode = ((ProjectTreeFolderNode) child).getExistingFileNode(path, includeDescendants);
          if (subNode != null) {
            return subNode;
          }
        }
      }
    }
    return null;
  }

  /**
   * Appends to the caller's list without clearing it, in depth-first order; non-file, non-folder
   * children are ignored.
   */
  public void getExistingFileNodes(final ArrayList list, final boolean includeDescendants)
  {
    ProjectTreeNode child;
    for (int i = 0; i < this.getChildCount(); i++) {
      child = this.getChild(i);
      if (child instanceof ProjectTreeFileNode) {
        list.add((ProjectTreeFileNode) child);
      } else {
        if (includeDescendants && child instanceof ProjectTreeFolderNode) {
          ((ProjectTreeFolderNode) child).getExistingFileNodes(list, true);
        }
      }
    }
  }

  /**
   * Only folder children are considered. Names are compared case-sensitively, and each folder's
   * own name is checked before its descendants, which come before the next sibling.
   */
  public ProjectTreeFolderNode getExistingFolderNode(String folderName, boolean includeDescendants)
  {
    ProjectTreeNode child;
    ProjectTreeFolderNode subNode;
    for (int i = 0; i < this.getChildCount(); i++) {
      child = this.getChild(i);
      if (child instanceof ProjectTreeFolderNode) {
        if ((subNode = (ProjectTreeFolderNode) child).getNodeName().equals(folderName)) {
          return subNode;
        }
        if (includeDescendants) {
          if ((subNode = subNode.getExistingFolderNode(folderName, includeDescendants)) != null) {
            return subNode;
          }
        }
      }
    }
    return null;
  }

  //-----------------------------------------------
  // View methods
  //-----------------------------------------------

  /*
   * (non-Javadoc)
   * @see com.zalrovan.witangostudio.projectView.ProjectFilesTreeNode#getFileInfo()
   */
  @Override
  public final TransferFileInfo getFileInfo()
  {
    // A folder entry gets no path, only a name, and nests every files-tree child's info, so a
    // whole subtree is described in one call.
    TransferFileInfo folderInfo = new TransferFileInfo();
    folderInfo.setDirectory(true);
    folderInfo.setName(this.getNodeName());

    ProjectTreeNode child;
    for (int i = 0; i < this.getChildCount(); i++) {
      child = this.getChild(i);
      if (child instanceof ProjectFilesTreeNode) {
        folderInfo.addChild(((ProjectFilesTreeNode) child).getFileInfo()); //recursive call
      }
    }
    return folderInfo;
  }

  //-----------------------------------------------
  // Get/Set methods
  //-----------------------------------------------
  @Override
  public ImageIcon getNodeIcon()
  {
    return UtilTools.getApplicationImageIcon("file_folder.png");
  }

  @Override
  public final boolean isFolder()
  {
    return true;
  }

  @Override
  public final boolean isExpanded()
  {
    return this.expanded;
  }

  @Override
  public final void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }

  /**
   * Returns true if this folder, or any folder or file below it, has the given name (case-insensitive).
   */
  public final boolean containsNodeNamed(String nameNewNode)
  {
    // Folder children are searched recursively, while any other child is compared by its own name
    // only. For example, searching "index.TAF" matches a file named "Index.taf" two levels down.
    if (this.getNodeName().equalsIgnoreCase(nameNewNode)) {
      return true;
    }

    ProjectTreeNode child;
    for (int i = 0; i < this.getChildCount(); i++) {
      child = this.getChild(i);
      if (child instanceof ProjectTreeFolderNode) {
        if (((ProjectTreeFolderNode) child).containsNodeNamed(nameNewNode)) { //recursive call
          return true;
        }
      } else if (child.getNodeName().equalsIgnoreCase(nameNewNode)) {
        return true;
      }
    }
    return false;
  }
}
