/*
 * Holds one parameter or result of an object method and converts it to and from an XML Item
 * element. parseItem reads the Type, NativeType, Description, Array, ArrayInfo, Reference and
 * ResultHtml attributes plus the Name and Direction child elements. appendItem writes the same
 * data back through writeAttributes and writeChildren. Data type and direction are stored as small
 * integers whose text comes from TYPE_NAMES and getDirectionString, and the setters refuse
 * out-of-range values so those lookups stay in bounds.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.util.XmlUtil;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 *  The ObjectItem represents a data parameter
 */
public class ObjectItem extends ObjectsTreeNode
{
  // XML element name
  public static String ELEMENT_NAME = "Item";
  
  /**
   * Each constant is an index into TYPE_NAMES; Date, Currency and Text at 6 to 8 have no constant.
   */
  public static int TYPE_VOID = 0;
  public static int TYPE_INT = 1;
  public static int TYPE_REAL = 2;
  public static int TYPE_STRING = 3;
  public static int TYPE_CHAR = 4;
  public static int TYPE_BOOL = 5;
  public static int TYPE_OBJECT_REFERENCE = 9;
  private static int TYPE_UNKNOWN = 10;  // index of "Unknown", the last entry of the type names
  private static String[] TYPE_NAMES = new String[]  
                                        {"Void", "Int", "Real", "String", "Char", "Bool", "Date", 
                                         "Currency", "Text", "Object Reference", "Unknown"};
  
  
  // XML attributes
  private String name;
  /**
   * 0 is inbound, 1 outbound and 2 in-and-out, matching the Direction text parsed and written
   * below.
   */
  private int direction = 0;  // where the value is coming from
  private int dataType = TYPE_UNKNOWN;
  private String nativeType;
  private String typeDescription;
  /**
   * A non-null value is what marks this item as an array.
   */
  private ArrayInfo arrayInfo = null;
  private boolean reference = false;
  private boolean resultHtml = false;
  
  /**
   * Appends an Item element describing the given item to the element
   */
  public static Element appendItem(Element methodElem, ObjectItem parent)
  {
    // Created in methodElem's own document so it can be appended there; the argument named parent
    // is the item being written.
    Element itemElem = methodElem.getOwnerDocument().createElement(ELEMENT_NAME);
    
    parent.writeAttributes(itemElem);
    parent.writeChildren(itemElem);
    
    methodElem.appendChild(itemElem);
    return itemElem;
  }
  
  public static ObjectItem parseItem(Element paramElem) {
    if (paramElem == null) {
      return null;
    }
    
    ObjectItem param = new ObjectItem();
    
    // read attributes
    String datatypestr = paramElem.getAttribute("Type");
    // Matching ignores case, so "bool" gives 5; when no name matches, dataType ends at 10,
    // Unknown.
    for (int i = 0; i < TYPE_NAMES.length; i++) {
      if (TYPE_NAMES[i].equalsIgnoreCase(datatypestr)) {
        param.dataType = i;
        break;
      } else {
        param.dataType = TYPE_UNKNOWN;
      }
    }
    
    param.nativeType = paramElem.getAttribute("NativeType");
    param.typeDescription = paramElem.getAttribute("Description");
    
    String isarray = paramElem.getAttribute("Array");
    // Only the text True, in any case, makes an array or a reference; any other value keeps the
    // default.
    if (isarray.equalsIgnoreCase("True")) {
      // 	if it is an array, set the arrayinfo
      ArrayInfo arrayinfo = ArrayInfo.parse(paramElem.getAttribute("ArrayInfo"));
      param.arrayInfo = arrayinfo;
    }
    if (paramElem.getAttribute("Reference").equalsIgnoreCase("True")) {
      param.reference = true;
    }
    
    // read child elements: Name and Direction
    String name = XmlUtil.getText(XmlUtil.getChildElement("Name", paramElem));
    param.name = name;
    
    String direction = XmlUtil.getText(XmlUtil.getChildElement("Direction", paramElem));
    // Direction text outside the three known values leaves the default 0, inbound.
    if (direction.equalsIgnoreCase("InBound")) {
      param.direction = 0;
    } else if (direction.equalsIgnoreCase("OutBound")) {
      param.direction = 1;
    } else if (direction.equalsIgnoreCase("InOutBound")) {
      param.direction = 2;
    }

    boolean resultHtml = XmlUtil.getAttributeBooleanValue(paramElem, "ResultHtml");
    param.resultHtml = resultHtml;
    return param;
  }
    
