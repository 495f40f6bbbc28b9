/*
 * Represents one method of an object as a tree node whose item children are its parameters, with
 * an optional result item, an identity string and free-form user data, and converts it to and from
 * an XML Method element. appendMethod writes Name, Identity, an optional UserData block, a
 * Parameters block built with ObjectItem.appendItem and an optional Result. parseMethod reads that
 * layout back, appending each parsed parameter as a child. getInsertText and toString turn
 * parameters and result into the inserted call text and the node label.
 */
package com.zalrovan.witangostudio.objectsView;

import com.zalrovan.witangostudio.util.XmlUtil;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectMethod extends ObjectsTreeNode
{
  // XML attributes
  private String name;
  private String identity;
  private ObjectItem resultItem;
  
  /**
   * Created lazily by setUserData, so it stays null until the first entry is stored.
   */
  private Properties userData;
  
  // Methods to read and write XML
  /**
   * Appends a Method element describing the given method to the element
   */
  public static Element appendMethod(Element parentElem, ObjectMethod parent)
  {
    // create a new method element
    Document doc=parentElem.getOwnerDocument();
    Element mthElem = doc.createElement("Method");
    
    // write the element tree
    mthElem.appendChild(XmlUtil.createElement2(doc, "Name", parent.getName()));
    mthElem.appendChild(XmlUtil.createElement2(doc, "Identity", "" + parent.getIdentity()));
    
    // UserData is written only when there is an entry, which also keeps getUserDataNames from
    // running while userData is null.
    boolean hasUserData = parent.userData != null && !parent.userData.isEmpty();
    if (hasUserData) {
      Element udElem = doc.createElement("UserData");
      mthElem.appendChild(udElem);
      //loop and append each userData based on the key
      Enumeration userDataNames = parent.getUserDataNames();
      while (userDataNames.hasMoreElements()) {
         String userDataName = (String) userDataNames.nextElement();
         // Each key becomes an element name holding its value as text, so a key must be a valid
         // XML element name for createElement to accept it.
         udElem.appendChild(XmlUtil.createElement2(doc, userDataName, parent.getUserData(userDataName)));
      }
      
    }
    
    Element paramsElem = doc.createElement("Parameters");
    mthElem.appendChild(paramsElem);
    
    // add the children parameter to the method element
    ObjectsTreeNode[] children = parent.getChildren();
    for (int i = 0; i < children.length; i++) {
      // Only item children are written as parameters, in child order.
      if (children[i].getNodeType() == ObjectsTreeNode.TYPE_ITEM) {
        ObjectItem.appendItem(paramsElem, (ObjectItem)children[i]);
      }
    }
    
    // add the result to the method element 
    if (parent.getResultItem() != null) {
      Element resElem = doc.createElement("Result");
      mthElem.appendChild(resElem);
      ObjectItem.appendItem(resElem, parent.getResultItem());
    }
    
    parentElem.appendChild(mthElem);
    return mthElem;
  }

  public static ObjectMethod parseMethod(Element mthElem) {
    // This name check is case-sensitive, while the child names below are matched ignoring case.
    if (!mthElem.getNodeName().equals("Method")) {
      return null;
    }
    
    ObjectMethod mth = new ObjectMethod();
    
    NodeList mthNodeList = mthElem.getChildNodes();
    for (int i = 0; i < mthNodeList.getLength(); i++) {
      Node n = mthNodeList.item(i);

      // Skips text such as whitespace between elements.
      if (n.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
  
      String ename = n.getNodeName();
      if (ename.equalsIgnoreCase("Name")) {
        String name = XmlUtil.getText(n);
        mth.name = name;
      } else if (ename.equalsIgnoreCase("Identity")) {
        String identity = XmlUtil.getText(n);
        
        mth.identity = identity;
      } else if (ename.equalsIgnoreCase("UserData")) {
        NodeList udNodeList = n.getChildNodes();
        for (int j = 0; j < udNodeList.getLength(); j++) {
          Node un = udNodeList.item(j);
          if (un.getNodeType() != Node.ELEMENT_NODE) continue;
          String key = un.getNodeName();
          String value = XmlUtil.getText(un);
          mth.setUserData(key, value);
        }
      } else if (ename.equalsIgnoreCase("Parameters")) {
        // set all method parameters
        Element[] paramElemList = XmlUtil.getChildElements(ObjectItem.ELEMENT_NAME, (Element)n);
        
        for (int j = 0; j < paramElemList.length; j++) {
          // Parameters are appended in document order, so their order survives a write and read.
          mth.appendChild2(ObjectItem.parseItem(paramElemList[j]));
        }
      } else if (ename.equalsIgnoreCase("Result")) {
        // set the method result
        Element resElem = XmlUtil.getChildElement(ObjectItem.ELEMENT_NAME, (Element) n);
        // A Result element without an Item child leaves the method with no result.
        if (resElem == null) {
          continue;
        }

        ObjectItem result = ObjectItem.parseItem(resElem);
        mth.resultItem = result;
      }
    }
    
    return mth;
  }  
  // End Methods to read and write XML
  
  public ObjectMethod()
  {
    super();
    nodeType = ObjectsTreeNode.TYPE_METHOD;
    userData = null;
  }
  
  public ObjectMethod(String name, String identity)
  {
    this();
    
    this.name = name;
    this.identity = identity;
  }
  
  public final boolean isSelectable()
  {
    return true;
  }
  
  public ImageIcon getIcon()
  {
    // results that are not result HTML are shown with the variable icon
    if (resultItem == null || resultItem.isResultHtml())
      return ObjectsView.methodValueIcon;
    else
      return ObjectsView.methodVarIcon;
  }

  public String getIdentity() 
  {
    return identity;
  }
  
  /**
   * @return The text to use in a CALLMETHOD tag
   */
  public String getInsertText()
  {
    String parameters = "";
    ObjectsTreeNode[] children = getChildren();
    boolean first = true;
    // Each item child that is not outbound adds a quoted blank as a placeholder argument; first
    // suppresses the comma before the first one.
    for (int i = 0; i < children.length; i++)
    {
      if(children[i].getNodeType() == ObjectsTreeNode.TYPE_ITEM)
      {
        ObjectItem item = (ObjectItem)children[i];
        if(item.getDirection() == 1)
        {
          // outbound items are not passed in
          continue;
        }
        if(!first)
        {
          parameters += ", ";
        }
        parameters += "\" \""; 
        first = false;
      }
    }
    // The parent must be an ObjectObject for the cast. Example: object Foo, method bar and items
    // inbound, outbound, in-and-out give <@CALLMETHOD OBJECT=myFoo Method='bar(" ", " ")'>.
    return "<@CALLMETHOD OBJECT=my"+((ObjectObject)getParent()).getName()+" Method='"+getName()+"("+parameters+")'>";
  }
  
  public String getName()
  {
    return name;
  }
  
  public ObjectItem getResultItem()
  {
    return resultItem;
  }
  
  public String getUserData(String name) {
    if (userData == null) {
      return null;
    }
    return userData.getProperty(name);
  }
  
  public Enumeration getUserDataNames() {
    // Needs at least one earlier setUserData call, since userData is null until then.
    return userData.propertyNames();
  }
  
  public final void setIdentity(String identity)
  {
    this.identity = identity;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setResultItem(ObjectItem resultItem)
  {
    this.resultItem = resultItem;
  }
  
  public final void setUserData(String name, String value) {
    if (userData == null) {
      userData = new Properties();
    }
    
    // A repeated name replaces the earlier value, so a key given twice in UserData keeps the last
    // value.
    userData.put(name, value);
  }
  
  public final String toString()
  {
    // With a result the label adds its kind and description, for example getCount(var: int);
    // otherwise it is the bare name.
    StringBuffer str = new StringBuffer(name);
    if(resultItem != null)
    {
      str.append("(");
      if(resultItem.isResultHtml())
      {
        str.append("resulthtml:"); 
      }
      else
      {
        str.append("var:"); 
      }
      str.append(" ");
      str.append(resultItem.getTypeDescription());
      str.append(")");
    }
    return str.toString();
  }
}
