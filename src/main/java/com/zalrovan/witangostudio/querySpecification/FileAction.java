/*
 * Holds the settings of one file operation and converts them to and from XML. The operation is
 * chosen by an index whose position in tags gives its element tag: 0 reads, 1 writes and 2
 * deletes. Each operation has its own write and read hook for XML, and each hook touches only that
 * operation's fields. For reads, an integer read option and the start and end strings are stored
 * as a single "%start.end" range string and parsed back from it. For writes, the exists rule is
 * stored as an index but written by name. The "Temporary File" label and the <@TMPFILENAME> token
 * are swapped for display and when writing and reading write operations.
 */
package com.zalrovan.witangostudio.querySpecification;

import com.zalrovan.witangostudio.actionWindows.ActionWindow;
import com.zalrovan.witangostudio.actionWindows.FileActionWindow;
import com.zalrovan.witangostudio.util.ScopeUtil;
import com.zalrovan.witangostudio.util.ScopeUtil.ZalrovanScope;
import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File action reads, writes or deletes a file in Zalrovan.
 * <p>
 * FileAction holds the settings of each file operation and writes them to
 * and reads them from XML.
 * 
 */
public class FileAction extends AbstractFileAction
{
  /** Must match fileOp codes **/
  public static final String[] tags  = { "flvt", "flvt_wrte", "flvt_dele" };

  /** Tag used by default **/
  public static final String   defaultTag      = FileAction.tags[0];

  /**
   * Position equals the fileExistsRule value. The same names are written to the FileExistsRule
   * attribute and matched exactly when it is read back.
   */
  private static String[]      existsRuleNames = { "Append", "Overwrite", "Error" };

  /**
   * Range mode of a read. 0 writes no Range element, 1 writes "%0.end", 2 writes "%$.-end", 3
   * writes "%start.end", and 4 writes InfoOnly in place of a range.
   */
  private int                  readOption      = 0;
  private String               readRangeStart;
  private String               readRangeEnd;
  /**
   * When null, no Scope or Variable element is written for the read.
   */
  private String               readVariableName;
  private ZalrovanScope         readVariableScope        = ZalrovanScope.Request;

  /**
   * Written as the CreateParentDirs attribute of a write operation.
   */
  private boolean              creatingDirectory        = false;

  /**
   * Index into existsRuleNames. Setters accept any int; getFileExistsRuleString maps out-of-range
   * values to the first name.
   */
  private int                  fileExistsRule  = 0;
  private String               writeData;
  private String               writeVariableName;
  private ZalrovanScope         writeVariableScope       = ZalrovanScope.Request;
  
  /**
   * This default and the creator default below are written unchanged unless set or loaded from
   * MacFileType and MacFileCreator elements.
   */
  private String               macFileType     = "TEXT";
  private String               macFileCreater  = "R*ch";

  /**
   * Used only by delete operations, where it is written as an attribute together with
   * errorNotExists.
   */
  private boolean              allowingWildcard         = false;

  private boolean              errorNotExists  = false;
  
  static
  {
    // Scopes allowed for the file variables
    EnumSet.of(ZalrovanScope.Request, ZalrovanScope.Method);
  }

  /**
   * The superclass gets defaultTag, and the file operation keeps whatever value the superclass
   * starts it with.
   */
  public FileAction()
  {
    super(defaultTag);
    updateFlags();
  }

  /**
   * Maps funcType to an operation by its position in tags, so "flvt_wrte" selects operation 1. An
   * unmatched tag leaves the operation unchanged, and the superclass always receives defaultTag.
   */
  public FileAction(String funcType)
  {
    super(defaultTag);
    // Find the file operation for this tag.
    for (int i = 0; i < tags.length; i++)
    {
      if (tags[i].equals(funcType))
      {
        setFileOperation(i);
        break;
      }
    }
    updateFlags();
  }