  public ObjectItem()
  {
    super();
    nodeType = ObjectsTreeNode.TYPE_ITEM;
  }
  
  /**
   * Creates an item with the given name.
   */
  public ObjectItem(String name)
  {
    this();
    
    this.name = name;
  }
  
  public String getArrayInfoDescription()
  {
    if (arrayInfo == null)
      return "";
    else
      return arrayInfo.toString();
  }
  
  public int getDataType() 
  {
    return dataType;
  }
  
  /** 
   * Returns a string description of the datatype.
   */
  public String getDataTypeString()
  {
   // Stays in bounds because dataType only takes a TYPE_NAMES index: 10 at start, a matched index
   // in parseItem, or 0 to 9 through setDataType.
   return TYPE_NAMES[dataType]; 
  }
  
  public int getDirection()
  {
    return direction;
  }
  
  public String getDirectionString()
  {
    // Anything other than 1 or 2 reads as InBound, the inverse of the mapping in parseItem.
    switch (direction)
    {
      case 2 : return "InOutBound"; 
      case 1 : return "OutBound";
    }
    
    return "InBound";
  }
  
  public ImageIcon getIcon()
  {
    switch (direction)
    {
      case 2 : return ObjectsView.inoutParameterIcon; 
      case 1 : return ObjectsView.outParameterIcon;
    }
    
    return ObjectsView.inParameterIcon;
  }
  
  public String getName()
  {
    return name;
  }
  
  public String getNativeType()
  {
    return nativeType;
  }
  
  public String getTypeDescription()
  {
    return typeDescription;
  }
 
  public final boolean isArray() {
    if (arrayInfo != null) {
      return true;
    }
    
    return false;
  }
  
  public final boolean isResultHtml() {
    return resultHtml;
  }
  
  public final boolean isReference() {
    return reference;
  }

  /**
   * Writes the Name and Direction child elements and the ResultHtml flag.
   */
  public final void writeChildren(Element itemElem) {
    itemElem.appendChild(XmlUtil.createElement2(itemElem.getOwnerDocument(), "Name", getName()));
    itemElem.appendChild(XmlUtil.createElement2(itemElem.getOwnerDocument(), "Direction", getDirectionString()));
    // ResultHtml is written only when set, the same pattern writeAttributes uses for Array and
    // Reference.
    if (resultHtml) {
      XmlUtil.setBooleanAttribute(itemElem, "ResultHtml", true);
    }
  }

  /**
   * Writes the type attributes of this item.
   */
  public final void writeAttributes(Element itemElem) {
    itemElem.setAttribute("Type", getDataTypeString());
    itemElem.setAttribute("Description", getTypeDescription());
    itemElem.setAttribute("NativeType", getNativeType());
    
    // save the additional info applicable to arrays
    if (isArray()) {
      itemElem.setAttribute("Array", "True");
      // The array info is written as its toString text and read back with ArrayInfo.parse in
      // parseItem.
      itemElem.setAttribute("ArrayInfo", getArrayInfoDescription());
    }
    
    if (reference) {
      itemElem.setAttribute("Reference", "True");
    }
  }
  
  public final void setArrayInfo(ArrayInfo arrayInfo)
  {
    this.arrayInfo = arrayInfo;
  }
  
  public final void setDataType(int dataType)
  {
    // Accepts 0 to 9 only, so Unknown can come from parsing but cannot be set here; other values
    // are ignored without error.
    if (dataType >= 0 && dataType < TYPE_UNKNOWN) {
      this.dataType = dataType;
    }
  }
  
  public final void setDirection(int direction)
  {
    // Values outside 0 to 2 are ignored, keeping getDirectionString and getIcon to their three
    // cases.
    if (direction >= 0 && direction <= 2) {
      this.direction = direction;
    }
  }

  public final void setResultHtml(boolean resultHtml) {
    this.resultHtml = resultHtml;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setNativeType(String nativeType) {
    this.nativeType = nativeType;
  }

  public final void setTypeDescription(String typeDescription) {
    this.typeDescription = typeDescription;
  }
  
  public final String toString()
  {
    // The name with the description in parentheses, for example count (int).
    return name + " (" + getTypeDescription() + ")";
  }
}
