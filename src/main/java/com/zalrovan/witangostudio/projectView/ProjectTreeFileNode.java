/*
 * A file leaf in the project's files tree: it stores the file's absolute path and a
 * presentation-page flag, picks an icon from the name's extension, and tells whether the file can
 * be previewed. It serializes as a File element with a Name child and a Path child holding the
 * path passed through toRelativePath; readXml restores the path through toFullPath. getFileInfo
 * describes the file as a non-directory transfer entry.
 */
package com.zalrovan.witangostudio.projectView;

import com.zalrovan.witangostudio.net.TransferFileInfo;
import com.zalrovan.witangostudio.querySpecification.Taf;
import com.zalrovan.witangostudio.querySpecification.Tcf;
import com.zalrovan.witangostudio.querySpecification.ZalrovanTextFile;
import com.zalrovan.witangostudio.util.FileUtil;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class ProjectTreeFileNode extends ProjectFilesTreeNode
{

  //Absolute file path
  private String filePath;
  /**
   * When set, isViewable returns true whatever the extension, and writeXml adds the
   * PresentationPage attribute.
   */
  private boolean presentationPage;

  //Valid extensions
  private static String[] previewExtensions = { ".html", ".htm", ".tml", ".xml", ".inc", ".txt" };

  //Xml tags
  public static String fileTag = "File";
  /**
   * Tags for the Name and Path child elements of a File element.
   */
  private static String nameTag = "Name";
  private static String pathTag = "Path";

  public ProjectTreeFileNode()
  {
    super();
    this.presentationPage = false;
  }

  /**
   * The node name is the file's last path component. The path is stored canonical when possible,
   * and falls back to the absolute path if canonicalization throws IOException.
   */
  public ProjectTreeFileNode(final File file)
  {
    super();
    this.presentationPage = false;
    this.setNodeName(file.getName());
    try {
      this.filePath = file.getCanonicalPath(); //Will anchor '..' in a path
    } catch (IOException e) {
      this.filePath = file.getAbsolutePath();
    }
  }

  //-----------------------------------------------------------------
  //Helper methods
  //-----------------------------------------------------------------
  public final boolean isViewable()
  {
    if (this.presentationPage) {
      return true;
    }

    //Resolve extension
    final String ext = FileUtil.getExtensionWithDot(new File(this.getFilePath()));
    for (int i = 0; i < previewExtensions.length; i++) {
      if (ext.equalsIgnoreCase(previewExtensions[i])) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.zalrovan.witangostudio.projectView.ProjectFilesTreeNode#getFileInfo()
   */
  @Override
  public final TransferFileInfo getFileInfo()
  {
    // Carries the full stored path, not the relative form written to XML.
    TransferFileInfo transferFileInfo = new TransferFileInfo();
    transferFileInfo.setDirectory(false);
    transferFileInfo.setName(this.getNodeName());
    transferFileInfo.setPath(this.getFilePath());
    return transferFileInfo;
  }

  //-----------------------------------------------------------------
  //Get/set methods
  //-----------------------------------------------------------------
  public String getFilePath()
  {
    return this.filePath;
  }

  @Override
  public ImageIcon getNodeIcon()
  {
    ImageIcon icon = null;
    final String fileName = this.getNodeName();
    String ext = null;
    int pos;

    // The extension is the text after the last dot: "report.taf" gives "taf" and the Taf icon, and
    // "x.TPF" gives the project icon. A null name, a name with no dot, or one ending in a dot
    // falls through to the text-file icon.
    if (fileName != null && (pos = fileName.lastIndexOf('.')) != -1) {
      ext = fileName.substring(pos + 1);
      if (ext.equalsIgnoreCase("taf")) {
        icon = Taf.fileIcon;
      } else if (ext.equalsIgnoreCase("tcf")) {
        icon = Tcf.fileIcon;
      } else if (ext.equalsIgnoreCase("tpf")) {
        icon = ZalrovanProject.projectIcon;
      } else {
        icon = ZalrovanTextFile.icon;
      }
    } else {
      icon = ZalrovanTextFile.icon;
    }
    return icon;
  }

  /* (non-Javadoc)
   * @see com.zalrovan.witangostudio.projectView.ProjectFilesTreeNode#isFolder()
   */
  @Override
  public final boolean isFolder()
  {
    return false;
  }

  public final boolean isPresentationPage()
  {
    return this.presentationPage;
  }

  @Override
  protected final void writeXml(Element filesRoot)
  {
    final Element descendant = XmlUtil.addElement(filesRoot, fileTag);
    // The attribute is written only when true, so ordinary files carry none.
    if (this.presentationPage) {
      XmlUtil.setBooleanAttribute(descendant, "PresentationPage", true);
    }
    XmlUtil.addSafeElement(descendant, nameTag, this.getNodeName());
    // The path is stored relative in CDATA; readXml turns it back into a full path with
    // toFullPath.
    XmlUtil.addCDataElement(descendant, pathTag, toRelativePath(this.getFilePath()));
  }

  @Override
  protected final void readXml(Element fileElement)
  {
    final boolean isPresentationPage = XmlUtil.getAttributeBooleanValue(fileElement, "PresentationPage");
    this.presentationPage = isPresentationPage;
    Element element;
    element = XmlUtil.getChildElement(nameTag, fileElement);
    this.setNodeName(XmlUtil.getText(element));
    element = XmlUtil.getChildElement(pathTag, fileElement);
    this.filePath = toFullPath(XmlUtil.getText(element));
  }

  /**
   * Stores the path exactly as given, without the canonicalization the File constructor does.
   */
  public final void setFilePath(final String filePath)
  {
    this.filePath = filePath;
  }

  public final void setPresentationPage(final boolean isPresentationPage)
  {
    this.presentationPage = isPresentationPage;
  }

}