  @Override
  public final void collectNames(ArrayList paramList)
  {
    // The file name is collected for every operation, so a delete adds only the name. The fields
    // added below may be null.
    paramList.add(getFileName());

    int fileOp = getFileOperation();
    if (fileOp == 0)
    {
      paramList.add(getReadRangeEnd());
      paramList.add(getReadRangeStart());
      paramList.add(getReadVariableName());
    }
    else if (fileOp == 1)
    {
      paramList.add(getWriteData());
      paramList.add(getMacFileType());
      paramList.add(getMacFileCreater());
      paramList.add(getWriteVariableName());
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object clone()
  {
    // A field-by-field copy is enough here, since every field of this class is a primitive, a
    // String or an enum value.
    FileAction qspec = (FileAction) super.clone();
    return qspec;
  }

  @Override
  protected final ActionWindow createActionWindow()
  {
    return new FileActionWindow("File", this);
  }

  public boolean getAllowingWildcard()
  {
    return allowingWildcard;
  }

  public boolean getCreatingDirectory()
  {
    return creatingDirectory;
  }

  @Override
  protected String getDeleteOperationTag()
  {
    return "DeleteFile";
  }

  @Override
  public String getDetail()
  {
    String detail = "";
    
    if(getFileOperation() == 0)
    {
      detail += "Read";
    }
    else if(getFileOperation() == 1)
    {
      if (getFileExistsRule() == 0)
      {
        detail += "Append";
      }
      else if (getFileExistsRule() == 1)
      {
        detail += "Overwrite";
      }
      else
      {
        detail += "Error";
      }
    }
    else if(getFileOperation() == 2)
    {
      detail += "Delete";
    }
    detail += ":: ";
    // The temporary-file label is shown as the same token that writeWriteOperation stores.
    if (getFileName().equals("Temporary File"))
      detail += "<@TMPFILENAME>";
    else
      detail += getFileName();
    
    return detail;
  }

  public int getFileExistsRule()
  {
    return fileExistsRule;
  }

  private String getFileExistsRuleString()
  {
    // Rule 5, for example, falls back to existsRuleNames[0], so the FileExistsRule attribute
    // always holds one of the three names.
    if (getFileExistsRule() >= 0 && getFileExistsRule() <= 2)
    {
      return existsRuleNames[getFileExistsRule()];
    }
    return existsRuleNames[0];
  }

  public String getMacFileCreater()
  {
    return macFileCreater;
  }

  public String getMacFileType()
  {
    return macFileType;
  }

  /**
   * Null parts become empty strings, so option 3 with start "10" and end "20" gives "%10.20", and
   * option 1 with no end gives "%0.". Options 0 and 4 return null, so writeReadOperation adds no
   * Range element.
   */
  private String getRangeString()
  {
    if (getReadOption() == 1)
      return "%0." + (getReadRangeEnd() == null ? "" : getReadRangeEnd());
    else if (getReadOption() == 2)
      return "%$.-" + (getReadRangeEnd() == null ? "" : getReadRangeEnd());
    else if (getReadOption() == 3)
    {
      return "%" + (getReadRangeStart() == null ? "" : getReadRangeStart()) + "." + (getReadRangeEnd() == null ? "" : getReadRangeEnd());
    }
    else
    {
      return null;
    }
  }

  @Override
  protected String getReadOperationTag()
  {
    return "ReadFile";
  }

  public int getReadOption()
  {
    return readOption;
  }

  public String getReadRangeEnd()
  {
    return readRangeEnd;
  }

  public String getReadRangeStart()
  {
    return readRangeStart;
  }

  public String getReadVariableName()
  {
    return readVariableName;
  }

    public ZalrovanScope getReadVariableScope()
    {
        return readVariableScope;
    }

  @Override
  public ImageIcon getSpecificationIcon()
  {
    // The icon follows the current operation, looked up through the tag at the same index.
    return getSpecificationIcon(tags[fileOperation]);
  }

  public String getWriteData()
  {
    return writeData;
  }

  @Override
  protected String getWriteOperationTag()
  {
    return "WriteFile";
  }

  public String getWriteVariableName()
  {
    return writeVariableName;
  }

    public ZalrovanScope getWriteVariableScope()
    {
        return writeVariableScope;
    }

  public final boolean isErrorNotExists()
  {
    return errorNotExists;
  }

  @Override
  protected final void writeDeleteOperation(Element e)
  {
    // Both flags go in attributes and the name in a child element; readDeleteOperation reads them
    // back in the same places.
    XmlUtil.setBooleanAttribute(e, "AllowWildcards", getAllowingWildcard());
    XmlUtil.setBooleanAttribute(e, "ErrorNotExits", isErrorNotExists());
    XmlUtil.addSafeElement(e, "Name", getFileName());
  }

  @Override
  protected final void writeReadOperation(Element e)
  {
    XmlUtil.addSafeElement(e, "Name", getFileName());
    // Option 4 writes InfoOnly in place of any range.
    if (getReadOption() == 4)
      XmlUtil.addSafeElement(e, "InfoOnly", "true");
    else
    {
      String rangeString = getRangeString();
      if (rangeString != null)
      {
        XmlUtil.addSafeElement(e, "Range", rangeString);
      }
    }
    // Scope is written together with Variable, and only when a variable name is set.
    if (getReadVariableName() != null)
    {
      XmlUtil.addSafeElement(e, "Scope", ScopeUtil.getScopeString(getReadVariableScope()));
      XmlUtil.addSafeElement(e, "Variable", getReadVariableName());
    }
  }

  @Override
  protected final void writeWriteOperation(Element e)
  {
    // The rule is stored as its name rather than its index.
    e.setAttribute("FileExistsRule", getFileExistsRuleString());
    XmlUtil.setBooleanAttribute(e, "CreateParentDirs", getCreatingDirectory());
    String fileName = getFileName();
    // The display label is replaced by the token here, and readWriteOperation turns it back into
    // the label.
    if (fileName.equals("Temporary File"))
      XmlUtil.addSafeElement(e, "Name", "<@TMPFILENAME>");
    else
      XmlUtil.addSafeElement(e, "Name", fileName);
    XmlUtil.addSafeElement(e, "Data", getWriteData());
    XmlUtil.addSafeElement(e, "MacFileType", getMacFileType());
    XmlUtil.addSafeElement(e, "MacFileCreator", getMacFileCreater());
    if (getWriteVariableName() != null)
    {
      XmlUtil.addSafeElement(e, "Scope", ScopeUtil.getScopeString(getWriteVariableScope()));
      XmlUtil.addSafeElement(e, "FilenameVariable", getWriteVariableName());
    }
  }

  /**
   * Only the Name child is used; other child elements are ignored.
   */
  @Override
  protected final void readDeleteOperation(Element e)
  {
    boolean allowWildcard = XmlUtil.getAttributeBooleanValue(e, "AllowWildcards");
    setAllowingWildcard(allowWildcard);
    boolean errorNE = XmlUtil.getAttributeBooleanValue(e, "ErrorNotExits");
    setErrorNotExists(errorNE);
    NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node node = nl.item(i);
      if (node instanceof Element)
      {
        String tagName = node.getNodeName();
        String text = XmlUtil.getText(node);
        if (tagName.equals("Name"))
          setFileName(text);
      }
    }
  }

  /**
   * Child elements are handled in document order, so a later Range or InfoOnly element overrides
   * the read option set by an earlier one.
   */
  @Override
  protected final void readReadOperation(Element e)
  {
    NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node node = nl.item(i);
      if (node instanceof Element)
      {
        String tagName = node.getNodeName();
        String text = XmlUtil.getText(node);
        if (tagName.equals("Name"))
          setFileName(text);
        else if (tagName.equals("Range"))
        {
          String range = text;
          // A range that does not start with '%', or that has no dot, leaves the read option and
          // range fields as they were.
          if (range != null && range.length() != 0 && range.charAt(0) == '%')
          {
            // The first dot splits the string, so "%1.5.9" gives start "1" and end "5.9".
            int dotPos = range.indexOf('.');
            if (dotPos != -1)
            {
              String start = range.substring(1, dotPos);
              String end = range.substring(dotPos + 1);
              // Reverses getRangeString: "%0.x" gives option 1 with end x, "%$.-x" gives option 2
              // with end x, and "%10.20" gives option 3 with start "10" and end "20".
              if (start.equals("0"))
              {
                setReadOption(1);
                setReadRangeEnd(end);
              }
              else if (start.equals("$"))
              {
                setReadOption(2);
                // An end without the leading '-' still sets option 2, but the stored end keeps its
                // old value.
                if (end.charAt(0) == '-')
                {
                  setReadRangeEnd(end.substring(1));  // Knock off the '-' char.
                }
              }
              else
              {
                setReadOption(3); // must be a start value
                setReadRangeStart(start);
                setReadRangeEnd(end);
              }
            }
          }
        }
        else if (tagName.equals("Variable"))
          setReadVariableName(text);
        else if (tagName.equals("Scope"))
          setReadVariableScope(ScopeUtil.parseScope(text));
        else if (tagName.equals("InfoOnly"))
        {
          if (Boolean.parseBoolean(text))
            setReadOption(4);
        }
      }
    }
  }

  @Override
  protected final void readWriteOperation(Element e)
  {
    int i;

    // A DOM Element returns an empty string for a missing attribute, which matches no name, so the
    // rule falls back to 0.
    String ruleString = e.getAttribute("FileExistsRule");
    // Unknown or missing rules fall back to the first rule.
    int rule = 0;
    if (ruleString != null)
    {
      for (i = 0; i < existsRuleNames.length; i++)
      {
        if (existsRuleNames[i].equals(ruleString))
        {
          rule = i;
          break;
        }
      }
    }
    setFileExistsRule(rule);

    boolean createDir = XmlUtil.getAttributeBooleanValue(e, "CreateParentDirs");
    setCreatingDirectory(createDir);

    NodeList nl = e.getChildNodes();

    for (i = 0; i < nl.getLength(); i++)
    {
      Node node = nl.item(i);
      if (node instanceof Element)
      {
        String tagName = node.getNodeName();
        String text = XmlUtil.getText(node);
        if (tagName.equals("Name"))
        {
          // Turns the stored token back into the label used by getDetail and writeWriteOperation.
          if (text.equals("<@TMPFILENAME>"))
            setFileName("Temporary File");
          else
            setFileName(text);
        }
        else if (tagName.equals("Data"))
          setWriteData(text);
        else if (tagName.equals("MacFileType"))
          setMacFileType(text);
        else if (tagName.equals("MacFileCreator"))
          setMacFileCreater(text);
        else if (tagName.equals("FilenameVariable"))
          setWriteVariableName(text);
        else if (tagName.equals("Scope"))
          setWriteVariableScope(ScopeUtil.parseScope(text));
      }
    }
  }

  public final void setAllowingWildcard(boolean allowingWildcard)
  {
    this.allowingWildcard = allowingWildcard;
  }

  public final void setCreatingDirectory(boolean creatingDirectory)
  {
    this.creatingDirectory = creatingDirectory;
  }

  /**
   * No range check is made here; out-of-range values are only mapped to the first name when
   * written.
   */
  public final void setFileExistsRule(int fileExistsRule)
  {
    this.fileExistsRule = fileExistsRule;
  }

  public final void setErrorNotExists(boolean errorNotExists)
  {
    this.errorNotExists = errorNotExists;
  }

  public final void setMacFileCreater(String macFileCreater)
  {
    this.macFileCreater = macFileCreater;
  }

  public final void setMacFileType(String macFileType)
  {
    this.macFileType = macFileType;
  }

  /**
   * No range check is made here; values outside 1 to 4 write no range and no InfoOnly element.
   */
  public final void setReadOption(int readOption)
  {
    this.readOption = readOption;
  }

  public final void setReadRangeEnd(String readRangeEnd)
  {
    this.readRangeEnd = readRangeEnd;
  }

  public final void setReadRangeStart(String readRangeStart)
  {
    this.readRangeStart = readRangeStart;
  }

  public final void setReadVariableName(String readVariableName)
  {
    this.readVariableName = readVariableName;
  }

  public final void setReadVariableScope(ZalrovanScope readVariableScope)
  {
    this.readVariableScope = readVariableScope;
  }

  public final void setWriteData(String writeData)
  {
    this.writeData = writeData;
  }

  public final void setWriteVariableName(String writeVariableName)
  {
    this.writeVariableName = writeVariableName;
  }

  public final void setWriteVariableScope(ZalrovanScope writeVariableScope)
  {
    this.writeVariableScope = writeVariableScope;
  }
}
